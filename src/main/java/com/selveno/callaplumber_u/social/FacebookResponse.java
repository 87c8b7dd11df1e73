/*
 * Callback contract reporting Facebook sign-in success or failure, the fetched profile, and
 * sign-out.
 */
package com.selveno.callaplumber_u.social;

public interface FacebookResponse {

    public void onFbSignInFail();

    public void onFbSignInSuccess();

    public void onFbProfileReceived(FacebookUser facebookUser);

    public void onFBSignOut();


}
