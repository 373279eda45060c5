/*
 * Defines string constants used as parameter key names. The class holds only these constants, so
 * each value must match exactly the key that the other side reads.
 */
package app.common;

/**
 * 接口参数名常量类
 *
 */
public class ApiParamKeys {

    public static final String RACE_ID = "race_id";
    public static final String RACE_STATUS = "race_status";
    /**
     * Five values carry a key_ prefix: title, image path, address, latitude and longitude. The
     * rest do not. The prefix is part of the key text, so it must be kept when matching.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String ROOM_ID = "room_id";
    public static final String ACTION = "action";
    public static final String VIDEO_INFO = "video_info";
    public static final String POST_INFO = "post_info";
    public static final String TOTAL_COUNT = "total_count";
    public static final String KTV_INFO = "ktv_info";
    /**
     * The value is userid with no underscore, unlike USER_INFO and the other snake_case values, so
     * it cannot be derived from the constant name.
     */
    public static final String USER_ID = "userid";
    public static final String MONEY = "money";
    public static final String USER_INFO = "user_info";
    public static final String RANK_INFO = "rank_info";
    public static final String FRIEND_INFO = "friend_info";
    public static final String NICK_NAME = "nick_name";
    public static final String AVATAR = "avatar";
    public static final String KTV_ID = "ktv_id";
    public static final String KEY_IMAGE_PATH = "key_image_path";
    public static final String PHOTO_ID = "photo_id";
    public static final String KEY_ADDRESS = "key_address";
    public static final String KEY_LATITUDE = "key_latitude";
    public static final String KEY_LONGITUDE = "key_longitude";
    public static final String TAB_INDEX = "tab_index";
    public static final String URL = "url";
    public static final String CHECK_IN_INFO = "check_in_info";
    public static final String GIFT_ID = "gift_id";
    public static final String RANK_TYPE = "rank_type";
    public static final String VIDEO_ID = "video_id";
    public static final String VIDEO_NAME = "video_name";
    public static final String PUSH_TYPE = "push_type";
    public static final String CHAT_HISTORY = "chat_history";
    public static final String RACE_INFO = "race_info";
    public static final String REGULAR_CONTENT = "regular_content";
    public static final String TIME = "time";
}
