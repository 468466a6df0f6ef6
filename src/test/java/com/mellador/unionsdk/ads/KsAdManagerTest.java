package com.mellador.unionsdk.ads;

import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.AdStatus;
import com.mellador.unionsdk.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KsAdManagerTest {
    final Heard heard = new Heard();
    BaseAdLoader ks;

    @Before
    public void start() {
        Heard.start("app");
        ks = Heard.loader(BaseAdLoader.KS);
    }

    @Test
    public void rewardVideoLoadsAndShows() {
        ks.loadAd(new Platform("k1", "kr"), heard, 0, AdType.rewardVideo);
        Heard.idle(0);
        ks.showAd(AdType.rewardVideo, heard, "k1", "kr");
        Heard.idle(0);
        assertEquals(List.of("loaded k1", "show k1", "click kr SHOWN", "close k1 CLOSED"), heard.lines);
        assertEquals(AdStatus.CLOSED, Utils.getStatus());
        assertEquals(1, Heard.logged("StatEvent", "ks_ad_reward_done ID=kr"));
    }

    @Test
    public void errorsReportFailed() {
        ks.loadAd(new Platform("", "kr"), heard, 0, AdType.rewardVideo);
        Heard.idle(0);
        ks.rewardCallback = heard;
        new KsRewardListener(new KsRewardRequest(ks, "k2", "kr")).onVideoPlayError(3, -1);
        assertEquals(List.of("load failed ", "failed k2"), heard.lines);
        assertEquals(1, Heard.logged("ks", "3_-1==_kr"));
    }
}
