/*
 * Exercises the crash SDK helpers against Robolectric's application. The helpers covered are
 * config merging and version parsing, the foreground and background state and session files,
 * alarm-based restart after a crash, the delayed root check, and the encoded and gzipped log
 * files. Each test first calls CrashConfigHelper.init with a fresh or merged config, because the
 * helpers read directories and intervals from it. Two tests move Robolectric's clock and then idle
 * the looper of a ProcessUtils handler, so that delayed work posted there runs.
 */
package com.uc.crashsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.uc.crashsdk.config.CrashConfig;
import com.uc.crashsdk.config.CrashVersionInfo;
import com.uc.crashsdk.util.CrashUtils;
import com.uc.crashsdk.util.FileCodec;
import com.uc.crashsdk.util.ProcessUtils;
import com.uc.crashsdk.util.SessionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class UcCrashSdkTest {
    /**
     * Gives each test its own empty folder, which is deleted afterwards, for the fake apk and the
     * log files.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application app;

    /**
     * Every test needs CrashUtils bound to the application before any helper runs.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CrashUtils.init(app);
    }

    /**
     * Reads the whole file as UTF-8, used for the small tag files that hold one value each.
     */
    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void configureSetsDirectoriesVersionAndBuildId() throws Exception {
        // A one-entry zip stands in for the apk, so the build id below can be predicted from the
        // bytes of classes.dex alone.
        File apk = temp.newFile("base.apk");
        byte[] dex = "dex\n035".getBytes(StandardCharsets.UTF_8);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(dex);
            zip.closeEntry();
        }
        // sourceDir is set before init runs again, so CrashUtils reads this apk rather than the
        // default one.
        app.getApplicationInfo().sourceDir = apk.getPath();
        CrashUtils.init(app);

        Bundle bundle = new Bundle();
        bundle.putBoolean("mDebugMode", true);
        bundle.putInt("mRestartInterval", 30);
        // With a null base, the merge builds a new config holding only the two keys from the
        // bundle.
        CrashConfig config = CrashConfigHelper.mergeConfigFromBundle(null, bundle);
        Bundle wrongType = new Bundle();
        wrongType.putString("mMaxFileCount", "many");
        // The bundle's value type has to match the field type; a String given for an int field
        // throws instead of being skipped.
        try {
            CrashConfigHelper.mergeConfigFromBundle(config, wrongType);
            fail("a String for an int field is refused");
        } catch (IllegalArgumentException expected) {
        }
        Bundle versions = new Bundle();
        // The underscores in "2.1_beta_3" come back as hyphens in "2.1-beta-3". The sub version
        // reads "release" even though the bundle sets none.
        versions.putString("mVersion", "2.1_beta_3");
        versions.putString("crver", "c7");
        CrashVersionInfo versionInfo = CrashConfigHelper.buildVersionInfoFromBundle(versions);

        CrashConfigHelper.init(config, versionInfo);

        assertTrue(CrashConfigHelper.isLoggingEnabled());
        assertEquals(30, CrashConfigHelper.getRestartInterval());
        assertEquals("2.1-beta-3", CrashConfigHelper.getVersion());
        assertEquals("release", CrashConfigHelper.getSubVersion());
        assertEquals("c7", SessionTracker.crashVersion);
        CRC32 crc = new CRC32();
        crc.update(dex);
        // The expected id is the CRC32 of the dex entry in unpadded lowercase hex, as
        // Long.toHexString gives it.
        assertEquals(Long.toHexString(crc.getValue()), CrashConfigHelper.getBuildId());
        assertTrue(CrashConfigHelper.getTagFilesDirPath().endsWith("/crashsdk/tags/"));
        assertTrue(new File(CrashConfigHelper.getTagFilesDirPath()).isDirectory());
        assertTrue(new File(CrashConfigHelper.getCrashLogsDirPath()).isDirectory());
    }

    @Test
    public void foregroundAndBackgroundAreWrittenToTheStateAndSessionFiles() throws Exception {
        CrashConfigHelper.init(new CrashConfig(), new CrashVersionInfo());
        // Registration has to succeed before the state and session paths are used.
        assertTrue(CrashStateManager.registerLifecycleCallbacks(app));
        String stateFile = CrashStateManager.getStatePath();
        String sessionFile = CrashStateManager.getSessionFilePath();

        // setup() takes the activity through create, start and resume, so the state file already
        // holds "f" here.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertEquals("f", read(stateFile));
        assertEquals(SessionTracker.sessionUuid, read(sessionFile));

        // The state turns to "b" only after stop; pause alone is not asserted to change it.
        activity.pause().stop();
        assertEquals("b", read(stateFile));

        String oldSession = SessionTracker.sessionUuid;
        // Renewing writes the new session id straight to the session file, which the next
        // assertion reads back.
        SessionUtils.renewSession();
        assertFalse(oldSession.equals(SessionTracker.sessionUuid));
        assertEquals(SessionTracker.sessionUuid, read(sessionFile));
    }

    @Test
    // The SDK's System.currentTimeMillis then follows Robolectric's clock: 31 minutes away.
    @Config(instrumentedPackages = "com.uc.crashsdk")
    public void stateFileIsWrittenAgainWhenTheSessionRenewsOnReturn() throws Exception {
        CrashConfigHelper.init(new CrashConfig(), new CrashVersionInfo());
        assertTrue(CrashStateManager.registerLifecycleCallbacks(app));
        String stateFile = CrashStateManager.getStatePath();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause();
        String oldSession = SessionTracker.sessionUuid;
        // The clock moves 31 minutes while the activity is paused, so the return counts as a new
        // session.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));

        activity.resume();
        // One more second lets the delayed work that the resume posted on handler 1 fall due
        // before its looper is idled.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shadowOf(ProcessUtils.getHandler(1).getLooper()).idle();

        assertFalse(oldSession.equals(SessionTracker.sessionUuid));
        assertEquals("f", read(stateFile));
    }

    @Test
    public void crashRestartsTheAppThroughTheAlarmOncePerInterval() throws Exception {
        ComponentName launcher = new ComponentName(app, Activity.class);
        // Registers a MAIN/LAUNCHER activity, so the restart intent resolves to a component the
        // test can check.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        Bundle bundle = new Bundle();
        bundle.putInt("mRestartInterval", 60);
        CrashConfigHelper.init(CrashConfigHelper.mergeConfigFromBundle(new CrashConfig(), bundle), new CrashVersionInfo());
        // The restart intent is prepared before the crash, which is when restartAppIfNeeded
        // schedules it.
        CrashStateManager.prepareRestartIntent();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // now is read before the call. The alarm must therefore fire at least 200 ms later, and at
        // most 200 ms plus the time the call took plus 1 ms.
        long now = System.currentTimeMillis();
        CrashStateManager.restartAppIfNeeded(app);
        assertTrue(CrashStateManager.isRestartMarked());
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        long delay = alarm.getTriggerAtMs() - now;
        assertTrue("delay " + delay, delay >= 200 && delay < 200 + System.currentTimeMillis() - now + 1);
        // Firing the alarm starts the prepared intent, which should be the registered launcher.
        alarms.fireAlarm(alarm);
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());

        // A second crash inside the 60 s interval: no restart. Once the last restart (the "rt"
        // file, in seconds) is more than 60 s old, one again.
        CrashStateManager.restartAppIfNeeded(app);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        File restartTime = new File(CrashConfigHelper.getTagFilesDirPath() + CrashStateManager.getEncodedProcessName() + ".rt");
        long last = Long.parseLong(read(restartTime.getPath()));
        // If the "rt" file read 1000, it now reads 939, 61 s earlier, which is past the 60 s
        // interval, so the next crash schedules an alarm again.
        Files.write(restartTime.toPath(), String.valueOf(last - 61).getBytes(StandardCharsets.UTF_8));
        CrashStateManager.restartAppIfNeeded(app);
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void rootCheckRunsFifteenSecondsLaterAndFindsSu() throws Exception {
        CrashConfigHelper.init(new CrashConfig(), new CrashVersionInfo());
        Field checked = CrashUtils.class.getDeclaredField("mSuChecked");
        checked.setAccessible(true);

        // The check is posted on handler 0 with a delay. After 14 s it has not run; after 15 s it
        // has.
        CrashUtils.scheduleRootCheck();
        ShadowLooper background = shadowOf(ProcessUtils.getHandler(0).getLooper());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(14));
        background.idle();
        assertFalse((Boolean) checked.get(null));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        background.idle();
        assertTrue((Boolean) checked.get(null));

        // The tests' PATH puts src/test/bin, with its stand-in su, first.
        assertEquals(new File("src/test/bin/su").getAbsolutePath(), CrashUtils.getSuPath());
        // The ls line that the check records ends with the path it found.
        assertTrue(CrashUtils.getSuLsInfo().endsWith(CrashUtils.getSuPath()));
        assertTrue(CrashUtils.isRooted());
    }

    @Test
    public void crashLogFilesAreEncodedWithChecksumAndGzipped() throws Exception {
        CrashConfigHelper.init(new CrashConfig(), new CrashVersionInfo());
        String path = new File(temp.getRoot(), "upload_url").getPath();

        // The input is 31 characters with spaces and a newline around the URL. The stored file is
        // 2 bytes longer, and reading it back trims it to the bare URL.
        assertTrue(FileCodec.writeEncodedText(path, "  http://upload.example/crash \n"));
        assertEquals(31 + 2, new File(path).length());
        assertEquals("http://upload.example/crash", CrashUtils.readFileOrDefault(path, "default", true));
        // A missing file gives the default instead of an error.
        assertEquals("default", CrashUtils.readFileOrDefault(path + ".none", "default", true));

        byte[] stored = Files.readAllBytes(new File(path).toPath());
        // The gzip holds the stored encoded bytes, not the decoded text, and the file name gets
        // the given suffix.
        String zipped = FileCodec.compressFile(path, ".gz", true);
        assertEquals(path + ".gz", zipped);
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(zipped))) {
            assertArrayEquals(stored, in.readAllBytes());
        }
        // A path that already ends in the suffix is returned unchanged, and no second .gz file is
        // written.
        assertEquals(zipped, FileCodec.compressFile(zipped, ".gz", true));
        assertFalse(new File(zipped + ".gz").exists());

        // Flipping the lowest bit of the last byte makes the check fail. Decoding then returns
        // null, and readFileOrDefault falls back to the default.
        stored[stored.length - 1] ^= 1;
        Files.write(new File(path).toPath(), stored);
        assertNull(FileCodec.readDecodedText(path));
        assertEquals("default", CrashUtils.readFileOrDefault(path, "default", true));
    }
}
