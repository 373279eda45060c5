/*
 * Base fragment for a paged list of users with drag-to-refresh, a tap-to-load-more footer and an
 * empty/error overlay. requestFriends marks a load as running; one of onFriendsLoaded,
 * onMessageUsersLoaded or onLoadFailed later clears that flag. Those callbacks merge the page into
 * the shared friends list and update the footer, the overlay and the drag state. offsetId carries
 * the paging position: 0 restarts from the first page, and the value returned with each result is
 * the offset for the next request. The fragment listens to UserSession so that, inside
 * MainActivity, login reloads the list and logout empties it.
 */
package com.mellatec.maiqinqin.app.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.MainActivity;
import com.mellatec.maiqinqin.app.show.KTVRoomActivity;
import com.mellatec.maiqinqin.app.user.LoginActivity;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateHelper;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateListView;
import com.mellatec.maiqinqin.common.fragment.BaseFragment;
import com.mellatec.maiqinqin.common.view.FooterView;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.FriendInfo;
import com.mellatec.maiqinqin.core.api.data.FriendInfoResult;
import com.mellatec.maiqinqin.core.api.data.KTVInfo;
import com.mellatec.maiqinqin.core.api.data.MessageUserInfoListResult;
import com.mellatec.maiqinqin.core.api.data.UserInfo;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.ListPositionUtils;

import app.follow.FollowManager;
import app.input.UserSession;
import refresh.RefreshHelper;
import adapter.BaseListAdapter;
import dialog.ConfirmDialog;
import dialog.DialogCallback;
import dialog.DialogResult;
import app.common.TaskState;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are built and bound through createItemView and bindItem, which subclasses may override; the
 * adapter only delegates to them.
 */
public abstract class BaseFriendFragment extends BaseFragment implements AdapterView.OnItemClickListener, DragUpdateHelper.DragUpdateListener, UserSession.UserListener {
	
	private DragUpdateListView listView;	// 关注列表控件
	private RefreshHelper emptyState;		// 缺省状态元素
	private FriendListAdapter adapter;				// 关注列表适配器
	private List<FriendInfo> friends = new ArrayList<FriendInfo>();	// 用户列表
	private FooterView footer;				// 底部加载元素
	/**
	 * 0 starts a fresh load whose result clears friends first; any other value appends. A result
	 * offset of 0 or below marks the list complete.
	 */
	private int offsetId;					// 加载的偏移
	/**
	 * Set once any result or failure has arrived; nothing here resets it.
	 */
	private boolean loaded;					// 是否已加载过数据
	/**
	 * Guards against overlapping requests from the footer, drag refresh, onShow and onLogin paths.
	 */
	private boolean loading = false;		// 数据是否正在加载
	/**
	 * Taken from the "userid" argument, or an empty string without one. Inside MainActivity it
	 * becomes the logged-in id on login and "0" on logout.
	 */
	protected String userId;				// 用户id
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (null != arguments) {
			userId = arguments.getString("userid");
		}
		if (userId == null) {
			userId = "";
		}
		// 注册登陆状态监听器
		UserSession.getInstance().addUserListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching. root is also handed to RefreshHelper as the container for
		// the overlay.
		View root = inflater.inflate(R.layout.friend_list_layout, null, false);
		// 初始化列表
		listView = (DragUpdateListView) root.findViewById(R.id.friend_listview);
		listView.setDragUpdateListener(this);
		listView.setOnItemClickListener(this);
		// A footer click loads the next page from the current offsetId and is ignored while a
		// request is still running.
		footer = new FooterView(inflater, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!isLoading()) {
					requestFriends(offsetId);
				}
			}
		
		});
		footer.setState(TaskState.IDLE);
		// The footer is added before setAdapter, which older ListView versions require for footer
		// views.
		listView.addFooterView(footer.getView());
		adapter = new FriendListAdapter(getActivity());
		listView.setAdapter(adapter);
		// 初始化缺省元素
		emptyState = new RefreshHelper(getActivity(), new RefreshHelper.RefreshCallback() {

            @Override
            public void onRefresh() {
                // 重新从服务器读取数据
                if (needsLogin()) {
                	// Both dialog buttons leave the overlay on its not-logged-in error. Only
                	// confirm also opens LoginActivity, with FLAG_ACTIVITY_NEW_TASK added to the
                	// intent.
                	ConfirmDialog.show(getActivity(), null, "登录后才能使用本功能，是否登录？",
                			new DialogCallback.ConfirmListener<DialogResult>() { // 点击登录

								@Override
								public void onConfirm(DialogResult result) {
									emptyState.showError("没有登录，点击登录...");
									startActivity(new Intent(getActivity(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								}
                	    
                	},
                	new DialogCallback.ConfirmListener<DialogResult>() { // 点击取消

						@Override
						public void onConfirm(DialogResult result) {
							emptyState.showError("没有登录，点击登录...");
						}
                	    
                	});
                } else {
                    // A retry from the overlay always restarts at the first page, even if a load
                    // is still running.
                    offsetId = 0;
                    emptyState.showLoading(null);
                    requestFriends(offsetId);
                }
            }

        }, (ViewGroup)root);
		return root;
	}
	
	@Override
	protected void onShow() {
	    // 如果还没读取数据，则加载
		if (friends.isEmpty()) {
			// An empty list shows the loading overlay and resets to page 0. It skips the request
			// if one is already running, whose callback will fill the list.
			offsetId = 0;
			emptyState.showLoading(null);
			if (!loading) {
			    requestFriends(offsetId);
			}
		} else {
		    // With rows already held, the overlay is dismissed and the data is handed to the
		    // adapter again without a request.
		    emptyState.finishRefresh();
		    adapter.setData(friends);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
		    // Asks the adapter to redraw its rows each time the fragment resumes.
		    adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Requests garbage collection on every destroy. The listener removal below pairs with the
		// registration in onCreate, so the session stops calling back into this fragment.
		Runtime.getRuntime().gc();
		// 移除登陆状态监听器
		UserSession.getInstance().removeUserListener(this);
	}
	
	@Override
	public void onRefresh() {
		// Drag refresh is ignored while a load runs; otherwise it restarts from the first page.
		if (!loading) {
			offsetId = 0;
			requestFriends(offsetId);
		}
	}
	
	// 设置偏移值
	public void setOffsetId(int offsetId) {
		this.offsetId = offsetId;
	}
	
	// 返回是否正在加载数据
	public boolean isLoading() {
	    return loading;
	}
	
	/**
	 * 获取关注列表数据<br>
	 * 如果要分页显示，offsetId布0
	 */
	public void requestFriends(int offsetId) {
		// The base version only flips the footer to STARTED and sets loading; it sends nothing
		// itself. loading stays true until one of the result callbacks runs.
		if (footer != null) {
		    footer.setState(TaskState.STARTED);
		}
		loading = true;
	}

	/**
	 * 私信用户列表加载成功
	 * @param result 关注信息列表
	 */
	protected void onMessageUsersLoaded(MessageUserInfoListResult result) {
		// offsetId is checked before it is replaced, so a load started at 0 discards the old rows
		// while later pages append.
		loading = false;
		// 更新分页参数
		if (offsetId == 0) {
			friends.clear();
			if (adapter != null) {
			    adapter.setData(friends);
			}
		}
		// The next-page offset comes from the result's extra. It drives the footer click and the
		// COMPLETE check below.
		offsetId = result.getExtra().getOffsetId();
		// 将新加入的数据加入新列表
		List<FriendInfo> newFriends = result.getInfos();
		if (newFriends != null && newFriends.size() > 0) {
			// 如果是自己的列表，则把自己从列表中移除
			if (UserSession.getInstance().isLoggedIn()) {
				if (UserSession.getInstance().getUserInfo().getUserId().equals(userId)) {
					// Runs only when the viewed list belongs to the logged-in user. Scanning
					// backwards, it removes the last entry with that id and stops, so at most one
					// copy is dropped.
					for (int i = newFriends.size() - 1; i >= 0; i--) {
						if (newFriends.get(i).getUserId().equals(userId)) {
							newFriends.remove(i); // 移除自己
							break;
						}
					}
				} 
			}
			if (footer != null) {
			    footer.setState(TaskState.SUCCESSFUL);
			}
			friends.addAll(newFriends);
			if (adapter != null) {
			    adapter.setData(friends); // 提交到列表
			}
		} else {
		    // A null or empty page means there is nothing more to load.
		    if (footer != null) {
		        footer.setState(TaskState.COMPLETE);
		    }
		}
		// Inside MainActivity without a login, the overlay shows the login prompt even if rows
		// were just added; otherwise it is dismissed.
		if (emptyState != null) {
			if (needsLogin()) { // 需要登陆
				emptyState.showError("没有登录，点击登录...");
			} else {
				emptyState.finishRefresh();
			}
		}

		if (listView != null) {
			// 通知刷新完成
			listView.finishUpdate();
		}
		// Can override the SUCCESSFUL state set above. Example: a first page returning offset 20
		// leaves the footer SUCCESSFUL, and the next click calls requestFriends with 20. A page
		// returning offset 0 switches the footer to COMPLETE.
		if (offsetId <= 0 && footer != null) {
			footer.setState(TaskState.COMPLETE);
		}
		loaded = true;
	}
	
	/**
	 * 关注列表加载成功
	 * @param result 关注信息列表
	 */
	protected void onFriendsLoaded(FriendInfoResult result) {
		// Same flow as onMessageUsersLoaded, except the rows sit inside a FriendInfoWrap. When the
		// wrap is null nothing is added, and the footer keeps its STARTED state unless the offset
		// check below sets COMPLETE.
		loading = false;
		// 更新分页参数
		if (offsetId == 0) {
			friends.clear();
			if (adapter != null) {
			    adapter.setData(friends);
			}
		}
		offsetId = result.getExtra().getOffsetId();
		// 将新加入的数据加入新列表
		FriendInfoResult.FriendInfoWrap wrap = result.getFriendInfoWrap();
		if (wrap != null) {
			List<FriendInfo> newFriends = wrap.getFriendInfos();
			if (newFriends != null && newFriends.size() > 0) {
				// 如果是自己的列表，则把自己从列表中移除
				if (UserSession.getInstance().isLoggedIn()) {
					if (UserSession.getInstance().getUserInfo().getUserId().equals(userId)) {
						for (int i = newFriends.size() - 1; i >= 0; i--) {
							if (newFriends.get(i).getUserId().equals(userId)) {
								newFriends.remove(i); // 移除自己
								break;
							}
						}
					} 
				}
				if (footer != null) {
				    footer.setState(TaskState.SUCCESSFUL);
				}
				friends.addAll(newFriends);
				if (adapter != null) {
				    adapter.setData(friends); // 提交到列表
				}
			} else {
			    if (footer != null) {
                    footer.setState(TaskState.COMPLETE);
                }
			}
		}
		if (emptyState != null) {
			if (needsLogin()) { // 需要登陆
				emptyState.showError("没有登录，点击登录...");
			} else {
				emptyState.finishRefresh();
			}
		}

		if (listView != null) {
			// 通知刷新完成
			listView.finishUpdate();
		}
		if (offsetId <= 0 && footer != null) {
			footer.setState(TaskState.COMPLETE);
		}
		loaded = true;
	}
	
	/**
	 * 关注列表加载失败
	 */
	protected void onLoadFailed(BaseData data) {
		// offsetId is left unchanged, so a footer retry requests the same page again.
		loading = false;
		if (footer != null) {
		    footer.setState(TaskState.FAILED);
		}
		if (listView != null) {
			listView.finishUpdate();
		}
		if (emptyState != null) {
            // Existing rows stay visible after a failure; the error overlay appears only when
            // there is nothing to show.
            if (friends.isEmpty()) {
                if (needsLogin()) {
                    emptyState.showError("没有登录，点击登录...");
                } else {
                    emptyState.showError("数据加载失败，请点击重试...");
                }
            } else {
                emptyState.finishRefresh();
            }
        }
		loaded = true;
	}
	
	protected boolean isLoaded() {
		return loaded;
	}
	
	private boolean needsLogin() {
		// Login is required only when hosted by MainActivity; in other activities the list loads
		// without a session.
		return (getActivity() instanceof MainActivity) && !UserSession.getInstance().isLoggedIn();
	}
	
	protected ListView getListView() {
		return listView;
	}
	
	protected FriendListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Maps the ListView position to a data index using the header count and adapter size. A
		// negative result means no data row, and the click is ignored.
		position = ListPositionUtils.getDataPosition(
				listView.getHeaderViewsCount(), position, adapter.getCount());
		if (position >= 0) {	// 点击了子项
			FriendInfo friend = adapter.getItem(position);
			UserInfoActivity.openUserInfo(getActivity(), friend.getUserId());
		}
	}
	
	/**
	 * Thin adapter that forwards view creation and binding to the fragment, so subclasses change
	 * rows by overriding those two methods.
	 */
	class FriendListAdapter extends BaseListAdapter<FriendInfo> {
        
        public FriendListAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup parent) {
            return BaseFriendFragment.this.createItemView(inflater, parent);
        }

        @Override
        protected void bindView(View view, FriendInfo item, int position, ViewGroup parent) {
            BaseFriendFragment.this.bindItem(view, item, position);
        }
	    
	}
	
	protected void bindItem(View view, final FriendInfo friend, int position) {
		// Relies on the FriendItemHolder tag set in createItemView.
		final FriendItemHolder holder = (FriendItemHolder) view.getTag();
		ImageLoader.display(holder.avatarView, friend.getAvatar(), // 加载头像
				(int) getResources().getDimension(R.dimen.friend_avatar_width), 
				(int) getResources().getDimension(R.dimen.friend_avatar_width), R.drawable.icon_friend_avatar_default);
		holder.nicknameView.setText(friend.getNickName()); // 昵称
		holder.onlineView.setVisibility(friend.isOnline() ? View.VISIBLE : View.GONE); // 是否在线
		// A gender of 1 selects the male icon; every other value gets the female icon.
		holder.genderView.setImageResource(friend.getGender() == 1 ? R.drawable.state_male : R.drawable.state_female); // 性别
		holder.shopView.setText(friend.getShop()); // 所在的商铺名称
		holder.labelView.setText(TextUtils.isEmpty(friend.getLabel()) ? getString(R.string.user_label_default) : friend.getLabel()); // 个人标签
		// Even positions use the light background and odd ones the dark, giving alternating
		// stripes.
		holder.itemView.setBackgroundResource((position % 2 == 0) ? R.drawable.bg_list_item_light : R.drawable.bg_list_item_dark);
		// 是否已关注
		FollowManager.getInstance().checkFollowing(friend.getUserId(), new FollowManager.FollowCallback() {

			@Override
			public void onResult(boolean following) {
				// Followed and mutual shows 互相关注, followed only shows 已关注, and not followed shows
				// 加关注, each with a matching left icon.
				holder.followButton.setText(following ? (friend.getIsFriend() ? "互相关注" : "已关注") : "加关注");
				holder.followButton.setCompoundDrawablesWithIntrinsicBounds(
						following ? (friend.getIsFriend() ? R.drawable.state_xfollowed : R.drawable.state_followed) : R.drawable.state_unfollowed, 0, 0, 0);
			}
			
		});
		holder.shopView.setVisibility(TextUtils.isEmpty(friend.getShop()) ? View.GONE : View.VISIBLE);
		holder.shopView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Builds a minimal KTVInfo from the row's shop id and name to open that shop's
                // room screen.
                KTVInfo ktvInfo = new KTVInfo();
                ktvInfo.setId(friend.getKTVId());
                ktvInfo.setName(friend.getShop());
                startActivity(new Intent(getActivity(), KTVRoomActivity.class).putExtra("ktv_info", ktvInfo));
            }
		    
		});
		// 如果是自己就隐藏关注按钮
		boolean isMe = UserSession.getInstance().isLoggedIn() && 
		        UserSession.getInstance().getUserInfo().getUserId().equals(friend.getUserId());
		// Hides the follow button on the logged-in user's own row; when logged out, every row
		// shows it.
		holder.followButton.setVisibility(isMe ? View.GONE : View.VISIBLE);
		holder.followButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// checkLoginOrPrompt gates the action. The follow state is queried again at click
				// time rather than read from the label.
				if (UserSession.getInstance().checkLoginOrPrompt(getActivity())) {
					// 当前是否已关注
					FollowManager.getInstance().checkFollowing(friend.getUserId(), new FollowManager.FollowCallback() {

						@Override
						public void onResult(boolean following) {
							if (following) { // 已关注,则为取消关注动作
								// Unfollowing asks for confirmation first; following needs none.
								ConfirmDialog.show(getActivity(), "确定要取消关注?", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										FollowManager.getInstance().unfollow(getActivity(), friend.getUserId(), new FollowManager.FollowCallback() {

											@Override
											public void onResult(boolean following) {
												// The flag is negated here before the label is
												// chosen, so a false result shows the followed
												// labels and true shows 加关注.
												holder.followButton.setText(!following ? (friend.getIsFriend() ? "互相关注" : "已关注") : "加关注");
												holder.followButton.setCompoundDrawablesWithIntrinsicBounds(
														!following ? (friend.getIsFriend() ? R.drawable.state_xfollowed : R.drawable.state_followed) : R.drawable.state_unfollowed, 0, 0, 0);
											}
											
										});
									}
									
								}, null);
							} else { // 未关注,则为关注动作
								FollowManager.getInstance().follow(getActivity(), friend.getUserId(), new FollowManager.FollowCallback() {

									@Override
									public void onResult(boolean following) {
										holder.followButton.setText(following ? (friend.getIsFriend() ? "互相关注" : "已关注") : "加关注");
										holder.followButton.setCompoundDrawablesWithIntrinsicBounds(
												following ? (friend.getIsFriend() ? R.drawable.state_xfollowed : R.drawable.state_followed) : R.drawable.state_unfollowed, 0, 0, 0);
									}
									
								});
							}
						}
						
					});
				}
			}
			
		});
	}
	
	protected View createItemView(LayoutInflater inflater, ViewGroup root) {
		// Inflated without a parent. The holder stored in the tag is what bindItem reads back.
		View view = inflater.inflate(R.layout.friend_list_item_layout, null);
		view.setTag(new FriendItemHolder(view, 
				(ImageView) view.findViewById(R.id.friend_avatar), 
                (ImageView) view.findViewById(R.id.friend_online_icon),
                (ImageView) view.findViewById(R.id.friend_sex), 
                (TextView) view.findViewById(R.id.friend_nickname),
                (TextView) view.findViewById(R.id.friend_shop),
                (TextView) view.findViewById(R.id.friend_label),
                (TextView) view.findViewById(R.id.follow_txt)));
		return view;
	}
	
	/**
	 * Adds the row view and the follow button to the fields kept by BaseFriendViewHolder.
	 */
	private class FriendItemHolder extends BaseFriendViewHolder {

		public View itemView;
		public TextView followButton;
		
		public FriendItemHolder(View itemView, ImageView avatar,
				ImageView onlineIcon, ImageView gender, TextView nickname,
				TextView shop, TextView label, TextView followButton) {
			super(avatar, onlineIcon, gender, nickname, shop, label);
			this.itemView = itemView;
			this.followButton = followButton;
		}
		
	}

	@Override
	public void onLogin(UserInfo userInfo) {
		// The list follows the session only inside MainActivity: login adopts the new user's id
		// and reloads from offset 0, unless a load is already running.
		if (getActivity() instanceof MainActivity) {
			userId = userInfo.getUserId();
			if (!isLoading()) {
				offsetId = 0;
				requestFriends(0);
			}
		}
	}

	@Override
	public void onLogout(UserInfo userInfo) {
		if (getActivity() instanceof MainActivity) {
			// Logout sets userId to "0" and empties the rows at once, without any request.
			userId = "0";
			friends.clear();
			if (adapter != null) {
				adapter.setData(friends);
			}
			if (emptyState != null) {
				emptyState.showError("没有登录，点击登录...");
			}
		}
	}

	/**
	 * Profile changes cause no reaction in this list.
	 */
	@Override
	public void onUserInfoChanged(UserInfo userInfo) {
	}
}
