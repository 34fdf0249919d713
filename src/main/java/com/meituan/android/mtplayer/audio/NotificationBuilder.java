/*
 * Posts a media-style notification with one play or pause button, and relays taps on it to a
 * MediaSessionCompat.Callback. The taps arrive as package-scoped broadcasts to this receiver.
 * setStatus stores the status, then either starts or stops. Starting registers the receiver once
 * and reposts; stopping cancels the notification and unregisters. Each post builds through
 * getNotification, which takes title, subtitle and large icon from ensureLargeIcon, and sends
 * through notifyNotification, which creates the channel when needed. Album art loads
 * asynchronously through Picasso, and its callback reposts only while mStarted is true, read under
 * the instance lock.
 */
package com.meituan.android.mtplayer.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class NotificationBuilder extends BroadcastReceiver {

    /**
     * Broadcast actions sent by the notification's PendingIntents and matched in onReceive. Each
     * intent is limited to this app's package when built.
     */
    public final static String ACTION_PAUSE = "com.meituan.android.mtplayer.video.pause";
    public final static String ACTION_PLAY = "com.meituan.android.mtplayer.video.play";
    public final static String ACTION_STOP = "com.meituan.android.mtplayer.video.stop";
    /**
     * Channel id given to the builder and created on demand in notifyNotification on Android O and
     * later.
     */
    public final static String CHANNEL_ID = "com.meituan.android.mtplayer.video.MUSIC_CHANNEL_ID";

    /**
     * One fixed id for notify and cancel, so each post replaces the previous notification instead
     * of adding another.
     */
    private static final int NOTIFICATION_ID = 41218;
    /**
     * Shared by all three PendingIntents; they stay distinct because their Intents differ in
     * action.
     */
    private static final int REQUEST_CODE = 100;
    private PendingIntent mPauseIntent;
    private PendingIntent mPlayIntent;
    private PendingIntent mStopIntent;
    private MediaSessionCompat.Callback callback;
    private Context context;
    private NotificationManager mNotificationManager;
    private int mNotificationColor;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Large icon currently shown, either the default drawable or the last bitmap Picasso
     * delivered.
     */
    private Bitmap mLastIcon = null;
    /**
     * URL of the last requested load, compared in ensureLargeIcon so an unchanged URL is not
     * requested again.
     */
    private String mLastIconUrl = null;
    private MediaMetadataCompat mMetadata;
    /**
     * Last value passed to setStatus; addActions reads it to choose between the pause and play
     * action.
     */
    private int mStatus;
    private String title;
    private String subtitle;
    private Target albumTarget;
    /**
     * True from startNotification until stopNotification. It guards receiver registration and
     * decides whether a loaded bitmap reposts.
     */
    private boolean mStarted = false;

    /**
     * A null metadata, or one without a description, leaves title, subtitle and icon URL empty.
     */
    public NotificationBuilder(Context context, MediaMetadataCompat mMetadata) {
        Object[] objArr = {context, mMetadata};
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, robustChangeQuickRedirect, false, "113c5108f2d282817539a7b66267cd89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, robustChangeQuickRedirect, false, "113c5108f2d282817539a7b66267cd89");
            return;
        }

        // This is kept in a field because Picasso holds a Target only weakly. A loaded bitmap
        // is cached and reposts the notification while started, and a failed load leaves the
        // current icon.
        albumTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Object[] objArr = {bitmap, from};
                ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, robustChangeQuickRedirect, false, "5f3f7f4dc738ebcc4f64313788177294", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, robustChangeQuickRedirect, false, "5f3f7f4dc738ebcc4f64313788177294");
                } else {
                    // Locked on the outer instance, the monitor startNotification and
                    // stopNotification hold, so mStarted cannot flip during the check and repost.
                    synchronized (NotificationBuilder.this) {
                        mLastIcon = bitmap;
                        if (mStarted) {
                            notifyNotification(getNotification(bitmap));
                        }
                    }
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        this.context = context;
        this.mMetadata = mMetadata;
        mNotificationColor = Color.WHITE;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String pkg = context.getPackageName();
        // FLAG_CANCEL_CURRENT drops any existing matching PendingIntent and creates a new one, so
        // this builder holds fresh intents.
        mPauseIntent = PendingIntent.getBroadcast(context, REQUEST_CODE,
                new Intent(ACTION_PAUSE).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        mPlayIntent = PendingIntent.getBroadcast(context, REQUEST_CODE,
                new Intent(ACTION_PLAY).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        mStopIntent = PendingIntent.getBroadcast(context, REQUEST_CODE,
                new Intent(ACTION_STOP).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        // Only NOTIFICATION_ID is removed; other notifications of this app stay.
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Receives play and pause taps. stopNotification sets it to null, so after a stop the callback
     * must be set again for taps to reach it.
     */
    public void setCallback(MediaSessionCompat.Callback callback) {
        this.callback = callback;
    }

    /**
     * The filter is rebuilt each call, but registration on the application context happens once
     * per start thanks to mStarted. Repeated calls only repost with the current or default icon.
     */
    public synchronized void startNotification() {
        Object[] objArr = {};
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, robustChangeQuickRedirect, false, "38a08c4a504471952307eca7ab27e92e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, robustChangeQuickRedirect, false, "38a08c4a504471952307eca7ab27e92e");
            return;
        }

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ACTION_PAUSE);
        mFilter.addAction(ACTION_STOP);
        mFilter.addAction(ACTION_PLAY);
        if (!mStarted) {
            context.getApplicationContext().registerReceiver(this, mFilter);
            mStarted = true;
        }
        notifyNotification(getNotification(ensureLargeIcon()));
    }

    /**
     * The callback is cleared first so broadcasts arriving during teardown are ignored.
     * unregisterReceiver throws IllegalArgumentException when this receiver is not registered, as
     * on a second stop, and that is swallowed.
     */
    public synchronized void stopNotification() {
        Object[] objArr = {};
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, robustChangeQuickRedirect, false, "e40ce5226bfcdbfb4f7fd4af301284dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, robustChangeQuickRedirect, false, "e40ce5226bfcdbfb4f7fd4af301284dd");
            return;
        }

        callback = null;
        mStarted = false;
        try {
            mNotificationManager.cancel(NOTIFICATION_ID);
            context.getApplicationContext().unregisterReceiver(this);
        } catch (IllegalArgumentException unregistered) {
        }
    }

    /**
     * Example: setStatus(3) reposts with the pause action, setStatus(2) reposts with the play
     * action, and setStatus(-1) removes the notification.
     */
    public void setStatus(int status) {
        Object[] objArr = {new Integer(status)};
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, robustChangeQuickRedirect, false, "f5f06e888011828dc0ffe53693efaa9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, robustChangeQuickRedirect, false, "f5f06e888011828dc0ffe53693efaa9c");
            return;
        }

        // Stored before branching so that addActions, reached through startNotification, sees the
        // new value.
        mStatus = status;
        // Status 7 or -1 tears the notification down. Any other value ensures the receiver is
        // registered and reposts.
        if (status == 7 || status == -1) {
            stopNotification();
        } else {
            startNotification();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, robustChangeQuickRedirect, false, "d08513b9ef2a7a41d5007b693d2e4bbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, robustChangeQuickRedirect, false, "d08513b9ef2a7a41d5007b693d2e4bbb");
            return;
        }

        String action = intent.getAction();
        // With no callback, as after stopNotification, taps are dropped. ACTION_STOP and any other
        // action reach default and do nothing here.
        if (callback == null) {
            return;
        }
        switch (action) {
            case ACTION_PLAY:
                callback.onPlay();
                break;
            case ACTION_PAUSE:
                callback.onPause();
                break;
            default:
                break;
        }
    }

    /**
     * A null bitmap is replaced through ensureLargeIcon, which also refreshes title and subtitle
     * from metadata. A non-null bitmap, as from the Picasso callback, keeps the title and subtitle
     * from the last ensureLargeIcon call.
     */
    public Notification getNotification(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, robustChangeQuickRedirect, false, "ed9e42321c62f8eae788e12bce48327c", 4611686018427387904L)) {
            return (Notification) PatchProxy.accessDispatch(objArr, this, robustChangeQuickRedirect, false, "ed9e42321c62f8eae788e12bce48327c");
        }

        if (bitmap == null)
            bitmap = ensureLargeIcon();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // The returned index selects which action appears in the compact view; 0 is the single
        // play or pause action added.
        int compactAction = addActions(builder);
        // Both the cancel button and swiping the notification away send ACTION_STOP.
        // setOnlyAlertOnce keeps reposts for status or icon changes from alerting again.
        builder.setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                                 .setShowActionsInCompactView(compactAction)
                                 .setShowCancelButton(true)
                                 .setCancelButtonIntent(mStopIntent))
                .setDeleteIntent(mStopIntent)
                .setColor(mNotificationColor)
                .setSmallIcon(R.drawable.mtplayer_ic_notification)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setContentTitle(title)
                .setContentText(subtitle)
                .setLargeIcon(bitmap);

        return builder.build();
    }

    public void notifyNotification(Notification notification) {
        Object[] objArr = {notification};
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, robustChangeQuickRedirect, false, "73dc5c1be2d95d27f8d6f06b8ddd6c1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, robustChangeQuickRedirect, false, "73dc5c1be2d95d27f8d6f06b8ddd6c1e");
            return;
        }

        // Channels exist only from Android O. This one is created with low importance, and only
        // when getNotificationChannel finds none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(CHANNEL_ID,
                                            "notification_channel",
                                            NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("notification_channel_description");
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // Posting under the same id updates the shown notification in place.
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    @Deprecated
    public synchronized void norifyNotification(Bitmap bitmap) {
    }

    /**
     * Returns the icon to show now, not the one being loaded. Example: metadata with URL A returns
     * the default drawable and starts a load. When the load lands, onBitmapLoaded stores the
     * bitmap and reposts. The next call with A returns that bitmap without loading again.
     */
    private Bitmap ensureLargeIcon() {
        Object[] objArr = {};
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, robustChangeQuickRedirect, false, "fe8971c2abdba5ba50e03525a28ee085", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, robustChangeQuickRedirect, false, "fe8971c2abdba5ba50e03525a28ee085");
        }
        final String iconUrl;
        if (mMetadata != null && mMetadata.getDescription() != null) {
            title = (String) mMetadata.getDescription().getTitle();
            subtitle = (String) mMetadata.getDescription().getSubtitle();
            iconUrl = mMetadata.getDescription().getIconUri() == null ? "" : mMetadata.getDescription().getIconUri().toString();
        } else {
            title = "";
            subtitle = "";
            iconUrl = "";
        }

        // An empty URL resets to the default drawable even if an album image was loaded before.
        if (mLastIcon == null || TextUtils.isEmpty(iconUrl))
            mLastIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.mtplayer_ic_notification);

        // mLastIconUrl is set before the load finishes. A URL whose load fails is therefore not
        // requested again until a different URL arrives.
        if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equals(mLastIconUrl)) {
            mLastIconUrl = iconUrl;
            Picasso.with(context).load(com.meituan.android.mtplayer.audio.util.UrlUtils.formatIconUrl(iconUrl)).into(albumTarget);
        }
        return mLastIcon;
    }

    /**
     * Adds exactly one action: pause with mPauseIntent when mStatus is 3, otherwise play with
     * mPlayIntent.
     */
    private int addActions(NotificationCompat.Builder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect robustChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, robustChangeQuickRedirect, false, "8bc4a738641f479f5cb211e68ab2dd37", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, robustChangeQuickRedirect, false, "8bc4a738641f479f5cb211e68ab2dd37");
        }
        String labelPlayPause;
        int icon;
        PendingIntent intent;
        if (mStatus == 3) {
            labelPlayPause = "label_pause";
            icon = R.drawable.mtplayer_uamp_ic_pause_white_24dp;
            intent = mPauseIntent;
        } else {
            labelPlayPause = "label_play";
            icon = R.drawable.mtplayer_uamp_ic_play_arrow_white_24dp;
            intent = mPlayIntent;
        }
        NotificationCompat.Action action = new NotificationCompat.Action(icon, labelPlayPause, intent);
        builder.addAction(action);
        return 0;
    }
}
