/*
 * Checks the KS manager against the KS stub, first with a full reward-video load and show, then
 * with a play error sent to a listener built by hand.
 */
package com.mellador.unionsdk.ads;

import com.mellador.unionsdk.model.Platform;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class KsAdManagerTest extends AdTest {
    @Test
    public void rewardVideoLoadsAndShows() {
        BaseAdLoader ks = loader(BaseAdLoader.KS);
        load(ks, new Platform("k1", "pos"), AdType.rewardVideo);
        ks.showAd(AdType.rewardVideo, this, "k1", "pos");
        idle(0);
        // The stub's show posts start, click, end, reward and dismiss together, so one idle(0)
        // yields the whole expected sequence.
        assertEquals(List.of("loaded k1", "show k1", "click SHOWN", "close k1 CLOSED"), heard);
        assertEquals(1, logged("StatEvent", "ks_ad_reward_done ID=pos"));
    }

    @Test
    public void errorsReportFailed() {
        BaseAdLoader ks = loader(BaseAdLoader.KS);
        load(ks, new Platform("", "pos"), AdType.rewardVideo);
        ks.rewardCallback = this;
        // With rewardCallback set directly, the play error is heard as failed k2 and logged with
        // codes 3 and -1 and the position name.
        new KsRewardListener(new KsRewardRequest(ks, "k2", "pos")).onVideoPlayError(3, -1);
        assertEquals(List.of("load failed ", "failed k2"), heard);
        assertEquals(1, logged("ks", "3_-1==_pos"));
    }
}
