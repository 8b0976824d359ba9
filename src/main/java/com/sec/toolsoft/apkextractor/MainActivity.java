/*
 * Lists installed applications and lets the user search them and open one. onCreate asks for
 * storage permission on Android M and newer, creates the GetAPK folder, reads the installed
 * packages once, and starts background tasks. LaunchableLoadTask fills launchableApps,
 * CategorizeTask fills allApps and userApps, and one LabelLoadTask per package sets the labels on
 * the matching entries in all three lists. The adapter is built over launchableApps but is
 * attached to the list only when LaunchableLoadTask finishes. Clicks, filtering, the floating
 * button and the drawer links are handled by listener classes that receive this activity.
 */
package com.sec.toolsoft.apkextractor;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends android.support.v7.app.AppCompatActivity {
    PackageManager packageManager;
    List<ApplicationInfo> installedApps;
    EditText filterEdit;
    TextView aboutText;
    /**
     * Shared with ExtractorActivity, which shows it as the chosen app's icon.
     */
    static Drawable appIcon;
    Context context;
    /**
     * Filled by the background tasks; their entries start with a null icon and a null label until
     * LabelLoadTask and the adapter fill them in.
     */
    ArrayList<AppEntry> userApps = new ArrayList<AppEntry>();
    ArrayList<AppEntry> allApps = new ArrayList<AppEntry>();
    ArrayList<AppEntry> launchableApps = new ArrayList<AppEntry>();
    ListView listView;
    ArrayAdapter<AppEntry> adapter;
    private AlertDialog permissionDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is asynchronous: onCreate carries on, and the answer arrives later in
        // onRequestPermissionsResult.
        if (Build.VERSION.RELEASE.startsWith("M") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      {    requestStoragePermission();}//if
        setContentView(R.layout.activity_main);
        listView = (ListView) findViewById(R.id.listView);//
        context = this;
        //import toolbar
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) myToolbar.getLayoutParams();
        //toolbar height is the action bar size plus the status bar height
        TypedArray styledAttributes = getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        // Resolves the theme's actionBarSize to pixels, or 0 if it is absent; e.g. a 168 px action
        // bar plus a 72 px status bar gives a 240 px toolbar.
        int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
        // A TypedArray must be recycled once its values have been read.
        styledAttributes.recycle();
        params.height = mActionBarSize + getStatusBarHeight();
        myToolbar.setLayoutParams(params);
        //end tool bar customization.
        //create new directory in /sdcard/ card.
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/GetAPK");
        // mkdir returns false without throwing when the folder already exists or storage is not
        // yet writable; the permission callback makes the folder again once access is granted.
        file.mkdir();
        packageManager = getPackageManager();
        // Taken once; every task walks this same list, so apps installed afterward do not appear
        // until the activity is created again.
        installedApps = packageManager.getInstalledApplications(0);
        filterEdit = (EditText) findViewById(R.id.myFilter);
        // Category 0 fills launchableApps and attaches the adapter when done, 1 fills allApps,
        // and 2 fills userApps.
        new LaunchableLoadTask().execute(0);
        // On API 11 and later, execute() runs tasks one after another on a single background
        // thread, so the three list tasks finish before any label task starts.
        new CategorizeTask().execute(1);
        new CategorizeTask().execute(2);
        for (ApplicationInfo appInfo : installedApps) {
            new LabelLoadTask().execute(appInfo);

        }
        // Built now over the list the first task fills; the ListView only receives it in
        // LaunchableLoadTask.onPostExecute.
        adapter = new AppListAdapter(this, R.layout.list_item, launchableApps);
        listView.setTextFilterEnabled(true);
/**
 * Enabling Search Filter by focus.
 **/
        filterEdit.setOnFocusChangeListener(new FilterFocusListener(this));
        myToolbar.setOnTouchListener(new ToolbarTouchListener(this));
        listView.setOnTouchListener(new ListTouchListener(this));
        /**
         * Enabling Search Filter changelistener
         **/
        filterEdit.addTextChangedListener(new FilterTextWatcher(this));
        /**
         * listview
         * item click listener;
         */

        listView.setOnItemClickListener(new AppItemClickListener(this));

        this.aboutText = (TextView) this.findViewById(R.id.textview1);



       /*
       *
       * Floating action button.*/
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setOnClickListener(new FabClickListener(this));

//naviagtion drawer
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, myToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Beside the toggle, not in its place, so both follow the drawer.
        drawer.addDrawerListener(new DrawerStateListener(this));
        // Attaches a listener to each of the drawer's text entries.
        setupDrawerLinks();


    }
    //End onCreate.


    /**
     * Determines the height of the statusbar
     * Method Name:getStatusBarHeight()
     *
     * @return height of the statusbar
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestStoragePermission() {
        // Both branches send the same request with code 11, the code that
        // onRequestPermissionsResult matches.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        11);
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        11);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 11: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted: make the folder that onCreate could not make before it.
                    new File(Environment.getExternalStorageDirectory().toString() + "/GetAPK").mkdir();
                } else {
                    // On denial, if the system would still show a rationale, the activity closes;
                    // if not, which follows a "don't ask again" choice, a dialog offers the
                    // settings screen instead.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        finish();
                    else
                        showPermissionDialog();

                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Permission dialog related functions start
     */
    private void showPermissionDialog() {
        // The helper returns a builder; the two buttons are added here before the dialog is
        // created and shown.
        PermissionDialogHelper dialogHelper = new PermissionDialogHelper(this, this);
        AlertDialog.Builder builder = dialogHelper.buildPermissionDialog();
        builder.setPositiveButton(R.string.settings, new PermissionSettingsListener(this));
        builder.setNegativeButton(R.string.cancel, new FinishDialogClickListener(this));
        permissionDialog = builder.create();
        permissionDialog.show();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only when the drawer is closed does it leave the
        // activity.
        if (drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else
            super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the label of an application in the background
     * and stores it in the matching entries of the lists.
     **/

    private class LabelLoadTask extends AsyncTask<ApplicationInfo, Void, Void> {
        @Override
        protected Void doInBackground(ApplicationInfo... info) {
            // Each of the three lists is searched by package name, ignoring case, and only the
            // first matching entry per list gets the label; loadLabel may read the package's
            // resources, which is why it runs here, off the UI thread.
            for (AppEntry app : MainActivity.this.allApps)
                if (app.getPackageName().equalsIgnoreCase(info[0].packageName)) {
                    app.setLabel(info[0].loadLabel(packageManager).toString());

                    break;
                }


            for (AppEntry app : MainActivity.this.launchableApps)
                if (app.getPackageName().equalsIgnoreCase(info[0].packageName)) {
                    app.setLabel(info[0].loadLabel(packageManager).toString());
                    break;
                }


            for (AppEntry app : MainActivity.this.userApps)
                if (app.getPackageName().equalsIgnoreCase(info[0].packageName)) {
                    app.setLabel(info[0].loadLabel(packageManager).toString());
                    break;
                }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
//This runs in the UIThread and refreshes the list
            adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Same loop as CategorizeTask, but it shows a progress dialog while it runs, and when it is
     * done it shows the filter box and attaches the adapter.
     */
    private class LaunchableLoadTask extends AsyncTask<Integer, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Integer... category) {
            PackageManager pm = getPackageManager();

            for (ApplicationInfo appInfo : MainActivity.this.installedApps) {
                // File.length() gives 0 for a path that cannot be read, so such an app shows a
                // size of 0KB.
                long apkSize = new File(appInfo.publicSourceDir).length();
                AppEntry entry = new AppEntry(null, null, appInfo.packageName, apkSize, 0, 0, appInfo.sourceDir);
                // Category 0 keeps packages that have a launcher intent, 1 keeps every package,
                // and any other value goes to the user-app branch.
                if (category[0] == 0) {
                    if (pm.getLaunchIntentForPackage(appInfo.packageName) != null)
                        MainActivity.this.launchableApps.add(entry);

                } else if (category[0] == 1) {
                    MainActivity.this.allApps.add(entry);
                } else if (((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 1) && ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1)) {
                    MainActivity.this.userApps.add(entry);
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the background loop starts.
            progressDialog = ProgressDialog.show(MainActivity.this, null, "Loading application info...");
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            //This runs in the UIThread and Shows the list
            filterEdit.setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);
            // The dismiss is guarded because the dialog's window may already be detached; the
            // IllegalArgumentException that raises is only logged.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Does no UI work; it only appends entries to the list that matches its category.
     */
    private class CategorizeTask extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... category) {

            for (ApplicationInfo appInfo : MainActivity.this.installedApps) {
                long apkSize = new File(appInfo.publicSourceDir).length();
                AppEntry entry = new AppEntry(null, null, appInfo.packageName, apkSize, 0, 0, appInfo.sourceDir);
                if (category[0] == 0) {
                    if (packageManager.getLaunchIntentForPackage(appInfo.packageName) != null)
                        MainActivity.this.launchableApps.add(entry);
                } else if (category[0] == 1) {
                    MainActivity.this.allApps.add(entry);
                } else if (((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 1) && ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1)) {
                    MainActivity.this.userApps.add(entry);
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }


    }

    //Drawer links
    public void setupDrawerLinks() {
        // Each drawer entry gets its own listener class, built with this activity and the drawer
        // layout.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        TextView allAppsEntry = (TextView) findViewById(R.id.all_app);
        TextView installedAppsEntry = (TextView) findViewById(R.id.install_app);
        TextView launcherAppsEntry = (TextView) findViewById(R.id.launcher_app);
        TextView aboutEntry = (TextView) findViewById(R.id.about_us);
        TextView moreAppsEntry = (TextView) findViewById(R.id.more_app);
        allAppsEntry.setOnClickListener(new AllAppsClickListener(this, drawerLayout));
        installedAppsEntry.setOnClickListener(new InstalledAppsClickListener(this, drawerLayout));
        launcherAppsEntry.setOnClickListener(new LauncherAppsClickListener(this, drawerLayout));
        aboutEntry.setOnClickListener(new AboutClickListener(this, drawerLayout));
        moreAppsEntry.setOnClickListener(new MoreAppsLinkListener(this, drawerLayout));
    }
}
