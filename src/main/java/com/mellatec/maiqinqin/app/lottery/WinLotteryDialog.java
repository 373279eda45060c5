package com.mellatec.maiqinqin.app.lottery;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;

/**
 * These fields are assigned by createContentView during the base constructor. They must stay
 * without initializers, or they would be reset to null once super() returns.
 */
public class WinLotteryDialog extends BaseLotteryDialog {
	private ImageView lotteryIcon;
	private TextView winTip;
	private ImageView winShare;

	public WinLotteryDialog(Context context) {
		super(context);
	}

	@Override
	protected View createContentView() {
		View rootView = getLayoutInflater().inflate(R.layout.win_lottery_dialog, null, false);
		lotteryIcon = (ImageView) rootView.findViewById(R.id.lottery_icon);
		winTip = (TextView) rootView.findViewById(R.id.win_tip);
		winShare = (ImageView) rootView.findViewById(R.id.win_share);
		
		return rootView;
	}

	/**
	 * Non-null right after construction, because the base constructor has already built the
	 * content.
	 */
	public ImageView getLotteryIcon() {
		return lotteryIcon;
	}

	public TextView getWinTip() {
		return winTip;
	}

	public ImageView getWinShare() {
		return winShare;
	}
}
