/*
 * Stand-in for the Vitamio player library (io.vov.vitamio), which no registry serves.
 * VideoView: Vitamio's video view as the app uses it, handing on to android.widget.VideoView. Its
 * listeners receive an io.vov.vitamio.MediaPlayer wrapping the Android player; setVideoLayout sizes the
 * view in an area (3 = zoom: cover the area, cropping; 4 = fit parent: fit inside it, keeping the video's
 * shape; others: stretch to it).
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

    private static final int VIDEO_LAYOUT_ZOOM = 3;
    private static final int VIDEO_LAYOUT_FIT_PARENT = 4;

    private Uri mUri;
    private android.media.MediaPlayer mAndroidPlayer;
    private MediaPlayer mPlayer;
    private int mBufferPercentage;
    private int mVideoQuality;

    private int mLayoutAreaWidth;
    private int mLayoutAreaHeight;
    private int mVideoLayout;
    private float mAspectRatio;

    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                wrap(mp);
                mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(android.media.MediaPlayer player, int percent) {
                        mBufferPercentage = percent;
                        if (mOnBufferingUpdateListener != null) {
                            mOnBufferingUpdateListener.onBufferingUpdate(wrap(player), percent);
                        }
                    }
                });
                requestLayout();
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mPlayer);
                }
            }
        });
        super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(wrap(mp));
                }
            }
        });
        super.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                return mOnInfoListener != null && mOnInfoListener.onInfo(wrap(mp), what, extra);
            }
        });
        super.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return mOnErrorListener != null && mOnErrorListener.onError(wrap(mp), what, extra);
            }
        });
    }

    /** The Vitamio player for the Android player mp (one per Android player). */
    private MediaPlayer wrap(android.media.MediaPlayer mp) {
        if (mPlayer == null || mAndroidPlayer != mp) {
            mAndroidPlayer = mp;
            mPlayer = new MediaPlayer(getContext(), mp, mUri);
        }
        return mPlayer;
    }

    @Override
    public void setVideoURI(Uri uri) {
        mUri = uri;
        mAndroidPlayer = null;
        mPlayer = null;
        mBufferPercentage = 0;
        super.setVideoURI(uri);
    }

    /** Decoding quality (Vitamio: 0 low .. 16 high); Android's decoder has a single quality, so it is only kept. */
    public void setVideoQuality(int quality) {
        mVideoQuality = quality;
    }

    /**
     * Sizes the view for an area of areaWidth x areaHeight pixels: layout 3 covers the area (cropping),
     * 4 fits inside it keeping the video's shape, others stretch to it. aspectRatio > 0 is the video's
     * width / height; 0 takes it from the video once known.
     */
    public void setVideoLayout(int areaWidth, int areaHeight, int layout, float aspectRatio) {
        mLayoutAreaWidth = areaWidth;
        mLayoutAreaHeight = areaHeight;
        mVideoLayout = layout;
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mLayoutAreaWidth <= 0 || mLayoutAreaHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = mLayoutAreaWidth;
        int height = mLayoutAreaHeight;
        float videoRatio = mAspectRatio;
        if (videoRatio <= 0 && mAndroidPlayer != null) {
            try {
                int videoWidth = mAndroidPlayer.getVideoWidth();
                int videoHeight = mAndroidPlayer.getVideoHeight();
                if (videoWidth > 0 && videoHeight > 0) {
                    videoRatio = (float) videoWidth / videoHeight;
                }
            } catch (IllegalStateException e) {
                // Released player: no video size.
            }
        }
        if (videoRatio > 0) {
            float areaRatio = (float) width / height;
            if (mVideoLayout == VIDEO_LAYOUT_ZOOM) {
                if (videoRatio > areaRatio) {
                    width = (int) (height * videoRatio);
                } else {
                    height = (int) (width / videoRatio);
                }
            } else if (mVideoLayout == VIDEO_LAYOUT_FIT_PARENT) {
                if (videoRatio > areaRatio) {
                    height = (int) (width / videoRatio);
                } else {
                    width = (int) (height * videoRatio);
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }
}
