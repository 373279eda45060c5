/*
 * Chat notice that a user was muted, holding target and operator ids and nicknames; describe()
 * renders target nickname, a spaced connector, operator nickname and the mute phrase with no space
 * before it. The constructor takes the target id first, then operator nickname, operator id and
 * target nickname.
 */
package com.mellatec.maiqinqin.app.chat;

public class MuteNoticeMessage extends ChatMessage {
    private String operatorNickName;

    private String operatorId;

    private String targetNickName;

    private String targetUserId;

    public MuteNoticeMessage(String targetUserId, String operatorNickName, String operatorId, String targetNickName) {
        super("");
        this.targetUserId = targetUserId;
        this.operatorNickName = operatorNickName;
        this.operatorId = operatorId;
        this.targetNickName = targetNickName;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getOperatorNickName() {
        return operatorNickName;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getTargetNickName() {
        return targetNickName;
    }

    @Override
    public CharSequence describe() {
        StringBuilder builder = new StringBuilder();
        builder.append(targetNickName);
        builder.append(" 被 ");
        builder.append(operatorNickName);
        builder.append("禁言");

        return builder;
    }
}
