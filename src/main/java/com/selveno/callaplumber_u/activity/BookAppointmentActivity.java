/*
 * Shows the signed-in user's booking history as two switchable lists: pending bookings under the
 * booked tab and confirmed bookings under the schedule tab. init sets up the toolbar and both
 * RecyclerViews, then loads the booked tab. Each tab click shows one list and hides the other,
 * swaps the green and black highlight, and fetches the history again. getBookedHistory and
 * getScheduleHistory call the same getBookingHistory endpoint with the stored user id. Each then
 * copies its own part of the reply into a shared list and binds a new adapter to its RecyclerView.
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
import com.selveno.callaplumber_u.adapter.AppConfirmedAdapter;
import com.selveno.callaplumber_u.adapter.AppPendingAdapter;
import com.selveno.callaplumber_u.custom.CustomBoldTextView;
import com.selveno.callaplumber_u.model.ModelGetHistory.Confirmed;
import com.selveno.callaplumber_u.model.ModelGetHistory.GetHistory;
import com.selveno.callaplumber_u.model.ModelGetHistory.Pending;
import com.selveno.callaplumber_u.net.RetrofitClient;
import com.selveno.callaplumber_u.utills.Constant;
import com.selveno.callaplumber_u.utills.Utility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_book_appointment)
public class BookAppointmentActivity extends BaseActivity {

	@ViewById(R.id.rvBookedHistory)
	RecyclerView rvBookedHistory;

	@ViewById(R.id.rvScheduleHistory)
	RecyclerView rvScheduleHistory;

	@ViewById(R.id.txtTitle)
	CustomBoldTextView txtTitle;

	@ViewById(R.id.txtBooked)
	CustomBoldTextView txtBooked;

	@ViewById(R.id.txtSchedule)
	CustomBoldTextView txtSchedule;

	@ViewById(R.id.txtNoItem)
	CustomBoldTextView txtNoItem;

	@ViewById(R.id.toolbar)
	Toolbar toolbar;

	@ViewById(R.id.imgBack)
	ImageView imgBack;


	/**
	 * One field serves both lists: init assigns it twice, so afterwards it holds only the schedule
	 * list's manager.
	 */
	private RecyclerView.LayoutManager layoutManager;
	private AppConfirmedAdapter appConfirmedAdapter;
	private AppPendingAdapter appPendingAdapter;

	/**
	 * Both lists are reused on every fetch and cleared before refilling, so rows from an earlier
	 * response never pile up. The adapters are handed these same list instances.
	 */
	private List<Confirmed> confirmedList = new ArrayList<>();
	private List<Pending> pendingList = new ArrayList<>();
	/**
	 * Scratch fields that hold only the last item built in the copy loops; nothing reads them
	 * after the add.
	 */
	private Confirmed confirmed;
	private Pending pending;

	/**
	 * The schedule tab shows confirmed bookings and asks the server again on every tap rather than
	 * reusing the last result.
	 */
	@Click(R.id.txtSchedule)
	public void txtSchedule() {

		rvScheduleHistory.setVisibility(View.VISIBLE);
		rvBookedHistory.setVisibility(View.GONE);
		txtBooked.setBackgroundResource(R.color.app_black);
		txtSchedule.setBackgroundResource(R.color.app_green_logo);
		// The empty label is hidden first and shown again only if the fresh response has no
		// confirmed entries.
		txtNoItem.setVisibility(View.GONE);
		getScheduleHistory();
	}

	@Click(R.id.txtBooked)
	public void txtBooked() {

		rvBookedHistory.setVisibility(View.VISIBLE);
		rvScheduleHistory.setVisibility(View.GONE);
		txtBooked.setBackgroundResource(R.color.app_green_logo);
		txtSchedule.setBackgroundResource(R.color.app_black);
		txtNoItem.setVisibility(View.GONE);
		getBookedHistory();
	}

	/**
	 * getBookedHistory only starts an asynchronous request, so the layout managers and dividers
	 * set below are attached before its result is bound to a list.
	 */
	@AfterViews
	public void init() {

		setupToolbar("Book Appointments");
		txtNoItem.setVisibility(View.GONE);
		// The booked (pending) tab is the default, so its colours and visibility match what
		// txtBooked sets.
		getBookedHistory();
		txtBooked.setBackgroundResource(R.color.app_green_logo);
		txtSchedule.setBackgroundResource(R.color.app_black);

		rvBookedHistory.setVisibility(View.VISIBLE);

		rvBookedHistory.setHasFixedSize(false);
		// Each RecyclerView gets its own LinearLayoutManager because a layout manager cannot be
		// attached to two RecyclerViews at once.
		layoutManager = new LinearLayoutManager(BookAppointmentActivity.this);
		rvBookedHistory.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		rvBookedHistory.setLayoutManager(layoutManager);

		rvScheduleHistory.setHasFixedSize(false);
		layoutManager = new LinearLayoutManager(BookAppointmentActivity.this);
		rvScheduleHistory.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		rvScheduleHistory.setLayoutManager(layoutManager);
	}

	/**
	 * The title goes into the custom txtTitle view. The action bar's own title and home button are
	 * turned off, so imgBack is the only back control.
	 */
	private void setupToolbar(String title) {

		setSupportActionBar(toolbar);
		txtTitle.setText(title);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle("");
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setHomeButtonEnabled(false);
		}
	}

	/**
	 * With no connection, only a toast is shown: no request is sent and no progress dialog opens.
	 * Otherwise the dialog stays up until success or failure hides it.
	 */
	public void getBookedHistory() {

		if (Utility.checkInternetConnection(BookAppointmentActivity.this)) {
			messageUtil.showProgressDialog(BookAppointmentActivity.this);
			Map<String, String> Param = new HashMap<>();
			Param.put("user_id", fastSave.getString(Constant.USER_ID));
			RetrofitClient.getInstance().getmRestClient().getBookingHistory(Param, new Callback<GetHistory>() {

				@Override
				public void success(GetHistory model, Response response) {

					messageUtil.hideProgressDialog();
					// HTTP 201 is handled as an ended session and logs the user out. This is
					// checked before the body's status field is read.
					if (response.getStatus() == 201) {
						Utility.doLogout(BookAppointmentActivity.this);
					} else if (model.getStatus().equalsIgnoreCase("fail")) {
						messageUtil.showErrorToast("No Services Found");
					} else if (model.getStatus().equalsIgnoreCase("success")) {

						// When there are no pending entries, an adapter over the cleared list is
						// still installed, so rows from an earlier fetch disappear and only the
						// empty label shows.
						if (model.getData().getPending().size() == 0) {
							txtNoItem.setVisibility(View.VISIBLE);
							pendingList.clear();
							appPendingAdapter = new AppPendingAdapter(BookAppointmentActivity.this, pendingList);
							rvBookedHistory.setAdapter(appPendingAdapter);

						} else {

							txtNoItem.setVisibility(View.GONE);
							pendingList.clear();
							// Each pending entry from the reply is copied field by field (amount,
							// payment type, vendor, service, date, status) into a new Pending. A
							// reply with 3 entries gives a list of 3.
							for (int i = 0; i < model.getData().getPending().size(); i++) {
								pending = new Pending(
										model.getData().getPending().get(i).getPaymentAmount(),
										model.getData().getPending().get(i).getPaymentType(),
										model.getData().getPending().get(i).getVendorName(),
										model.getData().getPending().get(i).getService(),
										model.getData().getPending().get(i).getBookingDate(),
										model.getData().getPending().get(i).getBookingStatus());
								pendingList.add(pending);
							}
							// A new adapter is created on every fetch instead of notifying the
							// existing one.
							appPendingAdapter = new AppPendingAdapter(BookAppointmentActivity.this, pendingList);
							rvBookedHistory.setAdapter(appPendingAdapter);

						}
					}
				}

				// Network or parsing failures end here: the dialog is closed and a generic error
				// is shown, and the lists keep their old contents.
				@Override
				public void failure(RetrofitError error) {

					messageUtil.hideProgressDialog();
					messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));
				}
			});
		} else {

			Toast.makeText(BookAppointmentActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Calls the same endpoint as getBookedHistory, but reads the confirmed part of the reply and
	 * fills rvScheduleHistory.
	 */
	public void getScheduleHistory() {
		if (Utility.checkInternetConnection(BookAppointmentActivity.this)) {

			messageUtil.showProgressDialog(BookAppointmentActivity.this);
			Map<String, String> Param = new HashMap<>();
			Param.put("user_id", fastSave.getString(Constant.USER_ID));
			RetrofitClient.getInstance().getmRestClient().getBookingHistory(Param, new Callback<GetHistory>() {
				@Override
				public void success(GetHistory model, Response response) {

					messageUtil.hideProgressDialog();
					// As in getBookedHistory, status 201 logs out before the body is examined.
					if (response.getStatus() == 201) {
						Utility.doLogout(BookAppointmentActivity.this);
					} else if (model.getStatus().equalsIgnoreCase("fail")) {
						messageUtil.showErrorToast(getResources().getString(R.string.no_services_found));
					} else if (model.getStatus().equalsIgnoreCase("success")) {

						// An empty confirmed list still installs an adapter, so stale rows are
						// cleared.
						if (model.getData().getConfirmed().size() == 0) {
							txtNoItem.setVisibility(View.VISIBLE);
							confirmedList.clear();
							appConfirmedAdapter = new AppConfirmedAdapter(BookAppointmentActivity.this, confirmedList);
							rvScheduleHistory.setAdapter(appConfirmedAdapter);
						} else {
							txtNoItem.setVisibility(View.GONE);
							confirmedList.clear();
							// Copies the same six fields per entry into new Confirmed objects, in
							// reply order.
							for (int i = 0; i < model.getData().getConfirmed().size(); i++) {
								confirmed = new Confirmed(
										model.getData().getConfirmed().get(i).getPaymentAmount(),
										model.getData().getConfirmed().get(i).getPaymentType(),
										model.getData().getConfirmed().get(i).getVendorName(),
										model.getData().getConfirmed().get(i).getService(),
										model.getData().getConfirmed().get(i).getBookingDate(),
										model.getData().getConfirmed().get(i).getBookingStatus());
								confirmedList.add(confirmed);
							}
							appConfirmedAdapter = new AppConfirmedAdapter(BookAppointmentActivity.this, confirmedList);
							rvScheduleHistory.setAdapter(appConfirmedAdapter);
						}
					}
				}

				@Override
				public void failure(RetrofitError error) {

					messageUtil.hideProgressDialog();
					messageUtil.showErrorToast(getResources().getString(R.string.something_went_wrong));

				}
			});
		} else {

			Toast.makeText(BookAppointmentActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
		}

	}
}
