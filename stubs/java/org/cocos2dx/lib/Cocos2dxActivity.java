// Stand-in for the Cocos2d-x engine's activity (the engine can't be had here): no renderer and
// no script engine. The game's surface is a plain dark frame; runOnGLThread runs the task on the
// UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setBackgroundColor(0xFF1B2631);
        setContentView(frame);
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
