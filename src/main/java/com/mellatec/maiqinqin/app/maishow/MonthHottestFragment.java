/*
 * Hottest-videos page that requests its list with date type 30.
 */
package com.mellatec.maiqinqin.app.maishow;

/**
 * Month Hottest.
 */
public class MonthHottestFragment extends HottestFragment {

    @Override
    protected int getDateType() {
        return 30;
    }
}
