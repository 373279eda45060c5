/*
 * Combines a text box, a send button, an emoticon toggle, an optional more button and an
 * EmoticonsLayout bound to the same EditText into one comment bar. The toggle and touches on the
 * text box switch between the emoticon panel and the soft keyboard. Send trims the text, drops an
 * optional leading prefix and passes the rest to SendListener. A TextWatcher removes what is left
 * of that prefix the first time the user edits inside it, then forgets the prefix.
 */
package com.mellatec.maiqinqin.common.emoji;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;
import app.input.UserSession;

public class EmoticonsWithInputLayout extends LinearLayout {

	private static final int MIN_DELAY = 200;

	private EmoticonsLayout emoticonsLayout;
	private View sendLayout;
	private EditText inputEdit;
	private ImageView emoticonButton;
	private ImageView moreButton;
	private InputMethodManager inputMethodManager;
	private SendListener sendListener;
	private View sendText;
	private View bottomLayout;
	/**
	 * Set true only at init and by setInputEnabled. The panel toggle, a touch on the text box and
	 * hideEmoticons set it false.
	 */
	private boolean inputEnabled;
	private boolean emoticonsShown;
	private View overlay;
	private long lastTouchTime = 0;
	private String prefix;

	public EmoticonsWithInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmoticonsWithInputLayout(Context context) {
		this(context, null);
	}

	/**
	 * 设置编辑框的背景颜色
	 */
	public void setBottomColor(int color) {
		bottomLayout.setBackgroundColor(color);
	}
	
	/**
	 * 设置发送监听
	 */
	public void setSendListener(SendListener listener) {
		sendListener = listener;
	}

	/**
	 * 初始化
	 */
	private void init() {
		inputEnabled = true;
		inputMethodManager = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.emoticon_with_input, this, true);
		sendLayout = view.findViewById(R.id.layout_send);
		sendText = view.findViewById(R.id.tv_send);
		bottomLayout = view.findViewById(R.id.layout_bottom);
		setSendEnabled(true);
		inputEdit = (EditText) view.findViewById(R.id.et_comment);
		emoticonButton = (ImageView) view.findViewById(R.id.btn_emoctions);
		moreButton = (ImageView) view.findViewById(R.id.btn_more);
		emoticonsLayout = (EmoticonsLayout) view
				.findViewById(R.id.emot_icon_layout);
		emoticonsLayout.setVisibility(View.GONE);
		emoticonsLayout.setEditText(inputEdit);
		sendLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes as many leading characters as the prefix has. Prefix "Re:" with text
				// "Re:hi" gives "hi", and text no longer than the prefix gives empty.
				String text = inputEdit.getText().toString().trim();
				if(!TextUtils.isEmpty(getPrefix()) && !TextUtils.isEmpty(text)) {
					text = text.length() > getPrefix().length() ? text.substring(getPrefix().length()) : "";
				}
				int length = text != null ? text.length() : 0; 
				// Empty or prefix-only input shows a prompt and is not sent.
				if (length == 0) {
					ToastUtils.show("请输入有效内容");
					return;
				}
				setSendEnabled(true);

				if (sendListener != null) {
					sendListener.onSend(text);
				}
			}
		});
		emoticonButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				inputEnabled = false;

				if (emoticonsLayout.getVisibility() == View.GONE) {
					emoticonsLayout.setVisibility(View.VISIBLE);
					// Hides the keyboard while the panel shows; hiding the panel refocuses the
					// text box instead.
					inputMethodManager.hideSoftInputFromWindow(
							inputEdit.getWindowToken(), 0);
					if (!emoticonsShown) {
						emoticonsShown = true;
					}
				} else {
					emoticonsLayout.setVisibility(View.GONE);
					emoticonsShown = false;
					inputEdit.requestFocus();
				}
				
				if(overlay != null) {
					overlay.setVisibility(View.VISIBLE);
				}
			}
		});

		inputEdit.addTextChangedListener(textWatcher);
		inputEdit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				inputEnabled = false;
				emoticonsLayout.setVisibility(View.GONE);
				if(overlay != null) {
					overlay.setVisibility(View.VISIBLE);
				}
				long touchTime =  System.currentTimeMillis();
				// Runs the login check at most once per second of touches. Returning false lets
				// the EditText still take focus and place the cursor.
				if(touchTime - lastTouchTime  > 1000) {
					UserSession.getInstance().checkLoginOrPrompt(getContext());
					lastTouchTime = System.currentTimeMillis();
				}
				return false;
			}
		});
	}

	public void setMoreButtonVisible(boolean visible) {
		moreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setOnMoreClickListener(View.OnClickListener listener) {
		moreButton.setOnClickListener(listener);
	}
	
	public void setHint(CharSequence hint) {
		inputEdit.setHint(hint);
	}

	public void requestInput(CharSequence hint) {
		inputEdit.setHint(hint);

		// Waits 400 ms, then focuses the text box and forces the keyboard open.
		inputEdit.postDelayed(new Runnable() {

			@Override
			public void run() {
				inputEdit.requestFocus();
				inputMethodManager.toggleSoftInput(
						InputMethodManager.SHOW_FORCED, 0);
			}
		}, 400);

	}

	public boolean isInputEnabled() {
		return inputEnabled;
	}

	public void setInputEnabled(boolean inputEnabled) {
		this.inputEnabled = inputEnabled;
	}

	// 编辑到前缀时，把残留的前缀一并删除
	private TextWatcher textWatcher = new TextWatcher() {

		private int deleteLength;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Acts only when the edit starts inside the prefix. With prefix "Re:", deleting index
			// 2 gives 2 + 1 >= 3, so deleteLength is 2 and "Re" goes too. Deleting index 1 gives 1
			// + 1 < 3, so deleteLength is 3 - 1 + 0 = 2, which removes "R:".
			if (!TextUtils.isEmpty(prefix) && s.toString().contains(prefix)
					&& start < prefix.length()) {
				if (start + count >= prefix.length()) {
					deleteLength = start;
				} else {
					deleteLength = prefix.length() - count + after;
				}
				// Cleared so the prefix is handled only once. The watcher's own delete in
				// afterTextChanged then finds no prefix and leaves the text alone.
				prefix = null;
			} else {
				deleteLength = 0;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				if (deleteLength > 0) {
					s.delete(0, deleteLength);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	public void reset() {
		// Clearing text that contains the prefix starts at 0, so deleteLength becomes 0 and
		// nothing extra is removed before the prefix is dropped below.
		inputEdit.setText("");
		setSendEnabled(true);
		hideInput();
		prefix = null;
	}

	public void setHintText(CharSequence hint) {
		inputEdit.setHint(hint);
	}

	public void hideInput() {
		inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
				0);
		emoticonsLayout.setVisibility(View.GONE);
	}

	public void setSendEnabled(boolean enabled) {
		sendLayout.setEnabled(enabled);
	}

	public void handleBack() {
		if (emoticonsLayout.getVisibility() == View.VISIBLE) {
			inputEdit.clearFocus();
		}

		// Casts the text box's context to Activity, so this bar must sit in an Activity window.
		if (((Activity) inputEdit.getContext()).getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
				&& overlay != null) {
			overlay.setVisibility(View.VISIBLE);
		}
	}

	public void setPanelVisibility(int visibility) {
		emoticonsLayout.setVisibility(visibility);
		if (overlay != null)
			overlay.setVisibility(visibility);
	}

	/**
	 * Always hides the keyboard and clears inputEnabled. Returns true only if the panel was open
	 * and is now closed.
	 */
	public boolean hideEmoticons() {
		boolean hidden = false;
		inputEnabled = false;
		inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		if (emoticonsLayout.getVisibility() == View.VISIBLE) {
			emoticonsShown = false;
			emoticonsLayout.setVisibility(View.GONE);
			hidden = true;
		} 
		
		return hidden;
	}
	
	public interface SendListener {
		public void onSend(String content);
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
