package com.mellador.unionsdk.ads;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startRegistersManagersAndReportsRefusedInit() {
        ViewGroup root = Heard.start("").findViewById(android.R.id.content);
        assertTrue(Heard.loader(BaseAdLoader.GDT) instanceof GdtAdManager);
        assertTrue(Heard.loader(BaseAdLoader.INMOBI) instanceof InMobiAdManager);
        assertTrue(Heard.loader(BaseAdLoader.KS) instanceof KsAdManager);
        assertEquals(root, Heard.loader(BaseAdLoader.KS).rootLayout);
        assertEquals(1, root.getChildCount());
        assertEquals(1, Heard.logged("InMobi", "IllegalArgumentException_empty accountId"));
        assertEquals(1, Heard.logged("StatEvent", "inmobi_ad_error"));

        Heard.start("app");
        assertEquals(0, Heard.logged("InMobi", "app"));
    }
}
