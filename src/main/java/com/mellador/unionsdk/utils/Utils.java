/*
 * Static holder for the activity set by UnionSdkUtils.start and the status of the latest shown ad,
 * shared by the whole SDK.
 */
package com.mellador.unionsdk.utils;

import android.app.Activity;
import android.content.Context;

public class Utils {
    /**
     * Null until setActivity runs, so getActivity returns null and getContext throws before start.
     */
    private static Activity activity;
    /**
     * Static, so it outlives a single ad; AdTest resets it to null before each test.
     */
    private static AdStatus status;

    public static void setActivity(Activity activity) {
        Utils.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Context getContext() {
        return activity.getApplicationContext();
    }

    /**
     * Status of the latest shown ad.
     */
    public static AdStatus getStatus() {
        return status;
    }

    public static void setStatus(AdStatus status) {
        Utils.status = status;
    }
}
