/*
 * A form for sending a song-request message to a room. The ktvId comes from the intent. The commit
 * button checks that the room number and words are non-empty, then sends them with the current
 * user's id through VODAPI.vod. Success shows a toast and closes the screen. The right button
 * opens OrderSongListActivity for the same ktvId, and the recharge button opens RechargeActivity.
 */
package com.mellatec.maiqinqin.app.advance;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.recharge.RechargeActivity;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.VODAPI;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import app.input.UserSession;

public class OrderSongActivity extends StickActionBarActivity {
	private Button rechargeButton;
	private Button commitButton;
	private EditText roomNoInput;
	private EditText wordsInput;

	private String ktvId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("点歌传情");
		showLeftButton(false);
		setRightButtonVisible(true);
		setRightButtonText("列表");
		setContentView(R.layout.vod_layout);
		roomNoInput = (EditText) findViewById(R.id.roomno);
		wordsInput = (EditText) findViewById(R.id.words);
		commitButton = (Button) findViewById(R.id.commit);
		rechargeButton = (Button) findViewById(R.id.recharge);
		rechargeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OrderSongActivity.this,
						RechargeActivity.class));
			}
		});
		// The message is capped at 14 characters.
		wordsInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				14) });
		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String roonNo = roomNoInput.getText().toString().trim();
				String words = wordsInput.getText().toString().trim();
				// The room number is checked first, so when both fields are empty only the
				// room-number toast appears and focus moves to that field.
				if (TextUtils.isEmpty(roonNo)) {
					ToastUtils.show("包间号不能为空");
					roomNoInput.requestFocus();
				} else if (TextUtils.isEmpty(words)) {
					ToastUtils.show("点歌内容不能为空");
					wordsInput.requestFocus();
				} else {
					// Reads the user id from the UserSession singleton at click time, so a
					// logged-in user's info is expected here.
					VODAPI.vod(ktvId, UserSession.getInstance().getUserInfo()
							.getUserId(), roonNo, words,
							new BaseAPI.APIRequestListener<BaseData>() {
								@Override
								public void onAPIRequestFail(BaseData data,
										String message) {
									// Prefers the server's own message and falls back to a generic
									// failure toast when no response data came back.
									if (data != null) {
										ToastUtils.show(data.getMessage());
									} else {
										ToastUtils.show("点歌失败，请重新再试");
									}
								}

								@Override
								public void onAPIRequestSuccess(BaseData data) {
									ToastUtils.show("点歌成功");
									finish();
								}
							});
				}
			}
		});
		// Called after the listeners are set up; this order is fine because the listeners read
		// ktvId only when clicked.
		onNewIntent(getIntent());
	}

	@Override
	protected void onRightButtonClick() {
		super.onRightButtonClick();
		// Passes ktvId under "ktv_id" as a string extra, the same key and type that
		// OrderSongListActivity reads.
		startActivity(new Intent(this, OrderSongListActivity.class).putExtra(
				"ktv_id", ktvId));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			ktvId = intent.getStringExtra("ktv_id");
		}
	}

}
