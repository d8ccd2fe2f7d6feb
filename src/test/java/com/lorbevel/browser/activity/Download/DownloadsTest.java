/*
 * Robolectric tests of the download engine (DownloadDispatcher and DownloadTask) and of its list
 * screen, notifications and the system handoff from a web app window. setUp starts a loopback
 * HttpServer that serves DATA, answers HEAD with the length alone, honours Range requests, and
 * past the first 100000 bytes waits on gate and, if drop is set, cuts the connection. It also
 * clears the dispatcher and controller singletons by reflection so each test builds fresh ones
 * bound to its own application. Tests hold a transfer at the gate, check the state mid-download,
 * then open the gate and check the finished file byte for byte against DATA.
 */
package com.lorbevel.browser.activity.Download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lorbevel.browser.activity.BrowserMainActivity;
import com.lorbevel.browser.activity.FullScreenWebApp.WebViewActivity;
import com.lorbevel.browser.analytics.AnalyticsParams;
import com.lorbevel.browser.beans.DownloadBean;
import com.lorbevel.browser.download.api.DownloadItem;
import com.lorbevel.browser.manager.DownloadController;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.myworld.browser.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * 300000 bytes, so a transfer held at 100000 is one third done, shown as progress 33.
     */
    static final byte[] DATA = new byte[300_000];
    HttpServer server;
    String url;
    // the server holds back every byte past the first 100000 until this opens
    CountDownLatch gate = new CountDownLatch(0);
    // and, while this is set, breaks the connection there instead
    volatile boolean drop;
    DownloadDispatcher dispatcher;
    Application app;

    @Before
    public void setUp() throws Exception {
        // Seed 1 fills DATA with the same bytes in every test.
        new Random(1).nextBytes(DATA);
        // Port 0 takes any free port and backlog 0 uses the system default; url reads the real
        // port back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            int from = 0, to = DATA.length - 1;
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null) {
                // substring(6) drops the "bytes=" prefix and the rest must name both ends:
                // "bytes=100000-299999" gives from 100000 and to 299999.
                String[] parts = range.substring(6).split("-");
                from = Integer.parseInt(parts[0]);
                to = Integer.parseInt(parts[1]);
            }
            // Advertising range support lets a paused or broken download continue from its offset.
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            if (exchange.getRequestMethod().equals("HEAD")) {
                exchange.getResponseHeaders().add("Content-Length", "" + DATA.length);
                // A length of -1 sends headers with no body, as HEAD needs.
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            // 206 for a range, else 200; the length is inclusive, e.g. 299999 - 100000 + 1 =
            // 200000.
            exchange.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                // Sent in 1000-byte chunks with the last one cut to what is left; any chunk
                // starting at 100000 or beyond waits on gate first, so a resumed request that
                // begins past that point waits too.
                for (int i = from; i <= to; i += 1000) {
                    if (i >= 100_000) {
                        gate.await();
                        // Returning here closes the body short of its announced length, so the
                        // client sees a broken transfer.
                        if (drop) return;
                    }
                    out.write(DATA, i, Math.min(1000, to + 1 - i));
                }
            } catch (Exception ignored) {
            }
        });
        // The default executor runs every exchange on the server's one thread; a cached pool lets
        // several requests be served while others are blocked at the gate.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/file.bin";
        app = RuntimeEnvironment.getApplication();
        // Setting the static instance field to null makes getInstance build a new object for this
        // test's application instead of reusing one that holds downloads from an earlier test.
        for (Class<?> c : new Class<?>[]{DownloadDispatcher.class, DownloadController.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        dispatcher = DownloadDispatcher.getInstance(app);
    }

    @After
    public void tearDown() {
        // Static flag reset so the next test starts with it false.
        AnalyticsParams.isDownloadStarted = false;
        // Releases any handler still waiting at the gate before the server stops; stop(0) waits no
        // longer.
        gate.countDown();
        server.stop(0);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 checks 20 ms apart, about 10 seconds; the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    File file(String name) {
        // Downloads are expected in the VenusBrowser folder of external storage under the file's
        // name.
        return new File(Environment.getExternalStorageDirectory(), "VenusBrowser/" + name);
    }

    @Test
    public void aDownloadOfferedByAPageShowsInProgressThenFinished() throws Exception {
        // A gate of one holds every transfer at 100000 bytes until countDown.
        gate = new CountDownLatch(1);
        BrowserMainActivity main = Robolectric.buildActivity(BrowserMainActivity.class).setup().get();
        // The page's download listener is called straight away with the full length, as a WebView
        // would when a link offers a file.
        shadowOf(main.getTabManager().getCurrentTab().getWebView()).getDownloadListener()
                .onDownloadStart(url, "UA", null, "application/octet-stream", DATA.length);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Waits until the download exists and has reached the gate, so the screen below sees it
        // mid-transfer.
        waitFor(() -> !dispatcher.getAllDownloads().isEmpty() && dispatcher.getAllDownloads().get(0).downloadedBytes >= 100_000);

        DownloadsActivity screen = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        RecyclerView running = screen.findViewById(R.id.downloading_recyclerView);
        ListView finished = screen.findViewById(R.id.downloaded_list);
        assertEquals(1, running.getAdapter().getItemCount());
        // 100000 of 300000 bytes reads as progress 33.
        assertEquals(33, ((ProgressBar) running.getChildAt(0).findViewById(R.id.downloading_progress_bar)).getProgress());
        assertEquals(0, finished.getCount());

        gate.countDown();
        waitFor(() -> dispatcher.getFinishedDownloads().size() == 1);
        // Finishing is seen on the dispatcher's thread; idling lets the list screen apply its
        // posted update before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, running.getAdapter().getItemCount());
        assertEquals("file.bin", ((DownloadItem) finished.getAdapter().getItem(0)).fileName);
        assertArrayEquals(DATA, Files.readAllBytes(file("file.bin").toPath()));
    }

    @Test
    public void eachStartedDownloadOpensDownloadsOnceFromTheOneMainScreen() throws Exception {
        gate = new CountDownLatch(1);
        ActivityController<BrowserMainActivity> controller = Robolectric.buildActivity(BrowserMainActivity.class).setup();
        BrowserMainActivity main = controller.get();
        // The manifest must declare the main activity singleTask, so a start toward it reuses the
        // one instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(main.getComponentName(), 0).launchMode);
        for (String name : new String[]{"a.bin", "b.bin"}) {
            main.startDownload(name, url);
            waitFor(() -> dispatcher.getAllDownloads().stream().anyMatch(item -> item.fileName.equals(name) && item.downloadedBytes >= 100_000));
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one activity start reaches the application for each download, aimed at the
            // main activity.
            Intent toMain = shadowOf(app).getNextStartedActivity();
            assertEquals(BrowserMainActivity.class.getName(), toMain.getComponent().getClassName());
            assertNull(shadowOf(app).peekNextStartedActivity());
            // Delivering that intent to the existing main activity must make it open the downloads
            // screen on its in-progress list.
            controller.newIntent(toMain);
            Intent toDownloads = shadowOf(main).getNextStartedActivity();
            assertEquals(DownloadsActivity.class.getName(), toDownloads.getComponent().getClassName());
            assertTrue(toDownloads.getBooleanExtra("open_downloading", false));
        }
    }

    @Test
    public void pausesResumesAndDeletes() throws Exception {
        gate = new CountDownLatch(1);
        // startDownload returns the id that the later getDownloadItem, pause, resume and delete
        // calls use.
        int id = dispatcher.startDownload("file.bin", url);
        waitFor(() -> dispatcher.getDownloadItem(id).downloadedBytes >= 100_000);
        dispatcher.pauseTask(id);
        DownloadItem paused = dispatcher.getDownloadItem(id);
        // State 3 after pausing, with progress 100 / 3.0 ≈ 33.33 percent kept as a fraction; the
        // paused item stays first in the list.
        assertEquals(3, paused.state);
        assertEquals(100 / 3.0, paused.progress, 0.01);
        assertEquals(paused.id, dispatcher.getAllDownloads().get(0).id);
        // The gate is opened before resuming so the resumed ranged request is not held; state 4
        // marks it finished.
        gate.countDown();
        dispatcher.resumeTask(id);
        waitFor(() -> dispatcher.getDownloadItem(id).state == 4);
        // Equal bytes show the resume went on from the paused offset with no gap or repeat.
        assertArrayEquals(DATA, Files.readAllBytes(file("file.bin").toPath()));

        dispatcher.deleteTask(id);
        // Deleting also removes the file on disk and the finished-list entry.
        assertFalse(file("file.bin").exists());
        assertTrue(dispatcher.getFinishedDownloads().isEmpty());
    }

    @Test
    public void notificationButtonsPauseAndDeleteTheDownload() throws Exception {
        gate = new CountDownLatch(1);
        // run() is called on the test thread; the item is listed when it returns, while the
        // transfer goes on elsewhere.
        new DownloadTask(app, "file.bin", url).run();
        int id = dispatcher.getAllDownloads().get(0).id;
        waitFor(() -> dispatcher.getDownloadItem(id).downloadedBytes >= 100_000);
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // The notification is posted under the download's id, on channel VENUS_CHANNEL_ID, with
        // Pause as its first action.
        Notification running = notifications.getNotification(id);
        assertEquals("VENUS_CHANNEL_ID", running.getChannelId());
        assertEquals("Pause", running.actions[0].title);

        // Sending the action's PendingIntent and idling delivers it, which pauses the download and
        // reposts the notification with Resume first.
        running.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, dispatcher.getDownloadItem(id).state);
        Notification paused = notifications.getNotification(id);
        assertEquals("Resume", paused.actions[0].title);

        // The second action deletes: notification, file and list entry all go.
        paused.actions[1].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications.getNotification(id));
        assertFalse(file("file.bin").exists());
        assertTrue(dispatcher.getAllDownloads().isEmpty());
    }

    @Test
    public void eachNotificationsButtonsActOnTheirOwnDownload() throws Exception {
        gate = new CountDownLatch(1);
        new DownloadTask(app, "a.bin", url).run();
        new DownloadTask(app, "b.bin", url).run();
        // Ids are read in listing order; a is expected first and b second.
        int a = dispatcher.getAllDownloads().get(0).id, b = dispatcher.getAllDownloads().get(1).id;
        waitFor(() -> dispatcher.getDownloadItem(b).downloadedBytes >= 100_000);
        shadowOf(app.getSystemService(NotificationManager.class)).getNotification(a).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, dispatcher.getDownloadItem(a).state);
        // Pausing a through its notification leaves b running in state 2.
        assertEquals(2, dispatcher.getDownloadItem(b).state);

        // b's connection breaks; when the network is back, b (not paused by the user) resumes and a stays paused
        drop = true;
        // drop is set before the gate opens, so b's held connection breaks at 100000 instead of
        // completing, which also leaves it in state 3.
        gate.countDown();
        waitFor(() -> dispatcher.getDownloadItem(b).state == 3);
        // Cleared so the retried request can finish.
        drop = false;
        // A connectivity broadcast stands for the network returning; b, paused by the failure,
        // must resume to state 4, while a, paused through its notification, stays in 3.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> dispatcher.getDownloadItem(b).state == 4);
        assertEquals(3, dispatcher.getDownloadItem(a).state);
    }

    @Test
    public void aWebAppWindowHandsItsDownloadToTheSystemAndKeepsARecord() {
        WebViewActivity window = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("webview_url", url)).setup().get();
        WebView page = (WebView) ((ViewGroup) window.findViewById(R.id.web_container)).getChildAt(0);
        shadowOf(page).getDownloadListener().onDownloadStart(url, "UA", null, "application/pdf", DATA.length);
        // The record is named file.pdf for a file.bin address with a PDF type, and its dmKey finds
        // the request handed to the system DownloadManager for the same address.
        DownloadBean record = BlueSkyDatabaseHelper.getInstance(app).getDownloads().get(0);
        assertEquals("file.pdf", record.getName());
        DownloadManager.Request request = shadowOf(app.getSystemService(DownloadManager.class)).getRequest(record.getDmKey());
        assertEquals(url, shadowOf(request).getUri().toString());
    }
}
