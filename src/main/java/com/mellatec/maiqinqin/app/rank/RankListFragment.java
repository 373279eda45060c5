/*
 * Binds RankInfo rows for every rank tab and opens the matching screens on taps: a row tap opens
 * the user's profile, and a tap on the shop text opens that KTV room. loadData is empty, so
 * subclasses can call super and then issue their own request.
 */
package com.mellatec.maiqinqin.app.rank;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.show.KTVRoomActivity;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.core.api.data.KTVInfo;
import com.mellatec.maiqinqin.core.api.data.RankInfo;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.ListPositionUtils;

public class RankListFragment extends BaseSubRankFragment<RankInfo> {
	public RankListFragment() {

	}
	
	@Override
	public void loadData() {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// The list's position counts header views; this maps it to an adapter index, and a
		// negative result is ignored.
		int validPosition = ListPositionUtils.getDataPosition(listView.getHeaderViewsCount(), 
				position, adapter.getCount());
		if (validPosition >= 0) {
			RankInfo info = adapter.getItem(validPosition);
			UserInfoActivity.openUserInfo(getActivity(), info.getUserId());
		}
	}

	@Override
	public void bindItem(RankItemHolder itemHolder, final RankInfo data, int position, ViewGroup parent) {
		// Rank cell by position: 0 shows the icon_no1 drawable with no text; 1 and 2 show "2" and
		// "3" in the first color; 3 onward show position+1 in the second color. The drawable is
		// cleared explicitly because row views are reused.
		if (position == 0) {
			itemHolder.rankIndex.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_no1, 0, 0, 0);
			itemHolder.rankIndex.setText("");
		} else {
			itemHolder.rankIndex.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			itemHolder.rankIndex.setText(String.valueOf(position + 1));
			if (position <= 2) {
				itemHolder.rankIndex.setTextColor(0xffff801a);
			} else {
				itemHolder.rankIndex.setTextColor(0xff979797);
			}
		}
		
		// A KTV id above 0 shows both the online icon and the shop text; 0 or less hides both.
		itemHolder.userOnlineIcon.setVisibility(data.getKTVId() > 0 ? View.VISIBLE : View.GONE);
		int width = (int)getResources().getDimension(R.dimen.rank_avatar_width);
		// Height reuses the width dimension, so the avatar is requested square.
		int height = (int)getResources().getDimension(R.dimen.rank_avatar_width);
		ImageLoader.display(itemHolder.userAvatar, data.getAvatar(), width, height, R.drawable.icon_message_avatar_default);
		itemHolder.userNickname.setText(data.getNickName());
		itemHolder.userShop.setVisibility(data.getKTVId() > 0 ? View.VISIBLE : View.GONE);
		itemHolder.userShop.setText(data.getShop());
		itemHolder.userLabel.setText(TextUtils.isEmpty(data.getLabel()) ? getString(R.string.user_label_default) : data.getLabel());
		// Gender 1 gets the male icon; any other value gets the female one.
		boolean isMale = data.getGender() == 1;
		itemHolder.userNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, isMale ? R.drawable.state_male : R.drawable.state_female, 0);
		
		// Rebound on every bind so a reused row opens the room of its current data; the room
		// receives a KTVInfo holding only id and name.
		itemHolder.userShop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				KTVInfo ktvInfo = new KTVInfo();
				ktvInfo.setId(data.getKTVId());
				ktvInfo.setName(data.getShop());
				startActivity(new Intent(getActivity(), KTVRoomActivity.class).putExtra("ktv_info", ktvInfo));
			}
		});
	}
}
