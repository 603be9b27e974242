/*
 * Splash screen that sets orientation from Setting.isPad and shows the startup layout. After about
 * 800 ms a background thread sends a message to a main-thread Handler, which starts MainActivity
 * and finishes this activity.
 */
package com.lanvomex.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.netsearch.R;
import com.lanvomex.view.TypegifView;

public class StartUp extends BaseActivity {
    TypegifView givi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Setting.isPad(StartUp.this)){
            StartUp.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置横屏
        }else{
            StartUp.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        }
        setContentView(R.layout.startup);
        // Created on the main thread, so handleMessage runs there, where startActivity and finish
        // are called; msg.what is not checked.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Intent intent = new Intent(StartUp.this,MainActivity.class);
                startActivity(intent);
                StartUp.this.finish();
            }
        };

        // Sleeping off the main thread keeps the UI responsive; if the sleep is interrupted no
        // message is sent and the splash stays open.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(800);
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }
}
