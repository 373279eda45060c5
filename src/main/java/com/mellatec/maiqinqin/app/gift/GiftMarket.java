/*
 * Full-screen dialog in which the current user picks a gift from three tabbed grids and sends it
 * to the user named in its arguments. A TabHost and a ViewPager mirror each other's selection.
 * Each grid reports a tap to onGiftSelected, which opens a quantity dialog and, once the user
 * confirms, calls the send API. On success the session balance is updated and a static listener is
 * given the recipient's new balance; a failure with code 100 offers a recharge screen instead. A
 * static sInstance tracks the dialog opened through showGiftMarket so that other code can query or
 * close it.
 */
package com.mellatec.maiqinqin.app.gift;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import dialog.ConfirmDialog;
import app.gift.GiftItem;
import app.input.UserSession;

public class GiftMarket extends DialogFragment implements ViewPager.OnPageChangeListener,View.OnClickListener,TabHost.OnTabChangeListener,BaseGiftMarketFragment.OnGiftSelectedListener{

    private static final String FRAGMENT_TAG = "giftmarket";
    private ViewPager viewPager;
    private TabHost tabHost;
    private FunnyGiftMarketFragment funnyFragment;
    private InterestGiftMarketFragment interestFragment;
    private RicherGiftMarketFragment richerFragment;
    private String userId;
    private String nickName;
    /**
     * Set only by showGiftMarket and cleared by dismissGiftMarket; a dialog shown any other way is
     * not tracked here.
     */
    private static GiftMarket sInstance;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userid");
            nickName = bundle.getString("nick_name");
        }
        
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle runs before the Dialog is built, so getTheme() on the next line already returns
        // the translucent theme passed here.
        setStyle(2, android.R.style.Theme_Translucent_NoTitleBar);
        Dialog dialog = new Dialog(getActivity() , getTheme());
        setCancelable(true);
        return dialog;
    }

    public static void setOnGiftSentListener(OnGiftSentListener listener) {
        sSentListener = listener;
    }

    /**
     * Static, so it outlives any single dialog; dismissGiftMarket sets it to null, and callers
     * must register again after each close through that path.
     */
    private static OnGiftSentListener sSentListener;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gift_market_layout, null, false);
        backButton = v.findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tracked instance closes through dismissGiftMarket, which also clears
                // sInstance and the sent listener; an untracked dialog just closes itself.
                if (sInstance == GiftMarket.this) {
                    dismissGiftMarket();
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
        tabHost = (TabHost)v.findViewById(android.R.id.tabhost);
        viewPager = (ViewPager)v.findViewById(R.id.gift_market_pager);
        tabHost.setup();
        tabHost.setOnTabChangedListener(this);
        // Each tab indicator is a separate inflation of the same layout, with its title set and
        // its bubble hidden; tabs and pager pages are matched by index.
        View tab = inflater.inflate(R.layout.main_tab, null, false);
        ((TextView)tab.findViewById(R.id.main_tab_title)).setText("好感");
        tab.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
        tabHost.addTab(tabHost.newTabSpec("funny").setIndicator(tab).setContent(new TabContentFactory(getActivity())));
        
        tab = inflater.inflate(R.layout.main_tab, null, false);
        ((TextView)tab.findViewById(R.id.main_tab_title)).setText("情趣");
        tab.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
        tabHost.addTab(tabHost.newTabSpec("interest").setIndicator(tab).setContent(new TabContentFactory(getActivity())));
        
        tab = inflater.inflate(R.layout.main_tab, null, false);
        ((TextView)tab.findViewById(R.id.main_tab_title)).setText("奢华");
        tab.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
        tabHost.addTab(tabHost.newTabSpec("richer").setIndicator(tab).setContent(new TabContentFactory(getActivity())));
        // New page fragments are built on every view creation and all report taps to this dialog;
        // their order in the array must match the tab order above.
        funnyFragment = new FunnyGiftMarketFragment();
        interestFragment = new InterestGiftMarketFragment();
        richerFragment = new RicherGiftMarketFragment();
        funnyFragment.setListener(this);
        interestFragment.setListener(this);
        richerFragment.setListener(this);
        Fragment[] fragments = new Fragment[] {
                funnyFragment,
                interestFragment,
                richerFragment
         };
        // The child fragment manager ties the page fragments to this dialog's own lifecycle.
        viewPager.setAdapter(new SimpleFragmentPagerAdapter(getChildFragmentManager() , fragments));
        // A limit of 2 keeps all three pages alive, so switching tabs never rebuilds a grid.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        return v;
    }

    /**
     * Commits a plain add transaction with this fragment under the given tag; commit() throws if
     * the host's state has already been saved.
     */
    @Override
    public void show(FragmentManager manager ,String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    @Override
    public int show(FragmentTransaction transaction , String tag) {
        transaction.add(this, tag);
        return transaction.commit();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    /**
     * Replaces sInstance with a new dialog on each call without closing any earlier one, then
     * passes the target user through the arguments that onCreate reads.
     */
    public static void showGiftMarket(FragmentManager manager , String userId , String nickName) {
        sInstance = new GiftMarket();
        Bundle bundle = new Bundle();
        bundle.putString("userid", userId);
        bundle.putString("nick_name", nickName);
        sInstance.setArguments(bundle);
        sInstance.show(manager, FRAGMENT_TAG);
    }
    
    /**
     * True only while the tracked instance is resumed, so it reads false before the first resume
     * or while the dialog is paused.
     */
    public static boolean isShowing() {
        if(sInstance != null ) {
            return sInstance.isResumed(); 
        }else {
            return false;
        }
    }
    
    /**
     * Closes the tracked instance with state loss allowed and clears the static listener;
     * sInstance ends up null even when nothing was tracked.
     */
    public static void dismissGiftMarket() {
        if(sInstance != null) {
            sInstance.dismissAllowingStateLoss();
            setOnGiftSentListener(null);
        }
        sInstance = null;
    }

    private View backButton;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(R.id.actionbar == id) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * setCurrentTab triggers onTabChanged, which sets the pager to the page it already shows, so
     * the mirroring stops there.
     */
    @Override
    public void onPageSelected(int position) {
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        // keep the tab widget from taking focus while the tab follows the page
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Also runs when onPageSelected moves the tab; setting the pager to its current page again
     * leaves it where it is.
     */
    @Override
    public void onTabChanged(String tabId) {
        int position = tabHost.getCurrentTab();
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }
    
    /**
     * Opens a quantity dialog for the chosen gift and the target user from the arguments; its
     * callback returns the user, gift and number to send.
     */
    @Override
    public void onGiftSelected(GiftItem gift) {
        new GiftMarketDialog(getActivity() , userId , nickName , gift, new GiftMarketDialog.GiftSendListener() {
            @Override
            public void onGiftSend(final String userId , final String nickName, final GiftItem gift, final int number) {
                GiftAPI.sendGift(0, gift.getId(), number, userId, new BaseAPI.APIRequestListener() {
                    @Override
                    public void onAPIRequestSuccess(Object data) {
                        handleResult((SendGiftInfoResult) data);
                    }

                    // The session balance is replaced with the server's value and observers are
                    // notified before the optional sent listener receives the recipient's received
                    // balance.
                    public void handleResult(SendGiftInfoResult result) {
                        ToastUtils.show("礼物已送出");
                        UserSession.getInstance().getUserInfo().setBalance(result.getInfo().getBalance());
                        UserSession.getInstance().notifyUserInfoChanged();
                        if(sSentListener != null) {
                            sSentListener.onBalanceChanged(result.getInfo().getToReceivedBalance());
                        }
                    }
                    
                    @Override
                    public void onAPIRequestFail(Object data, String errorMessage) {
                        handleError((SendGiftInfoResult) data , errorMessage);
                    }

                    public void handleError(SendGiftInfoResult result , String message) {
                        // Code 100 shows a confirm dialog whose positive action opens the recharge
                        // screen; any other code shows the server's message as a toast.
                        if(result.getCode() == 100) {
                            ConfirmDialog.show(getActivity(), ">_<纳尼?~您的麦穗数量不够哦~",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RechargeActivity.start(getActivity());
                                        }
                                    } , null);
                        }else {
                            ToastUtils.show(result.getMessage());
                        }
                    }
                });
            }
        }).show();
    }
    
    /**
     * Told the recipient's balance after each successful send.
     */
    public static interface OnGiftSentListener {
        void onBalanceChanged(int newBalance);
    }
}
