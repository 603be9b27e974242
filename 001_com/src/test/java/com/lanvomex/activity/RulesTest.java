/*
 * Checks the rules that the app's jobs depend on: when MainActivity shows its failure panel, how
 * Setting and the site dialog validate and order entries, what back returns to MainActivity, how
 * the pad flag changes the dialog and the URL suffix, and what DBhelp returns. Each test gets
 * RunningApp's fresh demo server and reset pad flag, and reads results from views, toasts,
 * SaveCurConfigure or the database itself.
 */
package com.lanvomex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.example.netsearch.R;
import com.lanvomex.datastore.DBhelp;
import com.lanvomex.datastore.TableName;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules, branches and error paths that the jobs rest on, run in both programs. */
public class RulesTest extends RunningApp {

    @Test
    public void siteThatDoesNotAnswer200ShowsTheFailurePanel() throws Exception {
        // With nothing saved there is no site to load, and the failure panel shows at once without
        // waiting.
        assertTrue(failed(start()));

        // The demo server has no index.html under /missing/, so it answers 404.
        save("Missing", base + "/missing/");
        MainActivity missing = start();
        waitFor(() -> failed(missing));

        int closedPort;
        // Binding port 0 and then closing the socket leaves a port with nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        save("Unreachable", "http://localhost:" + closedPort + "/mobile/");
        MainActivity unreachable = start();
        waitFor(() -> failed(unreachable));

        save("Home", base + "/mobile/");
        MainActivity broken = start();
        waitFor(() -> loaded(broken, base + "/mobile/"));
        WebViewClient client = shadowOf(web(broken)).getWebViewClient();
        client.onPageStarted(web(broken), base + "/mobile/", null);
        // An error reported between start and finish marks the page failed even though it still
        // finishes.
        client.onReceivedError(web(broken), WebViewClient.ERROR_HOST_LOOKUP, "", base + "/mobile/");
        client.onPageFinished(web(broken), base + "/mobile/");
        assertTrue(failed(broken));

        Context app = RuntimeEnvironment.getApplication();
        // With no active network the page fails without any answer from the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity offline = start();
        waitFor(() -> failed(offline));
    }

    @Test
    public void addRefusesEmptyFieldsAndPutsANewSiteOnTop() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        View form = setting.getWindow().getDecorView();
        ListView list = (ListView) setting.findViewById(R.id.list);
        // Each empty field gets its own refusal toast and adds nothing, so the count stays 0.
        add(form, "", "a.example");
        assertEquals("操作失败,空文本不能添加", ShadowToast.getTextOfLatestToast());
        add(form, "A", "");
        assertEquals("操作失败,空地址不能添加", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getCount());

        add(form, "A", "a.example");
        add(form, "B", "b.example");
        assertEquals(2, list.getCount());
        assertEquals("B", ((TextView) row(list, 0).findViewById(R.id.text_urlName)).getText().toString());
        assertEquals("http://b.example/mobile/", ((TextView) row(list, 0).findViewById(R.id.text_url)).getText().toString());
        assertEquals("", ((TextView) form.findViewById(R.id.et_title)).getText().toString());
    }

    @Test
    public void dialogRefusesADuplicateAndDeletesARow() {
        start().findViewById(R.id.btn_set).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        ListView list = (ListView) dialog.findViewById(R.id.list);
        add(form, "A", "a.example");
        // The same name and address a second time is refused with a toast, leaving one row.
        add(form, "A", "a.example");
        assertEquals("已经存在的纪录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getCount());

        row(list, 0).findViewById(R.id.btn_delete).performClick();
        assertEquals(0, list.getCount());
        // A separate DBhelp reads the table directly, showing the row left the database and not
        // only the list.
        DBhelp db = new DBhelp(RuntimeEnvironment.getApplication());
        db.openDatabase();
        assertTrue(db.query_table(TableName.tbl_url_history, null, null).isEmpty());
        db.closeDatabase();
    }

    @Test
    public void backFromTheSettingScreenKeepsMainActivitysPage() {
        Setting byKey = Robolectric.buildActivity(Setting.class).setup().get();
        // Back by key and back by the title bar both finish with BACK_RESULT_CODE.
        byKey.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(byKey.isFinishing());
        assertEquals(Setting.BACK_RESULT_CODE, shadowOf(byKey).getResultCode());
        Setting byTitle = Robolectric.buildActivity(Setting.class).setup().get();
        byTitle.findViewById(R.id.text_top_back).performClick();
        assertEquals(Setting.BACK_RESULT_CODE, shadowOf(byTitle).getResultCode());

        MainActivity main = start();
        // With nothing saved, that result leaves MainActivity on its failure panel instead of
        // loading a page.
        shadowOf(main).callOnActivityResult(MainActivity.REQUEST_CODE, Setting.BACK_RESULT_CODE, null);
        assertTrue(failed(main));
    }

    @Test
    public void padUsesThePadDialogAndSuffix() throws Exception {
        // isPad is static and outlives the test, which is why RunningApp.stop sets it back to
        // false.
        Setting.isPad = true;
        MainActivity main = start();
        main.findViewById(R.id.btn_set).performClick();
        // The pad dialog carries text_top_title.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.text_top_title));
        main.findViewById(R.id.btn_demo).performClick();
        // In pad mode the demo address ends in /pad/ instead of /mobile/.
        waitFor(() -> loaded(main, base + "/pad/"));
    }

    @Test
    public void dbhelpInsertsUpdatesADuplicateQueriesAndDeletes() {
        DBhelp db = new DBhelp(RuntimeEnvironment.getApplication());
        db.openDatabase();
        String table = TableName.tbl_url_history;
        String where = "url = ? and urlName = ?";
        String[] home = {"http://a.example/mobile/", "Home"};
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("url", home[0]);
        row.put("urlName", home[1]);
        // A new row returns a positive result, while a second insert matching where and its args
        // returns -10 and leaves one row.
        assertTrue(db.insert_table(table, where, home, row) > 0);
        assertEquals(-10, db.insert_table(table, where, home, row));
        assertEquals(1, db.query_table(table, null, null).size());
        assertEquals("Home", db.query_table(table, where, home).get(0).get("urlName"));
        assertEquals(1, db.delete_table_row(table, where, home));
        // A row without url is refused with -1 and nothing is stored.
        Map<String, Object> noUrl = new HashMap<String, Object>();
        noUrl.put("urlName", "Partial");
        assertEquals(-1, db.insert_table(table, where, new String[] {"", "Partial"}, noUrl));
        assertTrue(db.query_table(table, null, null).isEmpty());
        db.insert_table(table, where, home, row);
        // deleteAll empties the table whatever rows it holds.
        db.deleteAll(table);
        assertTrue(db.query_table(table, null, null).isEmpty());
        db.closeDatabase();
    }
}
