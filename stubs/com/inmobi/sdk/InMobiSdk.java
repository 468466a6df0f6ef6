// Stand-in for the InMobi SDK: no network.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {
    public static void init(Context context, String accountId) {
        if (accountId == null || accountId.isEmpty()) throw new IllegalArgumentException("empty accountId");
    }
}
