/*
 * Keeps one Movie and measures the time of its current frame from the uptime at which it was set.
 * setMovie resets that time and asks for a new layout and a redraw; onMeasure asks for the movie's
 * own size plus padding. Each onDraw picks the frame, fits it inside the padding, and posts the
 * next draw.
 */
package com.mellatec.maiqinqin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF decoded into an android.graphics.Movie, looping, scaled to fit the view with its
 * aspect ratio kept. Without a movie it draws nothing.
 */
public class SimpleGifView extends View {

    private Movie mMovie;

    /**
     * Uptime at which the current movie was set, so a new movie starts at its first frame.
     */
    private long mStartTime;

    public SimpleGifView(Context context) {
        super(context);
    }

    public SimpleGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovie(Movie movie) {
        // Setting the same movie again keeps its start time, so playback doesn't restart.
        if (mMovie == movie) {
            return;
        }
        mMovie = movie;
        mStartTime = SystemClock.uptimeMillis();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getPaddingLeft() + getPaddingRight();
        int h = getPaddingTop() + getPaddingBottom();
        if (mMovie != null) {
            w += mMovie.width();
            h += mMovie.height();
        }
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Movie movie = mMovie;
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        int duration = movie.duration();
        // Elapsed time wraps at the duration: with duration 1000 and 2350 ms elapsed, time is 350.
        // A duration of 0 stays at time 0.
        int time = duration > 0 ? (int) ((SystemClock.uptimeMillis() - mStartTime) % duration) : 0;
        movie.setTime(time);

        int availW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availH = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller ratio fits both sides: a 200x100 movie in 100x100 gives 0.5, drawn at
        // 100x50.
        float scale = Math.min(availW / (float) movie.width(), availH / (float) movie.height());
        if (scale <= 0) {
            return;
        }
        canvas.save();
        // Centres the scaled movie; in that example the top offset is (100 - 50) / 2 = 25.
        canvas.translate(getPaddingLeft() + (availW - movie.width() * scale) / 2f,
                getPaddingTop() + (availH - movie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // A movie of more than one frame keeps the view redrawing while it is shown.
        if (duration > 0 && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }

}
