/*
 * Static helpers for a room's posts and comments, each of which builds one GET request. Each sets
 * an "action" query value from the ACTION_ constants and adds the call's arguments as query
 * parameters. The request then goes, with the result class the listener is typed for, to the
 * inherited execute. No state is kept between calls, so the methods can be called in any order.
 * Paging through posts and comments depends on the caller passing the next offset each time.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.DeletePostCommentResult;
import com.mellatec.maiqinqin.core.api.data.LabelResult;
import com.mellatec.maiqinqin.core.api.data.PostCommentResult;
import com.mellatec.maiqinqin.core.api.data.PostListResult;
import com.mellatec.maiqinqin.core.api.data.SendPostCommentResult;

public class PostAPI extends BaseAPI {
	/**
	 * Values sent under the "action" key; each public method uses exactly one of them.
	 */
	private static final String ACTION_COMMENT_LIST = "postcommentlist";
	private static final String ACTION_DELETE_COMMENT = "delpostcomment";
	private static final String ACTION_POST_LABEL = "getposttype";
	private static final String ACTION_POST_LISt = "roompostlist";
	private static final String ACTION_SEND_COMMENT = "sendpostcomment";
	private static final String ACTION_SEND_POST = "sendpost";
	
	/**
	 * Query keys. PARAM_CONTENT, PARAM_VOICE_URL and PARAM_VOICE_DURATION are used by both
	 * sendPost and sendComment, so the two sends share field names, while the generic "id" key
	 * appears only in deleteComment.
	 */
	private static final String PARAM_COMMENT_ID = "id";
	private static final String PARAM_ROOM_ID = "room_id";
	private static final String PARAM_CONTENT = "content";
	private static final String PARAM_IMG_ID = "img_id";
	private static final String PARAM_VOICE_URL = "voice";
	private static final String PARAM_VOICE_DURATION = "duration";
	private static final String PARAM_POST_ID = "post_id";
	private static final String PARAM_TYPE = "type";
	private static final String PARAM_TO_COMMENT_ID = "tocommentid";
	private static final String PARAM_VIDEO_ID = "video_id";
	/**
	 * pageIndex is sent under "offsetid", not under a page key, so the server receives whatever
	 * value the caller tracks; requestCommentList and the RaceAPI lists use the same key.
	 */
	public static void requestPostList(int roomId, int pageIndex, APIRequestListener<PostListResult> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", ACTION_POST_LISt);
		request.addQueryParam(PARAM_ROOM_ID, roomId);
		request.addQueryParam("offsetid", pageIndex);
		execute(request, PostListResult.class, listener);
	}
	/**
	 * Every argument is added whatever the post type, so a text-only post still carries videoId,
	 * imageId, voiceUrl and duration, and the caller decides what to put in the unused slots. The
	 * reply is read as plain BaseData.
	 */
	public static void sendPost(String content, int roomId, String videoId, int imageId, int type, String voiceUrl, int duration, APIRequestListener<BaseData> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", ACTION_SEND_POST);
		request.addQueryParam(PARAM_CONTENT, content);
		request.addQueryParam(PARAM_ROOM_ID, roomId);
		request.addQueryParam(PARAM_VIDEO_ID, videoId);
		request.addQueryParam(PARAM_IMG_ID, imageId);
		request.addQueryParam(PARAM_VOICE_URL, voiceUrl);
		request.addQueryParam(PARAM_TYPE, type);
		request.addQueryParam(PARAM_VOICE_DURATION, duration);
		execute(request, BaseData.class, listener);
	}
	/**
	 * Only the action is sent; there are no other parameters.
	 */
	public static void requestLabel(APIRequestListener<LabelResult> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", ACTION_POST_LABEL);
		execute(request, LabelResult.class, listener);
	}
	/**
	 * Sends the same content, voice and duration keys as sendPost, plus post_id and tocommentid;
	 * the reply type SendPostCommentResult differs from sendPost's BaseData.
	 */
	public static void sendComment(int postId, String content, String voiceUrl, int duration, int toCommentId, APIRequestListener<SendPostCommentResult> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", ACTION_SEND_COMMENT);
		request.addQueryParam(PARAM_POST_ID, postId);
		request.addQueryParam(PARAM_CONTENT, content);
		request.addQueryParam(PARAM_VOICE_URL, voiceUrl);
		request.addQueryParam(PARAM_VOICE_DURATION, duration);
		request.addQueryParam(PARAM_TO_COMMENT_ID, toCommentId);
		execute(request, SendPostCommentResult.class, listener);
	}
	/**
	 * Same offset paging as requestPostList, keyed by post id instead of room id.
	 */
	public static void requestCommentList(int postId, int pageIndex, APIRequestListener<PostCommentResult> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", ACTION_COMMENT_LIST);
		request.addQueryParam(PARAM_POST_ID, postId);
		request.addQueryParam("offsetid", pageIndex);
		execute(request, PostCommentResult.class, listener);
	}
	/**
	 * The comment is named only by its id under the generic "id" key; no post id is sent.
	 */
	public static void deleteComment(int commentId, APIRequestListener<DeletePostCommentResult> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", ACTION_DELETE_COMMENT);
		request.addQueryParam(PARAM_COMMENT_ID, commentId);
		execute(request, DeletePostCommentResult.class, listener);
	}
}
