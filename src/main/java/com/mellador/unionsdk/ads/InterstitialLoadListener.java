/*
 * Handles the GDT interstitial callbacks of one load, keeping the posId, platform, listener and
 * start time from that load. On receive, the ad is taken from the manager's pendingAds. A bid
 * platform (basePrice 2) records the ad's eCPM and keeps it in interstitialBids; any other
 * platform stores it through handleInterstitialBid. Open, exposure, click and close events become
 * stats and calls to the interstitial callback. On the bid path, exposure also sends the win
 * notice for the manager's interstitialModel.
 */
package com.mellador.unionsdk.ads;

import android.os.SystemClock;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.mellador.unionsdk.ads.gdt.InterstitialAdWrapper;
import com.mellador.unionsdk.listener.AdLoadListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.stat.StatEvent;

/**
 * GDT interstitial callbacks of one load, the same way loadRewardVideo's listener handles rewards.
 */
class InterstitialLoadListener implements UnifiedInterstitialADListener {
    private final GdtAdManager manager;
    private final String posIdKey;
    /**
     * Uptime in ms when the load began, used for the request-time stat.
     */
    private final long startTime;
    private final String posId;
    private final Platform platform;
    private final int baseTTL;
    private final AdLoadListener listener;

    InterstitialLoadListener(GdtAdManager manager, String posIdKey, long startTime, String posId, Platform platform, int baseTTL, AdLoadListener listener) {
        this.manager = manager;
        this.posIdKey = posIdKey;
        this.startTime = startTime;
        this.posId = posId;
        this.platform = platform;
        this.baseTTL = baseTTL;
        this.listener = listener;
    }

    @Override
    public void onADReceive() {
        // Written before the pending check, so it is logged even when the ad is then dropped.
        new StatEvent("ad_click_request_time").addParam("ID", posIdKey).addDuration(SystemClock.uptimeMillis() - startTime).addTimestamp().report();

        // Only an ad that is still pending is delivered.
        InterstitialAdWrapper ad = (InterstitialAdWrapper) manager.pendingAds.remove(posId);
        // No listener call here; a load whose ad is no longer pending reports nothing further.
        if (null == ad) return;
        // The eCPM becomes both the bidding price and the original price, and the ad waits in
        // interstitialBids rather than in models.
        if (platform.basePrice == 2) {
            platform.biddingPrice = ad.getECPM();
            platform.originBiddingPrice = ad.getECPM();
            manager.interstitialBids.put(posId, ad);
            new StatEvent("ad_bidding_price").addParam("ID", platform.posName + "_" + platform.originBiddingPrice).addTimestamp().report();
        } else manager.handleInterstitialBid(posId, ad, baseTTL, platform.biddingPrice);

        // Both paths report loaded and tell the listener, with cached as false.
        manager.onAdLoaded(posId, AdType.interstitial);
        if (null != listener) listener.onLoaded(platform, false);
    }

    @Override
    public void onADOpened() {
        manager.notifyAdShow(AdType.interstitial, posId, posIdKey);
        // ad_shown carries currentPosId, the adId of the latest showAd call.
        manager.notifyAdShown(AdType.interstitial, posIdKey, manager.currentPosId);
    }

    @Override
    public void onADExposure() {
        manager.onAdExposed(posId, AdType.interstitial);
        // Only bid platforms report a win and an impression price; the impression stat shows 0
        // when there is no interstitialModel.
        if (platform.basePrice == 2) {
            // The win price is scaled back up, so a price of 13 is sent as 1300.
            if (manager.interstitialModel != null) {
                manager.reportBiddingEvent("全屏视频-bidding-sendWin");
                ((InterstitialAdWrapper) manager.interstitialModel.thirdPartAd).sendWinNotification(manager.interstitialModel.price * 100);
            }
            new StatEvent("ad_impression_price").addParam("ID", posIdKey + "_" + (manager.interstitialModel == null ? 0 : manager.interstitialModel.price)).addTimestamp().report();
        }
    }

    @Override
    public void onADClicked() {
        // The click stat and callback come before the ad_click report.
        manager.notifyAdClicked(AdType.interstitial, "tsa_ad_click", posIdKey);
        manager.onAdClick(posId, AdType.interstitial);
    }

    @Override
    public void onADClosed() {
        manager.notifyAdClosed(AdType.interstitial, posId, posIdKey);
    }

    @Override
    public void onNoAD(AdError adError) {
        manager.onAdError(adError.getErrorCode(), adError.getErrorMsg(), posIdKey);
        // The pending ad is dropped, so a late onADReceive for it returns early.
        manager.pendingAds.remove(posId);
        if (null != listener) listener.onFailed(platform);
    }
}
