/*
 * Loads, bids on and shows GDT reward video, interstitial, banner and splash ads, using state
 * inherited from BaseAdProvider such as pendingAds, the banner and splash layouts, and the
 * callbacks. A load creates the SDK ad, parks it in pendingAds under its position id and starts
 * the request. The load callback then either passes the ad on for showing or, for bidding
 * positions (basePrice 2), records its eCPM on the Platform and keeps it in rewardBids. shouldLoad
 * hands a kept bid over instead of requesting a new ad. sendBiddingLoss and sendWaterfallLoss
 * notify kept ads that they lost and drop them. The show methods look up the stored AdModel and
 * cast its thirdPartAd to the SDK type.
 */
package com.mellador.unionsdk.ads;

import android.os.SystemClock;
import android.view.View;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;
import com.mellador.unionsdk.ads.gdt.InterstitialAdWrapper;
import com.mellador.unionsdk.listener.AdCallback;
import com.mellador.unionsdk.listener.AdLoadListener;
import com.mellador.unionsdk.model.AdModel;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.AdStatus;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.stat.StatEvent;

import java.util.HashMap;
import java.util.Map;

public class GdtAdManager extends BaseAdProvider {


    /**
     * The reward ad being shown, taken from the model that showRewardVideo looks up.
     */
    private RewardVideoAD rewardAd;
    /**
     * Read by onADExpose, which uses its price and its ad to send the bidding win notification, so
     * it must be set by showRewardVideo before exposure.
     */
    private AdModel rewardModel;
    /**
     * Loaded bidding reward ads keyed by posId that are waiting for the bid outcome. An entry
     * leaves through shouldLoad (used), sendBiddingLoss (lost) or sendWaterfallLoss (cleared).
     */
    private HashMap<String,RewardVideoAD> rewardBids= new HashMap<>();
    protected InterstitialAdWrapper interstitialAd;
    AdModel interstitialModel;
    /**
     * Same lifecycle as rewardBids, for interstitial wrappers; shouldLoad, sendBiddingLoss and
     * sendWaterfallLoss take entries out.
     */
    HashMap<String,InterstitialAdWrapper> interstitialBids= new HashMap<>();
    private SplashAD splashAd;

    @Override
    protected void showInterstitial(AdCallback callback, final String adId, final String posIdKey) {
        interstitialModel = findModel(adId);
        interstitialAd = (InterstitialAdWrapper) interstitialModel.thirdPartAd;

        if (null != interstitialAd) {
            new StatEvent("tsa_ad_show").addParam("ID", posIdKey).addTimestamp().report();
            // Mirrors the interstitialStyle 2 branch in loadInterstitial, which used loadAD; other
            // styles were loaded with loadFullScreenAD and are shown full screen on the current
            // activity.
            if (interstitialAd.getType() == 2)
                interstitialAd.show();
            else
                interstitialAd.showFullScreenAD(Utils.getActivity());
        }

    }

    @Override
    protected void showRewardVideo(AdCallback callback, final String adId, final String posIdKey) {
        rewardModel = findRewardModel(adId);

        rewardAd = (RewardVideoAD) rewardModel.thirdPartAd;
        // An ad that has already played is treated like a missing one: failure is reported and the
        // SDK is not asked to show it.
        if (null == rewardAd || rewardAd.hasShown()) {
            notifyAdFailed(AdType.rewardVideo, adId, posIdKey);
            return;
        }

        boolean valid = rewardAd.isValid();//校验激励视频是否过期

        if (valid) {
            new StatEvent("tsa_ad_show").addParam("ID", posIdKey).addTimestamp().report();
            rewardAd.showAD();
        } else {
            // The error is logged first so the stat trail records why the following failure notice
            // was sent.
            onAdError(5012, "激励视频缓存过期", posIdKey);
            notifyAdFailed(AdType.rewardVideo, adId, posIdKey);
        }

    }

     @Override
    public void loadInterstitial(final Platform platform, final AdLoadListener listener, final int baseTTL) {
        final String posId = platform.posId;

        final String posIdKey = platform.posName;

        final long startTime = SystemClock.uptimeMillis();

        // The listener gets this manager plus the platform, start time, TTL and caller listener,
        // so load results and timing are routed back here.
        InterstitialLoadListener adListener = new InterstitialLoadListener(this, posIdKey, startTime, posId, platform, baseTTL,listener);


        final InterstitialAdWrapper iad = new InterstitialAdWrapper(platform.interstitialStyle, Utils.getActivity(), posId, adListener);


        // Parked before loading so the load callbacks can find the ad by posId; a second load for
        // the same posId replaces the earlier entry.
        pendingAds.put(posId, iad);
        // basePrice 2 marks a bidding position; only those emit the bidding-request event.
        if(platform.basePrice==2){
            new StatEvent("ad_bidding_request").addParam("ID", platform.posName).addTimestamp().report();
        }
        if (platform.interstitialStyle == 2) iad.loadAD();
        else iad.loadFullScreenAD();
    }

    final void reportBiddingEvent(String msg){
    }

    @Override
    public void showBanner(AdCallback callback, String bannerContainer, String posIdKey) {
        bannerCallback = callback;

        bannerClosed = false;

        bannerName = posIdKey;
        bannerPosId = bannerContainer;

        bannerLayout.setVisibility(View.VISIBLE);

        // The first show creates, attaches and loads a banner; later shows reuse the existing view
        // and only refresh it.
        if (null == bannerView) {

            bannerView = (UnifiedBannerView) createBanner(bannerContainer, false);

            // If no banner could be created, the method stops with the layout visible but empty.
            if (null == bannerView) return;

            bannerLayout.removeAllViews();

            bannerLayout.addView(bannerView, bannerLayoutParams());

            bannerLoadTime = SystemClock.uptimeMillis();

            new StatEvent("tsa_ad_request").addParam("ID", posIdKey).addTimestamp().report();

            // The container is marked as loading before loadAD, so the state is already set when
            // load callbacks arrive.
            markLoading(bannerContainer, AdType.banner);

            bannerView.loadAD();

        } else {
            refreshBanner(AdType.banner,bannerContainer, posIdKey, false);
            setBannerRefreshing(false);
        }


    }

    @Override
    protected void notifyAdClosed(AdType adType, String adId,String posName) {
         // Only interstitial and reward video closes are forwarded; other types are ignored here,
         // and a null callback is skipped.
         if(adType==AdType.interstitial){
             if (interstitialCallback != null) interstitialCallback.onAdClosed(adId,posName);
         }else if(adType==AdType.rewardVideo){
             if (rewardCallback != null) rewardCallback.onAdClosed(adId,posName);
         }
    }

    @Override
    public void hideBanner(String bannerContainer, String posIdKey, boolean isShow) {

        super.hideBanner(bannerContainer, posIdKey, isShow);

        // With isShow true the banner is released, destroyed and nulled, so the next showBanner
        // builds a fresh one. Otherwise the layout is only hidden and the view is kept for reuse.
        if (isShow) {
            if (null != bannerView) {
                releaseBanner(bannerContainer, bannerView);
                bannerView.destroy();
                bannerView = null;
            }
            bannerLayout.removeAllViews();
        } else bannerLayout.setVisibility(View.GONE);
    }






    @Override
    public void showSplash(AdCallback callback, String splashContainer, String posIdKey) {
        splashCallback = callback;
        splashClosed = false;

        // The splash must already have been loaded under splashContainer; when none is found
        // nothing is shown and no failure is reported.
        splashAd = (SplashAD) getThirdPartAd(splashContainer);

        if (null == splashAd) return;

        // Removing before adding keeps adLayout from being added while it still has a parent,
        // which Android rejects with an exception.
        rootLayout.removeView(adLayout);

        rootLayout.addView(adLayout);

        splashAd.showAd(adLayout);
    }


    @Override
    protected boolean shouldLoad(Platform platform, int baseTTL, AdType adType, AdLoadListener listener) {
        // For a bidding position whose ad already loaded, the kept ad is consumed instead of
        // requesting again. The price passed is biddingPrice/100 rounded (1550 gives 16), the
        // listener is told it loaded, and false stops a new load.
        if(platform.basePrice==2){
            if(adType==AdType.rewardVideo&&rewardBids.containsKey(platform.posId)){
                onRewardLoaded(platform.posId,rewardBids.remove(platform.posId),baseTTL,(int)Math.round(platform.biddingPrice/100.0));
                listener.onLoaded(platform,false);
                return false;
            }else if(adType==AdType.interstitial&&interstitialBids.containsKey(platform.posId)){
                handleInterstitialBid(platform.posId,interstitialBids.remove(platform.posId),baseTTL,(int)Math.round(platform.biddingPrice/100.0));
                listener.onLoaded(platform,false);
                return false;
            }
        }
        return super.shouldLoad(platform, baseTTL, adType, listener);
    }

    @Override
    public void loadRewardVideo(final Platform adPlatform, final AdLoadListener listener, final int ttl) {
        final String posId = adPlatform.posId;
        final String posIdKey = adPlatform.posName;

        final long startTime = SystemClock.uptimeMillis();

        RewardVideoADListener adListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // The same event is sent on error, so it measures request time for both outcomes.
                new StatEvent("ad_click_request_time").addParam("ID", posIdKey).addDuration(SystemClock.uptimeMillis() - startTime).addTimestamp().report();

                // The entry is removed so each load is handled once; if it is already gone, the
                // callback is ignored.
                RewardVideoAD rewardAd = (RewardVideoAD) pendingAds.remove(posId);
                if (null == rewardAd) return;
                // A bidding ad stores its eCPM in both price fields and waits in rewardBids for
                // shouldLoad. A non-bidding ad goes straight to onRewardLoaded with the platform
                // price unscaled, whereas shouldLoad divides by 100.
                if(adPlatform.basePrice==2){
                    adPlatform.biddingPrice = rewardAd.getECPM();
                    adPlatform.originBiddingPrice = rewardAd.getECPM();
                    rewardBids.put(posId, rewardAd);
                    new StatEvent("ad_bidding_time").addParam("ID", adPlatform.posName + "_" + (SystemClock.uptimeMillis() - startTime)).addTimestamp().report();
                new StatEvent("ad_bidding_price").addParam("ID", adPlatform.posName + "_" + adPlatform.originBiddingPrice).addTimestamp().report();
                }else onRewardLoaded(posId, rewardAd, ttl, adPlatform.biddingPrice);


                new StatEvent("tsa_ad_fill").addParam("ID", posIdKey).addTimestamp().report();
                onAdLoaded(posId, AdType.rewardVideo);
                if (null != listener) listener.onLoaded(adPlatform, false);
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                notifyAdShow(AdType.rewardVideo, posId, posIdKey);
                notifyAdShown(AdType.rewardVideo, posIdKey, currentPosId);
                Utils.setStatus(AdStatus.SHOWN);
            }

            @Override
            public void onADExpose() {
                new StatEvent("tsa_ad_expose").addParam("ID", posIdKey).addTimestamp().report();
                onAdExposed(posId, AdType.rewardVideo);
                // The win notice uses the shown model's price times 100, undoing the division in
                // shouldLoad: price 16 is sent as 1600. The impression event falls back to 0 when
                // no model is set.
                if(adPlatform.basePrice==2){
                    if(rewardModel!=null){
                        reportBiddingEvent("激励视频-bidding-sendWin");
                        ((RewardVideoAD) rewardModel.thirdPartAd).sendWinNotification(rewardModel.price*100);
                    }

                    new StatEvent("ad_impression_price").addParam("ID", posIdKey + "_" + (rewardModel==null?0: rewardModel.price)).addTimestamp().report();
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {

                new StatEvent("tsa_ad_reward_done").addParam("ID", posIdKey).addTimestamp().report();
                Utils.setStatus(AdStatus.REWARDED);
            }


            @Override
            public void onADClick() {
                notifyAdClicked(AdType.rewardVideo, "tsa_ad_click", posIdKey);
                onAdClick(posId, AdType.rewardVideo);
            }

            @Override
            public void onVideoComplete() {

            }


            @Override
            public void onADClose() {
                notifyAdClosed(AdType.rewardVideo, posId, posIdKey);
                Utils.setStatus(AdStatus.CLOSED);
            }

            @Override
            public void onError(AdError error) {
                onAdError(error.getErrorCode(), error.getErrorMsg(), posIdKey);

                new StatEvent("ad_click_request_time").addParam("ID", posIdKey).addDuration(SystemClock.uptimeMillis() - startTime).addTimestamp().report();

                // The ad is dropped from pendingAds so a late onADLoad for this posId finds
                // nothing and returns.
                if (null != pendingAds && pendingAds.containsKey(posId))
                    pendingAds.remove(posId);

                if (null != listener) listener.onFailed(adPlatform);
            }
        };

        final RewardVideoAD rewardVideoAD = new RewardVideoAD(Utils.getActivity(), posId, adListener, false);

        // Parked under posId before loadAD so onADLoad and onError can find or remove it.
        pendingAds.put(posId, rewardVideoAD);
        if(adPlatform.basePrice==2){
            new StatEvent("ad_bidding_request").addParam("ID", adPlatform.posName).addTimestamp().report();
        }
        rewardVideoAD.loadAD();

    }

    @Override
    public void loadByType(AdType adType, final Platform adPlatform, final AdLoadListener listener) {

        // Before each interstitial or reward load, any unused bids of that type are told they lost
        // and are cleared, so old bids cannot be consumed by the new round. Other ad types do
        // nothing.
        switch (adType) {
            case interstitial:
                sendWaterfallLoss(AdType.interstitial);
                loadAd(adPlatform,listener,adPlatform.basePrice,adType);
                break;
            case rewardVideo:
                sendWaterfallLoss(AdType.rewardVideo);
                loadAd(adPlatform,listener,adPlatform.basePrice,adType);
                break;
        }
    }

    @Override
    public void sendBiddingLoss(AdType adType, Platform adPlatform) {
        BidResult bidResult=adPlatform.bidResult;
        // No bid result means nothing to report; a won bid also sends nothing here.
        if(bidResult==null)return;
        if(!bidResult.isWon()){
            // The reason code defaults to "2" and becomes "1" when the winning source is "YLH";
            // the winning price from bidResult goes with the notice.
            String lossReason = "2";
            if(adPlatform.bidResult.getSource().equals("YLH"))lossReason="1";
            if(adType==AdType.interstitial){
                if(interstitialBids.containsKey(adPlatform.posId)){
                    InterstitialAdWrapper interstitialAdWrapper=interstitialBids.remove(adPlatform.posId);
                    if(interstitialAdWrapper!=null){
                        reportBiddingEvent("全屏视频-bidding-sendLoss");
                        interstitialAdWrapper.sendLossNotification(adPlatform.bidResult.getPrice(), 1, lossReason);
                    }
                }
            }else if(adType==AdType.rewardVideo&&rewardBids.containsKey(adPlatform.posId)){
                RewardVideoAD rewardAd=rewardBids.remove(adPlatform.posId);
                if(rewardAd!=null){
                    reportBiddingEvent("激励视频-bidding-sendLoss");
                    rewardAd.sendLossNotification(adPlatform.bidResult.getPrice(), 1, lossReason);
                }
            }
        }
    }

    @Override
    public void sendWaterfallLoss(AdType adType) {
        // Every kept bid of the type gets a loss notice with price 0 and reason "2". Null values
        // are skipped but still cleared with the map.
        switch (adType){
            case interstitial:
                if(interstitialBids.size()>0) {
                    for(Map.Entry<String, InterstitialAdWrapper> entry : interstitialBids.entrySet()) {
                        if(entry.getValue()!=null){
                            reportBiddingEvent("全屏视频-bidding-waterfall-sendLoss");
                            entry.getValue().sendLossNotification(0, 1, "2");
                        }

                    }
                    interstitialBids.clear();
                }
                break;
            case rewardVideo:
                if(rewardBids.size()>0) {
                    for(Map.Entry<String, RewardVideoAD> entry : rewardBids.entrySet()) {
                        if(entry.getValue()!=null){
                            reportBiddingEvent("激励视频-bidding-waterfall-sendLoss");
                            entry.getValue().sendLossNotification(0, 1, "2");
                        }

                    }
                    rewardBids.clear();
                }
                break;
        }
    }
}
