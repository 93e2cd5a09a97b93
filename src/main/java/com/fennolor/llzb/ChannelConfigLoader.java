package com.fennolor.llzb;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the JSON assets file channel_config.json, which maps each package name to its channel id
 * (the platform in the last digit, the channel in the digits before it).
 */
public class ChannelConfigLoader {
    private static final String CONFIG_FILE = "channel_config.json";

    /**
     * Returns null when the file is missing or malformed, or has no id for the package.
     */
    public static String getChannelId(Context context, String packageName) {
        String content = ZLPlayerActivity.readFile(context, CONFIG_FILE);
        if (content == null) {
            return null;
        }
        try {
            return new JSONObject(content).optString(packageName, null);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
