/*
 * Lets a signed-in user change their password. init registers the validation rules: each field
 * must be non-empty, the new password must match a strength pattern, and the confirmation must
 * equal the new password. When the button is clicked and every rule passes on a connected device,
 * the stored email and both passwords are sent to the ChangePassword endpoint. On success, all
 * stored data is cleared and the app restarts at the login screen in a fresh task, so the user
 * must sign in again.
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
import com.selveno.callaplumber_u.model.ModelChangePass;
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

@EActivity(R.layout.activity_change_passoword)
public class ChangePassowordActivity extends BaseActivity
{

    @ViewById(R.id.edtOldPassword)
    CustomEditText edtOldPassword;
    @ViewById(R.id.edtNewPassword)
    CustomEditText edtNewPassword;
    @ViewById(R.id.edtConfirmPassword)
    CustomEditText edtConfirmPassword;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.txtChangePass)
    CustomBoldTextView txtChangePass;

    @AfterViews
    public void init()
    {
        setupToolbar(getResources().getString(R.string.change_password));


        // Returns true only for input of at least one character, so an empty field shows the
        // required-password message.
        mAwesomeValidation.addValidation(this, R.id.edtOldPassword, new SimpleCustomValidation()
        {
            @Override
            public boolean compare(String input)
            {
                if (input.length() != 0)
                {
                    return true;
                }
                return false;
            }
        }, R.string.passowrd_is_required);

        mAwesomeValidation.addValidation(this, R.id.edtNewPassword, new SimpleCustomValidation()
        {
            @Override
            public boolean compare(String input)
            {
                if (input.length() != 0)
                {
                    return true;
                }
                return false;
            }
        }, R.string.passowrd_required);

        // Each lookahead requires at least one lowercase letter, one uppercase letter, one digit
        // and one symbol from the listed set, and .{8,} requires 8 or more characters. "Abcdefg1!"
        // passes, while "abcdefg1!" fails for lack of an uppercase letter.
        String regexPassword = "(?=.*[a-z])(?=.*[A-Z])(?=.*[\\d])(?=.*[~`!@#\\$%\\^&\\*\\(\\)\\-_\\+=\\{\\}\\[\\]\\|\\;:\"<>,./\\?]).{8,}";
        // A weak password shows the same message as an empty one, because both rules use
        // passowrd_required.
        mAwesomeValidation.addValidation(this, R.id.edtNewPassword, regexPassword, R.string.passowrd_required);
        mAwesomeValidation.addValidation(this, R.id.edtConfirmPassword, new SimpleCustomValidation()
        {
            @Override
            public boolean compare(String input)
            {
                if (input.length() != 0)
                {
                    return true;
                }
                return false;
            }
        }, R.string.passowrd_required);

        // This rule compares the confirmation field's text with edtNewPassword and fails on any
        // difference.
        mAwesomeValidation.addValidation(this, R.id.edtConfirmPassword, R.id.edtNewPassword, R.string.password_must_same);


    }

    private void setupToolbar(String text)
    {

        setSupportActionBar(toolbar);
        txtTitle.setText(text);
        imgBack.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {

                onBackPressed();
            }
        });
        // The toolbar's navigation click and imgBack both go back, so either control leaves the
        // screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null)
        {
            supportActionBar.setTitle("");
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            supportActionBar.setHomeButtonEnabled(false);
        }
    }

    @Click(R.id.txtChangePass)
    public void txtChangePass()
    {
        VLogger.infoLog("-->Change Password<--");
        // If any registered rule fails, validate marks the fields with errors and nothing is sent.
        if (mAwesomeValidation.validate())
        {
            // The button is disabled and then enabled again right away when a connection exists,
            // so it stays clickable while the request is running. With no connection it is enabled
            // again so the user can retry.
            txtChangePass.setEnabled(false);
            if (Utility.checkInternetConnection(ChangePassowordActivity.this))
            {
                txtChangePass.setEnabled(true);
                messageUtil.showProgressDialog(ChangePassowordActivity.this);
                Map<String, String> Param = new HashMap<>();
                // The account is identified by the email stored at login, not by anything typed on
                // this screen.
                Param.put("email", fastSave.getString(Constant.USER_EMAIL));
                Param.put("old_password", edtOldPassword.getText().toString());
                Param.put("new_password", edtNewPassword.getText().toString());

                RetrofitClient.getInstance().getmRestClient().ChangePassword(Param, new Callback<ModelChangePass>()
                {

                    @Override
                    public void success(ModelChangePass model, Response response)
                    {
                        txtChangePass.setEnabled(true);
                        // HTTP 201 is handled as an ended session and logs the user out, before
                        // the body status is read.
                        if (response.getStatus() == 201)
                        {
                            Utility.doLogout(ChangePassowordActivity.this);
                        } else if (model.getStatus().equalsIgnoreCase("fail"))
                        {
                            // On a "fail" status, the server's own message is shown, for example
                            // when the old password is not accepted.
                            messageUtil.hideProgressDialog();
                            messageUtil.showErrorToast(model.getMessage());
                        } else if (model.getStatus().equalsIgnoreCase("success"))
                        {
                            messageUtil.hideProgressDialog();
                            messageUtil.showSuccessToast(model.getMessage());
                            // The session is ended so sign-in asks for the new password.
                            fastSave.clear();
                            // NEW_TASK together with CLEAR_TASK removes every activity in the
                            // task, so back cannot return to screens from the old session.
                            Intent i = new Intent(ChangePassowordActivity.this, LoginActivity_.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();

                        }
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        // Transport or parsing errors end here: the button is enabled again and a
                        // generic error is shown, while the typed passwords stay in place for a
                        // retry.
                        txtChangePass.setEnabled(true);
                        messageUtil.hideProgressDialog();
                        messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                    }
                });
            } else
            {
                // Without a connection, no request or dialog is started; only a toast is shown.
                txtChangePass.setEnabled(true);
                Toast.makeText(ChangePassowordActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }

        }
    }


}
