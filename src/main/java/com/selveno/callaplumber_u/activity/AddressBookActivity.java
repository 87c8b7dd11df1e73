/*
 * Loads and lists the signed-in user's saved addresses. init sets up the toolbar, starts the
 * asynchronous address request and then attaches a linear layout manager. The request posts the
 * stored user id, and on a "success" status the data items are copied into modelGetAddressDataList
 * and wrapped in an AdressBookAdapter. The adapter also receives fastSave and messageUtil. The add
 * button opens the add-address screen and finishes this one, which later reopens a new address
 * book after a successful add.
 */
package com.selveno.callaplumber_u.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.adapter.AdressBookAdapter;
import com.selveno.callaplumber_u.custom.CustomBoldTextView;
import com.selveno.callaplumber_u.model.ModelGetAddress;
import com.selveno.callaplumber_u.model.ModelGetAddressData;
import com.selveno.callaplumber_u.net.RetrofitClient;
import com.selveno.callaplumber_u.utills.Constant;
import com.selveno.callaplumber_u.utills.Utility;
import com.selveno.callaplumber_u.utills.VLogger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_address_book)
public class AddressBookActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.rvAddressBook)
    RecyclerView rvAddressBook;
    @ViewById(R.id.txtAddAddress)
    CustomBoldTextView txtAddAddress;

    /**
     * Holds only the most recently copied item while the list is being filled.
     */
    private ModelGetAddressData modelGetAddressData;
    /**
     * Filled once per activity instance, because getUserAddress is only called from init and the
     * list is never cleared.
     */
    private List<ModelGetAddressData> modelGetAddressDataList = new ArrayList<>();
    private AdressBookAdapter adressBookAdapter;
    private RecyclerView.LayoutManager layoutManager;


    @AfterViews
    public void init() {
        setupToolbar(getResources().getString(R.string.address_manager));
        // The request runs asynchronously, so the layout manager set just below is already in
        // place before the callback attaches the adapter.
        getUserAddress();

        rvAddressBook.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(AddressBookActivity.this);
        rvAddressBook.setLayoutManager(layoutManager);

    }

    private void setupToolbar(String title) {
        setSupportActionBar(toolbar);
        txtTitle.setText(title);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }

    @Click(R.id.imgBack)
    public void imgBack() {
        setResult(1);
        finish();
    }

    @Click(R.id.txtAddAddress)
    public void txtAddAddress() {
        // Disabled to stop a second tap from launching another add screen. onResume re-enables it
        // if this activity becomes visible again.
        txtAddAddress.setEnabled(false);
        Intent intent = new Intent(AddressBookActivity.this, AddAddressActivity_.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        txtAddAddress.setEnabled(true);
    }


    public void getUserAddress() {
        VLogger.infoLog("-->GET ADDRESS BOOK<--");
        if (Utility.checkInternetConnection(AddressBookActivity.this)) {
            messageUtil.showProgressDialog(AddressBookActivity.this);
            Map<String, String> asMap = new HashMap<>();
            asMap.put("user_id", fastSave.getString(Constant.USER_ID));
            RetrofitClient.getInstance().getmRestClient().GetUserAddress(asMap, new Callback<ModelGetAddress>() {
                @Override
                public void success(ModelGetAddress modelGetAddress, Response response) {
                    // Status 201 triggers a logout, matching the add-address screen.
                    if (response.getStatus() == 201) {
                        Utility.doLogout(AddressBookActivity.this);
                    } else {
                        if (modelGetAddress.getStatus().equalsIgnoreCase("fail")) {
                            messageUtil.hideProgressDialog();
                            messageUtil.showErrorToast(modelGetAddress.getMessage());
                        } else if (modelGetAddress.getStatus().equalsIgnoreCase("success")) {
                            messageUtil.hideProgressDialog();
                            // Each response item is copied field by field into a new
                            // ModelGetAddressData carrying the user id, address, address id and
                            // default flag, in that order.
                            for (int i = 0; i < modelGetAddress.getData().size(); i++) {
                                modelGetAddressData = new ModelGetAddressData(modelGetAddress.getData().get(i).getUser_id(), modelGetAddress.getData().get(i).getUser_address(), modelGetAddress.getData().get(i).getAddress_id(), modelGetAddress.getData().get(i).getIs_default());
                                modelGetAddressDataList.add(modelGetAddressData);

                            }
                            // A new adapter is created after the list is filled. With an empty
                            // data list, it is attached with no rows.
                            adressBookAdapter = new AdressBookAdapter(AddressBookActivity.this, modelGetAddressDataList, fastSave, messageUtil);
                            rvAddressBook.setAdapter(adressBookAdapter);
                        }
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            Toast.makeText(AddressBookActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

    }
}
