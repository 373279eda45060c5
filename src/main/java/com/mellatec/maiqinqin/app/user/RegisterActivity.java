/*
 * Registration screen that collects a phone number, a password and its confirmation, an SMS auth
 * code, an optional nickname and a gender, then submits them through AccountAPI.register. onCreate
 * wires every listener: inputWatcher enables the submit button, and the auth-code and
 * random-nickname buttons each call AccountAPI and stay disabled until their response arrives.
 * onRightButtonClick validates with AccountValidator and requires the clause to be agreed. On
 * success it stores the user in UserSession, sets RESULT_OK and finishes once the dialog closes.
 */
package com.mellatec.maiqinqin.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.component.ServiceClauseActivity;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.core.api.api.AccountAPI;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.LoginInfo;
import com.mellatec.maiqinqin.core.api.data.RandomNickNameResult;
import com.mellatec.maiqinqin.core.api.data.UserInfo;
import com.mellatec.maiqinqin.lib.utils.EnvironmentUtils;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import dialog.ConfirmDialog;
import dialog.DialogCallback;
import dialog.DialogResult;
import app.input.UserSession;

public class RegisterActivity extends StickActionBarActivity {

    private Button authCodeButton;
    private TextView authCodeHelpEntry;
    private TextView readClauseOption;
    private TextView clauseLink;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    /**
     * Toggled only by tapping readClauseOption; it starts false on every onCreate, and submission
     * is refused while it is false.
     */
    private boolean clauseAgreed;
    private EditText authCodeEdit;
    private CheckBox genderSwitcher;
    private TextView genderText;
    private Button genNicknameButton;
    private EditText nicknameEdit;

    private boolean isReady;
    /**
     * Counts successful random-nickname responses only; failed requests do not count toward the
     * limit.
     */
    private int nicknameRefreshCount = 0;

    /**
     * Set while a phone-validation dialog raised from the password focus listener is pending, so
     * the listener does not stack a second dialog.
     */
    private boolean phoneCheckPending = false;
    /**
     * Passed as both listener arguments of validatePhone, so whichever one it invokes clears
     * phoneCheckPending.
     */
    private DialogCallback.ConfirmListener<DialogResult> phoneCheckCallback = new DialogCallback.ConfirmListener<DialogResult>() {
        @Override
        public void onConfirm(DialogResult result) {
            phoneCheckPending = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("注册");
        setRightButtonVisible(true);
        showLeftButton(false);
        setRightButtonText("提交");
        // Submit starts disabled; inputWatcher turns it on once the four required fields are
        // non-empty.
        getRightButton().setEnabled(false);
        setContentView(R.layout.register_layout);
        authCodeButton = (Button) findViewById(R.id.get_auth_code_button);
        authCodeHelpEntry = (TextView) findViewById(R.id.auth_code_help_entry);
        readClauseOption = (TextView) findViewById(R.id.option_read_clause);
        clauseLink = (TextView) findViewById(R.id.register_clause);

        clauseAgreed = false;
        isReady = true;
        readClauseOption.setCompoundDrawablesWithIntrinsicBounds(
                clauseAgreed ? R.drawable.icon_register_checked : R.drawable.icon_register_uncheck, 0, 0, 0);
        readClauseOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clauseAgreed = !clauseAgreed;
                readClauseOption.setCompoundDrawablesWithIntrinsicBounds(
                        clauseAgreed ? R.drawable.icon_register_checked : R.drawable.icon_register_uncheck, 0, 0, 0);
            }
        });
        clauseLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RegisterActivity.this, ServiceClauseActivity.class));
            }
        });
        authCodeHelpEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RegisterActivity.this, AuthCodeHelpActivity.class));
            }
        });
        phoneEdit = (EditText) findViewById(R.id.phone_numb);
        // Phone input is capped at 11 characters and both password fields at 15, so longer text
        // can never reach the validators.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        passwordEdit = (EditText) findViewById(R.id.password);
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Runs on both gaining and losing focus; it only validates the phone when no
                // earlier check dialog is still open.
                if (!phoneCheckPending
                        && !AccountValidator.validatePhone(RegisterActivity.this,
                        phoneEdit.getText().toString().trim(), phoneCheckCallback, phoneCheckCallback)) {
                    // The flag must be set before requestFocus, because moving focus to the phone
                    // field makes the password lose focus and re-enters this listener; the flag
                    // stops that second call from validating again.
                    phoneCheckPending = true;
                    phoneEdit.requestFocus();
                }
            }
        });
        confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password);
        confirmPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        authCodeEdit = (EditText) findViewById(R.id.auth_code);
        authCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked before the phone, so an offline user sees only the
                // network dialog.
                if (!EnvironmentUtils.NetworkState.isConnected()) {
                    ConfirmDialog.show(RegisterActivity.this, "您的网络有问题，请检查您的网络");
                    return;
                }
                final String phone = phoneEdit.getText().toString().trim();
                // The button stays disabled for the whole request to block duplicate SMS sends,
                // and both callbacks re-enable it.
                if (AccountValidator.validatePhone(RegisterActivity.this, phone, null, null)) {
                    authCodeButton.setEnabled(false);
                    AccountAPI.getAuthCode(phone, new BaseAPI.APIRequestListener() {

                        @Override
                        public void onAPIRequestFail(Object result, String errorMessage) {
                            onAuthCodeFail((BaseData) result, errorMessage);
                        }

                        @Override
                        public void onAPIRequestSuccess(Object result) {
                            onAuthCodeSuccess((BaseData) result);
                        }

                        public void onAuthCodeSuccess(BaseData result) {
                            authCodeButton.setEnabled(true);
                            ConfirmDialog.show(RegisterActivity.this, String.format("验证码已发送至手机 %s, 30分钟内有效，请注意查收。", phone));
                        }

                        public void onAuthCodeFail(BaseData result, String errorMessage) {
                            authCodeButton.setEnabled(true);
                            // A failure may arrive without a parsed result, so a fixed message
                            // stands in for the server's.
                            if (result != null) {
                                ToastUtils.show(result.getMessage());
                            } else {
                                ToastUtils.show("获取验证码失败");
                            }
                        }
                    });
                }

            }
        });

        genderSwitcher = (CheckBox) findViewById(R.id.gender_switcher);
        genderSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Reads genderText, which is assigned below; this is sound because the listener
                // fires only on later user toggles, not on registration.
                genderText.setText(genderSwitcher.isChecked() ? "女" : "男");
            }
        });

        genderText = (TextView) findViewById(R.id.gender_txt);
        // The listener does not fire for the initial state, so the label is set once here from the
        // current check state.
        genderText.setText(genderSwitcher.isChecked() ? "女" : "男");

        genNicknameButton = (Button) findViewById(R.id.gen_nickname_button);
        genNicknameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genNicknameButton.setEnabled(false);
                AccountAPI.randomNickName(new BaseAPI.APIRequestListener() {
                    @Override
                    public void onAPIRequestFail(Object result, String errorMessage) {
                        onNicknameFail((RandomNickNameResult) result, errorMessage);
                    }

                    @Override
                    public void onAPIRequestSuccess(Object result) {
                        onNicknameSuccess((RandomNickNameResult) result);
                    }

                    public void onNicknameSuccess(RandomNickNameResult result) {
                        // the random nickname may be requested at most 10 times
                        nicknameRefreshCount++;
                        // Example: after the tenth success the count is 10, so 10 < 10 is false
                        // and the button stays disabled for the rest of this activity.
                        genNicknameButton.setEnabled(nicknameRefreshCount < 10);
                        // The nickname field is left unchanged when the response or its info is
                        // missing.
                        if (result != null && result.getInfo() != null) {
                            nicknameEdit.setText(result.getInfo().getNickName());
                        }
                    }

                    public void onNicknameFail(RandomNickNameResult result, String errorMessage) {
                        genNicknameButton.setEnabled(true);
                        ToastUtils.show("随机获取昵称失败");
                    }
                });
            }
        });

        nicknameEdit = (EditText) findViewById(R.id.nickname_edit);
        nicknameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        // inputWatcher is an instance field initializer, so it is already non-null when onCreate
        // runs. The nickname field is not watched, which makes it optional.
        phoneEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);
        confirmPasswordEdit.addTextChangedListener(inputWatcher);
        authCodeEdit.addTextChangedListener(inputWatcher);
    }

    private TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every change re-checks all four fields, not just the edited one. The text is
            // untrimmed here, so whitespace-only input enables the button but then fails the
            // trimmed checks on submit.
            boolean enabled = !TextUtils.isEmpty(phoneEdit.getText().toString())
                    && !TextUtils.isEmpty(passwordEdit.getText().toString())
                    && !TextUtils.isEmpty(confirmPasswordEdit.getText().toString())
                    && !TextUtils.isEmpty(authCodeEdit.getText().toString());
            getRightButton().setEnabled(enabled);
        }
    };

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        final String phone = phoneEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        String authCode = authCodeEdit.getText().toString().trim();
        String nickname = nicknameEdit.getText().toString().trim();
        // a checked switcher means female (0), otherwise male (1)
        int gender = genderSwitcher.isChecked() ? 0 : 1;
        // Checks run in order and stop at the first failure. An empty auth code returns with no
        // message of its own.
        if (!AccountValidator.validatePhone(this, phone, null, null) ||
                !AccountValidator.validatePassword(this, password, null, null) ||
                !AccountValidator.validatePasswordConfirm(this, password, confirmPassword, null, null) ||
                TextUtils.isEmpty(authCode)) {
            return;
        } else if (!clauseAgreed) {
            ConfirmDialog.show(this, "您还未勾选“阅读并同意服务条款”\n同意后提交完成注册");
        } else {
            // Disabled while the request runs; both callbacks re-enable it.
            getRightButton().setEnabled(false);
            AccountAPI.register(phone, password, authCode, nickname, gender, new BaseAPI.APIRequestListener() {

                @Override
                public void onAPIRequestFail(Object result, String errorMessage) {
                    onRegisterFail((LoginInfo) result, errorMessage);
                }

                @Override
                public void onAPIRequestSuccess(Object result) {
                    onRegisterSuccess((LoginInfo) result);
                }

                public void onRegisterSuccess(LoginInfo loginInfo) {
                    getRightButton().setEnabled(true);
                    UserInfo userInfo = loginInfo.getUserInfo();
                    // The session is stored and the screen closed only when a user id came back;
                    // otherwise nothing further happens.
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
                        UserSession.getInstance().setUserInfo(loginInfo.getUserInfo());
                        // Lets a caller that started this screen for a result learn that
                        // registration succeeded.
                        setResult(RESULT_OK);
                        // Both dialog listeners call finish, so any way of closing the dialog
                        // leaves the screen.
                        ConfirmDialog.show(RegisterActivity.this, null,
                                "恭喜你成功注册麦亲亲，背着老板偷送你5个麦穗，赶紧送给心仪的TA吧～",
                                new DialogCallback.ConfirmListener<DialogResult>() {
                                    @Override
                                    public void onConfirm(DialogResult result) {
                                        finish();
                                    }
                                },
                                new DialogCallback.ConfirmListener<DialogResult>() {
                                    @Override
                                    public void onConfirm(DialogResult result) {
                                        finish();
                                    }
                                });
                    }
                }

                public void onRegisterFail(LoginInfo loginInfo, String errorMessage) {
                    getRightButton().setEnabled(true);
                    // Nothing is shown when no result was parsed. Codes 104 and 103 also move
                    // focus to the nickname or auth-code field, and any other code gets a generic
                    // retry message.
                    if (loginInfo != null) {
                        int code = loginInfo.getCode();
                        switch (code) {
                            case 104:
                                errorMessage = "昵称重复，请重新输入";
                                nicknameEdit.requestFocus();
                                break;
                            case 103:
                                errorMessage = "短信验证码错误，请重新输入";
                                authCodeEdit.requestFocus();
                                break;
                            case 102:
                                errorMessage = "该手机号已被注册，请重换手机号";
                                break;
                            default:
                                errorMessage = "注册失败，请再试一次";
                        }

                        ConfirmDialog.show(RegisterActivity.this, errorMessage);
                    }
                }
            });
        }
    }
}
