/*
 * Exercises the GDT manager through the public loader calls and checks only the outcomes: the
 * callbacks heard, the views left in the content view, and lines in ShadowLog. Covers rewarded
 * videos, interstitials of both styles, banners, splashes, and bid wins and losses. bid marks a
 * platform with basePrice 2, which puts its load on the bid path. Each helper idles the main
 * looper after the call.
 */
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

public class GdtAdManagerTest extends AdTest {
    BaseAdLoader gdt;

    @Before
    public void gdt() {
        // The GDT manager start registered, looked up by name.
        gdt = loader(BaseAdLoader.GDT);
    }

    void load(String posId, AdType adType) {
        load(gdt, new Platform(posId, "pos"), adType);
    }

    Platform bid(String posId, AdType adType) {
        Platform platform = new Platform(posId, "pos");
        // basePrice 2 sends this load down the bid path.
        platform.basePrice = 2;
        load(gdt, platform, adType);
        return platform;
    }

    void show(AdType adType, String adId) {
        gdt.showAd(adType, this, adId, "pos");
        idle(0);
    }

    @Test
    public void rewardVideoLoadsAndShows() {
        load("r1", AdType.rewardVideo);
        show(AdType.rewardVideo, "r1");
        // A rewarded video is expected to be SHOWN at its click and REWARDED at its close, and
        // CLOSED afterwards.
        assertEquals(List.of("loaded r1", "show r1", "click SHOWN", "close r1 REWARDED"), heard);
        assertEquals(AdStatus.CLOSED, Utils.getStatus());
    }

    @Test
    public void rewardVideoShownExpiredOrMissingFails() {
        load("r1", AdType.rewardVideo);
        show(AdType.rewardVideo, "r1");
        heard.clear();
        // A second show of r1 is expected to fail.
        show(AdType.rewardVideo, "r1");
        load("r2", AdType.rewardVideo);
        // Moves the clock 31 minutes, after which the show of r2 is expected to fail.
        idle(31 * 60);
        show(AdType.rewardVideo, "r2");
        show(AdType.rewardVideo, "r3");
        load("", AdType.rewardVideo);
        assertEquals(List.of("failed r1", "loaded r2", "failed r2", "failed r3", "load failed "), heard);
        // Of the failures above, only one is expected to log a gdt error, with code 5012.
        assertEquals(1, logged("gdt", "5012_"));
    }

    @Test
    public void interstitialOfEachStyleLoadsAndShows() {
        Platform popup = new Platform("i1", "pos");
        // Style 2 gives the popup form; i2 keeps the default style, 0.
        popup.interstitialStyle = 2;
        load(gdt, popup, AdType.interstitial);
        show(AdType.interstitial, "i1");
        load("i2", AdType.interstitial);
        show(AdType.interstitial, "i2");
        load("", AdType.interstitial);
        // Interstitials set no status, so clicks and closes record null.
        assertEquals(List.of("loaded i1", "show i1", "click null", "close i1 null",
                "loaded i2", "show i2", "click null", "close i2 null", "load failed "), heard);
    }

    @Test
    public void bannerRefreshesUntilDestroyed() {
        // The banner layout that start added to the content view.
        ViewGroup banner = (ViewGroup) root.getChildAt(0);
        gdt.showBanner(this, "b1", "pos");
        View view = banner.getChildAt(0);
        gdt.showBanner(this, "b1", "pos");
        idle(0);
        // The second showBanner for b1 is expected to load the same view again, giving two
        // ad_loaded stats.
        assertEquals(2, logged("StatEvent", "gdt_ad_loaded ID=b1"));
        // isShow false is expected only to hide the layout and keep the view; true removes it.
        gdt.hideBanner("b1", "pos", false);
        assertEquals(View.GONE, banner.getVisibility());
        assertSame(view, banner.getChildAt(0));
        gdt.hideBanner("b1", "pos", true);
        assertEquals(0, banner.getChildCount());
        gdt.showBanner(this, "b1", "pos");
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Showing after removal is expected to build a new view and make the layout visible again.
        assertNotSame(view, banner.getChildAt(0));
        assertEquals(List.of("show b1", "show b1"), heard);
    }

    @Test
    public void splashShowsInAdLayoutUntilDismissed() {
        gdt.showSplash(this, "s1", "pos");
        // A splash shown before any load is expected to add nothing, so the root keeps only the
        // banner layout.
        assertEquals(1, root.getChildCount());
        load("s1", AdType.splash);
        gdt.showSplash(this, "s1", "pos");
        assertEquals(1, gdt.adLayout.getChildCount());
        // After the load, the splash is expected to sit in adLayout attached to the root.
        assertSame(root, gdt.adLayout.getParent());
        idle(0);
        assertEquals(List.of("loaded s1", "show s1", "close s1 null"), heard);
        // Once dismissed, adLayout is expected to be gone from the root, leaving one child.
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void winningBidIsHandedOverAndSendsWin() {
        // Sets the eCPM that the test SDK classes return, then expects one win notice per type:
        // "win 1300" and "win 900" under the GDT tag.
        RewardVideoAD.setECPM(1250);
        UnifiedInterstitialAD.setECPM(860);
        for (AdType adType : new AdType[]{AdType.rewardVideo, AdType.interstitial}) {
            // Each type is loaded twice, once inside bid and again here, yet two bidding requests
            // are expected in total.
            load(gdt, bid("w1", adType), adType);
            show(adType, "w1");
        }
        assertEquals(List.of("win 1300", "win 900"), log("GDT"));
        assertEquals(2, logged("StatEvent", "ad_bidding_request"));
    }

    @Test
    public void lostBidsGetOneLossNotice() {
        Platform reward = bid("r1", AdType.rewardVideo);
        reward.bidResult = new BidResult(false, "YLH", 900);
        gdt.sendBiddingLoss(AdType.rewardVideo, reward);
        // A repeated loss for the same platform is expected to log only once.
        gdt.sendBiddingLoss(AdType.rewardVideo, reward);
        Platform interstitial = bid("i1", AdType.interstitial);
        interstitial.bidResult = new BidResult(false, "KS", 700);
        gdt.sendBiddingLoss(AdType.interstitial, interstitial);
        bid("r1", AdType.rewardVideo);
        // loadByType passes reward.basePrice 2 as baseTTL; with the two bid calls above, this
        // makes four bidding requests.
        gdt.loadByType(AdType.rewardVideo, reward, this);
        idle(0);
        // After r1 is bid again and reloaded, a third loss with price 0 is expected.
        assertEquals(List.of("loss 900 1 1", "loss 700 1 2", "loss 0 1 2"), log("GDT"));
        assertEquals(4, logged("StatEvent", "ad_bidding_request"));
    }
}
