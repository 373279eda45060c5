/*
 * Shows one post with its comments and a bottom composer for replying with text, emoji and a short
 * voice clip. The post arrives as a serialized extra and is bound into a list header. Its comments
 * are fetched page by page using an offset id that the server returns; pull-to-refresh restarts
 * that fetch and the footer's retry resumes it. The composer's voice part is a small state machine
 * (idle, recording, recorded, playing) driven by long-press, release, a once-a-second handler tick
 * and clicks. Sending first uploads any recording and then posts the comment, each step retried up
 * to a fixed count. Successful sends and deletes write the server's new comment count into the
 * header and into the activity result.
 */
package com.mellatec.maiqinqin.app.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.chat.NicknameSpan;
import com.mellatec.maiqinqin.app.chat.TextViewFixTouchConsume;
import com.mellatec.maiqinqin.app.maishow.CommentActionDialog;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateHelper;
import com.mellatec.maiqinqin.common.dragupdatelist.DragUpdateListView;
import com.mellatec.maiqinqin.common.emoji.EmoticonManager;
import com.mellatec.maiqinqin.common.emoji.EmoticonsLayout;
import com.mellatec.maiqinqin.common.view.FooterView;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.PostAPI;
import com.mellatec.maiqinqin.core.api.api.UploadAPI;
import com.mellatec.maiqinqin.core.api.data.DeletePostCommentResult;
import com.mellatec.maiqinqin.core.api.data.PostCommentInfo;
import com.mellatec.maiqinqin.core.api.data.PostCommentResult;
import com.mellatec.maiqinqin.core.api.data.PostInfo;
import com.mellatec.maiqinqin.core.api.data.SendPostCommentResult;
import com.mellatec.maiqinqin.core.api.data.UploadResult;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.ImageLoader;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.input.UserSession;

import adapter.BaseListAdapter;

import app.common.TaskState;
import app.common.VoiceManager;

import dialog.LoadingDialog;

/**
 * Acts as the click handler for the tabs, reset, send and play buttons through onClick, and as the
 * list's pull-to-refresh listener through onRefresh.
 */
public class PostDetailActivity extends StickActionBarActivity implements AdapterView.OnItemClickListener,
        DragUpdateHelper.DragUpdateListener {


    /**
     * Delay between recording ticks. Each tick recomputes elapsed seconds from the start time
     * rather than counting ticks, so a late tick does not skew the shown duration.
     */
    private static final int TICK_INTERVAL_MS = 1000;
    private static final int MSG_RECORD_TICK = 0x01;
    /**
     * Attempt cap for both the voice upload and the comment send. Each attempt bumps its counter
     * before the request, so with 5 the request runs at most five times, the first try included.
     */
    private static final int MAX_RETRY = 5;

    /**
     * Values stored in selectedTab; -1 means no tab is open and the bottom panel is hidden.
     */
    private static final int TAB_EMOJI = 0;
    private static final int TAB_VOICE = 1;
    private static final String TAG = PostDetailActivity.class.getSimpleName();

    // 状态控制
    private static final int VOICE_STATE_IDLE = 0; // 空闲状态
    private static final int VOICE_STATE_RECORDING = 1; // 录音中
    private static final int VOICE_STATE_RECORDED = 2; // 录音完毕
    private static final int VOICE_STATE_PLAYING = 3; // 播放中
    public static final int REQUEST_CODE = 3242;


    /**
     * Backing list for the adapter. A new local comment is inserted at index 0 and fetched pages
     * are appended, and the whole list is handed to the adapter after each change.
     */
    private List<PostCommentInfo> commentList = new ArrayList<>();
    /**
     * Id of the comment whose voice clip is playing, or -1. The adapter compares each row against
     * it to decide which voice icon animates.
     */
    private int playingCommentId = -1;

    private View sendBottomPanel;
    private EmoticonsLayout emojiLayout;
    private View voiceLayout;
    private ImageView voicePlayButton;
    private ImageView voiceLeftWave;
    private ImageView voiceRightWave;
    private TextView voiceDurationText;
    private TextView voiceResetButton;
    private TextView voiceTipText;

    private ImageView emojiTab;
    private View voiceTab;
    private ImageView voiceTabIcon;
    private ImageView voiceFlag;

    private TextView sendButton;
    private EditText commentInput;
    private InputMethodManager inputMethodManager;
    /**
     * Which panel tab is open: TAB_EMOJI, TAB_VOICE, or -1 when the panel is hidden. Choosing the
     * open tab again closes the panel.
     */
    private int selectedTab = -1;

    private DragUpdateListView commentListView;
    private PostCommentAdapter commentAdapter;
    private FooterView footerView;
    private PostViewHolder headerHolder;
    /**
     * Offset id for the next page, taken from each response. A value of 0 asks for the first page
     * and makes the next success clear the list. A value at or below 0 after a response marks the
     * list as complete.
     */
    private int commentOffset;

    private PostInfo postInfo;

    private CommentActionDialog commentActionDialog;
    private LoadingDialog sendingDialog;

    /**
     * Reply target, chosen from a comment's action dialog. After a successful send these fields go
     * back to 0, "0" and empty, so the next comment is not a reply.
     */
    private int replyToCommentId;
    private String replyToUserId;
    private String replyToNickName;
    /**
     * Attempt counters. Both are reset to 0 on each send click and are bumped by sendComment and
     * uploadVoiceAndSend.
     */
    private int sendRetryCount;
    private int uploadRetryCount;

    // 语音相关
    private String voiceUrl;
    /**
     * Uptime in ms when recording started. The tick and the release handler both subtract it from
     * the current uptime to get whole seconds; for example, 7400 ms elapsed gives 7.
     */
    private long recordStartTime;
    /**
     * Duration sent with the comment and shown in the composer. It is reset to 0 when the clip is
     * discarded or a send succeeds.
     */
    private int recordedSeconds;
    /**
     * Composer voice state. Any non-idle state enables send even with no text, and routes send
     * through the voice upload.
     */
    private int voiceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_detail_layout);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        sendBottomPanel = findViewById(R.id.comment_send_bottom_panel);
        emojiLayout = (EmoticonsLayout) findViewById(R.id.comment_emoji_layout);
        voiceLayout = findViewById(R.id.comment_voice_layout);
        voicePlayButton = (ImageView) findViewById(R.id.comment_voice_play);
        voiceLeftWave = (ImageView) findViewById(R.id.comment_voice_left);
        voiceRightWave = (ImageView) findViewById(R.id.comment_voice_right);
        voiceDurationText = (TextView) findViewById(R.id.comment_voice_duration);
        voiceResetButton = (TextView) findViewById(R.id.comment_voice_reset);
        voiceTipText = (TextView) findViewById(R.id.comment_voice_tip);

        emojiTab = (ImageView) findViewById(R.id.send_comment_tab_emoji);
        voiceTab = findViewById(R.id.send_comment_tab_voice);
        voiceTabIcon = (ImageView) findViewById(R.id.send_comment_tab_voice_icon);
        voiceFlag = (ImageView) findViewById(R.id.post_send_tab_voice_flag);

        sendButton = (TextView) findViewById(R.id.send_comment_button);
        commentInput = (EditText) findViewById(R.id.comment_input);
        commentListView = (DragUpdateListView) findViewById(R.id.post_detail_listview);

        // The footer's retry resumes from the current offset, so a failed page is fetched again
        // rather than the first page.
        footerView = new FooterView(getLayoutInflater(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 在这里重试加载更多
                loadComments(commentOffset);
            }
        });

        // ListView expects header and footer views to be added before setAdapter on older platform
        // levels, so both are added first.
        commentListView.addFooterView(footerView.getView());
        footerView.setState(TaskState.IDLE);

        // The post itself is the first list row, bound through PostViewHolder, so it scrolls
        // together with the comments.
        View headerView = getLayoutInflater().inflate(R.layout.post_detail_header_layout, null, false);
        headerHolder = new PostViewHolder(headerView);
        commentListView.addHeaderView(headerView);

        commentAdapter = new PostCommentAdapter(this);
        commentListView.setAdapter(commentAdapter);
        commentListView.setDragUpdateListener(this);
        commentListView.setOnItemClickListener(this);

        // Reuses the new-intent path to read the post extra, bind the header and start the first
        // page load. If the extra is missing, nothing is bound or loaded.
        onNewIntent(getIntent());

        // The composer starts idle with the panel hidden. Send stays disabled until text is typed
        // or a clip exists.
        voiceState = VOICE_STATE_IDLE;
        updateVoiceUi(voiceState);
        sendBottomPanel.setVisibility(View.GONE);
        voiceFlag.setVisibility(View.GONE);
        sendButton.setEnabled(false);

        // These four views, and the play button below, route their clicks to this activity's
        // onClick.
        voiceTab.setOnClickListener(this);
        emojiTab.setOnClickListener(this);
        voiceResetButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        emojiLayout.setEditText(commentInput);

        // Touching the list closes an open emoji or voice panel. Returning false lets the list
        // still scroll and handle the touch.
        commentListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (sendBottomPanel.getVisibility() == View.VISIBLE) {
                            hideSendPanel();
                        }
                        break;
                }
                return false;
            }
        });

        // Touching the text field closes the panel. Returning false lets the field still take
        // focus and the tap.
        commentInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSendPanel();
                return false;
            }
        });
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the end of updateVoiceUi: send is allowed when there is text or the
                // voice state is not idle.
                sendButton.setEnabled(s.length() > 0 || voiceState != VOICE_STATE_IDLE);
            }
        });

        voicePlayButton.setOnClickListener(this);
        // Recording starts only from idle. The start is posted on uiHandler with a 100 ms delay,
        // and returning true consumes the long press so no click follows it.
        voicePlayButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (voiceState == VOICE_STATE_IDLE) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Order matters here: start the recorder, note the start time, then
                            // send the first tick at once. That tick shows 0 seconds and schedules
                            // the next one.
                            VoiceManager.getInstance().startRecording();
                            recordStartTime = SystemClock.uptimeMillis();
                            uiHandler.sendEmptyMessage(MSG_RECORD_TICK);
                            voiceState = VOICE_STATE_RECORDING;
                            updateVoiceUi(voiceState);
                        }
                    }, 100);
                }
                return true;
            }
        });

        // Release handling lives in a touch listener because a long press has no release callback.
        // Returning false keeps click and long-click detection working on this button.
        voicePlayButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A pending delayed start above is dropped first, so an early release never
                        // starts a recording; only a release while recording ends it.
                        uiHandler.removeCallbacksAndMessages(null);
                        if (voiceState == VOICE_STATE_RECORDING) {
                            // Seconds are truncated: a 2.9 s hold gives 2. A hold under one second
                            // gives 0 yet still moves to the recorded state.
                            recordedSeconds = (int) (SystemClock.uptimeMillis() - recordStartTime) / 1000;
                            voiceDurationText.setText(recordedSeconds + "''");
                            VoiceManager.getInstance().stopRecording();
                            uiHandler.removeMessages(MSG_RECORD_TICK);
                            voiceState = VOICE_STATE_RECORDED;
                            updateVoiceUi(voiceState);
                        }
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Closes the bottom panel and clears both tab highlights. The small flag on the voice tab
     * stays visible only when a clip exists, so a hidden recording is still signalled.
     */
    private void hideSendPanel() {
        sendBottomPanel.setVisibility(View.GONE);
        selectedTab = -1;
        emojiTab.setSelected(false);
        voiceTab.setSelected(false);
        // With selectedTab now -1, this reduces to showing the flag whenever voiceState is not
        // idle.
        voiceFlag.setVisibility(selectedTab == TAB_VOICE || voiceState == VOICE_STATE_IDLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Toggles the panel. Choosing the open tab closes it; any other tab opens the panel, hides the
     * soft keyboard, highlights that tab and swaps which layout shows.
     */
    private void selectTab(int tab) {
        if (selectedTab == tab) {
            hideSendPanel();
        } else {
            sendBottomPanel.setVisibility(View.VISIBLE);
            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            switch (tab) {
                case TAB_EMOJI:
                    emojiTab.setSelected(true);
                    voiceTab.setSelected(false);
                    emojiLayout.setVisibility(View.VISIBLE);
                    voiceLayout.setVisibility(View.GONE);
                    break;
                case TAB_VOICE:
                    emojiTab.setSelected(false);
                    voiceTab.setSelected(true);
                    emojiLayout.setVisibility(View.GONE);
                    voiceLayout.setVisibility(View.VISIBLE);
                    break;
            }
            selectedTab = tab;
        }
        // The flag is hidden while the voice tab is open, since the recording is then in view.
        // Otherwise it follows whether a clip exists.
        voiceFlag.setVisibility(selectedTab == TAB_VOICE || voiceState == VOICE_STATE_IDLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel. Only a second back, with the panel hidden, leaves the
        // activity.
        if (sendBottomPanel.getVisibility() == View.VISIBLE) {
            hideSendPanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass sees every click first; the ids below are then matched here.
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.send_comment_tab_emoji) {
            selectTab(TAB_EMOJI);
        } else if (id == R.id.send_comment_tab_voice) {
            selectTab(TAB_VOICE);
        } else if (id == R.id.send_comment_button) {
            // Nothing below runs unless the session check passes.
            if (UserSession.getInstance().checkLoginOrPrompt(this)) {

                // The loading dialog is created once and reused for later sends.
                if (sendingDialog == null) {
                    sendingDialog = new LoadingDialog(this);
                    sendingDialog.setMessage("正在发送...");
                }


                sendingDialog.show();
                // Both counters restart, so each click gets its full set of attempts.
                sendRetryCount = 0;
                uploadRetryCount = 0;

                // With a clip recorded or playing, the voice is uploaded first, and sendComment
                // runs from the upload's success callback.
                if (voiceState == VOICE_STATE_IDLE) {
                    sendComment();
                } else {
                    uploadVoiceAndSend();
                }

            }
        } else if (id == R.id.comment_voice_play) {
            // Play toggles between the recorded and playing states. The completion callback
            // returns to recorded, so the same button can replay the clip.
            if (voiceState == VOICE_STATE_RECORDED) {
                VoiceManager.getInstance().playFile(new File(VoiceManager.getInstance().getRecordPath()), null, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        VoiceManager.getInstance().stopPlaying();
                        voiceState = VOICE_STATE_RECORDED;
                        updateVoiceUi(voiceState);
                    }
                });
                // The state is set to playing right after playback is started, so a later tap on
                // the same button takes the stop branch.
                voiceState = VOICE_STATE_PLAYING;
                updateVoiceUi(voiceState);
            } else if (voiceState == VOICE_STATE_PLAYING) {
                VoiceManager.getInstance().stopPlaying();
                voiceState = VOICE_STATE_RECORDED;
                updateVoiceUi(voiceState);
            }

        } else if (id == R.id.comment_voice_reset) {
            // Reset discards the clip and returns to idle. That disables send if the text field is
            // empty and hides the voice flag the next time tabs change.
            VoiceManager.getInstance().release();
            voiceState = VOICE_STATE_IDLE;
            recordedSeconds = 0;
            updateVoiceUi(voiceState);
        }
    }

    /**
     * Posts the comment with the trimmed text, the uploaded voice URL, the duration and the reply
     * target, retrying on failure until MAX_RETRY attempts. On success it builds a local comment
     * from the session user's profile and puts it at the top of the list instead of reloading. It
     * then clears the composer and reply target and reports the server's new total as the activity
     * result.
     */
    private void sendComment() {
        sendRetryCount++;
        // A missing URL is sent as an empty string, which marks a text-only comment.
        final String voice = TextUtils.isEmpty(voiceUrl) ? "" : voiceUrl;
        final String content = commentInput.getText().toString().trim();
        PostAPI.sendComment(postInfo.getId(), content, voice, recordedSeconds, replyToCommentId, new BaseAPI.APIRequestListener<SendPostCommentResult>() {
            @Override
            public void onAPIRequestFail(SendPostCommentResult result, String errorMessage) {
                // The counter was bumped before this request, so with MAX_RETRY at 5 the fifth
                // failure is the last one: it closes the dialog and shows a toast.
                if (sendRetryCount < MAX_RETRY) {
                    sendComment();
                } else {
                    if (sendingDialog != null) {
                        sendingDialog.dismiss();
                    }
                    ToastUtils.show("评论失败，请再试一次");
                }
            }

            @Override
            public void onAPIRequestSuccess(SendPostCommentResult result) {
                if (sendingDialog != null) {
                    sendingDialog.dismiss();
                }

                ToastUtils.show("评论成功");
                PostCommentInfo info = new PostCommentInfo();
                // The add time is stored in seconds, matching formatTime, which converts it back
                // to milliseconds.
                info.setAddTime(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                info.setId(result.getSendPostCommentInfo().getId());
                info.setAvatar(UserSession.getInstance().getUserInfo().getAvatar());
                info.setNickName(UserSession.getInstance().getUserInfo().getNickName());
                info.setContent(content);
                info.setUserId(UserSession.getInstance().getUserInfo().getUserId());
                info.setToCommentId(replyToCommentId);
                // The reply user id is kept as a string for the dialog and is parsed here into the
                // int the comment model holds.
                info.setToUserId(CountFormatter.parseInt(replyToUserId));
                info.setToNickName(replyToNickName);
                info.setGender(UserSession.getInstance().getUserInfo().getGender());
                info.setPostId(postInfo.getId());
                info.setRoomId(postInfo.getRoomId());
                info.setVoice(voiceUrl);
                info.setVoiceDuration(recordedSeconds);
                // Newest first at index 0. commentOffset is left untouched, so paging continues
                // from where it was.
                commentList.add(0, info);
                commentAdapter.setData(commentList);
                // 如果之前有录音，清空..
                voiceUrl = null;
                recordedSeconds = 0;
                voiceState = VOICE_STATE_IDLE;
                updateVoiceUi(voiceState);

                commentInput.setText("");
                commentInput.setHint("");
                replyToCommentId = 0;
                replyToNickName = "";
                replyToUserId = "0";
                hideSendPanel();

                // When no more pages remain (offset at or below 0), the footer shows its end text.
                // This also replaces the empty-list text once the first comment appears.
                if (commentOffset <= 0) {
                    footerView.setStateWithText(TaskState.COMPLETE, "没有更多内容");
                }

                // The server's count, not a local increment, is written to the post and rebound
                // into the header.
                final int totalCount = result.getSendPostCommentInfo().getTotalCount();
                postInfo.setCommentCount(totalCount);
                bindPost(postInfo);

                // A caller that used startForResult receives the latest total under total_count.
                // Each later send or delete overwrites it.
                setResult(Activity.RESULT_OK, new Intent().putExtra("total_count", totalCount));
            }
        });
    }

    /**
     * 上传语音
     */
    private void uploadVoiceAndSend() {
        // Uploads the file at the recorder's path, retrying failures until MAX_RETRY attempts and
        // then closing the dialog. On success it stores the URL and calls sendComment, which has
        // its own separate attempt budget.
        uploadRetryCount++;
        UploadAPI.uploadVoice(VoiceManager.getInstance().getRecordPath(), new BaseAPI.APIRequestListener<UploadResult>() {
            @Override
            public void onAPIRequestFail(UploadResult result, String errorMessage) {
                if (uploadRetryCount < MAX_RETRY) {
                    uploadVoiceAndSend();
                } else {
                    if (sendingDialog != null) {
                        sendingDialog.dismiss();
                    }
                    ToastUtils.show("语音上传失败，请再试一次");
                }
            }

            @Override
            public void onAPIRequestSuccess(UploadResult result) {
                // The URL must be set before sendComment runs, because sendComment reads voiceUrl
                // both for the request and for the local comment.
                voiceUrl = result.getUploadInfo().getUrl();
                sendComment();
            }
        });
    }

    /**
     * Fills the header row from the post and rebinds its voice click. It runs on open and after
     * each count change, so the shown comment count follows the server.
     */
    private void bindPost(final PostInfo postInfo) {
        PostViewHolder.bind(this, headerHolder, postInfo, -1);


        // 语音
        headerHolder.voicePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's voice play animates the icon once the player is prepared and
                // restores the static icon on completion. It leaves playingCommentId alone, so
                // comment rows are unaffected.
                VoiceManager.getInstance().playUrl(postInfo.getVoice(), new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.icon_voice_play);
                        headerHolder.voiceIcon.setImageDrawable(drawable);
                        drawable.start();
                    }
                }, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        headerHolder.voiceIcon.setImageResource(R.drawable.icon_voice);
                    }
                });
            }
        });


    }

    /**
     * Sets the voice panel's button image, wave visibility and animation, duration, reset button
     * and tip text for the given state, then recomputes whether send is enabled. The recording and
     * playing states each load fresh animation drawables and start them, so each entry restarts
     * the animation.
     */
    private void updateVoiceUi(int voiceState) {
        switch (voiceState) {
            case VOICE_STATE_IDLE:
                voicePlayButton.setImageResource(R.drawable.icon_post_voice_no_record);
                voiceLeftWave.setVisibility(View.VISIBLE);
                voiceRightWave.setVisibility(View.VISIBLE);
                voiceLeftWave.setImageResource(R.drawable.icon_voice_left_0);
                voiceRightWave.setImageResource(R.drawable.icon_voice_right_0);
                voiceDurationText.setVisibility(View.GONE);
                voiceResetButton.setVisibility(View.GONE);
                voiceTipText.setText("长按开始录音,最长20秒");
                break;
            case VOICE_STATE_RECORDING:
                voicePlayButton.setImageResource(R.drawable.icon_post_voice_recording);
                voiceLeftWave.setVisibility(View.VISIBLE);
                voiceRightWave.setVisibility(View.VISIBLE);
                AnimationDrawable leftDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.icon_voice_left);
                AnimationDrawable rightDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.icon_voice_right);
                voiceLeftWave.setImageDrawable(leftDrawable);
                voiceRightWave.setImageDrawable(rightDrawable);
                leftDrawable.start();
                rightDrawable.start();
                voiceDurationText.setVisibility(View.VISIBLE);
                voiceResetButton.setVisibility(View.GONE);
                // The duration display resets to 0 on entering recording; the tick then overwrites
                // it each second.
                voiceDurationText.setText("0''");
                voiceTipText.setText("录音中...");
                break;
            case VOICE_STATE_RECORDED:
                voicePlayButton.setImageResource(R.drawable.icon_post_voice_play);
                voiceDurationText.setVisibility(View.VISIBLE);
                voiceLeftWave.setVisibility(View.GONE);
                voiceRightWave.setVisibility(View.GONE);
                voiceResetButton.setVisibility(View.VISIBLE);
                voiceTipText.setText("点击播放");
                break;
            case VOICE_STATE_PLAYING:
                voicePlayButton.setImageResource(R.drawable.icon_post_voice_pause);
                voiceDurationText.setVisibility(View.VISIBLE);
                voiceLeftWave.setVisibility(View.VISIBLE);
                voiceRightWave.setVisibility(View.VISIBLE);
                AnimationDrawable leftDrawable1 = (AnimationDrawable) getResources().getDrawable(R.drawable.icon_voice_left);
                AnimationDrawable rightDrawable1 = (AnimationDrawable) getResources().getDrawable(R.drawable.icon_voice_right);
                voiceLeftWave.setImageDrawable(leftDrawable1);
                voiceRightWave.setImageDrawable(rightDrawable1);
                leftDrawable1.start();
                rightDrawable1.start();
                voiceResetButton.setVisibility(View.GONE);
                voiceTipText.setText("点击暂停");
                break;
        }
        // This reads the field this.voiceState rather than the parameter. Every caller passes the
        // field, so both agree.
        sendButton.setEnabled(commentInput.getText().length() > 0 || this.voiceState != VOICE_STATE_IDLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Serializable serializable = intent.getSerializableExtra("post_info");
            postInfo = (PostInfo) serializable;
        }
        if (postInfo != null) {
            setTitle(postInfo.getUserNickName());
            bindPost(postInfo);
            // Offset 0 both requests the first page and makes the success handler clear the old
            // list.
            commentOffset = 0;
            loadComments(commentOffset);
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so ticks
     * run on the UI thread. Each tick shows the elapsed whole seconds and schedules the next. At
     * 20 seconds it stops the recorder itself and reaches the same recorded state a release would.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECORD_TICK:
                    recordedSeconds = (int) (SystemClock.uptimeMillis() - recordStartTime) / 1000;
                    voiceDurationText.setText(recordedSeconds + "''");
                    // Ticks fall about once a second from the start, so the tick near 20 s reads
                    // 20 and ends the recording; every earlier tick schedules another.
                    if (recordedSeconds < 20) {
                        uiHandler.sendEmptyMessageDelayed(MSG_RECORD_TICK, TICK_INTERVAL_MS);
                    } else {
                        VoiceManager.getInstance().stopRecording();
                        uiHandler.removeMessages(MSG_RECORD_TICK);
                        ToastUtils.show("录音已经20秒了，不能再录了");
                        voiceState = VOICE_STATE_RECORDED;
                        updateVoiceUi(voiceState);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks and a pending start are dropped so the handler does not update views or
        // start or stop recording after the activity is gone.
        uiHandler.removeCallbacksAndMessages(null);
        // Only an active recording is stopped, while playback is stopped whatever the state.
        if (voiceState == VOICE_STATE_RECORDING) {
            VoiceManager.getInstance().stopRecording();
        }
        VoiceManager.getInstance().stopPlaying();
    }

    /**
     * Requests one page of comments after sinceId, shows progress in the footer, and ends the
     * pull-to-refresh on both outcomes. Whether to clear the list is decided from commentOffset,
     * not sinceId, so callers set commentOffset to 0 before asking for the first page.
     */
    private void loadComments(int sinceId) {
        if (footerView != null) {
            footerView.setState(TaskState.STARTED);
        }
        PostAPI.requestCommentList(postInfo.getId(), sinceId, new BaseAPI.APIRequestListener<PostCommentResult>() {
            @Override
            public void onAPIRequestFail(PostCommentResult result, String errorMessage) {
                if (footerView != null) {
                    footerView.setState(TaskState.FAILED);
                }
                if (commentListView != null) {
                    commentListView.finishUpdate();
                }
            }

            @Override
            public void onAPIRequestSuccess(PostCommentResult result) {
                // Clearing happens only on success, so a failed refresh keeps the old comments on
                // screen.
                if (commentOffset == 0) {
                    commentList.clear();
                    if (commentAdapter != null) {
                        commentAdapter.setData(commentList);
                    }
                }
                // This becomes the offset for the next request; a value at or below 0 means there
                // are no further pages.
                commentOffset = result.getExtra().getOffsetId();

                List<PostCommentInfo> infos = result.getInfos();
                // A page with items appends them. An empty or null page marks the footer complete
                // without touching the list.
                if (infos != null && infos.size() > 0) {
                    if (footerView != null) {
                        footerView.setState(TaskState.SUCCESSFUL);
                    }
                    commentList.addAll(infos);
                    if (commentAdapter != null) {
                        commentAdapter.setData(commentList);
                    }
                } else {
                    if (footerView != null) {
                        footerView.setState(TaskState.COMPLETE);
                    }
                }
                if (commentListView != null) {
                    commentListView.finishUpdate();
                }
                // This is checked after the page is applied. For example, a page of 10 with a
                // returned offset of 0 shows its items and still marks the footer complete.
                if (commentOffset <= 0 && footerView != null) {
                    footerView.setState(TaskState.COMPLETE);
                }
                // An empty list puts an empty-state text on the footer. This check runs last, so
                // it wins over the states set above.
                if (commentList.isEmpty()) {
                    footerView.setStateWithText(TaskState.COMPLETE, "还没有评论哦，赶紧来抢沙发吧~");
                }
            }
        });
    }

    /**
     * Opens the detail page without expecting a result. The post travels as a Serializable extra
     * under post_info, the key onNewIntent reads.
     */
    public static void start(final Context context, final PostInfo postInfo) {
        Intent i = new Intent(context, PostDetailActivity.class);
        i.putExtra("post_info", (Serializable) postInfo);
        context.startActivity(i);
    }

    /**
     * Same as start, but the caller gets RESULT_OK with total_count after a send or delete.
     */
    public static void startForResult(final Activity activity, final PostInfo postInfo, final int requestCode) {
        Intent i = new Intent(activity, PostDetailActivity.class);
        i.putExtra("post_info", (Serializable) postInfo);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Pull-to-refresh reloads from the first page; the old list stays on screen until the new page
     * arrives.
     */
    @Override
    public void onRefresh() {
        commentOffset = 0;
        loadComments(commentOffset);
    }

    /**
     * Binds each comment row: avatar, nickname with a gender icon, time, text with an optional
     * reply prefix and emoji, a voice clip panel, and an action menu. It is an inner class so its
     * listeners can change the activity's reply target, playing id and list.
     */
    class PostCommentAdapter extends BaseListAdapter<PostCommentInfo> {

        public PostCommentAdapter(Context context) {
            super(context);
        }


        @Override
        protected View createView(LayoutInflater layoutInflater, ViewGroup parent) {
            // A holder is stored as the tag on creation, so bindView can reuse the views it found.
            View view = layoutInflater.inflate(R.layout.post_comment_item_layout, null, false);
            view.setTag(new CommentViewHolder(view));
            return view;
        }

        @Override
        protected void bindView(View convertView, final PostCommentInfo comment, final int position, ViewGroup parent) {
            CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
            ImageLoader.display(holder.avatar, comment.getAvatar(), DensityUtils.dpToPx(48), DensityUtils.dpToPx(48), R.drawable.icon_profile_pic_default);
            holder.nickname.setText(comment.getNickName());
            // Gender 1 gets the male icon; every other value, 0 included, gets the female one.
            holder.nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, comment.getGender() == 1 ? R.drawable.icon_comment_male : R.drawable.icon_comment_female, 0);
            holder.time.setText(formatTime(comment.getAddTime()));

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoActivity.openUserInfo(PostDetailActivity.this, comment.getUserId());
                }
            });

            String content = comment.getContent();
            // Empty text hides the content view, as for a voice-only comment.
            if (TextUtils.isEmpty(content)) {
                holder.content.setVisibility(View.GONE);
            } else {
                holder.content.setVisibility(View.VISIBLE);
                SpannableString spannableString = new SpannableString(content);
                // The reply prefix is added only when all three reply fields are set, and the
                // nickname span makes the target's name tappable. For example, nickname "abc" and
                // text "hi" give "回复 abc:hi", with the span on indices 3 to 6.
                if (comment.getToCommentId() > 0 && comment.getToUserId() > 0 && !TextUtils.isEmpty(comment.getToNickName())) {
                    String replyContent = "回复 " + comment.getToNickName() + ":" + content;
                    spannableString = new SpannableString(replyContent);
                    final int start = replyContent.indexOf(comment.getToNickName());
                    final int end = start + comment.getToNickName().length();
                    NicknameSpan nicknameSpan = new NicknameSpan(String.valueOf(comment.getToUserId()), comment.getToNickName(), new NicknameSpan.NicknameClickListener() {
                        @Override
                        public void onNicknameClick(String userId, String nickname) {
                            UserInfoActivity.openUserInfo(PostDetailActivity.this, userId);
                        }
                    });
                    nicknameSpan.setColor(0xff3eace1);
                    spannableString.setSpan(nicknameSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Emoji codes are turned into images over the span-carrying text. The fixed link
                // movement method lets the nickname span receive taps.
                holder.content.setText(EmoticonManager.getInstance().toSpannable(PostDetailActivity.this, spannableString));
                holder.content.setMovementMethod(TextViewFixTouchConsume.FixedLinkMovementMethod.getInstance());
            }

            if (TextUtils.isEmpty(comment.getVoice())) {
                holder.voicePanel.setVisibility(View.GONE);
            } else {
                holder.voicePanel.setVisibility(View.VISIBLE);
                // Only the row whose id matches playingCommentId animates. Every other row gets
                // the static icon, so recycled views drop stale animations.
                if (playingCommentId == comment.getId()) {
                    AnimationDrawable drawable = (AnimationDrawable) PostDetailActivity.this.getResources().getDrawable(R.drawable.icon_voice_play);
                    holder.voiceIcon.setImageDrawable(drawable);
                    drawable.start();
                } else {
                    holder.voiceIcon.setImageResource(R.drawable.icon_voice);
                }


                holder.voiceText.setText(comment.getVoiceDuration() + "''");
            }
            // The listener is set even when the panel is hidden. Playback sets playingCommentId
            // once prepared and clears it on completion, each time redrawing all rows.
            holder.voicePanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VoiceManager.getInstance().playUrl(comment.getVoice(), new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            playingCommentId = comment.getId();
                            PostCommentAdapter.this.notifyDataSetChanged();
                        }
                    }, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            playingCommentId = -1;
                            PostCommentAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            });

            holder.expend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on each tap, with callbacks bound to this row's
                    // comment and position.
                    commentActionDialog = new CommentActionDialog(PostDetailActivity.this, new CommentActionDialog.CommentActionListener() {
                        @Override
                        public void onReply() {
                            replyToCommentId = comment.getId();
                            replyToUserId = comment.getUserId();
                            replyToNickName = comment.getNickName();

                            commentListView.setSelection(position);
                            // Reply only stores the target and focuses the field with a hint. The
                            // next send uses that target and clears it after it succeeds.
                            commentInput.requestFocus();
                            commentInput.setHint("回复 " + replyToNickName);
                        }

                        @Override
                        public void onDelete() {
                            PostAPI.deleteComment(comment.getId(), new BaseAPI.APIRequestListener<DeletePostCommentResult>() {
                                @Override
                                public void onAPIRequestFail(DeletePostCommentResult result, String errorMessage) {
                                    ToastUtils.show(result.getMessage());
                                }

                                @Override
                                public void onAPIRequestSuccess(DeletePostCommentResult result) {
                                    ToastUtils.show("评论已删除");
                                    // Removes this comment object locally instead of reloading.
                                    // The server's new total is then shown in the header and
                                    // returned as the result.
                                    commentList.remove(comment);
                                    commentAdapter.setData(commentList);

                                    final int totalCount = result.getDeletePostCommentInfo().getTotalCount();
                                    postInfo.setCommentCount(totalCount);
                                    bindPost(postInfo);

                                    setResult(Activity.RESULT_OK, new Intent().putExtra("total_count", totalCount));
                                }
                            });
                        }

                        @Override
                        public void onReport() {
                            // Report only shows a toast; no request is made.
                            ToastUtils.show("举报成功");
                        }
                    });
                    // 评论
                    if (UserSession.getInstance().isCurrentUser(comment.getUserId())) { // 当前用户是自己
                        commentActionDialog.setActionsVisible(false, true, false);
                    } else if (UserSession.getInstance().isCurrentUser(postInfo.getUserId())) { // 当前用户是帖子作者
                        commentActionDialog.setActionsVisible(true, true, true);
                    } else {
                        commentActionDialog.setActionsVisible(true, false, true);
                    }

                    commentActionDialog.show();
                }
            });
        }

    }


    /**
     * Converts seconds since the epoch to "MM-dd HH:mm" in the device's default time zone and
     * locale, building a new formatter on each call.
     */
    private static String formatTime(long time) {
        long timeMillis = TimeUnit.SECONDS.toMillis(time);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(timeMillis);
    }


}
