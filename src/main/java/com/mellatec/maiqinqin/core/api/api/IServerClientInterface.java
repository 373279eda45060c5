/*
 * Declares the callbacks a client implements for server-pushed events, such as room show,
 * broadcast, welcome, messages, gifts, bans, kicks and recent messages. It also declares the typed
 * wrappers that read those events' key/value maps. Each wrapper extends BaseInterfaceResult, which
 * holds the raw HashMap and turns every value into a String. Numeric getters then pass that string
 * to CountFormatter.parseInt or parseLong. The callbacks receive raw maps, and the shared KEY_
 * constants keep the wrappers reading the same fields under the same names.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.util.HashMap;
import java.util.List;

public interface IServerClientInterface {
    /**
     * These keys are shared by CheckInResult and SetShowRoomResult. Interface fields are
     * implicitly public static final, so implementers and the nested classes use them without
     * qualification.
     */
    String KEY_ROOM_NUMBER = "roomnumber";
    String KEY_MALE = "male";
    String KEY_FEMALE = "female";
    String KEY_WEALTH = "wealth";
    String KEY_MERGE = "merge";
    String KEY_ACCEPT = "accept";
    String KEY_AVATAR = "avatar";
    String KEY_ROOM_ID = "roomid";

    /**
     * Typed view of a check-in event map. Room id, wealth, male and female counts, merge state and
     * accept state come back as ints parsed from their string form; user id, nickname, room number
     * and avatar stay strings.
     */
    class CheckInResult extends BaseInterfaceResult {
        public CheckInResult(HashMap<String, Object> data) {
            super(data);
        }

        public String getUserId() {
            return get("userid");
        }

        public String getNickName() {
            return get("nickname");
        }

        /**
         * Unlike SetShowRoomResult.getRoomId, which returns the raw string, this parses roomid to
         * an int.
         */
        public int getRoomId() {
            return CountFormatter.parseInt(get("roomid"));
        }

        public int getWealth() {
            return CountFormatter.parseInt(get(KEY_WEALTH));
        }

        public String getRoomNumber() {
            return get(KEY_ROOM_NUMBER);
        }

        public int getMaleCount() {
            return CountFormatter.parseInt(get(KEY_MALE));
        }

        public int getFemaleCount() {
            return CountFormatter.parseInt(get(KEY_FEMALE));
        }

        public int getMergeState() {
            return CountFormatter.parseInt(get(KEY_MERGE));
        }

        public int getAcceptState() {
            return CountFormatter.parseInt(get(KEY_ACCEPT));
        }

        public String getAvatar() {
            return get(KEY_AVATAR);
        }
    }

    /**
     * 设置房间秀场的返回结果
     */
    class SetShowRoomResult extends BaseInterfaceResult {

        /**
         * Reads the same fields as CheckInResult plus showtime, but keeps roomid as a String. The
         * map is stored as given by the base constructor.
         */
        public SetShowRoomResult(HashMap<String, Object> data) {
            super(data);
        }

        public String getUserId() {
            return get("userid");
        }

        public String getNickName() {
            return get("nickname");
        }

        public String getRoomId() {
            return get("roomid");
        }

        public int getWealth() {
            return CountFormatter.parseInt(get(KEY_WEALTH));
        }

        public String getRoomNumber() {
            return get(KEY_ROOM_NUMBER);
        }

        public int getMaleCount() {
            return CountFormatter.parseInt(get(KEY_MALE));
        }

        public int getFemaleCount() {
            return CountFormatter.parseInt(get(KEY_FEMALE));
        }

        public int getMergeState() {
            return CountFormatter.parseInt(get(KEY_MERGE));
        }

        public int getAcceptState() {
            return CountFormatter.parseInt(get(KEY_ACCEPT));
        }

        public String getAvatar() {
            return get(KEY_AVATAR);
        }

        /**
         * showtime is parsed with parseLong rather than parseInt, so it has the range of a long.
         */
        public long getShowTime(){
            return CountFormatter.parseLong(get("showtime"));
        }
    }

    /**
     * Receives a room-show event as a raw key/value map. The interface does no wrapping itself, so
     * implementers read it directly or through a result class.
     */
    void ServerSetRoomShow(HashMap<String, Object> data);

    /**
     * Key for the value BroadcastResult.getDuration parses as an int.
     */
    String KEY_DURATION = "gaptime";

    /**
     * 广播
     */
    class BroadcastResult extends BaseInterfaceResult {
        public BroadcastResult(HashMap<String, Object> data) {
            super(data);
        }

        /**
         * KEY_MESSAGE is declared further down the interface. Interface constants can be used
         * before their declaration, so this forward reference compiles.
         */
        public String getContent() {
            return get(KEY_MESSAGE);
        }

        public int getDuration() {
            return CountFormatter.parseInt(get(KEY_DURATION));
        }
    }

    void ServerSendBroadcast(HashMap<String, Object> data);

    /**
     * Keys for the show user id, show time and score. VoteCountResult uses KEY_SHOWID, but it
     * reads showtime and score through string literals with the same text.
     */
    String KEY_SHOWID = "showuid";
    String KEY_SHOWTIME = "showtime";
    String KEY_SCORE = "score";

    /**
     * Welcome-event view: gender and num are parsed to ints, while birth is returned as the raw
     * string without date parsing.
     */
    class WelcomeResult extends BaseInterfaceResult {
        public WelcomeResult(HashMap<String, Object> data) {
            super(data);
        }

        public String getUserId() {
            return get("userid");
        }

        public String getNickName() {
            return get("nickname");
        }

        public int getGender() {
            return CountFormatter.parseInt(get("gender"));
        }

        public String getBirth() {
            return get("birth");
        }

        public int getUserNum() {
            return CountFormatter.parseInt(get("num"));
        }
    }
    /**
     * 投票相关信息
     */

    class VoteCountResult extends BaseInterfaceResult {

        public VoteCountResult(HashMap<String, Object> data) {
            super(data);
        }

        public String getUserId() {
            return get(KEY_SHOWID);
        }

        public long getShowTime(){
            return CountFormatter.parseLong(get("showtime"));
        }

        /**
         * The score stays a String, unlike the numeric getters elsewhere, so no parsing happens
         * here.
         */
        public String getVoteCount(){
            return get("score");
        }
    }
    void welcome(HashMap<String, Object> data);

    class MessageResult extends BaseInterfaceResult {
        public MessageResult(HashMap<String, Object> data) {
            super(data);
        }

        public String getFromUserId() {
            return get("fromuserid");
        }

        public String getFromUserNickName() {
            return get("fromnickname");
        }

        public String getToUserId() {
            return get("touserid");
        }

        public String getToUserNickName() {
            return get("tonickname");
        }

        public String getContent() {
            return get("content");
        }

        /**
         * time is parsed as a long through CountFormatter.parseLong, like the show times above.
         */
        public long getTime() {
            return CountFormatter.parseLong(get("time"));
        }

    }

    /**
     * 收到消息
     */
    void getMessage(HashMap<String, Object> data);

    class GiftResult extends BaseInterfaceResult {
        public GiftResult(HashMap<String, Object> data) {
            super(data);
        }

        public String getFromUserId() {
            return get("fromuserid");
        }

        public String getFromUserNickName() {
            return get("fromnickname");
        }

        public String getToUserId() {
            return get("touserid");
        }

        public String getToUserNickName() {
            return get("tonickname");
        }

        public int getNum() {
            return CountFormatter.parseInt(get("giftnum"));
        }

        /**
         * getConsume reads the balance key; there is no key named consume.
         */
        public int getConsume() {
            return CountFormatter.parseInt(get("balance"));
        }


        public String getRoomId() {
            return get("roomid");
        }

        /**
         * giftid is parsed as a long, while the gift count getNum is parsed as an int.
         */
        public long getGiftId(){
            return CountFormatter.parseLong(get("giftid"));
        }
    }

    /**
     * 用户 - 送礼
     */
    void sendGiftResult(HashMap<String, Object> data);

    /**
     * Ban-event view that reads two separate user pairs, userid/nickname and
     * banuserid/bannickname, plus the room id as a string.
     */
    class BanResult extends BaseInterfaceResult {

        public BanResult(HashMap<String, Object> data) {
            super(data);
        }

        public String getUserId() {
            return get("userid");
        }

        public String getNickName() {
            return get("nickname");
        }

        public String getBanUserId() {
            return get(KEY_BAN_USER_ID);
        }

        public String getBanNickName() {
            return get(KEY_BAN_NICK_NAME);
        }

        public String getRoomId() {
            return get("roomid");
        }
    }

    /**
     * 用户 - 禁言
     */
    void ServerBanMessage(HashMap<String, Object> data);

    /**
     * Kick-event view built the same way as BanResult, with kickuserid/kicknickname as the second
     * user pair.
     */
    class KickResult extends BaseInterfaceResult {
        public KickResult(HashMap<String, Object> data) {
            super(data);
        }

        public String getUserId() {
            return get("userid");
        }

        public String getNickName() {
            return get("nickname");
        }

        public String getKickUserId() {
            return get(KEY_KICK_USER_ID);
        }

        public String getKickNickName() {
            return get(KEY_KICK_NICK_NAME);
        }

        public String getRoomId() {
            return get("roomid");
        }
    }

    /**
     * 用户 - 踢人
     */
    void ServerSendKickUser(HashMap<String, Object> data);

    /**
     * 用户 - 被禁言
     */
    String KEY_BAN_USER_ID = "banuserid";
    String KEY_BAN_NICK_NAME = "bannickname";
    /**
     * The message text key, read by BroadcastResult.getContent.
     */
    String KEY_MESSAGE = "msg";

    /**
     * Base of every result wrapper in this interface. It holds the event map passed to the
     * constructor and offers string lookup, and the subclasses add typed getters on top of get.
     */
    class BaseInterfaceResult {
        /**
         * Stored by reference, so later changes to the caller's map show through the getters. A
         * null map makes every get throw NullPointerException.
         */
        private HashMap<String, Object> mData;

        public BaseInterfaceResult(HashMap<String, Object> data) {
            mData = data;
        }

        /**
         * Returns String values as they are and converts anything else with String.valueOf. For a
         * missing key or a null value this yields the text "null", not a Java null: get("absent")
         * returns "null", and the numeric getters then pass that text to CountFormatter.
         */
        public String get(String key) {
            Object object = mData.get(key);
            if (object instanceof String) {
                return (String) object;
            }
            return String.valueOf(object);
        }
    }

    /**
     * 最近消息列表
     */
    void ServerLastMessage(List<HashMap<String, Object>> data);

    /**
     * Keys for KickResult's kicked user. Like KEY_BAN_USER_ID and KEY_BAN_NICK_NAME, they are
     * declared after their first use, which interface constants allow.
     */
    String KEY_KICK_USER_ID = "kickuserid";
    String KEY_KICK_NICK_NAME = "kicknickname";
    void getPrivateMessage(HashMap<String, Object> data);
}
