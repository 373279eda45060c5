package com.mellatec.maiqinqin.app.chat;

/**
 * A public chat line sent to everyone. describe() reads "<nickname> 说: <text>", and the chat list
 * makes the nickname a link to the sender.
 */
public class ChatMessageWithBlueLink extends ChatMessage {
    private String userId;

    private String nickname;

    public ChatMessageWithBlueLink(String userId, String nickname, CharSequence text) {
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
        sb.append(nickname).append(" 说: ").append(getText());
        return sb;
    }

}
