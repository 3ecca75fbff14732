// Stand-in for HMS Ads' splash view (see StandInService): it shows the slogan image; a filled
// load is shown for DISPLAY_MS, then dismissed. The display time stops while the view is paused.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.StandInService;

public class SplashView extends RelativeLayout {
    private static final long DISPLAY_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdDisplayListener displayListener;
    private SplashAdLoadListener loadListener;
    private long remainingMs;
    private long shownAt;
    private boolean counting;
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            counting = false;
            remainingMs = 0;
            loadListener.onAdDismissed();
        }
    };

    public abstract static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    /** The stand-in has no ad creative to frame with the logo, name or sound. */
    public void setLogo(View logo) {
    }

    public void setLogoResId(int resId) {
    }

    public void setMediaNameResId(int resId) {
    }

    public void setAudioFocusType(int type) {
    }

    public void setSloganResId(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * The stub ignores adId, orientation and param and answers only from connectivity, whereas HMS
     * Ads requests a splash ad for that slot and orientation.
     */
    public void load(String adId, int orientation, AdParam param, final SplashAdLoadListener listener) {
        loadListener = listener;
        final boolean online = StandInService.online(getContext());
        StandInService.post(new Runnable() {
            @Override
            public void run() {
                if (!online) {
                    listener.onAdFailedToLoad(AdParam.ErrorCode.NETWORK_ERROR);
                    return;
                }
                listener.onAdLoaded();
                if (displayListener != null) {
                    displayListener.onAdShowed();
                }
                remainingMs = DISPLAY_MS;
                resumeView();
            }
        });
    }

    public void pauseView() {
        if (counting) {
            counting = false;
            handler.removeCallbacks(dismiss);
            remainingMs -= SystemClock.uptimeMillis() - shownAt;
        }
    }

    public void resumeView() {
        if (remainingMs > 0 && !counting) {
            counting = true;
            shownAt = SystemClock.uptimeMillis();
            handler.postDelayed(dismiss, remainingMs);
        }
    }

    public void destroyView() {
        counting = false;
        handler.removeCallbacks(dismiss);
        remainingMs = 0;
    }
}
