/*
 * Drives the app's screens end to end under Robolectric. Each test builds activities through
 * RunningApp's helpers, acts on views as a user would, and checks the title, the URL last handed
 * to the WebView, the failure panel or the latest toast. Steps that depend on answers from the
 * local demo server are polled with waitFor, which idles the main looper between checks.
 */
package com.lanvomex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.example.netsearch.R;
import com.lanvomex.datastore.SaveCurConfigure;
import com.lanvomex.utils.Density;
import com.lanvomex.view.TypegifView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One test for each thing the app does, run in both programs. */
public class JobsTest extends RunningApp {

    @Test
    public void splashShowsTheGifThenOpensMainActivity() throws Exception {
        // setup runs create, start and resume; the splash finishes itself later, so the test waits
        // for isFinishing before reading the intent it started.
        StartUp startUp = Robolectric.buildActivity(StartUp.class).setup().get();
        assertTrue(startUp.findViewById(R.id.givi) instanceof TypegifView);
        waitFor(startUp::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(startUp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensTheSavedSite() throws Exception {
        // Saving before start makes MainActivity open this site while it is being created.
        save("Home", base + "/mobile/");
        MainActivity main = start();
        assertEquals("Home", title(main));
        waitFor(() -> loaded(main, base + "/mobile/"));
    }

    @Test
    public void demoButtonOpensTheDemoSite() throws Exception {
        MainActivity main = start();
        // The demo button loads urlNet, which RunningApp points at the local server, with the
        // /mobile/ suffix used while Setting.isPad is false.
        main.findViewById(R.id.btn_demo).performClick();
        assertEquals(SaveCurConfigure.urlName, title(main));
        waitFor(() -> loaded(main, base + "/mobile/"));
    }

    @Test
    public void siteAddedAndPickedInTheDialogIsLoadedAndKept() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.text_top_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // host() is typed without scheme or path; the add form stores it as base + "/mobile/", the
        // URL that is then expected to load.
        add(dialog.getWindow().getDecorView(), "Home", host());
        pick((ListView) dialog.findViewById(R.id.list), 0);
        assertFalse(dialog.isShowing());
        // Picking a row closes the dialog; idling runs whatever the main looper has queued before
        // the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Home", title(main));
        waitFor(() -> loaded(main, base + "/mobile/"));
        // A second MainActivity reads the pick back from SaveCurConfigure, showing it outlives the
        // first activity.
        MainActivity restarted = start();
        assertEquals("Home", title(restarted));
        waitFor(() -> loaded(restarted, base + "/mobile/"));

        // btn_set opens the same site dialog, and its img_back closes it without a pick.
        main.findViewById(R.id.btn_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_back).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sitePickedInTheSettingScreenIsLoaded() throws Exception {
        MainActivity main = start();
        RoboMenu menu = new RoboMenu(main);
        // Calling onCreateOptionsMenu fills the RoboMenu, which gives a real MenuItem for
        // menu_settings to select.
        main.onCreateOptionsMenu(menu);
        assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.menu_settings)));
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_CODE, started.requestCode);
        Setting setting = Robolectric.buildActivity(Setting.class, started.intent).setup().get();
        add(setting.getWindow().getDecorView(), "Home", host());
        pick((ListView) setting.findViewById(R.id.list), 0);
        assertTrue(setting.isFinishing());
        // receiveResult hands Setting's result code to MainActivity's onActivityResult, which then
        // shows and loads the picked site.
        shadowOf(main).receiveResult(started.intent, shadowOf(setting).getResultCode(), null);
        assertEquals("Home", title(main));
        waitFor(() -> loaded(main, base + "/mobile/"));
    }

    @Test
    public void linksStayInTheWebViewAndTelIsSwallowed() {
        MainActivity main = start();
        WebView web = web(main);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A tel: link returns true yet loads nothing; any other link returns true after being
        // loaded in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, base + "/pad/"));
        assertTrue(loaded(main, base + "/pad/"));
    }

    @Test
    public void pageBelowFullAfterTwentyTicksTimesOutAndFinishedPageDoesNot() throws Exception {
        save("Home", base + "/mobile/");
        MainActivity slow = start();
        MainActivity done = start();
        waitFor(() -> loaded(slow, base + "/mobile/") && loaded(done, base + "/mobile/"));
        // slow is only started and never finished, so it is left to time out; done is finished
        // right after starting, which must stop its timeout.
        shadowOf(web(slow)).getWebViewClient().onPageStarted(web(slow), base + "/mobile/", null);
        WebViewClient client = shadowOf(web(done)).getWebViewClient();
        client.onPageStarted(web(done), base + "/mobile/", null);
        client.onPageFinished(web(done), base + "/mobile/");
        waitFor(() -> failed(slow));
        // The timeout toast is the latest one shown, and the finished page keeps its failure panel
        // hidden.
        assertEquals("请求超时", ShadowToast.getTextOfLatestToast());
        assertFalse(failed(done));
    }

    @Test
    public void firstBackAsksAgainAndTitleBackFinishes() {
        MainActivity main = start();
        // The first back press only warns with a toast and leaves the activity open, while
        // text_top_back finishes it at once.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.findViewById(R.id.text_top_back).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void publicCalls() {
        Context app = RuntimeEnvironment.getApplication();
        // 10404 maps to its own message, while an unlisted code such as -1 falls back to the
        // generic one.
        assertEquals("请求资源不存在", MainActivity.getExceptionString(10404));
        assertEquals("加载失败请重试", MainActivity.getExceptionString(-1));
        assertTrue(MainActivity.isNetLinkAvailable(app));
        // Robolectric starts with an active network; clearing it makes isNetLinkAvailable return
        // false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(MainActivity.isNetLinkAvailable(app));
        // A tolerance of 0 requires Density to return exactly the display metrics' density.
        assertEquals(app.getResources().getDisplayMetrics().density, Density.getScreenDensity(app), 0f);
    }
}
