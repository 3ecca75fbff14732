package com.dalnezo.sdk.mgr;

import java.util.UUID;

/**
 * One session id for each run of the app.
 */
public class SessionIdProvider {
    private static final String SESSION_ID = UUID.randomUUID().toString();

    public static String getSessionId() {
        return SESSION_ID;
    }
}
