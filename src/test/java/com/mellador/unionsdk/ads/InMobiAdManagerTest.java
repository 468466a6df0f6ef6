package com.mellador.unionsdk.ads;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellador.unionsdk.model.Platform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InMobiAdManagerTest {
    final Heard heard = new Heard();
    ViewGroup root;
    InMobiAdManager inMobi;

    @Before
    public void start() {
        root = Heard.start("app").findViewById(android.R.id.content);
        inMobi = (InMobiAdManager) Heard.loader(BaseAdLoader.INMOBI);
    }

    void load(String posId, AdType adType) {
        inMobi.loadAd(new Platform(posId, "pos"), heard, 0, adType);
        assertTrue(heard.lines.isEmpty());
        Heard.idle(0);
    }

    @Test
    public void splashShowsAndClosesAfterThreeSeconds() {
        load("m1", AdType.splash);
        inMobi.showSplash(heard, "m1", "pos");
        assertSame(root, inMobi.adLayout.getParent());
        Heard.idle(2);
        assertEquals(1, inMobi.adLayout.getChildCount());
        Heard.idle(1);
        inMobi.adLayout.getChildAt(1).performClick();
        assertNull(inMobi.adLayout.getParent());
        assertEquals(0, inMobi.adLayout.getChildCount());
        assertEquals(List.of("loaded m1", "show m1"), heard.lines);
    }

    @Test
    public void interstitialCountsDownToCloseButton() {
        load("m1", AdType.interstitial);
        inMobi.showAd(AdType.interstitial, heard, "m1", "pos");
        ViewGroup container = (ViewGroup) root.getChildAt(1);
        Heard.idle(0);
        TextView countdown = (TextView) container.getChildAt(1);
        assertEquals("3s", countdown.getText().toString());
        Heard.idle(1);
        assertEquals("2s", countdown.getText().toString());
        Heard.idle(2);
        ((ImageView) container.getChildAt(2)).performClick();
        assertEquals(1, root.getChildCount());
        assertEquals(List.of("loaded m1", "show m1"), heard.lines);
    }

    @Test
    public void notReadyFailsAndBlockedLoadsNothing() {
        load("", AdType.splash);
        inMobi.showSplash(heard, "", "pos");
        inMobi.showAd(AdType.interstitial, heard, "", "pos");
        assertNull(inMobi.adLayout.getParent());
        assertEquals(1, root.getChildCount());
        assertEquals(List.of("load failed ", "failed ", "failed "), heard.lines);
        heard.lines.clear();
        inMobi.adBlocked = true;
        load("m2", AdType.interstitial);
        load("m2", AdType.splash);
        assertTrue(heard.lines.isEmpty());
    }
}
