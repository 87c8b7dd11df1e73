/*
 * Starts the session. When fastSave already holds IS_LOGIN as "true", init goes straight to the
 * dashboard and skips all setup; otherwise it sets up the toolbar and non-empty rules for e-mail
 * and password. txtLogin posts both fields. On success it saves the user's id, names, e-mail and
 * phone, marks the session, and opens the dashboard in a cleared task. The sign-up and
 * forgot-password links disable themselves on tap and are enabled again in onResume when the user
 * comes back.
 */
package com.selveno.callaplumber_u.activity;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.custom.CustomBoldTextView;
import com.selveno.callaplumber_u.custom.CustomEditText;
import com.selveno.callaplumber_u.model.ModelLogin;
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

/**
 * The launcher. Signs the user in and keeps the session in fastSave; a kept session goes straight
 * on to the dashboard.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.edtEmail)
    CustomEditText edtEmail;
    @ViewById(R.id.edtPassword)
    CustomEditText edtPassword;
    @ViewById(R.id.txtLogin)
    CustomBoldTextView txtLogin;
    @ViewById(R.id.txtSignUp)
    CustomBoldTextView txtSignUp;
    @ViewById(R.id.txtForgotPassword)
    CustomBoldTextView txtForgotPassword;

    @AfterViews
    public void init() {
        // Calling equals on the literal gives false for a missing value, so a first launch falls
        // through to the form.
        if ("true".equals(fastSave.getString(Constant.IS_LOGIN))) {
            openDashboard();
            // Returning here skips setup for a screen that is already finishing. The validation
            // rules are then never added.
            return;
        }
        setSupportActionBar(toolbar);
        txtTitle.setText(getResources().getString(R.string.sign_in));
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
        mAwesomeValidation.addValidation(LoginActivity.this, R.id.edtEmail, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() != 0;
            }
        }, R.string.email_required);
        mAwesomeValidation.addValidation(LoginActivity.this, R.id.edtPassword, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() != 0;
            }
        }, R.string.passowrd_is_required);
    }

    private void openDashboard() {
        Intent i = new Intent(LoginActivity.this, DashboardActivity_.class);
        // CLEAR_TASK together with NEW_TASK removes this screen and everything under it. Back from
        // the dashboard then leaves the app instead of returning to sign-in.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on first start and again on return from a screen opened here. That return
        // is where the links disabled in their click handlers become usable again.
        txtSignUp.setEnabled(true);
        txtForgotPassword.setEnabled(true);
    }

    @Click(R.id.txtSignUp)
    public void txtSignUp() {
        // Disabled at once so a quick double tap opens only one sign-up screen.
        txtSignUp.setEnabled(false);
        startActivity(new Intent(LoginActivity.this, RegisterActivity_.class));
    }

    @Click(R.id.txtForgotPassword)
    public void txtForgotPassword() {
        txtForgotPassword.setEnabled(false);
        startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity_.class));
    }

    @Click(R.id.txtLogin)
    public void txtLogin() {
        VLogger.infoLog("-->Login<--");
        if (mAwesomeValidation.validate()) {
            if (Utility.checkInternetConnection(LoginActivity.this)) {
                txtLogin.setEnabled(false);
                messageUtil.showProgressDialog(LoginActivity.this);
                Map<String, String> map = new HashMap<>();
                map.put("email", edtEmail.getText().toString());
                map.put("password", edtPassword.getText().toString());
                RetrofitClient.getInstance().getmRestClient().Login(map, new Callback<ModelLogin>() {
                    @Override
                    public void success(ModelLogin modelLogin, Response response) {
                        messageUtil.hideProgressDialog();
                        // The button is enabled again before the status is read, so a fail reply
                        // leaves the form ready for another try.
                        txtLogin.setEnabled(true);
                        if (modelLogin.getStatus().equalsIgnoreCase("fail")) {
                            messageUtil.showErrorToast(modelLogin.getMessage());
                        } else if (modelLogin.getStatus().equalsIgnoreCase("success")) {
                            ModelLogin.Data data = modelLogin.getData();
                            fastSave.saveString(Constant.USER_ID, data.getUser_id());
                            fastSave.saveString(Constant.USERFNAME, data.getFirst_name());
                            fastSave.saveString(Constant.USERLNAME, data.getLast_name());
                            fastSave.saveString(Constant.USER_EMAIL, data.getEmail());
                            fastSave.saveString(Constant.USER_MOBILE, data.getPhone());
                            // The flag is written last, after the user fields. init's shortcut
                            // therefore only sees a session whose details are already stored.
                            fastSave.saveString(Constant.IS_LOGIN, "true");
                            openDashboard();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On a transport or parse failure no session data is written, and the form
                        // stays usable.
                        txtLogin.setEnabled(true);
                        messageUtil.hideProgressDialog();
                        messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                    }
                });
            } else {
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
