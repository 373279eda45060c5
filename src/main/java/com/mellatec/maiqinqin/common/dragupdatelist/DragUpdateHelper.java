package com.mellatec.maiqinqin.common.dragupdatelist;

import android.view.View;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;

/**
 * The pull-down header of a DragUpdateListView (drag_update_list_header) and its states: hidden,
 * being pulled, far enough to update on release, and updating. Also holds the listener that the
 * list tells when an update starts.
 */
public class DragUpdateHelper {

    /**
     * Told when the user pulls the list down far enough and lets go.
     */
    public interface DragUpdateListener {
        void onRefresh();
    }

    static final int STATE_IDLE = 0;
    static final int STATE_PULL = 1;
    static final int STATE_RELEASE = 2;
    static final int STATE_UPDATING = 3;

    private final View mHeader;
    private final View mArrow;
    private final View mProgress;
    private final TextView mText;
    private final int mHeaderHeight;
    private int mState = -1;

    DragUpdateHelper(View header) {
        mHeader = header;
        mArrow = header.findViewById(R.id.icon);
        mProgress = header.findViewById(R.id.load_progress);
        mText = (TextView) header.findViewById(R.id.title);
        mHeader.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeader.getMeasuredHeight();
        setState(STATE_IDLE);
    }

    View getHeader() {
        return mHeader;
    }

    int getState() {
        return mState;
    }

    int getHeaderHeight() {
        return mHeaderHeight;
    }

    void setState(int state) {
        if (state == mState) {
            return;
        }
        mState = state;
        switch (state) {
            case STATE_PULL:
                mArrow.setVisibility(View.VISIBLE);
                mArrow.setRotation(0);
                mProgress.setVisibility(View.GONE);
                mText.setText(R.string.pull_down_refresh);
                break;
            case STATE_RELEASE:
                mArrow.setVisibility(View.VISIBLE);
                mArrow.setRotation(180);
                mProgress.setVisibility(View.GONE);
                mText.setText(R.string.release_refresh);
                break;
            case STATE_UPDATING:
                mArrow.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
                mText.setText(R.string.refreshing_prompt);
                setPullDistance(mHeaderHeight);
                break;
            case STATE_IDLE:
            default:
                mArrow.setVisibility(View.VISIBLE);
                mArrow.setRotation(0);
                mProgress.setVisibility(View.GONE);
                mText.setText(R.string.pull_down_refresh);
                setPullDistance(0);
                break;
        }
    }

    /**
     * Shows as much of the header as the list is pulled down: 0 hides it, the header height shows
     * it whole, more leaves a gap above it.
     */
    void setPullDistance(int distance) {
        mHeader.setPadding(mHeader.getPaddingLeft(), distance - mHeaderHeight,
                mHeader.getPaddingRight(), mHeader.getPaddingBottom());
    }
}
