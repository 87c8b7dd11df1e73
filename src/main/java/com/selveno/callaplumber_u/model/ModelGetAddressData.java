package com.selveno.callaplumber_u.model;

/**
 * Holds one saved user address and its flags, all kept as strings. The constructor takes user_id,
 * user_address, address_id and is_default in that order, which differs from the field order.
 */
public class ModelGetAddressData {

    private String  user_id;

    private String address_id;

    private String user_address;

    /**
     * This is a string flag rather than a boolean, so callers compare its text.
     */
    private String is_default;


    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }


    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Watch the argument order: the address text comes before the address id.
     */
    public ModelGetAddressData(String user_id, String user_address, String address_id, String is_default) {
        this.user_id = user_id;
        this.user_address = user_address;
        this.address_id = address_id;
        this.is_default = is_default;
    }


    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }
}
