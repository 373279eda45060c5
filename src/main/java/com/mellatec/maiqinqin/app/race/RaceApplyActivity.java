/*
 * Collects a phone number, QQ and age to sign the user up for one race. The start() helper packs
 * the race title, address, deadline and id into intent extras, and onNewIntent reads them into
 * fields and shows them. The submit button turns on only while the phone field holds exactly 11
 * characters. Submitting checks login, shows a loading dialog and calls RaceAPI.applyRace. On
 * success it shows a toast and finishes; on failure it shows the server's message in a dialog.
 */
package com.mellatec.maiqinqin.app.race;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.RaceAPI;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import dialog.DialogUtils;
import dialog.LoadingDialog;
import app.input.UserSession;

public class RaceApplyActivity extends StickActionBarActivity {
    private int raceId;
    private LoadingDialog loadingDialog;
    private String raceTitle;
    private String raceAddress;
    private long raceEndTime;
    private TextView titleView;
    private TextView addressView;
    private TextView timeView;
    private EditText phoneView;
    private EditText qqView;
    private EditText ageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("报名");
        setRightButtonText("提交");
        setContentView(R.layout.race_apply_layout);
        titleView = (TextView) findViewById(R.id.apply_title);
        addressView = (TextView) findViewById(R.id.apply_address);
        timeView = (TextView) findViewById(R.id.apply_time);
        phoneView = (EditText) findViewById(R.id.apply_phone);
        qqView = (EditText) findViewById(R.id.apply_QQ);
        ageView = (EditText) findViewById(R.id.apply_age);

        // Caps phone input at 11 characters, so the watcher below enables submit only when the
        // field is full.
        phoneView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        // onCreate does not receive the launch intent through onNewIntent, so it is called by
        // hand. This must come after the views are looked up, because it writes into them.
        onNewIntent(getIntent());

        // The phone field starts empty and the watcher fires only on edits, so submit begins
        // disabled.
        getRightButton().setEnabled(false);

        phoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 10 digits gives false and submit stays off; the 11th digit gives
                // true.
                boolean enabled = s.length() == 11;
                getRightButton().setEnabled(enabled);
            }
        });

    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        String phone = phoneView.getText().toString().trim();
        String qq = qqView.getText().toString().trim();
        String age = ageView.getText().toString().trim();
        // If the user is not logged in, nothing is sent and no dialog is shown.
        if (UserSession.getInstance().checkLoginOrPrompt(this)) {
            // The dialog is created once and reused on later submits.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setMessage("正在提交，请稍后...");
            }
            loadingDialog.show();
            RaceAPI.applyRace(raceId, phone, qq, age, new BaseAPI.APIRequestListener<BaseData>() {
                @Override
                public void onAPIRequestSuccess(BaseData returnData) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.show("您的报名申请已提交~");
                    finish();
                }

                @Override
                public void onAPIRequestFail(BaseData failedData, String message) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Shows the message carried in failedData rather than the separate message
                    // argument.
                    DialogUtils.show(RaceApplyActivity.this,failedData.getMessage());
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            raceTitle = intent.getStringExtra(KEY_RACE_TITLE);
            raceAddress = intent.getStringExtra(KEY_RACE_ADDRESS);
            // Missing extras default to 0 for both the deadline and the race id.
            raceEndTime = intent.getLongExtra(KEY_RACE_TIME, 0);
            raceId = intent.getIntExtra(KEY_RACE_ID, 0);
            addressView.setText(String.format("比赛地址:%s", raceAddress));
            timeView.setText(String.format("报名截止时间:%s", formatTime(raceEndTime)));
            titleView.setText(raceTitle);
        }
    }


    private String formatTime(long time) {
        // The deadline is taken as seconds and converted to milliseconds; for example, 1 becomes
        // 1000 ms. It is formatted as month, day and hour:minute in the device's default time
        // zone.
        return new SimpleDateFormat("MM月dd日HH:mm").format(TimeUnit.SECONDS.toMillis(time));
    }

    /**
     * These keys are shared by start(), which writes the extras, and onNewIntent, which reads them
     * back.
     */
    private static final String KEY_RACE_TITLE = "key_title";
    private static final String KEY_RACE_ADDRESS = "key_address";
    private static final String KEY_RACE_TIME = "time";
    private static final String KEY_RACE_ID = "race_id";

    /**
     * Builds the intent with all four extras so that onNewIntent finds them.
     */
    public static void start(Context activity, String title, String address, long time, int id) {
        activity.startActivity(new Intent(activity, RaceApplyActivity.class).putExtra(KEY_RACE_TITLE, title).putExtra(KEY_RACE_ADDRESS, address).putExtra(KEY_RACE_TIME, time).putExtra(KEY_RACE_ID, id));
    }
}
