package com.mellador.unionsdk.ads;

/**
 * One KS rewarded video request: the loader that made it and its position.
 */
class KsRewardRequest {
    /**
     * Immutable; one per load of a posId.
     */
    final BaseAdLoader adLoader;
    final String posId;
    final String posName;

    KsRewardRequest(BaseAdLoader adLoader, String posId, String posName) {
        this.adLoader = adLoader;
        this.posId = posId;
        this.posName = posName;
    }
}
