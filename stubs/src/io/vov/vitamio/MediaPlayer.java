/*
 * Stand-in for the Vitamio player library (io.vov.vitamio), which no registry serves.
 * MediaPlayer: Vitamio's player as the app sees it (listeners, info codes, playback speed, current
 * frame), handing on to an android.media.MediaPlayer (the one inside an io.vov.vitamio.widget.VideoView).
 */
package io.vov.vitamio;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.PlaybackParams;
import android.net.Uri;

import java.util.HashMap;

public class MediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
    public static final int MEDIA_INFO_BUFFERING_END = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    private final Context mContext;
    private final android.media.MediaPlayer mPlayer;
    private final Uri mUri;

    /** Wraps player, which plays uri. */
    public MediaPlayer(Context context, android.media.MediaPlayer player, Uri uri) {
        mContext = context;
        mPlayer = player;
        mUri = uri;
    }

    /** Plays at speed (1.0 = normal). Left alone when the speed is already that, as Android then starts a paused player. */
    public void setPlaybackSpeed(float speed) {
        try {
            PlaybackParams params = mPlayer.getPlaybackParams();
            if (params != null && params.getSpeed() != speed) {
                mPlayer.setPlaybackParams(params.setSpeed(speed));
            }
        } catch (RuntimeException e) {
            // The player is in no state to change speed; it keeps its speed.
        }
    }

    /** The frame at the current position, read from the source; null where it cannot be read. */
    public Bitmap getCurrentFrame() {
        if (mUri == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = mUri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                retriever.setDataSource(mUri.toString(), new HashMap<String, String>());
            } else {
                retriever.setDataSource(mContext, mUri);
            }
            long positionUs = mPlayer.getCurrentPosition() * 1000L;
            return retriever.getFrameAtTime(positionUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // Nothing more to free.
            }
        }
    }
}
