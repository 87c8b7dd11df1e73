package com.selveno.callaplumber_u.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.activity.BookNowActivity_;
import com.selveno.callaplumber_u.custom.CustomBoldTextView;
import com.selveno.callaplumber_u.custom.CustomTextView;
import com.selveno.callaplumber_u.model.ModelNearestVendorData;

import java.util.List;

/**
 * Lists nearby providers; tapping a row opens the booking screen for that provider.
 */
public class AllProviderAdapter extends RecyclerView.Adapter<AllProviderAdapter.ViewHolder> {

    /**
     * The list is the caller's own; clearData removes items from it directly.
     */
    private final Context mContext;
    private final List<ModelNearestVendorData> modelNearestVendorDataList;
    //Here we use the constructor to get access of our list item and the context of our main activity
    public AllProviderAdapter(Context mContext, List<ModelNearestVendorData> modelNearestVendorDataList) {
        this.mContext = mContext;
        this.modelNearestVendorDataList = modelNearestVendorDataList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //In this class we inflate the view and set them in our view holder object
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.raw_layout_provider,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The booking screen gets the same first and last name, joined the same way.
        final String name = modelNearestVendorDataList.get(position).getFirstname() + " " + modelNearestVendorDataList.get(position).getLastname();
        holder.txtProviderName.setText(name);
        holder.txtProviderNumber.setText("Mob No :"+modelNearestVendorDataList.get(position).getPhone_number());
        // Distance is shown as given with a " km" suffix; no unit conversion or rounding is done
        // here.
        holder.txtProviderDistance.setText(modelNearestVendorDataList.get(position).getDistance()+" km");
        holder.rbProvider.setRating(Float.parseFloat(modelNearestVendorDataList.get(position).getRating()));
        // A new rounded-corner transformation is built on every bind; oval false keeps corners
        // rounded at 10dp rather than a circle.
        Transformation transformation = new RoundedTransformationBuilder()
                .borderColor(Color.TRANSPARENT)
                .borderWidthDp(2.0f)
                .cornerRadiusDp(10.0f)
                .oval(false)
                .build();
        // fit() sizes the image to the view, so the view must already be laid out; the placeholder
        // shows until loading finishes or when the photo is missing.
        Picasso.get().load(modelNearestVendorDataList.get(position).getVendor_photo())
                .fit()
                .transform(transformation)
                .placeholder(R.drawable.ic_user_placeholder)
                .into(holder.imgProvider);

        holder.llProvider.setEnabled(true);
        // set click on card view to Open a provider details
        holder.llProvider.setOnClickListener(new View.OnClickListener() {
            // Uses the bind-time position; a list change without rebinding can send another
            // provider's data.
            @Override
            public void onClick(View view) {
                // Disables the row to block a double tap from starting two booking screens;
                // the next bind enables it again.
                holder.llProvider.setEnabled(false);
                // open the book now page for the selected vendor
                mContext.startActivity(bookNowIntent(mContext, modelNearestVendorDataList.get(position)));
            }
        });
    }

    /**
     * Opens a provider's details with everything the booking screens show; the map's info window
     * opens a provider the same way.
     */
    public static Intent bookNowIntent(Context context, ModelNearestVendorData vendor) {
        Intent bookNow = new Intent(context, BookNowActivity_.class);
        // pass data to book now activity
        bookNow.putExtra("VENDOR_NAME", vendor.getFirstname() + " " + vendor.getLastname());
        bookNow.putExtra("VENDOR_ID", vendor.getVendor_id());
        bookNow.putExtra("VENDOR_MOB", vendor.getPhone_number());
        bookNow.putExtra("VENDOR_IMG", vendor.getVendor_photo());
        bookNow.putExtra("VENDOR_DIS", vendor.getDistance());
        // Price is passed preformatted, e.g. 25 becomes "$ 25/Hr", so the receiver gets
        // display text, not a number.
        bookNow.putExtra("VENDOR_PRICE", "$ "+vendor.getPrice_per_hour() +"/Hr");
        bookNow.putExtra("VENDOR_ADDRESS", vendor.getAddress_line_1());
        bookNow.putExtra("VENDOR_SUMMARY", vendor.getSummary());
        bookNow.putExtra("VENDOR_OTHER", vendor.getOther_services());
        bookNow.putExtra("VENDOR_RATING", vendor.getRating());
        return bookNow;
    }

    @Override
    public int getItemCount() {
        return modelNearestVendorDataList.size();
    }
    /**
     * Empties the list from the front and sends one range removal, e.g. size 4 removes rows 0 to
     * 3; an empty list sends nothing.
     */
    public void clearData() {
        int size = modelNearestVendorDataList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                modelNearestVendorDataList.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgProvider;
        /**
         * Set from the provider's rating in onBindViewHolder.
         */
        private AppCompatRatingBar rbProvider;
        private CustomBoldTextView txtProviderName = null;
        private CustomTextView txtProviderNumber = null;
        private CustomTextView txtProviderDistance = null;
        private LinearLayout llProvider;

        private ViewHolder(View itemView) {
            super(itemView);
            // find view by id
            imgProvider = itemView.findViewById(R.id.imgProvider);
            txtProviderName = itemView.findViewById(R.id.txtProviderName);
            txtProviderNumber = itemView.findViewById(R.id.txtProviderNumber);
            txtProviderDistance = itemView.findViewById(R.id.txtProviderDistance);
            rbProvider = itemView.findViewById(R.id.rbProvider);
            llProvider = itemView.findViewById(R.id.llProvider);

        }
    }

}
