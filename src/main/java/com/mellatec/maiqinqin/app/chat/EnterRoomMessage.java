/*
 * Chat message announcing that a user has entered the room. It passes empty text to ChatMessage
 * and builds its welcome line from the nickname given at construction.
 */
package com.mellatec.maiqinqin.app.chat;

public class EnterRoomMessage extends ChatMessage {
    private String userId;
    private String nickname;

    public EnterRoomMessage(String userId, String nickname) {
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
        sb.append("欢迎 ").append(nickname).append(" 进入房间");
        return sb;
    }

}
