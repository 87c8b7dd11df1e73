/*
 * Shows a vertical list of service providers for the category id saved under
 * Constant.SELECTED_CAT. When views are bound, init sets up the toolbar, starts the nearest-vendor
 * request and configures the RecyclerView. getVendor sends the user id, the saved coordinates and
 * the category id. On a "success" status it copies each returned item into
 * modelNearestVendorDataList and attaches a new AllProviderAdapter built on that list. The
 * progress dialog, toasts and stored values come from fields that BaseActivity.onCreate creates.
 * onResume only refreshes the adapter once one has been attached.
 */
package com.selveno.callaplumber_u.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.adapter.AllProviderAdapter;
import com.selveno.callaplumber_u.custom.CustomBoldTextView;
import com.selveno.callaplumber_u.model.ModelNearestVendor;
import com.selveno.callaplumber_u.model.ModelNearestVendorData;
import com.selveno.callaplumber_u.net.RetrofitClient;
import com.selveno.callaplumber_u.utills.Constant;
import com.selveno.callaplumber_u.utills.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_all_provider_listing)
public class AllProviderListing extends BaseActivity {

    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.rvProvider)
    RecyclerView rvProvider;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    private AllProviderAdapter allProviderAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Starts empty and is only ever appended to, so each successful getVendor call adds its items
     * after any already held.
     */
    private List<ModelNearestVendorData> modelNearestVendorDataList = new ArrayList<>();
    /**
     * Holds the most recently built row; each loop pass replaces it before adding it to the list.
     */
    private ModelNearestVendorData modelNearestVendorData;

    @AfterViews
    public void init() {
        setupToolbar(getResources().getString(R.string.all_provider));
        // The request runs asynchronously, so the layout manager set below is already in place
        // when the callback attaches the adapter.
        getVendor(fastSave.getString(Constant.SELECTED_CAT));
        rvProvider.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(this);
        rvProvider.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvProvider.setLayoutManager(layoutManager);
    }

    /**
     * Hides the ActionBar's own title and home button so the custom txtTitle and imgBack act as
     * the toolbar's title and back control.
     */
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

    /*Api for get all Provider working with selected services*/
    public void getVendor(String servicesID) {
        // Without a connection only a short toast is shown; no request is sent and no progress
        // dialog appears.
        if (Utility.checkInternetConnection(AllProviderListing.this)) {
            messageUtil.showProgressDialog(AllProviderListing.this);
            Map<String, String> map = new HashMap<>();
            map.put("user_id", fastSave.getString(Constant.USER_ID));
            map.put("latitude", fastSave.getString(Constant.CURR_LAT));
            map.put("longitude", fastSave.getString(Constant.CURR_LON));
            map.put("category_id", servicesID);
            RetrofitClient.getInstance().getmRestClient().GetNearestVendor(map, new Callback<ModelNearestVendor>() {
                @Override
                public void success(ModelNearestVendor category, Response response) {
                    messageUtil.hideProgressDialog();
                    // An HTTP 201 reply is handled as a logout signal, and the body is not read in
                    // that case.
                    if (response.getStatus() == 201) {
                        Utility.doLogout(AllProviderListing.this);
                    } else {
                        // Status is matched ignoring case; any value other than "fail" or
                        // "success" leaves the screen unchanged.
                        if (category.getStatus().equalsIgnoreCase("fail")) {
                            messageUtil.showErrorToast(getResources().getString(R.string.no_services_found));
                        } else if (category.getStatus().equalsIgnoreCase("success")) {
                            // Copies every field of each returned item into a new
                            // ModelNearestVendorData, so a reply with three vendors appends three
                            // rows.
                            for (int i = 0; i < category.getData().size(); i++) {
                                modelNearestVendorData = new ModelNearestVendorData(category.getData().get(i).getRating(), category.getData().get(i).getSummary(), category.getData().get(i).getFirstname(), category.getData().get(i).getDistance(), category.getData().get(i).getPrice_per_hour(), category.getData().get(i).getLatitude(), category.getData().get(i).getLastname(), category.getData().get(i).getCategory_id(), category.getData().get(i).getVendor_id(), category.getData().get(i).getAddress_line_1(), category.getData().get(i).getPhone_number(), category.getData().get(i).getId(), category.getData().get(i).getVendor_photo(), category.getData().get(i).getCategory(), category.getData().get(i).getWork_experience(), category.getData().get(i).getEmail(), category.getData().get(i).getLongitude(), category.getData().get(i).getOther_services());
                                modelNearestVendorDataList.add(modelNearestVendorData);
                            }
                            // A fresh adapter is created and attached on each success, wrapping
                            // the same shared list.
                            allProviderAdapter = new AllProviderAdapter(AllProviderListing.this, modelNearestVendorDataList);
                            rvProvider.setAdapter(allProviderAdapter);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // The dialog is hidden on failure as well, so it never stays on screen after a
                    // network error.
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            Toast.makeText(AllProviderListing.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }//api end


    @Override
    protected void onResume() {
        super.onResume();
        // Stays null until the first successful response, so there is nothing to refresh before
        // then.
        if (allProviderAdapter != null) {
            allProviderAdapter.notifyDataSetChanged();
        }
    }
}
