package com.mellador.unionsdk.ads.gdt;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;

/**
 * A GDT interstitial with the style it was made for: style 2 loads and shows as a popup, every
 * other style as full screen.
 */
public class InterstitialAdWrapper extends UnifiedInterstitialAD {
    /**
     * Fixed at construction; the test's popup position sets Platform.interstitialStyle to 2.
     */
    private final int type;

    public InterstitialAdWrapper(int style, Activity activity, String posId, UnifiedInterstitialADListener listener) {
        super(activity, posId, listener);
        type = style;
    }

    public int getType() {
        return type;
    }
}
