/*
 * Shared base of the platform managers. attach must run first and stores the context and layouts.
 * loadAd then checks shouldLoad, reports an ad_request stat, and dispatches by type to a load hook
 * that subclasses override. SDK callbacks in the subclasses store loaded ads in models, or hold
 * them in pendingAds while loading, and call the package-private report and notify helpers. Those
 * helpers write StatEvents named after getPlatformName and forward to whichever AdCallback showAd
 * or a subclass last stored for that ad type.
 */
package com.mellador.unionsdk.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mellador.unionsdk.listener.AdCallback;
import com.mellador.unionsdk.listener.AdLoadListener;
import com.mellador.unionsdk.model.AdModel;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.stat.StatEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the platform managers. The app loads through loadAd and shows through showAd, showSplash
 * and showBanner; loaded ads are kept by posId until a later load of that posId replaces them.
 */
public abstract class BaseAdLoader {
    /**
     * Platform names: UnionSdkUtils keys its managers by them, and subclasses return them from
     * getPlatformName, which prefixes stats and tags logs.
     */
    public static final String GDT = "gdt";
    public static final String INMOBI = "inmobi";
    public static final String KS = "ks";

    /**
     * appContext and the three layouts stay null until attach runs.
     */
    protected Context appContext;
    protected ViewGroup rootLayout;
    protected FrameLayout adLayout;
    protected FrameLayout bannerLayout;
    /**
     * The adId of the latest showAd call; InterstitialLoadListener reports it in its ad_shown
     * stat.
     */
    protected String currentPosId;
    /**
     * posId to the SDK ad while it loads.
     */
    protected Map<String, Object> pendingAds = new HashMap<>();
    /**
     * Loaded ads by posId, filled by onRewardLoaded, handleInterstitialBid, the splash load and
     * SplashLoadTask; a new load of the same posId replaces the entry.
     */
    final Map<String, AdModel> models = new HashMap<>();
    /**
     * Each callback stays null until assigned; the notify helpers skip a null callback.
     */
    protected AdCallback interstitialCallback;
    protected AdCallback rewardCallback;
    protected AdCallback splashCallback;
    protected AdCallback bannerCallback;
    /**
     * splashClosed is set when a GDT splash is dismissed; bannerClosed is set by hideBanner.
     */
    protected boolean splashClosed;
    protected boolean bannerClosed;
    protected String bannerName;
    protected String bannerPosId;

    protected abstract String getPlatformName();

    protected abstract AdType[] getSupportedTypes();

    public void attach(Activity activity, ViewGroup root, FrameLayout ad, FrameLayout banner) {
        appContext = activity.getApplicationContext();
        rootLayout = root;
        adLayout = ad;
        bannerLayout = banner;
    }

    public void initSdk() {
    }

    protected boolean supportsType(AdType adType) {
        return Arrays.asList(getSupportedTypes()).contains(adType);
    }

    /**
     * The default check is only the type; when it returns false, loadAd returns without calling
     * the listener.
     */
    protected boolean shouldLoad(Platform platform, int baseTTL, AdType adType, AdLoadListener listener) {
        return supportsType(adType);
    }

    public void loadAd(Platform platform, AdLoadListener listener, int baseTTL, AdType adType) {
        if (!shouldLoad(platform, baseTTL, adType, listener)) return;
        // The ad_request stat is written before dispatch, even for a type with no load hook.
        markLoading(platform.posId, adType);
        // banner has no case, so loading a banner here only writes the request stat.
        switch (adType) {
            case interstitial:
                loadInterstitial(platform, listener, baseTTL);
                break;
            case rewardVideo:
                loadRewardVideo(platform, listener, baseTTL);
                break;
            case splash:
                loadSplash(platform, listener, baseTTL);
                break;
        }
    }

    public void loadByType(AdType adType, Platform platform, AdLoadListener listener) {
        // platform.basePrice is passed in the baseTTL slot, so a bid platform with basePrice 2
        // loads with baseTTL 2.
        loadAd(platform, listener, platform.basePrice, adType);
    }

    protected void loadInterstitial(Platform platform, AdLoadListener listener, int baseTTL) {
    }

    protected void loadRewardVideo(Platform platform, AdLoadListener listener, int baseTTL) {
    }

    protected void loadSplash(Platform platform, AdLoadListener listener, int baseTTL) {
    }

    protected void loadWithSize(Platform platform, float width, float height, AdLoadListener listener, int index) {
    }

    protected void preloadAd(Platform platform, AdLoadListener listener, int baseTTL) {
    }

    /**
     * Shows a loaded interstitial or reward ad of adId; the callback hears that show.
     */
    public void showAd(AdType adType, AdCallback callback, String adId, String posName) {
        currentPosId = adId;
        // Every type other than rewardVideo goes down the interstitial path.
        if (adType == AdType.rewardVideo) {
            rewardCallback = callback;
            showRewardVideo(callback, adId, posName);
        } else {
            interstitialCallback = callback;
            showInterstitial(callback, adId, posName);
        }
    }

    protected void showInterstitial(AdCallback callback, String adId, String posName) {
    }

    protected void showRewardVideo(AdCallback callback, String adId, String posName) {
    }

    public void showSplash(AdCallback callback, String adId, String posName) {
    }

    public void showBanner(AdCallback callback, String bannerContainer, String posName) {
    }

    public void hideBanner(String bannerContainer, String posName, boolean isShow) {
        bannerClosed = true;
    }

    public void sendBiddingLoss(AdType adType, Platform platform) {
    }

    public void sendWaterfallLoss(AdType adType) {
    }

    /**
     * Never returns null: an unknown adId gives a fresh model with a null thirdPartAd and price 0,
     * which callers treat as nothing loaded.
     */
    AdModel findModel(String adId) {
        AdModel model = models.get(adId);
        return model == null ? new AdModel(null, 0) : model;
    }

    AdModel findRewardModel(String adId) {
        return findModel(adId);
    }

    Object getThirdPartAd(String adId) {
        return findModel(adId).thirdPartAd;
    }

    /**
     * Replaces any model already stored for posId, storing the ad with the given price.
     */
    void onRewardLoaded(String posId, Object ad, int baseTTL, int price) {
        models.put(posId, new AdModel(ad, price));
    }

    void markLoading(String posId, AdType adType) {
        report("ad_request", posId, adType);
    }

    void onAdLoaded(String posId, AdType adType) {
        report("ad_loaded", posId, adType);
    }

    void onAdExposed(String posId, AdType adType) {
        report("ad_exposed", posId, adType);
    }

    void onAdClick(String posId, AdType adType) {
        report("ad_click", posId, adType);
    }

    private void report(String event, String posId, AdType adType) {
        // Name and ID are built here; for example a GDT banner load of posId b1 logs
        // "gdt_ad_loaded ID=b1_banner time=…".
        new StatEvent(getPlatformName() + "_" + event).addParam("ID", posId + "_" + adType).addTimestamp().report();
    }

    /**
     * banner is the only type left for the default branch.
     */
    private AdCallback callback(AdType adType) {
        switch (adType) {
            case interstitial:
                return interstitialCallback;
            case rewardVideo:
                return rewardCallback;
            case splash:
                return splashCallback;
            default:
                return bannerCallback;
        }
    }

    void notifyAdShow(AdType adType, String adId, String posName) {
        AdCallback callback = callback(adType);
        if (callback != null) callback.onAdShow(adId, posName);
    }

    /**
     * The ID puts posName before posId; for example "pos" and "i1" on an interstitial give
     * "gdt_ad_shown ID=pos_i1_interstitial".
     */
    void notifyAdShown(AdType adType, String posName, String posId) {
        report("ad_shown", posName + "_" + posId, adType);
    }

    void notifyAdClicked(AdType adType, String event, String posName) {
        // Unlike report, the event name is used whole, without a platform prefix.
        new StatEvent(event).addParam("ID", posName).addTimestamp().report();
        AdCallback callback = callback(adType);
        if (callback != null) callback.onAdClicked(posName);
    }

    void notifyAdFailed(AdType adType, String adId, String posName) {
        AdCallback callback = callback(adType);
        if (callback != null) callback.onAdFailed(adId, posName);
    }

    protected void notifyAdClosed(AdType adType, String adId, String posName) {
        AdCallback callback = callback(adType);
        if (callback != null) callback.onAdClosed(adId, posName);
    }

    public void onAdError(int code, String msg, String posIdKey) {
        // Logged under the platform tag as code_msg_key, so GDT code 5012 logs a line starting
        // "5012_".
        Log.e(getPlatformName(), code + "_" + msg + "_" + posIdKey);
        new StatEvent(getPlatformName() + "_ad_error").addParam("ID", posIdKey + "_" + code + "_" + msg).addTimestamp().report();
    }

    public void onInitError(String code, String msg) {
        // Only logs; the manager stays registered after a failed init.
        Log.e(getPlatformName(), code + "_" + msg);
    }
}
