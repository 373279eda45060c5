package com.mellatec.maiqinqin.common.dragupdatelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mellatec.maiqinqin.R;

/**
 * ListView that updates on a pull down: dragged down from its top, a header appears, and letting
 * go past the header's height tells the DragUpdateListener. The header stays in its updating
 * state until finishUpdate. The header counts in getHeaderViewsCount.
 */
public class DragUpdateListView extends ListView {

    /** A pull moves the header by half the finger's way. */
    private static final float DRAG_RATIO = 0.5f;

    private DragUpdateHelper mHelper;
    private DragUpdateHelper.DragUpdateListener mListener;
    private float mStartY;
    private boolean mDragging;
    /** Whether the current gesture has pulled the header out. */
    private boolean mPulled;

    public DragUpdateListView(Context context) {
        super(context);
        init(context);
    }

    public DragUpdateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragUpdateListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mHelper = new DragUpdateHelper(LayoutInflater.from(context).inflate(R.layout.drag_update_list_header, this, false));
        addHeaderView(mHelper.getHeader(), null, false);
    }

    public void setDragUpdateListener(DragUpdateHelper.DragUpdateListener listener) {
        mListener = listener;
    }

    /**
     * Shows the header in its updating state without telling the listener, for an update the
     * screen starts itself.
     */
    public void startUpdate() {
        mHelper.setState(DragUpdateHelper.STATE_UPDATING);
        setSelection(0);
    }

    /**
     * Ends an update: the header hides again.
     */
    public void finishUpdate() {
        mHelper.setState(DragUpdateHelper.STATE_IDLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = false;
                mPulled = false;
                startDrag(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDrag(ev);
                    break;
                }
                int distance = (int) ((ev.getY() - mStartY) * DRAG_RATIO);
                if (distance > 0) {
                    if (!mPulled) {
                        // the list lets go of the gesture, so it neither scrolls nor clicks
                        mPulled = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    mHelper.setPullDistance(distance);
                    mHelper.setState(distance >= mHelper.getHeaderHeight()
                            ? DragUpdateHelper.STATE_RELEASE : DragUpdateHelper.STATE_PULL);
                    setSelection(0);
                    return true;
                } else if (mPulled) {
                    mHelper.setState(DragUpdateHelper.STATE_IDLE);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mPulled) {
                    mPulled = false;
                    if (mHelper.getState() == DragUpdateHelper.STATE_RELEASE
                            && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        mHelper.setState(DragUpdateHelper.STATE_UPDATING);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        mHelper.setState(DragUpdateHelper.STATE_IDLE);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A drag starts only at the list's top and while no update is running.
     */
    private void startDrag(MotionEvent ev) {
        if (mHelper.getState() != DragUpdateHelper.STATE_UPDATING && getFirstVisiblePosition() == 0) {
            View first = getChildAt(0);
            if (first == null || first.getTop() >= getPaddingTop()) {
                mDragging = true;
                mStartY = ev.getY();
            }
        }
    }
}
