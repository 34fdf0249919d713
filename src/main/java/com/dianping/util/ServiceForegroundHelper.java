/*
 * Starts services so that they are allowed to run on Android 8.0 and later, and gives such
 * services the foreground notification the platform requires. On older versions startService is
 * used directly. On newer ones the start is deferred to the main thread's next idle moment and
 * made with startForegroundService. The started service is then expected to call startForeground
 * here, which attaches a silent, empty notification on a channel named after the service class.
 */
package com.dianping.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

public class ServiceForegroundHelper {
    /**
     * Shared by every service using this helper; startForeground rejects an ID of zero.
     */
    private static final int FOREGROUND_SERVICE_NOTIFICATION_ID = -37201;

    /**
     * 启动服务
     * On Android 8.0+ the service is started as a foreground service once the main message queue is idle.
     */
    public static void startService(@NonNull final Context context, @NonNull final Intent service) {
        if (context != null && service != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Returning false from queueIdle unregisters the handler, so the service is
                // started exactly once, after pending main-thread messages are processed.
                context.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(service);
                        }
                        return false;
                    }
                });
            } else {
                context.startService(service);
            }
        }
    }

    public static void startForeground(@NonNull Service service) {
        if (service == null) {
            return;
        }
        // Any failure is printed and swallowed, so callers never see an exception. Below Android
        // 8.0 this does nothing.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // For a class named SyncService the id is "default_dp_SyncService", used as both
                // channel id and visible name.
                String channelId = "default_dp_" + service.getClass().getSimpleName();
                createNotificationChannel(service, channelId, channelId);
                Notification notification = new NotificationCompat.Builder(service, channelId).setContentTitle("").setContentText("").build();
                service.startForeground(FOREGROUND_SERVICE_NOTIFICATION_ID, notification);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void createNotificationChannel(Context context, String channelId, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // An existing channel is reused unchanged, so repeated calls create it only once
                // and never overwrite its settings.
                NotificationChannel channel = manager.getNotificationChannel(channelId);
                if (channel == null) {
                    // IMPORTANCE_NONE with no sound keeps the placeholder notification silent.
                    channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
                    channel.setSound(null, null);
                    manager.createNotificationChannel(channel);
                    Log.i("ServiceForegroundHelper", "createNotificationChannel,channelId = " + channelId);
                }
            }
        }
    }
}
