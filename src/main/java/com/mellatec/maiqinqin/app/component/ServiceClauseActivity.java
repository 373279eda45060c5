package com.mellatec.maiqinqin.app.component;

import android.os.Bundle;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;

/**
 * Shows the service clause (the text is in the layout, from a string resource). Opened from the
 * register screen's clause link and from the settings.
 */
public class ServiceClauseActivity extends StickActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("服务条款");
        setRightButtonVisible(false);
        setContentView(R.layout.service_clause_layout);
    }
}
