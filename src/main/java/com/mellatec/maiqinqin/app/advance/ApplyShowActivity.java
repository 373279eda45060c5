/*
 * Lets the user enter a phone number and submit a performance request for the KTV id carried in
 * the launching intent, with a preview video above the form. The action-bar submit button stays
 * disabled until the phone field has text. On tap, AccountValidator checks the number and
 * OrderAPI.applyShow sends it; success closes the screen. The preview loads lazily: the first play
 * tap asks StartupAPI for a record, loads its MV URL into the Vitamio VideoView, and the
 * videoPrepared flag then decides how later taps on the button and the panel behave.
 */
package com.mellatec.maiqinqin.app.advance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.VitamioHelper;
import com.mellatec.maiqinqin.app.user.AccountValidator;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.OrderAPI;
import com.mellatec.maiqinqin.core.api.api.StartupAPI;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.StartupResult;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

/**
 * 申请表演界面
 */
public class ApplyShowActivity extends StickActionBarActivity {
    private EditText phoneEdit;
    private ImageView videoPlayButton;
    private VideoView previewVideo;
    private View videoPanel;
    /**
     * Set true only in the prepared callback and cleared on completion, on error and in onPause.
     * While false, a play-button tap fetches the video again instead of starting it, and taps on
     * the panel do nothing.
     */
    private boolean videoPrepared;// 视频是否可以播放

    /**
     * Read from the "ktv_id" extra in onNewIntent and passed unchanged to applyShow; it is null if
     * the extra is absent.
     */
    private String ktvId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("申请表演");
        showLeftButton(false);
        setRightButtonVisible(true);
        setRightButtonText("提交");
        // Submit starts disabled; the phone field's watcher below enables it once text is entered.
        getRightButton().setEnabled(false);

        setContentView(R.layout.apply_mv_layout);

        videoPanel = findViewById(R.id.video_panel);
        // Toggles the play-button overlay, but only after a video is prepared, so before loading
        // the button stays visible as the way to start.
        videoPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoPrepared) {
                    int visibility = videoPlayButton.getVisibility();
                    videoPlayButton.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
        previewVideo = (VideoView) findViewById(R.id.prev_video);

        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        // Limits input to 11 characters; whether the number is well formed is checked only at
        // submit time.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text enables submit, e.g. a single "1"; clearing the field disables it
                // again.
                getRightButton().setEnabled(s.length() > 0);
            }
        });

        videoPlayButton = (ImageView) findViewById(R.id.video_play);
        videoPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three cases. If the video is playing, it pauses and shows the play icon without
                // changing the button's visibility. If it is prepared but stopped, it starts and
                // hides the button. Otherwise it hides the button and fetches the video URL.
                if (previewVideo.isPlaying()) {
                    previewVideo.pause();
                    videoPlayButton.setImageResource(R.drawable.icon_video_play);
                } else if (videoPrepared) {
                    previewVideo.start();
                    videoPlayButton.setImageResource(R.drawable.icon_video_pause);
                    videoPlayButton.setVisibility(View.GONE);
                } else {
                    // While the button is hidden and videoPrepared is false, panel taps cannot
                    // bring it back. It reappears only through the callbacks below.
                    videoPlayButton.setImageResource(R.drawable.icon_video_pause);
                    videoPlayButton.setVisibility(View.GONE);

                    StartupAPI.startup(new StartupAPI.RequestCallback() {
                        @Override
                        public void onRequestFinished(Object result) {
                            // The result is cast to StartupInfo; a null result takes the else
                            // branch, which restores the play button.
                            playPreview((StartupResult.StartupInfo) result);
                        }

                        public void playPreview(StartupResult.StartupInfo startupInfo) {
                            if (startupInfo != null) {
                                previewVideo.setVideoQuality(0);
                                previewVideo.setVideoURI(Uri.parse(startupInfo.getMVUrl()));

                                previewVideo.requestFocus();

                                // The prepared callback does not start playback. It only marks the
                                // video ready, after which a panel tap reveals the button and a
                                // button tap starts it.
                                previewVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        mediaPlayer.setPlaybackSpeed(1.0f);
                                        // Sizes the video to the screen width and the video_height
                                        // dimension; the last two arguments are passed as written.
                                        previewVideo.setVideoLayout(DensityUtils.getScreenWidth(),
                                                (int) getResources().getDimension(R.dimen.video_height),
                                                4, 0.0f);

                                        videoPrepared = true;
                                    }
                                });

                                previewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        // Puts the play icon back so the user can replay the
                                        // video.
                                        videoPlayButton.setVisibility(View.VISIBLE);
                                        videoPlayButton.setImageResource(R.drawable.icon_video_play);

                                        videoPrepared = false;

                                        // Because videoPrepared is now false, the next button tap
                                        // goes through StartupAPI again rather than calling start.
                                        previewVideo.stopPlayback();
                                    }
                                });

                                previewVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                                        videoPlayButton.setVisibility(View.VISIBLE);
                                        videoPlayButton.setImageResource(R.drawable.icon_video_play);

                                        videoPrepared = false;

                                        previewVideo.stopPlayback();
                                        // Resets the UI the same way as completion and reports the
                                        // error to the player as handled.
                                        return true;
                                    }
                                });
                            } else {
                                videoPlayButton.setVisibility(View.VISIBLE);
                                videoPlayButton.setImageResource(R.drawable.icon_video_play);
                            }
                        }
                    });
                }
            }
        });

        // Reads ktv_id from the launching intent through the same path used for later intents.
        onNewIntent(getIntent());

        // The init callback is empty, so nothing here waits for Vitamio to finish initialising.
        VitamioHelper.initVitamio(this, new VitamioHelper.InitCallback() {
            @Override
            public void onInitialized() {

            }
        });
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        String phone = phoneEdit.getText().toString().trim();
        // A false result ends the submit here; the two null arguments are passed as written.
        if (!AccountValidator.validatePhone(this, phone, null, null)) {
            return;
        }

        // Only ktvId and phone carry data; the other three string arguments are empty.
        OrderAPI.applyShow(ktvId, "", "",
                "", phone, new BaseAPI.APIRequestListener() {
            @Override
            public void onAPIRequestSuccess(Object result) {
                onApplySuccess((BaseData) result);
            }

            @Override
            public void onAPIRequestFail(Object result, String message) {
                onApplyFail((BaseData) result, message);
            }

            public void onApplySuccess(BaseData result) {
                ToastUtils.show("申请表演成功");
                finish();
            }

            public void onApplyFail(BaseData result, String message) {
                // The result and message are not shown; the screen stays open so the user can
                // submit again.
                ToastUtils.show("申请失败，请重试");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        previewVideo.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        previewVideo.pause();
        // Leaving the screen always stops the preview and resets the overlay, so after returning
        // the user must tap play, which fetches the video again.
        previewVideo.stopPlayback();
        videoPrepared = false;
        videoPlayButton.setVisibility(View.VISIBLE);
        videoPlayButton.setImageResource(R.drawable.icon_video_play);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Each arriving intent overwrites ktvId, and one without the extra sets it to null.
            ktvId = intent.getStringExtra("ktv_id");
        }
    }
}
