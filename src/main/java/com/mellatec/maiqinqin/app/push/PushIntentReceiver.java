/*
 * Handles push broadcasts by switching on the integer "action" extra. For 10001, if a payload is
 * present, it stores the payload as a string in the application's static pendingPushData field and
 * launches EntryActivity in a new task. For 10002, it saves the client id in shared preferences
 * under "push_client_id" and binds it to the logged-in user's id through PushAPI. Any other action
 * falls through and does nothing.
 */
package com.mellatec.maiqinqin.app.push;

import prefs.SharedPrefs;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mellatec.maiqinqin.EntryActivity;
import com.mellatec.maiqinqin.MaiqinqinApplication;
import com.mellatec.maiqinqin.core.api.api.PushAPI;
import com.mellatec.maiqinqin.lib.utils.LogUtils;

import app.input.UserSession;

public class PushIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        switch (bundle.getInt("action")) {
            case 10001:
				// 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                if (payload != null) {
                    // The bytes are decoded with the platform default charset. The string waits in
                    // a static field that other code reads after EntryActivity starts.
                    MaiqinqinApplication.pendingPushData = new String(payload);
                    // 收到消息立即创建任务栈
                    ComponentName componetName = new ComponentName(context.getPackageName(), EntryActivity.class.getName());
                    Intent it = new Intent(Intent.ACTION_MAIN);
                    it.setComponent(componetName);
                    // A receiver's Context is not an Activity, so Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from here.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
                break;

            case 10002:
				// 获取ClientID(CID)，保存并与当前用户帐号关联
                String cid = bundle.getString("clientid");
                // The id is stored before binding, so it is kept locally even though the bind call
                // needs the current session's user info.
                SharedPrefs.put("push_client_id",cid);
                PushAPI.bindClienId(UserSession.getInstance().getUserInfo().getUserId(),cid);
                LogUtils.d("PushIntentReceiver", "clientId:" + cid);
                break;

            default:
                break;
        }
    }
}
