package com.mellatec.maiqinqin.core.api.data;

/**
 * Post comments.
 */
public class PostCommentResult extends BaseListData<PostCommentInfo>
{

}
