/*
 * Builds AboutActivity on its own and checks its action-bar title and that the version line is 版本：
 * followed by DeviceInfo.versionName.
 */
package com.mellatec.maiqinqin.app.setting;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.mellatec.maiqinqin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTitleInTheActionBarAndTheVersionInTheContent() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);

        assertEquals("关于产品", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
        // The version is looked up inside the content container, not in the action bar.
        TextView version = (TextView) activity.getContentContainer().findViewById(R.id.about_version);
        assertEquals("版本：" + DeviceInfo.versionName, version.getText().toString());
    }
}
