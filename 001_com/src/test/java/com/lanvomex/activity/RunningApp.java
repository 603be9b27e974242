/*
 * Base for the app tests. Before each test it starts a JDK HttpServer on a free loopback port
 * serving stubs/demo-site and points SaveCurConfigure.urlNet at it; after each it stops the server
 * and clears Setting.isPad. The static helpers give tests short ways to save a site, fill the add
 * form, build and click list rows, start MainActivity, and read its title, WebView URL and failure
 * panel, while waitFor polls the main looper for results that arrive later.
 */
package com.lanvomex.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.netsearch.R;
import com.lanvomex.datastore.SaveCurConfigure;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric with the demo site (stubs/demo-site) served on a free port of
 * this machine as SaveCurConfigure.urlNet; a path that the site lacks answers 404.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
    HttpServer server;
    String base;

    @Before
    public void serveDemoSite() throws Exception {
        // The path is resolved against the working directory of the test run.
        final File site = new File("../stubs/demo-site");
        // Port 0 lets the system choose a free port, so runs don't collide; a backlog of 0 takes
        // the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The request path with index.html appended names the file: /mobile/ maps to
            // mobile/index.html, while /mobile without the slash names mobileindex.html and gets
            // 404.
            File page = new File(site, exchange.getRequestURI().getPath() + "index.html");
            byte[] body = page.isFile() ? Files.readAllBytes(page.toPath()) : new byte[0];
            // A length of -1 sends no body, so a missing page is an empty 404 and an empty
            // index.html is an empty 200.
            exchange.sendResponseHeaders(page.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // base has scheme, host and port and no trailing slash, the same form as urlNet.
        base = "http://localhost:" + server.getAddress().getPort();
        SaveCurConfigure.urlNet = base;
    }

    @After
    public void stop() {
        server.stop(0);
        // isPad is static, so a value set by one test would otherwise carry into the next.
        Setting.isPad = false;
    }

    /** The host as typed in the add form: it is stored as base + "/mobile/". */
    String host() {
        return "localhost:" + server.getAddress().getPort();
    }

    static void save(String name, String url) {
        // Each setter commits before returning, so an activity started afterwards reads both
        // values.
        SaveCurConfigure.setUrlName(RuntimeEnvironment.getApplication(), name);
        SaveCurConfigure.setUrl(RuntimeEnvironment.getApplication(), url);
    }

    /** Fills the add form found under root and presses text_add. */
    static void add(View root, String name, String host) {
        ((EditText) root.findViewById(R.id.et_title)).setText(name);
        ((EditText) root.findViewById(R.id.et_url)).setText(host);
        root.findViewById(R.id.text_add).performClick();
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row view on every call, bound to that
        // position.
        return list.getAdapter().getView(position, null, list);
    }

    static void pick(ListView list, int position) {
        // Passes the row as the clicked view with id 0, which reaches the list's item click
        // listener.
        list.performItemClick(row(list, position), position, 0);
    }

    static MainActivity start() {
        // setup runs create through resume, so anything onCreate starts is already under way when
        // this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static WebView web(MainActivity main) {
        return (WebView) main.findViewById(R.id.webView);
    }

    static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.text_top_title)).getText().toString();
    }

    static boolean failed(MainActivity main) {
        // A visible ll_center is how MainActivity shows a failed load.
        return main.findViewById(R.id.ll_center).getVisibility() == View.VISIBLE;
    }

    static boolean loaded(MainActivity main, String url) {
        // Compares with the last URL the app passed to the WebView, as recorded by Robolectric's
        // shadow.
        return url.equals(shadowOf(web(main)).getLastLoadedUrl());
    }

    /** Runs the main looper until done holds, for 30 s at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of a 100 ms sleep and one idle; the final assert fails the test if done
        // never holds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
