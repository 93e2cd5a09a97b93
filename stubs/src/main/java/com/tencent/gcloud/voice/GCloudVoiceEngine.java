/*
 * Stand-in for the GCloud voice chat engine, which can't be had here: init only logs and
 * answers success (0), no voice service is reached.
 */
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GCloudVoiceEngine {

    private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();

    public static GCloudVoiceEngine getInstance() {
        return instance;
    }

    public int init(Context context, Activity activity) {
        Log.i("GCloudVoiceEngine", "init " + activity.getLocalClassName());
        return 0;
    }
}
