/*
 * Holds the key names and default values used with shared preferences. Changing a key string makes
 * values saved under the old key unreachable.
 */
package app.common;

/**
 * SharedPreference键名常量类
 */
public class PreferenceKeys {
    public static final String LOCATION_LATITUDE = "location_latitude"; // 用户当前位置的纬度
    public static final String LOCATION_LONGITUDE = "location_longitude"; // 用户当前位置的经度
    public static final String LOCATION_CITY = "location_city"; // 城市名

    public static final String IS_REMEMBER_PASSWORD = "is_remember_password"; // 是否记住密码
    public static final String USER_INFO = "user_info"; // 保存登录用户信息
    public static final String PHONE_NUMBER = "phone_number"; // 登录过的手机号
    public static final String PASSWORD = "password"; // 该手机号保存的最后一次密码
    public static final String RECEIVED_GIFT_TIME = "received_gift_time"; // 上次收取礼物的时间
    public static final String NEW_FOLLOWER_TIME = "new_follower_time"; // 新增关注者的最后一次的加关注时间
    public static final String PUSH_CLIENT_ID = "push_client_id"; 
    /**
     * ColorBarManager reads this key with -1 as its default, not DEFAULT_INT.
     */
    public static final String COLOR_VERSION = "color_version"; // 彩条版本
    public static final String UPDATE_VERSION = "update_version"; // 更新版本
    public static final String UPDATE_VERSION_DOWNLOAD_ID = "update_version_download_id"; // 更新版本的下载id

    public static final int DEFAULT_INT = 0; // 默认int值
    /**
     * DEFAULT_LONG is -1 while DEFAULT_TIMESTAMP and DEFAULT_ID are 0, so pick the one that
     * matches what the caller treats as unset.
     */
    public static final long DEFAULT_LONG = -1; // 默认long值
    public static final float DEFAULT_LATITUDE = 0; // 默认纬度
    public static final float DEFAULT_LONGITUDE = 0; // 默认经度
    public static final String DEFAULT_CITY = "中国"; // 默认城市名
    public static final boolean DEFAULT_FLAG = false; // 默认标记
    public static final long DEFAULT_TIMESTAMP = 0; // 默认时间戳
    public static final long DEFAULT_ID = 0; // 默认id
    public static final String DEFAULT_VERSION = "0"; // 默认版本
    public static final int DEFAULT_INDEX = -1; // 默认index
    /**
     * These three defaults are null, so reads that use them must handle a null result.
     */
    public static final String NULL_TOKEN = null; // 默认token
    public static final String NULL_ALIAS = null; // 默认alias
    public static final String NULL_VALUE = null; // 默认值
}
