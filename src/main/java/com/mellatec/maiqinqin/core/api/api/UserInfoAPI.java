/*
 * Wraps the user-profile endpoints. Each method builds an APIGetRequest whose "action" query value
 * names the operation and adds the method's own arguments. It then passes the request, the
 * expected result class and the listener to execute from BaseAPI. The action values and parameter
 * names are kept as constants, and the class holds no other state.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.AddPhotoResult;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.FavVideoResult;
import com.mellatec.maiqinqin.core.api.data.PhotoInfoResult;
import com.mellatec.maiqinqin.core.api.data.UserInfoResult;
import com.mellatec.maiqinqin.core.api.data.VideoInfoResult;

public class UserInfoAPI extends BaseAPI {

    /**
     * Values for the "action" query parameter, one per operation.
     */
    private static final String VALUE_ACTION_PROFILE = "profile";
    private static final String VALUE_ACTION_VIDEOS = "uservideos";
    private static final String VALUE_ACTION_PHOTOS = "userphotos";
    private static final String VALUE_ACTION_COLLECTED_VIDEOS = "userfavvideos";
    private static final String VALUE_ACTION_ADD_PHOTO = "addphoto";
    private static final String VALUE_ACTION_DEL_PHOTO = "delphoto";

    /**
     * Query parameter names shared by the methods below.
     */
    private static final String PARAM_USERID = "userid";
    private static final String PARAM_STR_ID = "strid";
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_IMG = "img";

    /**
     * 查看用户信息
     */
    public static void userInfo(String userid, APIRequestListener<UserInfoResult> listener) {
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", VALUE_ACTION_PROFILE)
                .addQueryParam(PARAM_USERID, userid);
        execute(request, UserInfoResult.class, listener);
    }

    /**
     * 获取用户相片集
     */
    public static void getPhotos(String userid, APIRequestListener<PhotoInfoResult> listener) {
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", VALUE_ACTION_PHOTOS)
                .addQueryParam(PARAM_USERID, userid);
        execute(request, PhotoInfoResult.class, listener);
    }

    /**
     * Fetches a user's videos; offsetId is sent unchanged as "offsetid" along with userid.
     */
    public static void getVideos(String userid, int offsetId, APIRequestListener<VideoInfoResult> listener) {
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", VALUE_ACTION_VIDEOS)
                .addQueryParam(PARAM_USERID, userid).addQueryParam("offsetid", offsetId);
        execute(request, VideoInfoResult.class, listener);
    }

    /**
     * 添加自己的照片集详情
     *
     * @param imgUrl   图片URL地址
     */
    public static void addPhoto(String imgUrl, String title, APIRequestListener<AddPhotoResult> listener) {
        // Unlike the other requests here, no userid is sent; only the image URL and the title go
        // with the action.
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", VALUE_ACTION_ADD_PHOTO)
                .addQueryParam(PARAM_IMG, imgUrl).addQueryParam(PARAM_TITLE, title);
        execute(request, AddPhotoResult.class, listener);
    }

    /**
     * Deletes photos by id; the listener comes first because a varargs parameter must be last. The
     * ids are joined with commas, so ("a", "b", "c") is sent as strid=a,b,c and a single id is
     * sent as is. With null or no ids, str stays empty and strid is sent as an empty string.
     */
    public static void delPhoto(APIRequestListener<BaseData> listener, String... strIds) {
        String str = "";
        if (strIds != null && strIds.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0, len = strIds.length; i < len; i++) {
                sb.append(strIds[i]);
                // A comma goes after every id but the last. At the last index the break ends the
                // loop where the loop condition would end it anyway.
                if (i != len - 1) {
                    sb.append(",");
                } else {
                    break;
                }
            }
            str = sb.toString();
        }
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", VALUE_ACTION_DEL_PHOTO)
                .addQueryParam(PARAM_STR_ID, str);
        execute(request, BaseData.class, listener);
    }

    /**
     * 收藏的小视频列表
     */
    public static void getFavoriteVideos(String userId, int offsetId, APIRequestListener<FavVideoResult> listener) {
        // Same shape as getVideos, but with the favourite-videos action and FavVideoResult.
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", VALUE_ACTION_COLLECTED_VIDEOS)
                .addQueryParam(PARAM_USERID, userId).addQueryParam("offsetid", offsetId);
        execute(request, FavVideoResult.class, listener);
    }

}
