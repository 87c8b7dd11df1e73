/*
 * Shows the user's finished bookings. init sets up the toolbar and a vertical list with dividers,
 * then getHistory posts the stored user id and fills the list from the finished part of the reply.
 * An HTTP 201 reply signs the user out, and a fail status shows a no-services message. A success
 * shows the list, or the empty-state text when the list has no items.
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
import com.selveno.callaplumber_u.adapter.HistoryAdapter;
import com.selveno.callaplumber_u.custom.CustomBoldTextView;
import com.selveno.callaplumber_u.model.ModelGetHistory.GetHistory;
import com.selveno.callaplumber_u.net.RetrofitClient;
import com.selveno.callaplumber_u.utills.Constant;
import com.selveno.callaplumber_u.utills.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the finished part of the booking history.
 */
@EActivity(R.layout.activity_history)
public class HistoryActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.rvHistory)
    RecyclerView rvHistory;
    @ViewById(R.id.txtNoItem)
    CustomBoldTextView txtNoItem;

    @AfterViews
    public void init() {
        setSupportActionBar(toolbar);
        txtTitle.setText(getResources().getString(R.string.history));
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
        // The layout manager and dividers are set before any adapter exists, so the list can lay
        // out as soon as the reply sets one.
        rvHistory.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        getHistory();
    }

    public void getHistory() {
        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            Map<String, String> Param = new HashMap<>();
            // USER_ID is the value LoginActivity saved at sign-in.
            Param.put("user_id", fastSave.getString(Constant.USER_ID));
            RetrofitClient.getInstance().getmRestClient().getBookingHistory(Param, new Callback<GetHistory>() {
                @Override
                public void success(GetHistory model, Response response) {
                    messageUtil.hideProgressDialog();
                    // A 201 reply is treated as an ended session, the same as on the dashboard.
                    if (response.getStatus() == 201) {
                        Utility.doLogout(HistoryActivity.this);
                    } else if (model.getStatus().equalsIgnoreCase("fail")) {
                        messageUtil.showErrorToast(getResources().getString(R.string.no_services_found));
                    } else if (model.getStatus().equalsIgnoreCase("success")) {
                        // Only the finished list is used. With zero items the empty-state text
                        // shows above an empty list; otherwise the text is hidden.
                        txtNoItem.setVisibility(model.getData().getFinished().size() == 0 ? View.VISIBLE : View.GONE);
                        // Each call builds a new adapter, which replaces any earlier one.
                        rvHistory.setAdapter(new HistoryAdapter(HistoryActivity.this, model.getData().getFinished()));
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
