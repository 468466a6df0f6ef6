/*
 * Starts the SDK once per call and keeps it as a static instance. start records the Activity in
 * Utils and adds a bottom banner layout to the content view. It then creates the GDT, InMobi and
 * KS managers, attaches each to the activity and the layouts, and runs its initSdk. After that,
 * getLoader hands a manager to the app by platform name, Config carries settings such as the
 * InMobi app id, and mainHandler posts to the main thread.
 */
package com.mellador.unionsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mellador.unionsdk.ads.BaseAdLoader;
import com.mellador.unionsdk.ads.GdtAdManager;
import com.mellador.unionsdk.ads.InMobiAdManager;
import com.mellador.unionsdk.ads.KsAdManager;
import com.mellador.unionsdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry: the app starts it with its Activity, then gets a platform manager by name to
 * load and show ads.
 */
public class UnionSdkUtils {
    /**
     * Settings passed to start and returned by getConfig; its InMobi block is created with it, so
     * config.inMobi is never null.
     */
    public static class Config {
        public final InMobi inMobi = new InMobi();
    }

    public static class InMobi {
        public String appId = "";
    }

    /**
     * Null until start runs; each start call replaces it with a new instance.
     */
    private static UnionSdkUtils instance;
    private final Config config;
    /**
     * Bound to the main looper, so work posted through it runs on the UI thread whatever thread
     * posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by the BaseAdLoader platform names and filled only in start.
     */
    private final Map<String, BaseAdLoader> loaders = new HashMap<>();

    private UnionSdkUtils(Config config) {
        this.config = config;
    }

    public static UnionSdkUtils getInstance() {
        return instance;
    }

    /**
     * A refused init is reported through the manager's onInitError and the start goes on.
     */
    public static UnionSdkUtils start(Activity activity, Config config) {
        instance = new UnionSdkUtils(config);
        // Stored before any manager inits, since the load paths read the activity through
        // Utils.getActivity.
        Utils.setActivity(activity);
        ViewGroup root = activity.findViewById(android.R.id.content);
        // adLayout is handed to the managers without being attached here; BaseAdProvider's splash
        // dismiss removes it from the root again.
        FrameLayout adLayout = new FrameLayout(activity);
        FrameLayout bannerLayout = new FrameLayout(activity);
        // The banner layout spans the width at the bottom of the content view; AdTest reads it
        // back as the content view's first child.
        root.addView(bannerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        instance.loaders.put(BaseAdLoader.GDT, new GdtAdManager());
        instance.loaders.put(BaseAdLoader.INMOBI, new InMobiAdManager());
        instance.loaders.put(BaseAdLoader.KS, new KsAdManager());
        // HashMap order, so the three managers attach and init in no fixed order.
        for (BaseAdLoader loader : instance.loaders.values()) {
            loader.attach(activity, root, adLayout, bannerLayout);
            try {
                loader.initSdk();
            } catch (RuntimeException e) {
                // Only RuntimeException is caught, and the loop then moves on to the next manager.
                loader.onInitError(e.getClass().getSimpleName(), e.getMessage());
            }
        }
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Null for a name not registered in start.
     */
    public BaseAdLoader getLoader(String platformName) {
        return loaders.get(platformName);
    }
}
