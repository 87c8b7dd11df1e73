/*
 * Acts as the home screen after sign-in. init saves the current position to fastSave, asks for
 * location if it is not yet granted, starts the map load and fetches the category list. Tapping a
 * category stores its id and name and fetches that category's nearest providers into vendorList.
 * showVendors draws that list as markers whenever the map exists, either from onMapReady or after
 * the fetch, so the map and the provider answer can finish in either order. A marker's info window
 * opens a booking screen for the provider tagged on it, and the remaining click handlers open the
 * other screens or sign out.
 */
package com.selveno.callaplumber_u.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.adapter.AllProviderAdapter;
import com.selveno.callaplumber_u.custom.CustomBoldTextView;
import com.selveno.callaplumber_u.custom.CustomInfoWindowGoogleMap;
import com.selveno.callaplumber_u.model.ModelCategory;
import com.selveno.callaplumber_u.model.ModelCategoryData;
import com.selveno.callaplumber_u.model.ModelNearestVendor;
import com.selveno.callaplumber_u.model.ModelNearestVendorData;
import com.selveno.callaplumber_u.net.RetrofitClient;
import com.selveno.callaplumber_u.utills.Constant;
import com.selveno.callaplumber_u.utills.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Keeps the current location, lists the categories, shows the chosen category's nearest providers
 * on the map, and leads to every other screen.
 */
@EActivity(R.layout.activity_dashboard)
public class DashboardActivity extends BaseActivity implements OnMapReadyCallback {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.lvCategory)
    ListView lvCategory;
    /**
     * Null until onMapReady runs. getVendor checks it before drawing, because the provider answer
     * can arrive before the map is ready.
     */
    GoogleMap googleMap;
    /**
     * Each successful category answer replaces this list as a whole. Its order matches the list
     * rows, so a tapped row position indexes it directly.
     */
    List<ModelCategoryData> categoryList = new ArrayList<>();
    /**
     * One list object that getVendor clears and refills and showVendors reads. The markers
     * therefore reflect the last provider answer.
     */
    List<ModelNearestVendorData> vendorList = new ArrayList<>();

    @AfterViews
    public void init() {
        setupToolbar(getResources().getString(R.string.dashboard));
        // currentLat and currentLng come from BaseActivity. They are stored here because
        // onMapReady and getVendor read the position back from fastSave as strings.
        fastSave.saveString(Constant.CURR_LAT, currentLat);
        fastSave.saveString(Constant.CURR_LON, currentLng);
        // Location (and, on Android 13+, notifications) are asked for at run time; once the
        // location is granted the screen starts again to read it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Only the location result matters later. It is first in this array, so it arrives as
            // grantResults[0]. Request code 1 is not checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    "android.permission.POST_NOTIFICATIONS"}, 1);
        }
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        // Runs straight away, alongside the map load. The category answer does not wait for the
        // map.
        getCategory();
    }

    private void setupToolbar(String title) {
        setSupportActionBar(toolbar);
        txtTitle.setText(title);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] is location. A grant recreates the activity, so init runs again and
        // saves the position with the permission held. A denial, or an empty result from a
        // cancelled dialog, leaves the screen as it is.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // Centres the camera at zoom 12 on the two strings saved in init. Both strings must parse
        // as doubles.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(fastSave.getString(Constant.CURR_LAT)),
                Double.parseDouble(fastSave.getString(Constant.CURR_LON))), 12));
        map.setInfoWindowAdapter(new CustomInfoWindowGoogleMap(this));
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The tag is the provider set on the marker in showVendors, so the cast matches
                // every marker this screen draws.
                startActivity(AllProviderAdapter.bookNowIntent(DashboardActivity.this, (ModelNearestVendorData) marker.getTag()));
            }
        });
        // Draws whatever vendorList holds at this moment. The list is empty until a category has
        // been picked and its answer has arrived.
        showVendors(map);
    }

    /*One marker per provider, tagged with it for the info window.*/
    public void showVendors(GoogleMap map) {
        // Clearing first stops markers from an earlier category from staying on the map when a new
        // list is drawn.
        map.clear();
        for (ModelNearestVendorData vendor : vendorList) {
            LatLng latLng = new LatLng(Double.parseDouble(vendor.getLatitude()), Double.parseDouble(vendor.getLongitude()));
            map.addMarker(new MarkerOptions().position(latLng).title(vendor.getFirstname())).setTag(vendor);
        }
    }

    @ItemClick(R.id.lvCategory)
    public void lvCategory(int position) {
        // The id and name are stored for later screens before the request goes out, and they stay
        // stored even if the request fails.
        fastSave.saveString(Constant.SELECTED_CAT, categoryList.get(position).getCategory_id());
        fastSave.saveString(Constant.SELECTED_CAT_NAME, categoryList.get(position).getCategory_name());
        getVendor(categoryList.get(position).getCategory_id());
    }

    /*Api for get all categories*/
    public void getCategory() {
        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            Map<String, String> map = new HashMap<>();
            map.put("user_id", fastSave.getString(Constant.USER_ID));
            RetrofitClient.getInstance().getmRestClient().GetAllCategory(map, new Callback<ModelCategory>() {
                @Override
                public void success(ModelCategory category, Response response) {
                    messageUtil.hideProgressDialog();
                    // An HTTP 201 reply is treated as an ended session. It signs the user out
                    // instead of reading the body.
                    if (response.getStatus() == 201) {
                        Utility.doLogout(DashboardActivity.this);
                    } else if (category.getStatus().equalsIgnoreCase("fail")) {
                        messageUtil.showErrorToast(category.getMessage());
                    } else if (category.getStatus().equalsIgnoreCase("success")) {
                        categoryList = category.getData();
                        List<String> names = new ArrayList<>();
                        for (ModelCategoryData data : categoryList) {
                            names.add(data.getCategory_name());
                        }
                        // Single-choice rows keep the tapped category marked. Row i shows entry i
                        // of categoryList.
                        lvCategory.setAdapter(new ArrayAdapter<>(DashboardActivity.this, android.R.layout.simple_list_item_single_choice, names));
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /*Api for the nearest providers of the chosen category*/
    public void getVendor(String categoryID) {
        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            Map<String, String> map = new HashMap<>();
            map.put("user_id", fastSave.getString(Constant.USER_ID));
            map.put("latitude", fastSave.getString(Constant.CURR_LAT));
            map.put("longitude", fastSave.getString(Constant.CURR_LON));
            map.put("category_id", categoryID);
            RetrofitClient.getInstance().getmRestClient().GetNearestVendor(map, new Callback<ModelNearestVendor>() {
                @Override
                public void success(ModelNearestVendor vendor, Response response) {
                    messageUtil.hideProgressDialog();
                    if (response.getStatus() == 201) {
                        Utility.doLogout(DashboardActivity.this);
                        // Returning here leaves the old providers and markers in place while
                        // sign-out runs.
                        return;
                    }
                    // The list is cleared for both fail and success. A category with no providers
                    // therefore empties the map instead of showing the previous category's
                    // providers.
                    vendorList.clear();
                    if (vendor.getStatus().equalsIgnoreCase("fail")) {
                        messageUtil.showErrorToast(getResources().getString(R.string.no_services_found));
                    } else if (vendor.getStatus().equalsIgnoreCase("success")) {
                        vendorList.addAll(vendor.getData());
                    }
                    // If the map is not ready yet, onMapReady draws this same list once it
                    // arrives.
                    if (googleMap != null) {
                        showVendors(googleMap);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Click(R.id.txtProviders)
    public void txtProviders() {
        startActivity(new Intent(this, AllProviderListing_.class));
    }

    @Click(R.id.txtAppointments)
    public void txtAppointments() {
        startActivity(new Intent(this, BookAppointmentActivity_.class));
    }

    @Click(R.id.txtHistory)
    public void txtHistory() {
        startActivity(new Intent(this, HistoryActivity_.class));
    }

    @Click(R.id.txtProfile)
    public void txtProfile() {
        startActivity(new Intent(this, UserProfileActivity_.class));
    }

    @Click(R.id.txtAbout)
    public void txtAbout() {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    @Click(R.id.txtLogout)
    public void txtLogout() {
        // Takes the same sign-out path that a 201 reply takes in either request.
        Utility.doLogout(this);
    }
}
