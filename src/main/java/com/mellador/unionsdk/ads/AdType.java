/*
 * The four ad kinds that loaders dispatch on and tag their stats with.
 */
package com.mellador.unionsdk.ads;

public enum AdType {
    rewardVideo, interstitial, banner, splash
}
