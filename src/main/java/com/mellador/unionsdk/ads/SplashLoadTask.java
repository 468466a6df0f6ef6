/*
 * Loads an InMobi native ad for the platform when run, and acts as that ad's event listener. Load
 * success and failure become stats and listener calls. An impression is reported under adType(),
 * splash here.
 */
package com.mellador.unionsdk.ads;

import android.os.SystemClock;

import com.inmobi.ads.InMobiNative;
import com.mellador.unionsdk.listener.AdLoadListener;
import com.mellador.unionsdk.model.AdModel;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.stat.StatEvent;

/**
 * Loads the InMobi native ad of the platform's posId. The ad is stored at once, so findModel finds
 * it, not ready, while it loads.
 */
class SplashLoadTask implements Runnable, InMobiNative.NativeAdEventListener {
    final InMobiAdManager manager;
    final Platform platform;
    /**
     * Uptime in ms at the start of the load, used for the fill duration.
     */
    final long startTime;
    final int ttl;
    final AdLoadListener listener;

    SplashLoadTask(InMobiAdManager manager, Platform platform, long startTime, int ttl, AdLoadListener listener) {
        this.manager = manager;
        this.platform = platform;
        this.startTime = startTime;
        this.ttl = ttl;
        this.listener = listener;
    }

    /**
     * InterstitialLoadTask overrides this, and every callback below reads it.
     */
    AdType adType() {
        return AdType.splash;
    }

    @Override
    public void run() {
        // Uses manager.appContext, so the manager must have been attached first.
        InMobiNative ad = new InMobiNative(manager.appContext, platform.posId, this);
        // Stored at the platform's bidding price before loading.
        manager.models.put(platform.posId, new AdModel(ad, platform.biddingPrice));
        ad.load();
    }

    @Override
    public void onAdLoadSucceeded(InMobiNative ad) {
        new StatEvent("inmobi_ad_fill").addParam("ID", platform.posName).addDuration(SystemClock.uptimeMillis() - startTime).addTimestamp().report();
        manager.onAdLoaded(platform.posId, adType());
        listener.onLoaded(platform, false);
    }

    @Override
    public void onAdLoadFailed(InMobiNative ad, String status) {
        // InMobi gives only a status text, so the error code is logged as 0.
        manager.onAdError(0, status, platform.posName);
        listener.onFailed(platform);
    }

    @Override
    public void onAdImpression(InMobiNative ad) {
        manager.onAdExposed(platform.posId, adType());
        manager.notifyAdShow(adType(), platform.posId, platform.posName);
    }
}
