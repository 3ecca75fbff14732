/*
 * Draws the consent screen in code: a padded vertical column of two texts, two link texts and two
 * buttons, all wired to the one onClick. The links open the URLs ProtocolConfigManager holds; only
 * the agree button writes anything, the agree flag in SharedInfoService.
 */
package com.dalnezo.common.utils.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnezo.activity.splash.SplashActivity;
import com.dalnezo.common.utils.SharedInfoService;
import com.dalnezo.sdk.mgr.ProtocolConfigManager;

/**
 * 用户协议与隐私政策弹框。同意：保存并重新打开 SplashActivity；不同意：退出，下次启动再询问。
 */
public class ProtocolActivity extends Activity implements View.OnClickListener {
    private LinearLayout layout;
    private TextView agreementLink;
    private TextView privacyLink;
    private Button agreeButton;
    private Button disagreeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 48 on each side, in raw pixels rather than dp.
        layout.setPadding(48, 48, 48, 48);
        add(new TextView(this), "用户协议与隐私政策");
        add(new TextView(this), "欢迎来到游戏！请您阅读并同意以下协议后开始游戏：");
        agreementLink = add(new TextView(this), "《用户协议》");
        privacyLink = add(new TextView(this), "《隐私政策》");
        agreementLink.setTextColor(0xFF1E6FD9);
        privacyLink.setTextColor(0xFF1E6FD9);
        agreeButton = add(new Button(this), "同意");
        disagreeButton = add(new Button(this), "不同意");
        for (View view : new View[]{agreementLink, privacyLink, agreeButton, disagreeButton}) {
            view.setOnClickListener(this);
        }
        setContentView(layout);
    }

    /**
     * Returns the view it was given, with its own type, so one helper fills both the TextView and
     * the Button fields; the order of calls is the order on screen.
     */
    private <T extends TextView> T add(T view, String text) {
        view.setText(text);
        layout.addView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Identity comparison against the stored fields picks the action.
        if (v == agreementLink) {
            openUrl(this, ProtocolConfigManager.getInstance().getUserAgreementUrl());
        } else if (v == privacyLink) {
            openUrl(this, ProtocolConfigManager.getInstance().getPrivacyPolicyUrl());
        } else if (v == agreeButton) {
            // Saved first: apply updates the in-memory value at once, so any read after this line
            // sees true.
            SharedInfoService.getInstance(this).setIsAgreeProtocol(true);
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else if (v == disagreeButton) {
            finish();
        }
    }

    public static void openUrl(Context context, String url) {
        // Static so C7SDK's menu reuses it; the system picks the app that views the parsed URL,
        // such as a browser for an http link.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
