/*
 * A single-field text editor that another screen opens for a result: start() packs initial
 * content, title, hint, line count and maximum length into the intent, onNewIntent copies those
 * extras into fields, and populateViews applies them to the views. A text watcher then keeps the
 * remaining-character label and the enabled state of the confirm button in step with each edit.
 * Confirming returns the text under CONTENT_KEY with RESULT_OK. Backing out with changed text asks
 * whether to save, and every other exit leaves RESULT_CANCELED.
 */
package com.mellatec.maiqinqin.app.advance;

import android.app.Activity;
import android.content.Intent;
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

import dialog.ConfirmDialog;
import dialog.DialogCallback;
import dialog.DialogResult;

public class InputActivity extends StickActionBarActivity {
	public static final String CONTENT_KEY = "content";
	private static final String TITLE_KEY = "title";
	private static final String HINT_KEY = "hint";
	private static final String LINES_KEY = "lines";
	private static final String MAXCOUNT_KEY = "maxcount";

	private EditText inputView;
	private TextView hintView;
	private TextView clearView;// 显示还可输入多少字

	private String hint;
	private String content;
	private int lines;
	private int maxCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("");
		showLeftButton(false);// 不提供返回
		setRightButtonVisible(true);// 提供确认按钮
		setRightButtonText("确定");
		// The confirm button starts disabled and is enabled only by the text watcher once the
		// trimmed text differs from the initial content.
		getRightButton().setEnabled(false);
		setContentView(R.layout.input_layout);
		inputView = (EditText) findViewById(R.id._input);
		hintView = (TextView) findViewById(R.id._input_hint);
		clearView = (TextView) findViewById(R.id._clear);
		// Runs before the watcher is added below, so the setText(content) in populateViews does
		// not fire afterTextChanged, and the confirm button stays disabled for the untouched
		// initial text.
		onNewIntent(getIntent());
		clearView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inputView.setText("");
			}
		});
		inputView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows how many characters are left, e.g. maxCount 1024 with 10 characters typed
				// shows 1014; the LengthFilter keeps typed input from exceeding maxCount.
				clearView.setText(String.valueOf(maxCount - s.length()));
				// Trims before comparing, so with content "abc" the text "abc " still leaves the
				// button disabled.
				getRightButton().setEnabled(!content.equals(s.toString().trim()));
			}
		});
		// Default result, so leaving by any path other than the confirm button reports a cancel to
		// the caller.
		setResult(RESULT_CANCELED);
	}

	@Override
	protected void onNavigateBack() {
		// Compares the untrimmed text, so any change, including added whitespace, brings up the
		// save prompt.
		if (!content.equals(inputView.getText().toString())) {
			ConfirmDialog.show(this, null, "内容有修改，是否保存？", "保存",
					new DialogCallback.ConfirmListener<DialogResult>() {
						@Override
						public void onConfirm(DialogResult result) {
							// The save choice reuses the confirm path, which sets RESULT_OK with
							// the text and finishes.
							InputActivity.this.onRightButtonClick();
						}
					}, "不保存", new DialogCallback.ConfirmListener<DialogResult>() {
						@Override
						public void onConfirm(DialogResult result) {
							setResult(RESULT_CANCELED);
							InputActivity.this.onBackPressed();
						}
					});
		} else {
			setResult(RESULT_CANCELED);
			super.onNavigateBack();
		}
	}

	@Override
	protected void onRightButtonClick() {
		super.onRightButtonClick();
		// Returns the raw text, without trimming.
		setResult(
				RESULT_OK,
				new Intent().putExtra(CONTENT_KEY, inputView.getText()
						.toString()));
		finish();
	}

	private void populateViews() {
		inputView.setHint(hint);
		hintView.setText(String.format("请不要超过%d字", maxCount));
		clearView.setText(String.valueOf(maxCount - content.length()));
		// Single-line inputs hide the remaining-count label.
		clearView.setVisibility(lines == 1 ? View.GONE : View.VISIBLE);
		inputView.setLines(lines);
		// Replaces any existing filters with a single length cap of maxCount characters.
		inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxCount) });
		inputView.setText(content);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			setTitle(intent.getStringExtra(TITLE_KEY));
			hint = intent.getStringExtra(HINT_KEY);
			lines = intent.getIntExtra(LINES_KEY, 1);
			// Defaults when the caller omits them: 1 line and 1024 characters.
			maxCount = intent.getIntExtra(MAXCOUNT_KEY, 1024);
			content = intent.getStringExtra(CONTENT_KEY);
			// Normalises a missing or empty content extra to "", which the equals checks in the
			// watcher and onNavigateBack call on.
			content = TextUtils.isEmpty(content) ? "" : content;
			populateViews();
		}
	}

	/**
	 * The caller receives the edited text in onActivityResult under CONTENT_KEY when the result is
	 * RESULT_OK for this requestCode.
	 */
	public static void start(Activity activity, int requestCode, String content,
			String title, String hint, int lines, int maxCount) {
		activity.startActivityForResult(
				new Intent(activity, InputActivity.class)
						.putExtra(TITLE_KEY, title).putExtra(HINT_KEY, hint)
						.putExtra(LINES_KEY, lines)
						.putExtra(MAXCOUNT_KEY, maxCount)
						.putExtra(CONTENT_KEY, content), requestCode);
	}

}
