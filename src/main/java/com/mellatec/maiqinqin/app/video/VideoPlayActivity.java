/*
 * Plays one video full screen. The address comes from the launching intent's "url" extra, and
 * loading waits until Vitamio reports that it has initialized; the player then closes itself when
 * playback completes or fails. Once the video is prepared, a handler message repeats every second
 * and moves the progress bar and position label in whole seconds until onDestroy removes it.
 * Tapping the panel shows or hides the top and bottom banners, which are hidden one second after
 * creation, and the play button toggles between pause and start.
 */
package com.mellatec.maiqinqin.app.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.VitamioHelper;
import com.mellatec.maiqinqin.lib.utils.DateFormatUtils;
import com.mellatec.maiqinqin.lib.utils.DensityUtils;
import com.mellatec.maiqinqin.lib.utils.LogUtils;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

public class VideoPlayActivity extends FragmentActivity {
    private static final String TAG = "VideoPlayActivity";

    /**
     * What code of the self-rescheduling progress tick handled by progressHandler.
     */
    private static final int MSG_UPDATE_PROGRESS = 1;

    private VideoView videoView;
    private ProgressBar bufferProgress;
    private View controlPanel;
    private View topBanner;
    private View bottomBanner;
    private View backButton;
    private ImageView playButton;
    private ProgressBar seekBar;
    private TextView positionText;
    private TextView durationText;
    /**
     * Set by onNewIntent and turned into an empty string when the extra is absent, so it is never
     * null once onCreate has run.
     */
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, so this and the fullscreen
        // flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_play_layout);
        videoView = (VideoView)findViewById(R.id.play_video);
        controlPanel = findViewById(R.id.video_panel);
        topBanner = findViewById(R.id.video_top_banner);
        bottomBanner = findViewById(R.id.video_bottom_banner);
        backButton = findViewById(R.id.video_back);
        seekBar = (ProgressBar)findViewById(R.id.video_progress);
        positionText = (TextView)findViewById(R.id.video_position);
        durationText = (TextView)findViewById(R.id.video_duration);
        playButton = (ImageView)findViewById(R.id.video_play);
        bufferProgress = (ProgressBar)findViewById(R.id.buffer_progress);
        // Called by hand so videoUrl is read from the launching intent before prepareVideo uses
        // it. A later intent only replaces videoUrl and does not reload the video, because
        // prepareVideo runs only from the Vitamio callback.
        onNewIntent(getIntent());
        controlPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControls();
            }
        });
        // Hiding through hideControls also sets controlsVisible to false, so the first tap on the
        // panel shows the banners again.
        progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideControls();
            }
        }, 1000);
        bindControls();
        // The VideoView relies on the Vitamio library, so loading starts only in this callback.
        VitamioHelper.initVitamio(this, new VitamioHelper.InitCallback() {
            @Override
            public void onInitialized() {
                prepareVideo();
            }
        });
    }

    private void prepareVideo() {
        // The URI is set from a delayed runnable, and the listeners below are registered
        // synchronously before it runs, so all of them are in place before loading begins.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoView.setVideoQuality(0);
                videoView.setVideoURI(Uri.parse(videoUrl));
                videoView.requestFocus();
                videoView.setVideoLayout(DensityUtils.getScreenWidth(),
                        DensityUtils.getScreenHeight(), 3, 0);
                LogUtils.d(TAG, videoUrl);
            }
        }, 300);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setPlaybackSpeed(1.0f);
                // The VideoView reports milliseconds; dividing by 1000 gives whole seconds, for
                // example 125400 ms becomes 125. The bar's max and the handler's progress values
                // use this same unit.
                int duration = (int)(videoView.getDuration() / 1000);
                int position = (int)(videoView.getCurrentPosition() / 1000);
                seekBar.setMax(duration);
                seekBar.setProgress(position);
                durationText.setText(DateFormatUtils.formatDuration(duration));
                positionText.setText(DateFormatUtils.formatDuration(position));
                // Clearing pending ticks first keeps only one update loop running if onPrepared
                // fires more than once.
                progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
                progressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
                playButton.setImageResource(R.drawable.icon_video_pause);
                bufferProgress.setVisibility(View.GONE);
            }
        });

        videoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // The spinner stays visible until at least 4 percent is buffered: 3 shows it and 4
                // hides it.
                bufferProgress.setVisibility(percent >= 4 ? View.GONE : View.VISIBLE);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                bufferProgress.setVisibility(View.GONE);
                finish();
            }
        });

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what){
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        bufferProgress.setVisibility(View.GONE);
                        break;
                }
                // Returning true marks every info event as handled, including ones this switch
                // ignores.
                return true;
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                bufferProgress.setVisibility(View.GONE);
                ToastUtils.show("视频加载失败");
                finish();
                return true;  // error handled here
            }
        });
    }

    private void bindControls() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button acts on the player's current state and sets the icon for the state it
                // switches to.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setImageResource(R.drawable.icon_video_play);
                } else {
                    videoView.start();
                    playButton.setImageResource(R.drawable.icon_video_pause);
                }
            }
        });
    }

    /**
     * Tracks the banner state for toggleControls; it starts false and only showControls and
     * hideControls change it.
     */
    private boolean controlsVisible = false;

    private void showControls() {
        controlsVisible = true;
        topBanner.setVisibility(View.VISIBLE);
        bottomBanner.setVisibility(View.VISIBLE);
    }

    private void hideControls() {
        controlsVisible = false;
        topBanner.setVisibility(View.GONE);
        bottomBanner.setVisibility(View.GONE);
    }

    private void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            videoUrl = intent.getStringExtra("url");
        }
        // Replaces a missing value with an empty string so Uri.parse never receives null.
        if (videoUrl == null) {
            videoUrl = "";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the handler from touching the views after the activity
        // is destroyed.
        videoView.stopPlayback();
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    /**
     * Created in a field initializer on the UI thread, so messages are handled on the main looper.
     * The loop starts in onPrepared and keeps ticking while playback is paused, until onDestroy
     * removes it.
     */
    private Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    int position = (int)(videoView.getCurrentPosition() / 1000);
                    seekBar.setProgress(position);
                    positionText.setText(DateFormatUtils.formatDuration(position));
                    // The earlier message is removed before the next one is scheduled, so at most
                    // one tick is queued at a time.
                    progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
                    progressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
                    break;
            }
        }
    };
}
