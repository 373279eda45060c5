/*
 * Static helpers that send requests over a SocketConnection. Each helper checks first that the
 * connection exists and is connected; if not, it shows a toast and returns without sending. The
 * helpers that send data build a String-to-String map with the key constants below and pass it to
 * connection.call as the only element of the argument array, with null as the second argument.
 * getHistoryChat sends no arguments at all.
 */
package com.mellatec.maiqinqin.app.show;

import com.mellatec.maiqinqin.lib.utils.CountFormatter;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import socket.SocketConnection;

/**
 * 与服务进行通信的调用接口
 */
public class MessageHelper {
	
	/**
	 * The method names passed as the first argument of connection.call are SEND_MESSAGE,
	 * SEND_PRIVATE_MESSAGE, SEND_GIFT, BAN_MESSAGE and GET_HISTORY_CHAT; the other constants used
	 * below are payload map keys.
	 */
	public static final String SEND_MESSAGE = "sendMessage";
	public static final String SEND_PRIVATE_MESSAGE = "sendPrivateMessage";
	public static final String SEND_GIFT = "sendGift";
	public static final String BAN_MESSAGE = "banmessage";
	public static final String GET_HISTORY_CHAT = "gethistorychat";
	public static final String IS_RECONNECT = "isreconnect";
	public static final String VERSION = "version";
	public static final String NICKNAME = "nickname";
	public static final String USER_ID = "userid";
	public static final String GENDER = "gender";
	public static final String BIRTH = "birth";
	public static final String GIFT_ID = "giftid";
	public static final String GIFT_NUM = "giftnum";
	public static final String TO_USER_ID = "touserid";
	public static final String TO_NICKNAME = "tonickname";
	public static final String FROM_USER_ID = "fromuserid";
	public static final String FROM_NICKNAME = "fromnickname";
	public static final String BALANCE = "balance";
	public static final String CONTENT = "content";
	public static final String TIME = "time";
	public static final String BAN_USER_ID = "banuserid";
	public static final String BAN_NICKNAME = "bannickname";
	public static final String NUM = "num";
	public static final String SHOW_TIME = "showtime";
	
	private static final String TAG = "MessageHelper";

	//"sendMessage":[{"content":"123","tonickname":"","touserid":"0"}]
	public static void sendMessage(SocketConnection connection, String content, String toNickname, String toUserId) {
		// The same guard opens every helper, so a missing or dropped connection sends nothing and
		// the caller gets no signal other than the toast.
		if (connection == null || !connection.connected()) {
			ToastUtils.show( "由于网络问题服务断开，请稍后重试");
			return;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		map.put(CONTENT, content);
		map.put(TO_NICKNAME, toNickname);
		map.put(TO_USER_ID, toUserId);
		// The map is wrapped as the single element of the argument array; for example, content
		// "123" to user "0" gives sendMessage with [{content, tonickname, touserid}].
		connection.call(SEND_MESSAGE, null, new Object[] { map });
	}
	
	/**
	 * 向其中的某个人发送私聊 <br/><br/>
	 * 
	 * 使用socket协议  <br/>
	 * 
	 * "sendPrivateMessage":[{"content":"发送信息","tonickname":"他的用户名","touserid":"他的用户id"}]
	 * 
	 * @param connection   连接对象
	 * @param content     发送消息内容
	 * @param toNickname  发送的对象的昵称
	 * @param toUserId    发送的对象的id
	 */
	public static void sendPrivateMessage(SocketConnection connection, String content, String toNickname, String toUserId) {
		if (connection == null || !connection.connected()) {
			ToastUtils.show( "由于网络问题服务断开，请稍后重试");
			return;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		map.put(CONTENT, content);
		map.put(TO_NICKNAME, toNickname);
		map.put(TO_USER_ID, toUserId);
		// The payload is built the same way as in sendMessage; only the method name differs.
		connection.call(SEND_PRIVATE_MESSAGE, null, new Object[] { map });
	}
	
	/**
	 * 送礼物
	 */
	public static void sendGift(SocketConnection connection, int giftId, int giftNum, String toUserId, String toNickname) {
		if (connection == null || !connection.connected()) {
			ToastUtils.show( "由于网络问题服务断开，请稍后重试");
			return;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		// The map holds only strings, so the numeric gift id and count are turned into text with
		// CountFormatter.formatInt before sending.
		map.put(GIFT_ID, CountFormatter.formatInt(giftId));
		map.put(GIFT_NUM, CountFormatter.formatInt(giftNum));
		// The parameter order here is toUserId before toNickname, the reverse of the message
		// helpers.
		map.put(TO_USER_ID, toUserId);
		map.put(TO_NICKNAME, toNickname);
		connection.call(SEND_GIFT, null, new Object[] { map });
	}
	
	/**
	 * 禁止某个人说话
	 */
	public static void banUser(SocketConnection connection, String userId, String nickName, String banToUserId, String banToNickname) {
		if (connection == null || !connection.connected()) {
			ToastUtils.show( "由于网络问题服务断开，请稍后重试");
			return;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		// Both the acting user and the banned user are sent, each as an id and nickname pair under
		// separate keys.
		map.put(USER_ID, userId);
		map.put(NICKNAME, nickName);
		map.put(BAN_USER_ID, banToUserId);
		map.put(BAN_NICKNAME, banToNickname);
		connection.call(BAN_MESSAGE, null, new Object[] { map });
	}
	
	/**
	 * 获取历史聊天记录。
	 */
	public static void getHistoryChat(SocketConnection connection) {
		if (connection == null || !connection.connected()) {
			ToastUtils.show( "由于网络问题服务断开，请稍后重试");
			return;
		}
		
		// The history request carries no payload, so a null argument array is passed.
		connection.call(GET_HISTORY_CHAT, null, null);
	}
	
}
