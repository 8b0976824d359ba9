/*
 * Base class for the app's Robolectric tests. holdTasks swaps AsyncTask's executor for a paused
 * one before each test, so work that MainActivity starts stays queued until loadApps runs it along
 * with its main-thread results. settle waits for the filter's separate thread, and frames advances
 * time so animations finish. install writes a real file of the given size and registers it in the
 * shadow package manager with an icon, flags and an optional launcher activity.
 */
package com.sec.toolsoft.apkextractor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Installs apps, each with an APK file of a given size, into Robolectric's package manager and
 * starts MainActivity as the launcher does, its AsyncTasks held until loadApps runs them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {
    /**
     * Each test gets a fresh folder for fixture APK files, which is deleted after the test.
     */
    @Rule
    public TemporaryFolder apks = new TemporaryFolder();
    /**
     * Executor that queues tasks until runAll is called.
     */
    final PausedExecutorService tasks = new PausedExecutorService();
    ShadowPackageManager packages;

    @Before
    public void holdTasks() {
        // Must run before any activity starts, or its AsyncTasks would go to the default executor
        // instead.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // Shadow of the application's package manager; activities see the apps installed here.
        packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    @After
    public void stopTasks() {
        // Drops queued tasks so none carries over into the next test.
        tasks.shutdownNow();
    }

    void install(String packageName, String label, int size, boolean launcher, boolean system) throws Exception {
        // newFile fails if the file already exists, so each package name can be installed only
        // once per test.
        File apk = apks.newFile(packageName + ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // setLength fixes the file at size bytes, such as 524_288 for Notes; the package name
            // then fills the first bytes and the rest stay zero.
            file.setLength(size);
            file.write(packageName.getBytes());
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = 1_500_000_000_000L;
        info.lastUpdateTime = 1_600_000_000_000L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Both source paths point to the file just written.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        // Only FLAG_SYSTEM marks a system app; user apps get no flags.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        packages.installPackage(info);
        // The icon is a ColorDrawable whose colour is the size, so each app's icon is a separate
        // object that assertSame can tell apart.
        packages.setApplicationIcon(packageName, new ColorDrawable(size));
        // Launchable apps get a MAIN/LAUNCHER activity named after the package, such as
        // org.example.notes.Main.
        if (launcher) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            packages.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(main, filter);
        }
    }

    /** Installs the apps most tests use: two launchable ones, a background one and a system one. */
    void installApps() throws Exception {
        install("org.example.notes", "Notes", 524_288, true, false);
        install("org.example.camera", "Caméra", 3_145_728, true, false);
        // Sync Service is not launchable and System Settings is flagged as system, so the three
        // drawer lists differ.
        install("org.example.sync", "Sync Service", 4096, false, false);
        install("android.example.settings", "System Settings", 2048, true, true);
    }

    ActivityController<MainActivity> start() {
        // setup takes the activity through create, start, resume and visible, as a launch would.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Idles the main thread until done holds, as the filter's own thread posts its results. */
    void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms each, about five seconds, before the assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lets a second pass, drawing the view's frames as a screen would: Robolectric draws none. */
    static void frames(View view) {
        for (int i = 0; i < 60; i++) {
            // computeScroll steps a scroller such as the drawer's, and each 16 ms idle runs
            // callbacks and animations that are due; 60 rounds cover about one second.
            view.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Runs the held load tasks and what they post to the main thread. */
    void loadApps() {
        // The loop repeats because running tasks or their posted results can queue more tasks.
        while (tasks.hasQueuedTasks()) {
            tasks.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
