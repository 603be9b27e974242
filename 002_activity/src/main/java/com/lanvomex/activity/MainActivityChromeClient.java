/*
 * Chrome client for the main WebView that only keeps its MainActivity reference.
 */
package com.lanvomex.activity;

import android.webkit.WebChromeClient;

/**
 * web 视图 辅助处理类
 *
 */
class MainActivityChromeClient extends WebChromeClient {

	final MainActivity mainActivity;

	MainActivityChromeClient(MainActivity context) {
		mainActivity = context;
	}

}
