package com.mellatec.maiqinqin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mellatec.maiqinqin.R;

/**
 * ImageView that shows its image inside a rounded rectangle and draws a frame along the edge.
 * Corner radius (cornerLength), frame width (frameWidth) and frame colour (frameColor) come from
 * the layout; the frame colour can be changed later with setBorderColor.
 */
public class RoundRectImageView extends ImageView {

    private float mCornerLength;

    private float mFrameWidth;

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path mClipPath = new Path();

    private final RectF mRect = new RectF();

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mCornerLength = 6 * density;
        mFrameWidth = 0;
        int frameColor = 0x8F000000;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectImageView);
            mCornerLength = a.getDimension(R.styleable.RoundRectImageView_cornerLength, mCornerLength);
            mFrameWidth = a.getDimension(R.styleable.RoundRectImageView_frameWidth, mFrameWidth);
            frameColor = a.getColor(R.styleable.RoundRectImageView_frameColor, frameColor);
            a.recycle();
        }
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(mFrameWidth);
        mFramePaint.setColor(frameColor);
    }

    public void setBorderColor(int color) {
        if (mFramePaint.getColor() != color) {
            mFramePaint.setColor(color);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mCornerLength, mCornerLength, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (mFrameWidth > 0) {
            // The stroke is centred on its line, so it is inset by half its width to stay inside.
            float half = mFrameWidth / 2f;
            mRect.inset(half, half);
            float radius = Math.max(0, mCornerLength - half);
            canvas.drawRoundRect(mRect, radius, radius, mFramePaint);
        }
    }

}
