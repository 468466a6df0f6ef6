// Stand-in for the GDT ad SDK: no network.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {
    private static int eCPM = -1;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long expireTime;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public static void setECPM(int eCPM) {
        RewardVideoAD.eCPM = eCPM;
    }

    public void loadAD() {
        handler.post(() -> {
            if (posId.isEmpty()) {
                listener.onError(new AdError(4001, "empty posId"));
                return;
            }
            expireTime = SystemClock.elapsedRealtime() + 30 * 60 * 1000;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public boolean isValid() {
        return SystemClock.elapsedRealtime() < expireTime;
    }

    public int getECPM() {
        return eCPM;
    }

    public void showAD() {
        shown = true;
        // Runs the whole show, click, completion, reward and close sequence in one post without
        // playing any video, unlike the real SDK.
        handler.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onADClick();
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onADClose();
        });
    }

    public void sendWinNotification(int price) {
        Log.i("GDT", "win " + price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        Log.i("GDT", "loss " + price + " " + reason + " " + adnId);
    }
}
