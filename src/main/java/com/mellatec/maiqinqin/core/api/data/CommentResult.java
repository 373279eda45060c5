/*
 * Response whose info array is read into a list of CommentInfo through BaseListData.
 */
package com.mellatec.maiqinqin.core.api.data;

public class CommentResult extends BaseListData<CommentInfo> {
}
