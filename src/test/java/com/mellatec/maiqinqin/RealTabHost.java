package com.mellatec.maiqinqin;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets Android's own TabHost run under Robolectric (set for all tests in robolectric.properties).
 * Robolectric's ShadowTabHost stands in for it with a stub: addTab puts each tab indicator into
 * the TabHost itself instead of its TabWidget, so the indicators lie over the whole screen and none
 * gets the TabWidget's click listener, and setCurrentTab only tells the listener. These shadows
 * implement nothing, so TabHost and TabSpec run their real code.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
