/*
 * Uploads a local file as a multipart POST and passes the server's JSON reply, parsed into
 * UploadResult, to an APIRequestListener. Both methods build the same query from DeviceInfo:
 * versionName, plus deviceId sent twice, as mac and as device_id. They differ only in endpoint,
 * and each runs its network work as a Runnable submitted to mAPIRequestPool. Every listener call
 * sits inside a Runnable posted to mMainHandler and is never made on the pool thread. No response
 * gives "connect error", an exception while reading or parsing gives "illegal data" with null
 * data, and a parsed reply counts as success only when its code is 200.
 */
package com.mellatec.maiqinqin.core.api.api;

import net.HttpPoster;

import form.MultipartForm;

import part.FilePart;

import app.common.DeviceInfo;
import com.mellatec.maiqinqin.core.api.data.UploadResult;
import com.mellatec.maiqinqin.lib.utils.JsonParser;
import com.mellatec.maiqinqin.lib.utils.LogUtils;
import com.mellatec.maiqinqin.lib.utils.StreamUtils;
import com.mellatec.maiqinqin.lib.utils.UrlBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadAPI extends BaseAPI {

    /**
     * Multipart part name that both upload methods attach the file under; changing it changes the
     * field the endpoint receives.
     */
    private static final String KEY_UPLOAD_FILE = "Filedata";

    /**
     * 上传文件
     */
    public static void upload(final String filePath, final APIRequestListener<UploadResult> listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("version", DeviceInfo.versionName);
        params.put("mac", DeviceInfo.deviceId);
        params.put("device_id", DeviceInfo.deviceId);
        // The URL is built on the calling thread before the task is submitted, so the DeviceInfo
        // values are the ones current at call time.
        final String url = UrlBuilder.buildUrl("http://up.app.example", params);
        mAPIRequestPool.submit(new Runnable() {

            @Override
            public void run() {
                final MultipartForm multiPartEntity = new MultipartForm();
                // The File is created inside the task, so filePath is resolved when the pool runs
                // it, not when upload is called.
                multiPartEntity.addPart(KEY_UPLOAD_FILE, new FilePart(new File(filePath)));
                HttpPoster.Result response = HttpPoster.post(url, null, multiPartEntity);
                // A null result from HttpPoster.post is treated as a connection failure and
                // handled in the else branch below.
                if (response != null) {
                    try {
                        // The whole body is read into a string, logged under the tag "API", then
                        // parsed. An exception in any of these steps goes to the catch below.
                        String loginResponseContent = StreamUtils.readString(response.getStream());
                        LogUtils.d("API", loginResponseContent);
                        // Final so that the Runnable posted to mMainHandler can capture it.
                        final UploadResult data = JsonParser.fromJson(loginResponseContent, UploadResult.class);
                        mMainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (listener != null) {
                                    // A null parse result and a code other than 200 (say 500) both
                                    // go to onAPIRequestFail with the parsed data, which may be
                                    // null, and the message "illegal data".
                                    if (data != null && 200 == data.getCode()) {
                                        listener.onAPIRequestSuccess(data);
                                    } else {
                                        listener.onAPIRequestFail(data, "illegal data");
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Here the listener is checked before posting, so nothing is posted when
                        // it is null. In the success path the check runs inside the posted
                        // Runnable instead.
                        if (listener != null) {
                            mMainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    listener.onAPIRequestFail(null, "illegal data");
                                }
                            });
                        }
                    } finally {
                        // Runs after both success and failure, so the response stream is closed
                        // either way. An error while closing is only printed and never reaches the
                        // listener.
                        try {
                            response.getStream().close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // No response at all: the listener gets null data and "connect error".
                    if (listener != null) {
                        mMainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onAPIRequestFail(null, "connect error");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 上传语音
     */
    public static void uploadVoice(final String filePath, final APIRequestListener<UploadResult> listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("version", DeviceInfo.versionName);
        params.put("mac", DeviceInfo.deviceId);
        params.put("device_id", DeviceInfo.deviceId);
        // Same flow as upload with a different endpoint. A change to result handling or stream
        // closing in one method has to be repeated in the other.
        final String url = UrlBuilder.buildUrl("http://m.app.example/uploadfile.php", params);
        mAPIRequestPool.submit(new Runnable() {

            @Override
            public void run() {
                final MultipartForm multiPartEntity = new MultipartForm();
                multiPartEntity.addPart(KEY_UPLOAD_FILE, new FilePart(new File(filePath)));
                HttpPoster.Result response = HttpPoster.post(url, null, multiPartEntity);
                if (response != null) {
                    try {
                        String loginResponseContent = StreamUtils.readString(response.getStream());
                        LogUtils.d("API", loginResponseContent);
                        final UploadResult data = JsonParser.fromJson(loginResponseContent, UploadResult.class);
                        mMainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (listener != null) {
                                    if (data != null && 200 == data.getCode()) {
                                        listener.onAPIRequestSuccess(data);
                                    } else {
                                        listener.onAPIRequestFail(data, "illegal data");
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            mMainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    listener.onAPIRequestFail(null, "illegal data");
                                }
                            });
                        }
                    } finally {
                        try {
                            response.getStream().close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (listener != null) {
                        mMainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onAPIRequestFail(null, "connect error");
                            }
                        });
                    }
                }
            }
        });
    }

}
