/*
 * Stand-alone star ranking screen: it sets the title bar without side buttons, then puts one
 * StarAllRankFragment into content_layout, which handles its own loading.
 */
package com.mellatec.maiqinqin.app.rank;

import android.os.Bundle;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;

public class StarActivity extends StickActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showLeftButton(false);
		setRightButtonVisible(false);
		setTitle("魅力榜");
		
		setContentView(R.layout.rank_simple_layout);
		
		StarAllRankFragment fragment = new StarAllRankFragment();
		getSupportFragmentManager().beginTransaction()
		   .replace(R.id.content_layout, fragment)
		   .commit();
	}

}
