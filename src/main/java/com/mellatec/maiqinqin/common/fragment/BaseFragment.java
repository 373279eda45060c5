package com.mellatec.maiqinqin.common.fragment;

import android.support.v4.app.Fragment;

/**
 * Fragment that is told when the user gets to see it: onShow runs each time it is resumed while
 * visible and each time a pager makes it the current page, so pages can load lazily.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onShow();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean wasVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // a page that was resumed while hidden is shown now; one not yet resumed is shown by
        // onResume
        if (isVisibleToUser && !wasVisible && isResumed()) {
            onShow();
        }
    }

    /**
     * Runs when the fragment becomes visible with its view built. Does nothing by default.
     */
    protected void onShow() {
    }
}
