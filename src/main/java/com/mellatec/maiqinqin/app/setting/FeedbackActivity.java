/*
 * Collects free-text feedback of at most 200 characters and submits it through FeedbackAPI when
 * the action bar's right button is pressed. A text watcher keeps a remaining-character counter
 * current and enables the submit button only once at least five characters are present. Leaving
 * with that much unsent text raises a confirm dialog that either submits or goes back. A
 * successful send closes the activity; a failed one keeps it open with the text intact so the user
 * can retry.
 */
package com.mellatec.maiqinqin.app.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.FeedbackAPI;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import dialog.ConfirmDialog;
import dialog.DialogCallback;
import dialog.DialogResult;

public class FeedbackActivity extends StickActionBarActivity {

	/**
	 * The LengthFilter enforces this cap, so the counter, which shows MAX_LENGTH minus the current
	 * length, bottoms out at zero.
	 */
	private static final int MAX_LENGTH = 200;
    /**
     * One threshold shared by the button-enable check, the back-navigation prompt and the submit
     * guard.
     */
    private static final int MIN_LENGTH = 5;
	private EditText inputEditText;
	private TextView countText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("意见反馈");
		showLeftButton(false);
		setRightButtonVisible(true);
		setRightButtonText("确定");
        // Submit starts disabled because the field starts empty; only afterTextChanged enables it
        // later.
        getRightButton().setEnabled(false);
		setContentView(R.layout.feedback_layout);

		inputEditText = (EditText) findViewById(R.id.feedback_input);
		inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_LENGTH) });

		// The counter view also acts as a clear control: tapping it empties the field, which fires
		// afterTextChanged, resets the count to 200 and disables submit again.
		countText = (TextView) findViewById(R.id.feedback_clear);
		countText.setText(String.valueOf(MAX_LENGTH));
		countText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputEditText.setText("");
			}
		});
        
		inputEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				countText.setText(String.valueOf(MAX_LENGTH - s.length()));
                
                // Example: with 4 characters the counter reads 196 and submit stays disabled;
                // typing a fifth character shows 195 and enables it.
                if (s.length() >= MIN_LENGTH) {
                    getRightButton().setEnabled(true);
                } else {
                    getRightButton().setEnabled(false);
                }
			}
		});
	}

    @Override
    protected void onNavigateBack() {
        // Only drafts of MIN_LENGTH or more trigger the prompt; shorter text is dropped by the
        // default back handling without asking.
        if (inputEditText.getText().length() >= MIN_LENGTH) {

            ConfirmDialog.show(this, null, "有内容没有提交，是否提交？", "提交",  new DialogCallback.ConfirmListener<DialogResult>() {

                @Override
                public void onConfirm(DialogResult dialogResult) {
                    // Reuses the normal submit path, so the length check and network call run
                    // exactly as for a button press.
                    onRightButtonClick();
                }

            },"不提交", new DialogCallback.ConfirmListener<DialogResult>() {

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
	protected void onRightButtonClick() {
		// The length check below repeats the button-enable rule because this method is also
		// reached from the back-navigation dialog, not only from an enabled button.
		super.onRightButtonClick();
		String text = inputEditText.getText().toString();
		if (TextUtils.isEmpty(text) || text.length() < MIN_LENGTH) {
			ToastUtils.show("您填写的内容太少");
			return;
		}
		
		// onSendSuccess and onSendFailure are plain helpers on the anonymous listener; success
		// shows a thank-you toast and finishes, failure only shows a toast.
		FeedbackAPI.feedback(text, new BaseAPI.APIRequestListener<BaseData>() {
			
			@Override
			public void onAPIRequestSuccess(BaseData output) {
				onSendSuccess(output);
			}
			
			@Override
			public void onAPIRequestFail(BaseData output, String message) {
				onSendFailure(output, message);
			}
			
			public void onSendSuccess(BaseData output) {
				ToastUtils.show("发送成功，谢谢您的反馈");
				finish();
			}
			
			public void onSendFailure(BaseData output, String message) {
				ToastUtils.show("发送失败，请重新再试");
			}
		});
	}
}
