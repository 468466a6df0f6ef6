// Stand-in for the InMobi SDK: no network.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class InMobiNative {
    public interface NativeAdEventListener {
        void onAdLoadSucceeded(InMobiNative ad);
        void onAdLoadFailed(InMobiNative ad, String status);
        void onAdImpression(InMobiNative ad);
    }

    private final String placementId;
    private final NativeAdEventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public InMobiNative(Context context, String placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            // Readiness here only tracks a non-empty placement id; the real SDK fetches an ad over
            // the network.
            ready = !placementId.isEmpty();
            if (ready) listener.onAdLoadSucceeded(this);
            else listener.onAdLoadFailed(this, "empty placementId");
        });
    }

    public boolean isReady() {
        return ready;
    }

    public View getPrimaryViewOfWidthAndHeight(Context context, View convertView, ViewGroup parent, int width, int height) {
        handler.post(() -> listener.onAdImpression(this));
        return new View(context);
    }
}
