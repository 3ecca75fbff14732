/*
 * Shows the base logo screen for 3000 ms, then opens AppActivity and finishes itself. The delayed
 * start is posted on a main-looper handler, and onDestroy clears that handler so leaving early
 * never launches the game screen.
 */
package com.dalnezo.activity.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;

public class SplashLogoActivity extends SplashBaseLogoActivity {

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new Handler(Looper.getMainLooper());

        // Finishing after startActivity leaves only AppActivity on the back stack.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashLogoActivity.this, AppActivity.class);
                startActivity(intent);
                finish();
            }
        }, 3000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mHandler != null) {
                // A null token removes every pending callback on this handler, including the
                // delayed launch.
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
        }
    }
}
