/*
 * Drives the download layer through DownloadFacade the way a host would. Each test binds an ad
 * with startTask, clicks it with configureTask, and reads Listener flags, uploaded events, started
 * services and activities, and the installer intent. setUp serves a 100 000-byte random APK from a
 * local HttpServer and wires the handler with the engine as notifier, a permission handler that
 * grants every request, an uploader into events and a provider returning settings, which tests
 * fill to switch features on. idle alternates main-looper drains with short sleeps, since
 * downloads run on other threads.
 */
package com.ss.android.downloadlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import app.download.builder.api.DownloadListener2;
import app.download.builder.api.DownloadTaskInfo;
import app.download.builder.api.TaskConfig;
import app.download.builder.model.DownloadProgress;
import app.update.sdk.handler.api.model.UpdateConfig;
import app.update.sdk.handler.api.model.UpdatePackage;
import app.update.sdk.handler.api.model.UpdateRequest;

import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.compliance.ComplianceManager;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.LockSupport;

import testsupport.Installer;

/**
 * The ad layer as a host drives it through DownloadFacade: two ads served from 127.0.0.1 and one
 * ad model without its app's package.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFacadeTest {
    /**
     * A static array refilled in every setUp with the same seed, so the bytes served and the bytes
     * awaitFile compares against are identical.
     */
    private static final byte[] APK = new byte[100_000];
    /**
     * Keyed by event label, so a later event with the same label replaces an earlier one. A
     * concurrent map lets the uploader write from other threads.
     */
    private final Map<String, JSONObject> events = new ConcurrentHashMap<>();
    /**
     * Returned by the JSON provider. Tests put keys into it before binding the ad.
     */
    private final JSONObject settings = new JSONObject();
    private HttpServer server;
    private String base;
    private File dir;
    private DownloadFacade facade;
    private DownloadService service;

    @Before
    public void setUp() throws Exception {
        // Seed 7 gives the same bytes on every run.
        new Random(7).nextBytes(APK);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // A HEAD request gets only the Content-Length. Length -1 in sendResponseHeaders means
            // no body follows.
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(APK.length));
                ex.sendResponseHeaders(200, -1);
                ex.close();
                return;
            }
            // A GET sends ten 10 000-byte pieces. For slow.apk, the waits between pieces add up to
            // about 2 s, long enough for a second click while it runs.
            ex.sendResponseHeaders(200, APK.length);
            boolean slow = ex.getRequestURI().getPath().endsWith("/slow.apk");
            try (OutputStream out = ex.getResponseBody()) {
                for (int off = 0; off < APK.length; off += 10_000) {
                    out.write(APK, off, 10_000);
                    out.flush();
                    if (slow) {
                        LockSupport.parkNanos(200_000_000L); // slow.apk: ten pieces 0.2 s apart
                    }
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        // The nanoTime suffix gives every test its own folder, so no file from an earlier test can
        // count as finished.
        dir = new File(app.getExternalCacheDir().getParent(), "ads-" + System.nanoTime());
        facade = DownloadFacade.getInstance(app);
        DownloaderBuilder engine = new DownloaderBuilder(app);
        facade.getDownloadHandler()
                .withNotifier(engine)
                .withPermissionHandler((context, permission) -> true)
                .withUploader((label, event) -> events.put(label, event))
                .withJsonProvider(() -> settings);
        // The engine keeps the first configuration it is given, which an earlier test class may
        // have given without the layer's checker.
        DownloadComponentManager.setDownloadChecker(engine.getDownloadChecker());
        service = Robolectric.setupService(DownloadService.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
        ShadowStatFs.reset();
    }

    private UpdateRequest ad(long adId, String name, String appPackage) {
        // The ad id goes in through withTotalSize, the download URL through withPackageName, the
        // app's package through withAppVersion and the file name through withTargetPath.
        // configureTask later reads the key and getTotalBytes back from the built request.
        UpdateRequest ad = new UpdateRequest.UpdateRequestBuilder()
                .withTotalSize(adId)
                .withPackageName(base + "/" + name)
                .withAppVersion(appPackage)
                .withTargetPath(name)
                .build();
        // Every ad downloads into this test's folder, which awaitFile and the existence checks
        // read.
        ad.setDownloadPath(dir.getPath());
        return ad;
    }

    private Listener bind(UpdateRequest ad) {
        Listener listener = new Listener();
        // Binds with id 1, then gives the main looper about 100 ms to handle the binding before a
        // click.
        facade.startTask(RuntimeEnvironment.getApplication(), 1, listener, ad);
        idle(100);
        return listener;
    }

    /** Binds the ad with a listener, then clicks its download button. */
    private Listener bindAndClick(UpdateRequest ad) {
        Listener listener = bind(ad);
        // Action 2 is the download button. The tests show a first call starting the download, a
        // call during the run pausing it, and a call after completion installing the APK.
        facade.configureTask(ad.getKey(), ad.getTotalBytes(), 2,
                new UpdatePackage.UpdatePackageBuilder().build(),
                new UpdateConfig.UpdateConfigBuilder().withEnabled(true).build());
        return listener;
    }

    private void idle(int millis) {
        // millis / 10 rounds, so idle(200) runs 20 drains with 10 ms sleeps.
        for (int i = 0; i < millis / 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void awaitFile(String name, Listener listener) throws Exception {
        File file = new File(dir, name);
        // Up to 500 rounds of idle(10), about 5 s, before the completion assertion.
        for (int i = 0; i < 500 && !listener.completed; i++) {
            idle(10);
        }
        assertTrue("download of " + name + " did not complete", listener.completed);
        // The file must match the served bytes exactly, not merely exist.
        assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void adClickDownloadsThroughTheEngineAndReleases() throws Exception {
        UpdateRequest ad = ad(101, "first.apk", "com.example.first");
        Listener listener = bindAndClick(ad);
        awaitFile("first.apk", listener);
        assertTrue(listener.prepared);
        // Step 2 is the last funnel step uploaded by the time the download completes.
        assertEquals(2, events.get("download_funnel").getInt("step"));
        Intent shown; // the ad download's notification, handed to DownloadNotificationService
        // Skips started services without the notification extra. The loop ends at the first one
        // carrying it, or at null.
        do {
            shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (shown != null && !shown.hasExtra("DOWNLOAD_NOTIFICATION_BUNDLE_EXTRA"));
        assertNotNull("no download notification", shown);
        assertEquals("first.apk", shown.<Notification>getParcelableExtra("DOWNLOAD_NOTIFICATION_BUNDLE_EXTRA")
                .extras.getString(Notification.EXTRA_TITLE));

        // The button clicked again on the finished download, with the app in front: the APK goes
        // to the system installer.
        ActivityController<Activity> front = Robolectric.buildActivity(Activity.class).setup();
        // The same click with an activity in front now hands the finished file to the installer
        // instead of downloading it again.
        facade.configureTask(ad.getKey(), ad.getTotalBytes(), 2,
                new UpdatePackage.UpdatePackageBuilder().build(),
                new UpdateConfig.UpdateConfigBuilder().withEnabled(true).build());
        idle(200);
        Intent install = Installer.nextIntent(RuntimeEnvironment.getApplication());
        assertNotNull("no installer intent", install);
        assertTrue(install.getData().getPath().endsWith("/first.apk"));
        // The front activity is taken down so it does not outlive this test.
        front.pause().stop().destroy();

        facade.releaseTask(ad.getKey(), 0);
        // After release, the runner no longer holds a task under the ad's key.
        assertNull(DownloadTaskRunner.getInstance().getTaskById(ad.getKey()));
    }

    /** Release and a new bind keep the finished download: the next click installs its APK. */
    @Test
    public void releasedFinishedDownloadIsInstalledAfterTheNextBind() throws Exception {
        UpdateRequest ad = ad(105, "fifth.apk", "com.example.fifth");
        awaitFile("fifth.apk", bindAndClick(ad));
        facade.releaseTask(ad.getKey(), 0);
        idle(1000); // InstallQueueManager spaces installs a second apart
        // The file is still in place after release, so the next bind can install it.
        assertTrue(new File(dir, "fifth.apk").exists());

        ActivityController<Activity> front = Robolectric.buildActivity(Activity.class).setup();
        // A fresh bind and click on the same ad, with an activity in front, leads to an install
        // rather than a new download.
        bindAndClick(ad);
        idle(200);
        Intent install = Installer.nextIntent(RuntimeEnvironment.getApplication());
        assertNotNull("no installer intent", install);
        assertTrue(install.getData().getPath().endsWith("/fifth.apk"));
        front.pause().stop().destroy();
    }

    /** A tap on a finished download's notification hands its APK to the installer and removes the notification. */
    @Test
    public void notificationTapInstallsTheFinishedDownload() throws Exception {
        UpdateRequest ad = ad(107, "seventh.apk", "com.example.seventh");
        awaitFile("seventh.apk", bindAndClick(ad));
        idle(200);
        Application app = RuntimeEnvironment.getApplication();
        Intent shown = null; // the last notification handed to DownloadNotificationService
        // Drains every started service and keeps the last one carrying a notification, the state
        // after completion.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            shown = next.hasExtra("DOWNLOAD_NOTIFICATION_BUNDLE_EXTRA") ? next : shown;
        }
        // Running the notification service with that intent posts the notification, so its
        // contentIntent can be read below.
        Robolectric.buildService(DownloadNotificationService.class, shown).create().startCommand(0, 1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification posted = manager.getActiveNotifications()[0].getNotification();

        // The tap is played by starting DownloadHandlerService with the intent saved in the
        // notification's PendingIntent.
        Robolectric.buildService(DownloadHandlerService.class, shadowOf(posted.contentIntent).getSavedIntent())
                .create().startCommand(0, 1);
        Intent install = Installer.nextIntent(app);
        assertNotNull("no installer intent", install);
        assertTrue(install.getData().getPath().endsWith("/seventh.apk"));
        // Handling the tap starts the notification service once more, and running it clears the
        // posted notification.
        Robolectric.buildService(DownloadNotificationService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        assertEquals(0, manager.getActiveNotifications().length);
    }

    /** A second click while the download runs pauses it instead of starting it again. */
    @Test
    public void clickOnARunningDownloadPausesIt() throws Exception {
        UpdateRequest ad = ad(106, "slow.apk", "com.example.sixth");
        Listener listener = bindAndClick(ad);
        // Waits up to 300 rounds for a progress update before clicking, so the second click lands
        // while the download runs.
        for (int i = 0; i < 300 && !listener.running; i++) {
            idle(10);
        }
        facade.configureTask(ad.getKey(), ad.getTotalBytes(), 2,
                new UpdatePackage.UpdatePackageBuilder().build(),
                new UpdateConfig.UpdateConfigBuilder().withEnabled(true).build());
        for (int i = 0; i < 300 && !listener.paused; i++) {
            idle(10);
        }
        assertTrue("not paused", listener.paused);
        // The paused download must not have finished as well.
        assertFalse(listener.completed);
    }

    @Test
    public void shortStorageIsReportedBeforeTheDownload() throws Exception {
        // Turns the space check on with a required APK size of 1 and a wait time of 10 000.
        settings.put("clean_space_enable", 1).put("clean_space_request_apk_size", 1).put("clean_space_wait_time", 10_000);
        // Reports 100 blocks with 10 free and 10 available, so available space is 10 × BLOCK_SIZE,
        // the value the event must carry.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
        UpdateRequest ad = ad(102, "second.apk", "com.example.second");
        Listener listener = bind(ad);
        // This time the download is chosen on the ad's compliance page.
        ComplianceManager.getInstance().startDownload(102);
        awaitFile("second.apk", listener);
        JSONObject shortage = events.get("clean_space_no_enough_for_download");
        assertNotNull(shortage);
        assertEquals(102, shortage.getLong("ad_id"));
        assertEquals(10 * ShadowStatFs.BLOCK_SIZE, shortage.getLong("available_space"));
        // The needed size equals the 100 000 bytes the server reports for the APK.
        assertEquals(APK.length, shortage.getLong("apk_download_need_size"));
        // No host cleaner: the window is not shown and the download goes on.
        assertEquals(3, events.get("cleanspace_window_show").getInt("show_dialog_result"));
    }

    @Test
    public void adWithoutItsAppPackageIsRefused() throws Exception {
        // An empty app package makes the click fail before any file is written.
        UpdateRequest ad = ad(103, "third.apk", "");
        Listener listener = bindAndClick(ad);
        idle(300);
        JSONObject error = events.get("download_error");
        assertEquals(103, error.getLong("ad_id"));
        // The upload carries the ad id and error code 2, and the listener receives the failure.
        assertEquals(2, error.getInt("error_code"));
        assertTrue(listener.failed);
        assertFalse(new File(dir, "third.apk").exists());
    }

    /**
     * With the install guide on, the download of an ad whose app is not installed waits until the
     * user comes back from the delegate activity's page that allows installs.
     */
    @Test
    public void installGuideRunsBeforeTheDownloadStarts() throws Exception {
        // Turns on the install guide, which runs before the download starts.
        settings.put("install_guide_enable", 1);
        UpdateRequest ad = ad(104, "fourth.apk", "com.example.fourth");
        Listener listener = bindAndClick(ad);
        idle(300);
        // The first activity started is the delegate page, and until its result there is no
        // download info for the key.
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TTDelegateActivity.class.getName(), guide.getComponent().getClassName());
        assertNull(facade.getDownloadInfo(ad.getKey()));
        assertFalse(listener.completed);

        // Launching the delegate page makes it request the settings page for installs. Answering
        // RESULT_CANCELED is enough for the download to start.
        ActivityController<TTDelegateActivity> page = Robolectric.buildActivity(TTDelegateActivity.class, guide).setup();
        Intent allowInstalls = shadowOf(page.get()).getNextStartedActivityForResult().intent;
        shadowOf(page.get()).receiveResult(allowInstalls, Activity.RESULT_CANCELED, null);
        awaitFile("fourth.apk", listener);
        page.pause().stop().destroy();
    }

    private static class Listener implements DownloadListener2 {
        /**
         * Volatile because the download callbacks set these flags off the test thread, while the
         * polling loops read them on it.
         */
        volatile boolean prepared;
        volatile boolean running;
        volatile boolean paused;
        volatile boolean completed;
        volatile boolean failed;

        @Override
        public void onPrepare(DownloadTaskInfo task, TaskConfig config) {
            prepared = true;
        }

        /** Status -1 arrives here (AppDownloadController.handleDownloadMessage). */
        @Override
        public void onProgress(DownloadProgress progress) {
            // Any call to onProgress counts as a failure in these tests.
            failed = true;
        }

        @Override
        public void onProgressUpdate(DownloadProgress progress, int status) {
            running = true;
        }

        @Override
        public void onPause(DownloadProgress progress) {
        }

        @Override
        public void onPauseWithCode(DownloadProgress progress, int code) {
            // Only onPauseWithCode sets the flag. onPause leaves it untouched.
            paused = true;
        }

        @Override
        public void onComplete(DownloadProgress progress) {
            completed = true;
        }

        @Override
        public void stop() {
        }
    }
}
