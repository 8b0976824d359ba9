/*
 * Checks MainActivity from launch: toolbar sizing, the GetAPK folder and the storage request, and
 * the launchable list once the held load tasks run. It also checks the case- and
 * accent-insensitive search with red highlights, and how touches, the floating button and the
 * drawer move the filter's focus. The drawer tests cover list switching, About, the store link and
 * back handling, and the last test covers the dialogs shown after storage is refused. Helpers read
 * the adapter's labels and build single rows to inspect their text views.
 */
package com.sec.toolsoft.apkextractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends PhoneTest {
    /**
     * Single-element array shaped like the permissions argument of onRequestPermissionsResult.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Reads labels from the adapter's current items, so the result reflects the last list switch
     * or filter result.
     */
    static List<String> labels(ListAdapter adapter) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(((AppEntry) adapter.getItem(i)).getLabel());
        }
        return labels;
    }

    static TextView row(MainActivity activity, int position, int id) {
        // getView with a null convertView inflates a fresh row, so its text is whatever getView
        // sets for that position.
        return activity.listView.getAdapter().getView(position, null, activity.listView).findViewById(id);
    }

    @Test
    public void startSizesToolbarMakesFolderAndAsksForStorage() throws Exception {
        MainActivity activity = start().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Resolves actionBarSize from the activity's theme; the toolbar is expected to equal it
        // plus getStatusBarHeight.
        TypedArray actionBar = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        assertEquals((int) actionBar.getDimension(0, 0) + activity.getStatusBarHeight(), toolbar.getLayoutParams().height);
        File folder = new File(Environment.getExternalStorageDirectory(), "GetAPK");
        assertTrue(folder.isDirectory());
        // 11 is the request code MainActivity asks with, and onRequestPermissionsResult below must
        // be called with the same code.
        assertEquals(11, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(STORAGE[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A first start makes no folder before the permission is granted; granting it makes one.
        folder.delete();
        activity.onRequestPermissionsResult(11, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(folder.isDirectory());
    }

    @Test
    public void startListsLaunchableApps() throws Exception {
        installApps();
        MainActivity activity = start().get();
        // The progress dialog stays up while PhoneTest holds the load tasks.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        loadApps();

        // Once the tasks and their posted results have run, the dialog is dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        System.out.println("Listed: " + labels(activity.listView.getAdapter()));
        // The app itself is launchable too; Sync Service has no launcher activity.
        assertEquals(List.of("APK Extractor", "Notes", "Caméra", "System Settings"), labels(activity.listView.getAdapter()));
        // Row 1 is Notes: content holds the label, desc the package name, and 524_288 bytes, or
        // 512 × 1024, shows in KB.
        assertEquals("Notes", row(activity, 1, R.id.content).getText().toString());
        assertEquals("org.example.notes", row(activity, 1, R.id.desc).getText().toString());
        assertEquals("Size: 512KB", row(activity, 1, R.id.size).getText().toString());
        // 3_145_728 bytes reaches 1024 KB and so shows as 3MB.
        assertEquals("Size: 3MB", row(activity, 2, R.id.size).getText().toString());
        View cameraRow = activity.listView.getAdapter().getView(2, null, activity.listView);
        // assertSame requires the row to show the very drawable the package manager returns, here
        // the ColorDrawable set in install.
        assertSame(activity.getPackageManager().getApplicationIcon("org.example.camera"),
                ((ImageView) cameraRow.findViewById(R.id.imgIcon)).getDrawable());
    }

    @Test
    public void searchKeepsMatchesInRed() throws Exception {
        installApps();
        MainActivity activity = start().get();
        loadApps();
        ListAdapter adapter = activity.listView.getAdapter();

        // Upper-case CAM still matches Caméra, so matching ignores case.
        activity.filterEdit.setText("CAM");
        // The filter publishes its result from another thread, so settle waits for the count.
        settle(() -> adapter.getCount() == 1);
        assertEquals(List.of("Caméra"), labels(adapter));
        Spanned label = (Spanned) row(activity, 0, R.id.content).getText();
        // The first red span is expected to cover characters 0 to 3, the "Cam" of "Caméra".
        ForegroundColorSpan red = label.getSpans(0, label.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals(0, label.getSpanStart(red));
        assertEquals(3, label.getSpanEnd(red));
        // A drawer list drops the filter result but not the text; a recycled row still gets its title.
        View cameraRow = adapter.getView(0, null, activity.listView);
        activity.findViewById(R.id.launcher_app).performClick();
        assertEquals("Notes", ((TextView) adapter.getView(1, cameraRow, activity.listView).findViewById(R.id.content)).getText().toString());

        activity.filterEdit.setText("xyz");
        // No label contains xyz, so the filter leaves no items.
        settle(() -> adapter.getCount() == 0);

        activity.filterEdit.setText("");
        // Empty text restores all four launchable apps.
        settle(() -> adapter.getCount() == 4);
        // Without a query the label is plain text, so no red span is left in row 2.
        assertFalse(row(activity, 2, R.id.content).getText() instanceof Spanned);
    }

    @Test
    public void touchesSlideAndFabMoveTheFilterFocus() throws Exception {
        MainActivity activity = start().get();
        // No fixture apps are installed here; loading only lets the held tasks finish.
        loadApps();
        EditText filter = activity.filterEdit;
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The shadow tracks whether the soft keyboard is shown.
        ShadowInputMethodManager keyboard = shadowOf(activity.getSystemService(android.view.inputmethod.InputMethodManager.class));

        activity.findViewById(R.id.fab).performClick();
        assertTrue(filter.isFocused());
        // While the filter is focused the hint is empty; it comes back as "Search apps" once focus
        // leaves.
        assertEquals("", filter.getHint().toString());
        assertTrue(keyboard.isSoftInputVisible());

        // A touch on the list goes through ListTouchListener, which clears the focus and hides the
        // keyboard.
        touch(activity.listView, 5);
        assertFalse(filter.isFocused());
        assertEquals("Search apps", filter.getHint().toString());
        assertFalse(keyboard.isSoftInputVisible());

        filter.requestFocus();
        // The touch lands at the toolbar's middle, so it reaches ToolbarTouchListener rather than
        // the navigation icon.
        touch(toolbar, toolbar.getWidth() / 2);
        assertFalse(filter.isFocused());

        // Opening the drawer, without animation, is also expected to take the filter's focus.
        filter.requestFocus();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        assertFalse(filter.isFocused());
    }

    static void touch(View view, int x) {
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, since the touch listeners act on any touch; y 5 lies inside
        // the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
    }

    @Test
    public void drawerSwitchesListsAboutMoreAppsAndBack() throws Exception {
        installApps();
        MainActivity activity = start().get();
        loadApps();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        drawer.openDrawer(Gravity.START, false);
        // The drawer arrow's progress is 1 when the drawer is fully open, which shows the toggle
        // follows the drawer.
        assertEquals(1f, ((DrawerArrowDrawable) toolbar.getNavigationIcon()).getProgress(), 0f);
        activity.findViewById(R.id.all_app).performClick();
        // Closing animates, so frames let the drawer finish sliding shut before isDrawerOpen is
        // checked.
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // The all-apps list includes Sync Service, which has no launcher activity, and the system
        // app.
        assertEquals(List.of("APK Extractor", "Notes", "Caméra", "Sync Service", "System Settings"),
                labels(activity.listView.getAdapter()));
        activity.findViewById(R.id.install_app).performClick();
        // The installed list drops only System Settings, the one app installed with FLAG_SYSTEM.
        assertEquals(List.of("APK Extractor", "Notes", "Caméra", "Sync Service"), labels(activity.listView.getAdapter()));

        // About hides the list and the filter but leaves the adapter's items unchanged.
        activity.findViewById(R.id.about_us).performClick();
        assertEquals(View.VISIBLE, activity.aboutText.getVisibility());
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertEquals(View.GONE, activity.filterEdit.getVisibility());
        activity.findViewById(R.id.launcher_app).performClick();
        assertEquals(View.GONE, activity.aboutText.getVisibility());
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(View.VISIBLE, activity.filterEdit.getVisibility());
        // The launchable apps come back in the same order as at start.
        assertEquals(List.of("APK Extractor", "Notes", "Caméra", "System Settings"), labels(activity.listView.getAdapter()));

        drawer.openDrawer(Gravity.START, false);
        activity.findViewById(R.id.more_app).performClick();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The query is the package name without its last segment.
        assertEquals("market://search?q=com.sec.toolsoft", store.getDataString());

        drawer.openDrawer(Gravity.START, false);
        // The first back press only closes the open drawer; the second finishes the activity.
        activity.onBackPressed();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedStorageClosesOrOffersSettings() throws Exception {
        MainActivity activity = start().get();
        // While a rationale can be shown, a denial just closes the activity without a dialog.
        packages.setShouldShowRequestPermissionRationale(STORAGE[0], true);
        activity.onRequestPermissionsResult(11, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());

        // After "don't ask again" the dialog offers Settings, here with the layout's own storage
        // entry, or Cancel, here with the system's storage group.
        packages.setShouldShowRequestPermissionRationale(STORAGE[0], false);
        // refuse starts a fresh activity and denies storage again, now with the rationale off.
        activity = refuse();
        // No storage group is registered yet, so the dialog keeps the layout's own text.
        assertEquals("Storage", text(ShadowAlertDialog.getLatestAlertDialog(), R.id.storage_text));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that anything the button posts has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package: URI is built from the app's own package name.
        assertEquals("package:com.sec.toolsoft.apkextractor", settings.getDataString());

        // Registering a storage permission group makes the dialog take its label from the system.
        PermissionGroupInfo group = new PermissionGroupInfo();
        group.name = "android.permission-group.STORAGE";
        group.nonLocalizedLabel = "Files and media";
        group.packageName = activity.getPackageName();
        // The group's icon is a drawable from the app's own package; the dialog is still expected
        // to show a GradientDrawable of a fixed colour.
        group.icon = R.drawable.placeholder_share;
        packages.addPermissionGroupInfo(group);
        activity = refuse();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Files and media", text(dialog, R.id.storage_text));
        GradientDrawable icon = (GradientDrawable) ((ImageView) dialog.findViewById(R.id.storage_icon)).getDrawable();
        assertEquals(0xFF1565C0, icon.getColor().getDefaultColor());
        // Cancel also finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Starts MainActivity and denies storage, then checks that a dialog with the Settings
     * instruction shows and the activity stays open; the caller picks the button.
     */
    MainActivity refuse() {
        MainActivity activity = start().get();
        activity.onRequestPermissionsResult(11, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Unable to open APK Extractor. Go to Settings > Permissions, then allow the following"
                + " permissions and try again.", text(dialog, R.id.runtime_permission_string));
        assertFalse(activity.isFinishing());
        return activity;
    }

    /**
     * Reads a text view in a dialog's content by id.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
