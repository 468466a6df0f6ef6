// Stand-in for the GDT ad SDK: no network.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Declares only part of the GDT listener's callbacks.
 */
public interface SplashADListener {
    void onADLoaded(long expireTimestamp);
    void onNoAD(AdError error);
    void onADPresent();
    void onADExposure();
    void onADDismissed();
}
