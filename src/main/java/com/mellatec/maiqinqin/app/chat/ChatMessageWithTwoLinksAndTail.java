package com.mellatec.maiqinqin.app.chat;

/**
 * A public chat line addressed to one user. describe() reads "<nickname> 对 <otherNickname> 说:
 * <text>": the chat list makes both names links, and the text is the tail after them.
 */
public class ChatMessageWithTwoLinksAndTail extends ChatMessage {
    private String userId;

    private String nickname;

    private String otherUserId;

    private String otherNickname;

    public ChatMessageWithTwoLinksAndTail(String userId, String nickname, String otherUserId, String otherNickname,
                                          CharSequence text) {
        super(text);
        this.userId = userId;
        this.nickname = nickname;
        this.otherUserId = otherUserId;
        this.otherNickname = otherNickname;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public String getOtherNickname() {
        return otherNickname;
    }

    @Override
    public CharSequence describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(nickname).append(" 对 ").append(otherNickname).append(" 说: ").append(getText());
        return sb;
    }

}
