/*
 * Shows a user's profile by hosting UserInfoFragment for the id passed in the "userid" extra.
 * openUserInfo builds that intent, and onCreate routes the launch intent through onNewIntent, so
 * both paths replace the fragment.
 */
package com.mellatec.maiqinqin.app.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;

public class UserInfoActivity extends StickActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("档案");
        showLeftButton(false);
        setRightButtonVisible(false);
        setContentView(R.layout.userinfo_activity_layout);
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // A missing extra yields a null id, which is passed to newInstance as is.
        String userId = intent.getStringExtra("userid");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.user_info_activity, UserInfoFragment.newInstance(this, userId))
                .commit();
    }

    public static void openUserInfo(Context context, String userId) {
        context.startActivity(new Intent(context, UserInfoActivity.class)
                .putExtra("userid", userId));
    }
}
