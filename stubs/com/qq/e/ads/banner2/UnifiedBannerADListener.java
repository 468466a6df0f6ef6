// Stand-in for the GDT ad SDK: no network.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/**
 * Declares only part of the GDT listener's callbacks.
 */
public interface UnifiedBannerADListener {
    void onADReceive();
    void onADExposure();
    void onNoAD(AdError error);
}
