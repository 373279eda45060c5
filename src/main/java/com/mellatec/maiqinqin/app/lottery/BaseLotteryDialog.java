package com.mellatec.maiqinqin.app.lottery;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mellatec.maiqinqin.R;

/**
 * Dialog shell with a close button and a content slot. Subclasses supply the body through
 * createContentView, which runs from this constructor.
 */
public abstract class BaseLotteryDialog extends Dialog {

	private ViewGroup contentContainer;
	private ImageView closeButton;

	public BaseLotteryDialog(Context context) {
		super(context, R.style.Theme_Dialog_Waiting);

		setCanceledOnTouchOutside(true);

		View rootView = getLayoutInflater().inflate(
				R.layout.base_lottery_dialog_layout, null, false);

		contentContainer = (ViewGroup) rootView.findViewById(R.id.content);
		closeButton = (ImageView) rootView
				.findViewById(R.id.lottery_dialog_close);

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(rootView);

		// createContentView runs here, before any subclass field initializers. Subclass fields set
		// inside it must have no initializers, or those initializers would overwrite the values
		// afterwards.
		contentContainer.addView(createContentView());

	}

	protected abstract View createContentView();

}
