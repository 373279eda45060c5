/*
 * Hosts the app's five main sections as ViewPager pages kept in step with a bottom TabHost, and
 * starts the background work needed at launch. onCreate builds the tabs and pages, then starts a
 * new-data poll, a delayed user refresh and version check, push setup, push-intent routing and a
 * one-shot location fix. onTabChanged and onPageSelected mirror each other's selection. currentTab
 * records the shown tab and is shared with the poll, the badge logic and the push router. The poll
 * re-arms itself through handler only while a user is logged in and the friend tab is not shown,
 * and onDestroy removes pending poll messages and releases the location manager.
 */
package com.mellatec.maiqinqin.app;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.igexin.sdk.PushManager;
import com.mellatec.maiqinqin.MaiqinqinApplication;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.main.LiveFragment;
import com.mellatec.maiqinqin.app.main.MaiFriendFragment;
import com.mellatec.maiqinqin.app.main.MaiShowFragment;
import com.mellatec.maiqinqin.app.main.RaceFragment;
import com.mellatec.maiqinqin.app.rank.RankActivity;
import com.mellatec.maiqinqin.app.show.KTVRoomActivity;
import com.mellatec.maiqinqin.app.user.UserInfoFragment;
import com.mellatec.maiqinqin.app.video.VideoDetailActivity;
import com.mellatec.maiqinqin.app.component.TabContentFactory;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.common.fragment.SimpleFragmentPagerAdapter;
import com.mellatec.maiqinqin.core.api.api.AccountAPI;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.CheckNewDataAPI;
import com.mellatec.maiqinqin.core.api.api.VersionCheckUpdateAPI;
import com.mellatec.maiqinqin.core.api.data.KTVInfo;
import com.mellatec.maiqinqin.core.api.data.LoginInfo;
import com.mellatec.maiqinqin.core.api.data.NewDataInfoResult;
import com.mellatec.maiqinqin.core.api.data.UserInfo;
import com.mellatec.maiqinqin.core.api.data.VersionUpdateResult;
import com.mellatec.maiqinqin.core.module.download.DownloadService;
import com.mellatec.maiqinqin.lib.utils.LogUtils;

import java.io.File;

import dialog.ConfirmDialog;
import dialog.DialogCallback;
import dialog.DialogResult;
import install.ApkInstaller;
import prefs.SharedPrefs;
import app.common.CityManager;
import app.follow.FollowManager;
import app.input.UserSession;

public class MainActivity extends StickActionBarActivity implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener, LocationCallback, UserSession.UserListener {
    private static final String TAG = "MainActivity";

    /***
     * 检查获取新数据间隔
     */
    private static final int MSG_CHECK_NEW_DATA = 1;
    /**
     * Ten seconds between polls; each poll schedules the next one this far ahead.
     */
    private static final long CHECK_INTERVAL_MS = 10000;

    /***
     * Tab标识
     */
    private static final int TAB_SHOW = 0;
    /**
     * Each index equals both the tab's position in tabHost and its fragment's position in the
     * pager adapter, which is why onTabChanged and onPageSelected can pass indices straight
     * across.
     */
    private static final int TAB_KTV = 1;
    private static final int TAB_RACE = 2;
    private static final int TAB_FRIEND = 3;
    private static final int TAB_MINE = 4;

    /***
     * Tab界面元素
     */
    private TabViewHolder showTab;
    private TabViewHolder ktvTab;
    private TabViewHolder raceTab;
    private TabViewHolder friendTab;
    private TabViewHolder mineTab;

    /***
     * 主界面容器
     */
    private ViewPager viewPager;

    /**
     * liveFragment backs the KTV tab (index 1) and maiShowFragment backs the show tab (index 0).
     */
    private LiveFragment liveFragment;
    private MaiShowFragment maiShowFragment;
    private MaiFriendFragment maiFriendFragment;
    private UserInfoFragment userInfoFragment;
    private RaceFragment raceFragment;

    /**
     * 当前界面
     */
    private int currentTab;

    /*** 定位 */
    private LocationManagerProxy locationManager;
    /** Tab 切换 */
    private TabHost tabHost;

    /*** 定时检查新数据 */
    private Handler handler = new Handler() {
        // The handler is created during activity construction on the main thread, so polls and the
        // delayed push navigation run on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_NEW_DATA:
                    // Returning here without rescheduling ends the polling chain; onLogin restarts
                    // it after login, and onTabChanged restarts it when any tab other than the
                    // friend tab is chosen.
                    if (!UserSession.getInstance().isLoggedIn()) //未登录不检查
                        return;
                    if (currentTab == TAB_FRIEND) //麦友界面不能检查
                        return;

                    // Each pass queries once and then queues the next, so while both conditions
                    // hold a check runs about every 10 s.
                    checkNewData();
                    handler.sendEmptyMessageDelayed(MSG_CHECK_NEW_DATA, CHECK_INTERVAL_MS);
                    break;
            }
        }
    };

    /**
     * 地图定位回调
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {

        // Only the AMapLocation overload below does any work; the platform Location overload and
        // the status callbacks are left empty.
        @Override
        public void onLocationChanged(Location arg0) {

        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Coordinates are narrowed to float before storage, and these three keys overwrite the
            // provisional values initLocation may have saved from the last known fix.
            SharedPrefs.put("location_latitude", (float) aMapLocation.getLatitude());
            SharedPrefs.put("location_longitude", (float) aMapLocation.getLongitude());
            SharedPrefs.put("location_city", aMapLocation.getCity());
            // After the first fix the listener tears the manager down and nulls it, so only one
            // update is stored per activity instance and onDestroy's null check skips a second
            // teardown.
            if (locationManager != null) {
                try {
                    locationManager.setGpsEnable(false);
                    locationManager.removeUpdates(locationListener);
                    locationManager.destory();
                    locationManager = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("麦秀");
        setRightButtonVisible(false);
        getBackButton().setEnabled(false);
        getBackButton().setEnabled(false);
        getBackButton().setVisibility(View.INVISIBLE);
        setContentView(R.layout.main_content);

        // Tab
        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        // setup() must run before addTab when the TabHost is found by id rather than hosted by a
        // TabActivity.
        tabHost.setup();
        // Registered before any tab exists: adding the first tab makes TabHost select it and call
        // onTabChanged while viewPager and friendTab are still null, which is why that method
        // checks both.
        tabHost.setOnTabChangedListener(this);

        // Tab显示
        showTab = new TabViewHolder(LayoutInflater.from(this).inflate(R.layout.main_tab_layout, null, false));
        showTab.badgeView.setVisibility(View.GONE);
        showTab.tabTitle.setText("麦秀");
        showTab.tabIcon.setImageResource(R.drawable.icon_main_maishow);
        // The pager, not the tab content, shows the pages; the tag strings given here are not read
        // anywhere in this class.
        tabHost.addTab(tabHost.newTabSpec("show").setIndicator(showTab.tabView).setContent(new TabContentFactory(this)));

        ktvTab = new TabViewHolder(LayoutInflater.from(this).inflate(R.layout.main_tab_layout, null, false));
        ktvTab.badgeView.setVisibility(View.GONE);
        ktvTab.tabTitle.setText("KTV");
        ktvTab.tabIcon.setImageResource(R.drawable.icon_main_live);
        tabHost.addTab(tabHost.newTabSpec("ktv").setIndicator(ktvTab.tabView).setContent(new TabContentFactory(this)));

        raceTab = new TabViewHolder(LayoutInflater.from(this).inflate(R.layout.main_tab_layout, null, false));
        raceTab.badgeView.setVisibility(View.GONE);
        raceTab.tabTitle.setText("比赛");
        raceTab.tabIcon.setImageResource(R.drawable.icon_main_race);
        tabHost.addTab(tabHost.newTabSpec("race").setIndicator(raceTab.tabView).setContent(new TabContentFactory(this)));

        friendTab = new TabViewHolder(LayoutInflater.from(this).inflate(R.layout.main_tab_layout, null, false));
        friendTab.badgeView.setVisibility(View.GONE);
        friendTab.tabTitle.setText("麦友");
        friendTab.tabIcon.setImageResource(R.drawable.icon_main_friend);
        tabHost.addTab(tabHost.newTabSpec("friend").setIndicator(friendTab.tabView).setContent(new TabContentFactory(this)));

        mineTab = new TabViewHolder(LayoutInflater.from(this).inflate(R.layout.main_tab_layout, null, false));
        mineTab.badgeView.setVisibility(View.GONE);
        mineTab.tabTitle.setText("我");
        mineTab.tabIcon.setImageResource(R.drawable.icon_main_mine);
        tabHost.addTab(tabHost.newTabSpec("mine").setIndicator(mineTab.tabView).setContent(new TabContentFactory(this)));

        // 页面
        viewPager = (ViewPager)findViewById(R.id.main_content_pager);
        // A limit of 5 with five pages keeps every fragment alive once created, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOnPageChangeListener(this);
        liveFragment = new LiveFragment();
        maiFriendFragment = new MaiFriendFragment();
        maiShowFragment = new MaiShowFragment();
        raceFragment = new RaceFragment();
        // The user page is built for the session's current user id.
        userInfoFragment = UserInfoFragment.newInstance(this, UserSession.getInstance().getUserInfo().getUserId());

        // Array order must match the TAB_ constants: show 0, KTV (liveFragment) 1, race 2, friend
        // 3, mine 4.
        Fragment[] fragments = new Fragment[] {
                maiShowFragment, liveFragment, raceFragment, maiFriendFragment, userInfoFragment
        };
        viewPager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // currentTab is 0 at this point, because the first addTab selected tab 0, so the show page
        // and its ranking button appear.
        viewPager.setCurrentItem(currentTab);// 显示当前Tab。
        if (currentTab == TAB_SHOW) {
            setRightButtonVisible(true);
            setRightButtonText("排行榜");
        } else {
            setRightButtonVisible(false);
            setRightButtonText("");
        }

        // The work inside runs one second later; only the city list starts loading right away.
        refreshUserAndCheckUpdate();
        // First poll 10 s after launch; later polls chain from handleMessage.
        handler.sendEmptyMessageDelayed(MSG_CHECK_NEW_DATA, CHECK_INTERVAL_MS);
        // Removed again in onDestroy so the singleton session stops calling back into this
        // activity once it is destroyed.
        UserSession.getInstance().addUserListener(this);

        /*** 推送 */
        PushManager.getInstance().initialize(this.getApplicationContext());
        PushManager.getInstance().setSilentTime(this.getApplicationContext(), 0, 7);
        // Passes the launch intent through the same push routing used for intents delivered to
        // onNewIntent, so a push that started the app is handled too.
        onNewIntent(getIntent());

        /***
         * 初始化定位
         */
        initLocation();
    }

    private void initLocation() {
        // Kept in a field so either the first-fix listener or onDestroy can release it.
        locationManager = LocationManagerProxy.getInstance(this);
        locationManager.setGpsEnable(true);
        AMapLocation aMapLocation = null;

        try {
            // Asks for updates at most every 5000 ms or 10 m of movement, but the listener stops
            // them after the first fix; an exception here leaves aMapLocation null and nothing is
            // stored.
            locationManager.requestLocationUpdates("lbs", 5000L, 10.0F, locationListener);
            aMapLocation = locationManager.getLastKnownLocation("lbs");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The last known fix is saved at once as a provisional location, so the keys are filled
        // before a live update arrives.
        if (aMapLocation != null) {
            SharedPrefs.put("location_latitude", (float) aMapLocation.getLatitude());
            SharedPrefs.put("location_longitude", (float) aMapLocation.getLongitude());
            SharedPrefs.put("location_city", aMapLocation.getCity());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Missing extras read as 0; push type 0 falls to the default case and does nothing, so a
        // normal launch passes straight through.
        int pushType = 0;
        int videoId = 0;
        int ktvId = 0;
        if (intent != null) {
            pushType = intent.getIntExtra("push_type", 0);
            videoId = intent.getIntExtra("video_id", 0);
            ktvId = intent.getIntExtra("ktv_id", 0);
        }
        navigateFromPush(pushType, videoId, ktvId);
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // The right button is labelled as a ranking only on the show tab, and this check keeps it
        // inert on the others.
        if (currentTab == TAB_SHOW) {
            RankActivity.start(this);
        }
    }

    /**
     * 向推送消息跳转
     * @param pushType 跳转类型
     * @param videoId 视频id
     * @param ktvId ktv id
     */
    private void navigateFromPush(final int pushType, final int videoId, final int ktvId) {
        // Runs 800 ms later on the UI thread, after onCreate has finished building the pager and
        // fragments.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (pushType) {
                    // Types 1 to 4 all open the video detail page, and only for a positive video
                    // id; e.g. type 3 with video_id 42 opens video "42".
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        /*** 点播 */
                        if (videoId > 0) {
                            VideoDetailActivity.start(MainActivity.this, String.valueOf(videoId));
                        }
                        break;
                    // Type 5 opens the friend tab at its follower list; a logged-out user is left
                    // where they are.
                    case 5:
                        if (!UserSession.getInstance().isLoggedIn()) {
                            return;
                        }

                        if (viewPager != null) {
                            if (maiFriendFragment != null) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("tab_index", MaiFriendFragment.TAB_FOLLOWER);
                                // The sub-tab choice is handed over only when the friend page is
                                // not already shown: merged into existing arguments, or set fresh
                                // if the fragment has none and its state is not yet saved, since
                                // setArguments throws once state has been saved.
                                if (viewPager.getCurrentItem() != TAB_FRIEND) {
                                    if (maiFriendFragment.getArguments() != null)
                                        maiFriendFragment.getArguments().putAll(bundle);
                                    else if (!maiFriendFragment.isStateSaved())
                                        maiFriendFragment.setArguments(bundle);
                                }
                            }
                            // Moving the pager also selects the tab through onPageSelected, which
                            // hides the friend badge.
                            viewPager.setCurrentItem(TAB_FRIEND);
                        }
                        break;
                    case 6:
                    case 7:
                    // Types 6 to 8 open the friend tab at its message list, under the same login
                    // and argument rules as type 5.
                    case 8:
                        /*** 好友标签页 */
                        if (!UserSession.getInstance().isLoggedIn()) {
                            return;
                        }

                        if (viewPager != null) {
                            if (maiFriendFragment != null) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("tab_index", MaiFriendFragment.TAB_MESSAGE);
                                if (viewPager.getCurrentItem() != TAB_FRIEND) {
                                    if (maiFriendFragment.getArguments() != null)
                                        maiFriendFragment.getArguments().putAll(bundle);
                                    else if (!maiFriendFragment.isStateSaved())
                                        maiFriendFragment.setArguments(bundle);
                                }
                            }
                            viewPager.setCurrentItem(TAB_FRIEND);
                        }
                        break;
                    // Type 10 opens a KTV room from a KTVInfo that carries only the pushed ktv id
                    // (0 if the extra was absent); type 9 and unknown types do nothing.
                    case 10:
                        KTVInfo ktvInfo = new KTVInfo();
                        ktvInfo.setId(ktvId);
                        startActivity(new Intent(MainActivity.this, KTVRoomActivity.class).putExtra("ktv_info", ktvInfo));
                        break;
                    default:
                        break;
                }
            }
        }, 800);
    }

    /**
     * 检查新数据
     */
    public void checkNewData() {
        // Sends the times saved under new_follower_time and received_gift_time, 0 when never
        // saved; these keys are not written in this class.
        CheckNewDataAPI.checkNewData(SharedPrefs.getLong("new_follower_time", 0L), SharedPrefs.getLong("received_gift_time", 0L), new BaseAPI.APIRequestListener<NewDataInfoResult>() {

            @Override
            public void onAPIRequestSuccess(NewDataInfoResult result) {
                /*** 处理结果 */
                NewDataInfoResult.NewDataInfo newDataInfo = result.getNewDataInfo();
                if (newDataInfo != null) {
                    // The counts go into static fields on the application so onTabChanged can read
                    // them later: new follows into sessionCount, new gifts into resumeCount, new
                    // messages into startCount.
                    MaiqinqinApplication.sessionCount = newDataInfo.getNewFocus();
                    MaiqinqinApplication.resumeCount = newDataInfo.getNewGift();
                    MaiqinqinApplication.startCount = newDataInfo.getNewMessage();
                    // The badge shows when there are new follows or messages (gifts alone do not
                    // count) and stays hidden while the friend tab is open; e.g. 0 follows and 2
                    // messages while on the KTV tab shows it.
                    if (currentTab == TAB_FRIEND)
                        friendTab.badgeView.setVisibility(View.GONE);
                    else 
                        friendTab.badgeView.setVisibility((MaiqinqinApplication.sessionCount > 0 || MaiqinqinApplication.startCount > 0) ? View.VISIBLE: View.GONE);
                }
            }

            // Failures are ignored; handleMessage has already queued the next poll.
            @Override
            public void onAPIRequestFail(NewDataInfoResult result, String msg) {
            }
        });
    }

    /**
     * 更新用户信息; 检查版本更新;
     */
    private void refreshUserAndCheckUpdate() {
        // This Handler binds to the main thread because onCreate calls this method, so the job
        // runs one second later on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Following ids are loaded whether or not a user is logged in.
                FollowManager.getInstance().loadFollowingIds();

                // 刷新用户
                if (UserSession.getInstance().isLoggedIn()) {
                    // Only for a logged-in user: fetches fresh account data for the session's id,
                    // stores it and notifies listeners; a failure leaves the cached user as it is.
                    AccountAPI.getUserInfo(UserSession.getInstance().getUserInfo().getUserId(), new BaseAPI.APIRequestListener<LoginInfo>() {
                        @Override
                        public void onAPIRequestSuccess(LoginInfo loginInfo) {
                            handleLoginInfo(loginInfo);
                        }

                        @Override
                        public void onAPIRequestFail(LoginInfo loginInfo, String msg) {
                            handleLoginFailure(loginInfo, msg);
                        }

                        public void handleLoginFailure(LoginInfo result, String msg) {
                            // Nothing to do
                        }

                        /***
                         * 更新用户
                         * @param loginInfo
                         */
                        public void handleLoginInfo(LoginInfo loginInfo) {
                            UserInfo userInfo = loginInfo.getUserInfo();
                            if (userInfo != null) {
                                // Updating before notifying means listeners, including this
                                // activity's empty onUserInfoChanged, see the new data.
                                UserSession.getInstance().updateUserInfo(userInfo);
                                UserSession.getInstance().notifyUserInfoChanged();
                                LogUtils.d(TAG, "updateUserInfo:" + userInfo.toString());
                            }
                        }
                    });
                }

                VersionCheckUpdateAPI.checkUpdate(new BaseAPI.APIRequestListener<VersionUpdateResult>() {
                    @Override
                    public void onAPIRequestSuccess(VersionUpdateResult result) {
                        handleVersionResult(result);
                    }

                    @Override
                    public void onAPIRequestFail(VersionUpdateResult result, String msg) {
                        handleVersionFailure(result, msg);
                    }

                    public void handleVersionResult(VersionUpdateResult result) {
                        // 下载
                        final VersionUpdateResult.VersionUpdateInfo info = result.getVersionUpdateInfo();
                        String downloadUrl = null;
                        // Only the first URL in the list is used; an empty or missing list leaves
                        // downloadUrl null, which blocks the prompt below.
                        if (info != null && info.getUrlList() != null && info.getUrlList().size() > 0)
                            downloadUrl = info.getUrlList().get(0);
                        // The prompt needs the update flag set, a non-empty URL and an activity
                        // that is not finishing, since a dialog cannot be attached to a finishing
                        // activity.
                        if (info != null && info.getIsUpdate() && !TextUtils.isEmpty(downloadUrl) && !isFinishing()) {
                            // 保存下载版本
                            SharedPrefs.put("update_version", info.getVersion());
                            // No prompt if the download id saved under update_version_download_id
                            // (-1 when absent) has already finished successfully; that key is not
                            // written in this class.
                            if (!DownloadService.isDownloadSuccessful(MainActivity.this, SharedPrefs.getLong("update_version_download_id", -1L))) {
                                final String url = downloadUrl;

                                ConfirmDialog.show(MainActivity.this, "更新",
                                        "更新内容：\n" + info.getContent(), "更新",
                                        new DialogCallback.ConfirmListener<DialogResult>() {
                                            @Override
                                            public void onConfirm(DialogResult res) {
                                                // e.g. version 12 gives maiqinqin_12.apk in the
                                                // app's external Downloads folder; if that file
                                                // exists it is installed directly, otherwise the
                                                // service is asked to download it under the sub path
                                                // maiqinqin_12.apk.tmp.
                                                String apkName = "maiqinqin_" + info.getVersion() + ".apk";
                                                String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + apkName;
                                                File apkFile = new File(path);
                                                if (apkFile.exists()) {
                                                    ApkInstaller.install(MainActivity.this, path);
                                                } else {
                                                    startService(new Intent(MainActivity.this, DownloadService.class)
                                                            .putExtra("extra_title", "麦亲亲")
                                                            .putExtra("extra_description", String.format("麦亲亲最新版更新(%d)", info.getVersion()))
                                                            .putExtra("extra_dir_type", Environment.DIRECTORY_DOWNLOADS)
                                                            .putExtra("extra_sub_path", apkName + ".tmp")
                                                            .putExtra("extra_url", url)
                                                            .putExtra("extra_mime_type", "application/maiqinqin_update")
                                                    );
                                                }

                                            }
                                        }, "取消", null);
                            }
                        }
                    }

                    public void handleVersionFailure(VersionUpdateResult result, String msg) {
                        // Nothing to do.
                    }
                });
            }
        }, 1000);

        // Not delayed: the city list starts loading before the posted job runs.
        CityManager.getInstance().loadCityList(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Push is turned off while the activity is in the foreground and turned back on in onStop.
        PushManager.getInstance().turnOffPush(this.getApplicationContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Requests a garbage collection each time the activity leaves the screen.
        Runtime.getRuntime().gc();
        PushManager.getInstance().turnOnPush(this.getApplicationContext());
    }

    /**
     * 释放handler
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued poll messages ends the chain, so no check runs after the activity is
        // destroyed.
        handler.removeMessages(MSG_CHECK_NEW_DATA);
        UserSession.getInstance().removeUserListener(this);
        // Only reached with a live manager if no fix arrived, since the listener already released
        // and nulled it otherwise.
        if (locationManager != null) {
            try {
                locationManager.setGpsEnable(false);
                locationManager.removeUpdates(locationListener);
                locationManager.destory();
                locationManager = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Left empty; location fixes are handled by locationListener instead.
     */
    @Override
    public void onLocationReceived(AMapLocation aMapLocation) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // Focus is blocked on the tab widget while the tab is switched, so a swipe does not move
        // focus onto a tab indicator; the previous setting is restored right after.
        TabWidget tabs = tabHost.getTabWidget();
        int oldFocusability = tabs.getDescendantFocusability();
        tabs.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // This fires onTabChanged, which records currentTab and sets the pager to the page it
        // already shows.
        tabHost.setCurrentTab(i);// 切换 Tab
        tabs.setDescendantFocusability(oldFocusability);
        // Title and right button are set per page; only page 0 gets the ranking button and only
        // page 3 clears the friend badge.
        switch (i) {
            case 0:
                setTitle("麦秀");
                setRightButtonVisible(true);
                setRightButtonText("排行榜");
                break;
            case 1:
                setRightButtonVisible(false);
                setRightButtonText("");
                setTitle("KTV");
                break;
            case 2:
                setRightButtonVisible(false);
                setRightButtonText("");
                setTitle("比赛");
                break;
            case 3:
                setRightButtonVisible(false);
                setRightButtonText("");
                setTitle("麦友");
                friendTab.badgeView.setVisibility(View.GONE);
                break;
            case 4:
                setRightButtonVisible(false);
                setRightButtonText("");
                setTitle("我");
                break;
            default:
                setRightButtonVisible(false);
                setRightButtonText("");
                setTitle("");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * 处理tab切换
     * @param tabId tab id
     */
    @Override
    public void onTabChanged(String tabId) {
        // The index comes from the TabHost, so both a tab tap and a page swipe end up here.
        int currentTab = tabHost.getCurrentTab();
        if (viewPager != null)
            viewPager.setCurrentItem(currentTab);
        // currentTab is read by the poll, the badge logic, onRightButtonClick and onCreate.
        this.currentTab = currentTab; //设置当前tab
        if (this.currentTab != TAB_FRIEND) {
            // Any tab other than the friend tab restarts polling and restores the badge from the
            // last counts; each such tab change queues another poll message.
            handler.sendEmptyMessageDelayed(MSG_CHECK_NEW_DATA, CHECK_INTERVAL_MS);    //检查新数据
            if (friendTab != null)
                friendTab.badgeView.setVisibility(MaiqinqinApplication.sessionCount > 0 || MaiqinqinApplication.startCount > 0
                        ? View.VISIBLE: View.GONE);
        }
        else
            if (friendTab != null)
                friendTab.badgeView.setVisibility(View.GONE);
    }

    @Override
    public void onLogin(UserInfo user) {
        // Restarts polling, which stops while no user is logged in.
        handler.sendEmptyMessageDelayed(MSG_CHECK_NEW_DATA, CHECK_INTERVAL_MS);    //检查新数据
    }

    @Override
    public void onUserInfoChanged(UserInfo user) {

    }

    @Override
    public void onLogout(UserInfo user) {
        // The counts stay in the application fields, but the badge is hidden at logout.
        friendTab.badgeView.setVisibility(View.GONE);
    }

    /***
     * 底部Tab页面容器
     */
    class TabViewHolder {
        private View tabView;
        private ImageView tabIcon;
        private TextView tabTitle;
        private ImageView badgeView;

        /**
         * Looks up the icon, title and badge once so onCreate and the badge code can reuse them.
         */
        public TabViewHolder(View tabView) {
            this.tabView = tabView;
            this.tabIcon = (ImageView)this.tabView.findViewById(R.id.main_tab_icon);
            this.tabTitle = (TextView)this.tabView.findViewById(R.id.main_tab_txt);
            this.badgeView = (ImageView)this.tabView.findViewById(R.id.main_flag);
        }
    }
}
