package com.mellatec.maiqinqin.app.component;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Content for TabHost tabs that are only indicators: each tab gets an empty view, the real pages
 * live in a ViewPager beside the tabs.
 */
public class TabContentFactory implements TabHost.TabContentFactory {

    private final Context mContext;

    public TabContentFactory(Context context) {
        mContext = context;
    }

    @Override
    public View createTabContent(String tag) {
        return new View(mContext);
    }
}
