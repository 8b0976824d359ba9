/*
 * Backs the app list view by keeping the full entry list and a filtered view of it; AppFilter
 * replaces the filtered list and the highlight text on the UI thread. The position-based calls
 * getCount, getItem and getView all read filteredItems, so a position always refers to the current
 * filter result. getView builds each row: it loads a missing icon from the package manager once
 * and caches it on the entry, and colors the matched part of the label.
 */
package com.sec.toolsoft.apkextractor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AppListAdapter extends ArrayAdapter {
  public Context context;
  /**
   * Full data set that AppFilter searches; filteredItems starts as this same list object and is
   * swapped for each filter result.
   */
  ArrayList<AppEntry> items;
  ArrayList<AppEntry> filteredItems;
  PackageManager packageManager;
  private LayoutInflater inflater;
  private int layoutResId;
  private int selectedColor = 0;
  /**
   * Lower-cased query whose matches getView colors; null or empty means labels are shown plain.
   */
  String filterText = null;
  private AppFilter filter;
  List<ApplicationInfo> installedApps;

  @Override
  public Object getItem(int position) {
    return getAppEntry(position);
  }
  public AppListAdapter(Context actContext, int resource, ArrayList<AppEntry> objects) {
    super(actContext, resource, objects);
    this.context = actContext;
    this.items = objects;
    this.filteredItems=objects;
    this.layoutResId = resource;
    packageManager = this.context.getPackageManager();
    installedApps = packageManager.getInstalledApplications(0);
    inflater = (LayoutInflater)actContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * Resets both lists to the new data, dropping any filter result; filterText is left as it is, so
   * rows still highlight the last query.
   */
  public void updateItems(ArrayList<AppEntry> newItems) {
    items = newItems;
    filteredItems=newItems;
    notifyDataSetChanged();
  }



  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row is reused as is; only a null convertView inflates a new one, so every field
    // below must be set on each call.
    if(convertView == null){
      convertView = inflater.inflate(layoutResId, null);
    }

    TextView contentText = (TextView)convertView.findViewById(R.id.content);
    AppEntry entry = filteredItems.get(position);
    String appName=entry.getLabel();
    if (this.filterText == null || this.filterText.equals("")) {
      contentText.setText(appName);
    }
    else {
      // The plain lower-cased label decides whether to highlight, while highlightMatch itself
      // searches an accent-stripped form of it.
      if (appName.toLowerCase().contains(this.filterText)) {
        contentText.setText(highlightMatch(this.filterText,appName));
      } else {
        contentText.setText(appName);
      }
    }
    TextView subtitleText = (TextView)convertView.findViewById(R.id.desc);
    subtitleText.setText(entry.getPackageName());
    ImageView iconImage = (ImageView)convertView.findViewById(R.id.imgIcon);

    if(entry.getIcon()==null){
      try {
        // Cached on the entry so later binds of the same app skip the package manager; a package
        // that no longer exists leaves the image empty.
        entry.setIcon(packageManager.getApplicationIcon(entry.getPackageName()));
        iconImage.setImageDrawable(entry.getIcon());
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
        iconImage.setImageDrawable(null);
      }
    }else{
        iconImage.setImageDrawable(entry.getIcon());
    }
    TextView subsize=(TextView)convertView.findViewById(R.id.size);
    // Whole KB first, then whole MB from 1024 KB up; e.g. 5,500,000 bytes gives 5371 KB, shown as
    // 5MB.
    long sizeapp=(entry.getSize())/1024;
    if (sizeapp < 1024) {
      subsize.setText("Size: " + sizeapp + "KB");
    }
    if (sizeapp >= 1024) {
      subsize.setText("Size: " + (sizeapp / 1024) + "MB");
    }

    return convertView;
  }

  public AppEntry getAppEntry(int position) {
    return filteredItems.get(position);
  }

  @Override
  public int getCount() {
    return filteredItems!=null ? filteredItems.size() : 0;
  }

  /**
   * highlight every match of the pattern in red text color,
   * ignoring case and diacritical marks
   */
  public static CharSequence highlightMatch(String foundPattern, String originalString)
  {
    CharSequence s = originalString;
    // NFD splits accented letters into a base letter plus combining marks, and removing the marks
    // turns e.g. "Café" into "Cafe", which is then lower-cased before the search.
    String normalized = Normalizer.normalize(originalString, Normalizer.Form.NFD);
    Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
    normalized = pattern.matcher(normalized).replaceAll("");
    normalized=normalized.toLowerCase();
    int index = normalized.indexOf(foundPattern);
    if (index >= 0)
    {
      Spannable spannable = new SpannableString(originalString);
      while (index >= 0) {
        // Offsets found in the stripped string are applied to the original; the min() clamps keep
        // each span inside the original's length.
        int startIndex = Math.min(index, originalString.length());
        int endIndex = Math.min(index + foundPattern.length(), originalString.length());
        spannable.setSpan(new ForegroundColorSpan(Color.RED), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Searching again from the end of the last match marks non-overlapping matches, e.g. "aa"
        // in "aaaa" at 0 and at 2.
        index = normalized.indexOf(foundPattern, endIndex);
      }
      s = spannable;
    }
    return s;
  }

  @Override
  public Filter getFilter() {
    // One filter for the adapter, so its requests run in order and a newer one supersedes pending
    // ones; it writes its results back into this adapter.
    if (filter == null) {
      filter = new AppFilter(this);
    }
    return filter;
  }
}
