/*
 * Builds its screen in code, with no layout file: a vertical, centered column holding the app icon
 * and then one centered text line for each string below.
 */
package com.dalnezo.activity.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnezo.Config;
import com.dalnezo.sdk.channel.huawei.unionads.R;

/**
 * Logo 页：应用图标、著作权信息与适龄提示
 */
public class SplashBaseLogoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(this);
        icon.setImageResource(R.mipmap.app_icon);
        layout.addView(icon);
        for (String line : new String[]{Config.UnionParam.COPYRIGHT, Config.UnionParam.COPYRIGHT_SR,
                Config.UnionParam.AGE_ICON + "+"}) {
            TextView text = new TextView(this);
            text.setText(line);
            text.setGravity(Gravity.CENTER);
            layout.addView(text);
        }
        setContentView(layout);
    }
}
