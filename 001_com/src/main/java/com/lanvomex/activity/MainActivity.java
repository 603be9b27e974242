/*
 * Shows the saved URL in a WebView, first probing it off the main thread and loading it only when
 * the server answers HTTP 200. Each page start launches a tick timer whose messages let mHandler
 * give up after about 20 seconds. Error callbacks and the probe's other outcomes switch to the
 * failure panel. Reloads come from the demo button, a settings result, or a "toReload" broadcast,
 * whose receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.lanvomex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.netsearch.R;
import com.lanvomex.datastore.SaveCurConfigure;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

public class MainActivity extends BaseActivity{

	public static final int REQUEST_CODE = 10086;
	private WebView webView;
	RelativeLayout rl_top;
	Timer timer;
	IntentToLoad toLoad;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setting.isPad picks both the locked orientation and the layout.
		if (Setting.isPad) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setContentView(R.layout.activity_main);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.activity_main_phone);
		}		
		init();
		toLoad=new IntentToLoad();
		IntentFilter filter=new IntentFilter("toReload");
		registerReceiver(toLoad, filter);	
	}
	private void init(){
		simpleInit();
		initFriendly();
		webView= (WebView) findViewById(R.id.webView);	
		text_setting = (TextView) findViewById(R.id.text_top_setting);
		text_setting.setOnClickListener(this);
		text_back.setVisibility(View.VISIBLE);
		text_setting.setVisibility(View.VISIBLE);	
		text_title.setText(SaveCurConfigure.getUrlName(this));
		webView.setFadingEdgeLength(0);
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setLightTouchEnabled(true);
		webView.setHapticFeedbackEnabled(false);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Cached copies are used whenever present, even stale ones, and the network is used only
		// on a cache miss.
		mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setWebViewClient(new WebViewClient() {
			// Set by onReceivedError and cleared at each page start, so onPageFinished does not
			// cover a failure with the content view.
			boolean failed;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 // 如果下面的前缀在url中则不让他们跳转
				if (url.indexOf("tel:") < 0) {
					view.loadUrl(url);
				}
				// Returning true keeps the WebView from handling the link itself, so every link is
				// loaded here, and one containing "tel:" anywhere is dropped.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				failed = false;
				// mHandler gives up on the page after 20 ticks
				if (timer != null) {
					// Cancelling the previous timer keeps ticks from an earlier page from counting
					// toward this page's limit.
					timer.cancel();
				}
				timer = startTicks(mHandler);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (timer != null) {
					timer.cancel();
				}
				if (!failed) {
					successLoad(webView);
				}
				
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				failed = true;
				failedLoad(webView);
			}
		});
		// An empty saved URL goes straight to the failure panel, where the demo and settings
		// buttons are.
		if(!SaveCurConfigure.getUrl(this).equals("")){
			inLoading(webView);		
			checkWebViewUrl(webView, SaveCurConfigure.getUrl(this));
		}else
			failedLoad(webView);
	}
	
	
	@Override
	public void onClick(View view) {
		// Lets the base class handle the back view.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_set:
			Setting.showSettingDialog(this);
			break;
		case R.id.btn_demo:
			inLoading(webView);
			// The demo URL is built from SaveCurConfigure.urlNet and Setting.getEndUrl, and the
			// title comes from SaveCurConfigure.urlName rather than the saved values.
			checkWebViewUrl(webView, SaveCurConfigure.urlNet+Setting.getEndUrl(this));
			text_title.setText(SaveCurConfigure.urlName);
			break;
		case R.id.text_top_setting:
			Setting.showSettingDialog(this);
			break;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_settings) {
			startActivityForResult(new Intent(this, Setting.class), REQUEST_CODE);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// 按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a settings result carrying Setting.RESULT_CODE reloads; an empty saved title leaves
		// the current one in place.
		if (requestCode == REQUEST_CODE&&resultCode==Setting.RESULT_CODE) {		
			String title=SaveCurConfigure.getUrlName(this);
			if(!title.equals("")){
				text_title.setText(title);
			}
			inLoading(webView);
			checkWebViewUrl(webView, SaveCurConfigure.getUrl(this));
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(toLoad);
	}
	private void checkWebViewUrl(final WebView webView,final String url) { 
		// A null or empty URL returns without touching the views.
		if(url==null||url.equals("")){
			return;
		}
		Log.d("Url", url);
		new AsyncTask<String, Void, Integer>() {
			@Override
			protected Integer doInBackground(String... strings) {
				HttpURLConnection con = null;
				try {
					URL url = new URL(strings[0]);
					con = (HttpURLConnection) url
							.openConnection();
					con.setConnectTimeout(CONNECT_TIMEOUT);
					con.setReadTimeout(READ_TIMEOUT);
					// openConnection sends nothing yet, so when no network is active no request is
					// made and 4 is returned instead.
					if (isNetLinkAvailable(MainActivity.this)) {
						return con.getResponseCode();
					} else {
						// 无网络连接
						return 4;
					}
				} catch (Exception e) {
					return -1;
				} finally {
					if (con != null) {
						con.disconnect();
					}
				}
			}

			@Override
			protected void onPostExecute(Integer netCode) {
				Log.d("netCode", "" + netCode);
				// Only 200 leads to loadUrl. A 4, a -1 from any exception (including a timeout
				// after CONNECT_TIMEOUT or READ_TIMEOUT ms) and every other HTTP code show the
				// failure panel.
				switch (netCode) {
				case HttpURLConnection.HTTP_OK:
					webView.loadUrl(url);
					break;
				default:
					failedLoad(webView);
					break;
				}
			}
		}.execute(url);
	}
	/**
	 * 获取网络连接是否可用
	 */

	public static boolean isNetLinkAvailable(Context ctx) {
		// Stays false when the service or an active network is missing.
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager) ctx
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo networkinfo = manager.getActiveNetworkInfo();
			if (networkinfo != null) {
				flag = networkinfo.isAvailable();
			}
		}
		return flag;
	}

	/**
	 * 根据错误码返回错误信息
	 */
	public static String getExceptionString(int state) {
		String tState;
		switch (state) {
		case 10001:
			tState = "数据编码错误";
			break;
		case 10400:
			tState = "客户端请求有语法错误，不能被服务器所理解";
			break;
		case 10403:
			tState = "服务器收到请求，但是拒绝提供服务";
			break;
		case 10500:
			tState = "服务器发生错误";
			break;
		case 10404:
			tState = "请求资源不存在";
			break;
		case 10200:
			tState = "客户端请求成功";
			break;
		case 10503:
			tState = "服务器当前不能处理客户端的请求，一段时间后，可能恢复正常";
			break;
		case 10004:
			tState = "当前无网络连接";
			break;
		case 10002:
			tState = "请求的链接不能为空";
			break;
		case 10003:
			tState = "数据解析失败";
			break;
		case 10000:
			tState = "网络连接不稳定，请重试";
			break;			
		// Any code not listed, such as a plain 404, gets the generic retry message.
		default:
			tState = "加载失败请重试";
			break;
		}
		return tState;
	}
	class IntentToLoad extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Same reload as a settings result, except that the title is set even when it is
			// empty.
			if(intent.getAction().equals("toReload")){
				String title=SaveCurConfigure.getUrlName(MainActivity.this);
				text_title.setText(title);
				inLoading(webView);
				checkWebViewUrl(webView, SaveCurConfigure.getUrl(MainActivity.this));
			}
		}
		
	}
	Handler mHandler=new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The obj text is the tick count. At tick 20, about 20 seconds after the page
				// started, a page below 100% progress is abandoned; at full progress nothing
				// happens, and onPageFinished cancels the timer.
				if (Integer.parseInt(msg.obj.toString()) >= 20&&webView.getProgress()<100) {
					timer.cancel();
					timer.purge();
					failedLoad(webView);
					Toast.makeText(MainActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
				}	
				break;
			}
		}	
	};
}
