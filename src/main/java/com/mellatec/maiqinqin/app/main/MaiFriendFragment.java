package com.mellatec.maiqinqin.app.main;

import android.support.annotation.NonNull;
import app.input.UserSession;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.mellatec.maiqinqin.MaiqinqinApplication;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.component.TabContentFactory;
import com.mellatec.maiqinqin.app.friends.FollowerListFragment;
import com.mellatec.maiqinqin.app.friends.FollowingListFragment;
import com.mellatec.maiqinqin.app.friends.MessageListFragment;
import com.mellatec.maiqinqin.common.fragment.BaseFragment;
import com.mellatec.maiqinqin.common.fragment.SimpleFragmentPagerAdapter;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.CheckNewDataAPI;
import com.mellatec.maiqinqin.core.api.data.NewDataInfoResult;
import com.mellatec.maiqinqin.core.api.data.UserInfo;

import prefs.SharedPrefs;

/**
 * Three-tab friends screen. The TabHost and the ViewPager follow each other: selecting a page sets
 * the tab, and changing the tab updates the pager.
 */
public class MaiFriendFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener, UserSession.UserListener {

	/**
	 * These values are both tab indices and pager positions. The addTab order in initTabs and the
	 * fragments array must match them.
	 */
	public static final int TAB_MESSAGE = 0;
	public static final int TAB_FOLLOWING = 1;
	public static final int TAB_FOLLOWER = 2;

	private TabHost tabHost;

	private ViewPager contentPager;

	private FollowingListFragment followingFragment;

	private FollowerListFragment followerFragment;

	private MessageListFragment messageFragment;

	private TextView followerBubble;

	private TextView messageBubble;

	private int currentTab;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserSession.getInstance().addUserListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UserSession.getInstance().removeUserListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		refreshBadges();
	}

	/**
	 * Sends the saved last-seen times and writes the returned counts into shared static fields.
	 * sessionCount holds new follows, resumeCount new gifts, startCount new messages. On failure
	 * the badges are left unchanged.
	 */
	public void refreshBadges() {
		CheckNewDataAPI.checkNewData(
				SharedPrefs.getLong("new_follower_time", 0),
				SharedPrefs.getLong("received_gift_time", 0),
				new BaseAPI.APIRequestListener<NewDataInfoResult>() {

					@Override
					public void onAPIRequestFail(NewDataInfoResult o,
							String actionTag) {

					}

					@Override
					public void onAPIRequestSuccess(NewDataInfoResult obj) {
						NewDataInfoResult.NewDataInfo newDataInfo = obj.getNewDataInfo();
						if (newDataInfo != null) {
							MaiqinqinApplication.sessionCount = newDataInfo
									.getNewFocus();

							MaiqinqinApplication.resumeCount = newDataInfo
									.getNewGift();

							MaiqinqinApplication.startCount = newDataInfo
									.getNewMessage();

							// The bubble of the tab currently shown is always hidden, whatever the
							// count.
							if (currentTab == TAB_MESSAGE) {
								messageBubble.setVisibility(View.GONE);
							} else {
								messageBubble
										.setText(String
												.valueOf(MaiqinqinApplication.startCount));
								messageBubble
										.setVisibility(MaiqinqinApplication.startCount > 0 ? View.VISIBLE
												: View.GONE);
							}

							if (currentTab == TAB_FOLLOWER) {
								followerBubble.setVisibility(View.GONE);
							} else {
								followerBubble
										.setText(String
												.valueOf(MaiqinqinApplication.sessionCount));
								followerBubble
										.setVisibility(MaiqinqinApplication.sessionCount > 0 ? View.VISIBLE
												: View.GONE);
							}
						}
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.friend_layout, null, false);

		initTabs(rootView);

		return rootView;
	}

	private void initTabs(View rootView) {
		tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabHost.setOnTabChangedListener(this);

		View msgTab = LayoutInflater.from(getActivity()).inflate(
				R.layout.main_tab, null, false);
		TextView msgTitle = (TextView) msgTab
				.findViewById(R.id.main_tab_title);
		msgTitle.setText("我的私信");
		messageBubble = (TextView) msgTab.findViewById(R.id.main_tab_bubble);
		// currentTab starts at 0, which is TAB_MESSAGE, so on first build the message bubble
		// starts hidden.
		if (currentTab == TAB_MESSAGE) {
			messageBubble.setVisibility(View.GONE);
		} else {
			messageBubble.setText(String
					.valueOf(MaiqinqinApplication.startCount));
			messageBubble
					.setVisibility(MaiqinqinApplication.startCount > 0 ? View.VISIBLE
							: View.GONE);
		}
		tabHost.addTab(tabHost.newTabSpec("message").setIndicator(msgTab)
				.setContent(new TabContentFactory(getActivity())));

		View followingTab = LayoutInflater.from(getActivity()).inflate(
				R.layout.main_tab, null, false);
		TextView followingTitle = (TextView) followingTab
				.findViewById(R.id.main_tab_title);
		followingTitle.setText("我的关注");
		// The following tab never shows a count.
		followingTab.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
		tabHost.addTab(tabHost
				.newTabSpec("following")
				.setIndicator(followingTab)
				.setContent(new TabContentFactory(getActivity())));

		View followerTab = LayoutInflater.from(getActivity()).inflate(
				R.layout.main_tab, null, false);
		TextView followerTitle = (TextView) followerTab
				.findViewById(R.id.main_tab_title);
		followerTitle.setText("我的粉丝");
		followerBubble = (TextView) followerTab
				.findViewById(R.id.main_tab_bubble);
		if (currentTab == TAB_FOLLOWER) {
			followerBubble.setVisibility(View.GONE);
		} else {
			followerBubble.setText(String
					.valueOf(MaiqinqinApplication.sessionCount));
			followerBubble
					.setVisibility(MaiqinqinApplication.sessionCount > 0 ? View.VISIBLE
							: View.GONE);
		}
		tabHost.addTab(tabHost
				.newTabSpec("follower")
				.setIndicator(followerTab)
				.setContent(new TabContentFactory(getActivity())));

		contentPager = (ViewPager) rootView
				.findViewById(R.id.friend_content_pager);
		contentPager.setOnPageChangeListener(this);

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		switch (index) {
		case TAB_MESSAGE:
			// Each selection reloads that list from offset 0, unless a load is already running.
			if (!messageFragment.isLoading()) {
				messageFragment.setOffsetId(0);
				messageFragment.requestFriends(0);
			}
			messageBubble.setVisibility(View.GONE);

			refreshBadges();
			break;
		// Any index outside 0..2 falls through here and reloads the following list. setCurrentTab
		// still receives the raw index.
		case TAB_FOLLOWING:
		default:
			if (!followingFragment.isLoading()) {
				followingFragment.setOffsetId(0);
				followingFragment.requestFriends(0);
			}
			break;
		case TAB_FOLLOWER:
			if (!followerFragment.isLoading()) {
				followerFragment.setOffsetId(0);
				followerFragment.requestFriends(0);
			}
			followerBubble.setVisibility(View.GONE);

			refreshBadges();
			break;
		}
		// Keep the tab widget from grabbing focus while the tab is switched
		TabWidget widget = tabHost.getTabWidget();
		int oldFlags = widget.getDescendantFocusability();
		widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		tabHost.setCurrentTab(index);
		// Restores the previous focus flags once the tab switch is done.
		widget.setDescendantFocusability(oldFlags);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onTabChanged(String arg0) {
		int index = tabHost.getCurrentTab();
		// TabHost can call onTabChanged while initTabs is still adding tabs, before the pager and
		// bubbles exist. That is why these null checks are needed.
		if (contentPager != null) {
			contentPager.setCurrentItem(index);
		}
		// Updated before the bubbles below, so the bubble of the tab now shown gets hidden.
		currentTab = index;

		if (messageBubble != null) {
			if (currentTab == TAB_MESSAGE) {
				messageBubble.setVisibility(View.GONE);
			} else {
				messageBubble
						.setText(String.valueOf(MaiqinqinApplication.startCount));
				messageBubble
						.setVisibility(MaiqinqinApplication.startCount > 0 ? View.VISIBLE
								: View.GONE);
			}
		}

		if (followerBubble != null) {
			if (currentTab == TAB_FOLLOWER) {
				followerBubble.setVisibility(View.GONE);
			} else {
				followerBubble.setText(String
						.valueOf(MaiqinqinApplication.sessionCount));
				followerBubble
						.setVisibility(MaiqinqinApplication.sessionCount > 0 ? View.VISIBLE
								: View.GONE);
			}
		}
	}

	@Override
	public void onLogin(UserInfo userInfo) {
	}

	@Override
	public void onLogout(UserInfo preUserInfo) {
		// Assumes the view has been created. Called before that, both bubbles are null.
		followerBubble.setVisibility(View.GONE);
		messageBubble.setVisibility(View.GONE);
	}

	@Override
	public void onUserInfoChanged(UserInfo newUserInfo) {

	}

	@Override
	public void onViewCreated(View view, @NonNull Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle options = new Bundle();
		// Assumes getUserInfo() is non-null. All three lists receive the same user id under
		// "userid".
		options.putString("userid", UserSession.getInstance().getUserInfo()
				.getUserId());

		followingFragment = (FollowingListFragment) Fragment.instantiate(
				getActivity(), FollowingListFragment.class.getName(), options);
		followerFragment = (FollowerListFragment) Fragment.instantiate(
				getActivity(), FollowerListFragment.class.getName(), options);
		messageFragment = (MessageListFragment) Fragment.instantiate(
				getActivity(), MessageListFragment.class.getName(), options);

		// Order must match TAB_MESSAGE, TAB_FOLLOWING and TAB_FOLLOWER.
		Fragment[] fragments = new Fragment[] { messageFragment,
				followingFragment, followerFragment };
		contentPager.setAdapter(new SimpleFragmentPagerAdapter(
				getChildFragmentManager(), fragments));
		// All three lists are kept from the start, so each hears a later login and asks for that user.
		contentPager.setOffscreenPageLimit(fragments.length - 1);
		Bundle args = getArguments();
		// A missing "tab_index" key also gives 0, so both paths open the message tab.
		int index = args != null ? args.getInt("tab_index") : TAB_MESSAGE;
		contentPager.setCurrentItem(index);
	}

	@Override
	protected void onShow() {
	}
}
