/*
 * Stores the device identifier and the app's version name in static fields; both stay null until
 * init is called with a Context.
 */
package app.common;

import android.content.Context;

import com.mellatec.maiqinqin.lib.utils.DeviceUtils;

/**
 * 设备信息类
 */
public class DeviceInfo {

    public static String deviceId; // 手机设备唯一标识符
    public static String versionName; // 版本名称

    public static void init(Context context) {
        deviceId = DeviceUtils.getDeviceId(context);
        versionName = DeviceUtils.getVersionName(context, context.getPackageName());
    }
}
