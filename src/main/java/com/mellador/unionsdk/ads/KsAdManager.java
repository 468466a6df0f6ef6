/*
 * Loads and shows KS rewarded videos only. A load asks KsLoadManager for a rewarded video. On
 * success it keeps the first ad in models at the bidding price and keeps the load's
 * KsRewardRequest in requests. showRewardVideo looks both up by adId and builds the ad's
 * interaction listener from the request before showing.
 */
package com.mellador.unionsdk.ads;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.mellador.unionsdk.listener.AdCallback;
import com.mellador.unionsdk.listener.AdLoadListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads and shows rewarded videos through the KS SDK. Each load keeps its KsRewardRequest, whose
 * KsRewardListener is registered on the ad when it is shown.
 */
public class KsAdManager extends BaseAdLoader {
    /**
     * Keyed by posId and written only when a load succeeds, so a failed load leaves any earlier
     * request in place.
     */
    private final Map<String, KsRewardRequest> requests = new HashMap<>();

    @Override
    protected String getPlatformName() {
        return KS;
    }

    @Override
    protected AdType[] getSupportedTypes() {
        // Any other type fails shouldLoad, so loadAd ignores it without telling the listener.
        return new AdType[]{AdType.rewardVideo};
    }

    @Override
    protected void loadRewardVideo(final Platform platform, final AdLoadListener listener, final int baseTTL) {
        // Built before the request is sent, but stored only on success.
        final KsRewardRequest request = new KsRewardRequest(this, platform.posId, platform.posName);
        new KsLoadManager().loadRewardVideoAd(platform.posId, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                onAdError(code, msg, platform.posName);
                listener.onFailed(platform);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
                requests.put(platform.posId, request);
                // Only the first ad of the returned list is kept.
                onRewardLoaded(platform.posId, ads.get(0), baseTTL, platform.biddingPrice);
                onAdLoaded(platform.posId, AdType.rewardVideo);
                listener.onLoaded(platform, false);
            }
        });
    }

    @Override
    protected void showRewardVideo(AdCallback callback, String adId, String posName) {
        KsRewardVideoAd ad = (KsRewardVideoAd) findRewardModel(adId).thirdPartAd;
        // A null thirdPartAd means nothing was loaded for adId, since findRewardModel never
        // returns null; the reward callback hears the failure.
        if (null == ad) {
            notifyAdFailed(AdType.rewardVideo, adId, posName);
            return;
        }
        // The listener comes from the request stored for the same adId as the ad.
        ad.setRewardAdInteractionListener(new KsRewardListener(requests.get(adId)));
        ad.showRewardVideoAd(Utils.getActivity());
    }
}
