/*
 * Checks LogoManager's splash. setActivity, setLogoFiles and show are called in that order. show
 * puts up a dialog for the given time and then runs the callback. Because the manager is a
 * singleton that shows only once per run, newRun clears its static instance by reflection before
 * each test and between cases.
 */
package com.fennolor.sdk.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Counts callback runs, which lets a test tell "called once" from "never called" and from
     * "called twice".
     */
    private int finished;

    /** The game's logo is shown once a run: each test starts as a new run. */
    @Before
    public void newRun() throws Exception {
        java.lang.reflect.Field instance = LogoManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private LogoManager logo(Activity on, String file, int time) {
        LogoManager logo = LogoManager.getInstance();
        logo.setActivity(on);
        // The same file goes into both logo arguments, with 0xff000000 as the colour argument.
        logo.setLogoFiles(file, file, time, 0xff000000);
        logo.show(() -> finished++);
        return logo;
    }

    @Test
    public void logoShowsForItsTimeThenCallsBackOnce() {
        LogoManager logo = logo(activity, "logo.png", 2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, finished);

        // Advancing the main looper by exactly the logo time closes the dialog and runs the
        // callback once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(dialog.isShowing());
        assertEquals(1, finished);
        // A second show on the same instance does nothing, not even running the callback.
        logo.show(() -> finished++);
        assertEquals(1, finished);
    }

    @Test
    public void noTimeActivityOrImageCallsBackAtOnce() throws Exception {
        // Zero time, no activity and a missing asset each skip the dialog and call back at once.
        // newRun between the cases keeps the once-per-run rule from hiding the next case.
        logo(activity, "logo.png", 0);
        newRun();
        logo(null, "logo.png", 2000);
        newRun();
        logo(activity, "missing.png", 2000);
        assertEquals(3, finished);
    }
}
