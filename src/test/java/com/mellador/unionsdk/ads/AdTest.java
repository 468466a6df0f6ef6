/*
 * Base of the Robolectric tests. Before each test it starts the SDK on a real activity, just as an
 * app does. The test itself stands as the AdCallback and AdLoadListener, recording every callback
 * in order in heard, along with the Utils status seen at clicks and closes. Helpers load through a
 * manager, advance the paused main looper, and read or count lines from ShadowLog.
 */
package com.mellador.unionsdk.ads;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.listener.AdCallback;
import com.mellador.unionsdk.listener.AdLoadListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the SDK as an app does and hears its callbacks; clicks and closes carry the status.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTest implements AdCallback, AdLoadListener {
    /**
     * Callbacks in the order they arrived, as short strings such as "loaded r1" or "close r1
     * REWARDED".
     */
    final List<String> heard = new ArrayList<>();
    ViewGroup root;

    @Before
    public void start() {
        // Starts with InMobi app id "app"; a test can call start again with another id.
        start("app");
    }

    void start(String inMobiAppId) {
        // setup runs the activity through create, start and resume, so its content view exists.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnionSdkUtils.Config config = new UnionSdkUtils.Config();
        config.inMobi.appId = inMobiAppId;
        UnionSdkUtils.start(activity, config);
        // Status is static, so it is cleared here to keep one test's status out of the next.
        Utils.setStatus(null);
        root = activity.findViewById(android.R.id.content);
    }

    static BaseAdLoader loader(String name) {
        return UnionSdkUtils.getInstance().getLoader(name);
    }

    void load(BaseAdLoader loader, Platform platform, AdType adType) {
        // baseTTL is 0; idle(0) then runs everything already posted to the main looper.
        loader.loadAd(platform, this, 0, adType);
        idle(0);
    }

    static void idle(int seconds) {
        // Advances the main looper clock by the given seconds and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Counts the log lines of the tag that contain text anywhere.
     */
    static long logged(String tag, String text) {
        return log(tag).stream().filter(l -> l.contains(text)).count();
    }

    @Override
    public void onAdShow(String adId, String posName) {
        heard.add("show " + adId);
    }

    @Override
    public void onAdClicked(String posName) {
        // Records the status at click time, so the expected lists show what was set by then.
        heard.add("click " + Utils.getStatus());
    }

    @Override
    public void onAdClosed(String adId, String posName) {
        heard.add("close " + adId + " " + Utils.getStatus());
    }

    @Override
    public void onAdFailed(String adId, String posName) {
        heard.add("failed " + adId);
    }

    @Override
    public void onLoaded(Platform platform, boolean cached) {
        heard.add("loaded " + platform.posId);
    }

    @Override
    public void onFailed(Platform platform) {
        heard.add("load failed " + platform.posId);
    }
}
