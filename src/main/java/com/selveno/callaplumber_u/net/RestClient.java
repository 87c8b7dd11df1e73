package com.selveno.callaplumber_u.net;

import com.selveno.callaplumber_u.model.ModelAddAddress;
import com.selveno.callaplumber_u.model.ModelBooking;
import com.selveno.callaplumber_u.model.ModelCategory;
import com.selveno.callaplumber_u.model.ModelChangePass;
import com.selveno.callaplumber_u.model.ModelDeleteAddress;
import com.selveno.callaplumber_u.model.ModelForgot;
import com.selveno.callaplumber_u.model.ModelGetAddress;
import com.selveno.callaplumber_u.model.ModelGetHistory.GetHistory;
import com.selveno.callaplumber_u.model.ModelLogin;
import com.selveno.callaplumber_u.model.ModelNearestVendor;
import com.selveno.callaplumber_u.model.ModelPayment;
import com.selveno.callaplumber_u.model.ModelProfileUpdate;
import com.selveno.callaplumber_u.model.ModelSetDefaultAddress;
import com.selveno.callaplumber_u.model.ModelSignUp;
import com.selveno.callaplumber_u.model.ModelTimeSlot;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Retrofit interface for the user backend. Each method sends a form-url-encoded POST whose body
 * fields are the keys and values of the given map, to a path relative to the endpoint set in
 * ServiceGenerator. Every method returns void and takes a Callback, so calls run asynchronously
 * and deliver either the parsed response model or a failure to that callback. Instances come from
 * ServiceGenerator.createService, which RetrofitClient wraps as a single shared instance. The
 * interface does not check the map, so each caller must supply the field names the server expects.
 */
public interface RestClient {

    @FormUrlEncoded
    @POST("/register")
    void Register(@FieldMap Map<String, String> map, Callback<ModelSignUp> callback);

    @FormUrlEncoded
    @POST("/login")
    void Login(@FieldMap Map<String, String> map, Callback<ModelLogin> callback);

    @FormUrlEncoded
    @POST("/profile_update")
    void profileUpdate(@FieldMap Map<String, String> map, Callback<ModelProfileUpdate> callback);

    @FormUrlEncoded
    @POST("/add_user_address")
    void AddUserAddress(@FieldMap Map<String, String> map, Callback<ModelAddAddress> callback);

    @FormUrlEncoded
    @POST("/get_user_address")
    void GetUserAddress(@FieldMap Map<String, String> map, Callback<ModelGetAddress> callback);

    @FormUrlEncoded
    @POST("/get_all_category")
    void GetAllCategory(@FieldMap Map<String, String> map, Callback<ModelCategory> callback);

    /**
     * The request date travels inside the map; the response is parsed into ModelTimeSlot.
     */
    @FormUrlEncoded
    @POST("/get_vendor_timeslots")
    void GetTimeSlotByDate(@FieldMap Map<String, String> map, Callback<ModelTimeSlot> callback);

    /**
     * The search inputs, such as location and category, are whatever fields the caller puts in the
     * map.
     */
    @FormUrlEncoded
    @POST("/get_nearest_vendor")
    void GetNearestVendor(@FieldMap Map<String, String> map, Callback<ModelNearestVendor> callback);

    @FormUrlEncoded
    @POST("/booking")
    void bookingVendor(@FieldMap Map<String, String> map, Callback<ModelBooking> callback);

    @FormUrlEncoded
    @POST("/set_default_address")
    void setDefaultAddress(@FieldMap Map<String, String> map, Callback<ModelSetDefaultAddress> callback);

    /**
     * This shares the ModelPayment response type with RatingVendor below.
     */
    @FormUrlEncoded
    @POST("/complete_payment")
    void CompletePayment(@FieldMap Map<String, String> map, Callback<ModelPayment> callback);

    /**
     * The response is parsed as ModelPayment, the same type as the payment call.
     */
    @FormUrlEncoded
    @POST("/rattingVendor")
    void RatingVendor(@FieldMap Map<String, String> map, Callback<ModelPayment> callback);

    @FormUrlEncoded
    @POST("/forgot_password")
    void ForgotPassword(@FieldMap Map<String, String> map, Callback<ModelForgot> callback);

    @FormUrlEncoded
    @POST("/change_password")
    void ChangePassword(@FieldMap Map<String, String> map, Callback<ModelChangePass> callback);

    @FormUrlEncoded
    @POST("/delete_user_address")
    void deleteUserAddress(@FieldMap Map<String, String> map, Callback<ModelDeleteAddress> callback);

    /**
     * The response is the nested GetHistory type inside ModelGetHistory.
     */
    @FormUrlEncoded
    @POST("/getBookingHistory")
    void getBookingHistory(@FieldMap Map<String, String> map, Callback<GetHistory> callback);


}
