/*
 * Carousel over a ViewPager: posters come from a PosterAdapter through an inner PagerAdapter, with
 * a row of dots laid over the bottom centre. The count is only read in notifyDataSetChanged, so
 * after setAdapter the pager stays empty until that is called; each call recreates all pages and
 * dots. Auto-advance is a self-reposting runnable posted only while attached; touch, detach and
 * every reschedule first remove the pending one, so at most one is waiting. Page changes, swiped
 * or automatic, relight the dots through the page change listener.
 */
package com.mellatec.maiqinqin.common.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Poster carousel: pages through the posters of a PosterAdapter (swipe, or by itself every
 * AUTO_SCROLL_MS while attached and not touched), shows a dot per poster with the current one
 * lit, and reports taps on a poster with its index.
 */
public class PosterGallery extends FrameLayout {

    public interface PosterAdapter {

        View createItemView(int index, ViewGroup container);

        int getCount();

    }

    public interface OnPosterClickListener {

        void onPosterClick(int index);

    }

    /**
     * Delay between automatic page turns, restarted after each data change and each finger lift.
     */
    private static final long AUTO_SCROLL_MS = 4000;

    private static final int DOT_COLOR = 0x80FFFFFF;

    /**
     * The lit dot; the others use the half-transparent white of DOT_COLOR.
     */
    private static final int DOT_CURRENT_COLOR = 0xFFFF801A;

    private final ViewPager mPager;

    private final LinearLayout mDots;

    private PosterAdapter mAdapter;

    /**
     * The adapter's count as last read by notifyDataSetChanged; 0 until then, as the adapter's
     * data may not exist before it.
     */
    private int mCount;

    private OnPosterClickListener mListener;

    private boolean mAttached;

    /**
     * Moves to the next page and wraps from the last to the first, e.g. with 3 posters page 2 goes
     * to 0; with one poster or none it only reposts itself.
     */
    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            int count = getCount();
            if (count > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count, true);
            }
            scheduleAutoScroll();
        }
    };

    private final PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return PosterGallery.this.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The position is captured, so a tap reports that page's index; mListener is read at
            // tap time, so a listener set later still takes effect.
            View view = mAdapter.createItemView(position, container);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onPosterClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Posters are rebuilt after every data change, as their images may have changed.
            return POSITION_NONE;
        }
    };

    public PosterGallery(Context context) {
        this(context, null);
    }

    public PosterGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        // The pager is added first and the dots after, so the dots are drawn over the posters.
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        int margin = dp(6);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = margin;
        addView(mDots, dotsParams);
        // Keeps the dots in step with the page for swipes and auto-scroll alike.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    public void setOnPosterClickListener(OnPosterClickListener listener) {
        mListener = listener;
    }

    public void setAdapter(PosterAdapter adapter) {
        mAdapter = adapter;
        // Reset so the pager shows no pages until notifyDataSetChanged reads the new adapter's
        // count.
        mCount = 0;
        mPager.setAdapter(mPagerAdapter);
        rebuildDots();
    }

    /**
     * Reads the adapter's count: posters are created again and the dots follow the new count.
     */
    public void notifyDataSetChanged() {
        if (mAdapter == null) {
            return;
        }
        mCount = mAdapter.getCount();
        // Since getItemPosition answers POSITION_NONE, this destroys and recreates every page.
        mPagerAdapter.notifyDataSetChanged();
        rebuildDots();
        // Restarts the wait, so the next page turn comes AUTO_SCROLL_MS after the data change.
        scheduleAutoScroll();
    }

    private int getCount() {
        return mCount;
    }

    private void rebuildDots() {
        mDots.removeAllViews();
        int count = getCount();
        // A single poster needs no indicator.
        if (count > 1) {
            // Dots of 6 dp with 3 dp on each side, which leaves 6 dp between neighbours.
            int size = dp(6);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = size / 2;
                params.rightMargin = size / 2;
                mDots.addView(dot, params);
            }
        }
        // Colours the new dots, which have no background until updateDots runs.
        updateDots(mPager.getCurrentItem());
    }

    private void updateDots(int current) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            // Each dot gets its own drawable, so setting one dot's colour does not repaint the
            // others.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? DOT_CURRENT_COLOR : DOT_COLOR);
            mDots.getChildAt(i).setBackgroundDrawable(shape);
        }
    }

    private void scheduleAutoScroll() {
        // Removes a pending run first, so repeated calls never stack page turns; while detached
        // nothing is posted.
        removeCallbacks(mAutoScroll);
        if (mAttached) {
            postDelayed(mAutoScroll, AUTO_SCROLL_MS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a finger is down the carousel holds still; it resumes after the finger lifts.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // The mask strips the pointer index, so multi-touch events still compare as down, up or
        // cancel.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mAutoScroll);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before the callback is removed, so nothing posts it again while detached.
        mAttached = false;
        removeCallbacks(mAutoScroll);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // Adds 0.5 before truncating to round: at density 1.5, 6 dp gives 6 * 1.5 + 0.5 = 9.5,
        // which becomes 9.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

}
