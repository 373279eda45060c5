/*
 * Runs a KTV room screen that streams the room's video through a Vitamio VideoView and joins the
 * room's chat socket. It shows chat, audience and extra panels in tabs and layers gifts, votes and
 * scrolling announcements over the video. onCreate reads the room from the intent, builds the
 * views and calls initRoomData to fetch VOD info. When that succeeds, startChatConnection connects
 * on a worker thread, and a repeating handler message reconnects whenever the socket drops. Socket
 * events reach ServerClientInterfaceImpl, which updates shared maps and queues and posts view work
 * to uiHandler. The nickname-to-id map decides who chat lines and gifts go to.
 */
package com.mellatec.maiqinqin.app.show;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.mellatec.maiqinqin.MaiqinqinApplication;
import com.mellatec.maiqinqin.app.VitamioHelper;
import com.mellatec.maiqinqin.app.chat.ChatMessage;
import com.mellatec.maiqinqin.app.chat.ChatMessageWithBlueLink;
import com.mellatec.maiqinqin.app.chat.ChatMessageWithTwoLinksAndTail;
import com.mellatec.maiqinqin.app.chat.EnterRoomMessage;
import com.mellatec.maiqinqin.app.chat.GiftMessage;
import com.mellatec.maiqinqin.app.chat.KickNoticeMessage;
import com.mellatec.maiqinqin.app.chat.MuteNoticeMessage;
import com.mellatec.maiqinqin.app.chat.PerformanceStartMessage;
import com.mellatec.maiqinqin.app.component.TabContentFactory;
import com.mellatec.maiqinqin.app.recharge.RechargeActivity;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.common.emoji.EmoticonsWithInputLayout;
import com.mellatec.maiqinqin.common.fragment.SimpleFragmentPagerAdapter;
import com.mellatec.maiqinqin.common.view.AnnounceView;
import com.mellatec.maiqinqin.common.view.GiftSurfaceView;
import com.mellatec.maiqinqin.core.api.api.AdvanceAPI;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.GiftAPI;
import com.mellatec.maiqinqin.core.api.api.IServerClientInterface;
import com.mellatec.maiqinqin.core.api.api.KTVAPI;
import com.mellatec.maiqinqin.core.api.api.ShareAPI;
import com.mellatec.maiqinqin.core.api.api.VoteAPI;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.Broadcast;
import com.mellatec.maiqinqin.core.api.data.ColorBarInfo;
import com.mellatec.maiqinqin.core.api.data.KTVAudienceInfo;
import com.mellatec.maiqinqin.core.api.data.KTVInfo;
import com.mellatec.maiqinqin.core.api.data.KTVRoomInfo;
import com.mellatec.maiqinqin.core.api.data.SendGiftInfoResult;
import com.mellatec.maiqinqin.core.api.data.ShareRecordResult;
import com.mellatec.maiqinqin.core.api.data.UserInfo;
import com.mellatec.maiqinqin.core.api.data.VODInfoResult;
import com.mellatec.maiqinqin.core.api.data.VoteResult;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.EnvironmentUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.LogUtils;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import analytics.AnalyticsHelper;
import app.common.ColorBarManager;
import app.common.DeviceInfo;
import app.gift.GiftCatalog;
import app.gift.GiftItem;
import app.gift.PricedGift;
import app.input.UserSession;
import install.ApkInstaller;
import socket.SocketConnection;
import share.ShareManager;
import dialog.ConfirmDialog;
import widget.DropdownPopup;
import dialog.LoadingDialog;
import widget.PopupItem;
import ui.SharePopup;

/**
 * Activity that also acts as listener for its own pager, tabs, chat fragments, audience list, gift
 * panel and user session, so every callback lands here and works on the same fields.
 */
public class KTVRoomActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
        TabHost.OnTabChangeListener, BaseChatFragment.HistoryListener, BaseChatFragment.LinkClickListener, ChatAudienceFragment.AudienceActionListener, GiftController.GiftSendListener, UserSession.UserListener {

    /**
     * Room passed in through the "ktv_info" extra. Most methods use it without a null check, so
     * they rely on initRoomData having finished the activity when it was absent.
     */
    private KTVInfo ktvInfo;
    /**
     * Room snapshot from getKTVRoomInfo. It stays null until the first load, and the audience tab
     * refreshes only once it is set.
     */
    private KTVRoomInfo ktvRoomInfo;
    /**
     * Latest VOD info result. It supplies the chat URL, video URL, performer and vote totals, and
     * hasVodInfo gates connecting and playback on it.
     */
    private VODInfoResult vodInfo;
    /**
     * Current performer. It is rebuilt from VOD info, replaced by the room info's show user, and
     * overwritten again when the socket announces a new show.
     */
    private UserInfo showUser;
    /**
     * Start time of the current show, sent as a string with each vote.
     */
    private long showTime;
    /**
     * Room states. A welcome moves NONE to LOADING, a successful room load sets JOINED, and a
     * failed load returns to NONE so the next welcome retries.
     */
    private static final int ROOM_STATE_NONE = 0;
    private static final int ROOM_STATE_LOADING = 1;
    private static final int ROOM_STATE_JOINED = 2;
    private static final int ROOM_STATE_ERROR = 3;
    private static final int ROOM_STATE_KICKED = 4;
    private int roomState = ROOM_STATE_NONE;
    private static final int LOAD_STEP_INFO = 0;
    private static final int LOAD_STEP_VOD = 1;
    private static final int LOAD_STEP_CHAT = 2;
    /**
     * Becomes true only in the Vitamio init callback; playVideo starts nothing on a usable network
     * before then.
     */
    private boolean showStarted;
    private static final int MSG_GIFT_TIMEOUT = 99;
    /**
     * Buffering watchdog: sent 10 s after playback is requested, it shows the blind view if no
     * buffering update has arrived by then.
     */
    private static final int MSG_NONE = -1;
    /**
     * Self-rescheduling reconnect check, repeated every CHAT_CHECK_INTERVAL_MS until onDestroy
     * removes it.
     */
    private static final int MSG_CHAT_CHECK = 1;
    /**
     * Rotates one entry of broadcastQueue into the announce view; each gift result re-arms it 10 s
     * ahead.
     */
    private static final int MSG_BROADCAST = 3;
    private static final long CHAT_CHECK_INTERVAL_MS = 10000L;
    private static final long RECONNECT_DELAY_MS = 10000L;
    // video
    private View videoContentPanel;
    private VideoView videoView;
    private GiftSurfaceView giftSurface;
    private ProgressBar videoLoading;
    private View blindView;
    private TextView blindHint;
    private View videoControlTop;
    private SharePopup sharePopup;
    private LoadingDialog loadingDialog;
    private ColorBarManager colorBarManager;
    private View shareButton;
    private View videoControlBottom;
    private ImageView showerAvatar;
    private TextView showerNickname;
    private View votePanel;
    private ImageView voteAction;
    private TextView voteCount;
    private DropdownPopup colorPopup;
    /**
     * False once the user has voted for the current show. It drives the vote icon and the text
     * colour (white when true, orange 0xffff801a when false).
     */
    private boolean canVote = true;
    // chat
    private TextView audienceTitle;
    private ImageView quickGiftButton;
    private TextView quickGiftCount;
    /**
     * True while queued priced-gift animations are running. It is read and written under the
     * activity's monitor by the animation chain and checked on the UI thread before starting a
     * count effect.
     */
    private boolean giftPlaying;
    /**
     * Time of the last share-record request; requestShareRecord skips a call that comes within
     * 1000 ms of it.
     */
    private long lastShareTime;
    private TextView videoBack;
    private ImageView videoFullScreen;
    private TextView videoShowerName;
    private AnnounceView announceView;
    /**
     * Portrait height of the video panel, the screen width divided by 1.7 and truncated; a 1080 px
     * wide screen gives 635 px.
     */
    private int videoHeight;
    private EmoticonsWithInputLayout chatInput;
    private View chatControlBar;
    private TextView chatSendTo;
    private View chatColorBar;
    private View chatGiftButton;
    private View giftDumpView;
    /**
     * Nickname and id meaning "everyone". initChatViews seeds this pair into nicknameToUserId so
     * the default target resolves to "-1".
     */
    private static final String ALL_TARGET_NAME = "所有人";
    private static final String ALL_TARGET_ID = "-1";
    private TabHost chatTabHost;
    private ViewPager chatPager;
    private GiftController giftController;
    private BaseChatFragment publicChatFragment;
    private ChatAudienceFragment audienceChatFragment;
    private SocketConnection chatClient;
    private DropdownPopup toPopup;
    private ActionListPopup userMenuPopup;
    /**
     * Sent to the server as "isreconnect". It is set on the connect thread just before the
     * parameters are built: false on the first connect, true afterwards.
     */
    private boolean reconnecting = false;
    /**
     * Set by the first buffering update, so the MSG_NONE watchdog knows the stream has started.
     */
    private boolean bufferReady;
    private static final String TAG = KTVRoomActivity.class.getSimpleName();
    private static final int CHAT_TAB_PUBLIC = 0;
    private static final int CHAT_TAB_AUDIENCE = 1;
    /**
     * Menu entries whose ids 0 to 4 match the cases in showUserMenu's click switch. Mute and kick
     * are added only for users whose user type is above 0.
     */
    private final PopupItem menuProfile = new PopupItem(0, 0, "TA的档案");
    private final PopupItem menuSendGift = new PopupItem(1, 0, "送TA礼物");
    private final PopupItem menuChatWith = new PopupItem(2, 0, "与TA聊天");
    private final PopupItem menuMute = new PopupItem(3, 0, "禁言30分");
    private final PopupItem menuKick = new PopupItem(4, 0, "踢出房间");
    /**
     * Audience entries by user id, in display order. buildAudienceList replaces it wholesale;
     * welcome, kick and check-in callbacks edit it in place.
     */
    private LinkedHashMap<String, KTVAudienceInfo> audienceMap = new LinkedHashMap<>();
    private boolean announceExpanded = false;
    /**
     * Rotating list of long broadcasts. An entry is taken from the head, shown, and appended again
     * while its end time is still ahead, so live entries cycle until they expire.
     */
    private List<Broadcast> broadcastQueue = new LinkedList<>();
    /**
     * Nickname to user id, in insertion order. It feeds the send-to popup, gift recipients and the
     * target id of each chat line. Because it is keyed by nickname, two users with the same
     * nickname share one entry and the latest id wins.
     */
    private LinkedHashMap<String, String> nicknameToUserId = new LinkedHashMap<>();
    /**
     * Created during construction on the main thread, so its messages and posted runnables run on
     * the UI thread even when worker or timer threads send them.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (MSG_CHAT_CHECK == msg.what) {
                checkChatReconnect();
                // Rescheduling after every check keeps exactly one pending check per chain, which
                // the connectivity receiver relies on when it removes and resends.
                uiHandler.sendEmptyMessageDelayed(MSG_CHAT_CHECK, CHAT_CHECK_INTERVAL_MS);
            } else if (MSG_NONE == msg.what) {
                // No buffering update within 10 s of starting playback means the stream is treated
                // as unavailable.
                if (!bufferReady) {
                    showBlindView();
                }
            } else if (MSG_BROADCAST == msg.what) {
                if (!broadcastQueue.isEmpty()) {
                    Broadcast broadcast = broadcastQueue.remove(0);
                    if (null != broadcast) {
                        // Expired broadcasts are dropped, not re-appended. End times are compared
                        // with elapsedRealtime, so they must use that clock. Only one entry is
                        // handled per message, and this branch does not reschedule itself.
                        if (broadcast.getEndTime() > SystemClock.elapsedRealtime()) {
                            announceView.announce(broadcast.getContent());
                            broadcastQueue.add(broadcast);
                        }
                    }
                }
            }
        }
    };
    /**
     * Reacts to connectivity changes. Losing the network stops playback; reconnecting plays video
     * only on network type 2 and stops it on other types. Any reconnection then runs a chat check
     * at once.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (!EnvironmentUtils.NetworkState.isConnected()) {
                    if (videoView.isPlaying()) {
                        videoView.stopPlayback();
                    }
                } else {
                    if (EnvironmentUtils.NetworkState.getNetworkType() == 2) {
                        playVideo();
                    } else {
                        if (videoView.isPlaying()) {
                            videoView.stopPlayback();
                        }
                    }
                    // Removing the pending check before sending a new one stops a second
                    // self-rescheduling chain from starting.
                    uiHandler.removeMessages(MSG_CHAT_CHECK);
                    uiHandler.sendEmptyMessage(MSG_CHAT_CHECK);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.mellatec.maiqinqin.R.layout.ktv_room);
        // Must run before initChatTabs, which puts ktvInfo into the fragment arguments, and before
        // initRoomData, which finishes the activity when ktvInfo is null.
        onNewIntent(getIntent());
        giftDumpView = findViewById(com.mellatec.maiqinqin.R.id.gift_dump_view);
        giftDumpView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping outside the gift panel closes it.
                if (giftController.isShowing()) {
                    giftController.hide();
                }
            }
        });
        initVideoViews();
        initChatViews();
        initChatTabs();
        // The gift panel is built after the chat views, and the same SocketConnection is handed to
        // it, so gifts and chat share one socket. Every later replacement of chatClient hands the
        // new one over too.
        giftController = new GiftController(getSupportFragmentManager(), findViewById(com.mellatec.maiqinqin.R.id.room_gift_panel));
        giftController.setSendListener(this);
        chatClient = new SocketConnection();
        if (null != giftController) {
            giftController.setChatClient(chatClient);
        }
        UserSession.getInstance().addUserListener(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs last because the VOD request and its callback write into views created by the init
        // methods above.
        initRoomData();
        ShareManager.getInstance(this).getSocialService().a(shareListener);
        colorBarManager = new ColorBarManager();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            // Taken on every new intent; the room id is also copied to the application-wide
            // pendingCount field.
            ktvInfo = (KTVInfo) intent.getSerializableExtra("ktv_info");
            MaiqinqinApplication.pendingCount = ktvInfo.getId();
        }
    }

    /**
     * Ends the screen when no room was passed. Otherwise it shows a loading dialog (created once,
     * reused on later calls) and requests VOD info; the dialog is dismissed by the first welcome
     * from the chat socket.
     */
    private void initRoomData() {
        if (null == ktvInfo) {
            finish();
        } else {
            if (null == loadingDialog) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setMessage("正在连接服务器，请稍后...");
            }
            loadingDialog.show();
            KTVAPI.getVODInfo(ktvInfo.getId(), new BaseAPI.APIRequestListener() {

                @Override
                public void onAPIRequestFail(Object response, String message) {
                    onVodInfoFailed((VODInfoResult) response, message);
                }

                @Override
                public void onAPIRequestSuccess(Object response) {
                    onVodInfoLoaded((VODInfoResult) response);
                }

                // Rebuilds the performer and vote state from the VOD result, then starts the chat
                // connection and playback. The vote panel shows only when there is a non-visitor
                // performer and the network is up.
                public void onVodInfoLoaded(VODInfoResult vodResult) {
                    vodInfo = vodResult;
                    showUser = new UserInfo();
                    showUser.setUserId(vodInfo.getInfo().getShowId());
                    showUser.setNickName(vodInfo.getInfo().getShowNickName());
                    showerNickname.setText(showUser.getNickName());
                    updateShowerUi();
                    showTime = vodInfo.getInfo().getShowTime();
                    votePanel.setVisibility(isShowerViewer() && EnvironmentUtils.NetworkState.isConnected() ? View.VISIBLE : View.GONE);
                    // Example: hasVoted true gives canVote false, the disabled icon and orange
                    // text; hasVoted false keeps the enabled icon and white text.
                    canVote = !vodInfo.getInfo().getHasVoted();
                    voteAction.setImageResource(canVote ? com.mellatec.maiqinqin.R.drawable.icon_live_peak_enable : com.mellatec.maiqinqin.R.drawable.icon_live_peak_disable);
                    voteCount.setText(String.format("赞(%d)", vodInfo.getInfo().getVoteTotal()));
                    voteCount.setTextColor(canVote ? 0xffffffff : 0xffff801a);
                    startChatConnection();
                    // Every non-empty broadcast is announced once right away. Only those lasting
                    // more than 10 join the rotating queue, so a duration of 8 is shown a single
                    // time.
                    if (!TextUtils.isEmpty(vodInfo.getInfo().getBroadcastContent())) {
                        if (vodInfo.getInfo().getBroadCastDuration() > 10) {
                            broadcastQueue.add(new Broadcast(vodInfo.getInfo().getBroadcastContent(), vodInfo.getInfo().getBroadCastDuration()));
                        }
                        if (null != announceView) {
                            announceView.announce(vodInfo.getInfo().getBroadcastContent());
                        }
                    }
                }

                public void onVodInfoFailed(VODInfoResult response, String message) {
                    // Response code 11 shows a toast and closes the screen. Any other failure,
                    // including a null response, shows a retry toast and leaves the loading dialog
                    // up.
                    if (null != response && response.getCode() == 11) {
                        ToastUtils.show("你已经被踢出了这个房间，暂时不能进入");
                        finish();
                    } else {
                        ToastUtils.show("获取数据失败，请重新进入");
                    }
                }
            });
        }
    }

    /**
     * Connects on a new thread because Android forbids socket work on the main thread. It then
     * starts the reconnect check chain and asks for playback from the calling thread.
     */
    private void startChatConnection() {
        if (hasVodInfo()) {
            new Thread() {

                @Override
                public void run() {
                    LogUtils.d(TAG, "init connection");
                    reconnecting = false;
                    if (null != chatClient) {
                        // Registers serverClient with the socket before connecting, so callbacks
                        // from the first server messages have somewhere to go.
                        chatClient.client(serverClient);
                        UserInfo me = UserSession.getInstance().getUserInfo();
                        // Identity sent with the connect request: nickname, user id, gender as an
                        // int string, birthday, app version and the reconnect flag.
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("nickname", me.getNickName());
                        params.put("userid", me.getUserId());
                        params.put("gender", CountFormatter.formatInt(me.getGender()));
                        params.put("birth", me.getBirthday());
                        params.put("version", DeviceInfo.versionName);
                        params.put("isreconnect", reconnecting);
                        try {
                            // Connect failures are only logged; the MSG_CHAT_CHECK chain scheduled
                            // next retries while the client stays disconnected.
                            chatClient.connect(vodInfo.getInfo().getChatUrl(), params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    uiHandler.sendEmptyMessageDelayed(MSG_CHAT_CHECK, CHAT_CHECK_INTERVAL_MS);
                }
            }.start();
            playVideo();
        }
    }

    /**
     * Used when the logged-in user changes, so the server sees the new identity. A connected
     * client is closed first, then a fresh client replaces the field and is handed to the gift
     * panel before it connects on a worker thread with isreconnect true.
     */
    private void reconnectChat() {
        if (chatClient.connected()) {
            try {
                chatClient.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            chatClient = null;
        }
        if (hasVodInfo()) {
            chatClient = new SocketConnection();
            if (null != giftController) {
                giftController.setChatClient(chatClient);
            }
            new Thread() {

                @Override
                public void run() {
                    reconnecting = true;
                    chatClient.client(serverClient);
                    UserInfo me = UserSession.getInstance().getUserInfo();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("nickname", me.getNickName());
                    params.put("userid", me.getUserId());
                    params.put("gender", CountFormatter.formatInt(me.getGender()));
                    params.put("birth", me.getBirthday());
                    params.put("version", DeviceInfo.versionName);
                    params.put("isreconnect", reconnecting);
                    try {
                        chatClient.connect(vodInfo.getInfo().getChatUrl(), params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Runs every 10 s and after connectivity returns. It does nothing while offline. It rebuilds
     * the socket when there is none, or when the current one is disconnected and VOD info plus a
     * login are both present.
     */
    private void checkChatReconnect() {
        if (EnvironmentUtils.NetworkState.isConnected()) {
            if (null == chatClient || (!chatClient.connected() && hasVodInfo() && UserSession.getInstance().isLoggedIn())) {
                if (null != chatClient) {
                    try {
                        chatClient.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    chatClient = null;
                }
                chatClient = new SocketConnection();
                if (null != giftController) {
                    giftController.setChatClient(chatClient);
                }
                new Thread() {

                    @Override
                    public void run() {
                        reconnecting = true;
                        if (null != chatClient) {
                            chatClient.client(serverClient);
                            UserInfo me = UserSession.getInstance().getUserInfo();
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("nickname", me.getNickName());
                            params.put("userid", me.getUserId());
                            params.put("gender", CountFormatter.formatInt(me.getGender()));
                            params.put("birth", me.getBirthday());
                            params.put("version", DeviceInfo.versionName);
                            params.put("isreconnect", reconnecting);
                            try {
                                chatClient.connect(vodInfo.getInfo().getChatUrl(), params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            }
        }
    }

    private boolean hasVodInfo() {
        // True once both the intent room and the VOD result exist, the precondition for connecting
        // chat and playing video.
        return null != ktvInfo && null != vodInfo;
    }

    private boolean hasRoomInfo() {
        // True once both the intent room and a loaded room snapshot exist; welcome uses it to
        // decide whether to load room info.
        return null != ktvInfo && null != ktvRoomInfo;
    }

    /**
     * Finds the video views, wires their clicks, and starts Vitamio initialisation last. Playback
     * needs both showStarted and VOD info, so whichever of the Vitamio callback or the VOD load
     * finishes second actually starts the stream.
     */
    private void initVideoViews() {
        videoContentPanel = findViewById(com.mellatec.maiqinqin.R.id.video_content_panel);
        videoHeight = (int) (DensityUtils.getScreenWidth() / 1.7);
        videoContentPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, videoHeight));
        videoView = (VideoView) videoContentPanel.findViewById(com.mellatec.maiqinqin.R.id.show_video);
        videoContentPanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the video toggles the top control bar.
                videoControlTop.setVisibility(videoControlTop.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
        giftSurface = (GiftSurfaceView) videoContentPanel.findViewById(com.mellatec.maiqinqin.R.id.show_gift);
        videoLoading = (ProgressBar) videoContentPanel.findViewById(com.mellatec.maiqinqin.R.id.show_loading);
        blindView = videoContentPanel.findViewById(com.mellatec.maiqinqin.R.id.blind);
        blindView.setVisibility(View.GONE);
        blindHint = (TextView) videoContentPanel.findViewById(com.mellatec.maiqinqin.R.id.blind_hint);
        blindHint.setText(">.<  暂无直播表演哦~  先聊起来吧~ ");
        videoFullScreen = (ImageView) videoContentPanel.findViewById(com.mellatec.maiqinqin.R.id.video_full_screen);
        videoFullScreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only requests landscape; the layout changes happen in onConfigurationChanged.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        videoControlTop = videoContentPanel.findViewById(com.mellatec.maiqinqin.R.id.video_control_bar_top);
        videoControlTop.setVisibility(View.GONE);
        videoBack = (TextView) videoContentPanel.findViewById(com.mellatec.maiqinqin.R.id.video_back);
        videoBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In landscape, back returns to portrait instead of closing the room.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
            }
        });
        videoShowerName = (TextView) videoContentPanel.findViewById(com.mellatec.maiqinqin.R.id.video_shower_name);
        shareButton = videoContentPanel.findViewById(com.mellatec.maiqinqin.R.id.share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The share popup is built on first use and reused; each platform button shares
                // through ShareManager and reports to shareListener.
                if (null == sharePopup) {
                    sharePopup = new SharePopup(KTVRoomActivity.this, new SharePopup.ShareListener() {

                        @Override
                        public void onSina() {
                            ShareManager.getInstance(KTVRoomActivity.this).shareMedia((Activity) KTVRoomActivity.this, (String) null, (Bitmap) null, (String) null, SHARE_MEDIA.SINA, shareListener);
                        }

                        @Override
                        public void onQzone() {
                            ShareManager.getInstance(KTVRoomActivity.this).shareMedia((Activity) KTVRoomActivity.this, (String) null, (Bitmap) null, (String) null, SHARE_MEDIA.QZONE, shareListener);
                        }

                        @Override
                        public void onWeixinCircle() {
                            ShareManager.getInstance(KTVRoomActivity.this).getSocialService().a(shareListener);
                            ShareManager.getInstance(KTVRoomActivity.this).shareMedia((Activity) KTVRoomActivity.this, (String) null, (Bitmap) null, (String) null, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
                        }
                    });
                }
                sharePopup.show();
            }
        });
        videoControlBottom = videoContentPanel.findViewById(com.mellatec.maiqinqin.R.id.video_control_bar_bottom);
        videoControlBottom.setVisibility(View.VISIBLE);
        showerAvatar = (ImageView) videoContentPanel.findViewById(com.mellatec.maiqinqin.R.id.shower_avatar);
        // Hidden until a real performer is known; updateShowerUi shows it.
        showerAvatar.setVisibility(View.GONE);
        showerAvatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != showUser) {
                    UserInfoActivity.openUserInfo(KTVRoomActivity.this, showUser.getUserId());
                }
            }
        });
        showerNickname = (TextView) videoContentPanel.findViewById(com.mellatec.maiqinqin.R.id.shower_nickname);
        showerNickname.setVisibility(View.GONE);
        showerNickname.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != showUser) {
                    UserInfoActivity.openUserInfo(KTVRoomActivity.this, showUser.getUserId());
                }
            }
        });
        announceView = (AnnounceView) videoContentPanel.findViewById(com.mellatec.maiqinqin.R.id.video_announce_view);
        // Keeps the bottom bar visible while an announcement scrolls even when there is no
        // performer. When one finishes, the next queued broadcast is taken from the head and
        // shown, and it is put back only if it has not expired.
        announceView.setAnnounceListener(new AnnounceView.AnnounceListener() {

            @Override
            public void onAnnounceFinish() {
                announceExpanded = false;
                videoControlBottom.setVisibility(isShowerViewer() || announceExpanded ? View.VISIBLE : View.GONE);
                if (!broadcastQueue.isEmpty()) {
                    Broadcast broadcast = broadcastQueue.remove(0);
                    if (null != announceView && null != broadcast) {
                        announceView.announce(broadcast.getContent());
                    }
                    if (broadcast.getEndTime() > SystemClock.elapsedRealtime()) {
                        broadcastQueue.add(broadcast);
                    }
                }
            }

            @Override
            public void onAnnounceStart() {
                announceExpanded = true;
                videoControlBottom.setVisibility(isShowerViewer() || announceExpanded ? View.VISIBLE : View.GONE);
            }
        });
        // Hidden until VOD info reports a non-visitor performer.
        votePanel = videoContentPanel.findViewById(com.mellatec.maiqinqin.R.id.vote_panel);
        votePanel.setVisibility(View.GONE);
        voteAction = (ImageView) videoContentPanel.findViewById(com.mellatec.maiqinqin.R.id.vote_action);
        voteCount = (TextView) videoContentPanel.findViewById(com.mellatec.maiqinqin.R.id.vote_count);
        voteAction.setImageResource(com.mellatec.maiqinqin.R.drawable.icon_live_peak_enable);
        voteCount.setText("赞(0)");
        votePanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Voting needs a room and a performer, allows one vote per show, and prompts for
                // login first. The request carries the room id, performer id, show time as a
                // string and "0".
                if (null != ktvInfo && null != showUser) {
                    if (canVote) {
                        if (UserSession.getInstance().checkLoginOrPrompt(KTVRoomActivity.this)) {
                            VoteAPI.vote(ktvInfo.getId(), showUser.getUserId(), String.valueOf(showTime), "0", new BaseAPI.APIRequestListener() {

                                @Override
                                public void onAPIRequestFail(Object response, String message) {
                                    onVoteFailed((VoteResult) response, message);
                                }

                                @Override
                                public void onAPIRequestSuccess(Object response) {
                                    onVoteSucceeded((VoteResult) response);
                                }

                                // Shows the score returned by the server, not a local count, and
                                // locks voting for this show.
                                public void onVoteSucceeded(VoteResult response) {
                                    voteCount.setText(String.format("赞(%d)", response.getVoteResultInfo().getScore()));
                                    voteAction.setImageResource(com.mellatec.maiqinqin.R.drawable.icon_live_peak_disable);
                                    canVote = false;
                                    voteCount.setTextColor(canVote ? 0xffffffff : 0xffff801a);
                                }

                                public void onVoteFailed(VoteResult response, String message) {
                                    if (null != response) {
                                        // The server's message is shown when a response exists;
                                        // otherwise a generic failure toast appears.
                                        ToastUtils.show(response.getMessage());
                                    } else {
                                        ToastUtils.show("点赞失败");
                                    }
                                }
                            });
                        }
                    } else {
                        ToastUtils.show("你已经赞过了");
                    }
                }
            }
        });
        VitamioHelper.initVitamio(this, new VitamioHelper.InitCallback() {

            @Override
            public void onInitialized() {
                // Marks the player library as ready; playVideo refuses to start before this.
                showStarted = true;
                playVideo();
            }
        });
    }

    private boolean isShowerViewer() {
        // True when a performer is set and their id is not a visitor id; it gates the performer
        // header, voting and gift defaults.
        return null != showUser && !UserInfo.isVisitor(showUser.getUserId());
    }

    private void updateShowerUi() {
        showerAvatar.setVisibility(isShowerViewer() ? View.VISIBLE : View.GONE);
        showerNickname.setVisibility(isShowerViewer() ? View.VISIBLE : View.GONE);
        votePanel.setVisibility(isShowerViewer() ? View.VISIBLE : View.GONE);
        // The bottom bar stays visible for a performer or while an announcement is expanded.
        videoControlBottom.setVisibility(isShowerViewer() || announceExpanded ? View.VISIBLE : View.GONE);
    }

    /**
     * Landscape makes the window full screen, hides the chat controls, stretches the video panel
     * and uses video layout mode 3. Portrait restores the computed panel height and layout mode 4,
     * and shows the chat controls only on the public tab.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            chatControlBar.setVisibility(View.GONE);
            videoContentPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            videoContentPanel.requestLayout();
            videoFullScreen.setVisibility(View.GONE);
            videoControlTop.setVisibility(View.GONE);
            votePanel.setVisibility(View.GONE);
            videoView.setVideoLayout(DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight(), 3, 0.0F);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoFullScreen.setVisibility(View.VISIBLE);
            videoControlTop.setVisibility(View.GONE);
            if (chatTabHost.getCurrentTab() == CHAT_TAB_PUBLIC) {
                chatControlBar.setVisibility(View.VISIBLE);
            }
            votePanel.setVisibility(isShowerViewer() ? View.VISIBLE : View.GONE);
            videoContentPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, videoHeight));
            videoContentPanel.requestLayout();
            videoView.setVideoLayout(DensityUtils.getScreenWidth(), (int) getResources().getDimension(com.mellatec.maiqinqin.R.dimen.video_height), 4, 0.0F);
        }
    }

    /**
     * Three outcomes: offline shows the blind view; online on a network type other than 2 shows a
     * data-saving hint; otherwise, once Vitamio and VOD info are ready, it plays the VOD video URL
     * or reports that nothing is live.
     */
    private void playVideo() {
        if (!EnvironmentUtils.NetworkState.isConnected()) {
            videoLoading.setVisibility(View.GONE);
            showBlindView();
        } else {
            if (EnvironmentUtils.NetworkState.isConnected() && EnvironmentUtils.NetworkState.getNetworkType() != 2) {
                videoLoading.setVisibility(View.GONE);
                blindHint.setText("为节省您的流量，非WIFI网络不能播放视频");
                showBlindView();
            } else {
                if (showStarted && hasVodInfo()) {
                    if (!TextUtils.isEmpty(vodInfo.getInfo().getVideoUrl())) {
                        LogUtils.d(TAG, "try play video");
                        // The URI is set 300 ms later, after the listeners below are attached, so
                        // the prepared and buffering callbacks are already in place when the
                        // player starts.
                        uiHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                videoView.setVideoURI(Uri.parse(vodInfo.getInfo().getVideoUrl()));
                            }
                        }, 300);
                        videoView.setVideoQuality(0);
                        videoView.requestFocus();
                        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                // On prepare, the blind view, spinner and gift surface are hidden
                                // and the portrait layout is applied.
                                blindView.setVisibility(View.GONE);
                                mediaPlayer.setPlaybackSpeed(1.0f);
                                videoLoading.setVisibility(View.GONE);
                                giftSurface.setVisibility(View.GONE);
                                videoView.setVideoLayout(DensityUtils.getScreenWidth(), (int) getResources().getDimension(com.mellatec.maiqinqin.R.dimen.video_height), 4, 0.0F);
                            }
                        });
                        videoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                            @Override
                            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                                bufferReady = true;
                                // The spinner hides from 4 percent buffered: 3 keeps it visible, 4
                                // hides it.
                                videoLoading.setVisibility(percent >= 4 ? View.GONE : View.VISIBLE);
                            }
                        });
                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                videoLoading.setVisibility(View.GONE);
                            }
                        });
                        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                                    videoLoading.setVisibility(View.GONE);
                                }
                                // Returning true marks the info event as handled.
                                return true;
                            }
                        });
                        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                // Any playback error falls back to the blind view; returning true
                                // marks it handled.
                                showBlindView();
                                return true;
                            }
                        });
                        // Arms the 10 s buffering watchdog handled as MSG_NONE.
                        uiHandler.sendEmptyMessageDelayed(MSG_NONE, 10000);
                    } else {
                        ToastUtils.show("没有节目直播");
                        showBlindView();
                    }
                    // Applies the portrait layout whether or not a URL was available.
                    videoView.setVideoLayout(DensityUtils.getScreenWidth(), (int) getResources().getDimension(com.mellatec.maiqinqin.R.dimen.video_height), 4, 0.0F);
                }
            }
        }
    }

    private void showBlindView() {
        blindView.setVisibility(View.VISIBLE);
        videoLoading.setVisibility(View.GONE);
    }

    /**
     * Wires the chat input bar. Sending needs a login and non-empty text, and goes to whoever
     * chatSendTo names, with the id looked up in nicknameToUserId ("-1" for everyone). The public
     * tab is selected first so the sent line is visible.
     */
    private void initChatViews() {
        chatControlBar = findViewById(com.mellatec.maiqinqin.R.id.chat_control_bar_panel);
        chatInput = (EmoticonsWithInputLayout) chatControlBar.findViewById(com.mellatec.maiqinqin.R.id.layout_chat_input);
        chatInput.setSendListener(new EmoticonsWithInputLayout.SendListener() {

            @Override
            public void onSend(String content) {
                if (UserSession.getInstance().checkLoginOrPrompt(KTVRoomActivity.this)) {
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.show("吐槽内容不能为空，请吐点什么吧");
                    } else {
                        String target = chatSendTo.getText().toString();
                        chatTabHost.setCurrentTab(CHAT_TAB_PUBLIC);
                        MessageHelper.sendMessage(chatClient, content, target, nicknameToUserId.get(target));
                        // Clears and hides the input after sending and re-enables the send button.
                        chatInput.reset();
                        chatInput.hideInput();
                        chatInput.setSendEnabled(true);
                    }
                }
            }
        });
        // Seeds the "everyone" entry before the send-to label is set to it, so the default target
        // always resolves.
        nicknameToUserId.put(ALL_TARGET_NAME, ALL_TARGET_ID);
        chatSendTo = (TextView) chatControlBar.findViewById(com.mellatec.maiqinqin.R.id.chat_send_to);
        chatSendTo.setText(ALL_TARGET_NAME);
        chatInput.setHint(String.format("对%s说：", ALL_TARGET_NAME));
        chatSendTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSendToPopup();
            }
        });
        chatColorBar = chatControlBar.findViewById(com.mellatec.maiqinqin.R.id.chat_color_bar);
        chatColorBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UserSession.getInstance().checkLoginOrPrompt(KTVRoomActivity.this)) {
                    showColorPicker();
                }
            }
        });
        chatGiftButton = chatControlBar.findViewById(com.mellatec.maiqinqin.R.id.chat_gift);
        chatGiftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Gifts need VOD info, a sign that the room data has loaded. The current chat
                // target becomes the gift recipient.
                if (null != vodInfo) {
                    String nickname = chatSendTo.getText().toString();
                    sendGiftTo(nicknameToUserId.get(nickname), nickname);
                } else {
                    ToastUtils.show("没有连接到服务器，请稍后再试");
                }
            }
        });
    }

    /**
     * Builds the colour-bar popup once, then refills it on every call from colorBarManager's
     * current bars. Picking one sends the text "[color<id>]" to the current target; id 3 sends
     * "[color3]". The popup opens 12 dp left of the button and 243 dp above it.
     */
    private void showColorPicker() {
        if (null == colorPopup) {
            colorPopup = new DropdownPopup(this, chatColorBar.getWidth(), DensityUtils.dpToPx(233));
            colorPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PopupItem item = colorPopup.getItem(position);
                    String nickname = chatSendTo.getText().toString();
                    MessageHelper.sendMessage(chatClient, String.format("[color%d]", item.getId()), nickname, nicknameToUserId.get(nickname));
                }
            });
        }
        int[] location = new int[2];
        chatColorBar.getLocationOnScreen(location);
        int menuX = location[0] - DensityUtils.dpToPx(12);
        int menuY = location[1] - DensityUtils.dpToPx(243);
        List<PopupItem> items = new ArrayList<>();
        for (ColorBarInfo bar : colorBarManager.getColorBars().values()) {
            items.add(new PopupItem(bar.getId(), 0, bar.getTitle()));
        }
        colorPopup.setItems(items);
        colorPopup.showAtLocation(getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, menuX, menuY);
    }

    /**
     * Opens the gift panel after a login check. Every known nickname except the user's own is
     * offered as a recipient, and the current target is pre-selected. Afterwards the passed
     * nickname becomes the chat target.
     */
    private void sendGiftTo(String userId, String nickname) {
        if (UserSession.getInstance().checkLoginOrPrompt(this)) {
            LinkedHashMap<String, String> users = new LinkedHashMap<>();
            Set<String> nicknames = nicknameToUserId.keySet();
            String login = UserSession.getInstance().getUserInfo().getNickName();
            for (String name : nicknames) {
                if (!login.equals(name)) {
                    users.put(name, nicknameToUserId.get(name));
                }
            }
            giftController.setUserId(ktvInfo.getId());
            // With a performer "Ann", the target "everyone" resolves to nickname "Ann", and the id
            // is looked up from nicknameToUserId under "Ann". With no performer, the nickname
            // stays "everyone" and the passed id (normally "-1") is used.
            String toNickname = ALL_TARGET_NAME.equals(nickname) ? isShowerViewer() ? showUser.getNickName() : nickname : nickname;
            String toUserId = ALL_TARGET_NAME.equals(toNickname) ? isShowerViewer() ? showUser.getUserId() : userId : nicknameToUserId.get(toNickname);
            giftController.addUserIds(users);
            giftController.addTarget(toUserId, toNickname);
            giftController.show();
            // Records the passed pair and shows the passed nickname, not the resolved one, as the
            // new chat target.
            nicknameToUserId.put(nickname, userId);
            chatSendTo.setText(nickname);
        }
    }

    /**
     * Builds three tabs whose TabHost content is a placeholder; the real pages live in the
     * ViewPager. onTabChanged and onPageSelected keep the two in step. The quick-gift button sends
     * one gift to the performer directly.
     */
    private void initChatTabs() {
        chatTabHost = (TabHost) findViewById(com.mellatec.maiqinqin.R.id.chat_content_panel);
        chatTabHost.setup();
        View publicIndicator = LayoutInflater.from(this).inflate(com.mellatec.maiqinqin.R.layout.chat_content_indicator, null, false);
        ((TextView) publicIndicator.findViewById(com.mellatec.maiqinqin.R.id.indicator_txt)).setText("聊天");
        chatTabHost.addTab(chatTabHost.newTabSpec("public").setIndicator(publicIndicator).setContent(new TabContentFactory(this)));
        View audienceIndicator = LayoutInflater.from(this).inflate(com.mellatec.maiqinqin.R.layout.chat_content_indicator, null, false);
        audienceTitle = (TextView) audienceIndicator.findViewById(com.mellatec.maiqinqin.R.id.indicator_txt);
        audienceTitle.setText("观众");
        chatTabHost.addTab(chatTabHost.newTabSpec("audience").setIndicator(audienceIndicator).setContent(new TabContentFactory(this)));
        View advanceIndicator = LayoutInflater.from(this).inflate(com.mellatec.maiqinqin.R.layout.chat_content_indicator, null, false);
        ((TextView) advanceIndicator.findViewById(com.mellatec.maiqinqin.R.id.indicator_txt)).setText("更多");
        chatTabHost.addTab(chatTabHost.newTabSpec("advance").setIndicator(advanceIndicator).setContent(new TabContentFactory(this)));
        chatPager = (ViewPager) chatTabHost.findViewById(com.mellatec.maiqinqin.R.id.chat_content_pager);
        // A limit of 3 keeps all three fragments alive, so audience and chat state survive tab
        // switches.
        chatPager.setOffscreenPageLimit(3);
        Bundle args = new Bundle();
        args.putInt("ktv_id", ktvInfo.getId());
        args.putSerializable("ktv_info", ktvInfo);
        // The array order must match CHAT_TAB_PUBLIC (0) and CHAT_TAB_AUDIENCE (1), since tab
        // indexes are used as page indexes.
        Fragment[] fragments = {
                publicChatFragment = new ChatPublicFragment(),
                audienceChatFragment = (ChatAudienceFragment) Fragment.instantiate(this, ChatAudienceFragment.class.getName(), args),
                Fragment.instantiate(this, ChatAdvanceFragment.class.getName(), args)
        };
        audienceChatFragment.setActionListener(this);
        publicChatFragment.setLinkListener(this);
        publicChatFragment.setHistoryListener(this);
        chatPager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        chatPager.setOnPageChangeListener(this);
        chatPager.setCurrentItem(CHAT_TAB_PUBLIC);
        chatTabHost.setOnTabChangedListener(this);
        quickGiftButton = (ImageView) chatTabHost.findViewById(com.mellatec.maiqinqin.R.id.quick_gift);
        quickGiftCount = (TextView) chatTabHost.findViewById(com.mellatec.maiqinqin.R.id.quick_gift_count);
        updateQuickGiftState();
        quickGiftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Quick gift needs a login and a non-visitor performer. A balance of 0 or less
                // opens a recharge prompt without calling the server.
                if (UserSession.getInstance().checkLoginOrPrompt(KTVRoomActivity.this)) {
                    if (!isShowerViewer()) {
                        ToastUtils.show("暂无表演者，不能送花哦~");
                    } else if (UserSession.getInstance().getUserInfo().getBalance() <= 0) {
                        ConfirmDialog.show(KTVRoomActivity.this, ">_<纳尼?~您的麦穗数量不够哦~", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                RechargeActivity.start(KTVRoomActivity.this);
                            }
                        }, null);
                    } else {
                        final long giftId = 20L;
                        // Sends one unit of gift id 20 from the room to the performer's id.
                        GiftAPI.sendGift(ktvInfo.getId(), giftId, 1, showUser.getUserId(),
                                new BaseAPI.APIRequestListener() {

                                    @Override
                                    public void onAPIRequestFail(Object response, String message) {
                                        onQuickGiftFailed((SendGiftInfoResult) response, message);
                                    }

                                    @Override
                                    public void onAPIRequestSuccess(Object response) {
                                        onQuickGiftSucceeded((SendGiftInfoResult) response);
                                    }

                                    public void onQuickGiftSucceeded(SendGiftInfoResult giftResult) {
                                        SendGiftInfoResult.SendGiftInfo sendGiftInfo = giftResult.getInfo();
                                        if (null != sendGiftInfo) {
                                            // The balance returned by the server replaces the
                                            // local one and listeners are notified, so the counter
                                            // and other screens update.
                                            UserSession.getInstance().getUserInfo().setBalance(sendGiftInfo.getBalance());
                                            UserSession.getInstance().notifyUserInfoChanged();
                                            updateQuickGiftState();
                                            ToastUtils.show("献花成功~");
                                        }
                                    }

                                    public void onQuickGiftFailed(SendGiftInfoResult giftResult, String message) {
                                        // Only failure code 100 prompts a recharge; other failures
                                        // are silent.
                                        if (null != giftResult && giftResult.getCode() == 100) {
                                            ConfirmDialog.show(KTVRoomActivity.this, ">_<纳尼?~您的麦穗数量不够哦~", new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    RechargeActivity.start(KTVRoomActivity.this);
                                                }
                                            }, null);
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Shows the balance on the quick-gift badge, capped as "99+": 150 shows "99+", 7 shows "7",
     * and a logged-out user sees "0". The enabled backgrounds apply only when logged in with a
     * balance above 0.
     */
    private void updateQuickGiftState() {
        boolean enabled = UserSession.getInstance().isLoggedIn() && (UserSession.getInstance().getUserInfo().getBalance() > 0);
        quickGiftCount.setText(UserSession.getInstance().isLoggedIn() ?
                UserSession.getInstance().getUserInfo().getBalance() > 99 ? "99+" :
                        String.valueOf(UserSession.getInstance().getUserInfo().getBalance()) : "0");
        quickGiftButton.setBackgroundResource(enabled ? com.mellatec.maiqinqin.R.drawable.bg_quick_gift_enable
                : com.mellatec.maiqinqin.R.drawable.bg_quick_gift_disable);
        quickGiftCount.setBackgroundResource(enabled ? com.mellatec.maiqinqin.R.drawable.bg_quick_gift_count_enable
                : com.mellatec.maiqinqin.R.drawable.bg_quick_gift_count_disable);
    }

    /**
     * Builds a fresh action popup for a tapped user. Privileged users (type above 0) get a wider
     * menu with mute and kick. The y argument plus 10 dp becomes the horizontal offset, and the
     * popup sits 60 dp above the tapped view.
     */
    private void showUserMenu(TextView v, int y, final String userId, final String nickname) {
        int menuWidth = DensityUtils.dpToPx(116);
        if (UserSession.getInstance().getUserInfo().getUserType() > 0) {
            menuWidth = DensityUtils.dpToPx(182);
        }
        userMenuPopup = new ActionListPopup(this, DensityUtils.dpToPx(100), menuWidth);
        userMenuPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cases switch on the menu item's id, so they stay valid whichever subset of items
                // is shown.
                switch (userMenuPopup.getItem(position).getId()) {
                    case 0:
                        UserInfoActivity.openUserInfo(KTVRoomActivity.this, userId);
                        break;
                    case 1:
                        sendGiftTo(userId, nickname);
                        break;
                    case 2:
                        setChatTarget(userId, nickname);
                        break;
                    case 3:
                        // Mute goes over the chat socket with the acting user's id and nickname.
                        MessageHelper.banUser(chatClient, UserSession.getInstance().getUserInfo().getUserId(),
                                UserSession.getInstance().getUserInfo().getNickName(),
                                userId, nickname);
                        break;
                    case 4:
                        // Kick goes through the HTTP API with the room id; a failure shows the
                        // server message or a generic toast.
                        AdvanceAPI.kick(ktvInfo.getId(), userId, new BaseAPI.APIRequestListener() {

                            @Override
                            public void onAPIRequestFail(Object response, String message) {
                                onKickFailed((BaseData) response, message);
                            }

                            @Override
                            public void onAPIRequestSuccess(Object response) {
                                onKickSucceeded((BaseData) response);
                            }

                            public void onKickSucceeded(BaseData response) {
                            }

                            public void onKickFailed(BaseData response, String message) {
                                if (null != response) {
                                    ToastUtils.show(response.getMessage());
                                } else {
                                    ToastUtils.show("踢出失败");
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        List<PopupItem> items = new ArrayList<>();
        items.add(menuProfile);
        items.add(menuSendGift);
        items.add(menuChatWith);
        if (UserSession.getInstance().getUserInfo().getUserType() > 0) {
            items.add(menuMute);
            items.add(menuKick);
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int menuX = y + DensityUtils.dpToPx(10);
        int menuY = location[1] - DensityUtils.dpToPx(60);
        userMenuPopup.setItems(items);
        userMenuPopup.showAtLocation(getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, menuX, menuY);
    }

    /**
     * Lists every known chat target except the user's own nickname, which is removed from the map
     * each time before listing. Item ids come from parsing the user ids as ints. Choosing one
     * changes the label and hint, and selects the public tab.
     */
    private void showSendToPopup() {
        if (null == toPopup) {
            toPopup = new DropdownPopup(this, chatSendTo.getWidth(), DensityUtils.dpToPx(180));
            toPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PopupItem item = toPopup.getItem(position);
                    chatSendTo.setText(item.getTitle());
                    chatInput.setHint(String.format("对%s说：", item.getTitle()));
                    chatTabHost.setCurrentTab(CHAT_TAB_PUBLIC);
                }
            });
        }

        int[] location = new int[2];
        chatSendTo.getLocationOnScreen(location);
        int menuX = DensityUtils.dpToPx(6);
        int menuY = location[1] - DensityUtils.dpToPx(181);
        if (UserSession.getInstance().isLoggedIn()) {
            nicknameToUserId.remove(UserSession.getInstance().getUserInfo().getNickName());
        }
        List<PopupItem> items = new ArrayList<>();
        for (String nickname : nicknameToUserId.keySet()) {
            items.add(new PopupItem(CountFormatter.parseInt(nicknameToUserId.get(nickname)), 0, nickname));
        }
        toPopup.setItems(items);
        toPopup.showAtLocation(getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, menuX, menuY);
    }

    // Chat audience list actions.
    @Override
    public void onGift(KTVAudienceInfo info) {
        nicknameToUserId.put(info.getNickName(), info.getUserId());
        sendGiftTo(info.getUserId(), info.getNickName());
    }

    @Override
    public void onChat(KTVAudienceInfo info) {
        setChatTarget(info.getUserId(), info.getNickName());
    }

    @Override
    public void onForbid(KTVAudienceInfo info) {
        // Asks the socket to mute the member, signed with the current user's id and nickname.
        MessageHelper.banUser(chatClient, UserSession.getInstance().getUserInfo().getUserId(),
                UserSession.getInstance().getUserInfo().getNickName(), info.getUserId(), info.getNickName());
    }

    // Gift controller send listener
    @Override
    public void onGiftSent(GiftItem itemSent, int countSent, String toUserId, String toNickname) {
        // Switches to the public tab so the gift line is visible, keeps the recipient as chat
        // target and refreshes the balance badge.
        chatTabHost.setCurrentTab(CHAT_TAB_PUBLIC);
        nicknameToUserId.put(toNickname, toUserId);
        chatSendTo.setText(toNickname);
        updateQuickGiftState();
    }

    @Override
    public void onGiftSendFailed(GiftItem itemSent, int countSent, String toUserId, String toNickname) {
        // Even after a failed send, the chosen recipient stays the chat target.
        nicknameToUserId.put(toNickname, toUserId);
        chatSendTo.setText(toNickname);
    }

    /**
     * Makes a user the chat target: records the pair, updates the hint and label, and selects the
     * public tab.
     */
    private void setChatTarget(String userId, String nickname) {
        chatTabHost.setCurrentTab(CHAT_TAB_PUBLIC);
        chatInput.setHint(String.format("对%s说:", nickname));
        nicknameToUserId.put(nickname, userId);
        chatSendTo.setText(nickname);
    }

    /**
     * Converts a UserInfo into an audience entry for this room, copying id, gender, nickname and
     * avatar.
     */
    private KTVAudienceInfo buildAudienceInfo(UserInfo user) {
        assert null != user;
        KTVAudienceInfo info = new KTVAudienceInfo();
        info.setUserId(user.getUserId());
        info.setGender(user.getGender());
        info.setNickName(user.getNickName());
        info.setAvatar(user.getAvatar());
        info.setRoomId(ktvInfo.getId());
        return info;
    }

    /* Link click callback */
    @Override
    public void onLinkClick(TextView v, int y, String userId, String nickname) {
        // Reacts only for logged-in users tapping someone other than themselves who is not a
        // visitor. It vibrates for 50 ms, sets that user as chat target and opens the action menu.
        if (UserSession.getInstance().isLoggedIn()
                && !userId.equals(UserSession.getInstance().getUserInfo().getUserId())
                && !UserInfo.isVisitor(userId)) {
            ApkInstaller.vibrate(this, 50L);
            chatInput.setHint(String.format("对%s说:", nickname));
            nicknameToUserId.put(nickname, userId);
            chatSendTo.setText(nickname);
            chatTabHost.setCurrentTab(CHAT_TAB_PUBLIC);
            showUserMenu(v, y, userId, nickname);
        }
    }

    /* User login callback */
    @Override
    public void onUserInfoChanged(UserInfo user) {
        // A user change reconnects chat under the new identity and re-fetches VOD info, because
        // vote state is per user. Unlike the first load, a failure here is ignored and chat and
        // video are not restarted.
        reconnectChat();
        KTVAPI.getVODInfo(ktvInfo.getId(), new BaseAPI.APIRequestListener() {
            @Override
            public void onAPIRequestFail(Object response, String message) {
                onVodFailed((VODInfoResult) response, message);
            }

            @Override
            public void onAPIRequestSuccess(Object response) {
                onVodLoaded((VODInfoResult) response);
            }

            private void onVodLoaded(VODInfoResult vodInfoResult) {
                vodInfo = vodInfoResult;
                showUser = new UserInfo();
                showUser.setUserId(vodInfo.getInfo().getShowId());
                showUser.setNickName(vodInfo.getInfo().getShowNickName());
                showerNickname.setText(showUser.getNickName());
                showTime = vodInfo.getInfo().getShowTime();
                votePanel.setVisibility(isShowerViewer() ? View.VISIBLE : View.GONE);
                voteCount.setText(String.format("赞(%d)", vodInfo.getInfo().getVoteTotal()));
                canVote = !vodInfo.getInfo().getHasVoted();
                voteCount.setTextColor(canVote ? 0xffffffff : 0xffff801a);
                voteAction.setImageResource(canVote ? com.mellatec.maiqinqin.R.drawable.icon_live_peak_enable : com.mellatec.maiqinqin.R.drawable.icon_live_peak_disable);
                // Same broadcast rule as the first load: every non-empty one is announced, and
                // only those lasting more than 10 are queued.
                if (!TextUtils.isEmpty(vodInfo.getInfo().getBroadcastContent())) {
                    if (vodInfo.getInfo().getBroadCastDuration() > 10) {
                        broadcastQueue.add(new Broadcast(vodInfo.getInfo().getBroadcastContent(), vodInfo.getInfo().getBroadCastDuration()));
                    }
                    if (null != announceView) {
                        announceView.announce(vodInfo.getInfo().getBroadcastContent());
                    }
                }
            }

            private void onVodFailed(VODInfoResult vodInfoResult, String message) {
            }
        });
        updateQuickGiftState();
    }

    @Override
    public void onLogin(UserInfo user) {

    }

    @Override
    public void onLogout(UserInfo user) {

    }

    @Override
    public void onHistoryClicked() {
        // Asks the socket for history; the reply arrives in ServerHistoryMessage.
        MessageHelper.getHistoryChat(chatClient);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing
    }

    @Override
    public void onPageSelected(int position) {
        TabWidget tabWidget = chatTabHost.getTabWidget();
        // Blocking focus on the tab widget while switching keeps its tabs from taking focus from
        // the pager or chat input; the previous setting is restored right after.
        int oldFocusability = tabWidget.getDescendantFocusability();
        tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        chatTabHost.setCurrentTab(position);
        tabWidget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing
    }

    @Override
    public void onTabChanged(String tabId) {
        int index = chatTabHost.getCurrentTab();
        chatPager.setCurrentItem(index);
        if (index == 0) {
            // The 400 ms delay lets the public page lay out before scrolling to the newest
            // message.
            giftSurface.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != publicChatFragment) {
                        publicChatFragment.scrollToBottom();
                    }
                }
            }, 400);
        } else if (index == 1) {
            // The audience tab first shows the cached snapshot, then refreshes it from the server.
            // Nothing happens until room info has loaded at least once.
            audienceChatFragment.setKtvId(ktvInfo.getId());
            if (null != ktvRoomInfo) {
                audienceChatFragment.setAudiences(buildAudienceList());
                audienceTitle.setText(String.format("观众(%d)", ktvRoomInfo.getInfo().getUserCount()));
                audienceChatFragment.setAudienceCount(ktvRoomInfo.getInfo().getVisitorCount());
                audienceChatFragment.setShowerUserId(ktvRoomInfo.getInfo().getShowInfo().getUserId());
                audienceChatFragment.setSelectedUserId("");
                if (null != showUser) {
                    videoShowerName.setText(showUser.getNickName());
                    showerNickname.setText(showUser.getNickName());
                    updateShowerUi();
                }
                KTVAPI.getKTVRoomInfo(ktvInfo.getId(), new BaseAPI.APIRequestListener() {
                    @Override
                    public void onAPIRequestFail(Object ktvResult, String message) {
                        onRoomInfoFailed((KTVRoomInfo) ktvResult, message);
                    }

                    @Override
                    public void onAPIRequestSuccess(Object ktvResult) {
                        onRoomInfoLoaded((KTVRoomInfo) ktvResult);
                    }

                    public void onRoomInfoLoaded(KTVRoomInfo ktvResult) {
                        ktvRoomInfo = ktvResult;
                        audienceChatFragment.setAudiences(buildAudienceList());
                        audienceTitle.setText(String.format("观众(%d)", ktvRoomInfo.getInfo().getUserCount()));
                        audienceChatFragment.setAudienceCount(ktvRoomInfo.getInfo().getVisitorCount());
                        audienceChatFragment.setShowerUserId(ktvRoomInfo.getInfo().getShowInfo().getUserId());
                    }

                    public void onRoomInfoFailed(KTVRoomInfo ktvResult, String message) {
                    }
                });
            }
        }
        // The chat bar shows only on the public tab; the change is posted to run after the current
        // tab-change work.
        final boolean showChatBar = index == CHAT_TAB_PUBLIC;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                chatControlBar.setVisibility(showChatBar ? View.VISIBLE : View.GONE);
            }
        });
    }

    private boolean hasShowerInRoom() {
        // True only when the snapshot has a show user whose id is not a visitor id.
        return null != ktvRoomInfo && null != ktvRoomInfo.getInfo() && null != ktvRoomInfo.getInfo().getShowInfo()
                && !UserInfo.isVisitor(ktvRoomInfo.getInfo().getShowInfo().getUserId());
    }

    /**
     * Orders the list as performer, then current user, then the server's audience. LinkedHashMap
     * keeps an entry's first position when it is put again, so performer and user stay on top even
     * when the server list repeats them, though the server's entry replaces the value. Example:
     * server [C, A, B] with performer A and user B gives A, B, C.
     */
    private List<KTVAudienceInfo> buildAudienceList() {
        LinkedHashMap<String, KTVAudienceInfo> map = new LinkedHashMap<>();
        if (null != ktvRoomInfo) {
            ArrayList<KTVAudienceInfo> audiences = ktvRoomInfo.getInfo().getAudienceInfos();
            if (hasShowerInRoom()) {
                String showerId = ktvRoomInfo.getInfo().getShowInfo().getUserId();
                // An existing entry is reused when the map already has one, so fields set by
                // check-in events survive the rebuild.
                map.put(showerId, null != audienceMap.get(showerId) ? audienceMap.get(showerId) : buildAudienceInfo(ktvRoomInfo.getInfo().getShowInfo()));
            }
            if (UserSession.getInstance().isLoggedIn()) {
                String loginId = UserSession.getInstance().getUserInfo().getUserId();
                map.put(loginId, null != audienceMap.get(loginId) ? audienceMap.get(loginId) : buildAudienceInfo(UserSession.getInstance().getUserInfo()));
            }
            for (KTVAudienceInfo audience : audiences) {
                map.put(audience.getUserId(), audience);
            }
        }
        audienceMap = map; // assign to field.
        return new ArrayList<>(map.values());
    }

    private void addWelcomeUser(final IServerClientInterface.WelcomeResult welcome) {
        // After 200 ms on the UI thread, the newcomer is added to the audience map, the tab title
        // takes the server's user count and an enter line is appended to chat.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KTVAudienceInfo info = new KTVAudienceInfo();
                info.setNickName(welcome.getNickName());
                info.setUserId(welcome.getUserId());
                info.setGender(welcome.getGender());
                if (null != audienceMap) {
                    audienceMap.put(info.getUserId(), info);
                }
                audienceTitle.setText(String.format("观众(%d)", welcome.getUserNum()));
                publicChatFragment.addMessage(new EnterRoomMessage(welcome.getUserId(), welcome.getNickName()));
            }
        }, 200);
    }

    /**
     * Replaces the public chat with the server's recent messages. Lines to everyone use the
     * single-link form; lines to one user use the two-link form.
     */
    private void showLastMessages(final List<HashMap<String, Object>> messages) {
        if (null != messages && messages.size() > 0) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    publicChatFragment.clearMessages();
                    List<ChatMessage> chatMessages = new ArrayList<>();
                    for (HashMap<String, Object> message : messages) {
                        IServerClientInterface.MessageResult msg = new IServerClientInterface.MessageResult(message);
                        if (ALL_TARGET_NAME.equals(msg.getToUserNickName())) {
                            chatMessages.add(new ChatMessageWithBlueLink(msg.getFromUserId(), msg.getFromUserNickName(), msg.getContent()));
                        } else {
                            chatMessages.add(new ChatMessageWithTwoLinksAndTail(msg.getFromUserId(), msg.getFromUserNickName(), msg.getToUserId(), msg.getToUserNickName(), msg.getContent()));
                        }
                    }
                    publicChatFragment.addMessages(chatMessages);
                }
            });
        }
    }

    /**
     * Loads the room snapshot and adopts its show user as performer. A non-empty performer
     * nickname is added as a chat target and header name. The user count is copied into ktvInfo
     * and the tab title.
     */
    private void loadRoomInfo() {
        KTVAPI.getKTVRoomInfo(ktvInfo.getId(), new BaseAPI.APIRequestListener() {
            @Override
            public void onAPIRequestFail(Object ktvResult, String message) {
                onRoomInfoFailed((KTVRoomInfo) ktvResult, message);
            }

            @Override
            public void onAPIRequestSuccess(Object ktvResult) {
                onRoomInfoLoaded((KTVRoomInfo) ktvResult);
            }

            public void onRoomInfoLoaded(KTVRoomInfo ktvResult) {
                roomState = ROOM_STATE_JOINED;
                ktvRoomInfo = ktvResult;
                showUser = ktvRoomInfo.getInfo().getShowInfo();
                if (!TextUtils.isEmpty(showUser.getNickName())) {
                    nicknameToUserId.put(showUser.getNickName(), showUser.getUserId());
                    videoShowerName.setText(showUser.getNickName());
                }
                ktvInfo.setUserCount(ktvRoomInfo.getInfo().getUserCount());
                audienceTitle.setText(String.format("观众(%d)", ktvRoomInfo.getInfo().getUserCount()));
                ImageLoader.display(showerAvatar, showUser.getAvatar(), showerAvatar.getWidth(), showerAvatar.getHeight(), com.mellatec.maiqinqin.R.drawable.icon_default_avatar);
                showerNickname.setText(showUser.getNickName());
                updateShowerUi();
                LogUtils.d(TAG, "request roominfo success");
            }

            public void onRoomInfoFailed(KTVRoomInfo ktvResult, String message) {
                LogUtils.d(TAG, "request roominfo fail");
                ToastUtils.show("获取数据失败，请重新进入");
                // Resetting to NONE lets the next welcome try the load again.
                roomState = ROOM_STATE_NONE;
            }
        });
    }

    /**
     * Builds the announce text "from送to" + count + unit + gift name + "[[gift]]". The two names
     * are coloured and the placeholder is replaced by a 26×26 gift icon at density 240. Example:
     * from "Ann" and to "Bo" colour characters 0–3 and 4–6; the image span covers all 8
     * placeholder characters.
     */
    private CharSequence buildGiftText(IServerClientInterface.GiftResult result) {
        String fromName = result.getFromUserNickName();
        String toName = result.getToUserNickName();
        GiftItem item = GiftCatalog.getItem(result.getGiftId());
        String text = fromName + "送" + toName + result.getNum() + GiftCatalog.UNIT_NAMES.get(item.getId()) + item.getName() + "[[gift]]";
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), GiftCatalog.getItem(result.getGiftId()).getIconRes());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 26, 26, true);
        scaled.setDensity(240);
        ImageSpan image = new ImageSpan(this, scaled, DynamicDrawableSpan.ALIGN_BASELINE);
        ForegroundColorSpan userColor = new ForegroundColorSpan(0xff4bc1d2);
        ForegroundColorSpan killColor = new ForegroundColorSpan(0xffea75a9);
        int fromNameStart = text.indexOf(fromName);
        int fromNameEnd = fromNameStart + fromName.length();
        int toNameStart = text.indexOf(toName);
        int toNameEnd = toNameStart + toName.length();
        style.setSpan(userColor, fromNameStart, fromNameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(killColor, toNameStart, toNameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(image, text.indexOf("[["), text.indexOf("]]") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Runs under the activity's monitor. It takes the first queued effect and draws a shape for
     * counts 50, 99, 520 and 1314 or the ingot effect for 999. Any other count draws nothing yet
     * still waits the full 5 s before the next effect.
     */
    private synchronized void playNextGiftAnimation() {
        if (!giftQueue.isEmpty()) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    giftSurface.setVisibility(View.VISIBLE);
                }
            });
            giftPlaying = true;
            PricedGift.GiftEffect effect = giftQueue.remove(0);
            if (effect.getCount() == 50) {
                giftSurface.showShapeEffect(com.mellatec.maiqinqin.R.xml.v, effect.getGift().getIconRes());
            } else if (effect.getCount() == 99) {
                giftSurface.showShapeEffect(com.mellatec.maiqinqin.R.xml.xin, effect.getGift().getIconRes());
            } else if (effect.getCount() == 520) {
                giftSurface.showShapeEffect(com.mellatec.maiqinqin.R.xml.v520, effect.getGift().getIconRes());
            } else if (effect.getCount() == 1314) {
                giftSurface.showShapeEffect(com.mellatec.maiqinqin.R.xml.v1314, effect.getGift().getIconRes());
            } else if (effect.getCount() == 999) {
                giftSurface.showIngotEffect(com.mellatec.maiqinqin.R.xml.ingot, effect.getGift().getIconRes());
            }
            scheduleGiftClear(5000);
        }
    }

    /**
     * Runs a one-shot daemon Timer, so it never keeps the process alive. After the delay it clears
     * the surface and either plays the next queued effect or marks the chain idle and hides the
     * surface on the UI thread. The monitor is re-entrant, so calling the synchronized player from
     * inside the block is allowed.
     */
    private void scheduleGiftClear(int delay) {
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                giftSurface.stop();
                giftSurface.clear();
                synchronized (KTVRoomActivity.this) {
                    if (!giftQueue.isEmpty()) {
                        playNextGiftAnimation();
                    } else {
                        giftPlaying = false;
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                giftSurface.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        }, delay);
    }

    /**
     * Like scheduleGiftClear, but with no queue handling; used for single effects that just need
     * clearing and hiding after the delay.
     */
    private void scheduleGiftHide(int delay) {
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                giftSurface.stop();
                giftSurface.clear();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        giftSurface.setVisibility(View.GONE);
                    }
                });
            }
        }, delay);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: leave landscape, close the emoticon panel (hideEmoticons
        // returns true when it closed something), close the gift panel, and only then leave the
        // room.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (!chatInput.hideEmoticons()) {
            if (giftController.isShowing()) {
                giftController.hide();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen on while the room is in front and resumes the video paused in onPause.
        getWindow().getDecorView().setKeepScreenOn(true);
        videoView.start();
        chatInput.handleBack();
        giftSurface.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != publicChatFragment) {
                    publicChatFragment.scrollToBottom();
                }
            }
        }, 400);
        AnalyticsHelper.onResume(this);
        // When the audience tab is showing, the snapshot is refreshed on every resume so the list
        // and counts are current.
        if (chatTabHost.getCurrentTab() == 1) {
            KTVAPI.getKTVRoomInfo(ktvInfo.getId(), new BaseAPI.APIRequestListener() {

                @Override
                public void onAPIRequestFail(Object response, String message) {
                    onRoomInfoFailed((KTVRoomInfo) response, message);
                }

                @Override
                public void onAPIRequestSuccess(Object response) {
                    onRoomInfoLoaded((KTVRoomInfo) response);
                }

                public void onRoomInfoLoaded(KTVRoomInfo ktvResult) {
                    ktvRoomInfo = ktvResult;
                    audienceChatFragment.setAudiences(buildAudienceList());
                    audienceTitle.setText(String.format("观众(%d)", ktvRoomInfo.getInfo().getUserCount()));
                    audienceChatFragment.setAudienceCount(ktvRoomInfo.getInfo().getVisitorCount());
                    audienceChatFragment.setShowerUserId(ktvRoomInfo.getInfo().getShowInfo().getUserId());
                }

                public void onRoomInfoFailed(KTVRoomInfo ktvResult, String message) {
                }
            });
        }
        if (null != ktvInfo && null != audienceChatFragment) {
            // Passes the room's distance value to the audience page as its heat value.
            audienceChatFragment.setHeatValue(ktvInfo.getDistance());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the screen sleep again and pauses, rather than stops, playback so onResume can
        // continue it.
        getWindow().getDecorView().setKeepScreenOn(false);
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        AnalyticsHelper.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops session callbacks and removes all three handler messages so nothing touches the
        // destroyed views. Then it stops video, closes a connected socket and unregisters the
        // connectivity receiver.
        UserSession.getInstance().removeUserListener(this);
        uiHandler.removeMessages(MSG_CHAT_CHECK);
        uiHandler.removeMessages(MSG_NONE);
        uiHandler.removeMessages(MSG_BROADCAST);
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        if (chatClient.connected()) {
            try {
                chatClient.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            chatClient = null;
        }
        unregisterReceiver(connectivityReceiver);
        ShareManager.getInstance(this).getSocialService().b(shareListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is handed to the UMSsoHandler the social service returns for this request
        // code, when there is one.
        UMSsoHandler handler = ShareManager.getInstance(this).getSocialService().a().a(requestCode);
        if (null != handler) {
            handler.a(requestCode, resultCode, data);
        }
    }

    private SocializeListeners.SnsPostListener shareListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {
            LogUtils.d(TAG, "share start");
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
            // Only a completion code of 200 counts as shared; the platform is mapped to a share
            // type for the record request.
            if (code == 200) {
                requestShareRecord(ShareAPI.getShareType(media));
            }
        }
    };

    private void requestShareRecord(int shareType) {
        LogUtils.d(TAG, "requestShareRecord");
        // Completions within 1000 ms of the last recorded one are dropped; two reports 400 ms
        // apart record once.
        if (System.currentTimeMillis() - lastShareTime > 1000) {
            lastShareTime = System.currentTimeMillis();
            ShareAPI.getShareRecord(shareType, new BaseAPI.APIRequestListener() {

                @Override
                public void onAPIRequestFail(Object response, String message) {
                    onShareRecordFailed((ShareRecordResult) response, message);
                }

                @Override
                public void onAPIRequestSuccess(Object response) {
                    onShareRecordSucceeded((ShareRecordResult) response);
                }

                public void onShareRecordSucceeded(ShareRecordResult response) {
                    ShareRecordResult.ShareRecordInfo shareRecordInfo = response.getShareRecordInfo();
                    // A positive reward shows its amount; a missing info block or zero reward
                    // shows a plain success toast.
                    if (null != shareRecordInfo && shareRecordInfo.getAddBalance() > 0) {
                        ToastUtils.show(String.format("恭喜您分享成功，已获得%d个麦穗奖励~", shareRecordInfo.getAddBalance()));
                    } else {
                        ToastUtils.show("恭喜您分享成功~");
                    }
                    LogUtils.d(TAG, "requestShareRecord:" + (null != shareRecordInfo ? String.valueOf(shareRecordInfo.getAddBalance()) : "null"));
                }

                public void onShareRecordFailed(ShareRecordResult response, String message) {
                    // The share itself already succeeded, so a failed record request still shows a
                    // success toast.
                    ToastUtils.show("恭喜您分享成功~");
                    LogUtils.d(TAG, "requestShareRecord:error");
                }
            });
        }
    }

    /**
     * Registered with each SocketConnection before connecting, so its methods receive the server's
     * room events.
     */
    private ServerClientInterfaceImpl serverClient = new ServerClientInterfaceImpl();
    /**
     * Priced-gift effects waiting to play. Every access happens while holding the activity's
     * monitor.
     */
    private List<PricedGift.GiftEffect> giftQueue = new ArrayList<>();

    /**
     * Callbacks from the chat connection. View work is posted to uiHandler, while
     * ServerSetRoomShow and ServerSetUserSign change fields before posting.
     */
    public class ServerClientInterfaceImpl {

        public void welcome(HashMap<String, Object> map) {
            if (null != map) {
                IServerClientInterface.WelcomeResult result = new IServerClientInterface.WelcomeResult(map);
                // Events without a user id are ignored. The first valid welcome while no room info
                // is loaded and state is NONE starts exactly one room load. Any valid welcome
                // closes the loading dialog.
                if (!TextUtils.isEmpty(result.getUserId())) {
                    addWelcomeUser(result);
                    if (!hasRoomInfo() && roomState == ROOM_STATE_NONE) {
                        roomState = ROOM_STATE_LOADING;
                        loadRoomInfo();
                    }
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        }

        public void ServerLastMessage(List<HashMap<String, Object>> list) {
            LogUtils.d(TAG, "lastMessage");
            showLastMessages(list);
        }

        public void getMessage(final HashMap<String, Object> map) {
            // Builds the chat line on the UI thread, with the one-link form for messages to
            // everyone and the two-link form for messages to one user.
            if (null != map) {
                LogUtils.d(TAG, "getMessage");
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        IServerClientInterface.MessageResult msg = new IServerClientInterface.MessageResult(map);
                        if (ALL_TARGET_NAME.equals(msg.getToUserNickName())) {
                            publicChatFragment.addMessage(new ChatMessageWithBlueLink(msg.getFromUserId(), msg.getFromUserNickName(), msg.getContent()));
                        } else {
                            publicChatFragment.addMessage(new ChatMessageWithTwoLinksAndTail(msg.getFromUserId(), msg.getFromUserNickName(), msg.getToUserId(), msg.getToUserNickName(), msg.getContent()));
                        }
                    }
                });
            }
        }

        public void getPrivateMessage(HashMap<String, Object> map) {
        }

        public void sendGiftResult(HashMap<String, Object> map) {
            if (null != map) {
                // Each gift adds a chat line and an announcement, then picks an effect. Example
                // effects: id 250 queues its priced effects; id 45 shows the gift effect whatever
                // the count; id 10 with count 99 draws a shape; id 10 with count 60 clears the
                // surface with no shape; id 10 with count 5 shows a 3 s count effect unless priced
                // animations are playing.
                final IServerClientInterface.GiftResult giftResult = new IServerClientInterface.GiftResult(map);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        long giftId = giftResult.getGiftId();
                        int count = giftResult.getNum();
                        publicChatFragment.addMessage(new GiftMessage(
                                giftResult.getFromUserId(), giftResult.getFromUserNickName(),
                                giftResult.getToUserId(), giftResult.getToUserNickName(),
                                GiftCatalog.getItem(giftId), giftResult.getNum()));
                        announceView.announce(buildGiftText(giftResult));
                        giftSurface.setVisibility(View.VISIBLE);
                        if (giftId >= 200L) {
                            GiftItem item = GiftCatalog.getItem(giftId);
                            synchronized (KTVRoomActivity.this) {
                                if (item instanceof PricedGift) {
                                    for (PricedGift.GiftEffect effect : ((PricedGift) item).getEffects()) {
                                        giftQueue.add(effect);
                                    }
                                }
                                // A new queue run starts only when none is in progress; otherwise
                                // the added effects wait for the running chain.
                                if (!giftPlaying) {
                                    giftSurface.stop();
                                    giftSurface.clear();
                                    playNextGiftAnimation();
                                }
                            }
                        } else if (giftId >= 40L) {
                            giftSurface.stop();
                            giftSurface.clear();
                            giftSurface.showGiftEffect(GiftCatalog.getItem(giftId).getIconRes());
                            scheduleGiftHide(5000);
                        } else if (count >= 50) {
                            giftSurface.stop();
                            giftSurface.clear();
                            if (count == 50) {
                                giftSurface.showShapeEffect(com.mellatec.maiqinqin.R.xml.v, GiftCatalog.getItem(giftId).getIconRes());
                            } else if (count == 99) {
                                giftSurface.showShapeEffect(com.mellatec.maiqinqin.R.xml.xin, GiftCatalog.getItem(giftId).getIconRes());
                            } else if (count == 100) {
                                giftSurface.showShapeEffect(com.mellatec.maiqinqin.R.xml.xiaolian, GiftCatalog.getItem(giftId).getIconRes());
                            } else if (count == 300) {
                                giftSurface.showShapeEffect(com.mellatec.maiqinqin.R.xml.love, GiftCatalog.getItem(giftId).getIconRes());
                            } else if (count == 520) {
                                giftSurface.showShapeEffect(com.mellatec.maiqinqin.R.xml.v520, GiftCatalog.getItem(giftId).getIconRes());
                            } else if (count == 999) {
                                giftSurface.showShapeEffect(com.mellatec.maiqinqin.R.xml.x, GiftCatalog.getItem(giftId).getIconRes());
                            } else if (count == 1314) {
                                giftSurface.showShapeEffect(com.mellatec.maiqinqin.R.xml.v1314, GiftCatalog.getItem(giftId).getIconRes());
                            } else if (count == 3344) {
                                giftSurface.showShapeEffect(com.mellatec.maiqinqin.R.xml.v3344, GiftCatalog.getItem(giftId).getIconRes());
                            }
                            // Shape effects for low-id gifts are hidden after 5 s without touching
                            // the priced queue.
                            scheduleGiftHide(5000);
                        } else if (!giftPlaying) {
                            giftSurface.showCountEffect(GiftCatalog.getItem(giftId).getIconRes(), count, SystemClock.uptimeMillis(), 3000L);
                        }
                        // Each gift pushes the next broadcast rotation 10 s ahead, replacing any
                        // pending one, so gift announcements are not cut off.
                        if (!broadcastQueue.isEmpty()) {
                            if (uiHandler.hasMessages(MSG_BROADCAST)) {
                                uiHandler.removeMessages(MSG_BROADCAST);
                            }
                            uiHandler.sendEmptyMessageDelayed(MSG_BROADCAST, 10000);
                        }
                    }
                });
            }
        }

        public void ServerBanMessage(final HashMap<String, Object> map) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Adds a mute notice to chat. The muted user and the user who muted each get
                    // their own toast when they are the logged-in user.
                    IServerClientInterface.BanResult banResult = new IServerClientInterface.BanResult(map);
                    publicChatFragment.addMessage(new MuteNoticeMessage(banResult.getBanUserId(), banResult.getNickName(), banResult.getUserId(), banResult.getBanNickName()));
                    if (UserSession.getInstance().isLoggedIn()) {
                        if (banResult.getBanUserId().equals(UserSession.getInstance().getUserInfo().getUserId())) {
                            ToastUtils.show(String.format("你已被%s禁言30分钟", banResult.getNickName()));
                        } else if (banResult.getUserId().equals(UserSession.getInstance().getUserInfo().getUserId())) {
                            ToastUtils.show(String.format("你已禁言%s 30分钟", banResult.getBanNickName()));
                        }
                    }
                }
            });
        }

        public void ServerSendKickUser(final HashMap<String, Object> map) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    IServerClientInterface.KickResult kickResult = new IServerClientInterface.KickResult(map);
                    publicChatFragment.addMessage(new KickNoticeMessage(kickResult.getKickUserId(), kickResult.getNickName(), kickResult.getUserId(), kickResult.getKickNickName()));
                    if (null != audienceMap) {
                        // Removes the kicked user and stops iterating at once, which avoids a
                        // concurrent-modification failure. The title uses the cached count minus
                        // one, so 20 shows as 19.
                        for (String s : audienceMap.keySet()) {
                            if (s.equals(kickResult.getKickUserId())) {
                                audienceMap.remove(s);
                                if (null != ktvRoomInfo) {
                                    audienceTitle.setText(String.format("观众(%d)", ktvRoomInfo.getInfo().getUserCount() - 1));
                                    audienceChatFragment.setAudienceCount(ktvRoomInfo.getInfo().getVisitorCount());
                                }
                                break;
                            }
                        }
                        audienceChatFragment.setAudiences(new ArrayList<>(audienceMap.values()));
                    }
                    if (UserSession.getInstance().isLoggedIn()) {
                        String loginUserId = UserSession.getInstance().getUserInfo().getUserId();
                        // If the logged-in user did the kick, a confirmation toast shows; if they
                        // were kicked, the room closes and a toast names who kicked them.
                        if (kickResult.getUserId().equals(loginUserId)) { // current user kick other.
                            ToastUtils.show(String.format("你已把%s踢出房间1个小时", kickResult.getKickNickName()));
                        } else if (kickResult.getKickUserId().equals(loginUserId)) { // other kick current user
                            finish();
                            ToastUtils.show(String.format("你已经被%s踢出房间1个小时", kickResult.getNickName()));
                        }
                    }
                }
            });
        }

        public void ServerSetRoomShow(final HashMap<String, Object> map) {
            // Performer fields are replaced on the socket thread before the post, so the posted
            // runnable reads the new performer.
            final IServerClientInterface.SetShowRoomResult setRoomResult = new IServerClientInterface.SetShowRoomResult(map);
            showUser = new UserInfo();
            showUser.setUserId(setRoomResult.getUserId());
            showUser.setNickName(setRoomResult.getNickName());
            showUser.setAvatar(setRoomResult.getAvatar());
            showUser.setGivenBalance(setRoomResult.getWealth());
            showTime = setRoomResult.getShowTime();
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.display(showerAvatar, showUser.getAvatar(), showerAvatar.getWidth(), showerAvatar.getHeight(), com.mellatec.maiqinqin.R.drawable.icon_default_avatar);
                    showerNickname.setText(showUser.getNickName());
                    audienceChatFragment.setShowerUserId(setRoomResult.getUserId());
                    videoShowerName.setText(showUser.getNickName());
                    votePanel.setVisibility(isShowerViewer() ? View.VISIBLE : View.GONE);
                    updateShowerUi();
                    if (isShowerViewer()) {
                        nicknameToUserId.put(setRoomResult.getNickName(), setRoomResult.getUserId());
                    }
                    // A new show resets voting: enabled icon, white text and a zero count. A
                    // start-of-performance line is then added to chat.
                    canVote = true;
                    voteAction.setImageResource(canVote ? com.mellatec.maiqinqin.R.drawable.icon_live_peak_enable : com.mellatec.maiqinqin.R.drawable.icon_live_peak_disable);
                    voteCount.setText("赞(0)");
                    voteCount.setTextColor(canVote ? 0xffffffff : 0xffff801a);
                    publicChatFragment.addMessage(new PerformanceStartMessage(showUser.getUserId(), showUser.getNickName()));
                }
            });
        }

        public void ServerSetUserSign(HashMap<String, Object> map) {
            IServerClientInterface.CheckInResult checkInResult = new IServerClientInterface.CheckInResult(map);
            // Check-in data updates the existing entry in place; users not in the audience map are
            // ignored, but the list is still re-sent.
            KTVAudienceInfo info = audienceMap.get(checkInResult.getUserId());
            if (null != info) {
                info.setAccept(checkInResult.getAcceptState());
                info.setRoomId(checkInResult.getRoomId());
                info.setRoomName(checkInResult.getRoomNumber());
                info.setMerge(checkInResult.getMergeState());
                info.setFemaleCount(checkInResult.getFemaleCount());
                info.setMaleCount(checkInResult.getMaleCount());
            }
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    audienceChatFragment.setAudiences(new ArrayList<>(audienceMap.values()));
                }
            });
        }

        public void ServerSendBroadcast(HashMap<String, Object> map) {
            final IServerClientInterface.BroadcastResult result = new IServerClientInterface.BroadcastResult(map);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Broadcasts lasting more than 10 join the rotating queue; every broadcast is
                    // announced once at once.
                    if (result.getDuration() > 10) {
                        broadcastQueue.add(new Broadcast(result.getContent(), result.getDuration()));
                    }
                    if (null != announceView) {
                        announceView.announce(result.getContent());
                    }
                }
            });
        }

        public void ServerSetVoteCount(HashMap<String, Object> map) {
            final IServerClientInterface.VoteCountResult result = new IServerClientInterface.VoteCountResult(map);
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The server count is formatted with %s, and the colour still follows whether
                    // this user can vote.
                    voteCount.setText(String.format("赞(%s)", result.getVoteCount()));
                    voteCount.setTextColor(canVote ? 0xffffffff : 0xffff801a);
                }
            });
        }

        public void ServerHistoryMessage(final ArrayList<HashMap<String, Object>> history) {
            // A non-empty history opens ChatHistoryActivity with the list as the "chat_history"
            // extra; an empty or null one shows a toast.
            if (null != history && !history.isEmpty()) {
                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        startActivity(new Intent(KTVRoomActivity.this, ChatHistoryActivity.class)
                                .putExtra("chat_history", history));
                    }
                });
            } else {
                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.show("没有历史记录");
                    }
                });
            }
        }
    }
}
