/*
 * Shows one saved web address in a WebView and keeps the view in a loading, success or failed
 * state. Each load first probes the address with a background HTTP request and hands it to the
 * WebView only on status 200. While a page loads, a timer posts ticks to mHandler, which fails the
 * page once enough ticks pass without full progress. Reloads come from three paths that all read
 * SaveCurConfigure: a result from the Setting activity, a "toReload" broadcast sent by the Setting
 * dialog, and the demo button.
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

/**
 * <p>
 * 主界面
 * </p>
 */
public class MainActivity extends BaseActivity {
    private WebView webView;
    
    /**
     * Tick timer for the page now loading. It is replaced on each onPageStarted and cancelled when
     * the page finishes or times out.
     */
    Timer timer;

    /**
     * Request code for starting Setting. onActivityResult reloads only when both this code and
     * Setting.RESULT_CODE match.
     */
    public static final int REQUEST_CODE = 10086;

    /**
     * Receiver for the "toReload" broadcast. It is registered in onCreate and unregistered in
     * onDestroy, so this field must hold the same instance for both calls.
     */
    IntentToLoad toLoad;
    
    RelativeLayout rl_top;
    
    /**
     * Runs on the main thread, so the WebView and the timer can be touched here. A what of 1
     * carries the tick count in obj, which is parsed from its text form rather than cast.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // Fails only when both conditions hold: 20 or more ticks have passed and the page
                // has not reached 100 percent. For example, tick 20 with progress 60 cancels the
                // timer and shows the timeout toast, while tick 20 with progress 100 is ignored.
                if ((Integer.parseInt(msg.obj.toString()) >= 20)
                        && webView.getProgress() < 100) {
                    // A cancelled Timer cannot be reused, so the next page start gets a fresh one
                    // from startTicks.
                    timer.cancel();
                    timer.purge();
                    failedLoad(webView);
                    Toast.makeText(MainActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        };
    };

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.lanvomex.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        // Setting.isPad is a static flag shared with Setting. It chooses both the locked
        // orientation and the layout whose views init looks up.
        if (Setting.isPad) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_main);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_main_phone);
        }
        // init must run after setContentView because it finds views by id in the chosen layout.
        init();
        toLoad = new IntentToLoad();
        IntentFilter filter_ToReload = new IntentFilter("toReload");
        // Lets the Setting dialog, shown from this activity's onClick, trigger a reload without an
        // activity result.
        registerReceiver(toLoad, filter_ToReload);
    }

    private void init() {
        simpleInit();

        initFriendly();
        webView = (WebView) findViewById(R.id.webView);
        text_setting = (TextView) findViewById(R.id.text_top_setting);
        text_setting.setOnClickListener(this);
        // text_back and text_title are not looked up in this class, so they must already be
        // assigned before these lines use them.
        text_back.setVisibility(View.VISIBLE);
        text_setting.setVisibility(View.VISIBLE);
        text_title.setText(SaveCurConfigure.getUrlName(this));
        webView.setFadingEdgeLength(0);
        WebSettings mWebSettings = webView.getSettings();

        // 支持javascript
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setEnableSmoothTransition(true);
        mWebSettings.setPluginsEnabled(true);
        mWebSettings.setLightTouchEnabled(true);

        webView.setHapticFeedbackEnabled(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        
        mWebSettings.setCacheMode(WebSettings.LOAD_NORMAL);

        webView.setWebViewClient(new WebViewClient() {
            // Set by onReceivedError and cleared at each page start. onPageFinished still fires
            // for a page that errored, and this flag keeps that page from being reported as a
            // success.
            boolean failed;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL containing "tel:" is neither loaded nor handed on, because true is
                // returned either way. All other links load inside this view.
                if (url.indexOf("tel:") < 0) {
                    view.loadUrl(url);
                }
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                failed = false;
                // mHandler gives up on the page after 20 ticks
                if (timer != null) {
                    timer.cancel();
                }
                timer = startTicks(mHandler);
            }


            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (timer != null) {
                    timer.cancel();
                }
                if (!failed) {
                    successLoad(webView);
                }
            };
            
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                failed = true;
                failedLoad(webView);
            };
        });
        webView.setWebChromeClient(new MainActivityChromeClient(this));
        // An empty saved URL means nothing has been chosen yet, so the failed state is shown
        // instead of a probe.
        if (!SaveCurConfigure.getUrl(this).equals("")) {
            inLoading(webView);
            checkWebViewUrl(webView, SaveCurConfigure.getUrl(this));
        } else {
            failedLoad(webView);
        }
    }
  
    
    /**
     * @see android.view.View.OnClickListener
     */
    @Override
    public void onClick(View view) {
        // super.onClick runs first for every click; the switch then handles the ids this screen
        // owns.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_set :
                Setting.showSettingDialog(this);
                break;
            case R.id.btn_demo :
                inLoading(webView);
                // The demo address is SaveCurConfigure.urlNet followed by the suffix from
                // Setting.getEndUrl, "/pad/" or "/mobile/" depending on isPad.
                checkWebViewUrl(webView, SaveCurConfigure.urlNet + Setting.getEndUrl(this));
                text_title.setText(SaveCurConfigure.urlName);
                break;
            case R.id.text_top_setting :
                Setting.showSettingDialog(this);
                break;

            default :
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

    /**
     * 重写返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls exit(). Every key, back included, returns false and never reaches
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return false;
    }

    /**
     * 接收setting界面返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Setting returns RESULT_CODE only after an item was picked. Its back paths return
        // BACK_RESULT_CODE, which falls through here without a reload.
        if (requestCode == MainActivity.REQUEST_CODE
                && resultCode == Setting.RESULT_CODE) {
            String title = SaveCurConfigure.getUrlName(this);
            // An empty stored name keeps the current title, but the reload below still runs. An
            // empty stored URL then makes checkWebViewUrl return without changing the view.
            if (!title.equals("")) {
                text_title.setText(title);
            }
            inLoading(webView);
            checkWebViewUrl(webView, SaveCurConfigure.getUrl(this));
        }
        
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(toLoad);
    }

    class IntentToLoad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlike onActivityResult, this sets the title even when the stored name is empty.
            if (intent.getAction().equals("toReload")) {
                String title = SaveCurConfigure.getUrlName(MainActivity.this);
                text_title.setText(title);
                inLoading(webView);
                checkWebViewUrl(webView,
                        SaveCurConfigure.getUrl(MainActivity.this));
            }
        }

    }
    
    
     /**
      * Probes the URL before loading it. The background step returns the HTTP status, 4 when no
      * network is active, or -1 on any exception, and onPostExecute loads the page only for 200,
      * so a 404, a 4 or a -1 all lead to failedLoad. A null or empty url returns at once without
      * changing the view.
      */
     private void checkWebViewUrl(final WebView webView, final String url) {
        if (url != null && !url.equals("")) {  
            Log.d("Url", url);
            new AsyncTask<String, Void, Integer>() {
 
                @Override
                protected Integer doInBackground(String... params) {
                    HttpURLConnection connection = null;
                    try {
                        URL url = new URL(params[0]);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setConnectTimeout(CONNECT_TIMEOUT);
                        connection.setReadTimeout(READ_TIMEOUT);
                        //网络连接判断代码。
                        if(!isNetLinkAvailable(MainActivity.this)){
                            return 4;
                        }
                        // getResponseCode performs the actual request and is bounded by the two
                        // timeouts set above.
                        return connection.getResponseCode();
 
                    } catch (Exception e) {
                        return -1;
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
 
                @Override
                protected void onPostExecute(Integer result) {
                    Log.d("netCode", result + "");
                    // Only exactly 200 counts as success; any other status, such as 204 or 404,
                    // shows the failed state.
                    if (result != HttpURLConnection.HTTP_OK) {
                        failedLoad(webView);
                    }else{
                        // The WebView fetches the page again in its own request; the probe
                        // response body is never read.
                        webView.loadUrl(url);
                    }
                }
                
            }.execute(url);
        }
    }
    
    /**
     * True only when the connectivity service exists and reports an active network marked
     * available. A missing service or no active network gives false.
     */
    public static boolean isNetLinkAvailable(Context context){
        boolean available = false;
        ConnectivityManager cManager=(ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cManager!=null){
            NetworkInfo info=cManager.getActiveNetworkInfo();
            if(info!=null&&info.isAvailable()){
                available = true;
            }          
        }
        return available;
    }
    
    /**
     * 如果网络故障，请求异常，获得网络异常代码，在这里处理异常
     * 
     */
    public static String getExceptionString(int flag) {
        //"网络连接不稳定，请重试", "数据编码错误", "请求的链接不能为空", "数据解析失败", "当前无网络连接"
        String stateString = "加载失败请重试";
        // Flags 10000 to 10004 cover client-side problems such as an empty link or no network. The
        // others are 10000 plus an HTTP status, so 10404 stands for status 404. Any flag not
        // listed, such as 0 or -1, keeps the default load-failed text.
        switch (flag) {
            case 10000:
                stateString = "网络连接不稳定，请重试";
                break;
            case 10001:
                stateString = "数据编码错误";
                break;
            case 10002:
                stateString = "请求的链接不能为空";
                break;
            case 10003:
                stateString = "数据解析失败";
                break;
            case 10004:
                stateString = "当前无网络连接";
                break;
            case 10200:
                stateString = "客户端请求成功";
                break;
            case 10400:
                stateString = "客户端请求有语法错误，不能被服务器所理解";
                break;
            case 10403:
                stateString = "服务器收到请求，但是拒绝提供服务";
                break;
            case 10404:
                stateString = "请求资源不存在";
                break;
            case 10500:
                stateString = "服务器发生错误";
                break;
            case 10503:
                stateString = "服务器当前不能处理客户端的请求，一段时间后，可能恢复正常";
                break;
        }
        return stateString;
    }

}
