/*
 * Serves a fixed list of prebuilt page views to a ViewPager. instantiateItem adds the view at a
 * position and returns that same view as the page key, isViewFromObject compares by identity, and
 * destroyItem removes the view again.
 */
package com.mellatec.maiqinqin.common.emoji;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class EmoticonsPagerAdapter extends PagerAdapter {
	
	private List<View> pageViews;
	
	public EmoticonsPagerAdapter(List<View> pageViews) {
		this.pageViews = pageViews;
	}
	
	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pageViews.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pageViews.get(position));
		return pageViews.get(position);
	}


}
