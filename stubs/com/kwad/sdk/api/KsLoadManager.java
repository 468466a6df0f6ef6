// Stand-in for the KS ad SDK: no network.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    public interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public void loadRewardVideoAd(String posId, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // A non-empty posId always yields one ad, unlike the networked real SDK.
            if (posId.isEmpty()) listener.onError(40003, "empty posId");
            else listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
        });
    }
}
