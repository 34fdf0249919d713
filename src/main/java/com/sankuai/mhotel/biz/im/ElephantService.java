/*
 * Keeps an IM connection open for a logged-in user and turns session changes into a system
 * notification for the newest incoming message. onCreate resolves the user center and, on Android
 * O and later, creates a notification channel and moves the service to the foreground.
 * onStartCommand connects the IM client when needed and registers this service as a session
 * listener. When sessions change and the static listening flag is false, registerListener queries
 * sessions, picks the most recent one, fetches the peer's card for a display name, and posts a
 * notification by one of two paths chosen by SDK level. The static flag is shared by every caller
 * and changes only through the static start and stop methods.
 */
package com.sankuai.mhotel.biz.im;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.elephant.ImListenerHub;
import com.sankuai.mhotel.egg.service.elephant.SessionListener;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.TimeUtils;
import com.sankuai.model.CollectionUtils;
import com.sankuai.xm.im.IMCallback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.ui.ImUiManager;
import com.sankuai.xm.ui.chatbridge.MessageTextHelper;
import com.sankuai.xm.ui.entity.SessionEntity;
import com.sankuai.xm.ui.entity.VCardInfo;

import java.util.List;

public class ElephantService extends Service implements SessionListener {

    /**
     * Read by every PatchProxy guard below: when isSupport reports a redirect for a method,
     * accessDispatch runs in its place and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreate and dereferenced in onStartCommand, which relies on the Service lifecycle
     * calling onCreate first.
     */
    private UserCenter2 userCenter;

    /**
     * Static, so it is shared across instances; while it is true, onSessionsChanged does no work
     * and no notification is posted.
     */
    private static boolean listening;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "876b72ce9104b8b4dffa5bb4e6444ea5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "876b72ce9104b8b4dffa5bb4e6444ea5");
            return;
        }
        // Resolved once per service instance, before any start command can use it.
        userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        super.onCreate();
        // Notification channels and the channel-aware builder need API 26. Below that, no channel
        // is made and the service is not moved to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("com.sankuai.mhotel.elephant.notification",
                    "NOTIFICATION CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
                channel.enableVibration(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                channel.enableLights(true);
                // Foreground id 1 with an empty title and text. The channel id passed here must
                // match the channel created just above. This runs only when the manager was
                // obtained.
                startForeground(1, new Notification.Builder(this, "com.sankuai.mhotel.elephant.notification")
                        .setContentTitle("")
                        .setContentText("")
                        .build());
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, flags, startId}, this,
                changeQuickRedirect, false, "12e865a813ba3c1af5dd8173c44f5118", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, flags, startId}, this, changeQuickRedirect,
                    false, "12e865a813ba3c1af5dd8173c44f5118")).intValue();
        }
        // Connects only when a user is logged in and the client is not already connected, so
        // repeated start commands do not reconnect. The numeric user id is passed as a string.
        if (userCenter.isLoggedIn() && !ImUiManager.getInstance().isConnected()) {
            ImUiManager.getInstance().connect(String.valueOf(userCenter.getUserId()), userCenter.getToken());
        }
        // Registers under the fixed key "SeviceNotify" on every start command, so later session
        // changes reach onSessionsChanged.
        ImListenerHub.getInstance().putSessionListener("SeviceNotify", this);
        // Leaves the restart behaviour to the default returned by Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onSessionsChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "786688ed4a8dc4b12dcfa54fa4e50650", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "786688ed4a8dc4b12dcfa54fa4e50650");
            return;
        }
        // Each change while the flag is false starts a fresh asynchronous session query; while it
        // is true, changes are ignored.
        if (!listening) {
            registerListener();
        }
    }

    /**
     * A linear scan that keeps the first session with the strictly largest timestamp, so ties go
     * to the earlier element; for timestamps 5, 9, 9 it returns the second. get(0) throws on an
     * empty list, so callers must pass a non-empty list.
     */
    private SessionEntity findLatestMessage(List<SessionEntity> sessions) {
        if (PatchProxy.isSupport(new Object[]{sessions}, this, changeQuickRedirect,
                false, "280526ae48f79e527a3b2ce7edd3fd34", 4611686018427387904L)) {
            return (SessionEntity) PatchProxy.accessDispatch(new Object[]{sessions}, this, changeQuickRedirect, false,
                    "280526ae48f79e527a3b2ce7edd3fd34");
        }
        SessionEntity latestMessage = sessions.get(0);
        for (SessionEntity sessession : sessions) {
            if (sessession.timestamp > latestMessage.timestamp) {
                latestMessage = sessession;
            }
        }
        return latestMessage;
    }

    private void registerListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "d1dfd805b37bd885e0f5754e2fe70069", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "d1dfd805b37bd885e0f5754e2fe70069");
            return;
        }
        // Held in finals so the nested callbacks can still use them after this method returns.
        final NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        final Context appContext = getApplicationContext();
        ImUiManager.getInstance().querySessions(new IMCallback() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object result) {
                // Unchecked cast: the query result is taken to be a list of SessionEntity.
                handleSessions(((List<SessionEntity>) result));
            }

            public void handleSessions(List<SessionEntity> list) {
                if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect,
                        false, "f115e8e15953feb527171e71a8e94e18", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false,
                            "f115e8e15953feb527171e71a8e94e18");
                    return;
                }
                // An empty list ends here, which also keeps findLatestMessage from calling get(0)
                // on an empty list.
                if (CollectionUtils.isEmpty(list)) {
                    return;
                }
                final SessionEntity latest = findLatestMessage(list);
                // When the newest message was sent by the current IM user, no notification is
                // shown.
                if (latest.fromUid == IMClient.getInstance().getUid()) {
                    return;
                }
                // A session whose peer uid is 0 is skipped before any card lookup.
                if (latest.peerUid == 0) {
                    return;
                }
                // Fetches the peer's card asynchronously. The inner callback captures latest, so
                // it still refers to the session chosen above when the card arrives.
                ImUiManager.getInstance()
                        .fetchVCardById((short) 1018, latest.peerUid, 1, new IMCallback() {

                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(Object result) {
                                handleVCard(((VCardInfo) result));
                            }

                            public void handleVCard(VCardInfo vCardInfo) {
                                if (PatchProxy.isSupport(new Object[]{vCardInfo}, this,
                                        changeQuickRedirect, false, "8b19226ccb622201c01f84d8256619cb",
                                        4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{vCardInfo}, this, changeQuickRedirect, false,
                                            "8b19226ccb622201c01f84d8256619cb");
                                    return;
                                }
                                // Falls back to the session's sender name only when no card came
                                // back; any non-null card supplies the name.
                                String from = latest.fromName;
                                if (vCardInfo != null) {
                                    from = vCardInfo.name;
                                }
                                final String title = "新的消息";
                                // The body is "sender:message"; a sender "Guest" with message text
                                // "hi" gives "Guest:hi".
                                final String text = from + ":" + MessageTextHelper.getMessageText(latest);
                                // Used only by the pre-O branch, as the notification timestamp.
                                final long now = TimeUtils.getCurrentTime();
                                // On O and later the text also serves as the ticker, and posting
                                // goes through showNotification. Older versions build the
                                // notification inline.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    showNotification(title, text, text);
                                } else {
                                    // Explicit intent to MainActivity carrying the "im" route as
                                    // its data, wrapped with request code 0 and no flags.
                                    Intent resultIntent = new Intent(ElephantService.this, MainActivity.class);
                                    resultIntent.setData(
                                            new UriRoutes.ImhotelUriBuilder("im").toUri());
                                    PendingIntent pendingIntent = PendingIntent.getActivity(ElephantService.this, 0,
                                            resultIntent, 0);
                                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                                            appContext);
                                    notificationBuilder.setContentIntent(pendingIntent).setSmallIcon(
                                            appContext.getApplicationInfo().icon).setTicker(text)
                                            .setWhen(now).setAutoCancel(true).setContentTitle(title)
                                            .setContentText(text).setContentIntent(pendingIntent);
                                    // Sound and vibration defaults are set only on this branch;
                                    // the O path relies on the channel for them.
                                    notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                                    // Build or notify failures are printed and swallowed, so they
                                    // do not propagate out of the IM callback.
                                    try {
                                        Notification notification = notificationBuilder.build();
                                        notificationManager.notify(1, notification);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        });
            }

        });
    }

    /**
     * Builds an ACTION_VIEW intent for the "im" route and posts it under id 817 with the app icon.
     * Posting happens only on O and later, because postNotification does nothing below that.
     */
    public void showNotification(String tititle, String text, String ticker) {
        if (PatchProxy.isSupport(new Object[]{tititle, text, ticker}, this, changeQuickRedirect,
                false, "b0c42afd5c7a58f63bd075e9c8c98f19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tititle, text, ticker}, this, changeQuickRedirect, false,
                    "b0c42afd5c7a58f63bd075e9c8c98f19");
            return;
        }
        Uri.Builder uriBuilder = new UriRoutes.ImhotelUriBuilder("im").toUri()
                .buildUpon();
        Intent bkIntent = new Intent(Intent.ACTION_VIEW, uriBuilder.build());
        postNotification(getApplicationContext(), 817, getApplicationContext().getApplicationInfo().icon, tititle,
                text, ticker, bkIntent);
    }

    /**
     * Below Android O this method does nothing. On O and later it recreates the channel, wraps the
     * intent, and replaces any notification that already has the given id.
     */
    private void postNotification(Context appContext, int id, int imageRes, String title, String text, String ticker,
            Intent intent) {
        if (PatchProxy.isSupport(new Object[]{appContext, new Integer(id), new Integer(imageRes),
                        title, text, ticker, intent}, this, changeQuickRedirect, false,
                        "5f7cb2d9bf883273f6d6bb5b99f89c0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appContext, new Integer(id), new Integer(imageRes),
                    title, text, ticker, intent}, this, changeQuickRedirect, false,
                    "5f7cb2d9bf883273f6d6bb5b99f89c0e");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager = (NotificationManager) appContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("com.sankuai.mhotel.elephant.notification",
                    "NOTIFICATION CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.enableLights(true);

            PendingIntent pendingIntent = PendingIntent
                    .getActivity(appContext, (int) TimeUtils.getCurrentTime(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The channel id must equal the one created above, or the notification has no channel
            // to post to.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(appContext,
                    "com.sankuai.mhotel.elephant.notification");

            Notification notification = notificationBuilder.setSmallIcon(
                    appContext.getApplicationInfo().icon).setContentTitle(title)
                    .setContentText(text)
                    .setTicker(ticker)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();

            // Cancelling first removes the earlier notification with this id, so the new one is
            // posted fresh rather than updated in place.
            notificationManager.cancel(id);
            notificationManager.notify(id, notification);
        }
    }

    /**
     * Stops the service through the given context; a null context makes this a no-op.
     */
    public static void stopElephantService(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect,
                true, "4dcc735dc1d29d2fb8bc289ac84d3c33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
                    true, "4dcc735dc1d29d2fb8bc289ac84d3c33");
            return;
        }
        if (context != null) {
            context.stopService(new Intent(context, ElephantService.class));
        }
    }

    /**
     * Reports the shared flag that onSessionsChanged checks before querying sessions.
     */
    public static boolean isListening() {
        return listening;
    }

    /**
     * Once set, session changes no longer trigger queries or notifications until stopListening
     * runs.
     */
    public static void startListening() {
        listening = true;
    }

    /**
     * Clears the flag so the next session change queries sessions and may post a notification
     * again.
     */
    public static void stopListening() {
        listening = false;
    }
}
