/*
 * Base for chat entries, holding the text given at construction and a settable timestamp;
 * describe() returns that text unless a subclass overrides it.
 */
package com.mellatec.maiqinqin.app.chat;

public abstract class ChatMessage {
    private long timeStamp;

    private CharSequence text;

    public ChatMessage(CharSequence text) {
        this.text = text;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public CharSequence getText() {
        return text;
    }

    public CharSequence describe() {
        return text;
    }
}
