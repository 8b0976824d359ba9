/*
 * Re-filters the main activity's app list adapter on each change to the filter text; the before
 * and after hooks do nothing.
 */
package com.sec.toolsoft.apkextractor;

import android.text.Editable;
import android.text.TextWatcher;

class FilterTextWatcher implements TextWatcher {
    final MainActivity activity;

    FilterTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The adapter's Filter runs the filtering asynchronously, so fast typing queues several
        // filter requests.
        this.activity.adapter.getFilter().filter(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
