/*
 * Chat message announcing that a user starts performing. It passes empty text to ChatMessage and
 * puts only the stored nickname inside a fixed welcome phrase.
 */
package com.mellatec.maiqinqin.app.chat;

public class PerformanceStartMessage extends ChatMessage {
    private String userId;
    private String nickname;

    public PerformanceStartMessage(String userId, String nickname) {
        super("");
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
        sb.append("欢迎").append(nickname).append("开始表演");
        return sb;
    }

}
