/*
 * Runs an eight-slot prize wheel screen. onCreate rotates the prize panels, builds the slot
 * holders and fetches the prize list for the room and coordinates taken from the launch intent.
 * Tapping the action button starts a Handler-driven spin, which moves a selection marker 45
 * degrees every SPIN_INTERVAL while the draw request runs. Once a result is stored, the spin stops
 * on the slot whose prize id matches it and a win dialog follows. A draw with a negative id, or a
 * draw whose retries run out, posts MSG_LOTTERY_FAIL, which stops the spin and shows the fail
 * dialog. Both network requests get five attempts, and a SoundPool plays a tick on every step and
 * a chime on a win.
 */
package com.mellatec.maiqinqin.app.lottery;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.common.view.AnnounceView;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.Lottery2API;
import com.mellatec.maiqinqin.core.api.data.AwardListResult;
import com.mellatec.maiqinqin.core.api.data.Lottery2Result;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.DeviceUtils;
import com.mellatec.maiqinqin.lib.utils.EnvironmentUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dialog.ConfirmDialog;
import dialog.DialogCallback;
import dialog.DialogResult;
import dialog.LoadingDialog;
import dialog.ShareDialog2;
import share.ShareManager;

public class LotteryEntryActivity extends StickActionBarActivity{

    public static final String TAG = "LotteryEntryActivity";

    public static final String SHARE_TEXT = "我刚刚抽中了一个大奖，你也来试试吧~http://www.luckydraw.example";

    /**
     * Number of wheel slots; it also sets the minimum spin-step count before the handler may stop
     * on a match.
     */
    private static final int               PRIZE_COUNT   = 8;
    // 转盘角度到奖品位置的映射
    private static final HashMap<Integer, Integer> ANGLE_TO_SLOT = new HashMap<Integer, Integer>();

    static {
        // Maps the marker's rotation in degrees to an index in prizeSlots. Each 45-degree step
        // moves one slot, and 90 degrees lands on slot 0, so 135 gives slot 1 and 0 gives slot 6.
        ANGLE_TO_SLOT.put(0, 6);
        ANGLE_TO_SLOT.put(45, 7);
        ANGLE_TO_SLOT.put(90, 0);
        ANGLE_TO_SLOT.put(135, 1);
        ANGLE_TO_SLOT.put(180, 2);
        ANGLE_TO_SLOT.put(225, 3);
        ANGLE_TO_SLOT.put(270, 4);
        ANGLE_TO_SLOT.put(315, 5);
        ANGLE_TO_SLOT.put(360, 6);
    }

    public static final int MSG_LOTTERY_FAIL = 1; // 抽奖结果未中奖
    public static final int MSG_SPIN = 3; // 抽奖旋转
    public static final int MSG_LOTTERY_WIN = 4; // 抽奖结果中奖
    /**
     * Milliseconds between spin steps; the win dialog is delayed by three of these (405 ms) after
     * the match.
     */
    public static final long SPIN_INTERVAL = 135; // 抽奖速度

    private List<PrizeHolder> prizeSlots = new ArrayList<PrizeHolder>(PRIZE_COUNT);
    private View                selectionView;
    private TextView            introText;
    private TextView            actionButton;
    private AnnounceView        announceView;

    private SoundPool           soundPool;
    /**
     * Id of the most recent SoundPool stream, kept so the next step or onDestroy can stop it.
     */
    private int                 streamId;

    private int                 roomId;
    private AwardListResult.AwardListInfo awardListInfo;
    private Lottery2Result.Lottery2ResultInfo lotteryResult;

    private float               latitude;
    private float               longitude;

    private LoadingDialog       loadingDialog;
    private WinLotteryDialog    prizeDialog;
    private FailLotteryDialog   failDialog;
    private ShareDialog2        shareDialog;

    /**
     * Counts spin steps toward the PRIZE_COUNT minimum. startSpin adds one and each tick after a
     * result is stored adds one, and it is reset to 0 on a match or a failure.
     */
    private int                 spinCount  = 0;
    /**
     * Marker angle in degrees. It starts at 0 and only changes in 45-degree steps modulo 360, so
     * it stays a multiple of 45 in 0..315 and always has a key in ANGLE_TO_SLOT.
     */
    private int                 rotation   = 0;
    /**
     * Attempt counters for the two requests; each is raised before a request and cleared on
     * success or when retries give up.
     */
    private int                 prizeRetryCount;
    private int                 lotteryRetryCount;

    /**
     * Maps sound key 1 (spin tick) and key 2 (win chime) to the ids SoundPool returned when
     * loading them.
     */
    private HashMap<Integer, Integer> soundIds   = new HashMap<Integer, Integer>();

    /**
     * Drives the whole spin cycle through three message types on the looper of the thread that
     * builds the activity, so view updates here need no extra posting.
     */
    private Handler             handler    = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // true means this tick stops the spin; only the matched-slot path leaves it true and
            // so skips rescheduling.
            boolean hit = true;
            switch (msg.what) {
                case MSG_LOTTERY_FAIL:
                    // Clears any queued tick so the marker stops; the spin has kept running during
                    // the 1.2 s delay before this message.
                    handler.removeMessages(MSG_SPIN);
                    spinCount = 0;
                    selectionView.setVisibility(View.GONE);
                    failDialog = new FailLotteryDialog(LotteryEntryActivity.this);
                    failDialog.show();
                    break;
                case MSG_SPIN:
                    // Cuts off the previous tick sound before starting a new one, so fast steps do
                    // not pile up streams in the three-stream pool.
                    stopSound(streamId);
                    playSound(1, 0);
                    rotation += 45;
                    rotation %= 360;
                    // When DeviceUtils.isRotationSupported() is true the marker is turned
                    // directly. Otherwise a 1 ms RotateAnimation from the previous angle, kept
                    // with fill-after, gives the same result. After the wrap to 0 the animation
                    // runs from -45 to 0, which is the same visual step.
                    if (DeviceUtils.isRotationSupported()) {
                        selectionView.setRotation(rotation);
                    } else {
                        RotateAnimation mRotateAnimation = new RotateAnimation(rotation-45, rotation, 
                                                                         Animation.RELATIVE_TO_SELF, 0.5f, 
                                                                         Animation.RELATIVE_TO_SELF, 0.5f);
                        mRotateAnimation.setDuration(1);  
                        mRotateAnimation.setFillAfter(true);  //停在动画结束时的状态
                        selectionView.startAnimation(mRotateAnimation);
                    }

                    // Stop checks only start once a draw result is stored; until then every tick
                    // just reschedules the next one.
                    if (lotteryResult != null) {
                        spinCount++;
                        // Forces at least a few laps before stopping. If the result is already
                        // stored at the first tick, spinCount goes 1 → 2 there, so the 7th tick is
                        // the first that may stop.
                        if (spinCount >= PRIZE_COUNT) {
                            int angleIndex = rotation % 360;
                            int selectedIndex = ANGLE_TO_SLOT.get(angleIndex);
                            // Stops when the prize bound to the slot under the marker has the
                            // drawn prize's id; the break skips the reschedule below, so the spin
                            // ends here.
                            if (((AwardListResult.PrizeInfo) prizeSlots.get(selectedIndex).data).getId() == lotteryResult.getId()) {
                                spinCount = 0;
                                handler.sendEmptyMessageDelayed(MSG_LOTTERY_WIN, SPIN_INTERVAL * 3);
                                break;
                            }
                        }
                        hit = false;
                    } else {
                        hit = false;
                    }

                    if (!hit) {
                        // Drops any pending tick before posting the next, so only one MSG_SPIN is
                        // ever queued.
                        if (handler.hasMessages(MSG_SPIN))
                            handler.removeMessages(MSG_SPIN);
                        handler.sendEmptyMessageDelayed(MSG_SPIN, SPIN_INTERVAL);
                    }
                    break;
                // Plays the win chime and fills a win dialog with the prize icon (48 dp square),
                // its name, and its value in 麦穗 when the count is positive.
                case MSG_LOTTERY_WIN:
                    stopSound(streamId);
                    playSound(2, 0);
                    prizeDialog = new WinLotteryDialog(LotteryEntryActivity.this);
                    final int prizeIconSize = DensityUtils.dpToPx(48);
                    ImageLoader.display(prizeDialog.getLotteryIcon(), lotteryResult.getPic(), prizeIconSize, prizeIconSize,
                                            R.drawable.icon_lottery_prize_default);
                    String text = "你抽中了" + lotteryResult.getName();
                    if (lotteryResult.getCount() > 0)
                        text += "\n价值" + lotteryResult.getCount() + "麦穗";
                    prizeDialog.getWinTip().setText(text);
                    // Sharing from the win dialog closes it first, then opens the share dialog
                    // built in onCreate.
                    prizeDialog.getWinShare().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            prizeDialog.dismiss();
                            shareDialog.show();
                        }
                    });
                    prizeDialog.show();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Binds one wheel slot's title and icon views to the prize shown there; data is set by
     * bindPrizes and read back as a PrizeInfo by the spin handler.
     */
    class PrizeHolder {
        private TextView  titleView;
        private ImageView iconView;
        private Object data;

        public PrizeHolder(TextView textView, ImageView iconView) {
            super();
            this.titleView = textView;
            this.iconView = iconView;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    /**
     * Shows the marker and schedules the first tick after SPIN_INTERVAL. The spinCount increment
     * gives this spin one step of credit toward the minimum.
     */
    private void startSpin() {
        selectionView.setVisibility(View.VISIBLE);
        if (handler.hasMessages(MSG_SPIN)) {
            handler.removeMessages(MSG_SPIN);
        }
        spinCount++;
        handler.sendEmptyMessageDelayed(MSG_SPIN, SPIN_INTERVAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getBackButton().setEnabled(true);
        getRightButton().setEnabled(false);
        setTitle("幸运抽奖");
        setContentView(R.layout.lottery_layout);

        // Reads room id and coordinates from the launch intent; this must run before
        // beginPrizeLoad, which sends them with the prize-list request.
        onNewIntent(getIntent());

        selectionView = findViewById(R.id.lottery_selection);
        selectionView.setVisibility(View.GONE);
        introText = (TextView) findViewById(R.id.lottery_intro);
        announceView = (AnnounceView) findViewById(R.id.lottery_winner_announce);
        announceView.setVisibility(View.INVISIBLE);
        // Once an announcement pass ends, the same winners are queued again when any exist, so the
        // list keeps cycling.
        announceView.setAnnounceListener(new AnnounceView.AnnounceListener() {

            @Override
            public void onAnnounceStart() {

            }

            @Override
            public void onAnnounceFinish() {
                if (awardListInfo == null || awardListInfo.getWinnerInfos() == null
                    || awardListInfo.getWinnerInfos().size() <= 0)
                    return;
                announceView.setVisibility(View.VISIBLE);
                showWinners(awardListInfo.getWinnerInfos());
            }
        });

        findViewById(R.id.prize_panel1);
        View prizePanel2 = findViewById(R.id.prize_panel2);
        View prizePanel3 = findViewById(R.id.prize_panel3);
        View prizePanel4 = findViewById(R.id.prize_panel4);
        findViewById(R.id.prize_panel5);
        View prizePanel6 = findViewById(R.id.prize_panel6);
        View prizePanel7 = findViewById(R.id.prize_panel7);
        View prizePanel8 = findViewById(R.id.prize_panel8);
        // Panels 2–4 and 6–8 are each turned 45 degrees per position (panel 2 by 45, panel 8 by
        // 315), using the same direct-rotation or fill-after-animation choice as the spin handler.
        if (DeviceUtils.isRotationSupported())
            prizePanel2.setRotation(45);
        else {
            RotateAnimation mRotateAnimation = new RotateAnimation(0, 45,
                    Animation.RELATIVE_TO_SELF, 0.5f, 
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(1);  
            mRotateAnimation.setFillAfter(true);
            prizePanel2.startAnimation(mRotateAnimation);
        }
        if (DeviceUtils.isRotationSupported())
            prizePanel3.setRotation(90);
        else {
            RotateAnimation mRotateAnimation = new RotateAnimation(0, 90,
                    Animation.RELATIVE_TO_SELF, 0.5f,  
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(1);  
            mRotateAnimation.setFillAfter(true);
            prizePanel3.startAnimation(mRotateAnimation);
        }
        if (DeviceUtils.isRotationSupported())
            prizePanel4.setRotation(135);
        else {
            RotateAnimation mRotateAnimation = new RotateAnimation(0, 135,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(1);  
            mRotateAnimation.setFillAfter(true);
            prizePanel4.startAnimation(mRotateAnimation);
        }
        if (DeviceUtils.isRotationSupported())
            prizePanel6.setRotation(225);
        else {
            RotateAnimation mRotateAnimation = new RotateAnimation(0, 225,
                    Animation.RELATIVE_TO_SELF, 0.5f,  
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(1);  
            mRotateAnimation.setFillAfter(true);
            prizePanel6.startAnimation(mRotateAnimation);
        }
        if (DeviceUtils.isRotationSupported())
            prizePanel7.setRotation(270);
        else {
            RotateAnimation mRotateAnimation =new RotateAnimation(0, 270, 
                    Animation.RELATIVE_TO_SELF, 0.5f,   
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(1);  
            mRotateAnimation.setFillAfter(true);
            prizePanel7.startAnimation(mRotateAnimation);
        }
        if (DeviceUtils.isRotationSupported())
            prizePanel8.setRotation(315);
        else {
            RotateAnimation mRotateAnimation = new RotateAnimation(0, 315, 
                    Animation.RELATIVE_TO_SELF, 0.5f,  
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(1);  
            mRotateAnimation.setFillAfter(true);
            prizePanel8.startAnimation(mRotateAnimation);
        }
        
        // Slot order here is the index order used by ANGLE_TO_SLOT and by bindPrizes, which fills
        // slot n from the n-th prize in the list.
        prizeSlots.add(new PrizeHolder((TextView) findViewById(R.id.prize_title1), 
                                       (ImageView) findViewById(R.id.prize_icon1)));
        prizeSlots.add(new PrizeHolder((TextView) findViewById(R.id.prize_title2), 
                                       (ImageView) findViewById(R.id.prize_icon2)));
        prizeSlots.add(new PrizeHolder((TextView) findViewById(R.id.prize_title3), 
                                       (ImageView) findViewById(R.id.prize_icon3)));
        prizeSlots.add(new PrizeHolder((TextView) findViewById(R.id.prize_title4), 
                                       (ImageView) findViewById(R.id.prize_icon4)));
        prizeSlots.add(new PrizeHolder((TextView) findViewById(R.id.prize_title5), 
                                       (ImageView) findViewById(R.id.prize_icon5)));
        prizeSlots.add(new PrizeHolder((TextView) findViewById(R.id.prize_title6), 
                                       (ImageView) findViewById(R.id.prize_icon6)));
        prizeSlots.add(new PrizeHolder((TextView) findViewById(R.id.prize_title7), 
                                       (ImageView) findViewById(R.id.prize_icon7)));
        prizeSlots.add(new PrizeHolder((TextView) findViewById(R.id.prize_title8), 
                                       (ImageView) findViewById(R.id.prize_icon8)));
        
        actionButton = (TextView) findViewById(R.id.lottery_action);
        // With no prize data or no network, the button offers a retry of the prize list. Otherwise
        // it ignores taps while a spin or a pending win is queued, and then starts a new spin and
        // draw.
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (awardListInfo == null || !EnvironmentUtils.NetworkState.isConnected()) {
                    ConfirmDialog.show(LotteryEntryActivity.this, "提示", "获取数据失败，再尝试一次吗？", new DialogCallback.ConfirmListener<DialogResult>() {
                        @Override
                        public void onConfirm(DialogResult params) {
                            loadingDialog.setMessage("正在获取抽奖数据，请稍后...");
                            loadingDialog.show();
                            requestPrizeList();
                        }
                    },null);
                } else {
                    if (handler.hasMessages(MSG_SPIN) || handler.hasMessages(MSG_LOTTERY_WIN)) {
                        return;
                    }
                    // startSpin only posts a delayed tick, and requestLotteryResult clears
                    // lotteryResult straight after it, so the first tick never stops on a previous
                    // draw's result.
                    startSpin();
                    requestLotteryResult();
                }
            }
        });

        // Created before beginPrizeLoad, which shows it, and before any retry dialog can call it.
        loadingDialog = new LoadingDialog(this);
        beginPrizeLoad();
        initSounds();

        // Each share button sends SHARE_TEXT with the lottery link through ShareManager to one
        // platform; the QQ and WeChat shares also attach a thumbnail decoded from resources, and
        // all report to shareListener.
        shareDialog = new ShareDialog2(this, "炫耀", new ShareDialog2.ShareActionListener() {

            @Override
            public void onSmsClick() {
                ShareManager.getInstance(LotteryEntryActivity.this).shareWithLink(LotteryEntryActivity.this, "http://www.luckydraw.example",
                                                                               SHARE_TEXT, null, SHARE_MEDIA.SMS, shareListener);

            }

            @Override
            public void onQQClick() {
                ShareManager.getInstance(LotteryEntryActivity.this).getSocialService().setAppWebSite(SHARE_MEDIA.QQ, "http://www.luckydraw.example");
                ShareManager.getInstance(LotteryEntryActivity.this).shareWithLink(LotteryEntryActivity.this, "http://www.luckydraw.example",
                                                                               SHARE_TEXT, BitmapFactory.decodeResource(
                                                                                                               getResources(),
                                                                                                               R.drawable.img_lottery_thumb),
                                                                               SHARE_MEDIA.QQ, shareListener);
            }

            @Override
            public void onWeixinClick() {
                ShareManager.getInstance(LotteryEntryActivity.this).getWeixinHandler().c("星乐幸运抽奖");
                ShareManager.getInstance(LotteryEntryActivity.this).shareWithLink(LotteryEntryActivity.this, "http://www.luckydraw.example",
                                                                               SHARE_TEXT, BitmapFactory.decodeResource(
                                                                                                               getResources(),
                                                                                                               R.drawable.img_lottery_thumb),
                                                                               SHARE_MEDIA.WEIXIN, shareListener);

            }
        });
        shareDialog.getSmsButton().setText("短信分享");
        shareDialog.getQQButton().setText("QQ分享");
        shareDialog.getWeixinButton().setText("微信分享");
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Missing extras fall back to 0 for the room id and both coordinates.
        if (intent != null) {
            roomId = intent.getIntExtra("room_id", 0);
            latitude = intent.getFloatExtra("key_latitude", 0);
            longitude = intent.getFloatExtra("key_longitude", 0);
        }
    }

    /**
     * Puts the room id and coordinates under the same keys that onNewIntent reads.
     */
    public static void launch(Context context, int roomId, float clatitude, float clongitude) {
        context.startActivity(new Intent(context, LotteryEntryActivity.class).putExtra("room_id", roomId)
                                                                              .putExtra("key_latitude", clatitude)
                                                                              .putExtra("key_longitude", clongitude));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Asks the share service for a handler registered for this request code, and passes the
        // result on to it only when one is found.
        UMSsoHandler handler = ShareManager.getInstance(this).getSocialService().a().a(requestCode);
        if (handler != null) {
            handler.a(requestCode, resultCode, intent);
        }
        LogUtils.d(TAG, "resultCode:" + resultCode);
    }

    private void initSounds() {
        // Allows up to three simultaneous streams on the music stream; key 1 loads the spin tick
        // and key 2 the win chime, and playSound takes these keys.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundIds.put(1, soundPool.load(getApplicationContext(), R.raw.lottery_run, 1));
        soundIds.put(2, soundPool.load(getApplicationContext(), R.raw.lottery_end, 2));
    }

    /**
     * Plays at the music stream's current relative volume; for example, 6 of a maximum of 15 gives
     * 0.4 on both channels. The stream id is stored so the next stopSound halts it.
     */
    private void playSound(int index, int loop) {
        /* 取得声音的当前音量 */
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = streamVolumeCurrent / streamVolumeMax;
        /* 参数依次为声音ID、左右声道音量、优先级、循环次数和播放速率 */
        streamId = soundPool.play(soundIds.get(index), volume, volume, 1, loop, 1f);
    }

    private void stopSound(int streamId) {
        soundPool.stop(streamId);
    }

    /**
     * Shows the loading dialog and starts the first prize-list attempt.
     */
    private void beginPrizeLoad() {
        loadingDialog.setMessage("正在获取抽奖数据，请稍后...");
        loadingDialog.show();
        requestPrizeList();
    }

    /**
     * The counter is raised before each attempt: the first call makes it 1, each failure retries
     * while it is below 5, so the fifth failure gives up after five attempts.
     */
    private void requestPrizeList() {
        prizeRetryCount++;
        Lottery2API.requestPrizeList(new BaseAPI.APIRequestListener() {
            @Override
            public void onAPIRequestSuccess(Object result) {
                handlePrizeList((AwardListResult) result);
            }

            @Override
            public void onAPIRequestFail(Object result, String errCode) {
                handlePrizeListFailure((AwardListResult) result, errCode);
            }
        }, roomId, latitude, longitude);
    }

    /**
     * Stores the prize data the action button and draw request depend on, fills the wheel and
     * winner ticker, and labels the button as free when chances remain or with its price in 麦穗
     * otherwise.
     */
    protected void handlePrizeList(AwardListResult result) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        awardListInfo = result.getAwardListInfo();
        bindPrizes(awardListInfo.getPrizeInfos());
        showWinners(awardListInfo.getWinnerInfos());
        actionButton.setText(awardListInfo.getChanceCount() > 0 ? "免费抽奖" : "花"
            + awardListInfo.getMoney() + "麦穗");
        introText.setText(awardListInfo.getDescription());
        prizeRetryCount = 0;
    }

    /**
     * After five failed attempts it closes the loading dialog, resets the counter and asks the
     * user; confirming starts a fresh round of five attempts, and the null second listener leaves
     * nothing to do on cancel.
     */
    protected void handlePrizeListFailure(AwardListResult result, String errCode) {
        if (prizeRetryCount < 5) {
            requestPrizeList();
        } else {
            if (loadingDialog != null)
                loadingDialog.dismiss();
            prizeRetryCount = 0;
            ConfirmDialog.show(this, "提示", "获取数据失败，再尝试一次吗？", new DialogCallback.ConfirmListener<DialogResult>() {
                @Override
                public void onConfirm(DialogResult params) {
                    loadingDialog.setMessage("正在获取抽奖数据，请稍后...");
                    loadingDialog.show();
                    requestPrizeList();
                }
            },null);
        }
    }

    /**
     * Clearing lotteryResult keeps the spin handler rescheduling until the new result arrives.
     * awardListInfo is non-null here because the action button only reaches this when it is set.
     */
    private void requestLotteryResult() {
        lotteryRetryCount++;
        lotteryResult = null;
        Lottery2API.requestLotteryResult(new BaseAPI.APIRequestListener() {
            @Override
            public void onAPIRequestSuccess(Object result) {
                handleLotteryResult((Lottery2Result) result);
            }

            @Override
            public void onAPIRequestFail(Object result, String errCode) {
                handleLotteryFailure((Lottery2Result) result, errCode);
            }
        }, awardListInfo.getIsInRoom());
    }

    /**
     * A non-negative id is kept for the spin handler to find. A negative id leaves the result
     * null, so the marker keeps spinning 1.2 s until MSG_LOTTERY_FAIL stops it.
     */
    protected void handleLotteryResult(Lottery2Result result) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        if(result.getLottery2ResultInfo().getId() >= 0){
            lotteryResult = result.getLottery2ResultInfo();
        }else{
            lotteryResult = null;
            handler.sendEmptyMessageDelayed(MSG_LOTTERY_FAIL, 1200L);
        }

        // The button label uses the remaining chance count from this draw but the price from the
        // prize list.
        int free = result.getLottery2ResultInfo().getChanceCount();
        actionButton.setText(free > 0 ? "免费抽奖" : "花"
            + awardListInfo.getMoney() + "麦穗");
        lotteryRetryCount = 0;
    }

    /**
     * Retries up to five attempts in all, as for the prize list; after that the draw counts as
     * lost and the fail message follows 1.2 s later while the spin continues.
     */
    protected void handleLotteryFailure(Lottery2Result result, String errCode) {
        if (lotteryRetryCount < 5) {
            requestLotteryResult();
        } else {
            if (loadingDialog != null)
                loadingDialog.dismiss();
            lotteryResult = null;
            lotteryRetryCount = 0;
            handler.sendEmptyMessageDelayed(MSG_LOTTERY_FAIL, 1200L);
        }
    }

    /**
     * Only logs share start and the platform with its result code.
     */
    private SocializeListeners.SnsPostListener shareListener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {
            LogUtils.d(TAG, "share start");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            LogUtils.d(TAG, platform + ":" + eCode);
        }
    };

    /**
     * Fills all eight slots from the first eight list entries, so the list needs at least
     * PRIZE_COUNT items or get throws. Icons load at each icon view's current width and height.
     */
    private void bindPrizes(List<AwardListResult.PrizeInfo> list) {
        for (int index = 0; index < PRIZE_COUNT; index++) {
            PrizeHolder slot = prizeSlots.get(index);
            slot.setData(list.get(index));
            slot.titleView.setText(list.get(index).getName());
            ImageView iconView = slot.iconView;
            ImageLoader.display(iconView, list.get(index).getPic(), 
                                                    iconView.getWidth(), 
                                                    iconView.getHeight(), 
                                                    R.drawable.icon_lottery_prize_default);
        }
    }

    /**
     * Queues one announcement per winner and colours the nickname part with 0xffed4500. Because
     * the nickname follows the two-character prefix, a nickname like "Ann" normally spans
     * characters 2 to 5.
     */
    private void showWinners(List<AwardListResult.WinnerInfo> list) {
        if (list != null && list.size() > 0) {
            announceView.setVisibility(View.VISIBLE);
            for (AwardListResult.WinnerInfo item : list) {
                String toShow = "恭喜" + item.getNickName() + "抽中了"
                    + item.getContent();
                SpannableString ss = new SpannableString(toShow);
                ForegroundColorSpan fcs = new ForegroundColorSpan(0xffed4500);
                int start = toShow.indexOf(item.getNickName());
                ss.setSpan(fcs, start, start + item.getNickName().length(),
                           Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                announceView.announce(ss);
            }
        }
    }

    /**
     * Removes every queued message so no tick or dialog runs after destruction, stops the current
     * stream, frees the sound pool and closes any dialogs still open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_LOTTERY_FAIL);
        handler.removeMessages(MSG_SPIN);
        handler.removeMessages(MSG_LOTTERY_WIN);
        stopSound(streamId);
        soundPool.release();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (prizeDialog != null) {
            prizeDialog.dismiss();
        }
        if (failDialog != null) {
            failDialog.dismiss();
        }
    }
}
