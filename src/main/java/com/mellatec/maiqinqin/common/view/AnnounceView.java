/*
 * Scrolls queued text through a single-line bar at a fixed speed. announce adds to mQueue and, on
 * an idle bar, calls next, which takes the head, builds a one-line layout for it and starts a
 * chain of mTick posts. Each step redraws until the text has left the left edge; then next takes
 * the following item or, with the queue empty, clears the bar and reports the finish. The text's
 * position is not stored but worked out in currentX from the uptime since mStartTime, so frames
 * that run late do not slow the scroll.
 */
package com.mellatec.maiqinqin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.mellatec.maiqinqin.R;

import java.util.LinkedList;

/**
 * One-line announcement bar. Announcements are queued and scroll through one after another from
 * the right edge to the left; spans (colours, inline images) are drawn. The listener hears when
 * the bar starts announcing and when the queue has run empty. The text colour comes from the
 * textColor attribute (white by default).
 */
public class AnnounceView extends View {

    /**
     * Told when a run starts on an idle bar and when the last queued announcement has scrolled
     * out.
     */
    public interface AnnounceListener {

        void onAnnounceStart();

        void onAnnounceFinish();

    }

    /**
     * Converted to pixels per millisecond in mSpeed.
     */
    private static final float SPEED_DP_PER_SECOND = 60f;

    private static final long FRAME_MS = 16;

    /**
     * Waiting announcements; the one now scrolling has already been taken off it.
     */
    private final LinkedList<CharSequence> mQueue = new LinkedList<CharSequence>();

    private final TextPaint mPaint;

    private final float mSpeed;

    private AnnounceListener mListener;

    /**
     * Layout of the text now scrolling, null while idle; onDraw then draws nothing.
     */
    private Layout mLayout;

    private long mStartTime;

    /**
     * True from the first announce on an idle bar until next finds the queue empty; it keeps
     * announce from restarting a run.
     */
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public AnnounceView(Context context) {
        this(context, null);
    }

    public AnnounceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int textColor = 0xFFFFFFFF;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnnounceView);
            textColor = a.getColor(R.styleable.AnnounceView_textColor, textColor);
            a.recycle();
        }
        mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        mPaint.setColor(textColor);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        // Pixels per millisecond: at density 2 this is 60 * 2 / 1000 = 0.12, about 1.9 px per 16
        // ms frame.
        mSpeed = SPEED_DP_PER_SECOND * getResources().getDisplayMetrics().density / 1000f;
    }

    public void setAnnounceListener(AnnounceListener listener) {
        mListener = listener;
    }

    /**
     * Queues text to scroll through after those already waiting. Empty text is ignored.
     */
    public void announce(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mQueue.add(text);
        if (!mRunning) {
            mRunning = true;
            if (mListener != null) {
                mListener.onAnnounceStart();
            }
            next();
        }
    }

    private void next() {
        CharSequence text = mQueue.poll();
        if (text == null) {
            mRunning = false;
            mLayout = null;
            removeCallbacks(mTick);
            invalidate();
            if (mListener != null) {
                mListener.onAnnounceFinish();
            }
            return;
        }
        // Rounded up and widened by a pixel so the layout is at least as wide as the text and
        // keeps it on one line.
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, mPaint)) + 1;
        mLayout = new StaticLayout(text, mPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        mStartTime = SystemClock.uptimeMillis();
        // Clears any tick still pending so only one chain of frames runs.
        removeCallbacks(mTick);
        postDelayed(mTick, FRAME_MS);
        invalidate();
    }

    private void step() {
        if (!mRunning || mLayout == null) {
            return;
        }
        if (getWidth() == 0) {
            // Not laid out yet: the run starts once the bar has a width.
            mStartTime = SystemClock.uptimeMillis();
        } else if (currentX() + mLayout.getWidth() < 0) {
            // Gone past the left edge. Example: with a 400 px bar, no padding, a 200 px text and
            // 0.12 px/ms, 400 - 0.12t + 200 < 0 once t passes 5000 ms.
            next();
            return;
        }
        invalidate();
        postDelayed(mTick, FRAME_MS);
    }

    private float currentX() {
        // The text's left edge starts at the right content edge and moves left by mSpeed for each
        // elapsed millisecond.
        return getWidth() - getPaddingRight() - (SystemClock.uptimeMillis() - mStartTime) * mSpeed;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow removed the tick, so a run still going is resumed here; since the
        // position follows uptime, the text is where the elapsed time puts it.
        if (mRunning) {
            removeCallbacks(mTick);
            postDelayed(mTick, FRAME_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
        // Tall enough for the font's full top-to-bottom extent plus the vertical padding.
        int height = fm.bottom - fm.top + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = mLayout;
        if (layout == null) {
            return;
        }
        canvas.save();
        // Clipped to the horizontal padding so text outside the content area is hidden; vertically
        // the layout is centred.
        canvas.clipRect(getPaddingLeft(), 0, getWidth() - getPaddingRight(), getHeight());
        canvas.translate(currentX(), (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

}
