package com.mellador.unionsdk.model;

/**
 * A loaded ad. thirdPartAd is the SDK's ad object, or null when nothing is loaded.
 */
public class AdModel {
    /**
     * Immutable; the empty model of findModel has price 0.
     */
    public final Object thirdPartAd;
    public final int price;

    public AdModel(Object thirdPartAd, int price) {
        this.thirdPartAd = thirdPartAd;
        this.price = price;
    }
}
