/*
 * Shows the static introduction page for the wish feature with its own title and both right
 * action-bar buttons hidden.
 */
package com.mellatec.maiqinqin.app.wish;

import android.os.Bundle;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;

public class WishIntroduceActivity extends StickActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightIconVisible(false);
        setRightTextVisible(false);
        setTitle("绣球寻缘介绍");
        setContentView(R.layout.wish_introduce_layout);
    }
}
