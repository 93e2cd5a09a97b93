/*
 * Stand-in for the XG push service's client, which can't be had here: registration only logs,
 * no push server is reached.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushManager {

    public static void registerPush(Context context) {
        Log.i("XGPushManager", "registerPush " + context.getPackageName());
    }
}
