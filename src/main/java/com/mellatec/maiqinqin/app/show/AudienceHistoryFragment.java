/*
 * Shows a paged list of the audience history for one KTV id, with a footer that loads the next
 * page or retries, and a pull refresh that starts again from the first page. Subclasses override
 * loadAudiences. They call super first, which marks the footer started, then send the request and
 * route its outcome to onHistorySuccess or onHistoryFailed. The shared offsetId field is the
 * paging cursor: 0 asks for the first page, and each success replaces it with the server's next
 * offset. Rows show avatar, name, gender icon, label and a follow toggle driven by FollowManager.
 */
package com.mellatec.maiqinqin.app.show;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.common.view.FooterView;
import com.mellatec.maiqinqin.common.view.RoundRectImageView;
import com.mellatec.maiqinqin.core.api.data.AudienceHistoryResult;
import com.mellatec.maiqinqin.core.api.data.KTVAudienceInfo;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.ListPositionUtils;
import adapter.BaseListAdapter;
import dialog.ConfirmDialog;
import app.follow.FollowManager;
import refresh.RefreshHelper;
import app.input.UserSession;
import app.common.TaskState;

import java.util.ArrayList;
import java.util.List;

public abstract class AudienceHistoryFragment extends Fragment {
	private ListView listView;
	private FooterView footer;

	private RefreshHelper refreshHelper;

	/**
	 * Read from the "ktv_id" argument; stays 0 when the fragment has no arguments.
	 */
	private int ktvId;
	private int offsetId;
	/**
	 * Held by the fragment rather than by its view, so a recreated view can rebind these rows
	 * without a new request.
	 */
	private List<KTVAudienceInfo> audiences = new ArrayList<KTVAudienceInfo>();

	private AudienceAdapter audienceAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle argBundle = getArguments();
		if (argBundle != null) {
			ktvId = argBundle.getInt("ktv_id");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.audience_history_list_layout, null,
				false);
		listView = (ListView) v.findViewById(R.id.audience_history_listview);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The list position counts header rows and the footer; the helper maps it to an
				// adapter index and returns a negative value for rows that are not data, such as
				// the footer.
				int pos = ListPositionUtils.getDataPosition(
						listView.getHeaderViewsCount(), position,
						audienceAdapter.getCount());
				if (pos >= 0) {
					KTVAudienceInfo aud = (KTVAudienceInfo) audienceAdapter.getItem(pos);
					UserInfoActivity.openUserInfo(getActivity(), aud.getUserId());
				}

			}

		});

		footer = new FooterView(inflater, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the current cursor, so after a success this fetches the next page and after
				// a failure it asks again for the same page.
				loadAudiences(ktvId, offsetId);
			}
		});
		footer.setState(TaskState.IDLE);

		// Added before setAdapter, which older ListView versions require for footers.
		listView.addFooterView(footer.getView());

		audienceAdapter = new AudienceAdapter(getActivity());
		listView.setAdapter(audienceAdapter);

		// Refresh.
		refreshHelper = new RefreshHelper(getActivity(),
				new RefreshHelper.RefreshCallback() {

					@Override
					public void onRefresh() {
						// Resetting the cursor makes onHistorySuccess clear the old rows before
						// adding the fresh first page.
						offsetId = 0;
						refreshHelper.showLoading(null);
						loadAudiences(ktvId, offsetId);
					}

				}, (ViewGroup) v);

		// An empty list means no page has arrived yet; otherwise the kept rows are shown without
		// reloading.
		if (audiences.isEmpty()) {
			offsetId = 0;
			refreshHelper.showLoading(null);
			loadAudiences(ktvId, offsetId);
		} else {
			refreshHelper.finishRefresh();
			audienceAdapter.setData(audiences);
		}

		return v;
	}

	/**
	 * 加载看客列表
	 */
	public void loadAudiences(final int ktvId, final int offsetId) {
		footer.setState(TaskState.STARTED);
	}

	protected void onHistorySuccess(AudienceHistoryResult result) {

		// Tests the field, not the request argument. For example, after a refresh offsetId is 0,
		// so a page of 20 items replaces the list instead of being appended.
		if (offsetId == 0) {
			audiences.clear();
			if (audienceAdapter != null) {
				audienceAdapter.setData(audiences);
			}
		}

		// The server's next cursor; a value of 0 or below means there are no more pages.
		offsetId = result.getExtra().getOffsetId();

		AudienceHistoryResult.AudienceHistoryInfo info = result.getAudienceHistoryInfo();

		if (info != null) {
			List<KTVAudienceInfo> list = info.getKTVAudienceInfos();
			// A non-empty page leaves the footer ready for more; an empty page marks the list
			// complete.
			if (list != null && list.size() > 0) {
				footer.setState(TaskState.SUCCESSFUL);
				audiences.addAll(list);
				if (audienceAdapter != null) {
					audienceAdapter.setData(audiences);
				}
			} else {
				footer.setState(TaskState.COMPLETE);
			}
		}

		if (refreshHelper != null) {
			refreshHelper.finishRefresh();
		}
		// Checked after the cursor update, so a last page that still has items also ends as
		// COMPLETE, overriding the SUCCESSFUL set above.
		if (offsetId <= 0) {
			// 加载完毕
			if (footer != null) {
				footer.setState(TaskState.COMPLETE);
			}
		}
	}

	protected void onHistoryFailed(AudienceHistoryResult result) {
		// The cursor is left unchanged, so a footer tap retries the same page.
		footer.setState(TaskState.FAILED);

		if (refreshHelper != null) {
			// With no rows to show, the full-screen error replaces the list; otherwise the loaded
			// rows stay and only the refresh indicator stops.
			if (audiences.isEmpty()) {
				refreshHelper.showError(null);
			} else {
				refreshHelper.finishRefresh();
			}
		}
	}

	/**
	 * Binds each KTVAudienceInfo into a recycled row whose view lookups are cached in a ViewHolder
	 * tag set by createView.
	 */
	class AudienceAdapter extends BaseListAdapter<KTVAudienceInfo> {

		public AudienceAdapter(Context context) {
			super(context);
		}

		@Override
		protected View createView(LayoutInflater inflater, ViewGroup parent) {
			View view = inflater.inflate(R.layout.audience_history_list_item,
					null);
			view.setTag(new ViewHolder(view));
			return view;
		}

		@Override
		protected void bindView(View view, final KTVAudienceInfo audience,
				int position, ViewGroup parent) {
			final ViewHolder holder = (ViewHolder) view.getTag();
			// Passes the avatar view's current size, which is 0 before the view has been laid out.
			ImageLoader.display(holder.avatarView, audience.getAvatar(),
					holder.avatarView.getWidth(), holder.avatarView.getHeight(), R.drawable.icon_default_avatar);
			holder.nameView.setText(audience.getNickName());
			// Gender 1 gets the male icon; any other value gets the female icon.
			holder.nameView.setCompoundDrawablesWithIntrinsicBounds(
					0,
					0,
					audience.getGender() == 1 ? R.drawable.state_male
							: R.drawable.state_female, 0);

			holder.labelView
					.setText(TextUtils.isEmpty(audience.getLabel()) ? "正在思考一个伟大的签名..."
							: audience.getLabel());

			// Alternates light and dark backgrounds by even and odd position.
			holder.itemView
					.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_list_item_light
							: R.drawable.bg_list_item_dark);
			
			// Follow status
			FollowManager.getInstance().checkFollowing(audience.getUserId(), new FollowManager.FollowCallback() {
				@Override
				public void onResult(boolean followed) {
					// A followed user shows the mutual label and icon when isFriend is true,
					// otherwise the one-way followed label; an unfollowed user shows the
					// add-follow label.
					if (followed) {
						holder.followView.setText(audience.isFriend() ? "互相关注" : "已关注");
						holder.followView.setCompoundDrawablesWithIntrinsicBounds(audience.isFriend() ? R.drawable.state_xfollowed : R.drawable.state_followed, 0, 0, 0);
					} else {
						holder.followView.setText("加关注");
						holder.followView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.state_unfollowed, 0, 0, 0);
					}
				}
				
			});
			
			// 系统自动移除自己的关注按钮
			boolean showFollow = UserSession.getInstance().isLoggedIn() &&
					UserSession.getInstance().getUserInfo().getUserId().equals(audience.getUserId());
			// Hides the button only when someone is logged in and this row is that user, so nobody
			// can follow themselves.
			holder.followView.setVisibility(showFollow ? View.GONE : View.VISIBLE);
			holder.followView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only continues once logged in, then asks FollowManager for the current state
					// instead of trusting the label shown on the row.
					if(UserSession.getInstance().checkLoginOrPrompt(getActivity())){
						FollowManager.getInstance().checkFollowing(audience.getUserId(), new FollowManager.FollowCallback() {
							@Override
							public void onResult(boolean followed) {
								if(followed){
									// Unfollowing needs a confirmation first; following happens at
									// once in the other branch.
									ConfirmDialog.show(getActivity(), "确定要取消关注?", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											FollowManager.getInstance().unfollow(getActivity(), audience.getUserId(), new FollowManager.FollowCallback() {
												@Override
												public void onResult(boolean followed) {
													// The label and icon are chosen from the callback's
													// flag together with isFriend.
													holder.followView.setText(followed ? "加关注" : audience.isFriend() ? "互相关注" : "已关注");
													holder.followView.setCompoundDrawablesWithIntrinsicBounds(followed ? R.drawable.state_unfollowed : audience.isFriend() ? R.drawable.state_xfollowed : R.drawable.state_followed, 0, 0, 0);
												}
											});
										}
									}, null);
								} else {
									FollowManager.getInstance().follow(getActivity(), audience.getUserId(), new FollowManager.FollowCallback() {

										@Override
										public void onResult(boolean followed) {
											// On a true result the row shows mutual or one-way
											// followed, depending on isFriend; on false it goes
											// back to add-follow.
											holder.followView.setText(followed ? audience.isFriend() ? "互相关注" : "已关注" : "加关注");
											holder.followView.setCompoundDrawablesWithIntrinsicBounds(followed ? audience.isFriend() ? R.drawable.state_xfollowed : R.drawable.state_followed : R.drawable.state_unfollowed, 0, 0, 0);
										}
										
									});
								}
							}
						});
					}
				}
			});
		}

		class ViewHolder {
			private View itemView;
			private RoundRectImageView avatarView;
			private TextView nameView;
			private TextView labelView;
			private TextView followView;;

			public ViewHolder(View view) {
				itemView = view;
				avatarView = (RoundRectImageView) view
						.findViewById(R.id.audience_avatar);
				nameView = (TextView) view.findViewById(R.id.audience_name);
				labelView = (TextView) view.findViewById(R.id.audience_label);
				followView = (TextView) view.findViewById(R.id.follow_txt);
			}

		}

	}

}
