/*
 * Hears the outcome of a load; the loaders here always pass cached as false.
 */
package com.mellador.unionsdk.listener;

import com.mellador.unionsdk.model.Platform;

public interface AdLoadListener {
    void onLoaded(Platform platform, boolean cached);

    void onFailed(Platform platform);
}
