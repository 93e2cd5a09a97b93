/*
 * Runs UploadLog against a local HttpServer started for each test; received records each request's
 * path and form-decoded body. Lines logged after init are batched, then sent by a timer or by
 * sendLog as gameId, serverId and msg fields. A batch is deleted only after a 200 answer; a failed
 * batch is retried at the other address, and the addresses then trade places. UploadLog is a
 * singleton, so stop uninitialises it, destroys the hosted LogService and stops the server before
 * the next test.
 */
package com.fennolor.sdk.bilog.UploadLogLib;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.fennolor.llzb.StartExample;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Sends only to a server of its own on 127.0.0.1: "/ok" answers 200, any other path 500. */
@RunWith(RobolectricTestRunner.class)
public class UploadLogTest {
    /**
     * Synchronized because the server's handler thread adds entries while the test thread reads
     * them.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Application app = RuntimeEnvironment.getApplication();
    private final UploadLog log = UploadLog.getInstance();
    private HttpServer server;
    private String base;
    private LogService service;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            received.add(path + " " + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), UTF_8), UTF_8));
            // A length of -1 means the response has no body.
            exchange.sendResponseHeaders(path.equals("/ok") ? 200 : 500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        service = StartExample.hostLogService();
    }

    @After
    public void stop() {
        log.unInit();
        service.onDestroy();
        server.stop(0);
    }

    private void init(String url1, String url2) {
        assertTrue(log.init(app, "207", base + url1, base + url2));
        // Idling runs whatever init posted to the main looper before any line is logged.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void lines(String batch, int count) {
        for (int i = 1; i <= count; i++) log.logMsg(batch + i);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 100 ms, up to 150 times (15 s), then asserts once more so that a timeout
        // fails the test.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(done.getAsBoolean());
    }

    private static boolean deleted(int count) {
        // Counts MsgOperation's "deleteSendedMsg" log lines; each one marks a batch removed from
        // the queue.
        return ShadowLog.getLogsForTag("MsgOperation").stream().filter(l -> l.msg.startsWith("deleteSendedMsg")).count() >= count;
    }

    @Test
    public void timerSendsTheOldestBatchAsAFormPost() throws Exception {
        // An empty first address makes init refuse.
        assertFalse(log.init(app, "207", "", base + "/ok"));
        init("/ok", "/backup");
        // A second init while the log is running is refused as well.
        assertFalse(log.init(app, "207", base + "/ok", base + "/backup"));
        // Five lines are logged. The first four form the batch the timer sends; a5 stays open
        // until sendLog flushes it on its own.
        lines("a", 5);

        await(() -> deleted(1));
        assertEquals("[/ok gameId=207&serverId=1&msg=a1\r\na2\r\na3\r\na4]", received.toString());
        log.sendLog();
        await(() -> received.size() == 2);
        assertEquals("/ok gameId=207&serverId=1&msg=a5", received.get(1));

        // After unInit and a new service, init must succeed again, so unInit must leave the
        // singleton ready to start over.
        log.unInit();
        service.onDestroy();
        service = StartExample.hostLogService();
        init("/ok", "/backup");
    }

    @Test
    public void aFailedBatchGoesToTheSecondAddressThenTheySwap() throws Exception {
        // The a batch fails at /down, is retried at /ok and deleted. The b batch then goes
        // straight to /ok, showing the two addresses traded places.
        init("/down", "/ok");
        lines("a", 4);
        lines("b", 4);
        log.sendLog();
        await(() -> deleted(1));
        log.sendLog();
        await(() -> deleted(2));
        assertEquals("[/down gameId=207&serverId=1&msg=a1\r\na2\r\na3\r\na4, /ok gameId=207&serverId=1&msg=a1\r\na2\r\na3\r\na4, "
                + "/ok gameId=207&serverId=1&msg=b1\r\nb2\r\nb3\r\nb4]", received.toString());
    }

    @Test
    public void aBatchStaysUntilAnAddressAnswers200() throws Exception {
        // Both addresses fail, so each sendLog tries both: /down then /gone first, then /gone then
        // /down after the swap. The batch is never deleted.
        init("/down", "/gone");
        lines("a", 4);
        log.sendLog();
        await(() -> received.size() == 2);
        log.sendLog();
        await(() -> received.size() == 4);
        assertTrue(received.get(2), received.get(2).startsWith("/gone gameId=207&serverId=1&msg=a1"));
        assertTrue(received.get(3), received.get(3).startsWith("/down gameId=207&serverId=1&msg=a1"));
        assertFalse(deleted(1));
    }

    @Test
    public void nothingIsSentWhileTheScreenIsLocked() throws Exception {
        init("/ok", "/ok");
        // The screen-off broadcast stops sending, and idling delivers it before any line is
        // logged.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        lines("a", 4);
        // The test waits seven seconds; any timed send in that window would show up in received.
        Thread.sleep(7000);
        assertEquals("[]", received.toString());
    }

    @Test
    public void deviceIdIsBuiltKeptInThreeFoldersAndFoundAgain() throws Exception {
        // The storage state is set to mounted so the external folders can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        String key = ".fennolor/.zldeviceid_20161206";
        // The same relative path is kept in three places: the app's external files folder, /sdcard
        // and the external storage root.
        File[] kept = {new File(app.getExternalFilesDir(null), key), new File("/sdcard", key),
                new File(Environment.getExternalStorageDirectory(), key)};
        for (File file : kept) file.delete();

        String built = SystemUtil.getDeviceId(app);
        // A newly built id starts with the ANDROID_ID, and the same text is written to all three
        // files.
        assertTrue(built, built.startsWith("0123456789abcdef??"));
        for (File file : kept) assertEquals(built, Files.readString(file.toPath()));
        // This leaves "found" only in the third folder; init must find it there and write it back
        // to the other two.
        kept[0].delete();
        Files.writeString(kept[2].toPath(), "found");
        kept[1].delete();

        init("/ok", "/ok");
        assertEquals("found", log.getDeviceId());
        assertEquals("found", Files.readString(kept[0].toPath()));
        assertEquals("found", Files.readString(kept[1].toPath()));
        // The MAC address field is the device id's MD5 as 32 lower-case hex digits.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("found".getBytes(UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), log.getMacAddress());
        assertEquals(Build.MODEL + "_" + Build.PRODUCT + "_" + Build.BRAND, log.getDeviceModel());
        assertEquals(Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT, log.getDeviceSystem());
        assertTrue(log.getScreenWidth() > 0 && log.getScreenHeight() > 0);
        kept[1].delete();
    }
}
