/*
 * A screen for reporting a user. The reported user's id and the ktv id come from the intent. The
 * send button rejects blank text, then submits the report through AdvanceAPI.reportWarn. On
 * success it shows a toast and finishes. On failure it shows the server's message in a dialog and
 * stays open.
 */
package com.mellatec.maiqinqin.app.advance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.core.api.api.AdvanceAPI;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import dialog.ConfirmDialog;

/**
 * 举报谁吊人
 * 
 */
public class ReportWarnActivity extends StickActionBarActivity {
	private EditText reportInput;
	private Button sendButton;

	private String userId;// 被举报人编号
	private int ktvId;// 被举报KTV编号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("举报");
		showLeftButton(false);// 不提供返回
		setRightButtonVisible(false);// 不提供确认
		setContentView(R.layout.report_warn_layout);
		reportInput = (EditText) findViewById(R.id.report_input);
		sendButton = (Button) findViewById(R.id.send_report);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String report = reportInput.getText().toString().trim();
				// Trims first, so text made only of whitespace counts as empty.
				if (TextUtils.isEmpty(report)) {
					ToastUtils.show("举报内容不能为空");
				} else {
					AdvanceAPI.reportWarn(userId, ktvId, report,
							new BaseAPI.APIRequestListener<BaseData>() {
								@Override
								public void onAPIRequestFail(BaseData data,
										String message) {
									// Shows the failure message from the response data in a
									// dialog, so the user stays on the screen and can resend.
									ConfirmDialog.show(ReportWarnActivity.this,
											data.getMessage());
								}

								@Override
								public void onAPIRequestSuccess(BaseData data) {
									ToastUtils.show("举报成功");
									finish();
								}
							});
				}
			}
		});
		// Reads the ids after the button listener is set; the listener reads them only when
		// clicked.
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			userId = intent.getStringExtra("userid");
			// Here ktv_id is read as an int, defaulting to 0; a string-valued ktv_id extra would
			// also yield 0.
			ktvId = intent.getIntExtra("ktv_id", 0);
		}
	}
}
