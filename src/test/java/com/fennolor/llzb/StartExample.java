package com.fennolor.llzb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.fennolor.sdk.bilog.UploadLogLib.LogService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the host launches the game's activity as Android would, and the game reports that
 * it has finished loading. Run with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /** Android's part: binds the app's own LogService when UploadLog asks for it. */
    public static LogService hostLogService() {
        Application app = RuntimeEnvironment.getApplication();
        LogService service = Robolectric.buildService(LogService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LogService.class), service.onBind(null));
        return service;
    }

    /** Launches ZLPlayerActivity through create, start and resume. */
    public static ActivityController<ZLPlayerActivity> launch() {
        hostLogService();
        return Robolectric.buildActivity(ZLPlayerActivity.class).setup();
    }

    @Test
    public void start() {
        launch().get().InitFinish();
    }
}
