/*
 * Checks MsgOperation, the BI log's message queue persisted in the "UploadLog" shared preferences.
 * Logged lines are grouped four to a batch and joined by CRLF. Each batch gets a rising key from
 * 0. getMsgInfo returns the oldest batch, and deleteSendedMsg removes a batch that was sent. load
 * runs loadData on a fresh queue over the same preferences, which is also how a restart is
 * imitated.
 */
package com.fennolor.sdk.bilog.UploadLogLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsgOperationTest {
    /**
     * This is the file the queue writes to, so a second load reads whatever the first queue left.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UploadLog", Context.MODE_PRIVATE);

    private MsgOperation load() {
        MsgOperation queue = new MsgOperation(prefs);
        queue.loadData();
        return queue;
    }

    private static void batch(MsgOperation queue, String name) {
        for (int i = 1; i <= 4; i++) queue.logMsg(name + i);
    }

    @Test
    public void fourLinesCloseABatch() {
        MsgOperation queue = load();
        batch(queue, "a");
        // b1 opens a second batch, leaving the first one complete under key 0.
        queue.logMsg("b1");
        MsgInfo oldest = queue.getMsgInfo();
        assertEquals(0, oldest.getMsgKey());
        assertEquals("a1\r\na2\r\na3\r\na4", oldest.getMsgVal());
    }

    @Test
    public void aFullQueueDropsItsOldestBatch() {
        MsgOperation queue = load();
        // The loop writes 91 batches of four (i = 0..90). The oldest one left has key 1, so
        // filling the queue dropped batch 0.
        for (int i = 0; i <= 90; i++) batch(queue, "b" + i + "-");
        MsgInfo oldest = queue.getMsgInfo();
        assertEquals(1, oldest.getMsgKey());
        assertEquals("b1-1\r\nb1-2\r\nb1-3\r\nb1-4", oldest.getMsgVal());
    }

    @Test
    public void aRestartClosesTheHalfFilledBatch() {
        MsgOperation queue = load();
        queue.logMsg("x1");
        queue.logMsg("x2");
        // A second queue over the same preferences acts as a restart. Its first line starts a new
        // batch, so the two leftover lines form a batch of their own.
        MsgOperation restarted = load();
        restarted.logMsg("y1");
        assertEquals("x1\r\nx2", restarted.getMsgInfo().getMsgVal());
    }

    @Test
    public void theTailMovesOnlyWhenTheOldestBatchIsDeleted() {
        MsgOperation queue = load();
        batch(queue, "a");
        batch(queue, "b");
        MsgInfo oldest = queue.getMsgInfo();
        // Deleting batch 1 still leaves key 0 as the oldest. Only when batch 0 is deleted as well
        // does the queue become empty, and getMsgInfo then returns null.
        queue.deleteSendedMsg(new MsgInfo(1, "b1\r\nb2\r\nb3\r\nb4"));
        assertEquals(0, queue.getMsgInfo().getMsgKey());
        queue.deleteSendedMsg(oldest);
        assertNull(queue.getMsgInfo());
    }
}
