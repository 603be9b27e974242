/*
 * Checks that part 002's MainActivity gives its WebView a MainActivityChromeClient, read through
 * the WebView's shadow once start() has run setup.
 */
package com.lanvomex.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

/** What part 002's screens add to part 001's. */
public class Part002Test extends RunningApp {

    @Test
    public void webViewUsesMainActivityChromeClient() {
        assertTrue(shadowOf(web(start())).getWebChromeClient() instanceof MainActivityChromeClient);
    }
}
