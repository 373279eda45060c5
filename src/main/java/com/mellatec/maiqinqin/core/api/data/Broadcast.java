package com.mellatec.maiqinqin.core.api.data;

import android.os.SystemClock;

/**
 * A message that carries an end time. The end time is computed once, when the object is built or
 * when setDuration is called.
 */
public class Broadcast {
    private String mContent;
    private long mEndTime;

    /**
     * duration is in seconds. For example, 5 sets the end time 5000 ms past the current
     * SystemClock.elapsedRealtime reading. A negative value ends the message at once.
     */
    public Broadcast(String content, long duration) {
        mContent = content;
        mEndTime = duration >= 0
                ? SystemClock.elapsedRealtime() + duration * 1000
                : SystemClock.elapsedRealtime();
    }

    public String getContent() {
        return mContent;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setContent(String content) {
        mContent = content;
    }

    /**
     * Recomputes the end time from the current clock reading, using the same rule as the
     * constructor.
     */
    public void setDuration(int duration) {
        mEndTime = duration >= 0
                ? SystemClock.elapsedRealtime() + duration * 1000
                : SystemClock.elapsedRealtime();
    }
}
