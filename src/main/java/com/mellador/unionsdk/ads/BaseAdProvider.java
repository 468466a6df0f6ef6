/*
 * Holds the GDT SDK parts that GdtAdManager builds on. GDT supports all four ad types. Banner work
 * goes through createBanner, whose listener turns fill, exposure and no-ad events into stats and
 * callbacks, and through refreshBanner, which reloads the existing view. A splash load holds its
 * SplashAD in pendingAds until the SDK reports it loaded, then moves it into models. When the
 * splash is dismissed, its listener tears down adLayout.
 */
package com.mellador.unionsdk.ads;

import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.mellador.unionsdk.ads.gdt.InterstitialAdWrapper;
import com.mellador.unionsdk.listener.AdLoadListener;
import com.mellador.unionsdk.model.AdModel;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.stat.StatEvent;

/**
 * The com.qq.e members GdtAdManager builds on: the banner view and the splash load.
 */
public abstract class BaseAdProvider extends BaseAdLoader {
    protected UnifiedBannerView bannerView;
    /**
     * Uptime in ms when the latest banner load began; onADReceive subtracts it to give the fill
     * duration.
     */
    protected long bannerLoadTime;
    boolean bannerRefreshing;

    @Override
    protected String getPlatformName() {
        return GDT;
    }

    @Override
    protected AdType[] getSupportedTypes() {
        return AdType.values();
    }

    /**
     * Built on Utils.getActivity, so start must have run; the listener reports under bannerName as
     * it stands when each event fires.
     */
    protected View createBanner(final String posId, boolean refresh) {
        return new UnifiedBannerView(Utils.getActivity(), posId, new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                // Fill stat first, then the generic ad_loaded report for the banner's posId.
                new StatEvent("tsa_ad_fill").addParam("ID", bannerName).addDuration(SystemClock.uptimeMillis() - bannerLoadTime).addTimestamp().report();
                onAdLoaded(posId, AdType.banner);
            }

            @Override
            public void onADExposure() {
                onAdExposed(posId, AdType.banner);
                // Exposure both records the stat and tells the banner callback the ad is showing.
                notifyAdShow(AdType.banner, posId, bannerName);
            }

            @Override
            public void onNoAD(AdError adError) {
                onAdError(adError.getErrorCode(), adError.getErrorMsg(), bannerName);
            }
        });
    }

    /**
     * Loads a new ad into the existing banner view.
     */
    protected void refreshBanner(AdType adType, String posId, String posName, boolean refresh) {
        // The flag and start time are set before loadAD, so a fill callback sees the refresh and
        // measures its duration from this point.
        setBannerRefreshing(true);
        bannerLoadTime = SystemClock.uptimeMillis();
        markLoading(posId, adType);
        // Reuses the existing bannerView, so it must have been created first.
        bannerView.loadAD();
    }

    protected void setBannerRefreshing(boolean refreshing) {
        bannerRefreshing = refreshing;
    }

    protected void releaseBanner(String posId, View view) {
        bannerLayout.removeView(view);
    }

    protected FrameLayout.LayoutParams bannerLayoutParams() {
        // Bottom-centred, full width, wrap-content height.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    void handleInterstitialBid(String posId, InterstitialAdWrapper ad, int baseTTL, int price) {
        // Stores the ad with the given price, replacing any model under posId.
        models.put(posId, new AdModel(ad, price));
    }

    @Override
    protected void loadSplash(final Platform platform, final AdLoadListener listener, int baseTTL) {
        final String posId = platform.posId;
        final String posIdKey = platform.posName;
        SplashAD splashAD = new SplashAD(Utils.getActivity(), posId, new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
                // Moves the held SplashAD into models at the platform's bidding price, then
                // reports loaded and tells the listener.
                models.put(posId, new AdModel(pendingAds.remove(posId), platform.biddingPrice));
                onAdLoaded(posId, AdType.splash);
                listener.onLoaded(platform, false);
            }

            @Override
            public void onNoAD(AdError adError) {
                // The held ad is dropped before the error is reported and the listener is told.
                pendingAds.remove(posId);
                onAdError(adError.getErrorCode(), adError.getErrorMsg(), posIdKey);
                listener.onFailed(platform);
            }

            @Override
            public void onADPresent() {
                notifyAdShow(AdType.splash, posId, posIdKey);
            }

            @Override
            public void onADExposure() {
                onAdExposed(posId, AdType.splash);
            }

            @Override
            public void onADDismissed() {
                // Dismissal empties adLayout and detaches it from the root before the splash
                // callback hears the close.
                splashClosed = true;
                adLayout.removeAllViews();
                rootLayout.removeView(adLayout);
                if (splashCallback != null) splashCallback.onAdClosed(posId, posIdKey);
            }
        }, 0);
        // Put in pendingAds before the fetch starts, so the load callback finds it.
        pendingAds.put(posId, splashAD);
        splashAD.fetchAdOnly();
    }
}
