package com.fennolor.llzb;

import android.app.Activity;
import android.os.Process;

public class AppUtil {

    /**
     * Finishes the activity and ends the app's own process.
     */
    public static void exitGameProcess(Activity activity) {
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
