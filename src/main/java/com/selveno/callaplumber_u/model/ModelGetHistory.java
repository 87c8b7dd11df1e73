/*
 * Nests the types of a booking-history reply. GetHistory carries a status, a message and a Data
 * object. Data holds three lists named pending, confirmed and finished. Each list element is a
 * Booking with six string fields whose JSON keys are set by @SerializedName. Pending, Confirmed
 * and Finished add nothing of their own; they only give each list a distinct element type.
 */
package com.selveno.callaplumber_u.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The booking history answer: the user's pending, confirmed and finished bookings.
 */
public class ModelGetHistory {

    /**
     * The top-level object of the reply; ModelGetHistory itself has no fields and only groups
     * these nested classes.
     */
    public static class GetHistory {

        private String status;

        private String message;

        private Data data;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public Data getData() {
            return data;
        }
    }

    /**
     * A list absent from the JSON stays null rather than empty, so a caller iterating pending,
     * confirmed or finished has to check for null first.
     */
    public static class Data {

        private List<Pending> pending;

        private List<Confirmed> confirmed;

        private List<Finished> finished;

        public List<Pending> getPending() {
            return pending;
        }

        public List<Confirmed> getConfirmed() {
            return confirmed;
        }

        public List<Finished> getFinished() {
            return finished;
        }
    }

    /**
     * One booking, in any of the three lists.
     */
    public static class Booking {

        /**
         * Each annotation ties a snake_case JSON key such as payment_amount to a camel-case field.
         * Without it, Gson would match only a key spelled exactly like the field name.
         */
        @SerializedName("payment_amount")
        private String paymentAmount;

        @SerializedName("payment_type")
        private String paymentType;

        @SerializedName("vendor_name")
        private String vendorName;

        @SerializedName("service")
        private String service;

        @SerializedName("booking_date")
        private String bookingDate;

        @SerializedName("booking_status")
        private String bookingStatus;

        /**
         * Arguments come in field order: amount, payment type, vendor name, service, booking date,
         * status. All six are strings, so a swapped pair still compiles.
         */
        public Booking(String paymentAmount, String paymentType, String vendorName, String service, String bookingDate, String bookingStatus) {
            this.paymentAmount = paymentAmount;
            this.paymentType = paymentType;
            this.vendorName = vendorName;
            this.service = service;
            this.bookingDate = bookingDate;
            this.bookingStatus = bookingStatus;
        }

        public String getPaymentAmount() {
            return paymentAmount;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public String getVendorName() {
            return vendorName;
        }

        public String getService() {
            return service;
        }

        public String getBookingDate() {
            return bookingDate;
        }

        public String getBookingStatus() {
            return bookingStatus;
        }
    }

    /**
     * Each subclass passes every argument straight to Booking. It adds no fields, so each list
     * keeps its own element type while sharing Booking's getters.
     */
    public static class Pending extends Booking {
        public Pending(String paymentAmount, String paymentType, String vendorName, String service, String bookingDate, String bookingStatus) {
            super(paymentAmount, paymentType, vendorName, service, bookingDate, bookingStatus);
        }
    }

    public static class Confirmed extends Booking {
        public Confirmed(String paymentAmount, String paymentType, String vendorName, String service, String bookingDate, String bookingStatus) {
            super(paymentAmount, paymentType, vendorName, service, bookingDate, bookingStatus);
        }
    }

    public static class Finished extends Booking {
        public Finished(String paymentAmount, String paymentType, String vendorName, String service, String bookingDate, String bookingStatus) {
            super(paymentAmount, paymentType, vendorName, service, bookingDate, bookingStatus);
        }
    }
}
