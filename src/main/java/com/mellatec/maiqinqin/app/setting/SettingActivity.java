/*
 * Hosts the settings menu: nine buttons all route through one onClick switch to other screens,
 * login checks, a version check or a store-rating intent. The activity registers itself with the
 * UserSession singleton in onCreate and removes itself in onDestroy, so login and logout events
 * keep the logout button's label between its log-in and log-out texts. Password change and
 * recovery open only for a logged-in user whose SNS type is zero or less. The update check is
 * asynchronous and answers with either a confirm dialog or a toast.
 */
package com.mellatec.maiqinqin.app.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.component.ServiceClauseActivity;
import com.mellatec.maiqinqin.app.recharge.RechargeActivity;
import com.mellatec.maiqinqin.app.user.FindPasswordActivity;
import com.mellatec.maiqinqin.app.user.LoginActivity;
import com.mellatec.maiqinqin.app.user.ModifyPasswordActivity;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.VersionCheckUpdateAPI;
import com.mellatec.maiqinqin.core.api.data.UserInfo;
import com.mellatec.maiqinqin.core.api.data.VersionUpdateResult;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import app.input.UserSession;
import dialog.ConfirmDialog;
import dialog.DialogCallback;
import dialog.DialogResult;

/**
 * Every button is given this activity as its click listener, so each tap lands in onClick below.
 */
public class SettingActivity extends StickActionBarActivity implements UserSession.UserListener {
	
	private Button modifyPasswordButton;
	private Button feedbackButton;
	private Button checkUpdateButton;
	private Button aboutButton;
	private Button rateButton;
	private Button logoutButton;
    private Button findPasswordButton;
    private Button rechargeButton;
    private Button clauseButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("设置");
		showLeftButton(false);
		setRightButtonVisible(false);
		setContentView(R.layout.setting_main);
		modifyPasswordButton = (Button) findViewById(R.id.modify_password);
		feedbackButton = (Button) findViewById(R.id.feedback);
		checkUpdateButton = (Button) findViewById(R.id.check_update);
		aboutButton = (Button) findViewById(R.id.about);
		rateButton = (Button) findViewById(R.id.rate);
		logoutButton = (Button) findViewById(R.id.logout);
        findPasswordButton = (Button) findViewById(R.id.find_setting_password);
        rechargeButton = (Button) findViewById(R.id.recharge);
        clauseButton = (Button) findViewById(R.id.setting_clause);
		
		modifyPasswordButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		checkUpdateButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		rateButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
        findPasswordButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        clauseButton.setOnClickListener(this);
		
		// The label is set once from the current session state; later changes arrive through
		// onLogin and onLogout or the logout dialog.
		logoutButton.setText(UserSession.getInstance().isLoggedIn() ? "退出登录" : "登录");
		
		// Paired with removeUserListener in onDestroy; without that removal the singleton would
		// keep calling into, and holding, a destroyed activity.
		UserSession.getInstance().addUserListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserSession.getInstance().removeUserListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The base activity sees every click before the id switch runs.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.modify_password:

            // The user info is read before the login check, but getSNSType is only consulted after
            // the check passes; a type of zero or less opens the password screen, any positive
            // type gets a toast instead.
            UserInfo info = UserSession.getInstance().getUserInfo();
			if (UserSession.getInstance().checkLoginOrPrompt(this)) {
                if (info.getSNSType() <= 0) {
                    startActivity(new Intent(this, ModifyPasswordActivity.class));
                } else {
                    ToastUtils.show("SNS账号登录，无法修改回密码");
                }
			}
			break;
		case R.id.feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.check_update:
			// An update is offered only when the server flags one and the first URL in its list is
			// non-empty; every other success case falls through to the up-to-date toast, and a
			// failed request shows its own toast.
			VersionCheckUpdateAPI.checkUpdate(new BaseAPI.APIRequestListener<VersionUpdateResult>() {
				
				@Override
				public void onAPIRequestSuccess(VersionUpdateResult output) {
					showUpdateResult(output);
				}

				@Override
				public void onAPIRequestFail(VersionUpdateResult output, String message) {
					onUpdateCheckFailed(output, message);
				}
				
				public void showUpdateResult(VersionUpdateResult output) {
					VersionUpdateResult.VersionUpdateInfo updateInfo = output.getVersionUpdateInfo();
					if (updateInfo != null) {
						boolean isUpdate = updateInfo.getIsUpdate();
						String url = null;
						// Only the first URL is used; a null or empty list leaves url null, which
						// leads to the up-to-date toast.
						if (updateInfo.getUrlList() != null && !updateInfo.getUrlList().isEmpty()) {
							url = updateInfo.getUrlList().get(0);
						}
						if (isUpdate && !TextUtils.isEmpty(url)) {
							// Copied into a final local so the anonymous dialog listener can
							// capture it.
							final String updateUrl = url;
							ConfirmDialog.show(SettingActivity.this, null, "有新版本，是否更新？", "更新", new DialogCallback.ConfirmListener<DialogResult>() {

								@Override
								public void onConfirm(DialogResult dialogResult) {
									try {
										// The URL is opened with ACTION_VIEW; if no app can handle
										// it the exception is only logged.
										startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
									} catch (ActivityNotFoundException e) {
										e.printStackTrace();
									}
								}
								
							}, "取消", null);
							// Returning here skips the up-to-date toast that would otherwise
							// follow the dialog.
							return;
						}
					}
					ToastUtils.show("你的当前版本是最新版本");
				}
				
				public void onUpdateCheckFailed(VersionUpdateResult output, String message) {
					ToastUtils.show("检查更新失败");
				}
			});
			break;
		case R.id.about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.rate:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Builds a market URI from this app's own package name and shows it through a chooser.
			intent.setData(Uri.parse("market://details?id=" + getPackageName()));		        
	        try {  
	        	startActivity(Intent.createChooser(intent, "市场"));
	        } catch (android.content.ActivityNotFoundException anfe) {  
	            anfe.printStackTrace();
	        } 
			break;
        case R.id.recharge:
            // The recharge screen opens only when checkLoginOrPrompt returns true.
            if (UserSession.getInstance().checkLoginOrPrompt(this)) {
                startActivity(new Intent(this, RechargeActivity.class));
            }
            break;
        case R.id.find_setting_password:
            // Same login and SNS-type gate as the modify-password case, leading to the password
            // recovery screen instead.
            UserInfo userInfo = UserSession.getInstance().getUserInfo();
            if (UserSession.getInstance().checkLoginOrPrompt(this)) {
                if (userInfo.getSNSType() <= 0) {
                    startActivity(new Intent(this, FindPasswordActivity.class));
                } else {
                    ToastUtils.show("SNS账号登录，无法找回密码");
                }
            }
            break;
		case R.id.logout:
			// A logged-in user must confirm before logout; the label is reset here directly as
			// well as through onLogout.
			if (UserSession.getInstance().isLoggedIn()) {
				ConfirmDialog.show(this, null, "确定要退出登录吗？", new DialogCallback.ConfirmListener<DialogResult>() {
					
					@Override
					public void onConfirm(DialogResult dialogResult) {
						UserSession.getInstance().logout();
						logoutButton.setText("登录");
					}
				}, null);
			} else {
				// When logged out the button serves as a login entry; its label switches back when
				// the session reports onLogin.
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
        case R.id.setting_clause:
            startActivity(new Intent(this, ServiceClauseActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Profile changes need no update on this screen.
	 */
	@Override
	public void onUserInfoChanged(UserInfo userInfo) {
		
	}

	@Override
	public void onLogin(UserInfo userInfo) {
		logoutButton.setText("退出登录");
		
	}

	@Override
	public void onLogout(UserInfo userInfo) {
		logoutButton.setText("登录");
	}

	
}
