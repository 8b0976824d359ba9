/*
 * Holds one installed application's row data: icon, label, package name, APK size in bytes,
 * install and update times, and the APK path. MainActivity creates entries with icon and label
 * null, and the setters fill them in later: the label from a background task, the icon from the
 * adapter on first display.
 */
package com.sec.toolsoft.apkextractor;

import android.graphics.drawable.Drawable;

public class AppEntry {

  Drawable icon;
  String label;
  String packageName;
  /**
   * APK file length in bytes; the list adapter and the detail screen divide it by 1024 for KB, and
   * again for MB.
   */
  long size;
  long installDate;
  long updateDate;
  String sourceDir;

  public long getSize() {
    return size;
  }

  public long getInstallDate() {
    return installDate;
  }
  public long getUpdateDate() {
    return updateDate;
  }
  public AppEntry(Drawable icon, String label, String packageName, long appSize, long appInstallDate,long appMarketDate,String apkLoc) {
    this.icon = icon;
    this.label = label;
    this.packageName = packageName;
    this.size = appSize;
    this.installDate = appInstallDate;
    this.updateDate=appMarketDate;
    this.sourceDir=apkLoc;

  }
  public Drawable getIcon() {
    return icon;
  }

  public void setIcon(Drawable icon) {
    this.icon = icon;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getPackageName() {
    return packageName;
  }


  public String getSourceDir(){return sourceDir;}

}
