/*
 * Checks that start registers the GDT, InMobi and KS managers and gives them the shared root
 * layout. It also checks that the InMobi init, which the stub refuses for an empty account id, is
 * logged and reported as a stat event.
 */
package com.mellador.unionsdk.ads;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AdTest {
    @Test
    public void startRegistersManagersAndReportsRefusedInit() {
        // Nothing is logged under InMobi before start runs.
        assertEquals(0, logged("InMobi", "accountId"));
        start("");
        assertTrue(loader(BaseAdLoader.GDT) instanceof GdtAdManager);
        assertTrue(loader(BaseAdLoader.INMOBI) instanceof InMobiAdManager);
        assertTrue(loader(BaseAdLoader.KS) instanceof KsAdManager);
        assertEquals(root, loader(BaseAdLoader.KS).rootLayout);
        assertEquals(1, root.getChildCount());
        assertEquals(1, logged("InMobi", "IllegalArgumentException_empty accountId"));
        assertEquals(1, logged("StatEvent", "inmobi_ad_error"));
    }
}
