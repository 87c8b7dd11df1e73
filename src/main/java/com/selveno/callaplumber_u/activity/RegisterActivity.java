/*
 * Collects a new user's first and last name, e-mail, mobile and password, checks them against the
 * field rules added in init, and posts them to the sign-up call. On a success status it shows the
 * server message and finishes. A fail status shows the server message and keeps the form. The
 * register button is disabled while the request is pending and is enabled again on every reply or
 * failure.
 */
package com.selveno.callaplumber_u.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.custom.CustomBoldTextView;
import com.selveno.callaplumber_u.custom.CustomEditText;
import com.selveno.callaplumber_u.model.ModelSignUp;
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
 * Signs a new user up with the rules of the profile and password screens, then returns to sign-in.
 */
@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.edtFanme)
    CustomEditText edtFanme;
    @ViewById(R.id.edtLanme)
    CustomEditText edtLanme;
    @ViewById(R.id.edtEmail)
    CustomEditText edtEmail;
    @ViewById(R.id.edtMobile)
    CustomEditText edtMobile;
    @ViewById(R.id.edtPassword)
    CustomEditText edtPassword;
    @ViewById(R.id.txtRegister)
    CustomBoldTextView txtRegister;

    /**
     * One non-empty rule shared by several fields. It holds no state, so a single instance serves
     * all of them.
     */
    private SimpleCustomValidation required = new SimpleCustomValidation() {
        @Override
        public boolean compare(String input) {
            return input.length() != 0;
        }
    };

    @AfterViews
    public void init() {
        setSupportActionBar(toolbar);
        txtTitle.setText(getResources().getString(R.string.sign_up));
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
        // A leading 0 wipes the field, as on the profile screen.
        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Setting the text to empty fires this listener again with an empty string, which
                // does not start with 0, so the wipe stops after one round. Typing "0123" is
                // cleared at the first digit.
                if (s.toString().startsWith("0"))
                    edtMobile.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mAwesomeValidation.addValidation(this, R.id.edtFanme, required, R.string.f_name_required);
        // The regex allows one or more ASCII letters only. Names such as "Anne-Marie", or names
        // with spaces or accents, fail this rule.
        mAwesomeValidation.addValidation(this, R.id.edtFanme, "[a-zA-Z]+", R.string.valid_f_name);
        mAwesomeValidation.addValidation(this, R.id.edtLanme, required, R.string.l_name_required);
        mAwesomeValidation.addValidation(this, R.id.edtLanme, "[a-zA-Z]+", R.string.valid_l_name);
        mAwesomeValidation.addValidation(this, R.id.edtEmail, required, R.string.email_required);
        mAwesomeValidation.addValidation(this, R.id.edtMobile, required, R.string.phone_required);
        mAwesomeValidation.addValidation(this, R.id.edtMobile, new SimpleCustomValidation() {
            @Override
            public boolean compare(String s) {
                // Counts characters only and sets no upper limit. Ten digits such as 9876543210
                // pass; nine digits fail.
                return s.length() >= 10;
            }
        }, R.string.phone_invalid_required);
        mAwesomeValidation.addValidation(this, R.id.edtPassword, required, R.string.passowrd_required);
        // Lookaheads require a lower-case letter, an upper-case letter, a digit and one of the
        // listed symbols, and .{8,} requires at least eight characters. "Passw0rd!" passes;
        // "password1!" fails because it has no upper-case letter.
        String regexPassword = "(?=.*[a-z])(?=.*[A-Z])(?=.*[\\d])(?=.*[~`!@#\\$%\\^&\\*\\(\\)\\-_\\+=\\{\\}\\[\\]\\|\\;:\"<>,./\\?]).{8,}";
        // Both password rules use the same message, so a password that is present but too weak
        // shows the required text.
        mAwesomeValidation.addValidation(this, R.id.edtPassword, regexPassword, R.string.passowrd_required);
    }

    @Click(R.id.imgBack)
    public void imgBack() {
        onBackPressed();
    }

    @Click(R.id.txtRegister)
    public void txtRegister() {
        VLogger.infoLog("-->SignUp<--");
        // Every rule on every field is checked together. Any failure marks the failing fields and
        // stops the request.
        if (mAwesomeValidation.validate()) {
            if (Utility.checkInternetConnection(this)) {
                txtRegister.setEnabled(false);
                messageUtil.showProgressDialog(this);
                Map<String, String> map = new HashMap<>();
                map.put("first_name", edtFanme.getText().toString());
                map.put("last_name", edtLanme.getText().toString());
                map.put("email", edtEmail.getText().toString());
                map.put("phone", edtMobile.getText().toString());
                map.put("password", edtPassword.getText().toString());
                RetrofitClient.getInstance().getmRestClient().Register(map, new Callback<ModelSignUp>() {
                    @Override
                    public void success(ModelSignUp modelSignUp, Response response) {
                        messageUtil.hideProgressDialog();
                        txtRegister.setEnabled(true);
                        if (modelSignUp.getStatus().equalsIgnoreCase("fail")) {
                            messageUtil.showErrorToast(modelSignUp.getMessage());
                        } else if (modelSignUp.getStatus().equalsIgnoreCase("success")) {
                            messageUtil.showSuccessToast(modelSignUp.getMessage());
                            // finish returns to the screen that started this one. When that screen
                            // is LoginActivity, its onResume enables the sign-up link again.
                            finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        txtRegister.setEnabled(true);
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
