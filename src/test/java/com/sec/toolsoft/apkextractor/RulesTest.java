/*
 * Checks two rules of AppListAdapter directly, without an activity: where highlightMatch puts its
 * red spans, and when the size label switches from KB to MB. The spans helper turns each
 * ForegroundColorSpan into a start-end string, so whole span lists can be compared at once.
 */
package com.sec.toolsoft.apkextractor;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class RulesTest extends PhoneTest {

    static List<String> spans(CharSequence text) {
        Spanned spanned = (Spanned) text;
        List<String> spans = new ArrayList<>();
        for (ForegroundColorSpan span : spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)) {
            spans.add(spanned.getSpanStart(span) + "-" + spanned.getSpanEnd(span));
        }
        return spans;
    }

    @Test
    public void highlightIgnoresAccentsAndNeverOverlaps() {
        // É, è and e all match e: the spans sit at 0-1 (É), 9-10 (è in crème) and 11-12 (the final
        // e).
        assertEquals(List.of("0-1", "9-10", "11-12"), spans(AppListAdapter.highlightMatch("e", "Éclair crème")));
        // Matches never overlap: in aaaa, aa is found at 0 and then from 2, not at 1.
        assertEquals(List.of("0-2", "2-4"), spans(AppListAdapter.highlightMatch("aa", "aaaa")));
        // In aaa a second match would overlap the first, so only 0-2 remains.
        assertEquals(List.of("0-2"), spans(AppListAdapter.highlightMatch("aa", "aaa")));
    }

    @Test
    public void sizeTurnsToMegabytesAt1024Kilobytes() {
        ArrayList<AppEntry> apps = new ArrayList<>();
        // The KB value is truncated: 1_048_575 / 1024 is about 1023.99 and shows as 1023KB.
        apps.add(new AppEntry(null, "Just under", "org.example.under", 1_048_575, 0, 0, null));
        // 1_048_576 is exactly 1024 × 1024, the first size shown in MB.
        apps.add(new AppEntry(null, "Exactly 1 MB", "org.example.exact", 1_048_576, 0, 0, null));
        AppListAdapter adapter = new AppListAdapter(RuntimeEnvironment.getApplication(), R.layout.list_item, apps);
        // A plain FrameLayout serves as the parent for inflating rows.
        FrameLayout parent = new FrameLayout(adapter.context);
        assertEquals("Size: 1023KB", ((TextView) adapter.getView(0, null, parent).findViewById(R.id.size)).getText().toString());
        assertEquals("Size: 1MB", ((TextView) adapter.getView(1, null, parent).findViewById(R.id.size)).getText().toString());
    }
}
