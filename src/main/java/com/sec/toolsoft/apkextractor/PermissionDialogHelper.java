/*
 * Builds a dialog that cannot be cancelled and tells the user to allow storage permission in
 * settings. buildPermissionDialog inflates a custom layout, puts the app name into its text, and
 * asks findPermissionGroup for the storage group's label and icon. That search loads each group's
 * label and icon through getPackageLabel and getPackageIcon, which uses the static loadAppIcon.
 * The caller gets back the builder and must add buttons and show it.
 */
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

public class PermissionDialogHelper {

    private Context mContext;
    private Activity mActivity;
    /**
     * Pairs a permission group's display label with its icon, which may be null.
     */
    public class PermissionEntry {
        public Drawable icon;
        public CharSequence label;
        PermissionEntry(Drawable icon, CharSequence label) {
            this.icon = icon;
            this.label = label;
        }
    }

    /**
     * The context supplies the package manager and strings; the activity is used only to find the
     * parent view for inflation.
     */
    public PermissionDialogHelper(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }

    /**
     * Returns null when the package or drawable id iconId cannot be loaded, since every exception is
     * swallowed.
     */
    public static Drawable loadAppIcon(PackageManager packageManager, String packageName, int iconId) {
        Drawable drawable = null;
        try {
            Resources resources = packageManager.getResourcesForApplication(packageName);
            // A null theme means the drawable loads without theme attributes.
            drawable = resources.getDrawable(iconId, null);
        } catch (Exception exception) {
        }
        return drawable;
    }

    public AlertDialog.Builder buildPermissionDialog() {
        // This themed context only supplies the inflater, while the builder uses the plain
        // context.
        Context mDialogContext = new ContextThemeWrapper(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);

        LayoutInflater inflater = (LayoutInflater) mDialogContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // When layout_root exists in the activity, the two-argument inflate attaches the dialog
        // layout to it and returns that parent; otherwise it returns the inflated layout itself.
        View layout = inflater.inflate(R.layout.runtime_permission_custom_dialogue, (ViewGroup) mActivity.findViewById(R.id.layout_root));

        TextView mPermissionText = (TextView) layout.findViewById(R.id.runtime_permission_string);
        String mDescription = mContext.getResources().getString(R.string.unable_to_open_ps_go_to_settings_permissions_then_allow_the_following_permissions_and_try_again);
        String mAppName = mContext.getResources().getString(R.string.app_name);
        // The description string needs a format specifier, such as %s, which takes the app name.
        mPermissionText.setText(String.format(mDescription, mAppName));
        ImageView mStorageIcon = (ImageView) layout.findViewById(R.id.storage_icon);
        TextView mStorageText = (TextView) layout.findViewById(R.id.storage_text);

        // The platform's group name for storage permissions.
        PermissionEntry mPermissionEntry = findPermissionGroup("android.permission-group.STORAGE");

        // With no match, the storage row keeps the text and icon given in the layout file.
        if (mPermissionEntry != null) {
            mStorageText.setText(mPermissionEntry.label.toString());
            mStorageIcon.setImageDrawable(mPermissionEntry.icon);
        }
        mBuilder.setView(layout);
        // Back presses and outside taps cannot dismiss the dialog, so closing it depends on
        // buttons the caller adds.
        mBuilder.setCancelable(false);
        return mBuilder;
    }

    /**
     * Linear search for a group named exactly groupName; returns the first match, or null when none
     * matches or no PackageManager exists. Label and icon load for every group before the name
     * check.
     */
    public PermissionDialogHelper.PermissionEntry findPermissionGroup(String groupName) {
        PermissionDialogHelper.PermissionEntry permissionEntry = null;
        PackageManager packageManager = mContext.getPackageManager();
        if (packageManager != null) {
            // Flag 0 requests the basic group info with no metadata.
            Iterator<PermissionGroupInfo> iterator = packageManager.getAllPermissionGroups(0).iterator();
            do {
                if (!iterator.hasNext())
                    break;
                PermissionGroupInfo groupInfo = iterator.next();
                CharSequence label = getPackageLabel(groupInfo);
                Drawable drawable = getPackageIcon(groupInfo);
                if (groupInfo.name.equals(groupName)) {
                    permissionEntry = new PermissionDialogHelper.PermissionEntry(drawable, label);
                    break;
                }
            } while (true);
        }
        return permissionEntry;
    }

    private CharSequence getPackageLabel(PackageItemInfo itemInfo) {
        CharSequence label = itemInfo.loadLabel(mContext.getPackageManager());
        if (label == null)
            label = itemInfo.name;
        return label;
    }

    private Drawable getPackageIcon(PackageItemInfo itemInfo) {
        Drawable drawable;
        // An icon id of 0 means the group has no icon resource, so null is returned without a
        // lookup; a positive id is loaded from the group's own package resources.
        if (itemInfo.icon > 0 && mContext.getPackageManager() != null)
            drawable = loadAppIcon(mContext.getPackageManager(), itemInfo.packageName, itemInfo.icon);
        else
            drawable = null;
        return drawable;
    }
}
