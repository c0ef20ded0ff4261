/*
 * Robolectric tests that open the app's travel screens and check which page each screen's WebView
 * loads last. The drawer leads to state, constitution and how-to-reach pages, and the Nearby
 * screen chooses a page from the device location. The location comes from shadowed location
 * providers and a shadowed Geocoder. Each test sets the system shadows (network state, granted
 * permissions, enabled providers, a simulated fix) before the activity starts, because the checks
 * depend on what the activity finds at startup. The helpers at and url build a GPS fix and read
 * back the last URL a WebView loaded.
 */
package com.calvolix.skmittal.incredibleindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

public class TravelPagesTest extends AppTest {

    @Test
    public void statePagesConstitutionAndHowToReachLoadTheirPages() {
        // Each drawer entry's intent is opened and the loaded URL is checked by substring.
        // Constitution reads the WebView id andhraweb and reach reads arunachalweb, so these ids
        // follow the layouts, not the screen names.
        andhra state = open(drawer(R.id.state));
        assertTrue(url(state, R.id.andhraweb).contains("andhra_hindi.html"));
        Constitution constitution = open(drawer(R.id.con));
        // The slash shows percent-encoded as %2F, so the match is on the page name inside an
        // encoded part of the URL, not a plain path.
        assertTrue(url(constitution, R.id.andhraweb).contains("constitution%2Fconstit.html"));
        reach howTo = open(drawer(R.id.nav_recycler_and_swipe_refresh));
        assertTrue(url(howTo, R.id.arunachalweb).contains("mom.html"));
    }

    @Test
    public void howToReachOfflineOffersTheQuiz() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info makes the device look offline. This has to be set before
        // start(reach.class), because the dialog is expected as soon as the screen starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        reach howTo = start(reach.class);
        // Robolectric's latest dialog is the one reach showed at startup. Pressing its positive
        // button should start quiz with the extra s set to "andhra".
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = next(howTo);
        assertEquals(quiz.class.getName(), intent.getComponent().getClassName());
        assertEquals("andhra", intent.getStringExtra("s"));
    }

    @Test
    public void nearbyLoadsThePageOfTheDeviceLocation() {
        Intent intent = drawer(R.id.near);
        assertEquals(Nearby.class.getName(), intent.getComponent().getClassName());
        // The location permissions are granted on the application before Nearby is built; without
        // them Nearby asks for them, as the next test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.simulateLocation(at(33.7, 74.8));

        // The controller stops after create() so the Nearby geocoder field can be given its answer
        // before start(), resume() and visible() run the rest of the lifecycle.
        ActivityController<Nearby> controller = Robolectric.buildActivity(Nearby.class, intent).create();
        Address address = new Address(Locale.getDefault());
        address.setLatitude(33.7);
        address.setLongitude(74.8);
        shadowOf(controller.get().geocoder).setFromLocation(Collections.singletonList(address));
        Nearby nearby = controller.start().resume().visible().get();
        idle();
        // The canned address at 33.7, 74.8 is expected to select the jammu page.
        assertTrue(url(nearby, R.id.web).contains("statess%2Fjammu.html"));
    }

    @Test
    public void nearbyWithoutPermissionAsksAndLeavesWhenRefused() {
        // No permission is granted here, so starting Nearby makes it request permissions, and
        // coarse location is the first one asked for.
        Nearby nearby = start(Nearby.class);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(nearby).getLastRequestedPermission().requestedPermissions[0]);
        // The refusal is fed back under the activity's own PERMISSION_ID. Nearby must then finish
        // and explain why in a toast.
        nearby.onRequestPermissionsResult(nearby.PERMISSION_ID, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(nearby.isFinishing());
        assertEquals("We need your location to show nearby attractions", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nearbyWithLocationOffSendsToTheLocationSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Nearby nearby = start(Nearby.class);
        assertEquals("Turn on location", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next(nearby).getAction());
    }

    @Test
    public void nearbyWithNoKnownLocationWaitsForTheNextFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Nearby nearby = start(Nearby.class);
        // GPS is on but no fix exists yet, so no last location is found and the WebView has loaded
        // nothing (null). The fix simulated next reaches the update listener registered on the
        // enabled GPS provider, and the page loads.
        assertNull(shadowOf((WebView) nearby.findViewById(R.id.web)).getLastLoadedUrl());
        locations.simulateLocation(at(12.9, 77.6));
        idle();
        assertTrue(url(nearby, R.id.web).contains("testing%2Ftestingg.html"));
    }

    @Test
    public void aLinkInAPageOpensTheInAppBrowser() {
        Main1Activity about = start(Main1Activity.class);
        ViewPager pager = about.findViewById(R.id.viewpager);
        // instantiateItem returns the pager's fragment at position 0, whose view holds the WebView
        // mainwebb.
        Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        WebView page = first.getView().findViewById(R.id.mainwebb);
        // The page's own WebViewClient is called directly with a URL, standing for a tap on a
        // link.
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.shouldOverrideUrlLoading(page, "https://example.org/delhi");
        Intent intent = next(about);
        assertEquals(Searching.class.getName(), intent.getComponent().getClassName());
        // An ordinary link opens Searching, which shows the URL in its text view and loads the
        // same URL in its WebView w.
        Searching browser = open(intent);
        assertEquals("https://example.org/delhi", ((TextView) browser.findViewById(R.id.text)).getText().toString());
        assertEquals("https://example.org/delhi", url(browser, R.id.w));

        // A google.com link goes to OnlineVideo instead of the in-app browser.
        client.shouldOverrideUrlLoading(page, "https://www.google.com/");
        assertEquals(OnlineVideo.class.getName(), next(about).getComponent().getClassName());
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Gives null when the WebView has loaded nothing, as asserted in the no-fix test.
     */
    private static String url(Activity activity, int web) {
        return shadowOf((WebView) activity.findViewById(web)).getLastLoadedUrl();
    }
}
