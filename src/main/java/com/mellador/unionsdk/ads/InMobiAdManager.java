/*
 * Shows InMobi native ads as interstitials and splashes by placing each ad's primary view, sized
 * to the screen, into layouts inherited from BaseAdLoader. Loads are posted to the main handler as
 * SplashLoadTask or InterstitialLoadTask. Reward video, preload and sized loads are empty
 * overrides. supportsType accepts every type, while getSupportedTypes lists only interstitial and
 * splash. A splash gets a close button 3 seconds after it appears. addCountdownTimer works on
 * adContainer, which only showInterstitial creates, so it must run after showInterstitial. Errors
 * are logged and reported as stat events, and setting adBlocked stops all loads.
 */
package com.mellador.unionsdk.ads;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.inmobi.ads.InMobiNative;
import com.inmobi.sdk.InMobiSdk;
import com.mellador.unionsdk.R;
import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.listener.AdCallback;
import com.mellador.unionsdk.listener.AdLoadListener;
import com.mellador.unionsdk.model.AdModel;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.stat.StatEvent;

public class InMobiAdManager extends BaseAdLoader {
    private FrameLayout adContainer;
    /**
     * Kept as a field so every splash posts the same Runnable to the main handler.
     */
    Runnable closeButtonTask = new Runnable() {
        @Override
        public void run() {
            addCloseButton();
        }
    };




    @Override
    protected boolean supportsType(AdType adType) {
        return true;
    }

    @Override
    public void initSdk() {
        InMobiSdk.init(appContext, UnionSdkUtils.getInstance().getConfig().inMobi.appId);
    }

    @Override
    protected String getPlatformName() {
        return BaseAdLoader.INMOBI;
    }

    @Override
    protected AdType[] getSupportedTypes() {
        return new AdType[]{AdType.interstitial, AdType.splash};
    }

    @Override
    protected void showInterstitial(AdCallback callback, String adId,String posName) {
        AdModel adModel = findModel(adId);
        InMobiNative imn = (InMobiNative) adModel.thirdPartAd;
        // If the ad is missing or not ready, a failure is reported and nothing is added to rootLayout.
        if (imn != null && imn.isReady()) {
            new StatEvent("inmobi_ad_show").addParam("ID", posName).addTimestamp().report();
            // A new container is built on each show and replaces the earlier reference; the
            // previous one is not removed from rootLayout here.
            adContainer = new FrameLayout(Utils.getActivity());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.gravity = Gravity.CENTER;
            adContainer.setLayoutParams(layoutParams);
            adContainer.removeAllViews();
            // The native view is sized to the activity's full display width and height in pixels.
            adContainer.addView(imn.getPrimaryViewOfWidthAndHeight(Utils.getActivity(), adContainer, adContainer, Utils.getActivity().getResources().getDisplayMetrics().widthPixels, Utils.getActivity().getResources().getDisplayMetrics().heightPixels));
            rootLayout.addView(adContainer);
        } else notifyAdFailed(AdType.interstitial, adId,posName);
    }

    /**
     * Needs adContainer to be set, so it must run after showInterstitial has built it.
     */
    final void addCountdownTimer() {
        DisplayMetrics dm = Utils.getActivity().getResources().getDisplayMetrics();
        final TextView countdownView = new TextView(Utils.getActivity());
        FrameLayout.LayoutParams textViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 15 dp in pixels; at density 3 this gives 45 px.
        final int margin = (int) (15 * dm.density);
        textViewLayoutParams.rightMargin = margin;
        textViewLayoutParams.topMargin = margin;
        textViewLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        countdownView.setLayoutParams(textViewLayoutParams);
        // 6 dp of horizontal padding and half that vertically; at density 2 this is 12 px and 6
        // px.
        final int padding = (int) (6 * dm.density);
        countdownView.setPadding(padding, padding / 2, padding, padding / 2);
        countdownView.setTextColor(Color.WHITE);
        countdownView.setBackgroundColor(Color.BLACK);
        adContainer.addView(countdownView, textViewLayoutParams);
        // Runs for 3 seconds and ticks about once a second.
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounding up keeps the label from reaching 0: 2400 ms left shows "3s".
                countdownView.setText((int) Math.ceil(millisUntilFinished / 1000.0) + "s");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the label is replaced by a close button that removes
                // the whole interstitial container.
                countdownView.setVisibility(View.GONE);
                ImageView imageView = new ImageView(Utils.getActivity());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rootLayout.removeView(adContainer);
                    }
                });
                imageView.setBackground(Utils.getActivity().getResources().getDrawable(R.drawable.bg_round));
                imageView.setImageResource(R.drawable.ic_close);
                imageView.setPadding(padding, padding, padding, padding);
                FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                closeLayoutParams.topMargin = closeLayoutParams.rightMargin = margin;
                closeLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

                adContainer.addView(imageView, closeLayoutParams);
            }
        }.start();
    }

    @Override
    protected void loadSplash(Platform adPlatform, AdLoadListener listener, int ttl) {
        final long startTime = SystemClock.uptimeMillis();
        // Posted to the main handler so the load task runs on the main thread; startTime is taken
        // at post time, so any measured duration includes the queue wait.
        UnionSdkUtils.getInstance().getMainHandler().post( new SplashLoadTask(this, adPlatform, startTime, ttl,listener));
    }


    @Override
    protected void loadInterstitial(Platform adPlatform, AdLoadListener listener, int ttl) {
        final long startTime = SystemClock.uptimeMillis();
        UnionSdkUtils.getInstance().getMainHandler().post( new InterstitialLoadTask(this, adPlatform, startTime, ttl,listener));
    }

    @Override
    public void onAdError(int code, String msg,String posIdKey){
        // The code, message and position are logged and joined with "_" into one stat ID.
        Log.e("InMobi", code+"_"+msg+"_"+posIdKey);

        new StatEvent("inmobi_ad_error").addParam("ID", posIdKey+"_"+code+"_"+msg).addTimestamp().report();


    }
    @Override
    public void onInitError(String code, String msg){
        Log.e("InMobi", code+"_"+msg);
        // Here the message comes before the code in the stat ID, unlike onAdError.
        new StatEvent("inmobi_ad_error").addParam("ID", msg+"_"+code).addTimestamp().report();

    }

    /**
     * Left empty: sized loads, preloading and reward video do nothing in this loader.
     */
    @Override
    protected void loadWithSize(Platform platform, float width, float height, AdLoadListener listener, int index) {

    }

    @Override
    protected void preloadAd(Platform platform, AdLoadListener listener, int baseTTL) {

    }

    @Override
    protected void loadRewardVideo(Platform platform, AdLoadListener listener, int ttl) {

    }

    @Override
    protected void showRewardVideo(AdCallback callback, String adId, String posName) {

    }


    final void addCloseButton() {
        ImageView close = new ImageView(Utils.getActivity());

        // Clicking clears and detaches the splash layout; the null check covers layouts that are
        // not yet set up.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rootLayout != null && adLayout != null) {
                    adLayout.removeAllViews();
                    rootLayout.removeView(adLayout);
                }
            }
        });

        float density = Utils.getActivity().getResources().getDisplayMetrics().density;

        // 15 dp margin and 6 dp padding, converted with the display density.
        int margin = (int) (15 * density);

        final int padding = (int) (6 * density);

        close.setBackground(Utils.getActivity().getResources()
                .getDrawable(R.drawable.bg_round));
        close.setImageResource(R.drawable.ic_close);
        close.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLayoutParams.rightMargin = margin;
        closeLayoutParams.topMargin = margin;
        closeLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

        adLayout.addView(close, closeLayoutParams);

    }

    @Override
    public void showSplash(AdCallback callback, String adId, String posName) {
        splashCallback = callback;
        splashClosed = false;
        InMobiNative imn = (InMobiNative) getThirdPartAd(adId);
        if (imn != null && imn.isReady()) {

            // Black fills any area the native view does not cover.
            adLayout.setBackgroundColor(Color.BLACK);
            int width = Utils.getActivity().getResources().getDisplayMetrics().widthPixels;
            int height = Utils.getContext().getResources().getDisplayMetrics().heightPixels;

            adLayout.addView(imn.getPrimaryViewOfWidthAndHeight(Utils.getActivity(), adLayout, adLayout, width, height));

            rootLayout.removeView(adLayout);

            rootLayout.addView(adLayout);

            // The close button appears 3 seconds after the splash is attached, through
            // closeButtonTask.
            UnionSdkUtils.getInstance().getMainHandler().postDelayed(closeButtonTask, 3000);

        } else {
            // On failure the splash layout is emptied and detached, so nothing stale stays on
            // screen.
            notifyAdFailed(AdType.splash, adId,posName);
            adLayout.removeAllViews();
            rootLayout.removeView(adLayout);
        }
    }

    boolean adBlocked = false;

    @Override
    protected boolean shouldLoad(Platform platform, int baseTTL, AdType adType, AdLoadListener listener) {

        // While adBlocked is true every load is refused before the base class checks run.
        if (adBlocked) return false;
        return super.shouldLoad(platform, baseTTL, adType, listener);
    }
}
