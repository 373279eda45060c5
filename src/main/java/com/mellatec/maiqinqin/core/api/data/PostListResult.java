/*
 * Binds a post list response to BaseListData with PostInfo as its element type.
 */
package com.mellatec.maiqinqin.core.api.data;

public class PostListResult extends BaseListData<PostInfo> {
    public PostListResult() {
    }
}
