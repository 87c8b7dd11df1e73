/*
 * One vendor record with eighteen string fields and a list of time slots. Every value is a string,
 * including coordinates, distance, price and rating, so numeric use means parsing first. The
 * constructor sets the eighteen strings but not the time slot list. The getters return stored
 * values unchanged, with no formatting or conversion.
 */
package com.selveno.callaplumber_u.model;

import java.util.List;

/**
 * One provider near the user, all values as the server's strings.
 */
public class ModelNearestVendorData {

    private String id;

    private String vendor_id;

    private String firstname;

    private String lastname;

    private String email;

    private String phone_number;

    private String category_id;

    private String category;

    private String address_line_1;

    /**
     * Coordinates are kept as text, so a caller needs Double.parseDouble, which turns "12.5" into
     * 12.5. That call throws NullPointerException on null and NumberFormatException on text that
     * isn't a number.
     */
    private String latitude;

    private String longitude;

    private String distance;

    private String price_per_hour;

    private String rating;

    private String summary;

    private String work_experience;

    private String other_services;

    private String vendor_photo;

    /**
     * The constructor never sets this, so it stays null unless filled some other way, for example
     * by Gson's reflection.
     */
    private List<ModelNearestVendorDataTime_slots> time_slots;

    /**
     * Parameters run in a different order from the fields: rating, summary, firstname, distance,
     * price_per_hour and onward. All are strings, so passing them in field order would compile and
     * silently put values in the wrong fields.
     */
    public ModelNearestVendorData(String rating, String summary, String firstname, String distance, String price_per_hour, String latitude, String lastname, String category_id, String vendor_id, String address_line_1, String phone_number, String id, String vendor_photo, String category, String work_experience, String email, String longitude, String other_services) {
        this.rating = rating;
        this.summary = summary;
        this.firstname = firstname;
        this.distance = distance;
        this.price_per_hour = price_per_hour;
        this.latitude = latitude;
        this.lastname = lastname;
        this.category_id = category_id;
        this.vendor_id = vendor_id;
        this.address_line_1 = address_line_1;
        this.phone_number = phone_number;
        this.id = id;
        this.vendor_photo = vendor_photo;
        this.category = category;
        this.work_experience = work_experience;
        this.email = email;
        this.longitude = longitude;
        this.other_services = other_services;
    }

    /**
     * id and vendor_id are stored as two separate fields; this class neither compares nor derives
     * one from the other.
     */
    public String getId() {
        return id;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory() {
        return category;
    }

    public String getAddress_line_1() {
        return address_line_1;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public String getPrice_per_hour() {
        return price_per_hour;
    }

    public String getRating() {
        return rating;
    }

    public String getSummary() {
        return summary;
    }

    public String getWork_experience() {
        return work_experience;
    }

    public String getOther_services() {
        return other_services;
    }

    public String getVendor_photo() {
        return vendor_photo;
    }
}
