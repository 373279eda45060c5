/*
 * Hottest-videos page that requests its list with date type 0.
 */
package com.mellatec.maiqinqin.app.maishow;

/**
 * All Hottest.
 */
public class AllHottestFragment extends HottestFragment {

    @Override
    protected int getDateType() {
        return 0;
    }
}
