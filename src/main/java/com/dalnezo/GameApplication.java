/*
 * Prepares the SDK once per process, before any activity opens. SettingSp.init has to come first,
 * because the very next call writes the game cp value into it; user ids, event logging and
 * protocol config start after.
 */
package com.dalnezo;

import android.app.Application;

import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.sdk.mgr.EventLogManager;
import com.dalnezo.sdk.mgr.ProtocolConfigManager;
import com.dalnezo.sdk.mgr.UserManager;

/**
 * Sets the SDK going before the first activity.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SettingSp.init(this);
        SettingSp.getInstance().setStringValue("game_cp_name", Config.UnionParam.GAME_CP);
        UserManager.getInstance().init(this);
        EventLogManager.init(this);
        ProtocolConfigManager.getInstance().loadProtocolConfig(this);
    }
}
