/*
 * Shows the signed-in user's stored profile for editing and sends name and phone changes to the
 * server. The fields are filled from fastSave, the email field is read-only and its value is never
 * sent, and validation rules are registered once at start-up. A valid update posts the data,
 * stores the new values locally on success and restarts the dashboard in a fresh task; the
 * change-password screen opens from its own button.
 */
package com.selveno.callaplumber_u.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.custom.CustomBoldTextView;
import com.selveno.callaplumber_u.custom.CustomEditText;
import com.selveno.callaplumber_u.model.ModelProfileUpdate;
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

@EActivity(R.layout.activity_user_profile)
public class UserProfileActivity extends BaseActivity {
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.txtChangePass)
    CustomBoldTextView txtChangePass;
    @ViewById(R.id.edtFanme)
    CustomEditText edtFanme;
    @ViewById(R.id.edtLanme)
    CustomEditText edtLanme;
    @ViewById(R.id.edtMobile)
    CustomEditText edtMobile;
    @ViewById(R.id.edtMail)
    CustomEditText edtMail;
    @ViewById(R.id.txtUpdate)
    CustomBoldTextView txtUpdate;

    @AfterViews
    public void init() {
        setupToolbar("User Profile");
        edtMail.setEnabled(false);
        edtFanme.setText(fastSave.getString(Constant.USERFNAME));
        edtLanme.setText(fastSave.getString(Constant.USERLNAME));
        edtMail.setText(fastSave.getString(Constant.USER_EMAIL));
        edtMobile.setText(fastSave.getString(Constant.USER_MOBILE));
        // Clears the whole phone field as soon as its text starts with "0", e.g. typing "0" first
        // or pasting "0123…" leaves it empty. The empty text set here fires the watcher again but
        // does not start with "0", so it stops there.
        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().startsWith("0"))
                    edtMobile.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mAwesomeValidation.addValidation(UserProfileActivity.this, R.id.edtFanme, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() != 0;
            }
        }, R.string.f_name_required);
        // First name must be at least one ASCII letter and nothing else, so a space, hyphen or
        // accented letter fails this rule.
        mAwesomeValidation.addValidation(UserProfileActivity.this, R.id.edtFanme, "[a-zA-Z]+", R.string.valid_f_name);
        mAwesomeValidation.addValidation(UserProfileActivity.this, R.id.edtLanme, new SimpleCustomValidation() {
            @Override
            public boolean compare(String input) {
                return input.length() != 0;
            }
        }, R.string.l_name_required);
        mAwesomeValidation.addValidation(UserProfileActivity.this, R.id.edtLanme, "[a-zA-Z]+", R.string.valid_l_name);
        mAwesomeValidation.addValidation(UserProfileActivity.this, R.id.edtMobile, new SimpleCustomValidation() {
            @Override
            public boolean compare(String s) {
                // Second half of the test is implied by the first; together they only require a
                // non-empty phone.
                return s.length() != 0 && s.length() >= 1;
            }
        }, R.string.phone_required);
        mAwesomeValidation.addValidation(UserProfileActivity.this, R.id.edtMobile, new SimpleCustomValidation() {
            @Override
            public boolean compare(String s) {
                // Checks length alone, so any ten or more characters pass this rule.
                return s.length() >= 10;
            }
        }, R.string.phone_invalid_required);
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

    @Click(R.id.txtChangePass)
    public void txtChangePass() {
        // Disabled until onResume, so a double tap cannot open two change-password screens.
        txtChangePass.setEnabled(false);
        startActivity(new Intent(UserProfileActivity.this, ChangePassowordActivity_.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        txtUpdate.setEnabled(true);
        txtChangePass.setEnabled(true);
    }

    @Click(R.id.txtUpdate)
    public void txtUpdate() {
        VLogger.infoLog("-->SignUp<--");
        // Runs every rule registered in init; nothing is sent unless all pass.
        if (mAwesomeValidation.validate()) {
            if (Utility.checkInternetConnection(this)) {
                // Disabled while the request runs; every reply path except logout turns it back
                // on.
                txtUpdate.setEnabled(false);
                messageUtil.showProgressDialog(this);
                Map<String, String> map = new HashMap<>();
                map.put("user_id", fastSave.getString(Constant.USER_ID));
                map.put("first_name", edtFanme.getText().toString());
                map.put("last_name", edtLanme.getText().toString());
                map.put("phone", edtMobile.getText().toString());
                RetrofitClient.getInstance().getmRestClient().profileUpdate(map, new Callback<ModelProfileUpdate>() {

                    @Override
                    public void success(ModelProfileUpdate modelProfileUpdate, Response response) {
                        messageUtil.hideProgressDialog();
                        // An HTTP 201 reply is treated as an ended session and logs out instead of
                        // reading the body.
                        if (response.getStatus() == 201) {
                            Utility.doLogout(UserProfileActivity.this);
                        } else {
                            txtUpdate.setEnabled(true);
                            if (modelProfileUpdate.getStatus().equalsIgnoreCase("fail"))
                                messageUtil.showErrorToast(modelProfileUpdate.getMessage());
                            else if (modelProfileUpdate.getStatus().equalsIgnoreCase("success")) {
                                messageUtil.hideProgressDialog();
                                messageUtil.showSuccessToast(modelProfileUpdate.getMessage());
                                // Local copies are updated only after the server reports success,
                                // so the stored profile matches what the server accepted.
                                fastSave.saveString(Constant.USERFNAME, edtFanme.getText().toString());
                                fastSave.saveString(Constant.USERLNAME, edtLanme.getText().toString());
                                fastSave.saveString(Constant.USER_MOBILE, edtMobile.getText().toString());
                                Intent i = new Intent(UserProfileActivity.this, DashboardActivity_.class);
                                // NEW_TASK with CLEAR_TASK discards the back stack, so Back from
                                // the dashboard does not return to this form.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        txtUpdate.setEnabled(true);
                        messageUtil.hideProgressDialog();
                        messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                    }
                });
            } else
                Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
