/*
 * Base activity that creates the shared helpers subclasses rely on in onCreate: messages, FastSave
 * storage, preferences, validation and GPS, plus the current coordinates as strings. Between
 * onResume and onPause a local broadcast receiver listens for registration-complete and
 * push-notification intents. A "payment" type stores the booking details in fields and opens
 * paymentDialog. Confirming that dialog calls pay; a successful payment opens feedbackDialog,
 * whose OK button calls feedback. These booking fields are the state shared along that chain, so
 * each step reads what the latest broadcast stored. onStartCount decides which slide animation is
 * used when the activity starts.
 */
package com.selveno.callaplumber_u.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.custom.FastSave;
import com.selveno.callaplumber_u.custom.GPSTracker;
import com.selveno.callaplumber_u.model.ModelPayment;
import com.selveno.callaplumber_u.net.RetrofitClient;
import com.selveno.callaplumber_u.utills.Constant;
import com.selveno.callaplumber_u.utills.MessageUtil;
import com.selveno.callaplumber_u.utills.NotificationUtils;
import com.selveno.callaplumber_u.utills.Utility;
import com.selveno.callaplumber_u.utills.VPreferences;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaseActivity extends AppCompatActivity {
    public MessageUtil messageUtil;
    public VPreferences preferences;
    public AwesomeValidation mAwesomeValidation;
    public FastSave fastSave;
    public ProgressDialog mDialog;
    public GPSTracker gpsTracker;
    /**
     * Set to 1 on a fresh create and 2 on a recreate. onStart raises 1 to 2, so the first start
     * keeps the left slide chosen in onCreate, and later starts, which see 2, use the right slide.
     */
    public int onStartCount = 0;
    /**
     * Holds "0.0" for both coordinates when GPS tracking is disabled.
     */
    public String currentLat;
    public String currentLng;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private TextView txtVendorName, txtServiceName, txtAmount;
    /**
     * Filled from intent extras by the receiver and read later by the dialogs and API calls; each
     * new broadcast overwrites them.
     */
    String payment_amount, description, bookingID, vendor_name, vendor_id;
    private RatingBar rateBarService;
    private EditText edtFeedback;
    /**
     * Captured from the feedback dialog just before feedback() sends them.
     */
    private String feedback, rating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        preferences = new VPreferences(BaseActivity.this);
        messageUtil = new MessageUtil(this);
        fastSave = FastSave.getInstance();
        gpsTracker = new GPSTracker(this);
        // When tracking is off, the coordinates fall back to "0.0" and the user is shown the
        // location settings alert.
        if (gpsTracker.getIsGPSTrackingEnabled()) {
            currentLat = String.valueOf(gpsTracker.getLatitude());
            currentLng = String.valueOf(gpsTracker.getLongitude());
        } else {
            currentLat = "0.0";
            currentLng = "0.0";
            gpsTracker.showSettingsAlert();
        }

        onStartCount = 1;
        // A null bundle means a fresh launch, which gets the left slide animation; a restored
        // instance instead marks onStartCount as 2.
        if (savedInstanceState == null) {
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else {
            onStartCount = 2;
        }


        //call back receiver
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals(Constant.REGISTRATION_COMPLETE)) {
                    // subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic(Constant.TOPIC_GLOBAL);
                    try {
                        String message = intent.getStringExtra("message");
                        String notificationFlag = intent.getStringExtra("type");
                        payment_amount = intent.getStringExtra("payment_amount");
                        description = intent.getStringExtra("description");
                        bookingID = intent.getStringExtra("booking_id");
                        vendor_name = intent.getStringExtra("vendor_name");
                        vendor_id = intent.getStringExtra("vendor_id");
                        // A missing "type" extra leaves notificationFlag null, so the comparison
                        // throws; the catch absorbs it and the receiver returns normally.
                        try {
                            // This branch needs an exact, case-sensitive "payment", unlike the
                            // push branch below, which ignores case.
                            if (notificationFlag.equals("payment")) {
                                paymentDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {

                    }
                } else if (intent.getAction().equals(Constant.PUSH_NOTIFICATION)) {
                    String message = intent.getStringExtra("message");
                    String notificationFlag = intent.getStringExtra("type");
                    payment_amount = intent.getStringExtra("payment_amount");
                    description = intent.getStringExtra("description");
                    bookingID = intent.getStringExtra("booking_id");
                    vendor_name = intent.getStringExtra("vendor_name");
                    vendor_id = intent.getStringExtra("vendor_id");
                    try {
                        // Only these four types act; "payment" opens the pay dialog, the others
                        // show the message under a fixed title, and any other type is ignored.
                        if (notificationFlag.equalsIgnoreCase("payment")) {
                            paymentDialog();
                        } else if (notificationFlag.equalsIgnoreCase("cancelled")) {
                            messageUtil.showMessageDialog("Cancelled", message);
                        } else if (notificationFlag.equalsIgnoreCase("confirmed")) {
                            messageUtil.showMessageDialog("confirmed", message);
                        } else if (notificationFlag.equalsIgnoreCase("completed")) {
                            messageUtil.showMessageDialog("completed", message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    public void paymentDialog() {
        // Touching outside does not close the dialog, so the user has to answer it through its own
        // controls.
        MaterialDialog dialog_pay = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_payment, true).canceledOnTouchOutside(false).show();
        TextView txtPay = dialog_pay.getCustomView().findViewById(R.id.txtPay);
        txtServiceName = dialog_pay.getCustomView().findViewById(R.id.txtServiceName);
        txtAmount = dialog_pay.getCustomView().findViewById(R.id.txtAmount);
        txtVendorName = dialog_pay.getCustomView().findViewById(R.id.txtVendorName);
        txtServiceName.setText(description);
        // The amount is shown as received with a "$ " prefix, so an extra of "25" displays as "$
        // 25".
        txtAmount.setText("$ " + payment_amount);
        txtVendorName.setText(vendor_name);
        txtPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed first, then the payment request is sent using the bookingID
                // stored by the last broadcast.
                dialog_pay.dismiss();
                pay();
            }
        });
    }

    /*Api for payment*/
    public void pay() {
        Map<String, String> map = new HashMap<>();
        // Concatenating with "" makes each value a String; a null value becomes the text "null".
        map.put("user_id", "" + fastSave.getString(Constant.USER_ID));
        map.put("booking_id", "" + bookingID);
        RetrofitClient.getInstance().getmRestClient().CompletePayment(map, new Callback<ModelPayment>() {
            @Override
            public void success(ModelPayment category, Response response) {
                // Uses the same convention as the other calls: HTTP 201 logs the user out.
                if (response.getStatus() == 201) {
                    Utility.doLogout(BaseActivity.this);
                } else {
                    if (category.getStatus().equalsIgnoreCase("fail")) {
                        messageUtil.showErrorToast(category.getMessage());
                    } else if (category.getStatus().equalsIgnoreCase("success")) {
                        // The feedback dialog opens only after a successful payment, and the
                        // server's message is shown alongside it.
                        feedbackDialog();
                        messageUtil.showInformationToast(category.getMessage());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
            }
        });
    }//api end.


    /*Dialog for give feedback and rating.*/
    public void feedbackDialog() {
        MaterialDialog dialog_feedback = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_feedback, true).canceledOnTouchOutside(false).show();
        TextView txtOk = dialog_feedback.getCustomView().findViewById(R.id.txtOk);
        TextView txtLater = dialog_feedback.getCustomView().findViewById(R.id.txtLater);
        edtFeedback = dialog_feedback.getCustomView().findViewById(R.id.edtFeedback);
        rateBarService = dialog_feedback.getCustomView().findViewById(R.id.rateBarService);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_feedback.dismiss();
                // Rating is converted from the RatingBar's float, so three and a half stars is
                // sent as "3.5".
                feedback = edtFeedback.getText().toString();
                rating = String.valueOf(rateBarService.getRating());
                feedback();
            }
        });
        txtLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Later" only closes the dialog; no rating or feedback is sent.
                dialog_feedback.dismiss();
            }
        });
    }

    /*Api for add feedback and rating.*/
    public void feedback() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", fastSave.getString(Constant.USER_ID));
        // vendor_id and bookingID come from the payment broadcast that started this chain.
        map.put("vendor_id", vendor_id);
        map.put("rating", rating);
        map.put("feedback", feedback);
        map.put("booking_id", bookingID);
        RetrofitClient.getInstance().getmRestClient().RatingVendor(map, new Callback<ModelPayment>() {
            @Override
            public void success(ModelPayment category, Response response) {
                if (response.getStatus() == 201) {
                    Utility.doLogout(BaseActivity.this);
                } else {
                    if (category.getStatus().equalsIgnoreCase("fail")) {
                        messageUtil.showErrorToast(category.getMessage());
                    } else if (category.getStatus().equalsIgnoreCase("success")) {
                        messageUtil.showInformationToast(category.getMessage());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
            }
        });
    }//aapi end

    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver is registered under two separate filters, so it gets both action
        // types.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(Constant.REGISTRATION_COMPLETE));
        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(Constant.PUSH_NOTIFICATION));
        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // Unregistering the receiver removes both of its filter registrations, so no broadcasts
        // reach it while paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A value above 1 means this is not the first start after a fresh create, so the right
        // slide animation is applied.
        if (onStartCount > 1) {
            this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else if (onStartCount == 1) {
            onStartCount++;
        }
    }


}
