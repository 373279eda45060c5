/*
 * Collects a phone number to request a custom MV for the KTV whose id arrives in the "ktv_id"
 * intent extra, with a preview video shown on the same screen. Submit in the action bar is enabled
 * by any text in the phone field. Tapping submit validates the number with AccountValidator, calls
 * OrderAPI.customiseMV and closes the screen on success. The preview URL is fetched from
 * StartupAPI only when play is tapped before a video is ready. The videoPrepared flag, set by the
 * player's prepared callback and cleared on completion, error or pause, decides whether taps start
 * the video, toggle the overlay or fetch again.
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
 * 定制mv界面
 */
public class CustomiseMVActivity extends StickActionBarActivity {
    private EditText phoneEdit;
    private ImageView videoPlayButton;
    private VideoView previewVideo;
    private View videoPanel;
    /**
     * Changed only by the player callbacks and onPause. While false, panel taps are ignored and a
     * play tap goes through StartupAPI.
     */
    private boolean videoPrepared;// 视频是否可以播放

    /**
     * Taken from the intent extra in onNewIntent; null when the extra is missing, and passed as is
     * to customiseMV.
     */
    private String ktvId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("定制MV");
        setRightButtonVisible(true);
        showLeftButton(false);
        setRightButtonText("提交");
        // Disabled until the phone watcher sees text.
        getRightButton().setEnabled(false);
        setContentView(R.layout.customise_mv_layout);

        videoPanel = findViewById(R.id.video_panel);
        // Shows or hides the play button only when a video is prepared, so the button cannot be
        // hidden before anything has loaded.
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
        // Caps input at 11 characters; format checking waits for submit.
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
                // Enabled by any non-empty text, e.g. "13"; emptying the field disables it again.
                getRightButton().setEnabled(s.length() > 0);
            }
        });

        videoPlayButton = (ImageView) findViewById(R.id.video_play);
        videoPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If playing, it pauses and switches to the play icon. If prepared, it starts and
                // hides the button. Otherwise it begins loading.
                if (previewVideo.isPlaying()) {
                    previewVideo.pause();
                    videoPlayButton.setImageResource(R.drawable.icon_video_play);
                } else if (videoPrepared) {
                    previewVideo.start();
                    videoPlayButton.setImageResource(R.drawable.icon_video_pause);
                    videoPlayButton.setVisibility(View.GONE);
                } else {
                    // The button is hidden during the request, and with videoPrepared false panel
                    // taps cannot show it. Only the callbacks below make it visible again.
                    videoPlayButton.setImageResource(R.drawable.icon_video_pause);
                    videoPlayButton.setVisibility(View.GONE);

                    StartupAPI.startup(new StartupAPI.RequestCallback() {
                        @Override
                        public void onRequestFinished(Object result) {
                            // A null result goes to the else branch below, which restores the play
                            // button.
                            playPreview((StartupResult.StartupInfo) result);
                        }

                        public void playPreview(StartupResult.StartupInfo startupInfo) {
                            if (startupInfo != null) {
                                previewVideo.setVideoQuality(0);
                                previewVideo.setVideoURI(Uri.parse(startupInfo.getMVUrl()));

                                previewVideo.requestFocus();

                                // Listeners are registered after the URI is set. Preparing only
                                // marks the video ready; playback starts on a later button tap,
                                // after a panel tap reveals the button.
                                previewVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        mediaPlayer.setPlaybackSpeed(1.0f);
                                        // Fits the video to the screen width and the video_height
                                        // dimension; the remaining two arguments are passed as
                                        // written.
                                        previewVideo.setVideoLayout(DensityUtils.getScreenWidth(),
                                                (int) getResources().getDimension(R.dimen.video_height),
                                                4, 0.0f);
                                        videoPrepared = true;
                                    }
                                });

                                previewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        // Restores the play icon so the user can watch again.
                                        videoPlayButton.setVisibility(View.VISIBLE);
                                        videoPlayButton.setImageResource(R.drawable.icon_video_play);
                                        videoPrepared = false;
                                        // With the flag cleared and playback stopped, the next tap
                                        // loads the URL from StartupAPI again.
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
                                        // Resets the UI as on completion and reports the error to
                                        // the player as handled.
                                        return true;
                                    }
                                });
                            } else {
                                // A null startup record leaves nothing to play, so the button
                                // returns in its play state.
                                videoPlayButton.setVisibility(View.VISIBLE);
                                videoPlayButton.setImageResource(R.drawable.icon_video_play);
                            }
                        }
                    });
                }
            }
        });

        // Reads the KTV id from the launching intent through the same method used for later
        // intents.
        onNewIntent(getIntent());

        // The empty callback means nothing in this screen waits for initialisation to complete.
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
        // Stops the submit when validation fails; the two null arguments are passed unchanged.
        if (!AccountValidator.validatePhone(this, phone, null, null)) {
            return;
        }

        // Only ktvId and phone come from this screen; the remaining arguments are fixed values.
        OrderAPI.customiseMV(ktvId, "", 1, "",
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
                ToastUtils.show("申请成功");
                finish();
            }

            public void onApplyFail(BaseData result, String message) {
                // Prefers the server's message when a result object exists, otherwise shows a
                // generic failure; the screen stays open.
                if (result != null) {
                    ToastUtils.show(result.getMessage());
                } else {
                    ToastUtils.show("申请失败，请重新再试");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Replaced on every intent; an intent without the extra sets it to null.
            ktvId = intent.getStringExtra("ktv_id");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the VideoView to resume when the screen returns to the foreground.
        previewVideo.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        previewVideo.pause();
        // Leaving the screen stops playback and resets the button to play, so the next play tap
        // starts a fresh fetch.
        previewVideo.stopPlayback();
        videoPrepared = false;
        videoPlayButton.setVisibility(View.VISIBLE);
        videoPlayButton.setImageResource(R.drawable.icon_video_play);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
