package com.mellatec.maiqinqin.common.view;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent surface over the video that animates sent gifts: gift icons flying into a shape read
 * from an XML resource (res/xml: a gift-shape with columns, rows and point cells), icons dropping
 * into an ingot, one big icon zooming in, or an icon with its count for a set time. A shape, ingot
 * or single icon stays until stop() and clear(); a count effect ends by itself. All methods may be
 * called from any thread; drawing runs on the view's own thread.
 */
public class GiftSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final long FRAME_MS = 30;

    /** Time an icon takes to reach its place in a shape. */
    private static final long FLY_MS = 700;

    /** Time over which the icons of a shape set off one after another. */
    private static final long STAGGER_MS = 1200;

    private final Object mEffectLock = new Object();

    private final Object mSurfaceLock = new Object();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private final RectF mRect = new RectF();

    private Effect mEffect;

    /** The drawing thread, or null when none runs. */
    private Thread mThread;

    private boolean mSurfaceReady;

    public GiftSurfaceView(Context context) {
        this(context, null);
    }

    public GiftSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
    }

    /**
     * Icons fly up from the bottom centre, one after another, into the cells of the shape.
     */
    public void showShapeEffect(int xmlRes, int iconRes) {
        start(new ShapeEffect(loadShape(xmlRes), loadIcon(iconRes), false));
    }

    /**
     * Icons drop from the top into the cells of the ingot, the bottom rows first.
     */
    public void showIngotEffect(int xmlRes, int iconRes) {
        start(new ShapeEffect(loadShape(xmlRes), loadIcon(iconRes), true));
    }

    /**
     * One large icon zooms in at the centre and keeps pulsing.
     */
    public void showGiftEffect(int iconRes) {
        start(new ZoomEffect(loadIcon(iconRes)));
    }

    /**
     * The icon and "x count" slide in and stay from startTime (SystemClock.uptimeMillis) for
     * duration ms, then the surface clears itself.
     */
    public void showCountEffect(int iconRes, int count, long startTime, long duration) {
        start(new CountEffect(loadIcon(iconRes), count, startTime, duration));
    }

    /**
     * Stops the drawing thread; the last frame stays until clear().
     */
    public void stop() {
        Thread thread;
        synchronized (mEffectLock) {
            thread = mThread;
            mThread = null;
        }
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
            try {
                thread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Drops the current effect and wipes the surface.
     */
    public void clear() {
        synchronized (mEffectLock) {
            mEffect = null;
        }
        drawFrame(null, 0);
    }

    private void start(Effect effect) {
        synchronized (mEffectLock) {
            mEffect = effect;
            if (mThread == null) {
                mThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loop();
                    }
                }, "GiftSurfaceView");
                mThread.setDaemon(true);
                mThread.start();
            }
        }
    }

    /**
     * Runs while this thread is the view's drawing thread and there is an effect to draw.
     */
    private void loop() {
        while (true) {
            Effect effect;
            synchronized (mEffectLock) {
                effect = mEffect;
                if (mThread != Thread.currentThread()) {
                    break;
                }
                if (effect == null) {
                    mThread = null;
                    break;
                }
            }
            long now = SystemClock.uptimeMillis();
            if (effect.isFinished(now)) {
                synchronized (mEffectLock) {
                    if (mEffect == effect) {
                        mEffect = null;
                    }
                }
                drawFrame(null, now);
                continue;
            }
            drawFrame(effect, now);
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                // stop() interrupts; the loop then sees it is no longer the drawing thread.
            }
        }
    }

    /**
     * Draws one frame of the effect, or an empty frame for null. Does nothing while the surface
     * does not exist (the effect goes on in time and shows once it does).
     */
    private void drawFrame(Effect effect, long now) {
        synchronized (mSurfaceLock) {
            if (!mSurfaceReady) {
                return;
            }
            SurfaceHolder holder = getHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                synchronized (mEffectLock) {
                    if (effect != mEffect) {
                        effect = null;
                    }
                }
                if (effect != null) {
                    effect.draw(canvas, now, canvas.getWidth(), canvas.getHeight());
                }
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (mSurfaceLock) {
            mSurfaceReady = true;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Waits for a frame being drawn, so the surface is never drawn on after it is gone.
        synchronized (mSurfaceLock) {
            mSurfaceReady = false;
        }
    }

    private Bitmap loadIcon(int iconRes) {
        return BitmapFactory.decodeResource(getResources(), iconRes);
    }

    /**
     * Reads a gift-shape resource: the grid size from its columns and rows, and one cell per
     * point element.
     */
    private Shape loadShape(int xmlRes) {
        Shape shape = new Shape();
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("gift-shape".equals(parser.getName())) {
                    shape.columns = parser.getAttributeIntValue(null, "columns", 1);
                    shape.rows = parser.getAttributeIntValue(null, "rows", 1);
                } else if ("point".equals(parser.getName())) {
                    shape.cells.add(new int[] {parser.getAttributeIntValue(null, "x", 0),
                            parser.getAttributeIntValue(null, "y", 0)});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return shape;
    }

    /**
     * Draws the icon centred on (cx, cy) with the given size; a missing icon is drawn as a pink dot.
     */
    private void drawIcon(Canvas canvas, Bitmap icon, float cx, float cy, float size, int alpha) {
        float half = size / 2f;
        mRect.set(cx - half, cy - half, cx + half, cy + half);
        mPaint.setAlpha(alpha);
        if (icon != null) {
            canvas.drawBitmap(icon, null, mRect, mPaint);
        } else {
            int color = mPaint.getColor();
            mPaint.setColor(0xFFFF6BB0);
            mPaint.setAlpha(alpha);
            canvas.drawOval(mRect, mPaint);
            mPaint.setColor(color);
        }
        mPaint.setAlpha(255);
    }

    private static float easeOut(float t) {
        float u = 1f - t;
        return 1f - u * u * u;
    }

    private static float clamp(float t) {
        return t < 0 ? 0 : (t > 1 ? 1 : t);
    }

    private static class Shape {

        int columns = 1;

        int rows = 1;

        final List<int[]> cells = new ArrayList<int[]>();

    }

    private abstract static class Effect {

        final long startTime;

        Effect(long startTime) {
            this.startTime = startTime;
        }

        boolean isFinished(long now) {
            return false;
        }

        abstract void draw(Canvas canvas, long now, int width, int height);

    }

    private class ShapeEffect extends Effect {

        private final Shape shape;

        private final Bitmap icon;

        private final boolean drop;

        ShapeEffect(Shape shape, Bitmap icon, boolean drop) {
            super(SystemClock.uptimeMillis());
            this.shape = shape;
            this.icon = icon;
            this.drop = drop;
        }

        @Override
        void draw(Canvas canvas, long now, int width, int height) {
            int n = shape.cells.size();
            if (n == 0) {
                return;
            }
            // The grid is fitted into the middle 80% of the surface with square cells.
            float cell = Math.min(width * 0.8f / shape.columns, height * 0.8f / shape.rows);
            float left = (width - cell * shape.columns) / 2f;
            float top = (height - cell * shape.rows) / 2f;
            float size = cell * 1.2f;
            for (int i = 0; i < n; i++) {
                int[] c = shape.cells.get(i);
                float tx = left + (c[0] + 0.5f) * cell;
                float ty = top + (c[1] + 0.5f) * cell;
                // Shapes set off in reading order; an ingot fills from its bottom row up.
                int order = drop ? (shape.rows - 1 - c[1]) * shape.columns + c[0] : i;
                int orderCount = drop ? shape.rows * shape.columns : n;
                long delay = STAGGER_MS * order / Math.max(1, orderCount);
                float t = clamp((now - startTime - delay) / (float) FLY_MS);
                if (t <= 0) {
                    continue;
                }
                float e = easeOut(t);
                float sx = drop ? tx : width / 2f;
                float sy = drop ? -size : height + size;
                drawIcon(canvas, icon, sx + (tx - sx) * e, sy + (ty - sy) * e, size, (int) (255 * Math.min(1f, t * 2)));
            }
        }

    }

    private class ZoomEffect extends Effect {

        private final Bitmap icon;

        ZoomEffect(Bitmap icon) {
            super(SystemClock.uptimeMillis());
            this.icon = icon;
        }

        @Override
        void draw(Canvas canvas, long now, int width, int height) {
            long elapsed = now - startTime;
            float full = Math.min(width, height) * 0.6f;
            float scale;
            if (elapsed < 500) {
                // Grows past full size and settles back, for a little overshoot.
                float t = elapsed / 500f;
                scale = 0.2f + 0.95f * easeOut(t);
            } else {
                scale = 1f + 0.05f * (float) Math.sin((elapsed - 500) / 200.0);
            }
            drawIcon(canvas, icon, width / 2f, height / 2f, full * Math.min(scale, 1.15f),
                    (int) (255 * clamp(elapsed / 300f)));
        }

    }

    private class CountEffect extends Effect {

        private final Bitmap icon;

        private final int count;

        private final long duration;

        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CountEffect(Bitmap icon, int count, long startTime, long duration) {
            super(startTime);
            this.icon = icon;
            this.count = count;
            this.duration = duration;
            textPaint.setColor(0xFFFFD200);
            textPaint.setFakeBoldText(true);
            textPaint.setShadowLayer(4, 0, 0, 0xFF000000);
        }

        @Override
        boolean isFinished(long now) {
            return now - startTime >= duration;
        }

        @Override
        void draw(Canvas canvas, long now, int width, int height) {
            long elapsed = now - startTime;
            if (elapsed < 0) {
                return;
            }
            float size = Math.min(width, height) * 0.3f;
            float slide = easeOut(clamp(elapsed / 300f));
            // Fades out over the last 300 ms.
            int alpha = (int) (255 * clamp((duration - elapsed) / 300f));
            float cx = -size + (width * 0.3f + size) * slide;
            float cy = height / 2f;
            drawIcon(canvas, icon, cx, cy, size, alpha);
            // The count pops: it starts large and shrinks to its size in 200 ms.
            float pop = 1f + 0.5f * (1f - clamp((elapsed - 300) / 200f));
            textPaint.setTextSize(size * 0.5f * pop);
            textPaint.setAlpha(alpha);
            canvas.drawText("x" + count, cx + size * 0.6f, cy + textPaint.getTextSize() / 3f, textPaint);
        }

    }

}
