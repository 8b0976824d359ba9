package com.sec.toolsoft.apkextractor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;

/**
 * Builds the storage-permission dialog, filling the label and icon from the system's permission
 * group entry.
 */
public class PermissionDialogHelper {

    private Context mContext;
    private Activity mActivity;
    public class PermissionEntry {
        public Drawable icon;
        public CharSequence label;
        PermissionEntry(Drawable dIcon, CharSequence label) {
            this.icon = dIcon;
            this.label = label;
        }
    }

    public PermissionDialogHelper(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }

    /**
     * Returns null when the package or drawable id i cannot be loaded, since every exception is
     * swallowed.
     */
    public static Drawable loadAppIcon(PackageManager packagemanager, String packageName, int i) {
        Drawable drawable = null;
        try {
            Resources resources = packagemanager.getResourcesForApplication(packageName);
            drawable = resources.getDrawable(i, null);
        } catch (Exception exception) {
        }
        return drawable;
    }

    public AlertDialog.Builder buildPermissionDialog() {
        // The inflater comes from this themed context, so the custom layout inflates with the
        // light dialog theme.
        Context mDialogContext = new ContextThemeWrapper(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);

        LayoutInflater inflater = (LayoutInflater) mDialogContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.runtime_permission_custom_dialogue, (ViewGroup) mActivity.findViewById(R.id.layout_root));

        TextView mPermissionText = (TextView) layout.findViewById(R.id.runtime_permission_string);
        String mDescription = mContext.getResources().getString(R.string.unable_to_open_ps_go_to_settings_permissions_then_allow_the_following_permissions_and_try_again);
        String mAppName = mContext.getResources().getString(R.string.app_name);
        mPermissionText.setText(String.format(mDescription, mAppName));
        ImageView mStorageIcon = (ImageView) layout.findViewById(R.id.storage_icon);
        TextView mStorageText = (TextView) layout.findViewById(R.id.storage_text);

        // When no group has this name the entry is null and the layout's own storage text and icon
        // stay in place.
        PermissionEntry mPermissionEntry = findPermissionGroup("android.permission-group.STORAGE");

        if (mPermissionEntry != null) {
            mStorageText.setText(mPermissionEntry.label.toString());
            mStorageIcon.setImageDrawable(mPermissionEntry.icon);
        }
        mBuilder.setView(layout);
        // Back presses and outside touches do not dismiss the dialog.
        mBuilder.setCancelable(false);
        return mBuilder;
    }

    /**
     * Linear search for a group named exactly s; returns the first match, or null when none
     * matches or no PackageManager exists. Label and icon load for every group before the name
     * check.
     */
    public PermissionDialogHelper.PermissionEntry findPermissionGroup(String s) {
        PermissionDialogHelper.PermissionEntry permissionentry = null;
        PackageManager packagemanager = mContext.getPackageManager();
        if (packagemanager != null) {
            Iterator iterator = packagemanager.getAllPermissionGroups(0).iterator();
            do {
                if (!iterator.hasNext())
                    break;
                PermissionGroupInfo permissiongroupinfo = (PermissionGroupInfo) iterator.next();
                CharSequence charsequence = getPackageLabel(permissiongroupinfo);
                Drawable drawable = getPackageIcon(permissiongroupinfo);
                if (permissiongroupinfo.name.equals(s)) {
                    permissionentry = new PermissionDialogHelper.PermissionEntry(drawable, charsequence);
                    break;
                }
            } while (true);
        }
        return permissionentry;
    }

    /**
     * Falls back to the raw group name when no label loads.
     */
    private CharSequence getPackageLabel(PackageItemInfo packageiteminfo) {
        CharSequence charsequence = packageiteminfo.loadLabel(mContext.getPackageManager());
        if (charsequence == null)
            charsequence = packageiteminfo.name;
        return charsequence;
    }

    /**
     * An icon id of 0 means none, so only positive ids are looked up.
     */
    private Drawable getPackageIcon(PackageItemInfo packageiteminfo) {
        Drawable drawable;
        if (packageiteminfo.icon > 0 && mContext.getPackageManager() != null)
            drawable = loadAppIcon(mContext.getPackageManager(), packageiteminfo.packageName, packageiteminfo.icon);
        else
            drawable = null;
        return drawable;
    }
}
