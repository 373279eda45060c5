/*
 * Stand-in for the umeng screenshot SDK (com.umeng.scrshot), which no registry serves.
 * UMBaseAdapter: the app's source of a screenshot; a() draws it.
 */
package com.umeng.scrshot.adapter;

import android.graphics.Bitmap;

public abstract class UMBaseAdapter {

    /** The picture to take as the screenshot, or null. */
    public abstract Bitmap a();
}
