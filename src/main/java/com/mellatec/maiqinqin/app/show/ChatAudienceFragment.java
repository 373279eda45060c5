/*
 * Shows the audience of a KTV room as a list in which at most one row at a time is expanded into
 * an action panel. The host pushes state in through setters: setAudiences, setShowerUserId,
 * setSelectedUserId and setHeatValue store their value and redraw only if the adapter exists, so
 * values given earlier are picked up once onCreateView builds the adapter. Rows are rendered from
 * that shared state. Gift, chat and forbid actions go out through AudienceActionListener, while
 * profile, kick-out, report and check-in are handled in this fragment.
 */
package com.mellatec.maiqinqin.app.show;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.advance.CheckinActivity;
import com.mellatec.maiqinqin.app.advance.ReportWarnActivity;
import app.input.UserSession;
import adapter.BaseListAdapter;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.common.view.RoundRectImageView;
import com.mellatec.maiqinqin.core.api.api.AdvanceAPI;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.CheckInInfo;
import com.mellatec.maiqinqin.core.api.data.KTVAudienceInfo;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.LogUtils;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import java.util.List;

public class ChatAudienceFragment extends Fragment {
	/**
	 * Upper bound for the check-in entry, which shows only when 0 < heatValue < 200. For example,
	 * 150 shows it, while 0 or 200 hide it.
	 */
	private static final int CHECK_IN_LIMIT = 200;
	private AudienceListAdapter adapter;
	private ListView audienceList;
	private View footerView;
	private View historyEntry;
	private TextView totalView;
	private int ktvId;
	private String showerUserId;
	/**
	 * User id of the one expanded row. It starts as "" so that no row is expanded.
	 */
	private String selectedUserId = "";
	/**
	 * Kept so that data supplied before the view exists can be handed to the adapter in
	 * onCreateView.
	 */
	private List<KTVAudienceInfo> audiences;
	/**
	 * Set by setHeatValue and read only by bindView for the check-in entry rule.
	 */
	private float heatValue;
	private AudienceActionListener actionListener;
	/**
	 * Lets the host handle gift, chat and forbid for a row. The row listeners call it only when a
	 * listener has been set.
	 */
	public interface AudienceActionListener{
		void onGift(KTVAudienceInfo audience);
		void onChat(KTVAudienceInfo audience);
		void onForbid(KTVAudienceInfo audience);
	}
	/**
	 * Reads the fragment's shared fields (showerUserId, selectedUserId, heatValue, actionListener)
	 * each time a row is bound. Changing any of them only shows after notifyDataSetChanged.
	 */
	class AudienceListAdapter extends BaseListAdapter<KTVAudienceInfo>{

		public AudienceListAdapter(Context context) {
			super(context);
		}

		@Override
		protected View createView(LayoutInflater inflater, ViewGroup parent) {
			View itemView = inflater.inflate(R.layout.audience_list_item_layout, null);
			AudienceViewHolder holder = new AudienceViewHolder(itemView);
			// The holder is kept in the view's tag so that bindView can reuse recycled rows
			// without calling findViewById again.
			itemView.setTag(holder);
			return itemView;
		}

		@Override
		protected void bindView(View item, final KTVAudienceInfo audience, final int position, ViewGroup parent) {
			final AudienceViewHolder holder = (AudienceViewHolder) item.getTag();
			ImageLoader.display(holder.avatarView, audience.getAvatar(), 
					holder.avatarView.getWidth(), 
					holder.avatarView.getHeight(),
					R.drawable.icon_default_avatar);
			// isLoggedIn is checked first, so getUserInfo is reached only for a logged-in user.
			// The current user's own row gets an orange border and no expand arrow.
			if(UserSession.getInstance().isLoggedIn() && 
					audience.getUserId().equals(UserSession.getInstance().getUserInfo().getUserId())){
				holder.avatarView.setBorderColor(0xFFFF801A);
				holder.expandArrow.setVisibility(View.INVISIBLE);
				holder.checkInEntry.setVisibility(View.VISIBLE);
			}else{
				holder.avatarView.setBorderColor(0x8F000000);
				holder.expandArrow.setVisibility(View.VISIBLE);
				holder.checkInEntry.setVisibility(View.INVISIBLE);
			}
			holder.nameText.setText(audience.getNickName());
			// Gender 1 shows the male icon; any other value shows the female one.
			holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, audience.getGender() == 1 ? R.drawable.state_male : R.drawable.state_female, 0);
			// Only the shower's row shows the mark and the bottom line.
			boolean isShower = audience.getUserId().equals(showerUserId);
			holder.showerMark.setVisibility(isShower ? View.VISIBLE : View.GONE);
			holder.bottomLine.setVisibility(isShower ? View.VISIBLE : View.GONE);
			// Joins only the non-empty parts. For example, room "A1" with 2 men, 0 women and
			// accept 1 gives "A1包房 2男欢迎蹭唱", while accept 0 adds nothing.
			String checkInInfoText = (TextUtils.isEmpty(audience.getRoomName()) ? "" : (audience.getRoomName() + "包房 "))
					+ (audience.getMaleCount() == 0 ? "" : (audience.getMaleCount() + "男"))
					+ (audience.getFemaleCount() == 0 ? "" : (audience.getFemaleCount() + "女 "))
					+ (audience.getAccept() == 0 ? "" : (audience.getAccept() == 1 ? "欢迎蹭唱" : "不欢迎蹭唱"));
			holder.checkInInfo.setText(checkInInfoText);
			holder.labelText.setText(TextUtils.isEmpty(audience.getLabel()) ? "正在思考一个伟大的签名..." : audience.getLabel());
			// Backgrounds alternate by position: even rows are dark and odd rows are light.
			holder.infoPanel.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_list_item_dark : R.drawable.bg_list_item_light);
			// Only the row whose user id equals selectedUserId shows the option panel. Its click
			// listeners are attached again on every bind of that row.
			if(selectedUserId.equals(audience.getUserId())){
				holder.optionPanel.setVisibility(View.VISIBLE);
				// The forbid and kick-out entries appear only for users whose userType is above 0.
				boolean isAdmin = UserSession.getInstance().getUserInfo().getUserType() > 0;
				holder.forbidEntry.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
				holder.kickOutEntry.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
				holder.profileEntry.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						UserInfoActivity.openUserInfo(getActivity(), audience.getUserId());
					}
				});
				holder.giftEntry.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(actionListener != null){
							actionListener.onGift(audience);
						}
					}
				});
				holder.chatEntry.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(actionListener != null){
							actionListener.onChat(audience);
						}
					}
				});
				holder.forbidEntry.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(actionListener != null){
							actionListener.onForbid(audience);
						}
					}
				});
				holder.kickOutEntry.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Kick-out goes straight to the server from the adapter, not through
						// actionListener.
						kickOut(audience);
					}
				});
				holder.reportEntry.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), ReportWarnActivity.class)
										.putExtra("userid", audience.getUserId())
										.putExtra("ktv_id", ktvId));
					}
				});
			}else{
				holder.optionPanel.setVisibility(View.GONE);
			}
			// Needs login. On the user's own row, a tap opens the profile; on any other row, it
			// toggles that row as the single expanded one.
			holder.infoPanel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(UserSession.getInstance().checkLoginOrPrompt(getActivity())){
						if(UserSession.getInstance().getUserInfo().getUserId().equals(audience.getUserId())){
							UserInfoActivity.openUserInfo(getActivity(), audience.getUserId());
						}else{
							// Expanding replaces selectedUserId, so a row expanded earlier
							// collapses on the redraw. The list then scrolls to this position.
							if(holder.optionPanel.getVisibility() == View.GONE){
								selectedUserId = TextUtils.isEmpty(audience.getUserId()) ? "" : audience.getUserId();
								notifyDataSetChanged();
								audienceList.smoothScrollToPosition(position);
							}else{
								selectedUserId = "";
								notifyDataSetChanged();
							}
						}
					}
				}
			});
			// This runs after the own-row branch above, so the heat rule sets the final visibility
			// of the check-in entry in every row.
			holder.checkInEntry.setVisibility(heatValue >= CHECK_IN_LIMIT || heatValue <= 0 ? View.GONE : View.VISIBLE);
			holder.checkInEntry.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Copies the row's room and party details into a CheckInInfo, which goes to
					// CheckinActivity together with the user id.
					CheckInInfo info = new CheckInInfo();
					info.setAccept(audience.getAccept());
					info.setFemaleCount(audience.getFemaleCount());
					info.setMaleCount(audience.getMaleCount());
					info.setRoomId(audience.getRoomId());
					info.setRoomName(audience.getRoomName());
					info.setGender(audience.getGender());
					info.setNickName(audience.getNickName());
					info.setUserId(audience.getUserId());
					info.setSignTime(audience.getSignTime());
					startActivity(new Intent(getActivity(), CheckinActivity.class)
									.putExtra("check_in_info", info)
									.putExtra("userid", audience.getUserId()));
				}
			});
		}
		/**
		 * Requests a kick of this user from the row's room. Success shows nothing; failure toasts
		 * the server message, or a fallback text when no error entity came back.
		 */
		private void kickOut(KTVAudienceInfo audience) {
			AdvanceAPI.kick(audience.getRoomId(), audience.getUserId(), new BaseAPI.APIRequestListener() {
				
				@Override
				public void onAPIRequestSuccess(Object resultValue) {
					onKickSuccess((BaseData) resultValue);
				}
				
				@Override
				public void onAPIRequestFail(Object errEntity, String errMsg) {
					onKickFail((BaseData) errEntity, errMsg);
				}
				@SuppressWarnings("unused")
				public void onKickSuccess(BaseData result){
					
				}
				@SuppressWarnings("unused")
				public void onKickFail(BaseData errEntity, String errMsg){
					if(errEntity != null){
						ToastUtils.show(errEntity.getMessage());
					}else{
						ToastUtils.show("踢出失败");
					}
				}
			});
		}
		class AudienceViewHolder{
			private RoundRectImageView avatarView;
			private TextView nameText;
			private TextView labelText;
			private ImageView showerMark;
			private ImageView expandArrow;
			private TextView checkInEntry;
			private TextView checkInInfo;
			private View profileEntry;
			private View giftEntry;
			private View chatEntry;
			private View forbidEntry;
			private View kickOutEntry;
			private View reportEntry;
			private View infoPanel;
			private View optionPanel;
			private View bottomLine;
			public AudienceViewHolder(View root){
				this.avatarView = (RoundRectImageView) root.findViewById(R.id.audience_avatar);
				this.nameText = (TextView) root.findViewById(R.id.audience_name);
				this.labelText = (TextView) root.findViewById(R.id.audience_label);
				this.showerMark = (ImageView) root.findViewById(R.id.shower_mark);
				this.expandArrow = (ImageView) root.findViewById(R.id.right_expend);
				this.checkInEntry = (TextView) root.findViewById(R.id.check_in_entry);
				this.checkInInfo = (TextView) root.findViewById(R.id.check_in_info);
				this.profileEntry = root.findViewById(R.id.aud_profile);
				this.giftEntry = root.findViewById(R.id.aud_gift);
				this.chatEntry = root.findViewById(R.id.aud_chat);
				this.forbidEntry = root.findViewById(R.id.aud_forbid);
				this.kickOutEntry = root.findViewById(R.id.aud_kickout);
				this.reportEntry = root.findViewById(R.id.aud_report);
				this.infoPanel = root.findViewById(R.id.audience_info_panel);
				this.optionPanel = root.findViewById(R.id.audience_option);
				this.bottomLine = root.findViewById(R.id.bottom_line);
			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments are optional. Without them, ktvId stays 0 unless setKtvId is called.
		Bundle args = getArguments();
		if(args != null){
			ktvId = args.getInt("ktv_id");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.audience_layout, null, false);
		LogUtils.d("ChatAudienceFragment", "onCreateView");
		// The footer holds the history entry and the audience total. It is added before
		// setAdapter, the order that older Android ListView versions require.
		footerView = inflater.inflate(R.layout.chat_audience_bottom, null, false);
		historyEntry = footerView.findViewById(R.id.audience_history_entry);
		totalView = (TextView) footerView.findViewById(R.id.audience_total);
		totalView.setText("");
		audienceList = (ListView) contentView.findViewById(R.id.audience_list);
		audienceList.addFooterView(footerView);
		adapter = new AudienceListAdapter(getActivity());
		audienceList.setAdapter(adapter);
		// Applies audiences that were received before the view existed.
		if(audiences != null){
			adapter.setData(audiences);
		}
		audienceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		historyEntry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the audience history for this fragment's ktvId.
				AudienceHistoryActivity.launch(getActivity(), ktvId);
			}
		});
		return contentView;
	}
	
	public void setKtvId(int ktvId) {
		this.ktvId = ktvId;
	}

	public void setHeatValue(float heatValue) {
		this.heatValue = heatValue;
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	public void setShowerUserId(String showerUserId) {
		this.showerUserId = showerUserId;
		refresh();
	}
	public void setSelectedUserId(String selectedUserId) {
		this.selectedUserId = selectedUserId;
		refresh();
	}
	/**
	 * The count is shown only if the footer exists and is not stored, so a call made before
	 * onCreateView has no effect.
	 */
	public void setAudienceCount(int count) {
		if(totalView != null){
			totalView.setText(String.format("游客数量:%d", count));
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Stores the list even without an adapter so that onCreateView can apply it later.
	 */
	public void setAudiences(List<KTVAudienceInfo> data) {
		audiences = data;
		if(adapter != null){
			adapter.setData(audiences);
		}
	}

	public void refresh() {
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	public void setActionListener(AudienceActionListener actionListener) {
		this.actionListener = actionListener;
	}
}
