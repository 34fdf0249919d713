/*
 * Promotes a Service to the foreground on Android O and later. It registers a low-importance
 * notification channel and posts an empty-titled notification through it. A null service returns
 * at once, and below O nothing happens. Any Throwable is swallowed, so callers get no sign of
 * failure.
 */
package com.meituan.android.mtplayer.audio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MusicNotificationHelper {
    /**
     * Static field read on each call and passed to PatchProxy for the dispatch check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startForegroundNotification(Service service) {
        Object[] args = {service};
        ChangeQuickRedirect changeQuickRedirect = MusicNotificationHelper.changeQuickRedirect;
        // Hand the call over to a hotfix patch when one is installed.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "015ce443d224f29bb194e96ccf4edde0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "015ce443d224f29bb194e96ccf4edde0");
            return;
        }
        if (service == null) return;
        try {
            // Notification channels exist only from API 26, so older devices skip the whole block.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("com.meituan.android.mtplayer.video.MUSIC_CHANNEL_ID", "notification_channel", NotificationManager.IMPORTANCE_LOW);
                // Configure the notification channel.
                notificationChannel.setDescription("notification_channel_description");
                NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                // The channel must exist before a notification names it. Creating one with an
                // existing id again is accepted by the platform.
                notificationManager.createNotificationChannel(notificationChannel);
                NotificationCompat.Builder startForeground = new NotificationCompat.Builder(service, "com.meituan.android.mtplayer.video.MUSIC_CHANNEL_ID")
                        .setContentTitle("").setContentText("").setChannelId("com.meituan.android.mtplayer.video.MUSIC_CHANNEL_ID");
                // The platform rejects a zero id for startForeground, so -37201 is a valid id.
                service.startForeground(-37201, startForeground.build());
            }
        } catch (Throwable e) {/*ignore*/}
    }
}
