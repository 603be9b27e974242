/*
 * Checks a behaviour kept only in part 001's Setting: deleting a list row also wipes the current
 * site, so both keys in SaveCurConfigure read back as their default.
 */
package com.lanvomex.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.example.netsearch.R;
import com.lanvomex.datastore.SaveCurConfigure;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What part 001's screens do and part 002's don't; 002_activity leaves this test out. */
public class Part001Test extends RunningApp {

    @Test
    public void deletingARowClearsTheSavedSite() {
        save("Home", base + "/mobile/");
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        add(setting.getWindow().getDecorView(), "Home", host());
        ListView list = (ListView) setting.findViewById(R.id.list);
        // row() builds a fresh view for position 0, the site just added, and its delete button
        // acts on that row.
        row(list, 0).findViewById(R.id.btn_delete).performClick();
        assertEquals("", SaveCurConfigure.getUrl(RuntimeEnvironment.getApplication()));
        assertEquals("", SaveCurConfigure.getUrlName(RuntimeEnvironment.getApplication()));
    }
}
