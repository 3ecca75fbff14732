// Stand-in for HMS Ads' banner view (see StandInService): a filled banner is a plain coloured
// strip; tapping it reports a click.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.StandInService;

public class BannerView extends FrameLayout {
    private AdListener listener;
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
    }

    /**
     * The stub ignores the id, whereas HMS Ads uses it as the banner's ad slot for loading.
     */
    public void setAdId(String adId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        final boolean online = StandInService.online(getContext());
        StandInService.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (online) {
                    setBackgroundColor(0xFFF2A900);
                    setMinimumHeight((int) (57 * getResources().getDisplayMetrics().density));
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailed(AdParam.ErrorCode.NETWORK_ERROR);
                }
            }
        });
    }

    /** The stand-in has no refresh to resume or pause. */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        destroyed = true;
    }
}
