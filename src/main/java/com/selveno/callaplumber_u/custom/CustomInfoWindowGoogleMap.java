/*
 * Builds the info window contents for a Google Maps marker by inflating a vendor popup and filling
 * in name, distance and rating from the ModelNearestVendorData stored as the marker's tag.
 */
package com.selveno.callaplumber_u.custom;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.model.ModelNearestVendorData;

/**
 * getInfoContents casts the stored context to Activity, so it must be one for inflation to work.
 */
public class CustomInfoWindowGoogleMap implements GoogleMap.InfoWindowAdapter {
    private Context context;

    public CustomInfoWindowGoogleMap(Context context) {
        this.context = context;
    }

    public CustomInfoWindowGoogleMap() {
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Null keeps the default frame, so Google Maps asks getInfoContents for the marker's data.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A new view is inflated on every call and given no parent, since the map takes the
        // returned view as it is.
        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.popup_vendor_info, null);
        CustomBoldTextView txtProviderName = view.findViewById(R.id.txtProviderName);
        CustomTextView txtDistance = view.findViewById(R.id.txtDistance);
        CustomRatingBar rbRatting = view.findViewById(R.id.rbRatting);
        CustomBoldTextView txtBookNow = view.findViewById(R.id.txtBookNow);

        // The tag must be a ModelNearestVendorData or null; any other type throws
        // ClassCastException, and a null tag returns the layout with its default texts.
        ModelNearestVendorData modelNearestVendorData = (ModelNearestVendorData) marker.getTag();

        if(modelNearestVendorData != null){
            Log.d("=====>",modelNearestVendorData.getFirstname());
            txtProviderName.setText(modelNearestVendorData.getFirstname() + " " + modelNearestVendorData.getLastname());
            txtDistance.setText(modelNearestVendorData.getDistance());
            // The rating string is parsed as a float and setScore rounds it to the nearest half,
            // e.g. "3.7" shows as 3.5; a non-numeric string throws NumberFormatException.
            rbRatting.setScore(Float.parseFloat(modelNearestVendorData.getRating()));
        }


        return view;
    }
}
