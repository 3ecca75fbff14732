/*
 * Adds nothing of its own; all behavior comes from YMBridgeActivity.
 */
package org.cocos2dx.javascript;

import com.dalnezo.activity.YMBridgeActivity;

public class AppActivity extends YMBridgeActivity {
}
