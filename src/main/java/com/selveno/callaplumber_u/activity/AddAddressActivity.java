/*
 * Lets the signed-in user submit one new address to the server. After the views are injected, init
 * registers a non-empty rule for the address field and sets up the toolbar. Tapping the add button
 * validates the field, checks connectivity, disables the button and shows a progress dialog, then
 * posts the stored user id and the typed address. The callback then closes the dialog and reacts
 * to the response. HTTP 201 logs the user out, a "success" status opens the address book and
 * finishes this screen, and a "fail" status or a network error shows an error toast and re-enables
 * the button.
 */
package com.selveno.callaplumber_u.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.custom.CustomBoldTextView;
import com.selveno.callaplumber_u.custom.CustomEditText;
import com.selveno.callaplumber_u.model.ModelAddAddress;
import com.selveno.callaplumber_u.net.RetrofitClient;
import com.selveno.callaplumber_u.utills.Constant;
import com.selveno.callaplumber_u.utills.Utility;
import com.selveno.callaplumber_u.utills.VLogger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_add_address)
public class AddAddressActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.edtAddress)
    CustomEditText edtAddress;
    @ViewById(R.id.txtAddAddress)
    CustomBoldTextView txtAddAddress;


    @AfterViews
    public void init() {
        // The rule fails only on a zero-length input, so an address made only of spaces still
        // passes validation.
        mAwesomeValidation.addValidation(
                AddAddressActivity.this,
                R.id.edtAddress,
                new SimpleCustomValidation() {
                    @Override
                    public boolean compare(String input) {
                        return input.length() != 0;
                    }
                },
                R.string.address_required);
        setupToolbar(getResources().getString(R.string.add_addresss));
    }

    private void setupToolbar(String title) {
        setSupportActionBar(toolbar);
        txtTitle.setText(title);
        // The toolbar's navigation listener goes through onBackPressed. The separate imgBack click
        // instead finishes with result code 1.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Clearing the title and disabling the home-as-up button leaves txtTitle as the only
        // visible title.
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
        VLogger.infoLog("-->Add Address<--");
        // Nothing happens past this point unless every rule registered in init passes.
        if (mAwesomeValidation.validate()) {
            if (Utility.checkInternetConnection(AddAddressActivity.this)) {
                // The button is disabled before the request so repeated taps cannot send duplicate
                // addresses. Every path that keeps the user on this screen re-enables it.
                txtAddAddress.setEnabled(false);
                messageUtil.showProgressDialog(AddAddressActivity.this);
                Map<String, String> asMap = new HashMap<>();
                asMap.put("user_id", fastSave.getString(Constant.USER_ID));
                asMap.put("user_address", edtAddress.getText().toString());
                RetrofitClient.getInstance().getmRestClient().AddUserAddress(asMap, new Callback<ModelAddAddress>() {
                    @Override
                    public void success(ModelAddAddress modelAddAddress, Response response) {
                        messageUtil.hideProgressDialog();
                        // Status 201 is treated as an ended session and leads to a logout,
                        // whatever the body contains.
                        if (response.getStatus() == 201) {
                            Utility.doLogout(AddAddressActivity.this);
                        } else {
                            txtAddAddress.setEnabled(true);
                            // A status other than "fail" or "success" only re-enables the button
                            // and shows no message.
                            if (modelAddAddress.getStatus().equalsIgnoreCase("fail")) {
                                messageUtil.showErrorToast(modelAddAddress.getMessage());
                            } else if (modelAddAddress.getStatus().equalsIgnoreCase("success")) {
                                messageUtil.showSuccessToast(modelAddAddress.getMessage());
                                // Opens a fresh address book and finishes this screen, so the new
                                // list is loaded from the server again rather than reused.
                                Intent intent = new Intent(AddAddressActivity.this, AddressBookActivity_.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        txtAddAddress.setEnabled(true);
                        messageUtil.hideProgressDialog();
                        messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                    }
                });
            } else {
                Toast.makeText(AddAddressActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
