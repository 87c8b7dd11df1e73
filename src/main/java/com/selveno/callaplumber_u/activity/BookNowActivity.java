/*
 * Displays one provider's details, which arrive as intent extras, lets the user open the dialer
 * with the provider's number, and passes the same details on to TimeDatePickActivity_ to start a
 * booking. init first clears any stored time slot and saves the vendor id in fastSave, then loads
 * the photo with rounded corners and fills the text views. txtBookNow disables its button before
 * launching the picker, and onResume enables it again when the user comes back.
 */
package com.selveno.callaplumber_u.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.custom.CustomBoldCheckedTextView;
import com.selveno.callaplumber_u.custom.CustomBoldTextView;
import com.selveno.callaplumber_u.custom.CustomTextView;
import com.selveno.callaplumber_u.utills.Constant;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_book_now)
public class BookNowActivity extends BaseActivity
{

	@ViewById(R.id.txtProviderName)
	CustomBoldTextView txtProviderName;
	@ViewById(R.id.txtDistance)
	CustomTextView txtDistance;
	@ViewById(R.id.imgProvider)
	ImageView imgProvider;
	@ViewById(R.id.txtBookNow)
	CustomBoldTextView txtBookNow;
	@ViewById(R.id.txtProviderNumber)
	CustomTextView txtProviderNumber;
	@ViewById(R.id.txtStar)
	CustomTextView txtStar;
	@ViewById(R.id.txtPrice)
	CustomTextView txtPrice;
	@ViewById(R.id.txtAmount)
	CustomBoldCheckedTextView txtAmount;
	@ViewById(R.id.txtAddress)
	CustomTextView txtAddress;
	@ViewById(R.id.txtSummary)
	CustomTextView txtSummary;
	@ViewById(R.id.txtOtherService)
	CustomTextView txtOtherService;
	@ViewById(R.id.imgCall)
	ImageView imgCall;
	@ViewById(R.id.toolbar)
	Toolbar toolbar;
	@ViewById(R.id.imgBack)
	ImageView imgBack;
	@ViewById(R.id.txtTitle)
	CustomBoldTextView txtTitle;

	/**
	 * These fields are filled from intent extras in init and read later by imgCall and txtBookNow.
	 */
	private String vendorName, vendorPhone, vendorImg, vendorDistance, vendorRate, vendorAddress,
			vendorSummary, vendorOtherService, vendorStar, vendorId, vendorRating;

	@AfterViews
	public void init()
	{
		// The stored slot id and time are reset on entry, so a slot picked for an earlier provider
		// does not carry into this booking.
		fastSave.saveString(Constant.SLOT_TIME_ID, "");
		fastSave.saveString(Constant.SLOT_TIME, "");
		setupToolbar(getResources().getString(R.string.provider_details));
		vendorId = getIntent().getStringExtra("VENDOR_ID");
		// The vendor id is kept in fastSave as well as forwarded as an extra.
		fastSave.saveString(Constant.VENDOR_ID, vendorId);
		vendorName = getIntent().getStringExtra("VENDOR_NAME");
		vendorPhone = getIntent().getStringExtra("VENDOR_MOB");
		vendorImg = getIntent().getStringExtra("VENDOR_IMG");
		vendorDistance = getIntent().getStringExtra("VENDOR_DIS");
		vendorRate = getIntent().getStringExtra("VENDOR_PRICE");
		vendorAddress = getIntent().getStringExtra("VENDOR_ADDRESS");
		vendorSummary = getIntent().getStringExtra("VENDOR_SUMMARY");
		vendorOtherService = getIntent().getStringExtra("VENDOR_OTHER");
		vendorRating = getIntent().getStringExtra("VENDOR_RATING");

		// Rounded rectangle rather than a circle: 10dp corners with a 2dp transparent border.
		Transformation transformation = new RoundedTransformationBuilder().borderColor(Color.TRANSPARENT).borderWidthDp(2).
				cornerRadiusDp(10).oval(false).build();
		// fit() scales the image to imgProvider's bounds, and the placeholder shows until the load
		// finishes or if it fails.
		Picasso.get().load(vendorImg).fit().transform(transformation).placeholder(R.drawable.ic_user_placeholder).
				into(imgProvider);
		txtProviderName.setText(vendorName);
		txtProviderNumber.setText("Mob No :" + vendorPhone);
		// The distance extra is shown with a unit appended, for example "2.5" becomes "2.5 Km".
		txtDistance.setText(vendorDistance + " Km");
		txtStar.setText(vendorRating);
		txtPrice.setText(vendorRate);
		// The same price extra fills both txtPrice and txtAmount.
		txtAmount.setText(vendorRate);
		txtAddress.setText(vendorAddress);
		txtSummary.setText(vendorSummary);
		// The comma-separated service list is shown one item per line: "a,b,c" becomes three
		// lines. This needs the VENDOR_OTHER extra to be present.
		String other = vendorOtherService.replace(",", "\n");
		txtOtherService.setText(other);
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in. The user still has to place the
	 * call, so no call permission is involved.
	 */
	@Click(R.id.imgCall)
	public void imgCall()
	{
		Intent call = new Intent(Intent.ACTION_DIAL);
		call.setData(Uri.parse("tel:" + vendorPhone));
		startActivity(call);
	}

	/**
	 * Enables the button again after the user returns from the date picker, undoing the disable in
	 * txtBookNow.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		txtBookNow.setEnabled(true);
	}

	@Click(R.id.txtBookNow)
	public void txtBookNow()
	{
		// Disabling the button before starting the picker stops a quick double tap from opening
		// two pickers.
		txtBookNow.setEnabled(false);
		// The extras use the same keys init reads, so the picker gets the provider's details
		// unchanged.
		Intent date = new Intent(BookNowActivity.this, TimeDatePickActivity_.class);
		date.putExtra("VENDOR_NAME", vendorName);
		date.putExtra("VENDOR_ID", vendorId);
		date.putExtra("VENDOR_MOB", vendorPhone);
		date.putExtra("VENDOR_IMG", vendorImg);
		date.putExtra("VENDOR_DIS", vendorDistance);
		date.putExtra("VENDOR_PRICE", vendorRate);
		date.putExtra("VENDOR_ADDRESS", vendorAddress);
		date.putExtra("VENDOR_SUMMARY", vendorSummary);
		date.putExtra("VENDOR_OTHER", vendorOtherService);
		startActivity(date);

	}

	/**
	 * The back image calls onBackPressed. The action bar's title and home button are blanked so
	 * only the custom views show.
	 */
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
		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null)
		{
			supportActionBar.setTitle("");
			supportActionBar.setDisplayHomeAsUpEnabled(false);
			supportActionBar.setHomeButtonEnabled(false);
		}
	}


}
