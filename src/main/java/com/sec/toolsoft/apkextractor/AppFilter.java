package com.sec.toolsoft.apkextractor;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Keeps entries whose label contains the text, ignoring case. Filtering runs on a worker thread,
 * and results are applied on the UI thread.
 */
class AppFilter extends Filter {

  final AppListAdapter owner;

  AppFilter(AppListAdapter owner) {
    super();
    this.owner = owner;
  }

  @Override
  protected FilterResults performFiltering(CharSequence constraint) {
    FilterResults filterResults = new FilterResults();
    ArrayList<AppEntry> tempList = new ArrayList<AppEntry>();
    //constraint is the text to filter against, the adapter's items are the data set
    String s = constraint.toString().toLowerCase();
    for (int i = 0; i < owner.items.size(); i++) {
      AppEntry item = owner.items.get(i);
      // Every label must be loaded by now; this calls toLowerCase on it.
      if (item.getLabel().toLowerCase().contains(s)) {
        tempList.add(item);
      }
    }
    filterResults.count = tempList.size();
    filterResults.values = tempList;
    return filterResults;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void publishResults(CharSequence constraint, FilterResults results) {
    // Only the shown list is replaced; items keeps the full set for the next search.
    owner.filteredItems = (ArrayList<AppEntry>) results.values;
    // Set here on the UI thread with the list it marks, and only when something matches; with no
    // match it is null, and rows show without highlighting.
    owner.filterText = results.count > 0 ? constraint.toString().toLowerCase() : null;
    owner.notifyDataSetChanged();
  }
}
