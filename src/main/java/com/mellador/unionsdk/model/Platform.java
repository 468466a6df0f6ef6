package com.mellador.unionsdk.model;

import com.mellador.unionsdk.ads.BidResult;

/**
 * One ad position of a platform. A basePrice of 2 loads it on the bid path.
 */
public class Platform {
    public final String posId;
    public final String posName;
    public int basePrice;
    /**
     * On the bid path, taken from the ad's eCPM; otherwise the caller's value becomes the model
     * price.
     */
    public int biddingPrice;
    public int originBiddingPrice;
    public int interstitialStyle;
    public BidResult bidResult;

    public Platform(String posId, String posName) {
        this.posId = posId;
        this.posName = posName;
    }
}
