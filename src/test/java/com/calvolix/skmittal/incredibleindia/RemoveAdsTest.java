/*
 * Checks the remove-ads payment offered from eight screens. An unpaid run must show a cancellation
 * toast, finish the screen, write no ADS record and leave the "ads" preference at "Yes", with the
 * banner ad still shown. A device whose ADS record reads "No" gets its banners hidden on that
 * screen and on screens opened later.
 */
package com.calvolix.skmittal.incredibleindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RemoveAdsTest extends AppTest {

    @Test
    public void removeAdsOfferedFromTheseScreensStaysUnpaidAndTheAdsStay() throws Exception {
        seed("Amount/amount", 49L);
        Activity[] screens = {
                start(andhra.class), start(Constitution.class), start(reach.class), start(Nearby.class),
                start(Searching.class, "linkk", "https://example.org/"),
                start(Activity_B.class, "location", "https://example.org/"),
                start(Suggestion1.class, "suggestion", "1"), start(MainActivity5Fragment.class)};
        for (Activity screen : screens) {
            ShadowToast.reset();
            // getMethod finds a public check() on each screen's own class, so one loop covers all
            // eight screens.
            screen.getClass().getMethod("check").invoke(screen);
            idle();
            assertEquals(screen.getClass().getSimpleName(), "Payment Cancelled", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
            assertFalse(read("ADS/" + ME).exists());
            assertEquals("Yes", PreferenceManager.getDefaultSharedPreferences(context).getString("ads", ""));
        }
        andhra again = start(andhra.class);
        LinearLayout banner = again.findViewById(R.id.adBannerView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        seed("ADS/" + ME + "/ads", "Yes");
        // Even when the record reads "Yes", check() still goes to payment and leaves the record
        // unchanged.
        again.check();
        idle();
        assertEquals("Payment Cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("Yes", read("ADS/" + ME + "/ads").getValue());
    }

    @Test
    public void aDeviceThatPaidHasItsAdsRemoved() {
        seed("ADS/" + ME + "/ads", "No");
        andhra state = start(andhra.class);
        state.check();
        idle();
        assertEquals("ADS Removed", ShadowToast.getTextOfLatestToast());
        assertEquals("No", PreferenceManager.getDefaultSharedPreferences(context).getString("ads", ""));
        assertEquals(View.GONE, state.findViewById(R.id.adBannerView).getVisibility());
        // Calling check() a second time reports the ads as already removed.
        state.check();
        idle();
        assertEquals("ADS already removed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, start(Constitution.class).findViewById(R.id.adBannerView).getVisibility());
    }
}
