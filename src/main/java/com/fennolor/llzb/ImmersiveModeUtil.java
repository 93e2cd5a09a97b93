package com.fennolor.llzb;

import android.app.Activity;
import android.view.View;

/**
 * Hides the status and navigation bars in sticky immersive mode, so the game fills the screen and
 * the bars come back only briefly on a swipe.
 */
public class ImmersiveModeUtil {
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static void start(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
    }

    /**
     * The system shows the bars again when the activity comes back, so they are hidden again.
     */
    public static void onResume(Activity activity) {
        start(activity);
    }
}
