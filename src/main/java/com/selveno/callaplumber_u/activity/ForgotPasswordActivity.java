/*
 * Lets a user ask for a password reset by e-mail. init sets up the toolbar and a rule that the
 * e-mail field is not empty; txtSend runs that rule, checks the connection and posts the address.
 * The send button stays disabled while the request is pending and is enabled again on any reply or
 * failure. For both fail and success statuses, the server's own message is shown.
 */
package com.selveno.callaplumber_u.activity;

import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.custom.CustomBoldTextView;
import com.selveno.callaplumber_u.custom.CustomEditText;
import com.selveno.callaplumber_u.model.ModelForgot;
import com.selveno.callaplumber_u.net.RetrofitClient;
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

/**
 * Posts the typed e-mail to the forgot-password call and shows the server's answer.
 */
@EActivity(R.layout.activity_forgot_password)
public class ForgotPasswordActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.edtEmail)
    CustomEditText edtEmail;
    @ViewById(R.id.txtSend)
    CustomBoldTextView txtSend;

    @AfterViews
    public void init() {
        setSupportActionBar(toolbar);
        txtTitle.setText(getResources().getString(R.string.forgot_password));
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
        mAwesomeValidation.addValidation(this, R.id.edtEmail, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                // Only emptiness is checked here. The address format is left to the server, and
                // its fail message is shown.
                return input.length() != 0;
            }
        }, R.string.email_required);
    }

    @Click(R.id.imgBack)
    public void imgBack() {
        onBackPressed();
    }

    @Click(R.id.txtSend)
    public void txtSend() {
        VLogger.infoLog("-->Forgot Password<--");
        // validate marks the field with its error and returns false, so nothing is sent with an
        // empty address.
        if (mAwesomeValidation.validate()) {
            if (Utility.checkInternetConnection(this)) {
                // Disabling the button stops a second tap from sending a second request while the
                // first is still pending.
                txtSend.setEnabled(false);
                messageUtil.showProgressDialog(this);
                Map<String, String> map = new HashMap<>();
                map.put("email", edtEmail.getText().toString());
                RetrofitClient.getInstance().getmRestClient().ForgotPassword(map, new Callback<ModelForgot>() {
                    @Override
                    public void success(ModelForgot modelForgot, Response response) {
                        messageUtil.hideProgressDialog();
                        txtSend.setEnabled(true);
                        // A status other than fail or success, in any letter case, only hides the
                        // progress dialog and shows no message.
                        if (modelForgot.getStatus().equalsIgnoreCase("fail")) {
                            messageUtil.showErrorToast(modelForgot.getMessage());
                        } else if (modelForgot.getStatus().equalsIgnoreCase("success")) {
                            messageUtil.showSuccessToast(modelForgot.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network and parse errors arrive here. The generic message is shown and
                        // the button can be tapped again.
                        txtSend.setEnabled(true);
                        messageUtil.hideProgressDialog();
                        messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                    }
                });
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
