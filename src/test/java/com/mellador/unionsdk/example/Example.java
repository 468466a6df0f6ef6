/*
 * Runs a sample Activity end to end under Robolectric. onCreate starts the SDK and requests a GDT
 * rewarded video, and onLoaded shows that video once it arrives. Each AdCallback and
 * AdLoadListener method prints a line with the SDK status.
 */
package com.mellador.unionsdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.ads.AdType;
import com.mellador.unionsdk.ads.BaseAdLoader;
import com.mellador.unionsdk.listener.AdCallback;
import com.mellador.unionsdk.listener.AdLoadListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's side: an Activity that starts the SDK, loads a GDT rewarded video, shows it and prints
 * what it hears. Robolectric hosts it: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        // The stub ad SDKs post their callbacks to the main looper, so idling it delivers the load
        // and show callbacks before the final status line prints.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("status " + Utils.getStatus());
    }

    public static class ExampleActivity extends Activity implements AdCallback, AdLoadListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The Activity itself listens for the load; with the stubs, the result is posted to
            // the main looper and never arrives during onCreate.
            UnionSdkUtils.start(this, new UnionSdkUtils.Config()).getLoader(BaseAdLoader.GDT)
                    .loadAd(new Platform("8012345", "reward"), this, 0, AdType.rewardVideo);
        }

        @Override
        public void onLoaded(Platform platform, boolean cached) {
            print("loaded " + platform.posId);
            // The show passes back the loaded position's id and name, so it refers to the ad just
            // loaded.
            UnionSdkUtils.getInstance().getLoader(BaseAdLoader.GDT)
                    .showAd(AdType.rewardVideo, this, platform.posId, platform.posName);
        }

        @Override
        public void onFailed(Platform platform) {
            print("load failed");
        }

        @Override
        public void onAdShow(String adId, String posName) {
            print("shown");
        }

        @Override
        public void onAdClicked(String posName) {
            print("clicked");
        }

        @Override
        public void onAdClosed(String adId, String posName) {
            print("closed");
        }

        @Override
        public void onAdFailed(String adId, String posName) {
            print("failed");
        }

        /**
         * Each line carries Utils.getStatus(), so the output traces the status after every
         * callback.
         */
        private void print(String heard) {
            System.out.println(heard + ", status " + Utils.getStatus());
        }
    }
}
