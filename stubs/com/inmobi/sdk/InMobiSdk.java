// Stand-in for the InMobi SDK: its ad services are not rebuilt here. An empty account id is refused.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {
    public static void init(Context context, String accountId) {
        if (accountId == null || accountId.isEmpty()) throw new IllegalArgumentException("empty accountId");
    }
}
