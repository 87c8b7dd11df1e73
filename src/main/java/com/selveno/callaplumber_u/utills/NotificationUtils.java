/*
 * Posts each message under the fixed id Constant.NOTIFICATION_ID on a channel with id push. A new
 * message therefore replaces the previous one instead of stacking beside it. Tapping the
 * notification opens the app's launcher activity and removes the notification. clearNotifications
 * cancels every notification this app has showing.
 */
package com.selveno.callaplumber_u.utills;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.selveno.callaplumber_u.R;

/**
 * Shows a push in the notification area, opening the app when tapped, and clears the area.
 */
public class NotificationUtils {

    /**
     * One channel id is shared by all pushes, so users control them together in system settings.
     */
    private static final String CHANNEL_ID = "push";

    private final Context context;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    public void showNotificationMessage(String title, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0 (API 26). Creating an existing channel again does
        // not duplicate it, so repeating this on every message is harmless. The passed title
        // becomes the channel's visible name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The intent that launches the app's entry activity; it comes back null when the package
        // declares no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot and refreshes its
        // extras. FLAG_IMMUTABLE stops the receiver from altering the wrapped intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Reusing the same id replaces any notification already posted by this method.
        manager.notify(Constant.NOTIFICATION_ID, builder.build());
    }

    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app posted, not only those shown by
        // showNotificationMessage.
        manager.cancelAll();
    }
}
