package com.mellatec.maiqinqin.lib.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Turns JSON text into the app's data classes with gson (their fields carry @SerializedName).
 */
public class JsonParser {

    private static final Gson GSON = new Gson();

    private JsonParser() {
    }

    /**
     * @return the parsed object, or null when the text is empty or not JSON of that shape
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
