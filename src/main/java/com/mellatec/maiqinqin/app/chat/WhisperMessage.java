/*
 * Whisper chat entry holding the sender's id and nickname with the text; describe() prefixes the
 * text with that nickname and a fixed phrase, giving "nick 对你说: text".
 */
package com.mellatec.maiqinqin.app.chat;

public class WhisperMessage extends ChatMessage {
    private String senderId;

    private String senderNickName;

    public WhisperMessage(String senderId, String senderNickName, CharSequence text) {
        super(text);
        this.senderId = senderId;
        this.senderNickName = senderNickName;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderNickName() {
        return senderNickName;
    }

    @Override
    public CharSequence describe() {
        StringBuilder builder = new StringBuilder();
        builder.append(senderNickName);
        builder.append(" 对你说: ");
        builder.append(getText());
        return builder;
    }
}
