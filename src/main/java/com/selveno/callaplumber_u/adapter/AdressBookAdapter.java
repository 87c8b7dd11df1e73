package com.selveno.callaplumber_u.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.custom.CustomBoldTextView;
import com.selveno.callaplumber_u.custom.CustomTextView;
import com.selveno.callaplumber_u.custom.FastSave;
import com.selveno.callaplumber_u.model.ModelDeleteAddress;
import com.selveno.callaplumber_u.model.ModelGetAddressData;
import com.selveno.callaplumber_u.model.ModelSetDefaultAddress;
import com.selveno.callaplumber_u.net.RetrofitClient;
import com.selveno.callaplumber_u.utills.Constant;
import com.selveno.callaplumber_u.utills.MessageUtil;
import com.selveno.callaplumber_u.utills.Utility;
import com.selveno.callaplumber_u.utills.VLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The Class AdressBookAdapter will be used to populate list of user
 * saved address.
 */
public class AdressBookAdapter extends RecyclerView.Adapter<AdressBookAdapter.ViewHolder> {
    /**
     * Held for the adapter's lifetime; the success callbacks cast it to Activity, so it must be an
     * Activity, not an application context.
     */
    private final Context mContext;
    /**
     * The adapter does not copy this list; clearData empties the caller's list itself.
     */
    private final List<ModelGetAddressData> modelGetAddressData;
    /**
     * Replaced in onCreateViewHolder by FastSave.getInstance(), so the constructor argument only
     * serves until the first row is created.
     */
    public FastSave fastSave;
    private MessageUtil messageUtil;

    /**
     * Instantiates a new Adress book adapter.
     *
     * @param context                the context
     * @param modelGetAddressDataList the model get address data list
     */
    public AdressBookAdapter(Context context, List<ModelGetAddressData> modelGetAddressDataList, FastSave fastSave, MessageUtil messageUtil) {
        this.mContext = context;
        this.modelGetAddressData = modelGetAddressDataList;
        this.messageUtil = messageUtil;
        this.fastSave = fastSave;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row view itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Have reference of layout
        View view = LayoutInflater.from(mContext).inflate(R.layout.raw_layout_address_book, parent, false);
        // shared preference class instance
        fastSave = FastSave.getInstance();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Name and mobile come from the stored user profile, not the address row, so every row
        // shows the same person.
        holder.txtAddress.setText(modelGetAddressData.get(position).getUser_address());
        String firstName = fastSave.getString(Constant.USERFNAME);
        String lastName = fastSave.getString(Constant.USERLNAME);
        holder.txtUsername.setText(firstName + " " + lastName);
        holder.txtMobNo.setText(fastSave.getString(Constant.USER_MOBILE));

        // detach the listener of a recycled row before changing its state
        holder.chDefault.setOnCheckedChangeListener(null);
        // check radio button
        if (modelGetAddressData.get(position).getIs_default().equalsIgnoreCase("1")) {
            holder.chDefault.setChecked(true);
        } else {
            holder.chDefault.setChecked(false);
        }
        // on Check change listener to check whether address is default or not.
        holder.chDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Fires for both checking and unchecking, so unticking the default row also sends a
            // set-default request for it.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // set default address
                setDefaultAddress(modelGetAddressData.get(position).getAddress_id());

            }
        });


        // Each tap opens a fresh confirm dialog; nothing is deleted until OK is pressed.
        holder.txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When user needs to delete his saved address.
                final MaterialDialog dialog = new MaterialDialog.
                        Builder(mContext)
                        .customView(R.layout.dialog_confirm, true)
                        .canceledOnTouchOutside(false)
                        .show();
                // Instance custom id
                CustomTextView txtMessage = dialog.getCustomView()
                        .findViewById(R.id.txtMessage);
                CustomBoldTextView cancelAdapter = dialog.getCustomView()
                        .findViewById(R.id.txtCancel);
                CustomBoldTextView okAdapter = dialog.getCustomView()
                        .findViewById(R.id.txtOk1);
                // Set the string to txtMessage.
                txtMessage.setText(mContext.getResources().getString(R.string.delete_address_msg));

                cancelAdapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // hide dialog
                        dialog.dismiss();
                    }
                });
                // On ok click listener
                okAdapter.setOnClickListener(new View.OnClickListener() {
                    // The dialog is dismissed before the request so a second OK tap cannot send a
                    // second delete.
                    @Override
                    public void onClick(View view) {
                        // Cancel the dialog.
                        dialog.dismiss();
                        // call delete address method to delete the address.
                        deleteAddress(modelGetAddressData.get(position).getAddress_id());
                    }
                });

            }
        });

    }

    @Override
    public int getItemCount() {
        return modelGetAddressData.size();
    }

    /**
     * Removing index 0 size times empties the list front to back; one range notification then
     * covers all rows, e.g. size 3 removes rows 0 to 2.
     */
    public void clearData() {
        int size = modelGetAddressData.size();
        // An empty list sends no notification.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                modelGetAddressData.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Set default address of user based on address id .
     */
    public void setDefaultAddress(final String positionDefault) {
        // Shows nothing and sends nothing when offline; only a short toast appears.
        VLogger.infoLog("-->GET ADDRESS BOOK<--");
        // check internet connection
        if (Utility.checkInternetConnection(mContext)) {
            // show dialog
            messageUtil.showProgressDialog(mContext);
            Map<String, String> params = new HashMap<>();
            // Pass user id param
            params.put("user_id", fastSave.getString(Constant.USER_ID));
            // Pass user default address id param
            params.put("address_id", positionDefault);
            // Retrofit call back
            RetrofitClient.getInstance().getmRestClient().setDefaultAddress(params, new Callback<ModelSetDefaultAddress>() {
                // Status 201 is handled as a logout before the body is read; the progress dialog
                // is not hidden on that path.
                @Override
                public void success(ModelSetDefaultAddress modelGetAddressBook, Response response) {
                    //check response status and show toast message depending on status
                    if (response.getStatus() == 201) {
                        // Logout
                        Utility.doLogout(mContext);
                    } else if (modelGetAddressBook.getStatus().equalsIgnoreCase("fail")) {
                        // hide dialog
                        messageUtil.hideProgressDialog();
                        // show error message
                        messageUtil.showErrorToast(modelGetAddressBook.getMessage());
                    } else if (modelGetAddressBook.getStatus().equalsIgnoreCase("success")) {
                        // hide dialog
                        messageUtil.hideProgressDialog();
                        // show success message
                        messageUtil.showSuccessToast(modelGetAddressBook.getMessage());
                        // close the screen with a result
                        ((Activity) mContext).setResult(1);
                        ((Activity) mContext).finish();

                    }

                }

                // Any network or parse error hides the dialog and shows a generic message, not the
                // server text.
                @Override
                public void failure(RetrofitError error) {
                    // error message
                    messageUtil.hideProgressDialog();
                    // show toast message
                    messageUtil.showErrorToast(mContext.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            // error message
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The Method will be use to remove address from user list
     */
    public void deleteAddress(String addressId) {
        // Same flow as setDefaultAddress: offline check, progress dialog, then one request with
        // user_id and address_id.
        VLogger.infoLog("-->GET ADDRESS BOOK<--");
        // check internet connection
        if (Utility.checkInternetConnection(mContext)) {
            // show dialog
            messageUtil.showProgressDialog(mContext);
            Map<String, String> params = new HashMap<>();
            // Pass user id param
            params.put("user_id", fastSave.getString(Constant.USER_ID));
            // Pass address id param
            params.put("address_id", addressId);
            // Retrofit call back
            RetrofitClient.getInstance().getmRestClient().deleteUserAddress(params, new Callback<ModelDeleteAddress>() {
                // On success the row is not removed locally; the screen closes with result 1 so
                // the caller reloads.
                @Override
                public void success(ModelDeleteAddress modelGetAddressBook, Response response) {
                    //check response status and show toast message depending on status
                    if (response.getStatus() == 201) {
                        // Logout
                        Utility.doLogout(mContext);
                    } else if (modelGetAddressBook.getStatus().equalsIgnoreCase("fail")) {
                        // hide dialog
                        messageUtil.hideProgressDialog();
                        // show error message
                        messageUtil.showErrorToast(modelGetAddressBook.getMessage());
                    } else if (modelGetAddressBook.getStatus().equalsIgnoreCase("success")) {
                        // hide dialog
                        messageUtil.hideProgressDialog();
                        // show success message
                        messageUtil.showSuccessToast(modelGetAddressBook.getMessage());
                        // close the screen with a result
                        ((Activity) mContext).setResult(1);
                        ((Activity) mContext).finish();

                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // error message
                    messageUtil.hideProgressDialog();
                    // show toast message
                    messageUtil.showErrorToast(mContext.getResources().getString(R.string.something_went_wrong));
                }
            });
        } else {
            // error message
            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * View holder the adapter used to find view and
     * mapped with id
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Row views are looked up once here so binding does not search the layout again.
         */
        private CheckBox chDefault;
        private CustomBoldTextView txtUsername = null;
        private CustomBoldTextView txtMobNo = null;
        private CustomTextView txtDelete = null;
        private CustomTextView txtAddress = null;

        private ViewHolder(View itemView) {
            super(itemView);
            // find id
            chDefault = itemView.findViewById(R.id.chDefault);
            txtDelete = itemView.findViewById(R.id.txtDelete);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtUsername = itemView.findViewById(R.id.txtUsername);
            txtMobNo = itemView.findViewById(R.id.txtMobNo);


        }
    }

}
