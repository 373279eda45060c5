/*
 * Builds a post from typed text plus optional emoji, one photo, one voice clip, one picked video
 * and one label, then sends it to the server. Four tabs open or close a shared bottom panel
 * through switchPanel, and small flag icons mark tabs that hold content while their panel is
 * closed. The photo comes from the gallery or camera and is compressed in the background into one
 * fixed file. Voice is recorded while the play button is held and is timed by handler messages,
 * and the video comes from another activity. Sending queues any photo or voice not yet uploaded,
 * and the handler drains that queue one item per UPLOAD_MSG. When the queue is empty it calls
 * sendPost with the ids and url the uploads stored in fields.
 */
package com.mellatec.maiqinqin.app.post;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.component.PhotoViewActivity;
import com.mellatec.maiqinqin.app.user.VideoListActivity;
import com.mellatec.maiqinqin.app.video.VideoDetailActivity;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.common.emoji.EmoticonsLayout;
import com.mellatec.maiqinqin.common.view.LinearHeapView;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.PostAPI;
import com.mellatec.maiqinqin.core.api.api.UploadAPI;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.LabelInfo;
import com.mellatec.maiqinqin.core.api.data.LabelResult;
import com.mellatec.maiqinqin.core.api.data.PhotoInfo;
import com.mellatec.maiqinqin.core.api.data.UploadResult;
import com.mellatec.maiqinqin.core.api.data.VideoInfo;
import com.mellatec.maiqinqin.lib.cache.imagecache.ImageCache;
import com.mellatec.maiqinqin.lib.utils.BitmapUtils;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.FileUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cache.DiskCache;
import dialog.LoadingDialog;
import app.input.UserSession;
import task.BackgroundTask;
import app.common.StoragePaths;
import app.common.VoiceManager;

/**
 * The superclass provides the title bar, the right button and the click listener: every view in
 * bindListeners registers `this`, and each override here calls super first.
 */
public class PostSenderActivity extends StickActionBarActivity {
    /**
     * RECORD_TICK_MSG refreshes the duration once a second while recording. UPLOAD_MSG moves the
     * upload queue forward one step. onDestroy removes both.
     */
    private static final int RECORD_TICK_MSG = 0x01;
    private static final int UPLOAD_MSG = 0x02;

    /**
     * Voice moves from IDLE to RECORDING on a long press. It moves from RECORDING to READY on
     * release or at the 20 second limit, and between READY and PLAYING on taps. Reset returns it
     * to IDLE from any state. Anything but IDLE counts as having a clip for the tab flag and for
     * queueing an upload.
     */
    private static final int VOICE_STATE_IDLE = 0x00;
    private static final int VOICE_STATE_RECORDING = 0x01;
    private static final int VOICE_STATE_READY = 0x02;
    private static final int VOICE_STATE_PLAYING = 0x03;

    /**
     * Only PHOTO_SET makes updatePhotoView load photoPath, and only PHOTO_SET makes sending queue
     * a photo upload.
     */
    private static final int PHOTO_EMPTY = 0x00;
    private static final int PHOTO_SET = 0x01;

    /**
     * VIDEO_SET_FLAG requires selectedVideo to be non-null, because updateVideoView reads its
     * photo.
     */
    private static final int VIDEO_EMPTY = 0x00;
    private static final int VIDEO_SET_FLAG = 0x01;
    /**
     * Records which picker was launched, so onActivityResult knows whether to read the temp
     * capture file or the returned content Uri.
     */
    private static final int PICK_SOURCE_GALLERY = 0x00;
    private static final int PICK_SOURCE_CAMERA = 0x01;

    /**
     * The tab ids are also the values of currentPanel, and -1 means no panel is open.
     */
    private static final int EMOJI_TAB = 0;
    private static final int PHOTO_TAB = 1;
    private static final int VOICE_TAB = 2;
    private static final int MV_TAB = 3;

    /**
     * Request code used by both image pickers and by the photo viewer launched from the thumbnail.
     */
    private static final int PICK_PHOTO_REQUEST = 4;

    /**
     * One cap applied separately to photo upload attempts, voice upload attempts and post send
     * attempts within a single press of send.
     */
    private static final int MAX_UPLOAD_RETRIES = 5;

    public static final int VIDEO_REQUEST_CODE = 1887;

    /**
     * Tick spacing only: each tick recomputes the duration from elapsed uptime, so a late tick
     * does not skew the shown seconds.
     */
    private static final int RECORD_TICK_MS = 1000;

    private int pickSource = PICK_SOURCE_GALLERY;

    /**
     * Holds the id of the open tab panel, or -1 when the bottom panel shows no tab content.
     */
    private int currentPanel = -1;

    private ImageView emojiTab;
    private ImageView photoTab;
    private ImageView voiceTab;
    private ImageView mvTab;

    /**
     * These flags are recomputed after every panel change and after every touch on the text input,
     * not when content changes.
     */
    private ImageView photoTabFlag;
    private ImageView voiceTabFlag;
    private ImageView mvTabFlag;

    private EmoticonsLayout emoticonsLayout;

    private View bottomPanel;

    private View photoPanel;
    private ImageView photoImage;
    private ImageView photoDeleteButton;
    private int photoState;

    private View voicePanel;
    private ImageView voicePlayButton;
    private ImageView voiceLeftWave;
    private ImageView voiceRightWave;
    private TextView voiceDurationText;
    private TextView voiceResetText;
    private TextView voiceTipText;

    private int voiceState;
    /**
     * Server url of the uploaded clip. uploadVoice sets it, reset clears it, and sendPost sends it
     * or an empty string.
     */
    private String voiceUrl;


    private View videoPanel;
    private ImageView videoImage;
    private ImageView videoDeleteButton;

    private int videoState;

    private LinearHeapView labelGroup;
    private TextView labelText;
    /**
     * Defaults to the first label after a successful network load, or is set by tapping an item.
     * sendPost sends id 0 while it is null.
     */
    private LabelInfo selectedLabel;

    private EditText contentInput;
    /**
     * Taken from the "room_id" extra in onNewIntent, with 0 when the extra is missing.
     */
    private int roomId;

    private VideoInfo selectedVideo;

    /**
     * Replaced whole by the cache or network load. The label adapter reads this field at call
     * time, so a new list shows after notifyDataSetChanged.
     */
    private List<LabelInfo> labels = new ArrayList<LabelInfo>();

    /**
     * Fixed destination of every compressed photo. Each new pick overwrites the same file, which
     * is why cache entries for this path are cleared before reuse.
     */
    private String photoPath;
    /**
     * Server id from the photo upload. It stays 0 until an upload returns info, and delete or a
     * new photo sets it back to 0.
     */
    private int photoId = 0;

    /**
     * File the camera is told to write to. captureFromCamera deletes it first, so its presence
     * after the result means a new capture.
     */
    private static String tempCapturePath = null;

    private InputMethodManager inputManager;

    /**
     * Cleared only when the tick handler stops recording at the limit, so the touch listener
     * consumes the finger's later release exactly once.
     */
    private boolean canRecord = true;

    /**
     * Thumbnails are a 108dp square. The screen size bounds how large a picked photo is decoded
     * before compression.
     */
    private int THUMB_WIDTH;
    private int THUMB_HEIGHT;
    private int SCREEN_WIDTH;
    private int SCREEN_HEIGHT;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的帖子");
        setRightButtonText("发帖");
        setContentView(R.layout.post_sender_layout);

        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        emoticonsLayout = (EmoticonsLayout) findViewById(R.id.post_emoji_layout);
        bottomPanel = findViewById(R.id.post_send_bottom_panel);

        photoPanel = findViewById(R.id.post_pic_layout);
        photoImage = (ImageView) findViewById(R.id.post_pic);
        photoDeleteButton = (ImageView) findViewById(R.id.post_pic_delete);

        videoPanel = findViewById(R.id.post_video_layout);
        videoImage = (ImageView) findViewById(R.id.post_video);
        videoDeleteButton = (ImageView) findViewById(R.id.post_video_delete);

        voicePanel = findViewById(R.id.post_voice_layout);
        voicePlayButton = (ImageView) findViewById(R.id.post_voice_play);
        voiceLeftWave = (ImageView) findViewById(R.id.post_voice_left);
        voiceRightWave = (ImageView) findViewById(R.id.post_voice_right);
        voiceDurationText = (TextView) findViewById(R.id.post_voice_duration);
        voiceResetText = (TextView) findViewById(R.id.post_voice_reset);
        voiceTipText = (TextView) findViewById(R.id.post_voice_tip);

        emojiTab = (ImageView) findViewById(R.id.post_send_tab_emoji);
        photoTab = (ImageView) findViewById(R.id.post_send_tab_photo);
        photoTabFlag = (ImageView) findViewById(R.id.post_send_tab_photo_flag);
        voiceTab = (ImageView) findViewById(R.id.post_send_tab_voice);
        voiceTabFlag = (ImageView) findViewById(R.id.post_send_tab_voice_flag);
        mvTab = (ImageView) findViewById(R.id.post_send_tab_mv);
        mvTabFlag = (ImageView) findViewById(R.id.post_send_tab_mv_flag);

        labelText = (TextView) findViewById(R.id.post_label);
        labelGroup = (LinearHeapView) findViewById(R.id.post_label_group);

        contentInput = (EditText) findViewById(R.id.post_input);

        // All three attachments start empty. The update calls draw the default thumbnails and idle
        // voice texts. PHOTO_EMPTY does not read the thumb size, so computing it later in this
        // method is enough.
        voiceState = VOICE_STATE_IDLE;
        photoState = PHOTO_EMPTY;
        videoState = VIDEO_EMPTY;

        updatePhotoView(photoState);
        updateVideoView(videoState);
        updateVoiceView(voiceState);

        // Everything starts collapsed, so only the text input and the tab row show until a tab or
        // the label is tapped.
        bottomPanel.setVisibility(View.GONE);
        labelGroup.setVisibility(View.GONE);
        photoTabFlag.setVisibility(View.GONE);
        voiceTabFlag.setVisibility(View.GONE);
        mvTabFlag.setVisibility(View.GONE);

        // Runs the same path as a later intent: it reads room_id from the launch intent, binds the
        // listeners and starts loading labels.
        onNewIntent(getIntent());

        // These paths are set after the listeners are bound. Nothing reads them until the user
        // picks a photo or taps the thumbnail.
        tempCapturePath = StoragePaths.getImagePath(this) + File.separator + ".temp.jpg";
        photoPath = StoragePaths.getImagePath(this) + File.separator + "tmp_photo.png";

        THUMB_WIDTH = THUMB_HEIGHT = DensityUtils.dpToPx(108);
        SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
        SCREEN_HEIGHT = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Other state values leave the views as they are. PHOTO_SET loads photoPath at thumbnail size,
     * with the default icon as placeholder.
     */
    private void updatePhotoView(int photoState) {
        switch (photoState) {
            case PHOTO_EMPTY:
                photoDeleteButton.setVisibility(View.GONE);
                photoImage.setImageResource(R.drawable.icon_post_photo_default);
                break;

            case PHOTO_SET:
                photoDeleteButton.setVisibility(View.VISIBLE);
                ImageLoader.display(photoImage, photoPath, THUMB_WIDTH, THUMB_HEIGHT, R.drawable.icon_post_photo_default);
                break;
        }
    }

    /**
     * The VIDEO_SET_FLAG branch shows the picked video's cover image, so it needs selectedVideo
     * set beforehand.
     */
    private void updateVideoView(int state) {
        switch (state) {
            case VIDEO_EMPTY:
                videoDeleteButton.setVisibility(View.GONE);
                videoImage.setImageResource(R.drawable.icon_post_photo_default);
                break;

            case VIDEO_SET_FLAG:
                videoDeleteButton.setVisibility(View.VISIBLE);
                ImageLoader.display(videoImage, selectedVideo.getPhoto(), THUMB_WIDTH, THUMB_HEIGHT, R.drawable.icon_post_photo_default);
                break;
        }
    }

    /**
     * RECORDING and PLAYING each fetch fresh animation drawables and start them after setting them
     * on the wave views. READY hides the waves and keeps the last duration text. IDLE shows the
     * static first frames and hides duration and reset.
     */
    private void updateVoiceView(int state) {
        AnimationDrawable leftDrawable;
        AnimationDrawable rightDrawable;
        switch (state) {
            case VOICE_STATE_IDLE:
                voiceLeftWave.setVisibility(View.VISIBLE);
                voiceRightWave.setVisibility(View.VISIBLE);

                voicePlayButton.setImageResource(R.drawable.icon_post_voice_no_record);
                voiceLeftWave.setImageResource(R.drawable.icon_voice_left_0);
                voiceRightWave.setImageResource(R.drawable.icon_voice_right_0);
                voiceDurationText.setVisibility(View.GONE);
                voiceResetText.setVisibility(View.GONE);
                voiceTipText.setText("长按开始录音,最长20秒");
                break;

            case VOICE_STATE_RECORDING:
                voicePlayButton.setImageResource(R.drawable.icon_post_voice_recording);
                voiceLeftWave.setVisibility(View.VISIBLE);
                voiceRightWave.setVisibility(View.VISIBLE);
                leftDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.icon_voice_left);
                rightDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.icon_voice_right);
                voiceLeftWave.setImageDrawable(leftDrawable);
                voiceRightWave.setImageDrawable(rightDrawable);
                leftDrawable.start();
                rightDrawable.start();
                voiceDurationText.setVisibility(View.VISIBLE);
                voiceResetText.setVisibility(View.GONE);
                // Recording starts the label at 0 seconds. RECORD_TICK_MSG then overwrites it once
                // a second.
                voiceDurationText.setText("0''");
                voiceTipText.setText("录音中...");
                break;

            case VOICE_STATE_READY:
                voicePlayButton.setImageResource(R.drawable.icon_post_voice_play);
                voiceDurationText.setVisibility(View.VISIBLE);
                voiceLeftWave.setVisibility(View.GONE);
                voiceRightWave.setVisibility(View.GONE);
                voiceResetText.setVisibility(View.VISIBLE);
                voiceTipText.setText("点击播放");
                break;

            case VOICE_STATE_PLAYING:
                voicePlayButton.setImageResource(R.drawable.icon_post_voice_pause);
                voiceDurationText.setVisibility(View.VISIBLE);
                voiceLeftWave.setVisibility(View.VISIBLE);
                voiceRightWave.setVisibility(View.VISIBLE);
                leftDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.icon_voice_left);
                rightDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.icon_voice_right);
                voiceLeftWave.setImageDrawable(leftDrawable);
                voiceRightWave.setImageDrawable(rightDrawable);
                leftDrawable.start();
                rightDrawable.start();
                voiceResetText.setVisibility(View.GONE);
                voiceTipText.setText("点击暂停");
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra or a null intent leaves roomId at 0 or at its previous value.
        if (intent != null) {
            roomId = intent.getIntExtra("room_id", 0);
        }

        // Every new intent binds the listeners again and reloads labels, since bindListeners also
        // calls loadLabels.
        bindListeners();
    }

    private void bindListeners() {
        // These clicks all go to onClick below, which tells them apart by view id.
        emojiTab.setOnClickListener(this);
        photoTab.setOnClickListener(this);
        voiceTab.setOnClickListener(this);
        mvTab.setOnClickListener(this);
        labelText.setOnClickListener(this);
        photoDeleteButton.setOnClickListener(this);
        videoDeleteButton.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        videoImage.setOnClickListener(this);
        voicePlayButton.setOnClickListener(this);
        voiceResetText.setOnClickListener(this);


        // Emoji picked in the emoticons layout go into the post text field.
        emoticonsLayout.setEditText(contentInput);

        // The adapter reads the labels field, not a copy, so whichever list was assigned last is
        // the one shown.
        labelGroup.setAdapter(new LinearHeapView.Adapter() {
            public int getCount() {
                return labels.size();
            }

            public View getView(final int position) {
                TextView itemView = (TextView) getLayoutInflater().inflate(R.layout.linearheap_item_layout, null, false);
                itemView.setText(labels.get(position).getName());
                // Tapping an item selects it, shows its name with the label icon beside the label
                // text, and closes the group.
                itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        labelGroup.setSelection(position);
                        selectedLabel = labels.get(position);
                        labelText.setText(selectedLabel.getName());
                        labelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_post_label, 0, 0, 0);
                        labelGroup.setVisibility(View.GONE);
                    }
                });
                return itemView;
            }
        });

        loadLabels();

        // Touching the text field closes every panel and clears tab selection. It then recomputes
        // the flags with no panel open, so any tab holding content shows its flag. Returning false
        // lets the field still take focus and open the keyboard.
        contentInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                labelGroup.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.GONE);

                currentPanel = -1;
                emojiTab.setSelected(false);
                photoTab.setSelected(false);
                voiceTab.setSelected(false);
                mvTab.setSelected(false);
                photoTabFlag.setVisibility(currentPanel != PHOTO_TAB && photoState == PHOTO_SET ? View.VISIBLE : View.GONE);
                mvTabFlag.setVisibility(currentPanel != MV_TAB && videoState == VIDEO_SET_FLAG ? View.VISIBLE : View.GONE);
                voiceTabFlag.setVisibility(currentPanel != VOICE_TAB && voiceState != VOICE_STATE_IDLE ? View.VISIBLE : View.GONE);
                return false;
            }
        });

        // Only works from IDLE. Recording starts 100 ms later through a runnable posted with
        // voicePlayButton as token, so a quick release can cancel it. Returning true consumes the
        // long press, so no click follows it.
        voicePlayButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                if (voiceState == VOICE_STATE_IDLE) {
                    handler.postAtTime(new Runnable() {
                        public void run() {
                            VoiceManager.getInstance().startRecording();
                            // The start time is taken when recording actually begins. The first
                            // tick is sent at once, and later ticks each come one second after the
                            // previous one.
                            recordStartTime = SystemClock.uptimeMillis();
                            handler.sendEmptyMessage(RECORD_TICK_MSG);

                            voiceState = VOICE_STATE_RECORDING;
                            updateVoiceView(voiceState);
                        }
                    }, voicePlayButton, SystemClock.uptimeMillis() + 100);
                }
                return true;
            }
        });

        // This listener handles only the release. Every other action returns false, so the button
        // still detects presses, long presses and clicks normally.
        voicePlayButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // A release before the delayed start above has run drops that start.
                        handler.removeCallbacksAndMessages(voicePlayButton);
                        if (voiceState == VOICE_STATE_RECORDING) {
                            // Whole seconds, truncated. For example, releasing 3750 ms after the
                            // start gives 3750 / 1000 = 3, shown as 3''.
                            voiceDuration = (int) (SystemClock.uptimeMillis() - recordStartTime) / 1000;
                            voiceDurationText.setText(voiceDuration + "''");
                            VoiceManager.getInstance().stopRecording();
                            // Stops the pending tick, so the duration shown stays at the value
                            // just computed.
                            handler.removeMessages(RECORD_TICK_MSG);

                            voiceState = VOICE_STATE_READY;
                            updateVoiceView(voiceState);
                        } else {
                            // Swallow the release that follows an auto-stop at the time limit
                            if(!canRecord) {
                                canRecord = true;
                                return true;
                            }
                            // When not recording, the release is passed on, so a normal tap
                            // reaches onClick for play and pause.
                            return false;
                        }
                        break;
                    default:
                        return false;
                }
                // Consuming the release that ends a recording stops it from also counting as a
                // click that would start playback at once.
                return true;
            }
        });
    }

    /**
     * Uptime in milliseconds when recording began. Both the tick and the release compute the
     * duration from it.
     */
    private long recordStartTime;
    private int voiceDuration;
    /**
     * Created with no looper argument, so the handler runs on the thread that builds the activity.
     * The recording runnable and every queue step run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECORD_TICK_MSG:
                    voiceDuration = (int) (SystemClock.uptimeMillis() - recordStartTime) / 1000;
                    voiceDurationText.setText(voiceDuration + "''");

                    // Recording continues while fewer than 20 whole seconds have passed. For
                    // example, the tick at about 20.01 s computes 20 and stops recording, so a
                    // clip lasts about 20 seconds.
                    if (voiceDuration < 20) {
                        canRecord = true;
                        handler.sendEmptyMessageDelayed(RECORD_TICK_MSG, RECORD_TICK_MS);
                    } else {
                        // Marks the stop as automatic, so the release that follows is swallowed
                        // rather than passed on as a click.
                        canRecord = false;
                        VoiceManager.getInstance().stopRecording();
                        handler.removeMessages(RECORD_TICK_MSG);

                        ToastUtils.show("录音已经20秒了，不能再录了");

                        voiceState = VOICE_STATE_READY;
                        updateVoiceView(voiceState);
                    }

                    break;

                case UPLOAD_MSG:
                    // Upload pending attachments one at a time, then send the post
                    if (uploadQueue.isEmpty()) {
                        sendPost();
                    } else {
                        // Removes the head item. Its type picks the uploader, and each uploader
                        // reads its own source path rather than the item's path.
                        UploadItem item = uploadQueue.remove(0);
                        if (item.type == UploadItem.TYPE_PHOTO) {
                            uploadPhoto();
                        } else if (item.type == UploadItem.TYPE_VOICE) {
                            uploadVoice();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Works in two stages: a cached list, when one exists, is shown at once, and the network
     * request starts only after the cache callback. A successful request replaces the list,
     * selects its first entry and writes it back to the cache.
     */
    private void loadLabels() {
        DiskCache.getInstance().get("post_label", new DiskCache.LoadCallback<List<LabelInfo>>() {
            public void onLoaded(List<LabelInfo> infos) {
                if (infos != null) {
                    labels = infos;
                    labelGroup.notifyDataSetChanged();
                }

                PostAPI.requestLabel(new BaseAPI.APIRequestListener() {
                    @Override
                    public void onAPIRequestSuccess(Object result) {
                        handleLabels((LabelResult) result);
                    }

                    public void handleLabels(LabelResult result) {
                        // The server list replaces any cached list outright, and the default
                        // selection moves to its first entry.
                        List<LabelInfo> infos = result.getInfos();

                        labels = infos;
                        selectedLabel = infos.get(0);
                        labelText.setText(selectedLabel.getName());
                        labelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_post_label, 0, 0, 0);
                        labelGroup.notifyDataSetChanged();
                        labelGroup.setSelection(0);

                        DiskCache.getInstance().put("post_label", labels);
                    }


                    @Override
                    public void onAPIRequestFail(Object result, String failMsg) {
                        handleLabelFailure((LabelResult) result, failMsg);
                    }

                    // Failure does nothing, so a list shown from the cache stays in place.
                    public void handleLabelFailure(LabelResult result, String failMsg) {

                    }
                });
            }
        });
    }

    /**
     * Tapping the tab that is already open closes the bottom panel. Any other tab opens it, hides
     * the keyboard, selects only that tab and shows only its content. Photo and video tabs open
     * their picker at once when they hold nothing. The flags are recomputed at the end for every
     * case.
     */
    private void switchPanel(int tabId) {
        if (currentPanel == tabId) {
            currentPanel = -1;

            bottomPanel.setVisibility(View.GONE);

            emojiTab.setSelected(false);
            photoTab.setSelected(false);
            voiceTab.setSelected(false);
            mvTab.setSelected(false);
        } else {
            bottomPanel.setVisibility(View.VISIBLE);

            // Hides the keyboard, so it and the bottom panel are not both taking screen space.
            inputManager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
            switch (tabId) {
                case EMOJI_TAB:
                    emojiTab.setSelected(true);
                    photoTab.setSelected(false);
                    voiceTab.setSelected(false);
                    mvTab.setSelected(false);

                    emoticonsLayout.setVisibility(View.VISIBLE);
                    photoPanel.setVisibility(View.GONE);
                    voicePanel.setVisibility(View.GONE);
                    videoPanel.setVisibility(View.GONE);

                    break;

                case PHOTO_TAB:
                    emojiTab.setSelected(false);
                    photoTab.setSelected(true);
                    voiceTab.setSelected(false);
                    mvTab.setSelected(false);

                    emoticonsLayout.setVisibility(View.GONE);
                    photoPanel.setVisibility(View.VISIBLE);
                    voicePanel.setVisibility(View.GONE);
                    videoPanel.setVisibility(View.GONE);

                    if (photoState == PHOTO_EMPTY) {
                        showPhotoPicker(PICK_PHOTO_REQUEST);
                    }

                    break;

                case VOICE_TAB:
                    emojiTab.setSelected(false);
                    photoTab.setSelected(false);
                    voiceTab.setSelected(true);
                    mvTab.setSelected(false);

                    emoticonsLayout.setVisibility(View.GONE);
                    photoPanel.setVisibility(View.GONE);
                    voicePanel.setVisibility(View.VISIBLE);
                    videoPanel.setVisibility(View.GONE);
                    break;

                case MV_TAB:
                    emojiTab.setSelected(false);
                    photoTab.setSelected(false);
                    voiceTab.setSelected(false);
                    mvTab.setSelected(true);

                    emoticonsLayout.setVisibility(View.GONE);
                    photoPanel.setVisibility(View.GONE);
                    voicePanel.setVisibility(View.GONE);
                    videoPanel.setVisibility(View.VISIBLE);

                    if (videoState == VIDEO_EMPTY) {
                        openVideoPicker();
                    }

                    break;
            }
            // Set after the switch, so this method's checks for the open tab compare against the
            // tab just opened.
            currentPanel = tabId;
        }

        // A flag shows only for a tab that holds content while its panel is not open. The voice
        // line tests the same rule written the other way round.
        photoTabFlag.setVisibility(currentPanel != PHOTO_TAB && photoState == PHOTO_SET ? View.VISIBLE : View.GONE);
        mvTabFlag.setVisibility(currentPanel != MV_TAB && videoState == VIDEO_SET_FLAG ? View.VISIBLE : View.GONE);
        voiceTabFlag.setVisibility(currentPanel == VOICE_TAB || voiceState == VOICE_STATE_IDLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.post_send_tab_emoji) {
            switchPanel(EMOJI_TAB);
        } else if (id == R.id.post_send_tab_photo) {
            switchPanel(PHOTO_TAB);
        } else if (id == R.id.post_send_tab_voice) {
            switchPanel(VOICE_TAB);
        } else if (id == R.id.post_send_tab_mv) {
            switchPanel(MV_TAB);
        } else if (id == R.id.post_label) {
            // Closing the label group keeps the bottom panel only if a tab panel is open. Opening
            // it shows the bottom panel, hides the keyboard and loads labels again if none are
            // present.
            if (labelGroup.getVisibility() == View.VISIBLE) {
                labelGroup.setVisibility(View.GONE);
                bottomPanel.setVisibility(currentPanel == -1 ? View.GONE : View.VISIBLE);
            } else {
                bottomPanel.setVisibility(View.VISIBLE);
                labelGroup.setVisibility(View.VISIBLE);
                inputManager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);

                if (labels == null || labels.isEmpty()) {
                    loadLabels();
                }
            }
        } else if (id == R.id.post_pic_delete) {
            // Only the id and the state are reset here. The compressed file at photoPath remains
            // until the next pick overwrites it.
            photoId = 0;
            photoState = PHOTO_EMPTY;

            updatePhotoView(photoState);
        } else if (id == R.id.post_video_delete) {
            selectedVideo = null;
            videoState = VIDEO_EMPTY;

            updateVideoView(videoState);
        } else if (id == R.id.post_pic) {
            if (photoState == PHOTO_EMPTY) {
                showPhotoPicker(PICK_PHOTO_REQUEST);
            } else {
                // photoPath is reused for every photo, so this drops any screen-size copy still in
                // the memory cache before the viewer shows the file.
                ImageCache.getInstance().removeMemoryCache(null, FileUtils.toCacheKey(photoPath), DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight());

                ArrayList<PhotoInfo> selectPhotos = new ArrayList<PhotoInfo>();
                PhotoInfo photoInfo = new PhotoInfo();

                photoInfo.setTitle("");
                photoInfo.setId("0");
                photoInfo.setPhoto(photoPath);
                selectPhotos.add(photoInfo);

                // Opens the viewer on a single entry built from the local file, for result, with
                // the photo request code.
                PhotoViewActivity.launch(this, selectPhotos, 0, PICK_PHOTO_REQUEST);
            }
        } else if (id == R.id.post_video) {
            if (videoState == VIDEO_EMPTY) {
                openVideoPicker();
            } else {
                // With a video already set, tapping its thumbnail opens the detail view for it
                // instead of the picker.
                VideoDetailActivity.start(this, selectedVideo.getId());
            }
        } else if (id == R.id.post_voice_play) {
            // In READY, a tap plays the recorded file, and its completion callback stops playback
            // and goes back to READY. In PLAYING, a tap stops at once. In IDLE or RECORDING, the
            // tap only redraws the view.
            if (voiceState == VOICE_STATE_READY) {
                VoiceManager.getInstance().playFile(new File(VoiceManager.getInstance().getRecordPath()), null, new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        VoiceManager.getInstance().stopPlaying();
                        voiceState = VOICE_STATE_READY;
                        updateVoiceView(voiceState);
                    }
                });
                voiceState = VOICE_STATE_PLAYING;
            } else if (voiceState == VOICE_STATE_PLAYING) {
                VoiceManager.getInstance().stopPlaying();
                voiceState = VOICE_STATE_READY;
            }

            updateVoiceView(voiceState);
        } else if (id == R.id.post_voice_reset) {
            // Reset drops the recorder, returns to idle, zeroes the length and clears the uploaded
            // clip, so a new recording can be made and nothing old is sent.
            VoiceManager.getInstance().release();
            voiceState = VOICE_STATE_IDLE;
            voiceDuration = 0;
            voiceUrl = null;
            voiceUploaded = false;

            updateVoiceView(voiceState);
        }
    }


    /**
     * The retry counters count attempts within one send. The uploaded flags let a later send skip
     * files already on the server. The dialog is created once and reused.
     */
    private int photoUploadRetries;
    private int voiceUploadRetries;
    private boolean photoUploaded;
    private boolean voiceUploaded;
    private int sendRetryCount;
    private LoadingDialog progressDialog;

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();

        // The retry counters restart at zero on every send, so each press of send gets a fresh
        // run of attempts for each file and for the post.
        photoUploadRetries = 0;
        voiceUploadRetries = 0;
        sendRetryCount = 0;

        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setMessage("正在上传数据，请稍后...");
        }
        progressDialog.show();

        // The photo is queued before the voice clip, so when both are pending the photo uploads
        // first.
        if (photoState == PHOTO_SET && !photoUploaded) {
            uploadQueue.add(new UploadItem(UploadItem.TYPE_PHOTO, photoPath));
        }

        if (voiceState != VOICE_STATE_IDLE && !voiceUploaded) {
            uploadQueue.add(new UploadItem(UploadItem.TYPE_VOICE, VoiceManager.getInstance().getRecordPath()));
        }

        // Starts draining the queue. With nothing queued, the first step goes straight to
        // sendPost.
        handler.sendEmptyMessage(UPLOAD_MSG);
    }

    private void sendPost() {
        // The counter goes up before every attempt, and failures retry until it reaches
        // MAX_UPLOAD_RETRIES. That gives at most 5 calls for each press of send.
        sendRetryCount++;

        // Any missing attachment is sent as a default: media "0", photo 0, label 0 and an empty
        // voice url. For example, a photo whose upload returned no info is sent as photo 0.
        String mediaId = selectedVideo == null ? "0" : selectedVideo.getId();
        // This local value hides the field of the same name. It is non-zero only when a photo is
        // set and its upload returned a positive id.
        int photoId = photoState == PHOTO_SET && this.photoId > 0 ? this.photoId : 0;
        int labelId = selectedLabel == null ? 0 : selectedLabel.getId();
        String voice = TextUtils.isEmpty(voiceUrl) ? "" : voiceUrl;

        // The text is trimmed of leading and trailing whitespace. voiceDuration is sent as the
        // last whole-second length measured.
        PostAPI.sendPost(contentInput.getText().toString().trim(), roomId, mediaId, photoId, labelId, voice, voiceDuration, new BaseAPI.APIRequestListener() {
            @Override
            public void onAPIRequestSuccess(Object result) {
                handleSuccess((BaseData) result);
            }

            public void handleSuccess(BaseData result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                ToastUtils.show("发帖成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onAPIRequestFail(Object result, String failMsg) {
                handleFailure((BaseData) result, failMsg);
            }

            public void handleFailure(BaseData result, String failMsg) {
                // Retries at once with no delay. After the fifth failed attempt, the dialog closes
                // and the server's message is shown.
                if (sendRetryCount < MAX_UPLOAD_RETRIES) {
                    sendPost();
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.show(result.getMessage());
                }
            }
        });
    }

    /**
     * The counter goes up before each attempt. Success resets it, marks the photo uploaded, keeps
     * the returned id and moves to the next queue item. After five failures the dialog closes and
     * a toast shows. UPLOAD_MSG is not sent then, so the send stops there.
     */
    private void uploadPhoto() {
        if (!photoUploaded) {
            photoUploadRetries++;
            UploadAPI.upload(photoPath, new BaseAPI.APIRequestListener() {
                @Override
                public void onAPIRequestSuccess(Object result) {
                    handleSuccess((UploadResult) result);
                }


                public void handleSuccess(UploadResult result) {
                    UploadResult.UploadInfo uploadInfo = result.getUploadInfo();
                    photoUploadRetries = 0;
                    photoUploaded = true;

                    if (uploadInfo != null) {
                        // With no upload info, photoId keeps its earlier value, which is 0 after a
                        // new pick.
                        photoId = uploadInfo.getId();
                    }

                    handler.sendEmptyMessage(UPLOAD_MSG);
                }

                @Override
                public void onAPIRequestFail(Object result, String failMsg) {
                    handleFailure((UploadResult) result, failMsg);
                }

                public void handleFailure(UploadResult result, String failMsg) {
                    if (photoUploadRetries < MAX_UPLOAD_RETRIES) {
                        uploadPhoto();
                    } else {
                        photoUploaded = false;
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        ToastUtils.show("图片上传失败，请再试一次");
                    }
                }
            });
        } else {
            // Already uploaded on an earlier send: go on with the next queued item.
            handler.sendEmptyMessage(UPLOAD_MSG);
        }
    }

    /**
     * Works like uploadPhoto, but stores the returned url instead of an id. After five failures it
     * likewise stops the send without advancing the queue.
     */
    private void uploadVoice() {
        if (!voiceUploaded) {
            voiceUploadRetries++;
            UploadAPI.uploadVoice(VoiceManager.getInstance().getRecordPath(), new BaseAPI.APIRequestListener() {
                @Override
                public void onAPIRequestSuccess(Object result) {
                    handleSuccess((UploadResult) result);
                }

                public void handleSuccess(UploadResult result) {
                    UploadResult.UploadInfo uploadInfo = result.getUploadInfo();
                    voiceUploadRetries = 0;
                    voiceUploaded = true;
                    if (uploadInfo != null) {
                        // With no upload info, voiceUrl is left as it was and sendPost sends an
                        // empty string when it is empty.
                        voiceUrl = uploadInfo.getUrl();
                    }
                    handler.sendEmptyMessage(UPLOAD_MSG);
                }

                @Override
                public void onAPIRequestFail(Object result, String failMsg) {
                    handleFailure((UploadResult) result, failMsg);
                }

                public void handleFailure(UploadResult result, String failMsg) {
                    if (voiceUploadRetries < MAX_UPLOAD_RETRIES) {
                        uploadVoice();
                    } else {
                        voiceUploaded = false;
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        ToastUtils.show("语音上传失败，请再试一次");
                    }
                }
            });
        } else {
            // Already uploaded on an earlier send: go on with the next queued item.
            handler.sendEmptyMessage(UPLOAD_MSG);
        }
    }

    /**
     * Filled by onRightButtonClick and emptied one item per UPLOAD_MSG. An item is removed before
     * its upload runs, whatever the outcome.
     */
    private List<UploadItem> uploadQueue = new ArrayList<UploadItem>();
    /**
     * type picks which uploader the handler calls. path is stored, but the handler does not read
     * it.
     */
    class UploadItem {
        private int type;
        private String path;

        public static final int TYPE_PHOTO = 0x01;
        public static final int TYPE_VOICE = 0x02;


        public UploadItem(int type, String path) {
            this.type = type;
            this.path = path;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen releases the voice recorder and player, and closes the progress
        // dialog.
        VoiceManager.getInstance().release();
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick and queue step, so neither runs after the activity is destroyed.
        handler.removeMessages(RECORD_TICK_MSG);
        handler.removeMessages(UPLOAD_MSG);
    }

    private void openVideoPicker() {
        // Opens the video list for the signed-in user's id and nickname. Its result comes back
        // under request code 12321, which onActivityResult matches.
        VideoListActivity.startForResult(this, 1,
                UserSession.getInstance().getUserInfo().getUserId(),
                UserSession.getInstance().getUserInfo().getNickName(),
                12321);
    }

    /**
     * Both buttons launch their picker with the given request code and then dismiss the dialog.
     * The negative button's empty listener just lets the dialog close.
     */
    private void showPhotoPicker(final int requestCode) {
        final AlertDialog pickerDialog = new AlertDialog.Builder(this).create();
        pickerDialog.setTitle("选择图片");
        View view = getLayoutInflater().inflate(R.layout.image_picker_layout, null, false);
        Button pickFromGallery = (Button) view.findViewById(R.id.pick_from_gallery);
        Button pickFromCamera = (Button) view.findViewById(R.id.pick_from_camera);

        pickFromGallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pickFromGallery(requestCode);
                pickerDialog.dismiss();
            }
        });

        pickFromCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                captureFromCamera(requestCode);
                pickerDialog.dismiss();
            }
        });

        pickerDialog.setView(view);
        pickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        pickerDialog.show();
    }

    private void pickFromGallery(int requestCode) {
        pickSource = PICK_SOURCE_GALLERY;
        // Asks for an image from external media through a chooser. The chosen item comes back as
        // the Uri in the result data.
        startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK).
                setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*").
                putExtra("return-data", false), "选择图片"), requestCode);
    }

    private void captureFromCamera(int requestCode) {
        pickSource = PICK_SOURCE_CAMERA;

        // Removes the old capture and its cached thumbnail first, so the file existing after the
        // result means this capture wrote it.
        new File(tempCapturePath).delete();
        ImageCache.getInstance().removeCache(null, FileUtils.toCacheKey(tempCapturePath), THUMB_WIDTH, THUMB_HEIGHT);

        // EXTRA_OUTPUT has the camera write the full image to the temp file. onActivityResult then
        // reads that file instead of the returned data.
        startActivityForResult(
                Intent.createChooser(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempCapturePath))).putExtra("return-data", true), "选择图片")
                , requestCode);
    }

    /**
     * Passes the room id as the "room_id" extra that onNewIntent reads.
     */
    public static void startPostSender(Context context, int roomId) {
        context.startActivity(new Intent(context, PostSenderActivity.class).putExtra("room_id", roomId));
    }

    public static void startPostSenderForResult(Activity activity, int roomId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PostSenderActivity.class).putExtra("room_id", roomId), requestCode);
    }

    /**
     * Results other than RESULT_OK are ignored. For a photo, the camera path uses the temp file if
     * it exists. The gallery path resolves the returned Uri to a file path through its DATA
     * column, and a missing Uri or path shows an error toast. The local photoPath is the source
     * file, while this.photoPath is the compression target.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_PHOTO_REQUEST) {
                String photoPath = null;
                Uri photoUri = data == null ? null : data.getData();
                if (pickSource == PICK_SOURCE_CAMERA) {
                    File tempPhoto = new File(tempCapturePath);
                    photoUri = tempPhoto.exists() ? Uri.fromFile(tempPhoto) : null;
                    photoPath = photoUri != null ? tempPhoto.getAbsolutePath() : null;
                }

                if (photoUri == null) {
                    ToastUtils.show("无法打开图片");
                    return;
                }

                if (photoPath == null) {
                    // The cursor is closed in finally, and a missing DATA column or an empty
                    // result leaves photoPath null.
                    Cursor c = this.getContentResolver().query(photoUri, null, null, null, null);
                    if (c != null) {
                        try {
                            int idx = c.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                            if (idx >= 0 && c.moveToFirst()) {
                                photoPath = c.getString(idx);
                            }
                        } finally {
                            c.close();
                        }
                    }
                }

                if (photoPath == null) {
                    ToastUtils.show("无法打开图片");
                    return;
                }

                compressAndShowPhoto(photoPath, this.photoPath);
            } else if (requestCode == 12321) {
                if (data != null) {
                    selectedVideo = (VideoInfo) data.getSerializableExtra("video_info");
                }

                // The video state is set to chosen whenever this request code returns OK.
                videoState = VIDEO_SET_FLAG;
                updateVideoView(videoState);
            }
        }

    }

    /**
     * Decodes the source in the background at no more than screen size, writes it as JPEG into
     * path, and passes path, or null on failure, to showPhoto.
     */
    private void compressAndShowPhoto(String photoPath, final String path) {
        BackgroundTask.execute(new BackgroundTask.BackgroundTaskCallback(photoPath) {
            @Override
            protected void onPostExecute(Object s) {
                showPhoto((String) s);
            }

            @Override
            protected Object doInBackground(Object srcPath) {
                return compressPhoto((String) srcPath);
            }

            protected String compressPhoto(String srcPath) {
                // Deletes the old file and its cached thumbnail first, so the thumbnail cannot
                // show the previous photo kept under the same path.
                new File(path).delete();
                ImageCache.getInstance().removeCache(null, FileUtils.toCacheKey(path), THUMB_WIDTH, THUMB_HEIGHT);

                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(srcPath, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (bitmap == null) {
                    return null;
                }

                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(path);
                    // JPEG at quality 40. A false return or an exception gives null, and the
                    // finally block closes the stream and recycles the bitmap in every case.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream)) {
                        return null;
                    }
                    outputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }

                // A failed decode or write returns null, and showPhoto then clears the photo.
                return path;
            }

            // Any new result, success or failure, drops the earlier upload. A null path empties
            // the photo and shows an error toast, and otherwise the new thumbnail is shown.
            protected void showPhoto(String path) {
                // A new photo has not been uploaded yet, so the earlier upload result is dropped.
                photoUploaded = false;
                photoId = 0;
                if (path == null) {
                    photoState = PHOTO_EMPTY;
                    updatePhotoView(photoState);
                    ToastUtils.show("无法打开图片");
                    return;
                }
                photoState = PHOTO_SET;
                updatePhotoView(photoState);
            }
        });
    }

}
