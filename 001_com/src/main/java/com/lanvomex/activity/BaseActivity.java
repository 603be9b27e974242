/*
 * Shared base for the app's screens: it wires a top-bar back button and a loading-status area, and
 * switches between three views, which are the main content, a progress bar and a failure panel
 * with demo and settings buttons. Subclasses call simpleInit and initFriendly after setting their
 * layout, then drive the load state through inLoading, failedLoad and successLoad. It also offers
 * a one-second tick timer and a double-press exit.
 */
package com.lanvomex.activity;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.netsearch.R;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends Activity implements OnClickListener {
	protected Button btn_set,btn_demo;
	protected LinearLayout ll_center;
	protected ProgressBar pb;
	protected static int CONNECT_TIMEOUT = 5000;//设置超时时间为5秒
	protected static int READ_TIMEOUT = 5000;
	protected long exitTime = 0;
	TextView text_back;
	TextView text_setting;
	TextView text_title;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text_top_back:
			finish();
			break;
		}		
	}
	/**
	 * 头部文件初始化
	 */
	public void simpleInit(){
		text_back = (TextView) findViewById(R.id.text_top_back);
		text_back.setOnClickListener(this);
		text_title = (TextView) findViewById(R.id.text_top_title);
	}	
	public void simpleInit(View view){
		text_back = (TextView) view.findViewById(R.id.text_top_back);
		text_back.setOnClickListener(this);
		text_title = (TextView) view.findViewById(R.id.text_top_title);
	}
	/**
	 * 加载状态页面初始化
	 */
	public void initFriendly(){
		// These lookups must run before inLoading, failedLoad or successLoad, which use pb and
		// ll_center.
		pb = (ProgressBar) findViewById(R.id.pb_loading);
		btn_demo= (Button) findViewById(R.id.btn_demo);
		btn_set= (Button) findViewById(R.id.btn_set);
		ll_center= (LinearLayout) findViewById(R.id.ll_center);
		btn_demo.setOnClickListener(this);
		btn_set.setOnClickListener(this);
	}	
	/**
	 * 点击加载.
	 * @param view  主页面 
	 */
	public void inLoading(View view){	
		view.setVisibility(View.GONE);
		ll_center.setVisibility(View.GONE);
		pb.setVisibility(View.VISIBLE);
	}
	/**
	 * 加载失败则主页面不可见
	 * @param view  主页面
	 */
	public void failedLoad(View view){
		view.setVisibility(View.GONE);
		pb.setVisibility(View.GONE);
		ll_center.setVisibility(View.VISIBLE);
	}
	/**
	 * 加载成功则提示页面不可见 
	 * @param view  主页面 
	 */
	public void successLoad(View view){
		pb.setVisibility(View.GONE);
		ll_center.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
	}
	/**
	 * Sends message 1 to the handler each second, its obj the count of ticks so far as text.
	 */
	public Timer startTicks(final Handler handler) {
		Timer timer = new Timer();
		// The first tick fires after one second and then every second on the timer's own thread;
		// sendToTarget hands each message to the handler's thread, and cancelling the returned
		// timer stops the ticks.
		timer.schedule(new TimerTask() {
			int ticks = 0;

			@Override
			public void run() {
				handler.obtainMessage(1, String.valueOf(++ticks)).sendToTarget();
			}
		}, 1000, 1000);
		return timer;
	}
	public void exit(){
		// exitTime starts at 0, so the first press always shows the toast; a second press within
		// 2000 ms, for example 1500 ms later, finishes the activity and ends the process.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			System.exit(0);
		}
	}	
}
