/*
 * Drives ZLPlayerActivity under Robolectric. Each test launches it through StartExample, then
 * checks the outcome through result callbacks, ShadowLog entries, window flags and process
 * shadows. The tests cover five things: launch sets up the SDK and the BI log; input is consumed
 * until InitFinish; the back key and exitfunc close the game in different ways; lifecycle calls
 * are forwarded to the SDK; and logByCode prepares its arguments correctly, with NXBiLogUtil's
 * upload call shadowed so nothing is sent.
 */
package com.fennolor.llzb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.fennolor.sdk.bilog.UploadLogLib.UploadLog;
import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.unisdk.UCConfigReader;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ZLPlayerActivityTest {

    /** As the activity's destroy does: the BI log's singleton outlives each test's app. */
    @After
    public void shutDownTheBiLog() {
        UploadLog.getInstance().unInit();
    }

    /**
     * True when any entry logged under the tag contains msg anywhere in its text, not only as the
     * whole message.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(msg)) return true;
        }
        return false;
    }

    /**
     * Builds a key-down event with only its action and code set, which is all that
     * dispatchKeyEvent and onKeyDown are given in these tests.
     */
    private static KeyEvent key(int code) {
        return new KeyEvent(KeyEvent.ACTION_DOWN, code);
    }

    @Test
    public void launchInitialisesTheSdkAndTheBiLog() {
        // The callback is set before launch because init reports during launch. Each entry is the
        // event name followed directly by the ok flag, so a successful init reads "inittrue".
        List<String> results = new ArrayList<>();
        SDKBase.getInstance(RuntimeEnvironment.getApplication())
                .setResultCallBack((event, ok, msg) -> results.add(event + ok));
        List<Throwable> passedOn = new ArrayList<>();
        // This handler is installed before launch, so the test can check that the handler the
        // activity installs still passes crashes on to the one already in place.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
        ZLPlayerActivity activity = StartExample.launch().get();

        assertEquals("[inittrue]", results.toString());
        assertEquals(556677, UCConfigReader.CHANNEL_GAMEID);
        assertEquals(activity, SDKBase.getActivity());
        assertNotNull(activity.main);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ZLPlayerActivity.UncaughtExceptionHandler);
        Throwable crash = new IllegalStateException("crash");
        // The crash is fed straight to the activity's handler. passedOn holding it shows the
        // handler forwards to the earlier default handler rather than dropping the crash.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(List.of(crash), passedOn);
        // The immersive-sticky flag shows that launch has already hidden the system bars.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        assertNotNull(UploadLog.getContext());
        // The BI log logs its first upload address when it starts, so this line shows the activity
        // started it with the launch configuration.
        assertTrue(logged("UploadLog", "logUrl1:http://127.0.0.1:18080/"));
        // These are the channel and platform numbers the activity logs during launch.
        assertTrue(logged("ZLPlayerActivity", "channelId=53, platform=2"));
    }

    @Test
    public void inputIsSwallowedUntilInitFinish() {
        ZLPlayerActivity activity = StartExample.launch().get();
        long now = SystemClock.uptimeMillis();
        // The touch is a single down event at the current uptime, at point (1,1), with no meta
        // state.
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);

        // Before InitFinish every path returns true, meaning the activity consumed the event.
        // After InitFinish each returns false, so the activity no longer swallows input.
        assertTrue(activity.dispatchKeyEvent(key(KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchTouchEvent(touch));
        assertTrue(activity.onGenericMotionEvent(touch));
        activity.InitFinish();
        assertFalse(activity.dispatchKeyEvent(key(KeyEvent.KEYCODE_A)));
        assertFalse(activity.dispatchTouchEvent(touch));
        assertFalse(activity.onGenericMotionEvent(touch));
    }

    @Test
    public void backKeyRunsTheChannelExitAndFinishes() {
        ZLPlayerActivity activity = StartExample.launch().get();
        // Init is finished first, so the back key meets the game in its running state.
        activity.InitFinish();

        // Back leads to the channel exit. UCGameSdk's exitSDK answers -702 (player leaves) unless
        // told otherwise, so the activity finishes and removes the float button. No confirm dialog
        // appears and the process survives.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(logged("UCGameSdk", "destoryFloatButton"));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void exitfuncEndsTheGameProcess() {
        ZLPlayerActivity activity = StartExample.launch().get();

        // exitfunc is static and acts on the running activity. Unlike the back key path, it also
        // kills the process.
        ZLPlayerActivity.exitfunc();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void lifecycleReachesTheSdk() {
        ActivityController<ZLPlayerActivity> controller = StartExample.launch();
        View decor = controller.get().getWindow().getDecorView();
        // Clearing all UI flags here means the check after the resume cycle proves they were set
        // again.
        decor.setSystemUiVisibility(0);

        // The SDK logs each forwarded call under its class name as the tag, as "UC " plus the call
        // name.
        controller.pause().stop().restart().start().resume();
        // Request code 7 and result code 1 both appear in the forwarded log line.
        controller.get().onActivityResult(7, 1, new Intent());
        // Destroy also shuts down the BI log, which is why its context reads null at the end.
        controller.pause().stop().destroy();
        for (String call : new String[] {"onPause", "onStop", "onRestart", "onActivityResult 7 1", "onDestroy"}) {
            assertTrue(call, logged(SDKBase.class.getName(), "UC " + call));
        }
        // Hide-navigation is set again after the stop, restart and resume cycle, so the activity
        // re-applies full screen.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        assertNull(UploadLog.getContext());
    }

    @Implements(NXBiLogUtil.class)
    public static class ShadowNXBiLogUtil {
        /**
         * The arguments of the latest call, kept static so the test can read them after the
         * shadowed static method returns.
         */
        static String[] uploaded;

        @Implementation
        protected static void UploadLogByLogCodeAndExtMsg(String code, String ext1, String ext2) {
            uploaded = new String[] {code, ext1, ext2};
        }
    }

    @Test
    @Config(shadows = ShadowNXBiLogUtil.class)
    public void logByCodeHandsEmptyExtrasToTheNativeLogger() {
        // The null first extra must arrive as an empty string, while the non-null second extra
        // passes unchanged.
        NXBiLogUtil.logByCode("1001", null, "x");
        assertArrayEquals(new String[] {"1001", "", "x"}, ShadowNXBiLogUtil.uploaded);
    }
}
