package com.mellador.unionsdk.listener;

/**
 * The app's callbacks for one shown ad.
 */
public interface AdCallback {
    void onAdShow(String adId, String posName);

    void onAdClicked(String posName);

    void onAdClosed(String adId, String posName);

    /**
     * Heard when a show finds no loaded ad to show.
     */
    void onAdFailed(String adId, String posName);
}
