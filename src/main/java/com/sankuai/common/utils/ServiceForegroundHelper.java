package com.sankuai.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Background services on Android 8+: started as foreground services, which then show their
 * notification.
 */
public class ServiceForegroundHelper {

    private static final String CHANNEL_ID = "background_service";
    private static final int NOTIFICATION_ID = 0x5f1;

    public static void startService(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startForeground(Service service) {
        if (service == null || Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_MIN));
        }
        Notification notification = new Notification.Builder(service, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .build();
        service.startForeground(NOTIFICATION_ID, notification);
    }
}
