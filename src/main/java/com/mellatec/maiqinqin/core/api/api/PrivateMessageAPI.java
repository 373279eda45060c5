/*
 * Builds requests for private messages between users. Most calls are GET requests with an "action"
 * query value and their arguments as query parameters. sendMessage instead uses a POST request and
 * adds its message fields as post parameters. connectChat talks to the given SocketConnection
 * rather than making an HTTP call. HTTP results reach the caller through the listener passed to
 * the inherited execute, and the class keeps no state of its own.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.APIPostRequest;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.LastMessageResult;
import com.mellatec.maiqinqin.core.api.data.MessageUserInfoListResult;
import com.mellatec.maiqinqin.core.api.data.SendMessageResult;

import java.util.HashMap;
import java.util.Map;

import socket.SocketConnection;

public class PrivateMessageAPI extends BaseAPI {
	private static final String VALUE_ACTION_SEND_MESSAGE = "sendmessage";
	private static final String VALUE_ACTION_DELETE_MESSAGE = "delmessage";
	private static final String VALUE_ACTION_GETMESSAGE = "getmessage";
	private static final String VALUE_ACTION_LAST_MESSAGE = "getlastmessage";
	private static final String VALUE_ACTION_MSG_USER_LIST = "getmsguser";
	private static final String VALUE_ACTION_CLEAR_ALL_MESSAGE = "clearmessage";

	/**
	 * Public keys. PARAM_USERID and PARAM_NICKNAME build the connect map in connectChat; the
	 * others name query or post fields.
	 */
	public static final String PARAM_NICKNAME = "nickname";
	public static final String PARAM_USERID = "userid";
	public static final String PARAM_FROMID = "fromid";
	public static final String PARAM_TOID = "toid";
	public static final String PARAM_MSG = "msg";
	public static final String PARAM_OFFSETID = "offsetid";
	public static final String PARAM_MESSAGE_ID = "id";

	/**
	 * msguserid is sent as fromid and userId as toid, so argument order matters: swapping them
	 * swaps the two fields.
	 */
	public static void getLastMessage(String msguserid, String userId,
			int offsetId, APIRequestListener<LastMessageResult> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", VALUE_ACTION_LAST_MESSAGE);
		request.addQueryParam(PARAM_FROMID, msguserid);
		request.addQueryParam(PARAM_TOID, userId);
		request.addQueryParam(PARAM_OFFSETID, 0);
		request.addQueryParam(PARAM_OFFSETID, offsetId);
		execute(request, LastMessageResult.class, listener);
	}

	/**
	 * Only the action is a query parameter; fromId, toId and msg are added with addPostParam
	 * instead of addQueryParam.
	 */
	public static void sendMessage(String fromId, String toId, String msg,
			APIRequestListener<SendMessageResult> listener) {
		APIPostRequest request = new APIPostRequest("http://api.example", null);
		request.addQueryParam("action", VALUE_ACTION_SEND_MESSAGE);
		request.addPostParam(PARAM_FROMID, fromId);
		request.addPostParam(PARAM_TOID, toId);
		request.addPostParam(PARAM_MSG, msg);
		execute(request, SendMessageResult.class, listener);
	}

	/**
	 * Sends no HTTP request. It puts the user id and nickname into a two-entry map and passes it
	 * with actionName to impl.connect. A null impl throws NullPointerException at that call.
	 */
	public static void connectChat(SocketConnection impl, String actionName,
			String userId, String nickname) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(PrivateMessageAPI.PARAM_USERID, userId);
		params.put(PrivateMessageAPI.PARAM_NICKNAME, nickname);
		impl.connect(actionName, params);
	}

	/**
	 * The message id is taken as a String and sent under the generic "id" key.
	 */
	public static void deleteMessage(String messageId,
			APIRequestListener<BaseData> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", VALUE_ACTION_DELETE_MESSAGE);
		request.addQueryParam(PARAM_MESSAGE_ID, messageId);
		execute(request, BaseData.class, listener);
	}

	/**
	 * Pages the message user list by offsetid; unlike clearAllMessage, no user id is sent.
	 */
	public static void getMessageList(int offsetId,
			APIRequestListener<MessageUserInfoListResult> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", VALUE_ACTION_GETMESSAGE);
		request.addQueryParam(PARAM_OFFSETID, offsetId);
		execute(request, MessageUserInfoListResult.class, listener);
	}
	
	/**
	 * The user id goes out under userid, the same key connectChat puts in its map.
	 */
	public static void clearAllMessage(String userId, APIRequestListener<BaseData> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", VALUE_ACTION_CLEAR_ALL_MESSAGE);
		request.addQueryParam(PARAM_USERID, userId);
		execute(request, BaseData.class, listener);
	}
	
	@Deprecated
	public static void getMessageUserList(
			APIRequestListener<MessageUserInfoListResult> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", VALUE_ACTION_MSG_USER_LIST);
		execute(request, MessageUserInfoListResult.class, listener);
	}
}
