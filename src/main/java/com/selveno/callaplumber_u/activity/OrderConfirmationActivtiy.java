/*
 * Shows and submits a booking. init reads the provider id, name and price from the starting
 * intent, and the slot day, time and address from fastSave, and displays them. txtConfirm posts
 * the user id, provider id, date, time id and address id. On success it shows the server message,
 * opens the appointments screen and closes itself. Apart from the date, the shown name, price,
 * time and address text are for display only; the request posts ids.
 */
package com.selveno.callaplumber_u.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.custom.CustomBoldTextView;
import com.selveno.callaplumber_u.custom.CustomTextView;
import com.selveno.callaplumber_u.model.ModelBooking;
import com.selveno.callaplumber_u.net.RetrofitClient;
import com.selveno.callaplumber_u.utills.Constant;
import com.selveno.callaplumber_u.utills.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Last booking step: shows the provider from the extras and the day, time and address kept in
 * fastSave, and books them.
 */
@EActivity(R.layout.activity_order_confirmation)
public class OrderConfirmationActivtiy extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtProviderName)
    CustomBoldTextView txtProviderName;
    @ViewById(R.id.txtPrice)
    CustomTextView txtPrice;
    @ViewById(R.id.txtDate)
    CustomTextView txtDate;
    @ViewById(R.id.txtTime)
    CustomTextView txtTime;
    @ViewById(R.id.txtAddress)
    CustomTextView txtAddress;
    @ViewById(R.id.txtConfirm)
    CustomBoldTextView txtConfirm;

    /**
     * Taken from the intent's VENDOR_ID extra so txtConfirm can post it. It is null if the extra
     * is absent.
     */
    private String vendorId;

    @AfterViews
    public void init() {
        setupToolbar("Order Confirmation");
        vendorId = getIntent().getStringExtra("VENDOR_ID");
        txtProviderName.setText(getIntent().getStringExtra("VENDOR_NAME"));
        txtPrice.setText(getIntent().getStringExtra("VENDOR_PRICE"));
        // These values are read once for display. txtConfirm reads fastSave again when tapped, so
        // the date it posts comes from the same key at that later moment.
        txtDate.setText(fastSave.getString(Constant.SLOT_DATE));
        txtTime.setText(fastSave.getString(Constant.SLOT_TIME));
        txtAddress.setText(fastSave.getString(Constant.DEFAULT_ADDRESS));
    }

    private void setupToolbar(String title) {
        setSupportActionBar(toolbar);
        txtTitle.setText(title);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }

    @Click(R.id.txtConfirm)
    public void txtConfirm() {
        if (Utility.checkInternetConnection(this)) {
            // Disabled until the answer comes so a double tap cannot book twice.
            txtConfirm.setEnabled(false);
            messageUtil.showProgressDialog(this);
            Map<String, String> map = new HashMap<>();
            map.put("user_id", fastSave.getString(Constant.USER_ID));
            map.put("vendor_id", vendorId);
            map.put("booking_date", fastSave.getString(Constant.SLOT_DATE));
            // time_id and address_id are the ids stored alongside the shown slot time and address,
            // not the display text.
            map.put("time_id", fastSave.getString(Constant.SLOT_TIME_ID));
            map.put("address_id", fastSave.getString(Constant.DEFAULT_ADDRESS_ID));
            RetrofitClient.getInstance().getmRestClient().bookingVendor(map, new Callback<ModelBooking>() {
                @Override
                public void success(ModelBooking modelBooking, Response response) {
                    messageUtil.hideProgressDialog();
                    // On a 201 reply the button stays disabled, because sign-out leaves this
                    // screen.
                    if (response.getStatus() == 201) {
                        Utility.doLogout(OrderConfirmationActivtiy.this);
                    } else {
                        // Any other reply enables the button again first, so after a fail status
                        // the user can try again.
                        txtConfirm.setEnabled(true);
                        if (modelBooking.getStatus().equalsIgnoreCase("fail")) {
                            messageUtil.showErrorToast(modelBooking.getMessage());
                        } else if (modelBooking.getStatus().equalsIgnoreCase("success")) {
                            messageUtil.showSuccessToast(modelBooking.getMessage());
                            startActivity(new Intent(OrderConfirmationActivtiy.this, BookAppointmentActivity_.class));
                            // finish drops this screen, so Back from the appointments screen does
                            // not return to a booking that is already made.
                            finish();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On a network or parse failure nothing is booked on this side, and the button
                    // is usable again.
                    txtConfirm.setEnabled(true);
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
