package com.mellador.unionsdk.ads;

import android.app.Activity;
import android.os.Looper;

import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.listener.AdCallback;
import com.mellador.unionsdk.listener.AdLoadListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app hears, a line a callback; clicks and closes carry the status at that moment.
 */
class Heard implements AdCallback, AdLoadListener {
    final List<String> lines = new ArrayList<>();

    static Activity start(String inMobiAppId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnionSdkUtils.Config config = new UnionSdkUtils.Config();
        config.inMobi.appId = inMobiAppId;
        UnionSdkUtils.start(activity, config);
        Utils.setStatus(null);
        return activity;
    }

    static BaseAdLoader loader(String name) {
        return UnionSdkUtils.getInstance().getLoader(name);
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** How many log lines of the tag hold the text. */
    static long logged(String tag, String text) {
        return log(tag).stream().filter(l -> l.contains(text)).count();
    }

    @Override
    public void onAdShow(String adId, String posName) {
        lines.add("show " + adId);
    }

    @Override
    public void onAdClicked(String posName) {
        lines.add("click " + posName + " " + Utils.getStatus());
    }

    @Override
    public void onAdClosed(String adId, String posName) {
        lines.add("close " + adId + " " + Utils.getStatus());
    }

    @Override
    public void onAdFailed(String adId, String posName) {
        lines.add("failed " + adId);
    }

    @Override
    public void onLoaded(Platform platform, boolean cached) {
        lines.add("loaded " + platform.posId);
    }

    @Override
    public void onFailed(Platform platform) {
        lines.add("load failed " + platform.posId);
    }
}
