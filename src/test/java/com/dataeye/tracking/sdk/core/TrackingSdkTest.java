/*
 * Tests the DataEye tracking SDK's store-then-upload path against the stub backend, with
 * Robolectric's system clock and broadcasts. A tracked event first lands in the SDK database's
 * agenda table, and an upload either deletes it or, on failure, moves it to the history table for
 * a later try. Uploads are triggered by the periodic loop, by onPause and by a connectivity
 * broadcast. rows() reads table counts on the SDK's own task queue, so a count is taken in order
 * with the SDK's writes.
 */
package com.dataeye.tracking.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;

import com.dataeye.tracking.sdk.internal.EventTracker;
import com.dataeye.tracking.sdk.internal.LoopScheduler;
import com.dataeye.tracking.sdk.internal.TaskQueue;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import backend.StubBackend;
import testing.TestBackend;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class TrackingSdkTest {

    private StubBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Failure mode and recorded events are reset so that each test starts with an answering
        // server and an empty event list.
        backend = TestBackend.start();
        backend.dataEye.failing = false;
        backend.dataEye.events.clear();
        app = RuntimeEnvironment.getApplication();
        // The SDK is pointed at the stub backend's local port.
        TrackingSdk.init(app, "app1", "test", "127.0.0.1:" + backend.port());
    }

    @After
    public void tearDown() {
        // Stops the periodic upload loop so that it cannot keep running into the next test.
        LoopScheduler.stop();
    }

    @Test
    public void trackedEventIsStoredThenUploadedAndRemoved() throws Exception {
        EventTracker.trackEvent("level_up", 3);
        assertTrue(Wait.until(() -> rows("dataeye_agenda_log") == 1));
        // Storing and uploading are separate steps: right after tracking, the event is only in the
        // local table and nothing has reached the server.
        assertTrue(backend.dataEye.events.isEmpty());

        // Advancing the clock by 12 s passes the 10 s start of the periodic upload.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(12)); // the periodic upload starts after 10 s
        assertTrue(Wait.until(() -> backend.dataEye.events.contains("level_up")));
        assertTrue(Wait.until(() -> rows("dataeye_agenda_log") == 0));
        assertEquals(0, rows("dataeye_history_log"));
    }

    @Test
    public void failedUploadIsKeptAndSentOnTheNextTry() throws Exception {
        backend.dataEye.failing = true;
        EventTracker.trackEvent("pay");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        TrackingSdk.onPause(app); // the app goes to the background: upload now
        // With the server failing, the upload moves the event from the agenda table to the history
        // table instead of dropping it.
        assertTrue(Wait.until(() -> rows("dataeye_history_log") == 1));
        assertEquals(0, rows("dataeye_agenda_log"));
        assertTrue(backend.dataEye.events.isEmpty());

        backend.dataEye.failing = false;
        // The SDK retries history uploads on a connectivity change. Success empties the history
        // table and the server receives exactly one "pay" event.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // network changed: next try
        assertTrue(Wait.until(() -> rows("dataeye_history_log") == 0));
        assertEquals(List.of("pay"), backend.dataEye.events);
    }

    /** Row count of a table, read on the SDK's database queue. */
    private static long rows(String table) {
        // -1 stays as the result if the query never runs within the five-second wait.
        AtomicLong count = new AtomicLong(-1);
        CountDownLatch done = new CountDownLatch(1);
        // The query runs as a task on the SDK's queue with its database, so it sees every write
        // submitted before it.
        TaskQueue.submit((result, db) -> {
            count.set(DatabaseUtils.queryNumEntries(db, table));
            done.countDown();
        });
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return count.get();
    }
}
