/*
 * Flow layout: children are placed left to right and start a new row when the next one would pass
 * the right padding edge. onMeasure and onLayout walk the children with the same wrapping rule,
 * the first to size the view from the widest row and the summed row heights, the second to place
 * each child; changing the rule in one without the other makes children overflow or leave gaps.
 * notifyDataSetChanged rebuilds the children from the adapter, and mSelection marks the child at
 * its index as selected.
 */
package com.mellatec.maiqinqin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mellatec.maiqinqin.R;

/**
 * Lays its items out left to right and wraps to a new row when the next one does not fit. Items
 * come from an Adapter; HorizontalSpace and VerticalSpace set the gaps between items and rows.
 * The item at the selection is marked selected.
 */
public class LinearHeapView extends ViewGroup {

    public interface Adapter {

        int getCount();

        View getView(int position);

    }

    /**
     * Gap in pixels between items of a row; mVerticalSpace is the gap between rows. Both are 0
     * without attributes.
     */
    private int mHorizontalSpace;

    private int mVerticalSpace;

    private Adapter mAdapter;

    /**
     * -1 means no item is selected.
     */
    private int mSelection = -1;

    public LinearHeapView(Context context) {
        this(context, null);
    }

    public LinearHeapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinearHeapView);
            mHorizontalSpace = a.getDimensionPixelSize(R.styleable.LinearHeapView_HorizontalSpace, 0);
            mVerticalSpace = a.getDimensionPixelSize(R.styleable.LinearHeapView_VerticalSpace, 0);
            a.recycle();
        }
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds every item from the adapter; the selection is kept while it is still in range.
     */
    public void notifyDataSetChanged() {
        // Every call drops all children and asks the adapter for fresh views, so the adapter must
        // return a view for each position from 0 to count - 1.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i);
            child.setSelected(i == mSelection);
            addView(child);
        }
    }

    public void setSelection(int position) {
        mSelection = position;
        // Indexes count every child, gone ones included, so they match adapter positions.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Used when adapter views are added without layout params.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every item fits on one row.
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The first item of a row is always placed on it, even when wider than the row, so an
            // over-wide item gets a row of its own rather than an empty row before it.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mVerticalSpace;
                rowHeight = 0;
            }
            x += w;
            // Taken before the gap is added, so a row's trailing space does not widen the view.
            // Example: widths 40, 40, 40, gap 10, limit 100: x reaches 40, then 90; the third
            // would end at 140 and wraps, and widest stays 90.
            widest = Math.max(widest, x);
            x += mHorizontalSpace;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = widest + getPaddingRight();
        int height = y + rowHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The limit comes from the final width here, which can differ from the measure pass when
        // the parent gave another size.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mVerticalSpace;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mHorizontalSpace;
            rowHeight = Math.max(rowHeight, h);
        }
    }

}
