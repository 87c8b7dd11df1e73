/*
 * Lets the user pick a visit date, a time slot and an address before moving on to order
 * confirmation. On start it limits the date picker to today through fourteen days ahead, registers
 * a date listener and loads the user's addresses. Each date selection stores the date through
 * fastSave, clears any stored slot and fetches that day's slots into a horizontal list. The slot
 * date, time and time id travel to the next screen through fastSave, and the vendor details travel
 * as intent extras. Returning from the add-address or address-book screens reloads the address.
 */
package com.selveno.callaplumber_u.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.callaplumber_u.R;
import com.selveno.callaplumber_u.adapter.TimeSlot.TimeSlotAdapter;
import com.selveno.callaplumber_u.adapter.TimeSlot.TimeSlotViewHolder;
import com.selveno.callaplumber_u.custom.CustomBoldTextView;
import com.selveno.callaplumber_u.custom.CustomTextView;
import com.selveno.callaplumber_u.custom.calender.DayScrollDatePicker;
import com.selveno.callaplumber_u.custom.calender.OnDateSelectedListener;
import com.selveno.callaplumber_u.model.ModelDate;
import com.selveno.callaplumber_u.model.ModelGetAddress;
import com.selveno.callaplumber_u.model.ModelGetAddressData;
import com.selveno.callaplumber_u.model.ModelTimeSlot;
import com.selveno.callaplumber_u.model.ModelTimeSlotData;
import com.selveno.callaplumber_u.model.ModelTimeSlotSelectItem;
import com.selveno.callaplumber_u.net.RetrofitClient;
import com.selveno.callaplumber_u.utills.Constant;
import com.selveno.callaplumber_u.utills.Utility;
import com.selveno.callaplumber_u.utills.VLogger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_time_date_pick)
public class TimeDatePickActivity extends BaseActivity implements TimeSlotViewHolder.OnItemSelectedListener {

    @ViewById(R.id.llWithAddress)
    LinearLayout llWithAddress;
    @ViewById(R.id.llAddAddress)
    LinearLayout llAddAddress;
    @ViewById(R.id.txtAddAddress)
    CustomBoldTextView txtAddAddress;
    @ViewById(R.id.txtAddressBook)
    CustomBoldTextView txtAddressBook;
    @ViewById(R.id.txtTitle)
    CustomBoldTextView txtTitle;
    @ViewById(R.id.txtNext)
    CustomBoldTextView txtNext;
    @ViewById(R.id.rvTimeSlot)
    RecyclerView rvTimeSlot;
    @ViewById(R.id.imgBack)
    ImageView imgBack;
    @ViewById(R.id.rlAddress)
    RelativeLayout rlAddress;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.txtAddress)
    CustomBoldTextView txtAddress;
    @ViewById(R.id.txtAddressData)
    CustomTextView txtAddressData;
    @ViewById(R.id.day_date_picker)
    DayScrollDatePicker day_date_picker;
    /**
     * Reused across fetches: it is cleared and refilled on each slot response, so the adapter
     * built from it always shows the latest date's slots.
     */
    private List<ModelTimeSlotData> modelTimeSlotDataList = new ArrayList<>();
    private List<ModelDate> modelDates = new ArrayList<>();
    private ModelTimeSlotData modelTimeSlotData;
    private RecyclerView.LayoutManager layoutManager;
    private TimeSlotAdapter timeSlotAdapter;
    private Date currentDate, startDate, endDate;
    private String vendorId, vendorName, vendorPhone, vendorImg, vendorDistance, vendorRate, vendorAddress, vendorSummary, vendorOtherService, vendorStar;
    /**
     * Last date chosen in the picker, in dd-MM-yyyy form.
     */
    String dateStr = "";
    /**
     * Address shown on screen; an empty string means no address is chosen and blocks the Next
     * button.
     */
    private String Address = "";

    @AfterViews
    public void init() {
        // Sets the picker's range before getValue registers its listener, so a selection can only
        // fall inside that range.
        initViews();
        vendorId = getIntent().getStringExtra("VENDOR_ID");
        vendorName = getIntent().getStringExtra("VENDOR_NAME");
        vendorPhone = getIntent().getStringExtra("VENDOR_MOB");
        vendorImg = getIntent().getStringExtra("VENDOR_IMG");
        vendorDistance = getIntent().getStringExtra("VENDOR_DIS");
        vendorRate = getIntent().getStringExtra("VENDOR_PRICE");
        vendorAddress = getIntent().getStringExtra("VENDOR_ADDRESS");
        vendorSummary = getIntent().getStringExtra("VENDOR_SUMMARY");
        vendorOtherService = getIntent().getStringExtra("VENDOR_OTHER");
        // The date listener is registered before the slot list has its layout manager; the list
        // gets its data only when getTimeSlot answers.
        getValue();
        setupToolbar("Time & Address");
        rvTimeSlot.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvTimeSlot.setLayoutManager(layoutManager);
        // Loads the default address on first show; onActivityResult calls it again after an
        // address screen returns.
        getAddress();
    }


    private void initViews() {
        setUpPicker();

    }

    /**
     * Limits the picker to a 15-day window, today through today plus 14 days, passed as day, month
     * and year integers.
     */
    private void setUpPicker() {
        SimpleDateFormat sdfYear, sdfMonth, sdfDay;
        sdfYear = new SimpleDateFormat("yyyy");
        sdfMonth = new SimpleDateFormat("MM");
        sdfDay = new SimpleDateFormat("dd");

        int year = Integer.parseInt(sdfYear.format(new Date()));
        // "MM" gives a 1-based month, so January parses to 1, and both ends of the range use the
        // same convention.
        int month = Integer.parseInt(sdfMonth.format(new Date()));
        int day = Integer.parseInt(sdfDay.format(new Date()));
        Log.d("====>", day + " }} " + month + "}}" + year);

        Date myDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(myDate);
        // Calendar.add rolls over month and year ends, e.g. day 25 of a 30-day month plus 14
        // becomes day 9 of the next month, with month and year moved on too.
        cal.add(Calendar.DAY_OF_MONTH, 14);
        Date newDate = cal.getTime();

        int nyear = Integer.parseInt(sdfYear.format(newDate));
        int nmonth = Integer.parseInt(sdfMonth.format(newDate));
        int nday = Integer.parseInt(sdfDay.format(newDate));

        day_date_picker.setStartDate(day, month, year);
        day_date_picker.setEndDate(nday, nmonth, nyear);
    }

    /**
     * Registers a listener that runs on every date choice, not a one-time read of the current
     * date.
     */
    private void getValue() {
        // Get currently selected date
        day_date_picker.getSelectedDate(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                if (date != null) {
                    DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                    dateStr = df.format(date);
                    System.out.println("Converted date is : " + dateStr);
                    // Stores the new date and blanks the slot time and id, so a slot picked for an
                    // earlier date cannot be carried to a later one; txtNext then rejects until a
                    // new slot is picked.
                    fastSave.saveString(Constant.SLOT_DATE, dateStr);
                    fastSave.saveString(Constant.SLOT_TIME, "");
                    fastSave.saveString(Constant.SLOT_TIME_ID, "");
                    getTimeSlot(dateStr);
                }
            }
        });
    }


    @Click(R.id.txtNext)
    public void txtNext() {
        // First check: a slot must be chosen, shown by a non-empty SLOT_TIME saved in
        // onItemSelected.
        if (fastSave.getString(Constant.SLOT_TIME).equalsIgnoreCase("")) {
            messageUtil.showErrorToast(getResources().getString(R.string.select_atleast_one_time_slot));
        } else if (!Address.equals("") && Address != null) {
                // Disabled so a second tap cannot open the confirmation screen twice; onResume
                // turns it back on.
                txtNext.setEnabled(false);
                Intent i = new Intent(TimeDatePickActivity.this, OrderConfirmationActivtiy_.class);
                i.putExtra("VENDOR_NAME", vendorName);
                i.putExtra("VENDOR_ID", vendorId);
                i.putExtra("VENDOR_MOB", vendorPhone);
                i.putExtra("VENDOR_IMG", vendorImg);
                i.putExtra("VENDOR_DIS", vendorDistance);
                i.putExtra("VENDOR_PRICE", vendorRate);
                i.putExtra("VENDOR_ADDRESS", vendorAddress);
                i.putExtra("VENDOR_SUMMARY", vendorSummary);
                i.putExtra("VENDOR_OTHER", vendorOtherService);
                startActivity(i);
        } else
            messageUtil.showErrorToast(getResources().getString(R.string.select_address));


    }

    /**
     * Both address screens use request code 1, which onActivityResult treats as a signal to reload
     * addresses.
     */
    @Click(R.id.txtAddAddress)
    public void txtAddAddress() {
        txtAddAddress.setEnabled(false);
        startActivityForResult(new Intent(TimeDatePickActivity.this, AddAddressActivity_.class), 1);
    }

    @Click(R.id.txtAddressBook)
    public void txtAddressBook() {
        txtAddressBook.setEnabled(false);
        Intent i = new Intent(TimeDatePickActivity.this, AddressBookActivity_.class);
        i.putExtra("VENDOR_ID", vendorId);
        startActivityForResult(i, 1);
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

    /**
     * Requests the slots for one date, using the user id and the vendor id held in fastSave, not
     * the vendorId intent extra.
     */
    public void getTimeSlot(String dateNew) {
        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            Map<String, String> map = new HashMap<>();
            map.put("user_id", fastSave.getString(Constant.USER_ID));
            map.put("vendor_id", fastSave.getString(Constant.VENDOR_ID));
            map.put("selected_date", dateNew);
            RetrofitClient.getInstance().getmRestClient().GetTimeSlotByDate(map, new Callback<ModelTimeSlot>() {
                @Override
                public void success(ModelTimeSlot modelTimeSlot, Response response) {
                    // An HTTP 201 reply is treated as an ended session and logs the user out
                    // instead of reading the body.
                    if (response.getStatus() == 201) {
                        Utility.doLogout(TimeDatePickActivity.this);
                    } else if (modelTimeSlot.getStatus().equalsIgnoreCase("fail")) {
                        messageUtil.hideProgressDialog();
                        messageUtil.showErrorToast(modelTimeSlot.getMessage());
                        rvTimeSlot.setVisibility(View.GONE);
                    } else if (modelTimeSlot.getStatus().equalsIgnoreCase("success")) {
                        rvTimeSlot.setVisibility(View.VISIBLE);
                        messageUtil.hideProgressDialog();
                        if (modelTimeSlotDataList.size() != 0)
                            modelTimeSlotDataList.clear();
                        // A non-empty list is copied into new ModelTimeSlotData items, and a fresh
                        // adapter is built on each fetch; an empty or null list hides both the
                        // slots and the Next button.
                        if (modelTimeSlot.getData() != null && !modelTimeSlot.getData().isEmpty()) {
                            for (int i = 0; i < modelTimeSlot.getData().size(); i++) {
                                modelTimeSlotData = new ModelTimeSlotData(modelTimeSlot.getData().get(i).getTime_id(), modelTimeSlot.getData().get(i).getTime_slot_value());
                                modelTimeSlotDataList.add(modelTimeSlotData);
                            }
                            timeSlotAdapter = new TimeSlotAdapter(TimeDatePickActivity.this, modelTimeSlotDataList, false, fastSave);
                            rvTimeSlot.setAdapter(timeSlotAdapter);
                            txtNext.setVisibility(View.VISIBLE);
                        } else {
                            if (modelTimeSlotDataList.size() != 0)
                                modelTimeSlotDataList.clear();
                            rvTimeSlot.setVisibility(View.GONE);
                            txtNext.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                }
            });
        } else
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches the user's saved addresses and shows one of them, stores it as DEFAULT_ADDRESS and
     * DEFAULT_ADDRESS_ID in fastSave, and records it in Address.
     */
    public void getAddress() {
        VLogger.infoLog("-->GET USER ADDRESS<--");
        if (Utility.checkInternetConnection(this)) {
            messageUtil.showProgressDialog(this);
            Map<String, String> map = new HashMap<>();
            map.put("user_id", fastSave.getString(Constant.USER_ID));
            RetrofitClient.getInstance().getmRestClient().GetUserAddress(map, new Callback<ModelGetAddress>() {
                @Override
                public void success(ModelGetAddress getAddress, Response response) {
                    if (response.getStatus() == 201) {
                        Utility.doLogout(TimeDatePickActivity.this);
                    } else if (getAddress.getStatus().equalsIgnoreCase("fail")) {
                        messageUtil.hideProgressDialog();
                        messageUtil.showErrorToast(getAddress.getMessage());
                        llWithAddress.setVisibility(View.GONE);
                        llAddAddress.setVisibility(View.VISIBLE);
                        // A "fail" reply switches to the add-address view and clears Address, so
                        // Next asks for an address.
                        Address = "";
                    } else if (getAddress.getStatus().equalsIgnoreCase("success")) {
                        messageUtil.hideProgressDialog();
                        if (getAddress.getData() != null) {
                            llWithAddress.setVisibility(View.VISIBLE);
                            llAddAddress.setVisibility(View.GONE);
                            // Picks the entry whose is_default is "1" and stops; every non-default
                            // entry seen before that writes entry 0. E.g. [A(0), B(1)]: i=0 writes
                            // A, i=1 writes B and breaks, so B wins. With no default, entry 0
                            // stays. An empty list leaves the text and Address unchanged.
                            for (int i = 0; i < getAddress.getData().size(); i++) {
                                if (getAddress.getData().get(i).getIs_default().equalsIgnoreCase("1")) {
                                    txtAddressData.setText(getAddress.getData().get(i).getUser_address());
                                    fastSave.saveString(Constant.DEFAULT_ADDRESS, getAddress.getData().get(i).getUser_address());
                                    fastSave.saveString(Constant.DEFAULT_ADDRESS_ID, getAddress.getData().get(i).getAddress_id());
                                    Address = txtAddressData.getText().toString();
                                    break;
                                } else {
                                    txtAddressData.setText(getAddress.getData().get(0).getUser_address());
                                    fastSave.saveString(Constant.DEFAULT_ADDRESS, getAddress.getData().get(0).getUser_address());
                                    fastSave.saveString(Constant.DEFAULT_ADDRESS_ID, getAddress.getData().get(0).getAddress_id());
                                    Address = txtAddressData.getText().toString();
                                }
                            }
                        } else
                            Address = "";
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    messageUtil.hideProgressDialog();
                    messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
                }
            });
        } else
            Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemSelected(ModelTimeSlotSelectItem item) {
        List<ModelTimeSlotSelectItem> selectedItems = timeSlotAdapter.getSelectedItems();
        Log.d("====>S", selectedItems.get(0).getTime_slot_value());
        fastSave.saveString(Constant.SLOT_TIME, selectedItems.get(0).getTime_slot_value());
        fastSave.saveString(Constant.SLOT_TIME_ID, selectedItems.get(0).getTime_id());
        txtNext.setClickable(true);
        txtNext.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        txtAddressBook.setEnabled(true);
        txtAddAddress.setEnabled(true);
        txtNext.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1)
            getAddress();
    }
}
