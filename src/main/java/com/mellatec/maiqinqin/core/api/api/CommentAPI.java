/*
 * Lists, publishes and deletes comments on a video. Each call is a get request with the action and
 * its fields in the query, run through BaseAPI.execute. Listing pages with the shared offsetid
 * key.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.CommentResult;
import com.mellatec.maiqinqin.core.api.data.PublishCommentResult;

public class CommentAPI extends BaseAPI {

	private static final String ACTION_COMMENT_LIST = "commentvideolist";
	private static final String ACTION_PUB_COMMENT = "commentvideo";
	private static final String ACTION_DELETE_COMMENT = "delcomment";

	private static final String PARAM_VIDEO_ID = "video_id";
	private static final String PARAM_CONTENT = "content";
	private static final String PARAM_ID = "id";
	private static final String PARAM_IMG = "img";

	/**
	 * offsetID is sent under the offsetid key from BaseAPI, the same key the friend and gift lists
	 * use.
	 */
	public static void getCommentList(String videoId, int offsetID,
			APIRequestListener<CommentResult> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, ACTION_COMMENT_LIST).addQueryParam(
				PARAM_VIDEO_ID, videoId).addQueryParam(PARAM_OFFSET_ID,
				offsetID), CommentResult.class, listener);
	}

	/**
	 * Sends the text, id, video id and img together, and parses the reply as PublishCommentResult.
	 */
	public static void publishComment(String videoId, String content, int id,
			String img, APIRequestListener<PublishCommentResult> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, ACTION_PUB_COMMENT).addQueryParam(PARAM_CONTENT,
				content).addQueryParam(PARAM_ID, id).addQueryParam(
				PARAM_VIDEO_ID, videoId).addQueryParam(PARAM_IMG, img),
				PublishCommentResult.class, listener);
	}

	/**
	 * Sends only the action and comment id; the caller is identified by the token that execute
	 * adds.
	 */
	public static void deleteComment(int id,
			APIRequestListener<BaseData> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, ACTION_DELETE_COMMENT)
				.addQueryParam(PARAM_ID, id), BaseData.class, listener);
	}
}
