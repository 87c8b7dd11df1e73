/*
 * Plain mutable holder for Facebook profile values: public string fields and a JSONObject, with no
 * logic or validation.
 */
package com.selveno.callaplumber_u.social;

import org.json.JSONObject;

public class FacebookUser {
    public String facebookID;
    public String email;
    public String name;
    public String first_name;
    public String last_name;
    public String gender;
    public String profilePic;
    public String bio;
    public String coverPicUrl;
    public String about;


    public JSONObject response;
}
