/*
 * Tests finding restaurants from the Order tab and the Info Locations row on a simulated device
 * with controllable location. host() sets permission, location mode and a last GPS fix before
 * start() launches the app and answers its first-visit dialogs. After that, rows() waits for the
 * location list to hold an exact count and scrolls to each position so every row view is bound,
 * then its text fields, icons and started intents are checked. Distances, the order icon and the
 * list's contents depend on whether a position is available and whether a site takes online
 * orders.
 */
package com.ak.app.lpq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ak.app.lpq.fragments.LocationOffPage;
import com.ak.app.lpq.fragments.LocationPageFragment;
import com.ak.app.lpq.fragments.MenuOrderingFragment;
import com.google.gson.JsonObject;
import com.velsalor.zoes.kitchen.util.Engine;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Locations: near me (J21), search (J22), browse with GPS off (J23), directions (J24), call (J25). */
public class LocationJobsTest extends AppHarness {

    /**
     * This position lies within about ten metres of the Mountain View site (37.4221, -122.0841),
     * which is why that row shows "0.0 mi".
     */
    private static final double LAT = 37.422, LNG = -122.084;

    /** The host's GPS: permission, location mode and last fix. */
    private void host(boolean granted, boolean gpsOn) {
        Context app = RuntimeEnvironment.getApplication();
        // Both branches change the same permission, so every test sets it explicitly and does not
        // rely on an earlier test's grant.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(gpsOn);
        // GPS and network providers are switched together with the location mode, so the app sees
        // location fully on or fully off.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, gpsOn);
        // The fix is set only when permission is granted and location is on, so in every other
        // case no last position is available.
        if (granted && gpsOn) { // without the permission the app reads no position
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(LAT);
            fix.setLongitude(LNG);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
    }

    /** Starts the app and answers its first-visit dialogs (no tutorial, OK to the welcome). */
    private void start() {
        launch();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d instanceof AlertDialog) {
                View no = ((AlertDialog) d).getButton(AlertDialog.BUTTON_NEGATIVE);
                (no != null && no.getVisibility() == View.VISIBLE ? no : ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE)).performClick();
            }
        // Idling the main looper runs the work the clicks posted before the test continues.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private RecyclerView locationList() {
        return shown().getView().findViewById(R.id.recyclerViewLocation);
    }

    /** The rows of the shown location list, once it has settled with n rows (scrolled to each in turn). */
    private List<View> rows(int n) {
        // The wait needs the location fragment, its view, an adapter and exactly n items, so a
        // list that is still loading or has the wrong count times out after ten seconds.
        waitUntil(() -> shown() instanceof LocationPageFragment && shown().getView() != null
                && locationList().getAdapter() != null && locationList().getAdapter().getItemCount() == n, 10000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < n; i++) out.add(row(locationList(), i));
        return out;
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds only positions near the visible area, so each row is scrolled to
        // before its holder is looked up.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> names(List<View> rows) {
        List<String> out = new ArrayList<>();
        for (View r : rows) out.add(text(r, R.id.findzoes_list_text_name));
        return out;
    }

    private void search(String words) {
        EditText field = shown().getView().findViewById(R.id.search);
        field.setText(words);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Waits for a message dialog with this text. */
    private static void dialogSays(String message) {
        waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf turns a null message into "null", so an alert with no message never
            // matches.
            return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
        }, 10000);
    }

    @Test
    public void nearMeFromOrderTabListsOrderingRestaurantsNearestFirst() {
        // Palo Alto is shut for the rest of today (a window that has already passed or is yet to come).
        JsonObject paloAlto = server.store().restaurant(12);
        // "EEE" in the US locale gives the short day name, such as "Tue", which is the key used in
        // the restaurant's hours.
        String today = new SimpleDateFormat("EEE", Locale.US).format(new java.util.Date());
        paloAlto.getAsJsonObject("hours").addProperty(today,
                Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? "23:00-23:30" : "00:00-00:30");
        host(true, true);
        start();
        home.findViewById(R.id.navOrder).performClick();

        List<View> rows = rows(3);
        // San Francisco takes no online orders, so the Order tab leaves it out.
        assertEquals(List.of("Mountain View Castro", "Palo Alto University", "San Jose Santana Row"), names(rows));
        View mv = rows.get(0);
        assertEquals("240 Castro St", text(mv, R.id.findzoes_list_text_address));
        assertTrue(text(mv, R.id.findzoes_list_text_city).startsWith("Mountain View, "));
        // The Mountain View row shows its all-day hours and, being next to the fix, a distance of
        // 0.0 mi.
        assertEquals("Open: 12:00 am - 11:59 pm", text(mv, R.id.txtDescription));
        assertEquals("0.0 mi", text(mv, R.id.description));
        assertEquals("Closed Today", text(rows.get(1), R.id.txtDescription));
        // About 4.6 miles to Palo Alto and 10 to San Jose.
        double pa = Double.parseDouble(text(rows.get(1), R.id.description).replace(" mi", ""));
        double sj = Double.parseDouble(text(rows.get(2), R.id.description).replace(" mi", ""));
        // The ranges allow for rounding in the displayed miles: about 4.6 to Palo Alto and about
        // 10 to San Jose.
        assertTrue(pa > 4 && pa < 5.5 && sj > 9 && sj < 11.5);
        for (View r : rows) assertEquals(View.VISIBLE, r.findViewById(R.id.order_image).getVisibility());
    }

    @Test
    public void infoLocationsRowListsEveryRestaurantOrderIconOnlyWhereOrdering() {
        host(true, true);
        start();
        infoRow(9);

        List<View> rows = rows(4);
        assertEquals(List.of("Mountain View Castro", "Palo Alto University", "San Jose Santana Row", "San Francisco Market"), names(rows));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.order_image).getVisibility());
        // San Francisco takes no online orders, so its order icon is INVISIBLE, which keeps its
        // space, rather than GONE.
        assertEquals(View.INVISIBLE, rows.get(3).findViewById(R.id.order_image).getVisibility());
    }

    @Test
    public void searchByTextShowsMatchesAndNoneFoundSaysSo() {
        host(true, true);
        start();
        home.findViewById(R.id.navOrder).performClick();
        rows(3);

        search("palo alto");
        // rows(1) waits until the search leaves exactly one row.
        assertEquals(List.of("Palo Alto University"), names(rows(1)));

        search("nowhere town");
        // A search with no match shows the no-location message instead of an empty list.
        dialogSays(home.getString(R.string.NO_LOC_FOUND_txt));
    }

    @Test
    public void gpsOffShowsOffPageAndBrowseListsOrderingRestaurants() {
        host(true, false);
        start();
        home.findViewById(R.id.navOrder).performClick();
        waitUntil(() -> shown() instanceof LocationOffPage && shown().getView() != null, 5000);
        View page = shown().getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llLocationOff).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.llLocationOn).getVisibility());

        // Browse lists the ordering API's restaurants, with no distance while GPS is off.
        page.findViewById(R.id.txtBrowseLoc).performClick();
        List<View> rows = rows(3);
        assertEquals(List.of("Mountain View Castro", "Palo Alto University", "San Jose Santana Row"), names(rows));
        assertEquals("240 Castro St", text(rows.get(0), R.id.findzoes_list_text_address));
        // With location off the distance field is the empty string, not "0.0 mi".
        assertEquals("", text(rows.get(0), R.id.description));
        rows.get(0).findViewById(R.id.call_image).performClick();
        assertEquals("tel:650-555-0111", shadowOf(home).getNextStartedActivity().getDataString());

        rows.get(1).findViewById(R.id.order_image).performClick();
        waitFor(MenuOrderingFragment.class);
        // Ordering from the second row opens the menu and sets the engine's site id to that
        // restaurant's.
        assertEquals("1102", Engine.getInstance().getSiteId());
    }

    @Test
    public void offPageTurnOnLocationOpensSettingsAndListFollowsOnReturn() {
        host(true, false);
        start();
        home.findViewById(R.id.navOrder).performClick();
        waitUntil(() -> shown() instanceof LocationOffPage && shown().getView() != null, 5000);
        shown().getView().findViewById(R.id.txtTurnOnLocation).performClick();
        // Turn-on-location opens the system location settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // The user switches location on in the settings screen and comes back.
        Instrumentation screen = InstrumentationRegistry.getInstrumentation();
        screen.callActivityOnPause(home);
        // Location is turned on between pause and resume, as if the user did it in settings, so
        // the resume must rebuild the list with the ordering sites.
        host(true, true);
        screen.callActivityOnResume(home);
        assertEquals(List.of("Mountain View Castro", "Palo Alto University", "San Jose Santana Row"), names(rows(3)));
    }

    @Test
    public void permissionRefusedStillListsRestaurantsWithoutDistance() {
        host(false, true);
        start();
        home.findViewById(R.id.navOrder).performClick();
        // The request code is checked first, and the denial below is delivered directly with that
        // same code.
        assertEquals(1212, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(1212, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});

        List<View> rows = rows(3);
        // Only membership is checked, not order, because without a position there is no distance
        // to sort by.
        assertTrue(names(rows).containsAll(List.of("Mountain View Castro", "Palo Alto University", "San Jose Santana Row")));
        // Each row's distance must be empty because no position is available.
        for (View r : rows) assertEquals("", text(r, R.id.description));
    }

    @Test
    public void mapIconStartsGeoIntentAndCallIconDials() {
        host(true, true);
        start();
        home.findViewById(R.id.navOrder).performClick();
        View mv = rows(3).get(0);

        mv.findViewById(R.id.map_image).performClick();
        Intent geo = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        Uri uri = geo.getData();
        assertEquals("geo", uri.getScheme());
        // "userLat,userLng?q=siteLat,siteLng"
        String[] parts = uri.getSchemeSpecificPart().split("\\?q=");
        String[] user = parts[0].split(","), site = parts[1].split(",");
        assertEquals(LAT, Double.parseDouble(user[0]), 1e-6);
        assertEquals(LNG, Double.parseDouble(user[1]), 1e-6);
        // The site is checked with a looser tolerance of 1e-4 than the user's position at 1e-6.
        assertEquals(37.4221, Double.parseDouble(site[0]), 1e-4);
        assertEquals(-122.0841, Double.parseDouble(site[1]), 1e-4);

        mv.findViewById(R.id.call_image).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        // Tapping the call icon opens the dialer with the number filled in rather than placing the
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:650-555-0111", dial.getDataString());
    }
}
