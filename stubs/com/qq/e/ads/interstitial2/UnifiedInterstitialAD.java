// Stand-in for the GDT ad SDK: no network.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private static int eCPM = -1;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public static void setECPM(int eCPM) {
        UnifiedInterstitialAD.eCPM = eCPM;
    }

    public void loadAD() {
        handler.post(() -> {
            if (posId.isEmpty()) listener.onNoAD(new AdError(4001, "empty posId"));
            else listener.onADReceive();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show() {
        // Opens, exposes, clicks and closes in one post with no user input, unlike the real SDK.
        handler.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClicked();
            listener.onADClosed();
        });
    }

    public void showFullScreenAD(Activity activity) {
        show();
    }

    public int getECPM() {
        return eCPM;
    }

    public void sendWinNotification(int price) {
        Log.i("GDT", "win " + price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        Log.i("GDT", "loss " + price + " " + reason + " " + adnId);
    }
}
