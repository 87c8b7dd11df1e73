/*
 * Exercises the dashboard with a granted GPS fix at a fixed point. The fix is stored in FastSave,
 * categories come from the backend, and choosing one loads nearby providers whose markers go onto
 * a Mockito-mocked GoogleMap. CameraUpdateFactory is statically mocked, so map effects are checked
 * by verifying calls and by capturing the listeners the dashboard registers, then invoking them by
 * hand. Expected data is queried from the same backend with the signed-in user's id, so assertions
 * follow whatever the server returns. The other screens, sign-out and the history list are covered
 * too.
 */
package com.selveno.callaplumber_u.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.TestSupport;
import com.selveno.callaplumber_u.custom.CustomRatingBar;
import com.selveno.callaplumber_u.custom.FastSave;
import com.selveno.callaplumber_u.model.ModelNearestVendorData;
import com.selveno.callaplumber_u.utills.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dashboard (location, categories, providers' map, the way to each screen) and the history. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * The fixed location fed to the GPS provider; the camera stub below matches only this exact
     * LatLng at zoom 12.
     */
    private static final double LAT = 18.5204, LNG = 73.8567;
    private final GoogleMap map = mock(GoogleMap.class);
    private final Marker marker = mock(Marker.class);
    /**
     * Returned from the static newLatLngZoom stub, so verify can recognise the dashboard's camera
     * move by identity.
     */
    private final CameraUpdate nearby = mock(CameraUpdate.class);
    // CameraUpdateFactory needs Play services, which Robolectric has not.
    private MockedStatic<CameraUpdateFactory> cameras;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // Every addMarker returns this same mock, so setTag calls for all providers pile up on it
        // and are counted with times(n).
        when(map.addMarker(any())).thenReturn(marker);
        cameras = mockStatic(CameraUpdateFactory.class);
        cameras.when(() -> CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LNG), 12)).thenReturn(nearby);
    }

    @After
    public void tearDown() {
        // Static mocks are bound to the thread; leaving one open makes the next setUp's mockStatic
        // on the same class throw.
        cameras.close();
    }

    @Test
    public void keepsLocationAndListsCategories() {
        DashboardActivity_ dashboard = open();
        // The last known fix set in open() is kept as the string form of each double, e.g.
        // "18.5204".
        assertEquals(String.valueOf(LAT), FastSave.getInstance().getString(Constant.CURR_LAT));
        assertEquals(String.valueOf(LNG), FastSave.getInstance().getString(Constant.CURR_LON));
        JsonArray categories = post("/get_all_category").getAsJsonArray("data");
        ListView list = dashboard.findViewById(R.id.lvCategory);
        assertEquals(categories.size(), list.getAdapter().getCount());
        // Adapter items must be the category names in the server's order.
        for (int i = 0; i < categories.size(); i++) {
            assertEquals(categories.get(i).getAsJsonObject().get("category_name").getAsString(), list.getAdapter().getItem(i));
        }
    }

    @Test
    public void chosenCategoryIsKeptAndItsProvidersMarkTheReadyMap() {
        DashboardActivity_ dashboard = open();
        // onMapReady is called directly here; with the location already known, it moves the camera
        // to the stubbed nearby update.
        dashboard.onMapReady(map);
        verify(map).moveCamera(nearby);
        JsonArray vendors = choose(dashboard);
        // The first listed category is expected to be id 1, named Plumbing Repair, in the server's
        // data.
        assertEquals("1", FastSave.getInstance().getString(Constant.SELECTED_CAT));
        assertEquals("Plumbing Repair", FastSave.getInstance().getString(Constant.SELECTED_CAT_NAME));
        ArgumentCaptor<MarkerOptions> options = ArgumentCaptor.forClass(MarkerOptions.class);
        ArgumentCaptor<Object> tags = ArgumentCaptor.forClass(Object.class);
        // Markers must be added in the server's provider order, one per provider; each position
        // matches that provider's coordinates and each tag is its ModelNearestVendorData.
        verify(map, times(vendors.size())).addMarker(options.capture());
        verify(marker, times(vendors.size())).setTag(tags.capture());
        for (int i = 0; i < vendors.size(); i++) {
            JsonObject vendor = vendors.get(i).getAsJsonObject();
            assertEquals(vendor.get("latitude").getAsDouble(), options.getAllValues().get(i).getPosition().latitude, 1e-9);
            assertEquals(vendor.get("longitude").getAsDouble(), options.getAllValues().get(i).getPosition().longitude, 1e-9);
            assertEquals(vendor.get("vendor_id").getAsString(), ((ModelNearestVendorData) tags.getAllValues().get(i)).getVendor_id());
        }
    }

    @Test
    public void infoWindowOfAMarkerOpensTheProvider() {
        DashboardActivity_ dashboard = open();
        JsonObject vendor = choose(dashboard).get(0).getAsJsonObject();
        // Here providers load before the map is ready, the reverse of the previous test, so
        // onMapReady must place markers for the list it already holds.
        dashboard.onMapReady(map);
        ArgumentCaptor<GoogleMap.InfoWindowAdapter> adapter = ArgumentCaptor.forClass(GoogleMap.InfoWindowAdapter.class);
        verify(map).setInfoWindowAdapter(adapter.capture());
        ArgumentCaptor<Object> tag = ArgumentCaptor.forClass(Object.class);
        verify(marker, times(dashboard.vendorList.size())).setTag(tag.capture());
        // Because every marker is the same mock, its tag is stubbed to the first provider's data
        // before the adapter is asked for content.
        when(marker.getTag()).thenReturn(tag.getAllValues().get(0));
        // A null getInfoWindow keeps the default window frame and lets getInfoContents fill it.
        assertNull(adapter.getValue().getInfoWindow(marker));
        View window = adapter.getValue().getInfoContents(marker);
        assertEquals(vendor.get("firstname").getAsString() + " " + vendor.get("lastname").getAsString(),
                ((TextView) window.findViewById(R.id.txtProviderName)).getText().toString());
        assertEquals(vendor.get("distance").getAsString(), ((TextView) window.findViewById(R.id.txtDistance)).getText().toString());
        assertEquals(vendor.get("rating").getAsFloat(), ((CustomRatingBar) window.findViewById(R.id.rbRatting)).getScore(), 0);
        ArgumentCaptor<GoogleMap.OnInfoWindowClickListener> click = ArgumentCaptor.forClass(GoogleMap.OnInfoWindowClickListener.class);
        verify(map).setOnInfoWindowClickListener(click.capture());
        click.getValue().onInfoWindowClick(marker);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(BookNowActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(vendor.get("vendor_id").getAsString(), next.getStringExtra("VENDOR_ID"));
        assertEquals(vendor.get("firstname").getAsString() + " " + vendor.get("lastname").getAsString(), next.getStringExtra("VENDOR_NAME"));
        assertEquals(vendor.get("phone_number").getAsString(), next.getStringExtra("VENDOR_MOB"));
        // The price extra is formatted, e.g. price_per_hour 20 becomes "$ 20/Hr".
        assertEquals("$ " + vendor.get("price_per_hour").getAsString() + "/Hr", next.getStringExtra("VENDOR_PRICE"));
        assertEquals(vendor.get("rating").getAsString(), next.getStringExtra("VENDOR_RATING"));
    }

    @Test
    public void everyOtherScreenOpensAndSignOutEndsTheSession() {
        DashboardActivity_ dashboard = open();
        // Buttons and expected screens pair by index; each started intent is built into its
        // activity to check that it stays open after setup.
        int[] buttons = {R.id.txtProviders, R.id.txtAppointments, R.id.txtHistory, R.id.txtProfile, R.id.txtAbout};
        Class<?>[] screens = {AllProviderListing_.class, BookAppointmentActivity_.class, HistoryActivity_.class,
                UserProfileActivity_.class, AboutUsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertFalse(Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), next).setup().get().isFinishing());
        }
        dashboard.findViewById(R.id.txtLogout).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // Sign-out opens login and clears FastSave, after which USER_ID reads back as an empty
        // string.
        assertEquals("", FastSave.getInstance().getString(Constant.USER_ID));
    }

    @Test
    public void historyListsFinishedBookingsOrSaysThereAreNone() {
        // An existing account in the backend's data that is expected to hold finished bookings.
        TestSupport.signIn("sample@example.com", "Sample@123");
        // The local post helper prepends the signed-in user_id, so this counts that account's
        // finished bookings.
        int finished = post("/getBookingHistory").getAsJsonObject("data").getAsJsonArray("finished").size();
        assertTrue(finished > 0);
        assertEquals(finished, historyCount(View.GONE));
        TestSupport.signInNewUser();
        // A brand-new user has no history, so the list is empty and the no-item label shows.
        assertEquals(0, historyCount(View.VISIBLE));
    }

    /**
     * Waits for the adapter because the list only gets one after the history answer arrives, then
     * checks the label visibility the caller expects.
     */
    private int historyCount(int noItem) {
        HistoryActivity_ history = Robolectric.buildActivity(HistoryActivity_.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rvHistory);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(noItem, history.findViewById(R.id.txtNoItem).getVisibility());
        return list.getAdapter().getItemCount();
    }

    private DashboardActivity_ open() {
        TestSupport.signInNewUser();
        Application app = RuntimeEnvironment.getApplication();
        // Permission, the enabled GPS provider and the last known fix are all set before the
        // activity is built, so the dashboard can read the fix while it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        DashboardActivity_ dashboard = Robolectric.buildActivity(DashboardActivity_.class).setup().get();
        ListView list = dashboard.findViewById(R.id.lvCategory);
        // The category adapter appears only once categories arrive, which marks the dashboard as
        // ready.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return dashboard;
    }

    /** Chooses the first category and waits for its providers; answers them as the backend gives them. */
    private static JsonArray choose(DashboardActivity_ dashboard) {
        ((ListView) dashboard.findViewById(R.id.lvCategory)).performItemClick(null, 0, 0);
        // vendorList fills from the nearest-vendor answer; the same query with this user's id and
        // the fixed coordinates gives the expected list.
        TestSupport.waitFor(() -> !dashboard.vendorList.isEmpty());
        JsonArray vendors = post("/get_nearest_vendor", "latitude", String.valueOf(LAT), "longitude", String.valueOf(LNG),
                "category_id", "1").getAsJsonArray("data");
        assertEquals(vendors.size(), dashboard.vendorList.size());
        return vendors;
    }

    /**
     * Prepends the signed-in user's id, e.g. fields {"category_id", "1"} are sent as {"user_id",
     * id, "category_id", "1"}.
     */
    private static JsonObject post(String path, String... fields) {
        String[] all = new String[fields.length + 2];
        all[0] = "user_id";
        all[1] = FastSave.getInstance().getString(Constant.USER_ID);
        System.arraycopy(fields, 0, all, 2, fields.length);
        return TestSupport.post(path, all);
    }
}
