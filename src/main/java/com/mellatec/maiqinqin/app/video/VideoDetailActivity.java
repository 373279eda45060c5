/*
 * Shows the detail screen for one video. It fetches the video's detail record by id and binds it
 * into the title bar, the player controls, the host area, the action buttons, a comment list and
 * five other-video slots, then plays the stream in a Vitamio VideoView. onCreate finds the views,
 * and onNewIntent reads the "video_id" extra and calls loadVideo, whose success runs bindDetail to
 * bind everything, playback included. Once a first response has arrived, each onResume calls
 * reloadVideo, which rebinds the buttons, host, comments and other videos but leaves the title,
 * controls and player alone. A main-thread Handler drives the one-second progress updates and the
 * delayed hiding of the control bars, and every share button captures a frame through
 * CurrentFrameAdapter.
 */
package com.mellatec.maiqinqin.app.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.follow.FollowManager;
import app.input.UserSession;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.VitamioHelper;
import com.mellatec.maiqinqin.app.gift.GiftMarket;
import com.mellatec.maiqinqin.app.main.VideoItemHolder;
import com.mellatec.maiqinqin.app.maishow.CommentViewHolder;
import com.mellatec.maiqinqin.app.maishow.PeakDialog;
import com.mellatec.maiqinqin.app.maishow.VideoCommentActivity;
import com.mellatec.maiqinqin.app.recharge.RechargeActivity;
import com.mellatec.maiqinqin.app.show.KTVRoomActivity;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.RaceAPI;
import com.mellatec.maiqinqin.core.api.api.ShareAPI;
import com.mellatec.maiqinqin.core.api.api.VideoAPI;
import com.mellatec.maiqinqin.core.api.api.VoteAPI;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.CommentInfo;
import com.mellatec.maiqinqin.core.api.data.KTVInfo;
import com.mellatec.maiqinqin.core.api.data.PeakVideoResult;
import com.mellatec.maiqinqin.core.api.data.ShareRecordResult;
import com.mellatec.maiqinqin.core.api.data.VideoDetailInfoResult;
import com.mellatec.maiqinqin.core.api.data.VoteResult;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;
import com.mellatec.maiqinqin.lib.utils.DateFormatUtils;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;
import com.umeng.scrshot.UMScrShotController;
import com.umeng.scrshot.adapter.UMBaseAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sensor.controller.UMShakeService;
import com.umeng.socialize.sensor.controller.impl.UMShakeServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import refresh.RefreshHelper;
import dialog.LoadingDialog;
import dialog.ShareDialog;

/**
 * Views are looked up once in initViews and kept in fields. Each bind method reads only the info
 * object passed to it, and the click listeners it installs capture that same object, so a later
 * load replaces both the field and every listener.
 */
public class VideoDetailActivity extends FragmentActivity {
    private static final String TAG = VideoDetailActivity.class.getSimpleName();

    /**
     * Holds one %s slot. The SINA, WEIXIN_CIRCLE and QZONE shares fill it with the share URL. The
     * WEIXIN and QQ shares fill it with an empty string, because they pass the URL as a separate
     * link argument, so their text ends with "~ ".
     */
    private static final String SHARE_TEXT = "我刚参加了一个直播节目，快来围观~ %s";

    // 初始化组件
    private TextView videoTitle; // 初始化标题栏
    private View videoBack; // 初始化标题栏
    private View reportAction; // 初始化标题栏
    private ImageView videoHostAvatar; // 初始化主播信息区
    private ImageView videoHostOnline; // 初始化主播信息区
    private TextView videoHostName; // 初始化主播信息区
    private TextView videoHostAge; // 初始化主播信息区
    private TextView videoFollowAction; // 初始化主播信息区
    private TextView videoRaceAction; // 初始化主播信息区

    private View actionPanel;
    private View dumpView;
    private View videoGift; // 初始化互动信息区
    private ImageView videoGiftIcon;
    private TextView videoGiftText;
    private View videoComment; // 初始化互动信息区
    private ImageView videoCommentIcon;
    private TextView videoCommentText;
    private View videoCollect; // 初始化互动信息区
    private ImageView videoCollectIcon;
    private TextView videoCollectText;
    private View videoSupport; // 初始化互动信息区
    private ImageView videoSupportIcon;
    private TextView videoSupportText;
    private TextView videoShare;

    private View videoPanel;
    private VideoView videoView; // 初始化视频播放器
    private ProgressBar videoLoading;
    private TextView videoPeak;
    private View videoControlsTop;
    private View videoBottom;
    private ImageView videoPrev; // 初始化控制面板
    private ImageView videoNext; // 初始化控制面板
    private ImageView videoPlay; // 初始化控制面板
    private TextView videoLapse; // 初始化控制面板
    private TextView videoDuration; // 初始化控制面板
    private ProgressBar videoProgress; // 初始化控制面板
    private ImageView videoZoom; // 初始化控制面板

    /**
     * Holds exactly five slots, filled in initViews from the layout ids other1 to other5, and its
     * length matches MAX_OTHER_VIDEOS. Slot index i always shows entry i of the other-video list.
     */
    private OtherVideoHolder[] videoOthers = new OtherVideoHolder[5]; // 初始化其他视频区域
    private TextView noCommentHint;
    private ViewGroup commentGroup;

    // 业务数据
    private VideoDetailInfoResult.VideoDetailInfo videoInfo;
    /**
     * Starts as the intent extra, or "" when the extra is absent, and is replaced by the server's
     * id after every successful load, so retry and resume requests use the id the server returned.
     */
    private String videoId;
    /**
     * Stays null until the first onPrepared callback stores the prepared player.
     * CurrentFrameAdapter depends on that null check, so a share before preparation supplies no
     * frame.
     */
    private MediaPlayer player; // 媒体播放器
    /**
     * Set once in initViews from the screen width, and used again by onConfigurationChanged to
     * restore the portrait panel height after landscape full screen.
     */
    private int videoHeight; // 视频高度
    /**
     * Starts true because the bars are visible when the layout first shows. toggleControls flips
     * it, and the MSG_HIDE_CONTROLS handler forces it to false, so the next tap on the video panel
     * shows the bars again.
     */
    private boolean controlsVisible = true; // 控制面板是否可见
    /**
     * Set true only in onPrepared, and set false when prev or next is pressed. The play button
     * starts the video only while this is true, so presses before preparation do nothing.
     */
    private boolean playerReady; // 播放器是否就绪
    /**
     * Milliseconds, as passed to sendEmptyMessageDelayed: the bars hide 3000 ms after they were
     * last shown.
     */
    private static final long HIDE_CONTROLS_DELAY = 3 * 1000; // 影藏控制面板延时
    private static final int MAX_OTHER_VIDEOS = 5; // 显示的最大其他视频个数
    private static final int MAX_SHOW_SLOTS = 5;
    /**
     * The two message codes the handler field switches on. Each is sent with
     * sendEmptyMessageDelayed and removed in onDestroy.
     */
    private static final int MSG_UPDATE_PROGRESS = 0x01;
    private static final int MSG_HIDE_CONTROLS = 0x02;
    private LoadingDialog loadingDialog;
    /**
     * Becomes true once the first load or reload request answers, whether it succeeded or failed.
     * onResume checks it, so the resume right after onCreate does not send a second request while
     * the first is still pending.
     */
    private boolean dataLoaded;
    /**
     * Time of the last share reported by recordShare. It starts at 0, so the first successful
     * share always passes the 1000 ms gap check.
     */
    private long lastShareTime;

    /**
     * Created in initViews over the window's decor view. onNewIntent calls showLoading on it, so
     * initViews must run before the first onNewIntent.
     */
    private RefreshHelper refreshHelper;

    /**
     * Obtained once in onCreate and used by every share target in bindHostInfo to take the
     * screenshot that is shared.
     */
    private UMShakeService shakeService;

    /**
     * Puts the id under "video_id", the only extra onNewIntent reads.
     */
    public static void start(Context context, String videoId) {
        context.startActivity(new Intent(context, VideoDetailActivity.class).putExtra("video_id", videoId));
    }

    /**
     * Builds the same intent as start but launches it with startActivityForResult, so the caller
     * receives requestCode back in its onActivityResult.
     */
    public static void startForResult(Activity context, String videoId, int requestCode) {
        context.startActivityForResult(new Intent(context, VideoDetailActivity.class).putExtra("video_id", videoId), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置窗口属性
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view is set only after the no-title feature was requested on the previous
        // line, because Android rejects window features requested once content has been added.
        setContentView(R.layout.video_detail_layout);

        // 加载组件
        initViews();
        // The dialog is created here but not shown on first load; the first load uses
        // refreshHelper's loading view instead. Prev, next and other-video taps show the dialog,
        // and the loadVideo callbacks dismiss it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("正在请求数据，请稍候...");
        // Routing the launch intent through onNewIntent makes first launch and later intents share
        // one parse-and-load path. It has to come after initViews, which creates the refreshHelper
        // that onNewIntent uses.
        onNewIntent(getIntent());

        // shareListener is a field initializer, so it already exists by the time onCreate passes
        // it here.
        share.ShareManager.getInstance(this).getSocialService().a(shareListener);

        shakeService = UMShakeServiceFactory.a("com.mellatec.maiqinqin.VideoDetail");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads through reloadVideo rather than loadVideo, so coming back from the comment,
        // recharge or user screens refreshes counts, comments and follow state without restarting
        // playback.
        if(dataLoaded) {
            reloadVideo(videoId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 解析参数
        if(intent != null) {
            // getStringExtra returns null when the extra is missing. If the intent itself is null,
            // videoId keeps whatever value it had from an earlier load.
            videoId = intent.getStringExtra("video_id");
        }
        if(videoId == null) {
            // An empty id is still sent to getDetailInfo; the failure path then decides between
            // the error view and the current content.
            videoId = "";
        }
        // The loading view stays up until the request's callback calls finishRefresh or showError.
        refreshHelper.showLoading(null);

        // 加载视频
        loadVideo(videoId);
    }

    // 初始化视图
    private void initViews() {
        // The retry callback repeats a full loadVideo for the current videoId, which rebinds
        // playback as well. The helper is attached to the decor view so it can cover the whole
        // window.
        refreshHelper = new RefreshHelper(this, new RefreshHelper.RefreshCallback() {
            @Override
            public void onRefresh() {
                refreshHelper.showLoading(null);
                loadVideo(videoId);
            }
        }, (ViewGroup)getWindow().getDecorView());
        actionPanel = findViewById(R.id._action_panel);
        dumpView = findViewById(R.id.view_dump);
        videoGift = findViewById(R.id._action_gift);
        videoGiftIcon = (ImageView) findViewById(R.id._action_gift_icon);
        videoGiftText = (TextView) findViewById(R.id._action_gift_txt);
        videoComment =  findViewById(R.id._action_comment);
        videoCommentIcon = (ImageView) findViewById(R.id._action_comment_icon);
        videoCommentText = (TextView) findViewById(R.id._action_comment_txt);
        videoCollect = findViewById(R.id._action_collect);
        videoCollectIcon = (ImageView) findViewById(R.id._action_collect_icon);
        videoCollectText = (TextView) findViewById(R.id._action_collect_txt);
        videoSupport = findViewById(R.id._action_support);
        videoSupportIcon = (ImageView) findViewById(R.id._action_support_icon);
        videoSupportText = (TextView) findViewById(R.id._action_support_txt);

        videoPanel = findViewById(R.id._video_panel);
        videoView = (VideoView) findViewById(R.id._video);
        videoLoading = (ProgressBar) findViewById(R.id._video_loading);
        videoPeak = (TextView) findViewById(R.id._peak);

        videoControlsTop = findViewById(R.id._video_top);
        videoBack = findViewById(R.id._video_back);
        reportAction = findViewById(R.id._report);
        videoTitle = (TextView) findViewById(R.id._video_title);

        videoBottom = findViewById(R.id._video_bottom);
        videoLapse = (TextView) findViewById(R.id._video_lapse);
        videoDuration = (TextView) findViewById(R.id._video_duration);
        videoPlay = (ImageView) findViewById(R.id._video_play);
        videoPrev = (ImageView) findViewById(R.id._video_prev);
        videoNext = (ImageView) findViewById(R.id._video_next);
        videoZoom = (ImageView) findViewById(R.id._video_zoom);
        videoProgress = (ProgressBar) findViewById(R.id._video_progress);

        videoShare = (TextView) findViewById(R.id._share_txt);
        videoFollowAction = (TextView) findViewById(R.id._follow_action);
        videoRaceAction = (TextView) findViewById(R.id._race_apply_action);
        videoHostAvatar = (ImageView) findViewById(R.id._video_host_avatar);
        videoHostOnline = (ImageView) findViewById(R.id._video_host_online_state);
        videoHostName = (TextView) findViewById(R.id._video_host_nickname);
        videoHostAge = (TextView) findViewById(R.id._video_host_age);

        // 初始化其他视频
        videoOthers[0] = new OtherVideoHolder(findViewById(R.id.other1));
        videoOthers[1] = new OtherVideoHolder(findViewById(R.id.other2));
        videoOthers[2] = new OtherVideoHolder(findViewById(R.id.other3));
        videoOthers[3] = new OtherVideoHolder(findViewById(R.id.other4));
        videoOthers[4] = new OtherVideoHolder(findViewById(R.id.other5));

        noCommentHint = (TextView) findViewById(R.id.no_comment_hint);
        commentGroup = (ViewGroup) findViewById(R.id.comment_group);

        // 计算视频播放面板的高度
        videoHeight = (int) (DensityUtils.getScreenWidth() / 1.7);
        // Width -1 is MATCH_PARENT, so only the height is fixed here.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, videoHeight);
        videoPanel.setLayoutParams(params);
    }

    // 绑定MV详情数据
    private void bindDetail(final VideoDetailInfoResult.VideoDetailInfo info) {
        bindTopBar(info);
        bindPlaybackControls(info);
        bindActionButtons(info);
        bindHostInfo(info);
        bindComments(info);
        bindOtherVideos(info);
        startPlayback(info);
    }

    /**
     * Used by reloadVideo on resume. It skips bindTopBar, bindPlaybackControls and startPlayback,
     * so the running video, its listeners and its progress loop are left as they are.
     */
    private void refreshDetail(final VideoDetailInfoResult.VideoDetailInfo info) {
        bindActionButtons(info);
        bindHostInfo(info);
        bindComments(info);
        bindOtherVideos(info);
    }

    private void bindOtherVideos(final VideoDetailInfoResult.VideoDetailInfo info) {
        // This works out to min(5, size). For example, with 3 other videos the count is 5 - max(0,
        // 2) = 3, and with 8 it is 5 - max(0, -3) = 5.
        int count = 5 - Math.max(0, 5 - info.getOtherVideoInfos().size());
        for(int index = 0; index < count; index++) {
            final OtherVideoHolder holder = videoOthers[index];
            holder.view.setVisibility(View.VISIBLE);
            // The loop index is copied into a final local so the click listener can read it. On
            // click, the listener looks up the id in the same captured info list.
            final int position = index;
            ImageLoader.display(holder.cover, info.getOtherVideoInfos().get(index).getCover(),
                    holder.cover.getWidth(), holder.cover.getHeight(), R.drawable.icon_profile_pic_default);
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed by either loadVideo callback. A successful load runs
                    // bindDetail with the tapped video's record.
                    loadingDialog.show();
                    loadVideo(info.getOtherVideoInfos().get(position).getId());
                }
            });
        }
        // Unused slots are made INVISIBLE rather than GONE, so they keep their space in the layout
        // and the row does not shift when fewer videos arrive.
        for(int index = count; index < MAX_OTHER_VIDEOS; index ++) {
            OtherVideoHolder holder = videoOthers[index];
            holder.view.setVisibility(View.INVISIBLE);
        }
    }

    private void bindComments(final VideoDetailInfoResult.VideoDetailInfo info) {
        // The list is cleared first because refreshDetail calls this again on every resume;
        // without clearing, comments would be appended twice.
        commentGroup.removeAllViews();
        // A null or empty list shows the hint, makes it open the comment screen, and returns
        // before any rows are built.
        if(info.getCommentInfos() == null || info.getCommentInfos().size() <= 0) {
            noCommentHint.setVisibility(View.VISIBLE);
            noCommentHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoCommentActivity.start(VideoDetailActivity.this, info.getId(), info.getUserId());
                }
            });
            return;
        }
        noCommentHint.setVisibility(View.GONE);
        for(CommentInfo commentInfo : info.getCommentInfos()) {
            CommentViewHolder holder = new CommentViewHolder(getLayoutInflater().inflate(R.layout.video_comment_item, null, false));
            commentGroup.addView(holder.itemView);
            // The expand area of each row stays hidden in this short list; the full comment screen
            // is reached by tapping the row.
            holder.expandView.setVisibility(View.GONE);
            VideoCommentActivity.bindComment(this, holder, commentInfo);
            // Every row opens the same comment screen for this video and its owner, whichever row
            // is tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoCommentActivity.start(VideoDetailActivity.this, info.getId(), info.getUserId());
                }
            });

            // 分隔符
            View splitView = new View(this);
            // A full-width, 1 px tall divider in opaque light grey. It is added after every
            // comment, the last one included.
            splitView.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
            splitView.setBackgroundColor(0xffeeeeee);
            commentGroup.addView(splitView);
        }
    }

    private void recordShare(int shareType) {
        // Reports at most one share per second. For example, after a share at t = 5000 ms, a
        // second one at t = 5600 ms gives 600, which is not more than 1000, so it is dropped.
        if(System.currentTimeMillis() - lastShareTime > 1000) {
            lastShareTime = System.currentTimeMillis();
            // Success toasts the reward amount when there is one. Failure still shows the plain
            // success toast, because shareListener calls this only after the platform reported
            // success.
            ShareAPI.getShareRecord(shareType, new BaseAPI.APIRequestListener<ShareRecordResult>() {
                @Override
                public void onAPIRequestSuccess(ShareRecordResult result) {
                    ShareRecordResult.ShareRecordInfo info = result.getShareRecordInfo();
                    // A null info or a reward of 0 or less falls through to the plain toast.
                    if(info != null && info.getAddBalance() > 0) {
                        ToastUtils.show(String.format("恭喜您分享成功，已获得%d个麦穗奖励~", info.getAddBalance()));
                    }else {
                        ToastUtils.show("恭喜您分享成功~");
                    }
                }

                @Override
                public void onAPIRequestFail(ShareRecordResult result, String errorDesc) {
                    ToastUtils.show("恭喜您分享成功~");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up a handler for the returned requestCode from the social service. A null result
        // means nothing more is done with the activity result.
        UMSsoHandler ssoHandler = share.ShareManager.getInstance(this).getSocialService().a().a(requestCode);
        if(ssoHandler != null){
            ssoHandler.a(requestCode, resultCode, data);
        }
    }

    private void bindHostInfo(final VideoDetailInfoResult.VideoDetailInfo info) {
        // 设置参演者信息
        ImageLoader.display(videoHostAvatar, info.getAvatar(),
                videoHostAvatar.getWidth(), videoHostAvatar.getHeight(), R.drawable.icon_profile_pic_default);
        // A KTV id greater than 0 is the only signal used for the online badge, and the same test
        // later turns the age line into a room link.
        videoHostOnline.setVisibility(info.getKTVId() > 0 ? View.VISIBLE : View.GONE);
        videoHostName.setText(info.getNickName());
        // Gender 1 gets the male icon, and every other value, including unknown ones, gets the
        // female icon.
        videoHostName.setCompoundDrawablesWithIntrinsicBounds(0, 0, info.getGender() == 1 ? R.drawable.state_male
                : R.drawable.state_female, 0);

        // 设置分享
        videoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareDialog(VideoDetailActivity.this, new ShareDialog.ShareListener() {
                    @Override
                    public void onWeixin() {
                        share.ShareManager.getInstance(VideoDetailActivity.this).getSocialService().a(shareListener);
                        share.ShareManager.getInstance(VideoDetailActivity.this).getWeixinHandler().c("麦亲亲");
                        shakeService.b(VideoDetailActivity.this, new CurrentFrameAdapter(),
                                new UMScrShotController.OnScreenshotListener() {
                                    @Override
                                    public void a(Bitmap path) {
                                        // WEIXIN shares the URL as a link argument, and the text
                                        // carries no URL because SHARE_TEXT is filled with "".
                                        share.ShareManager.getInstance(VideoDetailActivity.this).shareWithLink(
                                                VideoDetailActivity.this, info.getShareUrl(),
                                                String.format(SHARE_TEXT, ""),
                                                path, SHARE_MEDIA.WEIXIN, shareListener);
                                    }
                                });
                    }

                    @Override
                    public void onSina() {
                        shakeService.b(VideoDetailActivity.this, new CurrentFrameAdapter(),
                                new UMScrShotController.OnScreenshotListener() {
                                    @Override
                                    public void a(Bitmap path) {
                                        // SINA puts the URL both inside the text and in the
                                        // separate URL argument.
                                        share.ShareManager.getInstance(VideoDetailActivity.this).shareMedia(
                                                VideoDetailActivity.this, String.format(SHARE_TEXT, info.getShareUrl()),
                                                path, info.getShareUrl(), SHARE_MEDIA.SINA, shareListener);
                                    }
                                });
                    }

                    @Override
                    public void onWeixinCircle() {
                        share.ShareManager.getInstance(VideoDetailActivity.this).getSocialService().a(shareListener);
                        shakeService.b(VideoDetailActivity.this, new CurrentFrameAdapter(),
                                new UMScrShotController.OnScreenshotListener() {
                                    @Override
                                    public void a(Bitmap path) {
                                        // WEIXIN_CIRCLE follows the SINA pattern, with the URL
                                        // both in the text and as an argument.
                                        share.ShareManager.getInstance(VideoDetailActivity.this).shareMedia(
                                                VideoDetailActivity.this, String.format(SHARE_TEXT, info.getShareUrl()),
                                                path, info.getShareUrl(), SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
                                    }
                                });
                    }

                    @Override
                    public void onQzone() {
                        shakeService.b(VideoDetailActivity.this, new CurrentFrameAdapter(),
                                new UMScrShotController.OnScreenshotListener() {
                                    @Override
                                    public void a(Bitmap path) {
                                        // QZONE uses the same text-plus-URL form as SINA.
                                        share.ShareManager.getInstance(VideoDetailActivity.this).shareMedia(
                                                VideoDetailActivity.this, String.format(SHARE_TEXT, info.getShareUrl()),
                                                path, info.getShareUrl(), SHARE_MEDIA.QZONE, shareListener);
                                    }
                                });
                    }

                    @Override
                    public void onQq() {
                        shakeService.b(VideoDetailActivity.this, new CurrentFrameAdapter(),
                                new UMScrShotController.OnScreenshotListener() {
                                    @Override
                                    public void a(Bitmap path) {
                                        // QQ records the share URL as the app web site for
                                        // SHARE_MEDIA.QQ before the link share is sent, and its
                                        // text has no URL, as with WEIXIN.
                                        share.ShareManager.getInstance(VideoDetailActivity.this).getSocialService().setAppWebSite(SHARE_MEDIA.QQ, info.getShareUrl());
                                        share.ShareManager.getInstance(VideoDetailActivity.this).shareWithLink(
                                                VideoDetailActivity.this, info.getShareUrl(),
                                                String.format(SHARE_TEXT, ""),
                                                path, SHARE_MEDIA.QQ, shareListener);
                                    }
                                });
                    }
                }).show();
            }
        });

        // The avatar opens the host's profile whether or not the host is the current user.
        videoHostAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.openUserInfo(VideoDetailActivity.this, info.getUserId());
            }
        });

        // 设置参演者操作区
        if(UserSession.getInstance().isCurrentUser(info.getUserId())) {
            videoFollowAction.setVisibility(View.INVISIBLE);
            // Formats as constellation, a space, then the age followed by 岁; an age of 20 gives
            // "<constellation> 20岁".
            videoHostAge.setText(String.format("%s %s岁", info.getConstellation(), info.getAge()));
            videoHostAge.setTextColor(0xff6c6b6a);
            videoHostAge.setOnClickListener(null);
            // INVISIBLE rather than GONE keeps the row layout stable when the button is hidden.
            videoRaceAction.setVisibility(info.getIsJoinEnable() ? View.VISIBLE : View.INVISIBLE);
            videoRaceAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent until the user confirms in the dialog. On success the button
                    // is hidden so the same screen cannot submit the entry twice; a resume rebinds
                    // it from the server's isJoinEnable value.
                    dialog.ConfirmDialog.show(VideoDetailActivity.this, "确定用这首MV参赛吗",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RaceAPI.takePartInRace(info.getId(), new BaseAPI.APIRequestListener<BaseData>() {
                                        @Override
                                        public void onAPIRequestSuccess(BaseData result) {
                                            ToastUtils.show("您的《" + info.getTitle() + "》已参赛~");
                                            videoRaceAction.setVisibility(View.INVISIBLE);
                                        }

                                        @Override
                                        public void onAPIRequestFail(BaseData result, String errorDesc) {
                                            ToastUtils.show(result.getMessage());
                                        }
                                    });
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                }
            });
        }else {
            // Another user's video: if the host is in a KTV room, the age line becomes a blue
            // "TA在这里" link instead of the grey age text.
            if(info.getKTVId() > 0) {
                videoHostAge.setText("TA在这里");
                videoHostAge.setTextColor(0xff3eace1);
                videoHostAge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The room screen receives a KTVInfo carrying only the id, with an empty
                        // name, under the "ktv_info" extra.
                        KTVInfo ktvInfo = new KTVInfo();
                        ktvInfo.setId(info.getKTVId());
                        ktvInfo.setName("");
                        startActivity(new Intent(VideoDetailActivity.this, KTVRoomActivity.class).
                                putExtra("ktv_info", ktvInfo));
                    }
                });
            }else {
                videoHostAge.setText(String.format("%s %s岁", info.getConstellation(), info.getAge()));
                videoHostAge.setTextColor(0xff6c6b6a);
                videoHostAge.setOnClickListener(null);
            }
            // Other users never see the race button; they always see the follow button.
            videoRaceAction.setVisibility(View.INVISIBLE);
            videoFollowAction.setVisibility(View.VISIBLE);
            // Logged-in users see the follow state that FollowManager reports. Logged-out users
            // always see the "加关注" label, because there is no account to check.
            if(UserSession.getInstance().isLoggedIn()) {
                FollowManager.getInstance().checkFollowing(info.getUserId(),
                        new FollowManager.FollowCallback() {
                            @Override
                            public void onResult(boolean success) {
                                if (success) {
                                    // isFriend chooses between the mutual-follow label and icon
                                    // and the plain followed ones.
                                    videoFollowAction.setText(info.getIsFriend() ? "互相关注" : "已关注");
                                    videoFollowAction.setCompoundDrawablesWithIntrinsicBounds(
                                            info.getIsFriend() ? R.drawable.state_xfollowed :R.drawable.state_followed,
                                            0, 0, 0);
                                } else {
                                    videoFollowAction.setText("加关注");
                                    videoFollowAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.state_unfollowed, 0, 0, 0);
                                }
                            }
                        });
            }else {
                videoFollowAction.setText("加关注");
                videoFollowAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.state_unfollowed, 0, 0, 0);
            }
            // After the login check, the click asks FollowManager again instead of trusting the
            // label, so the toggle goes by current state. A following user is unfollowed, anyone
            // else is followed, and each result callback sets the label to match what actually
            // happened; a failed call puts back the previous label.
            videoFollowAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(UserSession.getInstance().checkLoginOrPrompt(VideoDetailActivity.this)) {
                        FollowManager.getInstance().checkFollowing(info.getUserId(),
                                new FollowManager.FollowCallback() {
                                    @Override
                                    public void onResult(boolean success) {
                                        if (success) {
                                            FollowManager.getInstance().unfollow(VideoDetailActivity.this, info.getUserId(),
                                                    new FollowManager.FollowCallback() {
                                                        @Override
                                                        public void onResult(boolean success) {
                                                            if (success) {
                                                                videoFollowAction.setText("加关注");
                                                                videoFollowAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.state_unfollowed, 0, 0, 0);
                                                            } else {
                                                                videoFollowAction.setText(info.getIsFriend() ? "互相关注" : "已关注");
                                                                videoFollowAction.setCompoundDrawablesWithIntrinsicBounds(
                                                                        info.getIsFriend() ? R.drawable.state_xfollowed : R.drawable.state_followed,
                                                                        0, 0, 0);
                                                            }
                                                        }
                                                    });
                                        } else {
                                            FollowManager.getInstance().follow(VideoDetailActivity.this, info.getUserId(),
                                                    new FollowManager.FollowCallback() {
                                                        @Override
                                                        public void onResult(boolean success) {
                                                            if (success) {
                                                                videoFollowAction.setText(info.getIsFriend() ? "互相关注" : "已关注");
                                                                videoFollowAction.setCompoundDrawablesWithIntrinsicBounds(
                                                                        info.getIsFriend() ? R.drawable.state_xfollowed :R.drawable.state_followed,
                                                                        0, 0, 0);
                                                            } else {
                                                                videoFollowAction.setText("加关注");
                                                                videoFollowAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.state_unfollowed, 0, 0, 0);
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * Only eCode 200 counts as a completed share and triggers recordShare. Other codes, and the
     * start event, change nothing.
     */
    private SocializeListeners.SnsPostListener shareListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
            if(eCode == 200) {
                // ShareAPI converts the platform enum into the type number that the share-record
                // request expects.
                recordShare(ShareAPI.getShareType(share_media));
            }
        }

        @Override
        public void onStart() {

        }
    };

    /**
     * Each label pairs a word with its count; for example, a received balance of 12 gives
     * "送礼(12)". The click handlers read and change the same info object, so later clicks see the
     * updated state.
     */
    private void bindActionButtons(final VideoDetailInfoResult.VideoDetailInfo info) {
        // 设置业务操作区
        videoGiftText.setText(String.format("送礼(%d)", info.getReceivedBalance()));
        videoGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A login is required first, and giving a gift to yourself is refused with a toast
                // before the market opens.
                if(UserSession.getInstance().checkLoginOrPrompt(VideoDetailActivity.this)) {
                    if(UserSession.getInstance().isCurrentUser(info.getUserId())) {
                        ToastUtils.show("不能给自己送礼哦~");
                    }else {
                        GiftMarket.showGiftMarket(getSupportFragmentManager(), info.getUserId(), info.getNickName());
                        // Updates the gift label with the balance the market reports after a gift
                        // is sent, without another detail request.
                        GiftMarket.setOnGiftSentListener(new GiftMarket.OnGiftSentListener() {
                            @Override
                            public void onBalanceChanged(int balance) {
                                videoGiftText.setText(String.format("送礼(%d)", balance));
                            }
                        });
                    }
                }
            }
        });
        videoCommentText.setText(String.format("评论(%d)", info.getCommentCount()));
        videoComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoCommentActivity.start(VideoDetailActivity.this, info.getId(), info.getUserId());
            }
        });
        // The collect icon reflects isFavorite at bind time; the click handlers below keep it in
        // step afterwards.
        videoCollectIcon.setImageResource(info.getIsFavorite() ?
                R.drawable.icon_collected : R.drawable.icon_uncollected);
        videoCollectText.setText(String.format("收藏(%d)", info.getCollectCount()));
        videoCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserSession.getInstance().checkLoginOrPrompt(VideoDetailActivity.this)) {
                    // Reads isFavorite at click time, and each success handler flips it, so
                    // consecutive clicks alternate. The count is adjusted locally by ±1; for
                    // example, 7 becomes 6 on un-collect and the label shows "收藏(6)".
                    if(info.getIsFavorite()) {
                        // deCollectVideo takes the listener first and the id last, the reverse of
                        // collectVideo's argument order.
                        VideoAPI.deCollectVideo(new BaseAPI.APIRequestListener<BaseData>() {
                            @Override
                            public void onAPIRequestSuccess(BaseData result) {
                                info.setIsFavorite(false);
                                videoCollectIcon.setImageResource(R.drawable.icon_uncollected);
                                info.setCollectCount(info.getCollectCount() - 1);
                                videoCollectText.setText(String.format("收藏(%d)", info.getCollectCount()));
                                ToastUtils.show("取消收藏成功");
                            }

                            @Override
                            public void onAPIRequestFail(BaseData result, String errorDesc) {
                                ToastUtils.show("取消收藏失败");
                            }
                        }, info.getId());
                    }else {
                        VideoAPI.collectVideo(info.getId(), new BaseAPI.APIRequestListener<BaseData>() {
                            @Override
                            public void onAPIRequestSuccess(BaseData result) {
                                info.setIsFavorite(true);
                                videoCollectIcon.setImageResource(R.drawable.icon_collected);
                                info.setCollectCount(info.getCollectCount() + 1);
                                videoCollectText.setText(String.format("收藏(%d)", info.getCollectCount()));
                                ToastUtils.show("收藏成功");
                            }

                            @Override
                            public void onAPIRequestFail(BaseData result, String errorDesc) {
                                ToastUtils.show("收藏失败");
                            }
                        });
                    }
                }
            }
        });
        // An already-liked video gets the disabled icon, matching the click branch that refuses a
        // second like.
        videoSupportIcon.setImageResource(info.getIsSupport() ?
                R.drawable.icon_support_disable : R.drawable.icon_support);
        videoSupportText.setText(String.format("赞(%d)", info.getSupportCount()));
        videoSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserSession.getInstance().checkLoginOrPrompt(VideoDetailActivity.this)) {
                    // When isSupport is set, only a toast is shown and no request is sent.
                    if(info.getIsSupport()) {
                        ToastUtils.show("今天你已经赞过了");
                    }else {
                        VoteAPI.vote(0, "0", "0", info.getId(), new BaseAPI.APIRequestListener<VoteResult>() {
                            @Override
                            public void onAPIRequestSuccess(VoteResult result) {
                                // The count is replaced with the score the server returns rather
                                // than incremented locally, so it matches the server even if
                                // others voted meanwhile.
                                info.setSupportCount(result.getVoteResultInfo().getScore());
                                info.setIsSupport(true);
                                videoSupportIcon.setImageResource(R.drawable.icon_support_disable);
                                videoSupportText.setText(String.format("赞(%d)", info.getSupportCount()));
                                ToastUtils.show("点赞成功");
                            }

                            @Override
                            public void onAPIRequestFail(VoteResult result, String errorDesc) {
                                // Vote failures show the server message in a dialog rather than a
                                // toast.
                                dialog.ConfirmDialog.show(VideoDetailActivity.this, result.getMessage());
                            }
                        });
                    }
                }
            }
        });
    }

    // 绑定播放控制按钮
    private void bindPlaybackControls(final VideoDetailInfoResult.VideoDetailInfo info) {
        // 设置默认进度
        videoLapse.setText("00:00");
        // Both times read "00:00" until onPrepared fills them with real values.
        videoDuration.setText("00:00");

        // 设置上一首、下一首按钮
        videoPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 停止播放
                playerReady = false;
                videoView.pause();
                videoView.stopPlayback();
                loadingDialog.show();
                loadVideo(info.getPrevId());
            }
        });
        videoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 停止播放
                playerReady = false;
                videoView.pause();
                videoView.stopPlayback();
                loadingDialog.show();
                loadVideo(info.getNextId());
            }
        });

        // 播放按钮
        videoPlay.setImageResource(R.drawable.icon_video_detail_play);
        videoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses a playing video. Otherwise it starts the video only once it is prepared,
                // so a press before onPrepared does nothing.
                if (videoView.isPlaying()) {
                    // 暂停播放
                    videoView.pause();
                    videoPlay.setImageResource(R.drawable.icon_video_detail_play);
                } else {
                    // 开始播放
                    if (playerReady) {
                        videoView.start();
                        videoPlay.setImageResource(R.drawable.icon_video_detail_pause);
                    }
                }
            }
        });

        // 设置放大按钮
        videoZoom.setImageResource(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ?
                R.drawable.icon_video_zoomout : R.drawable.icon_video_zoomin);
        videoZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the requested orientation changes here; onConfigurationChanged then resizes
                // the panel. Any value other than landscape, including the unspecified default,
                // switches to landscape.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
    }

    /**
     * Flips both bars together. Each time they become visible, any pending hide is removed and a
     * new one is scheduled, so the 3000 ms countdown restarts from the latest tap.
     */
    private void toggleControls() {
        // Both bars receive the same visibility: GONE when they were showing, VISIBLE when they
        // were hidden.
        videoControlsTop.setVisibility(controlsVisible ? View.GONE : View.VISIBLE);
        videoBottom.setVisibility(!controlsVisible ? View.VISIBLE : View.GONE);
        controlsVisible = !controlsVisible;
        if(controlsVisible) {
            if(handler.hasMessages(MSG_HIDE_CONTROLS)) {
                handler.removeMessages(MSG_HIDE_CONTROLS);
            }
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_CONTROLS_DELAY);
        }
    }

    private void startPlayback(final VideoDetailInfoResult.VideoDetailInfo info) {
        // 初始化控制面板自动隐藏的定时器
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleControls();
            }
        }, 400);

        // 处理视频区点击事件
        videoPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleControls();
            }
        });
        videoLoading.setVisibility(View.VISIBLE);
        // Placeholder scale of 0 out of 100 until onPrepared sets the maximum to the duration in
        // seconds.
        videoProgress.setMax(100);
        videoProgress.setProgress(0);

        // 启动视频播放
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoView.setVideoURI(Uri.parse(info.getVideoUrl()));
            }
        }, 400);
        // Shows the pause icon as soon as playback is requested, before preparation; onError turns
        // it back into the play icon.
        videoPlay.setImageResource(R.drawable.icon_video_detail_pause);

        VitamioHelper.initVitamio(this, new VitamioHelper.InitCallback() {
            @Override
            public void onInitialized() {
                // 开始视频播放
                videoView.setVideoQuality(0);
                videoView.requestFocus();

                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Kept so CurrentFrameAdapter can read frames for sharing.
                        player = mediaPlayer;
                        mediaPlayer.setPlaybackSpeed(1.0f);
                        playerReady = true;
                        videoLoading.setVisibility(View.GONE);
                        // Positions are in milliseconds and are shown in whole seconds. For
                        // example, 185000 ms becomes 185, which becomes the maximum of the
                        // progress bar and the input to formatDuration.
                        int duration = (int) (videoView.getDuration() / 1000);
                        int position = (int) (videoView.getCurrentPosition() / 1000);
                        videoProgress.setMax(duration);
                        videoProgress.setProgress(position);
                        videoDuration.setText(DateFormatUtils.formatDuration(duration));
                        videoLapse.setText(DateFormatUtils.formatDuration(position));
                        // Removing before sending keeps at most one pending progress message, even
                        // if prepare fires again for a new stream.
                        handler.removeMessages(MSG_UPDATE_PROGRESS);
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
                    }
                });
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        videoLoading.setVisibility(View.GONE);
                    }
                });
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                        // Errors are reported as handled: the spinner is hidden, the play icon is
                        // restored and the user is told that the video failed to load.
                        videoLoading.setVisibility(View.GONE);
                        videoPlay.setImageResource(R.drawable.icon_video_detail_play);
                        ToastUtils.show("视频加载失败");
                        return true;
                    }
                });
                videoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                        // The spinner is shown while the buffering percentage i is below 4 and
                        // hidden from 4 up.
                        videoLoading.setVisibility(i < 4 ? View.VISIBLE : View.GONE);
                    }
                });
                videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
                        // 缓冲结束时隐藏加载进度
                        if( 702 == i ) {
                            videoLoading.setVisibility(View.GONE);
                        }
                        // Reports every info event as handled, whatever its code.
                        return true;
                    }
                });
            }
        });

        // The burst count is shown through CountFormatter and updated from the server's count
        // after a successful burst.
        videoPeak.setText(CountFormatter.formatInt(info.getPeakCount()));
        videoPeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserSession.getInstance().checkLoginOrPrompt(VideoDetailActivity.this)) {
                    // The user's balance is checked against 19 on the device before the
                    // confirmation dialog opens; below that, the recharge prompt is shown
                    // directly.
                    if(UserSession.getInstance().getUserInfo().getBalance() >= 19) {
                        new PeakDialog(VideoDetailActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A success updates the displayed count, the session balance and
                                // user-info listeners, all from the server's result.
                                VideoAPI.peak(info.getId(), new BaseAPI.APIRequestListener<PeakVideoResult>() {
                                    @Override
                                    public void onAPIRequestSuccess(PeakVideoResult result) {
                                        ToastUtils.show("恭喜爆灯成功");
                                        videoPeak.setText(CountFormatter.formatInt(result.getPeakVideoInfo().getPeakCount()));
                                        UserSession.getInstance().getUserInfo().setBalance(result.getPeakVideoInfo().getBalance());
                                        UserSession.getInstance().notifyUserInfoChanged();
                                    }

                                    @Override
                                    public void onAPIRequestFail(PeakVideoResult result, String errorDesc) {
                                        // Code 100 leads to the same recharge prompt as the local
                                        // balance check; every other failure shows the server
                                        // message.
                                        if(result.getCode() == 100) {
                                            // 麦穗数量不足
                                            dialog.ConfirmDialog.show(VideoDetailActivity.this, ">_<纳尼?~您的麦穗数量不够哦~", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    RechargeActivity.start(VideoDetailActivity.this);
                                                }
                                            }, null);
                                        }else {
                                            ToastUtils.show(result.getMessage());
                                        }
                                    }
                                });
                            }
                        }).show();
                    }else {
                        dialog.ConfirmDialog.show(VideoDetailActivity.this, ">_<纳尼?~您的麦穗数量不够哦~",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        RechargeActivity.start(VideoDetailActivity.this);
                                    }
                                },
                                null);
                    }
                }
            }
        });
    }

    // 绑定标题数据
    private void bindTopBar(final VideoDetailInfoResult.VideoDetailInfo info) {
        // Goes through onBackPressed, so in landscape the back arrow returns to portrait instead
        // of closing the screen.
        videoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        reportAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UserSession.getInstance().checkLoginOrPrompt(VideoDetailActivity.this)) {
                    ToastUtils.show("举报成功");
                }
            }
        });
        // The title is shown wrapped in 《 and 》 marks.
        videoTitle.setText(VideoItemHolder.wrapWithMarks("《", "》", info.getTitle()));
    }

    /**
     * Differs from loadVideo in two ways: success runs refreshDetail, so the player is untouched,
     * and failure never shows the error view, so the current content stays.
     */
    private void reloadVideo(String videoId) {
        VideoAPI.getDetailInfo(videoId, new BaseAPI.APIRequestListener<VideoDetailInfoResult>() {
            @Override
            public void onAPIRequestSuccess(VideoDetailInfoResult result) {
                VideoDetailInfoResult.VideoDetailInfo info = result.getVideoDetailInfo();
                if(info != null) {
                    videoInfo = info;
                    // Adopts the id returned by the server so later reloads and retries ask for
                    // that same record.
                    VideoDetailActivity.this.videoId = videoInfo.getId();
                    refreshDetail(videoInfo);
                }
                // The dialog is dismissed only when it is showing, because reloads on resume never
                // open it.
                if(loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                refreshHelper.finishRefresh();
                // Set in both callbacks, so later resumes reload even after a failed first
                // request.
                dataLoaded = true;
            }

            @Override
            public void onAPIRequestFail(VideoDetailInfoResult result, String errorDesc) {
                if(loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                refreshHelper.finishRefresh();
                dataLoaded = true;
            }
        });
    }

    /**
     * Full load used for first launch, retry and video jumps. A null detail record on success
     * binds nothing but still closes the loading state.
     */
    private void loadVideo(String videoId) {
        VideoAPI.getDetailInfo(videoId, new BaseAPI.APIRequestListener<VideoDetailInfoResult>() {
            @Override
            public void onAPIRequestSuccess(VideoDetailInfoResult result) {
                VideoDetailInfoResult.VideoDetailInfo info = result.getVideoDetailInfo();
                if(info != null) {
                    videoInfo = info;
                    VideoDetailActivity.this.videoId = videoInfo.getId();
                    bindDetail(videoInfo);
                }
                if(loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                refreshHelper.finishRefresh();
                dataLoaded = true;
            }

            @Override
            public void onAPIRequestFail(VideoDetailInfoResult result, String errorDesc) {
                if(loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // With no data loaded yet, the error view with its retry callback appears; once a
                // video is shown, a failed jump just keeps the current video on screen.
                if(videoInfo == null) {
                    refreshHelper.showError(null);
                }else {
                    refreshHelper.finishRefresh();
                }
                dataLoaded = true;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape turns on full screen, hides the action panel and dumpView, and stretches the
        // panel to MATCH_PARENT in both directions. Portrait reverses each step and restores the
        // videoHeight computed in initViews.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            actionPanel.setVisibility(View.GONE);
            dumpView.setVisibility(View.GONE);
            videoPanel.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            videoPanel.requestLayout();
            // The video layout is sized to the full screen in landscape and to the saved panel
            // height in portrait; the two modes differ only in their third argument.
            videoView.setVideoLayout(DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight(), 3, 0);
            videoZoom.setImageResource(R.drawable.icon_video_zoomout);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            actionPanel.setVisibility(View.VISIBLE);
            dumpView.setVisibility(View.VISIBLE);
            videoPanel.setLayoutParams(new RelativeLayout.LayoutParams(-1, videoHeight));
            videoPanel.requestLayout();
            videoView.setVideoLayout(DensityUtils.getScreenWidth(), videoHeight, 4, 0);
            videoZoom.setImageResource(R.drawable.icon_video_zoomin);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through one layer at a time: landscape goes to portrait, an open gift market
        // is dismissed, and only then does the activity close.
        if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else
        if(GiftMarket.isShowing()) {
            GiftMarket.dismissGiftMarket();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress message reschedules itself every second, so removing it here stops the loop
        // from touching the views after destroy.
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        handler.removeMessages(MSG_HIDE_CONTROLS);
        share.ShareManager.getInstance(this).getSocialService().b(shareListener);
    }

    /**
     * Created during construction of the activity, so it runs on the main thread and can update
     * views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Hides both bars and clears the flag, so the next tap on the video panel shows
                // them again.
                case MSG_HIDE_CONTROLS: {
                    videoControlsTop.setVisibility(View.GONE);
                    videoBottom.setVisibility(View.GONE);
                    controlsVisible = false;
                }
                break;
                case MSG_UPDATE_PROGRESS: {
                    int position = (int) (videoView.getCurrentPosition() / 1000);
                    videoProgress.setProgress(position);
                    videoLapse.setText(DateFormatUtils.formatDuration(position));
                    // Reschedules while the position is below the duration, so the loop ends at
                    // the end of the video. For example, when the position reaches 185000 of
                    // 185000 ms, no further update is sent.
                    if(videoView.getCurrentPosition() < videoView.getDuration()) {
                        handler.removeMessages(MSG_UPDATE_PROGRESS);
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
                    }
                }
                break;
            }
        }
    };

    /**
     * Finds the avatar, burst icon and online-state image inside one visitor item view.
     */
    class VisitorHolder {
        public View root;
        public ImageView avatar;
        public ImageView peakIcon;
        public ImageView onlineState;

        public VisitorHolder(View view) {
            this.root = view;
            this.avatar = (ImageView) root.findViewById(R.id.visitor_avatar);
            this.peakIcon = (ImageView) root.findViewById(R.id.visitor_peak);
            this.onlineState = (ImageView) root.findViewById(R.id.visitor_online_state);
        }
    }

    /**
     * Pairs one other-video slot's root view, whose visibility and click handler bindOtherVideos
     * sets, with its cover image.
     */
    class OtherVideoHolder {
        public View view;
        public ImageView cover;

        public OtherVideoHolder(View view) {
            this.view = view;
            this.cover = (ImageView) view.findViewById(R.id.video_other_cover);
        }
    }

    /**
     * Supplies the frame used for share screenshots. a returns the prepared player's current
     * frame, or null while player is still unset.
     */
    private class CurrentFrameAdapter extends UMBaseAdapter {

        @Override
        public Bitmap a() {
            return player != null ? player.getCurrentFrame() : null;
        }
    }

}
