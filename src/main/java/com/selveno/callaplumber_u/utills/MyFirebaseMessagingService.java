/*
 * Handles Firebase Cloud Messaging callbacks. onNewToken stores the new token under regId in the
 * Constant.SHARED_PREF preferences, then broadcasts it under Constant.REGISTRATION_COMPLETE.
 * onMessageReceived copies seven fixed data keys into a Constant.PUSH_NOTIFICATION broadcast, then
 * posts a notification titled with the app name whose text is the message value. Both broadcasts
 * go through LocalBroadcastManager, so they reach only receivers inside this app.
 */
package com.selveno.callaplumber_u.utills;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selveno.callaplumber_u.R;

import java.util.Map;

/**
 * Hands each push on to the open screen as the pushNotification broadcast and to the notification
 * area; a new token is kept and announced as registrationComplete.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Only these keys are forwarded. Any key missing from the push is still put, with a null extra
     * value.
     */
    private static final String[] KEYS = {"type", "message", "payment_amount", "description",
            "booking_id", "vendor_name", "vendor_id"};

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // apply saves the token in the background. The broadcast below also carries it as the
        // token extra, so receivers needn't read preferences.
        getSharedPreferences(Constant.SHARED_PREF, Context.MODE_PRIVATE).edit().putString("regId", token).apply();
        Intent registrationComplete = new Intent(Constant.REGISTRATION_COMPLETE);
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // A push with an empty data payload, such as a notification-only message, is ignored: no
        // broadcast is sent and no notification is posted.
        if (data.isEmpty()) {
            return;
        }
        Intent pushNotification = new Intent(Constant.PUSH_NOTIFICATION);
        for (String key : KEYS) {
            pushNotification.putExtra(key, data.get(key));
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
        // The broadcast goes out before the notification, so an open screen hears about the push
        // even if posting the notification fails.
        new NotificationUtils(this).showNotificationMessage(getString(R.string.app_name), data.get("message"));
    }
}
