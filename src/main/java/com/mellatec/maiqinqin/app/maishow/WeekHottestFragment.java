/*
 * Gives HottestFragment the date type 7.
 */
package com.mellatec.maiqinqin.app.maishow;

public class WeekHottestFragment extends HottestFragment {
    @Override
    protected int getDateType() {
        return 7;
    }
}
