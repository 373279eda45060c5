/*
 * Shows a static about screen with both action bar buttons hidden and a single text view filled
 * with the version name read from DeviceInfo.
 */
package com.mellatec.maiqinqin.app.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;

import app.common.DeviceInfo;

public class AboutActivity extends StickActionBarActivity {
	
	private TextView versionText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("关于产品");
		showLeftButton(false);
		setRightButtonVisible(false);
		setContentView(R.layout.about);
		versionText = (TextView) findViewById(R.id.about_version);
		// The version name goes through String.format with %s, so a null name would appear as the
		// text null.
		versionText.setText(String.format("版本：%s", DeviceInfo.versionName));
	}
}
