package com.mellador.unionsdk.ads;

import android.view.View;
import android.view.ViewGroup;

import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.AdStatus;
import com.mellador.unionsdk.utils.Utils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class GdtAdManagerTest {
    final Heard heard = new Heard();
    ViewGroup root;
    BaseAdLoader gdt;

    @Before
    public void start() {
        root = Heard.start("app").findViewById(android.R.id.content);
        gdt = Heard.loader(BaseAdLoader.GDT);
    }

    void load(Platform platform, AdType adType) {
        gdt.loadAd(platform, heard, 0, adType);
        Heard.idle(0);
    }

    void show(AdType adType, String adId) {
        gdt.showAd(adType, heard, adId, "pos");
        Heard.idle(0);
    }

    @Test
    public void rewardVideoLoadsAndShows() {
        load(new Platform("r1", "pos"), AdType.rewardVideo);
        show(AdType.rewardVideo, "r1");
        assertEquals(List.of("loaded r1", "show r1", "click pos SHOWN", "close r1 REWARDED"), heard.lines);
        assertEquals(AdStatus.CLOSED, Utils.getStatus());
        assertEquals(1, Heard.logged("StatEvent", "tsa_ad_reward_done ID=pos"));
    }

    @Test
    public void rewardVideoShownExpiredMissingOrNotLoadedFails() {
        load(new Platform("r1", "pos"), AdType.rewardVideo);
        show(AdType.rewardVideo, "r1");
        heard.lines.clear();
        show(AdType.rewardVideo, "r1");
        load(new Platform("r2", "pos"), AdType.rewardVideo);
        Heard.idle(31 * 60);
        show(AdType.rewardVideo, "r2");
        show(AdType.rewardVideo, "r3");
        load(new Platform("", "pos"), AdType.rewardVideo);
        assertEquals(List.of("failed r1", "loaded r2", "failed r2", "failed r3", "load failed "), heard.lines);
        assertEquals(1, Heard.logged("gdt", "5012_"));
    }

    @Test
    public void interstitialOfEachStyleLoadsAndShows() {
        Platform popup = new Platform("i1", "pos");
        popup.interstitialStyle = 2;
        load(popup, AdType.interstitial);
        show(AdType.interstitial, "i1");
        load(new Platform("i2", "pos"), AdType.interstitial);
        show(AdType.interstitial, "i2");
        load(new Platform("", "pos"), AdType.interstitial);
        assertEquals(List.of("loaded i1", "show i1", "click pos null", "close i1 null",
                "loaded i2", "show i2", "click pos null", "close i2 null", "load failed "), heard.lines);
    }

    @Test
    public void bannerRefreshesUntilDestroyed() {
        ViewGroup banner = (ViewGroup) root.getChildAt(0);
        gdt.showBanner(heard, "b1", "pos");
        View view = banner.getChildAt(0);
        gdt.showBanner(heard, "b1", "pos");
        Heard.idle(0);
        assertSame(view, banner.getChildAt(0));
        assertEquals(2, Heard.logged("StatEvent", "gdt_ad_loaded ID=b1"));
        gdt.hideBanner("b1", "pos", false);
        assertEquals(View.GONE, banner.getVisibility());
        assertSame(view, banner.getChildAt(0));
        gdt.hideBanner("b1", "pos", true);
        assertEquals(0, banner.getChildCount());
        gdt.showBanner(heard, "b1", "pos");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotSame(view, banner.getChildAt(0));
        assertEquals(List.of("show b1", "show b1"), heard.lines);
    }

    @Test
    public void splashShowsInAdLayoutUntilDismissed() {
        gdt.showSplash(heard, "s1", "pos");
        assertEquals(1, root.getChildCount());
        load(new Platform("s1", "pos"), AdType.splash);
        gdt.showSplash(heard, "s1", "pos");
        assertEquals(1, gdt.adLayout.getChildCount());
        assertSame(root, gdt.adLayout.getParent());
        Heard.idle(0);
        assertEquals(List.of("loaded s1", "show s1", "close s1 null"), heard.lines);
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void winningBidIsHandedOverAndSendsWin() {
        Platform platform = new Platform("r1", "pos");
        platform.basePrice = 2;
        RewardVideoAD.setECPM(1250);
        load(platform, AdType.rewardVideo);
        assertEquals(1250, platform.originBiddingPrice);
        load(platform, AdType.rewardVideo);
        assertEquals(1, Heard.logged("StatEvent", "ad_bidding_request"));
        show(AdType.rewardVideo, "r1");
        assertEquals(1, Heard.logged("GDT", "win 1300"));

        Platform interstitial = new Platform("i1", "pos");
        interstitial.basePrice = 2;
        UnifiedInterstitialAD.setECPM(860);
        load(interstitial, AdType.interstitial);
        load(interstitial, AdType.interstitial);
        show(AdType.interstitial, "i1");
        assertEquals(1, Heard.logged("GDT", "win 900"));
    }

    @Test
    public void lostBidsGetOneLossNotice() {
        Platform ylh = new Platform("r1", "pos");
        ylh.basePrice = 2;
        load(ylh, AdType.rewardVideo);
        ylh.bidResult = new BidResult(false, "YLH", 900);
        gdt.sendBiddingLoss(AdType.rewardVideo, ylh);
        gdt.sendBiddingLoss(AdType.rewardVideo, ylh);
        Platform other = new Platform("i1", "pos");
        other.basePrice = 2;
        load(other, AdType.interstitial);
        other.bidResult = new BidResult(false, "KS", 700);
        gdt.sendBiddingLoss(AdType.interstitial, other);
        load(ylh, AdType.rewardVideo);
        gdt.loadByType(AdType.rewardVideo, ylh, heard);
        Heard.idle(0);
        assertEquals(List.of("loss 900 1 1", "loss 700 1 2", "loss 0 1 2"), Heard.log("GDT"));
        assertEquals(4, Heard.logged("StatEvent", "ad_bidding_request"));
    }
}
