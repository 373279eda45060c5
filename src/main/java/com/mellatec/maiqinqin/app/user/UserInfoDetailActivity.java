/*
 * Shows one user's profile and, when that user is the signed-in account, lets them edit the
 * avatar, nickname, gender, signature, birthday and area before submitting. The profile arrives as
 * a serialized extra, is shown through showUserInfo, and each edit updates a view plus the
 * `modified` flag, which drives the submit button. Avatar edits go through the picker's crop step
 * into a local file, are uploaded, and the returned URL is kept until submit. Submitting sends
 * every field at once through AccountAPI. On success it updates the shared UserSession before
 * closing.
 */
package com.mellatec.maiqinqin.app.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.advance.InputActivity;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.common.component.imagepicker.ImagePicker;
import com.mellatec.maiqinqin.core.api.api.AccountAPI;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.UploadAPI;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.CityData;
import com.mellatec.maiqinqin.core.api.data.UploadResult;
import com.mellatec.maiqinqin.core.api.data.UserInfo;
import com.mellatec.maiqinqin.lib.cache.imagecache.ImageCache;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;
import com.mellatec.maiqinqin.lib.utils.FileUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;

import java.io.File;

import app.input.UserSession;
import dialog.BirthdayPicker;
import dialog.ConfirmDialog;
import dialog.DialogCallback;
import dialog.DialogResult;
import dialog.GenderPicker;
import dialog.LoadingDialog;
import app.common.CityManager;
import app.common.StoragePaths;

public class UserInfoDetailActivity extends StickActionBarActivity {

	/**
	 * Keys that onActivityResult reads from the area chooser's result Intent, each defaulting to 0
	 * when absent.
	 */
	public static final String EXTRA_PROVINCE = "param_province";
	public static final String EXTRA_CITY = "param_city";
	/**
	 * REQUEST_AVATAR is also the value stored in pendingRequestCode to mark that an avatar flow is
	 * under way.
	 */
	private static final int REQUEST_AREA = 1002, REQUEST_AVATAR = 0, REQUEST_NICKNAME = 1, REQUEST_LABEL = 2;
	private static final String REQUEST_CODE_KEY = "key_request_code";
	/**
	 * Indexed directly by the gender value: 0 selects the first label and 1 the second, so any
	 * other stored gender would throw when displayed.
	 */
	private static final String[] GENDERS = {"女", "男"};
	/**
	 * Remembers which flow started before the request-10000 result arrives, so that result is
	 * applied only to the avatar; it is kept in the saved instance state across recreation.
	 */
	private int pendingRequestCode;
	private UserInfo userInfo;
	/**
	 * Set to true by any detected change and never reset to false in this class, so reverting an
	 * edit still leaves submit enabled and still triggers the save prompt on back.
	 */
	private boolean modified = false;
	private View avatarPanel, nicknamePanel, sexPanel, labelPanel, birthdayPanel, areaPanel;
	private TextView nicknameView, sexView, labelView, birthdayView, areaView;
	private ImageView avatarView;
	private ImagePicker avatarPicker;
	/**
	 * avatarPath is the local file the cropped avatar is written to; uploadedAvatarUrl stays null
	 * until an upload succeeds, and submit then falls back to the stored avatar URL.
	 */
	private String avatarPath, uploadedAvatarUrl;
	private int selectedGender;
	/**
	 * Working copies of the area, seeded from userInfo in onNewIntent and replaced by the area
	 * chooser result; submit sends these.
	 */
	private int provinceId, cityId;
	private int avatarWidth, avatarHeight, screenWidth, screenHeight;
	private LoadingDialog loadingDialog;
	private GenderPicker genderPicker;
	private LoadingDialog confirmDialog;
	private BirthdayPicker birthdayPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLeftButton(false);
		setRightButtonVisible(false);
		setTitle("详细资料");
		getRightButton().setEnabled(modified);
		setContentView(R.layout.userinfo_detail_layout);
		avatarPanel = findViewById(R.id.avatar_panel);
		avatarView = (ImageView) findViewById(R.id.avatar);
		nicknamePanel = findViewById(R.id.nickname_panel);
		nicknameView = (TextView) findViewById(R.id.nickname);
		sexPanel = findViewById(R.id.sex_panel);
		sexView = (TextView) findViewById(R.id.sex);
		labelPanel = findViewById(R.id.label_panel);
		labelView = (TextView) findViewById(R.id.label);
		birthdayPanel = findViewById(R.id.birthday_panel);
		birthdayView = (TextView) findViewById(R.id.birthday);
		areaPanel = findViewById(R.id.area_panel);
		areaView = (TextView) findViewById(R.id.area);
		// Must run before avatarPath is built below, because that line reads userInfo, which is
		// only set from the Intent here.
		onNewIntent(getIntent());
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// Both sides use the screen width, so the crop requested from the picker is a square as
		// wide as the screen.
		avatarWidth = screenWidth;
		avatarHeight = screenWidth;
		avatarPicker = new ImagePicker(this);
		// Combines the hash of the user id with the hash of the current avatar URL, or with
		// nothing when it is null; e.g. user hash 123 and a null avatar give "<images
		// dir>/123.avatar.png".
		avatarPath = StoragePaths.getImagePath(this) + File.separator + userInfo.getUserId().hashCode() + (userInfo.getAvatar() == null ? "" : userInfo.getAvatar().hashCode()) + ".avatar.png";
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int i = v.getId();
		if (R.id.avatar_panel == i) {
			avatarPicker.showPicker(REQUEST_AVATAR, "选择头像", avatarWidth, avatarHeight);
		} else if (R.id.nickname_panel == i) {
			// The edited text comes back under REQUEST_NICKNAME in the "content" extra; the two
			// trailing numbers are passed through to InputActivity unchanged.
			InputActivity.start(this, REQUEST_NICKNAME, nicknameView.getText().toString(), "修改昵称", "请输入昵称", 1, 20);
		} else if (R.id.sex_panel == i) {
			// The picker opens on the stored gender, not on a choice made earlier on this screen.
			genderPicker = new GenderPicker(this, userInfo.getGender(), GENDERS, new DialogCallback.ConfirmListener<GenderPicker>() {
				@Override
				public void onConfirm(GenderPicker dialog) {
					sexView.setText(GENDERS[dialog.getSelected()]);
					selectedGender = dialog.getSelected();
					// Compares against the stored gender, so only a real difference sets modified.
					if (selectedGender != userInfo.getGender()) {
						modified = true;
						getRightButton().setEnabled(modified);
					}
				}
			}, null);
			genderPicker.show();
		} else if (R.id.label_panel == i) {
			InputActivity.start(this, REQUEST_LABEL, labelView.getText().toString(), "修改签名", "请输入签名", 8, 50);
		} else if (R.id.birthday_panel == i) {
			String dateTemp = birthdayView.getText().toString();
			String[] dateArray;
			int year = 0, month = 0, day = 0;
			// Each part is parsed in its own try, so a bad or missing part leaves just that value
			// at 0; "1990-05" gives year 1990, month 5, day 0, because reading dateArray[2] throws
			// and is caught.
			if (!TextUtils.isEmpty(dateTemp)) {
				dateArray = dateTemp.split("-");
				try {
					year = CountFormatter.parseInt(dateArray[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					month = CountFormatter.parseInt(dateArray[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					day = CountFormatter.parseInt(dateArray[2]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			birthdayPicker = new BirthdayPicker(this, year, month, day, new DialogCallback.ConfirmListener<BirthdayPicker>() {
				@Override
				public void onConfirm(BirthdayPicker dialog) {
					// Zero-pads to the same year-month-day shape that is split on "-" above; e.g.
					// 1990, 5, 7 becomes "1990-05-07", then compared with the stored birthday
					// string.
					birthdayView.setText(String.format("%04d-%02d-%02d", dialog.getYear(), dialog.getMonth(), dialog.getDay()));
					String dateStr = birthdayView.getText().toString();
					if (dateStr != null && !dateStr.equals(userInfo.getBirthday())) {
						modified = true;
						getRightButton().setEnabled(modified);
					}
				}
			}, null);
			birthdayPicker.show();
		} else if (R.id.area_panel == i) {
			startActivityForResult(new Intent(this, AreaChooseActivity.class), REQUEST_AREA);
		}
	}

	@Override
	protected void onNavigateBack() {
		if (modified) {
			// "Save" runs the same submit path as the right button; "Don't save" leaves through
			// onBackPressed, discarding the edits.
			ConfirmDialog.show(this, null, "资料有修改，是否保存？", "保存", new DialogCallback.ConfirmListener<DialogResult>() {
				@Override
				public void onConfirm(DialogResult dialog) {
					onRightButtonClick();
				}
			}, "不保存", new DialogCallback.ConfirmListener<DialogResult>() {
				@Override
				public void onConfirm(DialogResult dialogResult) {
					onBackPressed();
				}
			});
		} else {
			super.onNavigateBack();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each dialog is closed when the screen goes to the background, so none is left showing
		// while the activity is not in front.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (genderPicker != null && genderPicker.isShowing()) {
			genderPicker.dismiss();
		}
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		if (birthdayPicker != null && birthdayPicker.isShowing()) {
			birthdayPicker.dismiss();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Stores the pending flow and the picker's own state, so an avatar crop result that
			// arrives after recreation can still be matched and handled.
			outState.putInt(REQUEST_CODE_KEY, pendingRequestCode);
			avatarPicker.saveState(outState);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			pendingRequestCode = savedInstanceState.getInt(REQUEST_CODE_KEY, pendingRequestCode);
			avatarPicker.restoreState(savedInstanceState);
		}
	}

	@Override
	protected void onRightButtonClick() {
		super.onRightButtonClick();
		final String nickname = nicknameView.getText().toString();
		final String label = labelView.getText().toString();
		// Uses the newly uploaded URL if there is one, otherwise resends the existing avatar.
		final String url = null == uploadedAvatarUrl ? userInfo.getAvatar() : uploadedAvatarUrl;
		final String birthday = birthdayView.getText().toString();
		// Birthplace is always sent as an empty string.
		final String birthplace = "";
		AccountAPI.modifyUserInfo(userInfo.getUserId(), nickname, selectedGender, birthday, url, birthplace, label, cityId, provinceId, new BaseAPI.APIRequestListener() {
			@Override
			public void onAPIRequestSuccess(Object o) {
				onSaveSuccess((BaseData) o);
			}

			@Override
			public void onAPIRequestFail(Object o, String message) {
				onSaveFail((BaseData) o, message);
			}

			// Copies the submitted values into the shared profile only after the server accepts
			// them, then notifies session listeners; the avatar is replaced only when a new one
			// was uploaded.
			public void onSaveSuccess(BaseData response) {
				userInfo.setNickName(nickname);
				userInfo.setGender(selectedGender);
				if (null != uploadedAvatarUrl) {
					userInfo.setAvatar(uploadedAvatarUrl);
				}
				userInfo.setLabel(label);
				userInfo.setBirthday(birthday);
				userInfo.setCityId(cityId);
				userInfo.setProvinceId(provinceId);
				UserSession.getInstance().updateUserInfo(userInfo);
				UserSession.getInstance().notifyUserInfoChanged();
				// Both dialog callbacks finish the activity, so the screen closes however the
				// success dialog is dismissed.
				ConfirmDialog.show(UserInfoDetailActivity.this, null, "资料修改成功^0^", new DialogCallback.ConfirmListener<DialogResult>() {
					@Override
					public void onConfirm(DialogResult dialog) {
						finish();
					}
				}, new DialogCallback.ConfirmListener<DialogResult>() {
					@Override
					public void onConfirm(DialogResult r) {
						finish();
					}
				});
			}

			// A failure with no parsed response shows nothing, and the screen stays open with its
			// edits.
			public void onSaveFail(BaseData errorResponse, String rawJSONData) {
				if (errorResponse != null) {
					ConfirmDialog.show(UserInfoDetailActivity.this, errorResponse.getMessage());
				}
			}
		});
	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// Without the "user_info" extra this assignment gives null, the block below is
			// skipped, and the screen stays empty.
			userInfo = (UserInfo) intent.getSerializableExtra("user_info");
		}
		if (userInfo != null) {
			// Click listeners are attached only for the signed-in user's own profile; anyone
			// else's profile is read-only with no submit button.
			if (UserSession.getInstance().isCurrentUser(userInfo.getUserId())) {
				setRightButtonVisible(true);
				setRightButtonText("提交");
				getRightButton().setEnabled(false);
				avatarPanel.setOnClickListener(this);
				nicknamePanel.setOnClickListener(this);
				sexPanel.setOnClickListener(this);
				labelPanel.setOnClickListener(this);
				birthdayPanel.setOnClickListener(this);
				areaPanel.setOnClickListener(this);
			} else {
				setRightButtonVisible(false);
			}
			provinceId = userInfo.getProvinceId();
			cityId = userInfo.getCityId();
			showUserInfo(userInfo);
		}
	}

	private void showUserInfo(UserInfo userInfo) {
		selectedGender = userInfo.getGender();
		nicknameView.setText(userInfo.getNickName());
		ImageLoader.display(avatarView, userInfo.getAvatar(), avatarView.getWidth(), avatarView.getHeight(), R.drawable.icon_profile_pic_default);
		sexView.setText(GENDERS[userInfo.getGender()]);
		labelView.setText(userInfo.getLabel());
		birthdayView.setText(userInfo.getBirthday());
		// Single-level regions show the province name; otherwise the city name is shown, or blank
		// text when the city id is unknown to CityManager.
		if (CityManager.getInstance().isDirectCity(userInfo.getProvinceId())) {
			areaView.setText(CityManager.getInstance().getProvince(userInfo.getProvinceId()).getName());
		} else if (CityManager.getInstance().getCity(userInfo.getCityId()) == null) {
			areaView.setText("");
		} else {
			areaView.setText(CityManager.getInstance().getCity(userInfo.getCityId()).getName());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored for every request, so the views and `modified` stay as
		// they were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_AVATAR:
				onAvatarPicked(requestCode, data);
				// Recorded so that the later result with request code 10000 is treated as the
				// finished avatar.
				pendingRequestCode = requestCode;
				break;

			case REQUEST_NICKNAME:
				String content;
				// A result with no data clears the field to empty text, which still counts as a
				// change if the stored value was not empty.
				if (data == null) {
					content = "";
				} else {
					content = data.getStringExtra("content");
				}
				nicknameView.setText(content);
				if (content != null && !content.equals(userInfo.getNickName())) {
					modified = true;
					getRightButton().setEnabled(modified);
				}
				break;

			case REQUEST_LABEL:
				String contentLabel;
				if (data == null) {
					contentLabel = "";
				} else {
					contentLabel = data.getStringExtra("content");
				}
				labelView.setText(contentLabel);
				if (contentLabel != null && !contentLabel.equals(userInfo.getLabel())) {
					modified = true;
					getRightButton().setEnabled(modified);
				}
				break;

			case REQUEST_AREA:
				// A missing extra reads as 0 for either id; a city id CityManager does not know
				// leaves the old area text on screen.
				provinceId = data.getIntExtra(EXTRA_PROVINCE, 0);
				cityId = data.getIntExtra(EXTRA_CITY, 0);
				if (CityManager.getInstance().isDirectCity(provinceId)) {
					areaView.setText(CityManager.getInstance().getProvince(provinceId).getName());
				} else {
					CityData city = CityManager.getInstance().getCity(cityId);
					if (city != null) {
						areaView.setText(city.getName());
					}
				}
				// Either id differing from the stored profile sets modified; the button is
				// refreshed from the flag in every case.
				if (provinceId != userInfo.getProvinceId() || cityId != userInfo.getCityId()) {
					modified = true;
				}
				getRightButton().setEnabled(modified);
				break;

			case 10000:
				if (pendingRequestCode == REQUEST_AVATAR) {
					// Drops any in-memory bitmap cached for this file path and size, so the
					// display call below reloads the newly written file instead of an earlier
					// image at the same path.
					ImageCache.getInstance().removeMemoryCache(null, FileUtils.toCacheKey(avatarPath), avatarWidth, avatarHeight);
					ImageLoader.display(avatarView, avatarPath, avatarWidth, avatarHeight, R.drawable.icon_profile_pic_default);
					UploadAPI.upload(avatarPath, new BaseAPI.APIRequestListener() {
						@Override
						public void onAPIRequestSuccess(Object o) {
							onUploadSuccess((UploadResult) o);
						}

						@Override
						public void onAPIRequestFail(Object o, String message) {
							onUploadFail((UploadResult) o, message);
						}

						public void onUploadSuccess(UploadResult result) {
							final UploadResult.UploadInfo uploadInfo = result.getUploadInfo();
							if (uploadInfo != null) {
								// The URL is only stored here and sent on submit; if the response
								// has no upload info, nothing is marked modified.
								uploadedAvatarUrl = uploadInfo.getUrl();
								modified = true;
								getRightButton().setEnabled(modified);
							}
						}

						public void onUploadFail(UploadResult result, String rawJSONObject) {
							ConfirmDialog.show(UserInfoDetailActivity.this, "头像上传失败");
						}
					});
				}
				break;
			default:
				break;
			}
		}
	}

	private void onAvatarPicked(int requestCode, Intent data) {
		if (requestCode == REQUEST_AVATAR) {
			// A result with no data passes a null source to the picker.
			avatarPicker.cropImage(data == null ? null : data.getData(), avatarPath);
		}
	}

}
