/*
 * Chat message for a private line spoken to another user. The text goes to ChatMessage, and
 * describe renders it as a "you say to" phrase built from the stored nickname, followed by
 * getText().
 */
package com.mellatec.maiqinqin.app.chat;

public class WhisperMessage2 extends ChatMessage {
    private String userId;
    private String nickname;
    
    public WhisperMessage2(String userId, String nickname, CharSequence text) {
        super(text);
        this.userId = userId;
        this.nickname = nickname;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public String getNickname() {
        return nickname;
    }
    
    @Override
    public CharSequence describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("你对 ").append(nickname).append(" 说: ")
          .append(getText());
        return sb;
    }

}
