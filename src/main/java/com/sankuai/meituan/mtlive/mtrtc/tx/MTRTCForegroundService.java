/*
 * An Android service that promotes itself to the foreground with an ongoing low-priority
 * notification each time it is started, and removes that notification when destroyed. Binding is
 * not supported. On Android 8.0 and later it creates its notification channel on first use and
 * reuses it afterward. Failures while posting or removing the notification are logged rather than
 * thrown, so the service keeps running either way.
 */
package com.sankuai.meituan.mtlive.mtrtc.tx;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class MTRTCForegroundService extends Service {
    private String channelId;
    private int notificationId;
    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Both ids are fixed, so every start reuses one channel and replaces one notification instead
     * of adding more.
     */
    public MTRTCForegroundService() {
        channelId = "MTRTCForegroundService.notification";
        notificationId = 213138719;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before any onStartCommand, so the manager is always set when
        // onStartCommand reads it.
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            NotificationCompat.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0 以上
                // Looking the channel up first means it is created only once; later starts reuse
                // it unchanged.
                NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
                if (channel == null) {
                    channel = new NotificationChannel(channelId, "MTRTC", NotificationManager.IMPORTANCE_DEFAULT);
                    channel.enableVibration(false);
                    notificationManager.createNotificationChannel(channel);
                }
                builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
            } else {
                // Before Android 8.0 there are no channels, so the builder is made without a
                // channel id.
                builder = new NotificationCompat.Builder(getApplicationContext());
            }
            builder.setOngoing(true);
            builder.setPriority(Notification.PRIORITY_LOW);
            builder.setWhen(System.currentTimeMillis());
            builder.setCategory(Notification.CATEGORY_MESSAGE);
            builder.setOnlyAlertOnce(true);
            builder.setAutoCancel(true);
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            Notification notification = builder.build();
            startForeground(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MTRTCForegroundService", "error:" + e);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        try {
            // Passing true also removes the notification posted in onStartCommand.
            stopForeground(true);
        } catch (Exception e) {
            Log.e("MTRTCForegroundService", "onDestroy: stopForeground error: " + e);
        }
        super.onDestroy();
    }

}
