/*
 * Signs a user in, either with a phone number and password sent to AccountAPI.login or through a
 * social platform whose profile data goes to AccountAPI.logInBySNS. onCreate wires the views,
 * restores the remembered phone number and password from SharedPrefs, registers the activity with
 * UserSession and builds the social service. loginWithPlatform and onActivityResult both use that
 * service, so onCreate must run before either of them. Both login paths store the returned
 * UserInfo in UserSession and finish the screen only when it carries a non-empty user id.
 * Registration is started for a result, and a RESULT_OK from it also closes the screen.
 */
package com.mellatec.maiqinqin.app.user;

import share.ShareManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.common.PreferenceKeys;
import prefs.SharedPrefs;
import app.input.UserSession;
import social.SocialException;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.core.api.api.AccountAPI;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.data.LoginInfo;
import com.mellatec.maiqinqin.core.api.data.UserInfo;
import com.mellatec.maiqinqin.lib.utils.EnvironmentUtils;
import com.mellatec.maiqinqin.lib.utils.LogUtils;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.m_2;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;

import dialog.ConfirmDialog;
import dialog.DialogCallback;
import dialog.DialogResult;
import dialog.LoadingDialog;

public class LoginActivity extends StickActionBarActivity implements UserSession.UserListener {

    private static final String TAG = "LoginActivity";

    /**
     * Request code for RegisterActivity; onActivityResult checks for it after first offering the
     * result to the SSO handler lookup.
     */
    private static final int REQUEST_REGISTER = 1;

    private CheckBox rememberPasswordBox;
    private TextView findPasswordView;
    private TextView registerView;
    private Button loginButton;
    private EditText accountInput;
    private EditText passwordInput;
    private View qqLoginView;
    private View weiboLoginView;

    /**
     * True while an invalid-phone dialog raised from the password field's focus listener is open;
     * it stops that listener from validating again as focus moves, and only accountCheckCallback
     * clears it.
     */
    private boolean accountCheckPending = false;
    /**
     * Given to validatePhone as both of its listeners, so whichever one fires resets the pending
     * flag.
     */
    private DialogCallback.ConfirmListener<DialogResult> accountCheckCallback = new DialogCallback.ConfirmListener<DialogResult>() {
        @Override
        public void onConfirm(DialogResult result) {
            accountCheckPending = false;
        }
    };

    /**
     * Created once at the end of onCreate and shown only around the password login request; the
     * social path never uses it.
     */
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitle("登录");
        showLeftButton(false);
        setRightButtonVisible(false);

        setContentView(R.layout.login_layout);

        // Registers a client listener on the shared social service from ShareManager; its only
        // handling is logging the integer it receives.
        ShareManager.getInstance(this)
                .getSocialService()
                .a(LoginActivity.this, new SocializeListeners.SocializeClientListener() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void a(int i, m_2 socializeResponse) {
                        LogUtils.d(TAG, "initentity:" + i + ":");

                    }
                });


        weiboLoginView = findViewById(R.id.login_weibo);
        weiboLoginView.requestFocus();
        weiboLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithPlatform(SHARE_MEDIA.SINA);
            }
        });

        qqLoginView = findViewById(R.id.login_qq);
        qqLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithPlatform(SHARE_MEDIA.QZONE);
            }
        });


        // One flag decides both whether the fields are pre-filled here and whether login() keeps
        // the credentials; toggling the box writes the new value back at once.
        boolean isRememberPassword = SharedPrefs.getBoolean("is_remember_password", false);
        rememberPasswordBox = (CheckBox) findViewById(R.id.remember_password);
        rememberPasswordBox.setChecked(isRememberPassword);
        rememberPasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPrefs.put("is_remember_password", isChecked);
            }
        });

        findPasswordView = (TextView) findViewById(R.id.find_password);
        findPasswordView.getPaint().setUnderlineText(true);
        findPasswordView.getPaint().setAntiAlias(true);
        findPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class));
            }
        });

        registerView = (TextView) findViewById(R.id.register);
        registerView.getPaint().setUnderlineText(true);
        registerView.getPaint().setAntiAlias(true);
        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), REQUEST_REGISTER);
            }
        });

        loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // The account field is filled only when remembering is on, and the password is read from a
        // preference whose key is the stored phone number, the same way login() saves it. Example:
        // after a remembered login as 12345678901, the password sits under the key 12345678901.
        String account = SharedPrefs.getString("phone_number", PreferenceKeys.NULL_ALIAS);
        accountInput = (EditText) findViewById(R.id.login_account);
        // Caps the account at 11 characters; the password field below is capped at 15.
        accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        accountInput.setText(isRememberPassword ? account : "");

        passwordInput = (EditText) findViewById(R.id.login_password);
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        passwordInput.setText(isRememberPassword ? SharedPrefs.getString(account,
                PreferenceKeys.NULL_VALUE) : "");
        // Runs on both gaining and losing focus. With no dialog pending, it checks the trimmed
        // account text; an invalid number marks a dialog pending and sends focus back to the
        // account field.
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!accountCheckPending) {
                    if (AccountValidator.validatePhone(LoginActivity.this,
                            accountInput.getText().toString().trim(), accountCheckCallback, accountCheckCallback)) {
                    } else {
                        // The flag is set before requestFocus because moving focus away from the
                        // password field fires this listener again; with the flag already true,
                        // that second call skips validation and no second dialog appears.
                        accountCheckPending = true;
                        accountInput.requestFocus();
                    }
                }
            }
        });

        // Paired with removeUserListener in onDestroy.
        UserSession.getInstance().addUserListener(this);

        // Kept in the field declared further down. The handlers below are added here, before any
        // platform click can reach loginWithPlatform.
        socialService = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
        // 设置分享平台支持
        socialService.a().d(new com.umeng.socialize.sso.j_2());
        socialService.a().d(new com.umeng.socialize.sso.k_2());
        socialService.a().d(new com.umeng.socialize.sso.b_2(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY"));

        // The message is set once here; login() only shows and dismisses the dialog.
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("正在登录，请稍候...");
    }

    /**
     * Checks connectivity, then validates the phone number and then the password; the password
     * check runs only if the phone check passes. It then saves or clears the remembered
     * credentials and sends the request. Saving happens before the server answers, so a rejected
     * login still updates the stored values.
     */
    private void login() {
        if (!EnvironmentUtils.NetworkState.isConnected()) {
            ConfirmDialog.show(this, "网络连接异常，请检查您的网络");
            return;
        }
        String phoneNumber = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (AccountValidator.validatePhone(this, phoneNumber, null, null)
                && AccountValidator.validatePassword(this, password, null, null)) {

            // 记住手机号码及密码
            SharedPrefs.put("phone_number", rememberPasswordBox.isChecked() ?
                    phoneNumber : PreferenceKeys.NULL_ALIAS);
            // Stores the password under a key equal to the phone number; with remembering off, it
            // overwrites any earlier password for that number with NULL_VALUE.
            SharedPrefs.put(phoneNumber, rememberPasswordBox.isChecked() ? password :
                    PreferenceKeys.NULL_VALUE);

            progressDialog.show();
            AccountAPI.login(phoneNumber, password, new BaseAPI.APIRequestListener<LoginInfo>() {
                @Override
                public void onAPIRequestFail(LoginInfo value, String tag) {
                    progressDialog.dismiss();
                    // A null failure value only dismisses the progress dialog. Code 501 empties
                    // and focuses the account field and 401 does the same for the password field;
                    // any other code just shows the message.
                    if (value != null) {
                        ConfirmDialog.show(LoginActivity.this, value.getMessage());
                        if (501 == value.getCode()) {
                            accountInput.requestFocus();
                            accountInput.setText("");
                        } else if (401 == value.getCode()) {
                            passwordInput.requestFocus();
                            passwordInput.setText("");
                        }
                    }
                }

                @Override
                public void onAPIRequestSuccess(LoginInfo value) {
                    progressDialog.dismiss();
                    UserInfo userInfo = value.getUserInfo();
                    // A response without a user id closes the progress dialog but leaves the
                    // screen open with no message.
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
                        UserSession.getInstance().setUserInfo(userInfo);
                        ToastUtils.show("登录成功");
                        LoginActivity.this.finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so UserSession no longer holds this finished
        // activity.
        UserSession.getInstance().removeUserListener(this);
        super.onDestroy();
    }

    /**
     * These UserSession callbacks are received but ignored; this screen closes itself from the
     * login callbacks instead.
     */
    @Override
    public void onLogin(UserInfo userInfo) {

    }

    @Override
    public void onLogout(UserInfo userInfo) {

    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Every result is first offered to the SSO handler found for this request code, and only a
        // non-null handler is passed the request code, result code and intent.
        UMSsoHandler ssoHandler = socialService.a().a(requestCode);
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, intent);
        }

        // A RESULT_OK from registration means the user is already logged in, so the code only
        // shows a toast and finishes; any other result leaves the login screen showing.
        if (REQUEST_REGISTER == requestCode) {
            if (resultCode == RESULT_OK) {
                // 注册成功，自动登录，直接关闭登录页
                ToastUtils.show("登录成功");
                LoginActivity.this.finish();
            }
        }
    }

    private UMSocialService socialService;

    /**
     * Called only with SINA or QZONE. Of the listener methods, only the one receiving a Bundle
     * does work: it requests a profile map through a UMDataListener and sends it to the server.
     * The other callbacks are empty, so those outcomes show nothing.
     */
    private void loginWithPlatform(final SHARE_MEDIA platform) {
        socialService.a(this, platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void a(SHARE_MEDIA share_media) {

            }

            @Override
            public void a(Bundle bundle, SHARE_MEDIA share_media) {
                socialService.a(LoginActivity.this, platform, new SocializeListeners.UMDataListener() {
                    @Override
                    public void a(int i, Map<String, Object> map) {
                        int sourceId;
                        // QZONE maps to source id 6 and every other platform, here SINA, to 1.
                        boolean isQQ = SHARE_MEDIA.QZONE == platform;
                        if (isQQ) {
                            sourceId = 6;
                        } else {
                            sourceId = 1;
                        }
                        // QQ reports gender as text, so "男" gives sex 1 and anything else gives 0,
                        // while other platforms supply an Integer. The request then sends the
                        // inverse: sex 1 goes out as 0 and any other value as 1.
                        int sex = isQQ
                                ? ("男".equals(map.get("gender")) ? 1 : 0)
                                : ((Integer) map.get("gender")).intValue();
                        String nickname = (String) map.get("screen_name");
                        String portraitUrl = (String) map.get("profile_image_url");
                        // The uid goes through String.valueOf, so a numeric uid becomes its
                        // decimal text.
                        AccountAPI.logInBySNS(String.valueOf(map.get("uid")), sourceId, sex == 1 ? 0 : 1, portraitUrl, nickname, (String) map.get("access_token"), new BaseAPI.APIRequestListener<LoginInfo>() {
                            @Override
                            public void onAPIRequestFail(LoginInfo value, String tag) {
                                // With no failure value, a generic login-failed toast is shown
                                // instead of a server message.
                                if (value != null) {
                                    ToastUtils.show(value.getMessage());
                                } else {
                                    ToastUtils.show("登录失败");
                                }
                            }

                            @Override
                            public void onAPIRequestSuccess(LoginInfo value) {
                                UserInfo userInfo = value.getUserInfo();
                                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
                                    UserSession.getInstance().setUserInfo(userInfo);
                                    // Unlike the password path, this sets RESULT_OK before
                                    // finishing, so an activity that started this one for a result
                                    // sees success.
                                    setResult(RESULT_OK);
                                    ToastUtils.show("登录成功");
                                    LoginActivity.this.finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void a() {

                    }
                });
            }

            @Override
            public void a(SocialException e, SHARE_MEDIA share_media) {
            }

            @Override
            public void b(SHARE_MEDIA share_media) {

            }
        });

    }
}
