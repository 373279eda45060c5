/*
 * Singleton that records voice to a single AMR file and plays AMR audio from a local file or a
 * URL, keeping downloaded clips in the audio cache folder. It holds at most one MediaPlayer and
 * one MediaRecorder. Starting playback releases both, and starting a recording first stops any
 * earlier one. playUrl uses a cached copy named from the URL when one exists; otherwise it
 * downloads the clip on a background task and plays it afterwards.
 */
package app.common;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaRecorder;

import com.mellatec.maiqinqin.MaiqinqinApplication;
import com.mellatec.maiqinqin.lib.utils.FileUtils;
import com.mellatec.maiqinqin.lib.utils.ImageSourceChecker;
import com.mellatec.maiqinqin.lib.utils.UrlUtils;

import task.BackgroundTask;

import java.io.File;
import java.io.IOException;

/**
 * 语音录制和播放管理类
 */
public class VoiceManager {

    private File audioDir; // 本地根目录
    private MediaRecorder recorder; // 录音类
    private MediaPlayer player;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile VoiceManager instance;

    public static VoiceManager getInstance() {
        if (VoiceManager.instance == null) {
            synchronized (VoiceManager.class) {
                if (VoiceManager.instance == null) {
                    VoiceManager.instance = new VoiceManager();
                }
            }
        }
        return VoiceManager.instance;
    }

    /**
     * 初始化语音录制和播放管理类
     */
    private VoiceManager() {
        // This runs on the first getInstance call, using the application context. A null directory
        // falls back to new File(""), whose absolute path is the process working directory, so
        // later paths resolve there.
        this.audioDir = FileUtils.createDirectory(StoragePaths.getAudioPath(MaiqinqinApplication.getInstance()));
        if (audioDir == null) {
            audioDir = new File("");
        }
        // 设置媒体不扫描
        FileUtils.createFile(audioDir.getAbsolutePath() + File.separator + ".nomedia");
    }

    /**
     * 获取amr文件的本地缓存路径
     * 
     * @param url amr文件路径，用于获取文件名
     * @return 路径有可能不存在
     */
    public String getAmrPath(String url) {
        // For a URL whose parsed file name is abc, the path is the audio folder plus /abc.amr. Two
        // URLs with the same parsed name share one file.
        return audioDir.getAbsolutePath() + File.separator + UrlUtils.FileNameParser.getFileName(url) + ".amr";
    }

    /**
     * 播放URL指定的音频（可能先下载）
     * 
     * @param url 音频URL
     * @param onPreparedListener 音频准备完毕回调
     * @param onCompletionListener 音频播放完毕回调
     */
    public void playUrl(final String url, final OnPreparedListener onPreparedListener,
            final OnCompletionListener onCompletionListener) {
        // 1、检查本地缓存，有的话，直接使用缓存数据
        final File file = new File(getAmrPath(url));
        // A zero-length file counts as missing. It is deleted before downloading, so an empty
        // earlier file is not played.
        if (file.exists() && file.length() > 0) {
            playFile(file, onPreparedListener, onCompletionListener);
        } else {
            file.delete();
            // 2、在线后台加载，异步加载并缓存，播放
            BackgroundTask.execute(new BackgroundTask.BackgroundTaskCallback(url) {
                @Override
                protected Object doInBackground(Object param) {
                    return download((String) param);
                }

                protected String download(String url) {
                    // The download result is not checked; the same path is returned either way.
                    ImageSourceChecker.download(url, file.getAbsolutePath());
                    return file.getAbsolutePath();
                }

                @Override
                protected void onPostExecute(Object result) {
                    onDownloaded((String) result);
                }

                protected void onDownloaded(String filePath) {
                    // This plays the File captured above; the filePath argument is not used.
                    playFile(file, onPreparedListener, onCompletionListener);
                }
            });
        }
    }

    /**
     * 播放本地amr文件
     * 
     * @param file amr文件
     * @param onPreparedListener 音频准备完毕回调
     * @param onCompletionListener 音频播放完毕回调
     */
    public void playFile(File file, OnPreparedListener onPreparedListener, OnCompletionListener onCompletionListener) {
        // 停止之前的播放
        release();

        // The release() above stops any running recording as well as playback, so playing audio
        // ends a recording in progress.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC); // 设置播放器使用的音频播放类型，采用媒体音频类型
        try {
            player.setDataSource(file.getAbsolutePath());
            // prepare() is synchronous, so playback starts as soon as it returns on this thread.
            player.prepare();
            player.start();
            player.setOnPreparedListener(onPreparedListener);
            player.setOnCompletionListener(onCompletionListener);
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException the half-set-up player is released and cleared, so isPlaying and
            // stopPlaying see no player.
            player.release();
            player = null;
        }
    }

    /**
     * 判断当前是否播放
     * 
     * @return false-不在播放，true-正在播放
     */
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * 停止播放
     */
    public void stopPlaying() {
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
    }

    /**
     * 获取录音文件保存路径
     */
    public String getRecordPath() {
        // The name is fixed, so each recording overwrites the previous one and the file must be
        // used before the next recording starts.
        return audioDir.getAbsolutePath() + File.separator + "record.amr";
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        // An earlier recorder is stopped first, so two recorders never write to the same file.
        stopRecording();
        File file = new File(getRecordPath());
        file.delete();

        // 使用MediaRecoder类录音的属性基本设置：
        // 设置录音的声音来源
        recorder = new MediaRecorder();
        // MediaRecorder requires this order: audio source, then output format, then encoder and
        // output file, then prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置录音保存的文件格式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        // 设置声音编码的格式
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // 设置所录制的声音的通道个数
        recorder.setAudioChannels(1);
        // 存放录音文件地址
        recorder.setOutputFile(file.getAbsolutePath());
        // 准备、开始
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            // On a prepare failure the recorder is cleared and start is skipped, so a later
            // stopRecording does nothing.
            return;
        }
        recorder.start();
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        if (recorder != null) {
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // 如果在播放，停止播放
        stopPlaying();
        // 如果正在录音，停止录音
        stopRecording();
    }
}
