package com.mellador.unionsdk.utils.stat;

import android.util.Log;

/**
 * One stats event. The stats server is not part of the SDK: report() writes the event to the log.
 */
public class StatEvent {
    private final StringBuilder text;

    /**
     * Text takes the form "name key=value ...", e.g. "gdt_ad_loaded ID=b1_banner time=...".
     */
    public StatEvent(String name) {
        text = new StringBuilder(name);
    }

    /**
     * Appends in call order; a null value is written as "null".
     */
    public StatEvent addParam(String key, String value) {
        text.append(' ').append(key).append('=').append(value);
        return this;
    }

    public StatEvent addTimestamp() {
        return addParam("time", String.valueOf(System.currentTimeMillis()));
    }

    public StatEvent addDuration(long millis) {
        return addParam("duration", String.valueOf(millis));
    }

    /**
     * Writes one line under the StatEvent tag, which the tests count.
     */
    public void report() {
        Log.i("StatEvent", text.toString());
    }
}
