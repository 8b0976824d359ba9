package com.sec.toolsoft.apkextractor;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends PhoneTest {

    @Test
    public void startListsLaunchableApps() throws Exception {
        installApps();
        MainActivity activity = start().get();
        loadApps();

        ListAdapter adapter = activity.listView.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            AppEntry app = (AppEntry) adapter.getItem(i);
            rows.add(app.getLabel() + " " + app.getPackageName());
        }
        System.out.println("Listed: " + rows);
        // The app itself is launchable too; Sync Service has no launcher activity.
        assertEquals(List.of("APK Extractor com.sec.toolsoft.apkextractor", "Notes org.example.notes",
                "Caméra org.example.camera", "System Settings android.example.settings"), rows);
    }
}
