/*
 * Resets a forgotten password with a phone number, an SMS auth code, a new password and its
 * confirmation. `inputWatcher` enables the submit button only while all four fields are non-empty.
 * The auth-code button requests a code, then `countdownHandler` ticks once per second on
 * `secondsLeft` and re-enables the button when the count runs out. Submitting checks that the
 * passwords match, validates them, calls `AccountAPI.findPassword`, updates the session on success
 * and closes the screen. `onDestroy` sets `destroyed` and removes pending ticks so no countdown
 * outlives the activity.
 */
package com.mellatec.maiqinqin.app.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.core.api.api.AccountAPI;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.FindPasswordResult;
import com.mellatec.maiqinqin.core.api.data.UserInfo;

import app.input.UserSession;
import dialog.ConfirmDialog;
import dialog.DialogCallback;
import dialog.DialogResult;

/**
 * 忘记密码
 *
 */
public class FindPasswordActivity extends StickActionBarActivity {
    /**
     * Delay between countdown ticks.
     */
    private static final long TICK_MILLIS = 1000;
    private EditText phoneEdit;
    private EditText newPasswordEdit;
    private View authCodeButton;

    /**
     * Countdown length; `secondsLeft` is reset to this before each request and after each finished
     * countdown.
     */
    private static final long COUNTDOWN_SECONDS = 60;
    private static final int MSG_TICK = 0x01;

    /**
     * Set once this screen is destroyed, so late callbacks schedule no ticks.
     */
    private boolean destroyed = false;

    /**
     * Shared by the click handler, the request callback and `countdownHandler`, so all of them run
     * on the main thread.
     */
    private long secondsLeft = 60;

    private ImageView loadingImage;
    private TextView authCodeText;
    private TextView countdownText;
    private TextView authCodeHint;

    private EditText confirmPasswordEdit;
    private EditText authCodeEdit;

    /**
     * Each tick decrements and reschedules itself while the count is 0 or more. Trace: success
     * shows 60; ticks then show 59 down to 0; the 61st tick gives -1, which re-enables the button,
     * hides the count and resets it to 60. So the button is blocked for about 61 seconds after the
     * code is sent.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MSG_TICK == msg.what) {
                secondsLeft--;
                if (secondsLeft >= 0) {
                    authCodeButton.setEnabled(false);
                    countdownText.setVisibility(View.VISIBLE);
                    countdownText.setText(String.valueOf(secondsLeft));
                    countdownHandler.sendEmptyMessageDelayed(MSG_TICK, TICK_MILLIS);
                } else {
                    authCodeButton.setEnabled(true);
                    countdownText.setVisibility(View.GONE);
                    secondsLeft = COUNTDOWN_SECONDS;
                }
            }
        }
    };

    private TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Re-checks all four fields on any edit, not just the edited one, so clearing any field
        // disables submit again.
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(phoneEdit.getText().toString())
                    || TextUtils.isEmpty(newPasswordEdit.getText().toString())
                    || TextUtils.isEmpty(confirmPasswordEdit.getText().toString())
                    || TextUtils.isEmpty(authCodeEdit.getText().toString())
                    ) {
                getRightButton().setEnabled(false);
            } else {
                getRightButton().setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("找回密码");
        showLeftButton(false);
        setRightButtonVisible(true);
        setRightButtonText("提交");
        // Submit starts disabled because every field is empty until the watcher sees input.
        getRightButton().setEnabled(false);
        setContentView(R.layout.find_password_layout);
        phoneEdit = (EditText) findViewById(R.id.phone_numb);
        // Phone input is capped at 11 characters; both password fields are capped at 15.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        newPasswordEdit = (EditText) findViewById(R.id.new_password);
        newPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

        // Runs on both focus gain and loss of the new-password field. An invalid phone sets
        // `phoneFocusPending` and moves focus back to the phone field. While the flag is set this
        // check is skipped; `validationCallback` is passed as both listeners and clears the flag
        // when invoked.
        newPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!phoneFocusPending && !AccountValidator.validatePhone(FindPasswordActivity.this,
                        phoneEdit.getText().toString().trim(), validationCallback,
                        validationCallback)) {
                    phoneFocusPending = true;
                    phoneEdit.requestFocus();
                }
            }
        });
        confirmPasswordEdit = (EditText) findViewById(R.id.new_password_confirm);
        confirmPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        authCodeEdit = (EditText) findViewById(R.id.auth_code);
        authCodeButton = findViewById(R.id.get_auth_code);
        authCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phoneNumb = phoneEdit.getText().toString().trim();
                if (AccountValidator.validatePhone(FindPasswordActivity.this, phoneNumb, null, null)) {
                    // The button is disabled and the spinner shown before the request, so repeated
                    // taps cannot send duplicate requests.
                    authCodeButton.setEnabled(false);
                    loadingImage.setVisibility(View.VISIBLE);
                    loadingImage.startAnimation(AnimationUtils.loadAnimation(FindPasswordActivity.this, R.anim.unlimited_rotate));
                    countdownText.setVisibility(View.GONE);
                    secondsLeft = COUNTDOWN_SECONDS;
                    authCodeText.setText("正在获取验证码...");
                    AccountAPI.getAuthCode(phoneNumb, new BaseAPI.APIRequestListener<BaseData>() {
                        @Override
                        public void onAPIRequestSuccess(BaseData result) {
                            loadingImage.clearAnimation();
                            loadingImage.setVisibility(View.GONE);
                            countdownText.setVisibility(View.VISIBLE);
                            countdownText.setText(String.valueOf(secondsLeft));
                            authCodeText.setText("已发送验证码");
                            // Skips scheduling after `onDestroy`, whose `removeMessages` would
                            // otherwise miss a tick queued by a late response.
                            if (!destroyed)
                                countdownHandler.sendEmptyMessageDelayed(MSG_TICK, TICK_MILLIS);
                            String phoneNumber = phoneEdit.getText().toString().trim();
                            String str = "验证码已发送至" + phoneNumber + "的手机，请查收。有效时间30分钟";
                            SpannableString spannableString = new SpannableString(str);
                            // The colour span covers exactly the phone number. Its start is the
                            // 7-character prefix length; for an 11-digit number it spans
                            // characters 7 to 18.
                            spannableString.setSpan(new ForegroundColorSpan(0xFF70CEDC), "验证码已发送至".length(), "验证码已发送至".length() + phoneNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            authCodeHint.setText(spannableString);
                            authCodeHint.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAPIRequestFail(BaseData result, String errorMessage) {
                            // A failed request restores the button label and hides the spinner and
                            // countdown, so the user can retry at once.
                            authCodeButton.setEnabled(true);
                            loadingImage.clearAnimation();
                            loadingImage.setVisibility(View.GONE);
                            countdownText.setVisibility(View.GONE);
                            authCodeText.setText("发送验证码");
                        }
                    });

                }
            }
        });
        loadingImage = (ImageView) findViewById(R.id.get_authcode_imageview);
        loadingImage.setVisibility(View.GONE);
        authCodeText = (TextView) findViewById(R.id.get_authcode_txt);
        authCodeText.setText("发送验证码");
        countdownText = (TextView) findViewById(R.id.get_authcode_count_down);
        countdownText.setVisibility(View.GONE);

        authCodeHint = (TextView) findViewById(R.id.auth_code_hint);
        authCodeHint.setVisibility(View.INVISIBLE);
        phoneEdit.addTextChangedListener(inputWatcher);
        newPasswordEdit.addTextChangedListener(inputWatcher);
        confirmPasswordEdit.addTextChangedListener(inputWatcher);
        authCodeEdit.addTextChangedListener(inputWatcher);
    }


    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        String phoneNumber = phoneEdit.getText().toString().trim();
        String newPassword = newPasswordEdit.getText().toString().trim();
        String authCode = authCodeEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        // Mismatched passwords are rejected before any validation or request, and focus moves to
        // the confirmation field.
        if (!newPassword.equals(confirmPassword)) {
            ConfirmDialog.show(this, "两次输入密码不一致，请重新输入");
            confirmPasswordEdit.requestFocus();
        } else if (AccountValidator.validatePhone(this, phoneNumber, null, null)
                && AccountValidator.validatePassword(
                this, newPassword, null, null)) {
            // Submit stays disabled while the request is in flight, which blocks double
            // submission; both callbacks re-enable it.
            getRightButton().setEnabled(false);
            AccountAPI.findPassword(phoneNumber, newPassword, authCode, new BaseAPI.APIRequestListener<FindPasswordResult>() {

                @Override
                public void onAPIRequestFail(FindPasswordResult result, String errorMessage) {
                    getRightButton().setEnabled(true);
                    // `result` may be null on failure; a dialog is shown only when there is a
                    // server message to display.
                    if (result != null)
                        ConfirmDialog.show(FindPasswordActivity.this, result.getMessage());
                }

                @Override
                public void onAPIRequestSuccess(FindPasswordResult result) {
                    getRightButton().setEnabled(true);
                    // The session is updated only when the response carries user info; the success
                    // dialog is shown either way.
                    UserInfo userInfo = result.getUserInfo();
                    if (userInfo != null) {
                        UserSession.getInstance().updateUserInfo(userInfo);
                        UserSession.getInstance().notifyUserInfoChanged();
                    }
                    // Both the confirm and the cancel listener finish the activity, so however the
                    // dialog is closed, the user leaves this screen.
                    ConfirmDialog.show(FindPasswordActivity.this, null,
                            "找回密码成功^0^", new DialogCallback.ConfirmListener<DialogResult>() {

                                @Override
                                public void onConfirm(DialogResult result) {
                                    FindPasswordActivity.this.finish();
                                }

                            }, new DialogCallback.ConfirmListener<DialogResult>() {

                                @Override
                                public void onConfirm(DialogResult result) {
                                    FindPasswordActivity.this.finish();
                                }
                            });
                }

            });

        }
    }

    /**
     * Set while a phone-validation prompt from the focus listener is open, so refocusing does not
     * trigger it again.
     */
    private boolean phoneFocusPending = false;

    /**
     * Clears `phoneFocusPending` when the validation prompt reports back, allowing the next focus
     * change to re-check the phone.
     */
    private DialogCallback.ConfirmListener<DialogResult> validationCallback
            = new DialogCallback.ConfirmListener<DialogResult>() {

        @Override
        public void onConfirm(DialogResult result) {
            phoneFocusPending = false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set before pending ticks are removed, so a request callback arriving later
        // will not queue a new tick.
        destroyed = true;
        countdownHandler.removeMessages(MSG_TICK);
    }
}
