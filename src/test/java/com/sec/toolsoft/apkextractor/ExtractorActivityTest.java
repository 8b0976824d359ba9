/*
 * Drives ExtractorActivity the way a user reaches it. openCamera installs the fixture apps,
 * filters MainActivity's list to Caméra, taps it and builds the details activity from the intent
 * that tap started. The tests then check the shown fields, the slider's height after swipes, the
 * copy of the APK into GetAPK with its toasts, and the share chooser's intent. The apk field holds
 * Caméra's installed path so the copy and the shared URI can be compared with it.
 */
package com.sec.toolsoft.apkextractor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

public class ExtractorActivityTest extends PhoneTest {
    /**
     * Caméra's installed APK path, set by openCamera; it is null until then.
     */
    String apk;

    /** Opens the details of Caméra by a tap on the list filtered to it. */
    ExtractorActivity openCamera() throws Exception {
        installApps();
        apk = packages.getInternalMutablePackageInfo("org.example.camera").applicationInfo.sourceDir;
        MainActivity main = start().get();
        // Runs the load tasks held since start, so the list has items before the filter is typed.
        loadApps();
        main.filterEdit.setText("cam");
        // Filtering runs on another thread, so settle polls until only Caméra is left; without it
        // a tap at row 0 would hit APK Extractor, the first launchable app.
        settle(() -> main.listView.getAdapter().getCount() == 1);
        main.listView.performItemClick(null, 0, 0);
        // Robolectric records the started intent instead of launching it, and the details activity
        // is then built from that intent.
        Intent details = shadowOf(main).getNextStartedActivity();
        // setup takes the new activity through create, start and resume with that intent.
        return Robolectric.buildActivity(ExtractorActivity.class, details).setup().get();
    }

    /**
     * Reads the text of the TextView with the given id in the activity's layout.
     */
    static String text(ExtractorActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheTappedAppAndTheSliderGrows() throws Exception {
        ExtractorActivity activity = openCamera();
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GetAPK";
        // Dates use the device's date format, so the expected strings follow the test's locale,
        // not a fixed pattern.
        java.text.DateFormat dates = android.text.format.DateFormat.getDateFormat(activity);

        assertSame(activity.getPackageManager().getApplicationIcon("org.example.camera"),
                ((ImageView) activity.findViewById(R.id.img)).getDrawable());
        assertEquals("Caméra", text(activity, R.id.app_name1));
        assertEquals("org.example.camera", text(activity, R.id.package_name));
        // These are the firstInstallTime and lastUpdateTime that install gives every fixture app.
        assertEquals(dates.format(new Date(1_500_000_000_000L)), text(activity, R.id.install_date));
        assertEquals(dates.format(new Date(1_600_000_000_000L)), text(activity, R.id.update_date));
        // 3_145_728 bytes is 3 × 1024 × 1024, so the size reads in whole MB.
        assertEquals("Size: 3MB", text(activity, R.id.app_size));
        assertEquals(folder, text(activity, R.id.extracted1));
        assertEquals(folder, text(activity, R.id.extracted));

        // Height before any frame runs; the test expects the slider to grow to exactly twice this
        // without a swipe.
        int collapsed = activity.slider.getLayoutParams().height;
        frames(activity.slider);
        assertEquals(2 * collapsed, activity.slider.getLayoutParams().height);

        // The home (up) item finishes the details screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipeOfMoreThanTenPixelsCollapsesUpAndExpandsDown() throws Exception {
        ExtractorActivity activity = openCamera();
        int collapsed = activity.slider.getLayoutParams().height;
        frames(activity.slider);

        // A 10-pixel upward swipe changes nothing and 11 pixels collapses the slider, so the limit
        // is strictly more than 10 pixels.
        swipe(activity, -10);
        assertEquals(2 * collapsed, activity.slider.getLayoutParams().height);
        swipe(activity, -11);
        assertEquals(collapsed, activity.slider.getLayoutParams().height);
        assertEquals("Swipe down to extract and share apk", activity.swipeHint.getText().toString());
        // Swiping up while collapsed keeps the height; collapsing never shrinks below the first
        // height.
        swipe(activity, -50);
        assertEquals(collapsed, activity.slider.getLayoutParams().height);
        // The same limit holds downward: 10 pixels stays collapsed, and 11 expands back to twice
        // the height and changes the hint.
        swipe(activity, 10);
        assertEquals(collapsed, activity.slider.getLayoutParams().height);
        swipe(activity, 11);
        assertEquals(2 * collapsed, activity.slider.getLayoutParams().height);
        assertEquals("Swipe up for more infomation", activity.swipeHint.getText().toString());
    }

    /** A swipe by dy pixels, downward when positive. */
    static void swipe(ExtractorActivity activity, int dy) {
        long now = SystemClock.uptimeMillis();
        // Both events share time and x and only y differs, so the activity sees a purely vertical
        // move of dy; the last argument is the meta state.
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
        // Lets the resulting animation finish before the caller checks the height.
        frames(activity.slider);
    }

    @Test
    public void extractCopiesTheApkIntoGetApk() throws Exception {
        ExtractorActivity activity = openCamera();
        // The assertions follow the click directly, so the copy and its toast happen within the
        // click.
        activity.findViewById(R.id.ext).performClick();

        // The copy is named after the label, accent kept, not after the package name.
        File copy = new File(Environment.getExternalStorageDirectory(), "GetAPK/Caméra.apk");
        // A byte comparison checks a full copy: each fixture file starts with its package name and
        // is zero-padded to its size.
        assertArrayEquals(Files.readAllBytes(new File(apk).toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("Apk file was extracted as " + copy.getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        // With GetAPK gone the copy fails, and the toast says so.
        copy.delete();
        // delete on a folder succeeds only once it is empty, which is why the copy is deleted
        // first.
        copy.getParentFile().delete();
        activity.findViewById(R.id.ext).performClick();
        assertEquals("Apk file could not be extracted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheApkThroughAChooser() throws Exception {
        ExtractorActivity activity = openCamera();
        activity.findViewById(R.id.share).performClick();

        // createChooser wraps the send intent, so the test reads it back from EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/vnd.android.package-archive", send.getType());
        // The stream is a file URI of the installed APK itself, not of the extracted copy.
        assertEquals(Uri.fromFile(new File(apk)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
