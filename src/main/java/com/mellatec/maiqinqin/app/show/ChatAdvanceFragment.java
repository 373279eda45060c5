/*
 * Shows a panel of entry blocks for one KTV room and turns taps on them into activity launches.
 * The room is read from the fragment arguments when the view is built. A single click handler
 * routes each block by its view id once the login check passes.
 */
package com.mellatec.maiqinqin.app.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.advance.ApplyShowActivity;
import com.mellatec.maiqinqin.app.advance.CustomiseMVActivity;
import com.mellatec.maiqinqin.app.advance.OrderSongActivity;
import com.mellatec.maiqinqin.app.lottery.LotteryEntryActivity;
import app.input.UserSession;
import com.mellatec.maiqinqin.app.wish.WishEntryActivity;
import com.mellatec.maiqinqin.core.api.data.KTVInfo;

/**
 * Five entry blocks; every click needs a logged-in user, and three of the targets also get this
 * room's id.
 */
public class ChatAdvanceFragment extends Fragment implements View.OnClickListener {
	/**
	 * The room whose id is handed to the launched screens. onClick reads it, so it must be set
	 * before any block is tapped.
	 */
	private KTVInfo ktvInfo;
	private View customiseMvBlock;
	private View applyShowBlock;
	private View wishBlock;
	private View prizeBlock;
	private View orderSongBlock;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.chat_advance, null, false);
		customiseMvBlock = view.findViewById(R.id.adv_customise_mv_block);
		applyShowBlock = view.findViewById(R.id.adv_apply_show_block);
		wishBlock = view.findViewById(R.id.adv_wish_block);
		prizeBlock = view.findViewById(R.id.adv_prize_block);
		orderSongBlock = view.findViewById(R.id.adv_order_song_block);
		
		customiseMvBlock.setOnClickListener(this);
		applyShowBlock.setOnClickListener(this);
		wishBlock.setOnClickListener(this);
		prizeBlock.setOnClickListener(this);
		orderSongBlock.setOnClickListener(this);
		// This runs after the listeners are attached and replaces any value passed to setKtvInfo
		// earlier. A setKtvInfo call therefore only lasts if it is made after the view is created.
		ktvInfo = ((KTVInfo) getArguments().getSerializable("ktv_info"));
		return view;
	}



	public void setKtvInfo(KTVInfo ktvInfo) {
		this.ktvInfo = ktvInfo;
	}



	@Override
	public void onClick(View v) {
		// When this returns false, no screen is started and the tap has no further effect.
		if(UserSession.getInstance().checkLoginOrPrompt(getActivity())){
			int id = v.getId();
			if(R.id.adv_customise_mv_block == id){
				// The MV, show-apply and order-song screens receive the room id as "ktv_id"; the wish and
				// lottery screens get no extras.
				startActivity(new Intent(getActivity(), CustomiseMVActivity.class).putExtra("ktv_id",String.valueOf(ktvInfo.getId())));
			}else if(R.id.adv_apply_show_block == id){
				startActivity(new Intent(getActivity(), ApplyShowActivity.class).putExtra("ktv_id",String.valueOf(ktvInfo.getId())));
			}else if(R.id.adv_order_song_block == id){
				startActivity(new Intent(getActivity(), OrderSongActivity.class).putExtra("ktv_id",String.valueOf(ktvInfo.getId())));
			}else if(R.id.adv_wish_block == id){
				startActivity(new Intent(getActivity(), WishEntryActivity.class));
			}else if(R.id.adv_prize_block == id){
				startActivity(new Intent(getActivity(), LotteryEntryActivity.class));
			}
		}
	}
}
