/*
 * Reports the SplashLoadTask load as an interstitial, and on impression calls the manager's
 * addCountdownTimer.
 */
package com.mellador.unionsdk.ads;

import com.inmobi.ads.InMobiNative;
import com.mellador.unionsdk.listener.AdLoadListener;
import com.mellador.unionsdk.model.Platform;

/**
 * SplashLoadTask for an interstitial: its impression starts the countdown to the close button.
 */
class InterstitialLoadTask extends SplashLoadTask {
    InterstitialLoadTask(InMobiAdManager manager, Platform platform, long startTime, int ttl, AdLoadListener listener) {
        super(manager, platform, startTime, ttl, listener);
    }

    @Override
    AdType adType() {
        // Every shared callback in SplashLoadTask reads this type, so its stats and callbacks go
        // under interstitial.
        return AdType.interstitial;
    }

    @Override
    public void onAdImpression(InMobiNative ad) {
        super.onAdImpression(ad);
        // The parent's exposure stat and show callback run before addCountdownTimer.
        manager.addCountdownTimer();
    }
}
