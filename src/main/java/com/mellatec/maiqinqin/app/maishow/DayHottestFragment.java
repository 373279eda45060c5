/*
 * Hottest-videos page that requests its list with date type 1.
 */
package com.mellatec.maiqinqin.app.maishow;

/**
 * Day Hottest.
 */
public class DayHottestFragment extends HottestFragment {

    @Override
    protected int getDateType() {
        return 1;
    }
}
