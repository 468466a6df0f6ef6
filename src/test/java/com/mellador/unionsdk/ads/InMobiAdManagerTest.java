/*
 * Drives InMobiAdManager through the InMobi stub under the AdTest harness. Each test loads a
 * position with the shared load helper and shows it. It then checks the views attached to root,
 * the timed countdown and the ordered callback strings collected in heard.
 */
package com.mellador.unionsdk.ads;

import android.view.ViewGroup;
import android.widget.TextView;

import com.mellador.unionsdk.model.Platform;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class InMobiAdManagerTest extends AdTest {
    /**
     * Loads posId through the registered InMobi manager with this test as listener. The assert
     * requires that nothing is heard before idle(0) runs, so the load result arrives only
     * asynchronously.
     */
    InMobiAdManager load(String posId, AdType adType) {
        InMobiAdManager inMobi = (InMobiAdManager) loader(BaseAdLoader.INMOBI);
        inMobi.loadAd(new Platform(posId, "pos"), this, 0, adType);
        assertTrue(heard.isEmpty());
        idle(0);
        return inMobi;
    }

    @Test
    public void splashShowsAndClosesAfterThreeSeconds() {
        InMobiAdManager inMobi = load("m1", AdType.splash);
        inMobi.showSplash(this, "m1", "pos");
        // The test expects only the ad view after two idle seconds, and a second child after the
        // third second, which it clicks to close the splash.
        assertSame(root, inMobi.adLayout.getParent());
        idle(2);
        assertEquals(1, inMobi.adLayout.getChildCount());
        idle(1);
        inMobi.adLayout.getChildAt(1).performClick();
        assertNull(inMobi.adLayout.getParent());
        assertEquals(0, inMobi.adLayout.getChildCount());
        assertEquals(List.of("loaded m1", "show m1"), heard);
    }

    @Test
    public void interstitialCountsDownToCloseButton() {
        load("m1", AdType.interstitial).showAd(AdType.interstitial, this, "m1", "pos");
        // The interstitial container is root's second child; after the close click only root's
        // original child remains.
        ViewGroup container = (ViewGroup) root.getChildAt(1);
        idle(0);
        TextView countdown = (TextView) container.getChildAt(1);
        // The countdown reads 3s at first and 2s after one idle second; after two more seconds a
        // third child is clicked to close.
        assertEquals("3s", countdown.getText().toString());
        idle(1);
        assertEquals("2s", countdown.getText().toString());
        idle(2);
        container.getChildAt(2).performClick();
        assertEquals(1, root.getChildCount());
        assertEquals(List.of("loaded m1", "show m1"), heard);
    }

    @Test
    public void notReadyFailsAndBlockedLoadsNothing() {
        // The stub fails an empty placement, so every show reports failed; "load failed " and
        // "failed " end in the empty posId, and m9 was never loaded.
        InMobiAdManager inMobi = load("", AdType.splash);
        inMobi.showSplash(this, "", "pos");
        inMobi.showAd(AdType.interstitial, this, "", "pos");
        inMobi.showAd(AdType.interstitial, this, "m9", "pos");
        assertNull(inMobi.adLayout.getParent());
        assertEquals(1, root.getChildCount());
        assertEquals(List.of("load failed ", "failed ", "failed ", "failed m9"), heard);
        heard.clear();
        inMobi.adBlocked = true;
        load("m2", AdType.interstitial);
        load("m2", AdType.splash);
    }
}
