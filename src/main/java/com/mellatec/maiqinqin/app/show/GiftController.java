/*
 * Drives the gift panel inside the given root view. The constructor wires the control bar
 * (balance, recharge entry, target spinner, count spinner, send button), five tabs kept in step
 * with a five-page ViewPager of gift fragments, and a gift intro panel. Several pieces of state
 * are shared between these parts. The fragments report the chosen gift through onGiftSelected,
 * which stores it in selectedGift. addUserIds and addTarget fill the nickname-to-id map, which the
 * target popup lists and the send button reads. setChatClient and setUserId must supply a
 * connected socket and the sender id before a send can go through. A successful send updates the
 * stored balance, hides the panel and notifies the GiftSendListener.
 */
package com.mellatec.maiqinqin.app.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.component.TabContentFactory;
import com.mellatec.maiqinqin.app.recharge.RechargeActivity;
import com.mellatec.maiqinqin.common.fragment.SimpleFragmentPagerAdapter;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.GiftAPI;
import com.mellatec.maiqinqin.core.api.data.SendGiftInfoResult;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.input.UserSession;
import app.gift.GiftItem;
import app.gift.PricedGift;
import socket.SocketConnection;
import dialog.DialogUtils;
import widget.DropdownPopup;
import widget.PopupItem;

/**
 * 礼物面板控制器
 */
public class GiftController implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener, BaseGiftFragment.OnGiftSelectedListener {
	
	/**
	 * Callbacks for the outcome of a GiftAPI.sendGift request. The nickname argument is the target
	 * spinner's text when the request was sent.
	 */
	public interface GiftSendListener {
		void onGiftSent(GiftItem gift, int count, String userId, String nickname);
		void onGiftSendFailed(GiftItem gift, int count, String userId, String nickname);
	}

	private Context context;
	private FragmentManager fragmentManager;

	private View rootView;
	private TextView coinCountView;
	private View rechargeEntry;
	private TabHost tabHost;
	private ViewPager pager;
	
	// 礼物介绍面板
	private View introPanel;
	private ImageView introIcon;
	private TextView introPrice;
	private TextView introGroup;

	/**
	 * The spinner's visible text is used as the key into userIdByNickname when sending, so it must
	 * hold a nickname that was added through addUserIds or addTarget.
	 */
	private TextView targetSpinner;  //送礼目标
	private TextView countSpinner;   //礼物个数
	private DropdownPopup targetPopup;
	private DropdownPopup countPopup;

	private TextView sendButton;
	private GiftSendListener sendListener;
	/**
	 * Written by addTarget and copied into the target spinner each time show() runs; it stays null
	 * until addTarget gets a non-empty pair.
	 */
	private String targetNickname;
	private String targetUserId;
	
	/**
	 * 某一用户名 -> 用户ID 的映射
	 */
	private LinkedHashMap<String, String> userIdByNickname = new LinkedHashMap<String, String>();
	private SocketConnection connection;
	private GiftItem selectedGift;
	/**
	 * show() resets the count to the first entry; the count popup uses array positions as item
	 * ids, and the chosen text is parsed back into a number when sending.
	 */
	private String[] countOptions = new String[] { "1", "9", "19", "50", "99", "520", "1314"}; //礼物的个数
	private BaseGiftFragment bundleFragment;
	/**
	 * Sender id passed to GiftAPI.sendGift; it stays 0 until setUserId is called.
	 */
	private int userId;

	public GiftController(FragmentManager fragmentManager, View rootView) {
		
		super();
		
		this.fragmentManager = fragmentManager;
		
		// 根 View
		this.rootView = rootView;
		this.rootView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch keeps taps on the panel from reaching views underneath it.
				return true; // 阻止上层 View 接收触摸事件
			}
		});
		// The panel starts hidden, and only show() makes it visible.
		this.rootView.setVisibility(View.GONE);
		this.context = this.rootView.getContext();
		
		// 小控制栏
		View controlBar = this.rootView.findViewById(R.id.give_gift_control_bar);
		
		// 我的麦币
		coinCountView = (TextView) controlBar.findViewById(R.id.coin_count);
		// Shows 0 when no one is logged in; the balance is refreshed again by show() and after a
		// successful send.
		this.coinCountView.setText(UserSession.getInstance().isLoggedIn() ? String.valueOf(UserSession.getInstance().getUserInfo().getBalance()) : "0"); //用户的数字币
		// 麦币充值入口
		rechargeEntry = controlBar.findViewById(R.id.recharge_entry);
		rechargeEntry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,RechargeActivity.class);
				context.startActivity(intent);
			}
		});
		
		// 选择送礼目标
		targetSpinner = (TextView) controlBar.findViewById(R.id.give_target_spinner); 
		targetSpinner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTargetPopup();
			}
		});

		// 选择礼物个数
		countSpinner = (TextView) controlBar.findViewById(R.id.give_count_spinner); 
		countSpinner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showCountPopup();
			}
		});

		// 发送
		sendButton = (TextView) controlBar.findViewById(R.id.give_gift_send);
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The send is refused unless the socket from setChatClient exists and is
				// connected, even though the gift request itself goes through GiftAPI.
				if (connection == null || !connection.connected()) {
					ToastUtils.show( "由于网络问题服务断开，请稍后重试");
					return;
				}

				if (selectedGift == null) {
					ToastUtils.show( "亲，没有选择礼物哦，请选择礼物。");
					return;
				}
				final String targetName = targetSpinner.getText().toString(); //送礼的用户的名字
				// Returns null when the spinner text is not a key in the map (for example after
				// show() set it to a null nickname); the check below then stops the send.
				final String targetId = userIdByNickname.get(targetName); //送礼的用户的id 
				// The count comes back from the spinner text, for example "520" parses to 520.
				final int giftCount = CountFormatter.parseInt(countSpinner.getText().toString());  //礼物的个数
				int giftPrice = selectedGift.getPrice(); //礼物的单价
				
				// The "所有人" entry is rejected before the id lookup is checked, even if it has an
				// id in the map.
				if ("所有人".equals(targetName)) {
					ToastUtils.show( "土豪大人，您不能给所有人送礼哦");
					return;
				}
				
				if (targetId == null) {
					ToastUtils.show( "亲，没有选择送礼对象哦，请选择送礼对象。");
					return;
				}
				
				// The cost is unit price times count, so a price of 10 with a count of 99 checks
				// for 990. The request is sent only when the check returns true.
				if(UserSession.getInstance().checkBalanceOrRecharge(context, giftPrice * giftCount)){
					final GiftItem sentGift = selectedGift;
					// The request carries the sender id from setUserId, the selected gift's id,
					// the parsed count and the id found for the spinner text.
					GiftAPI.sendGift(userId, selectedGift.getId(), giftCount, targetId, new BaseAPI.APIRequestListener() {
						
						@Override
						public void onAPIRequestSuccess(Object requestResult) {
							handleSendSuccess((SendGiftInfoResult) requestResult);
						}
						
						@Override
						public void onAPIRequestFail(Object requestResult, String errMsg) {
							handleSendFailure((SendGiftInfoResult) requestResult, errMsg);
						}
						
						public void handleSendSuccess(SendGiftInfoResult requestResult) {
							SendGiftInfoResult.SendGiftInfo info = requestResult.getInfo();
							// The balance is updated and the panel hidden only when the result
							// carries info. The listener below is still called when info is null,
							// and the panel then stays open.
							if(info != null){
								UserSession.getInstance().getUserInfo().setBalance(info.getBalance());
								UserSession.getInstance().notifyUserInfoChanged();
								
								coinCountView.setText(String.valueOf(UserSession.getInstance().getUserInfo().getBalance()));
								//送礼成功后，面板就收起。
								hide();
							}
							
							if (sendListener != null) {
								// The gift and the spinner text are those captured when the
								// request was sent.
								sendListener.onGiftSent(sentGift, giftCount, targetId, targetName);
							}
						}
						
						public void handleSendFailure(SendGiftInfoResult requestResult, String errMsg) {
							//显示对话框
							if(requestResult != null){
								// The dialog shows the server result's message; errMsg is not
								// displayed. With a null result no dialog appears, but the
								// listener is still told of the failure.
								DialogUtils.show(context, requestResult.getMessage());
							}
							
							if (sendListener != null) {
								sendListener.onGiftSendFailed(sentGift, giftCount, targetId, targetName);
							}
							
						}
					});
				}
			}
		});
		
		
		tabHost = (TabHost) this.rootView.findViewById(R.id.gift_window_panel);
		// A TabHost found by id must have setup() called before any tab is added.
		tabHost.setup(); //初始化tabhost
		
		// 礼物tab
		View hotTab = View.inflate(context, R.layout.gift_window_tab_item, null);
		hotTab.setBackgroundResource(R.drawable.bg_gift_window_tab_left);
		((TextView)hotTab.findViewById(R.id.title)).setText("最热");
		// The gift grids themselves live in the pager below; tab positions must match the order of
		// the fragments array so that index i means the same page on both sides.
		tabHost.addTab(tabHost.newTabSpec("hottest").setIndicator(hotTab).setContent(new TabContentFactory(context)));
		
		View lovelyTab = View.inflate(context, R.layout.gift_window_tab_item, null);
		lovelyTab.setBackgroundResource(R.drawable.bg_gift_window_tab_left);
		((TextView)lovelyTab.findViewById(R.id.title)).setText("趣味");
		tabHost.addTab(tabHost.newTabSpec("interest").setIndicator(lovelyTab).setContent(new TabContentFactory(context)));
		
		View goodTab = View.inflate(context, R.layout.gift_window_tab_item, null);
		goodTab.setBackgroundResource(R.drawable.bg_gift_window_tab2);
		((TextView)goodTab.findViewById(R.id.title)).setText("好感");
		tabHost.addTab(tabHost.newTabSpec("goodFeel").setIndicator(goodTab).setContent(new TabContentFactory(context)));

		
		View magicTab = View.inflate(context, R.layout.gift_window_tab_item, null);
		magicTab.setBackgroundResource(R.drawable.bg_gift_window_tab3);
		((TextView)magicTab.findViewById(R.id.title)).setText("时尚");
		tabHost.addTab(tabHost.newTabSpec("fashion").setIndicator(magicTab).setContent(new TabContentFactory(context)));

		
		View giftTab = View.inflate(context, R.layout.gift_window_tab_item, null);
		giftTab.setBackgroundResource(R.drawable.bg_gift_window_tab_right);
		((TextView)giftTab.findViewById(R.id.title)).setText("奢华");
		tabHost.addTab(tabHost.newTabSpec("luxury").setIndicator(giftTab).setContent(new TabContentFactory(context)));
		
		// 礼物Pager
		bundleFragment = new BundleGiftFragment();
		// The five fragments are in the same order as the five tabs, so the first tab ("最热") shows
		// BundleGiftFragment and the last ("奢华") shows LuxuryGiftFragment.
		final BaseGiftFragment[] fragments = new BaseGiftFragment[] { bundleFragment, new InterestGiftFragment(), new GoodFeelGiftFragment(), new FashionGiftFragment(), new LuxuryGiftFragment()};
		for (BaseGiftFragment fragment : fragments) {
			// Every page reports its selection to this controller, so selectedGift follows the
			// last tap on any page.
			fragment.setOnGiftSelectedListener(this);
		}
		pager = (ViewPager) tabHost.findViewById(R.id.gift_pager);
		// With five pages, a limit of 5 keeps every fragment alive while the user switches pages.
		pager.setOffscreenPageLimit(5);
		pager.setAdapter(new SimpleFragmentPagerAdapter(fragmentManager, fragments));
		pager.setCurrentItem(0);
		// The page listener moves the tab and the tab listener moves the page; the loop settles
		// once both point at the same index.
		pager.setOnPageChangeListener(this);
		
		tabHost.setOnTabChangedListener(this);
		
		// 礼物介绍面板
		introPanel = this.rootView.findViewById(R.id.intro_gift_panel);
		introIcon = (ImageView) this.rootView.findViewById(R.id.intro_gift_icon);
		introPrice = (TextView) this.rootView.findViewById(R.id.intro_gift_price);
		introGroup = (TextView) this.rootView.findViewById(R.id.intro_gift_group);
		// The intro panel stays hidden until a priced gift is tapped.
		introPanel.setVisibility(View.GONE);
	}

	public void setChatClient(SocketConnection connection) {
		this.connection = connection;
	}

	public void setSendListener(GiftSendListener sendListener) {
		this.sendListener = sendListener;
	}

	public void setUserId(int userId){
		this.userId = userId;
	}
	
	/**
	 * The entries are merged in, so a nickname already present has its id overwritten but keeps
	 * its original place in the LinkedHashMap order. That order is the order of the target popup.
	 */
	public void addUserIds(LinkedHashMap<String, String> userIds) {
		if (userIds != null) {
			for (String userId : userIds.keySet()) {
				userIdByNickname.put(userId, userIds.get(userId));
			}
		}
	}
	
	/**
	 * 设置选中的送礼物的 用户名和用户id
	 */
	public void addTarget(String userId, String nickname) {
		// The call is ignored unless both values are non-empty; the pair becomes the default
		// target and is also added to the lookup map.
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(nickname)) {
			this.targetNickname = nickname;
			this.targetUserId = userId;
			this.userIdByNickname.put(targetNickname, targetUserId);
		}
	}	

	private void showTargetPopup() {
		if (targetPopup == null) {
			// The popup is created once, on first open, with the spinner's width at that moment;
			// later opens reuse it and only replace its items.
			targetPopup = new DropdownPopup(context, targetSpinner.getWidth(), DensityUtils.dpToPx(180));
			targetPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					PopupItem item = targetPopup.getItem(position);
					targetSpinner.setText(item.getTitle());
				}
			});
		}
		
		int[] pos = new int[2];
		targetSpinner.getLocationOnScreen(pos);
		// 181dp is the 180dp popup height plus 1dp, so the popup opens just above the spinner. For
		// example, a spinner top of 1200px at density 2 gives y = 1200 - 362 = 838.
		int y = pos[1] - DensityUtils.dpToPx(181);
		
		List<PopupItem> items = new ArrayList<PopupItem>();
		for (String nickname : userIdByNickname.keySet()) {
			// Each item's title is the nickname, and the click handler writes it back into the
			// spinner; the id is the user id string parsed to an int.
			items.add(new PopupItem(CountFormatter.parseInt(userIdByNickname.get(nickname)), 0, nickname));
		}
		
		targetPopup.setItems(items);
		
		// The context must be an Activity, because the popup is anchored to its window's decor
		// view.
		targetPopup.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, pos[0], y);
	}
	
	private void showCountPopup() {
		if (countPopup == null) {
			countPopup = new DropdownPopup(context, countSpinner.getWidth(), DensityUtils.dpToPx(180));
			countPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					PopupItem item = countPopup.getItem(position);
					countSpinner.setText(item.getTitle());
				}
			});
		}
		
		int[] pos = new int[2];
		countSpinner.getLocationOnScreen(pos);
		int y = pos[1] - DensityUtils.dpToPx(181);

		List<PopupItem> items = new ArrayList<PopupItem>();
		for (int index = 0; index < countOptions.length; index++) {
			// Each item id is the option's index in countOptions, and its title is the option text
			// that becomes the spinner text.
			items.add(new PopupItem(index, 0, countOptions[index]));
		}
		
		countPopup.setItems(items);
		
		countPopup.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, pos[0], y);
	}
	
	public void show() {
		introPanel.setVisibility(View.GONE);
		rootView.setVisibility(View.VISIBLE);
		
		// Every show() resets the target to the last addTarget nickname and the count to "1",
		// dropping any earlier picks.
		targetSpinner.setText(targetNickname);
		countSpinner.setText(countOptions[0]);
		
		// The balance is fetched again asynchronously and written to the view when the callback
		// fires.
		UserSession.getInstance().refreshUserInfo(new UserSession.RefreshCallback(){
			@Override
			public void onRefreshed(){
				coinCountView.setText(String.valueOf(UserSession.getInstance().getUserInfo().getBalance()));
			}
		});
		// Only the first (bundle) fragment's selection is cleared here; selectedGift keeps its
		// value.
		this.bundleFragment.setSelectedIndex(-1);
	}
	
	public void hide() {
		rootView.setVisibility(View.GONE);
		this.bundleFragment.setSelectedIndex(-1);
	}
	
	public boolean isShowing() {
		return rootView.getVisibility() == View.VISIBLE;
	}
	
	// BaseGiftFragment.OnGiftSelectedListener ---------------------------------------------

	@Override
	public void onGiftSelected(GiftItem gift) {
		
		// Only priced gifts fill and toggle the intro panel; other gifts still become selectedGift
		// without touching it.
		if (gift instanceof PricedGift) {
			introIcon.setImageResource(gift.getIconRes());
			introPrice.setText(((PricedGift) gift).getPriceText());
			introGroup.setText(((PricedGift) gift).getGroupName());
			
			// If the panel is open, tapping the same gift again fades it out, while a different
			// gift just replaces its contents; if it is closed, any priced gift fades it in.
			if (introPanel.getVisibility() == View.VISIBLE) {
				// This compares against the previous selection, so it must run before selectedGift
				// is overwritten below.
				if (selectedGift.getId() == gift.getId()) {
					introPanel.setVisibility(View.GONE);
					introPanel.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
				}
			} else {
				introPanel.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
				introPanel.setVisibility(View.VISIBLE);
			}
		}
		
		selectedGift = gift;
	}

	// OnPageChangeListener ----------------------------------------------------------------
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// modify the current tab
		TabWidget tabWidget = tabHost.getTabWidget();
		// save the tab selecting state
		int oldFocusability = tabWidget.getDescendantFocusability();
		// set the new state to FOCUS_BLOCK_DESCENDANTS while switching the tab
		tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// Descendant focus is blocked only while the tab changes, so the tab widget does not take
		// focus away from the pager during the switch.
		tabHost.setCurrentTab(position);
		// resume focus
		tabWidget.setDescendantFocusability(oldFocusability);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	// OnTabChangeListener ----------------------------------------------------------------
	
	@Override
	public void onTabChanged(String tabId) {
		// Any tab switch moves the pager to the same index and closes the intro panel.
		pager.setCurrentItem(tabHost.getCurrentTab());
		introPanel.setVisibility(View.GONE);
	}
	
}
