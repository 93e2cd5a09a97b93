/*
 * Launches the game's activity in Robolectric with an application context whose assets hold no
 * unisdk.ini, reports loading finished, then presses back. The activity has to show its own exit
 * confirmation dialog and stay open while the dialog is up. It finishes only after the positive
 * button is clicked and the main looper has run the queued work.
 */
package com.fennolor.llzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyEvent;

import com.fennolor.sdk.core.open.SDKBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Its own class: in one JVM another test's launch would have handed SDKBase an activity. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    /** An install without unisdk.ini: its assets are the system's. */
    public static class NoUnisdkActivity extends ZLPlayerActivity {
        @Override
        public Context getApplicationContext() {
            // Only getAssets is replaced; every other call still reaches the real application
            // context.
            return new ContextWrapper(super.getApplicationContext()) {
                @Override
                public AssetManager getAssets() {
                    return Resources.getSystem().getAssets();
                }
            };
        }
    }

    @Test
    public void backKeyWithoutUnisdkShowsTheExitDialog() {
        // Binds LogService first, as launch does, so the activity's log upload has a service to
        // connect to.
        StartExample.hostLogService();
        ZLPlayerActivity activity = Robolectric.buildActivity(NoUnisdkActivity.class).setup().get();
        activity.InitFinish();
        // SDKBase still has no activity, so the back key below is handled by the activity without
        // a channel.
        assertNull(SDKBase.getActivity());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shown = shadowOf(dialog);
        assertEquals("退出游戏", shown.getTitle().toString());
        assertEquals("确定要退出游戏吗？", shown.getMessage().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click queued on the main looper; the dismissal and finish asserted
        // next depend on it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
