/*
 * Turns pass-through push broadcasts into a system notification or, for one message type, a direct
 * screen launch with a sound. handleReceive parses the JSON message. It drops the message unless
 * every required field is present and the message targets this package, the current user when one
 * is named, and the running app version. The "at" value in the extra object then picks the branch.
 * launchPushIntent adds launch parameters to the URL and posts only if some component resolves it,
 * and postNotification picks the PendingIntent kind, vibration and sound from preferences.
 */
package com.sankuai.mhotel.egg.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.im.ElephantService;
import com.sankuai.mhotel.egg.global.AiHotelAnalyzerFactory.LaunchInterceptor;
import com.sankuai.mhotel.egg.global.DensityUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.receiver.RoboBroadcastReceiver;

import com.sankuai.mhotel.egg.service.sphelper.SpUtils;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

/**
 * Extends RoboBroadcastReceiver so the injected fields below are set before handleReceive runs.
 */
public class MHotelPushMessageReceiver extends RoboBroadcastReceiver {

    /**
     * Android vibration pattern: wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300 ms; used
     * only when the "shake" preference is on.
     */
    private static final long[] vibratePattern = new long[]{0, 100, 200, 300};

    /**
     * Its user id is compared with the message's uid to drop pushes meant for another account.
     */
    @Inject
    protected UserCenter2 userCenter;
    /**
     * Supplies the session id appended to notification URLs as msid.
     */
    @Inject
    LaunchInterceptor launchInterceptor;

    /**
     * Shared by every method here: when set and PatchProxy reports support for a method's own
     * constant, that method hands its arguments to PatchProxy and skips its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handleReceive(final Context context, Intent intent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 17483)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, intent}, this, changeQuickRedirect, false, 17483);
            return;
        }
        super.handleReceive(context, intent);
        String action = intent.getAction();
        // Only the pass-through message action is handled; any other broadcast is ignored.
        if (TextUtils.isEmpty(action) || !"com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE".equals(action)) {
            return;
        }
        String message = intent.getStringExtra("message");
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // A malformed message leaves json null, so a parse failure is dropped by the check below
        // instead of being thrown.
        JSONObject json = null;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
        }
        if (json == null) {
            return;
        }

        // A message needs a URL and at least one of title or content, or it is dropped without
        // notice.
        String url = json.optString("url", null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String title = json.optString("title", null);
        String content = json.optString("content", null);
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            return;
        }
        final String appname = json.optString("appname");
        // optString without a default gives an empty string, so a missing appname also fails here,
        // as does a message for another package.
        if (TextUtils.isEmpty(appname) || !TextUtils.equals(appname, context.getPackageName())) {
            return;
        }
        JSONObject extra = json.optJSONObject("extra");
        if (extra == null) {
            return;
        }
        // pushmsgid falls back to an empty string, so pushid is still appended to the URL; sound
        // may stay null.
        String pushMsgId = json.optString("pushmsgid");
        String sound = json.optString("sound", null);

        // A missing "at" gives -1, which matches no case in the switch, so such a message is
        // dropped.
        final int type = extra.optInt("at", -1);
        // uid大于0时只处理发给当前用户的消息
        int uid = extra.optInt("uid", -1);
        // A uid of 0, a negative uid or a missing uid (-1) lets the message through for any user.
        if (uid > 0 && uid != userCenter.getUserId()) {
            return;
        }
        String ver = extra.optString("ver", null);

        // The launch channel defaults to "push" and ends up on the URL as lch.
        String lch = extra.optString("lch", "push");

        // ver is a comma-separated list matched exactly against the running version name:
        // "2.1.0,2.2.0" admits 2.2.0 but drops 2.2.1. An absent or empty ver admits every version.
        if (!TextUtils.isEmpty(ver)) {
            String[] vers = TextUtils.split(ver, ",");
            if (vers.length > 0) {
                if (!Arrays.asList(vers).contains(DensityUtils.versionName)) {
                    return;
                }
            }
        }

        switch (type) {
            case 10:
                // Type 10 honours the notify preference, which defaults to on.
                if (!SpUtils.getBoolean("notify", true)) {
                    return;
                }
                launchPushIntent(context, type, title, content, sound, url, pushMsgId, lch);
                break;
            case 11:
                // For type 11, when ElephantService reports it is listening, the URL is opened
                // directly and the bill sound plays with no notification. Otherwise it falls back
                // to a notification without checking the notify preference.
                if (ElephantService.isListening()) {
                    // If nothing can open the URL, the exception is swallowed and neither the
                    // sound nor a notification follows.
                    try {
                        Intent viewIntent = new Intent();
                        viewIntent.setData(Uri.parse(url));
                        // Needed because the activity is started from a receiver context, not from
                        // an Activity.
                        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(viewIntent);

                        // A second patch point covering only the sound, reached after the screen
                        // has already been started.
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 17484)) {
                            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 17484);
                            return;
                        }
                        MediaPlayer mp;
                        mp = MediaPlayer.create(context, R.raw.bill);
                        mp.setLooping(false);
                        // Each player releases itself once playback ends.
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                player.release();
                            }
                        });
                        mp.start();
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    launchPushIntent(context, type, title, content, sound, url, pushMsgId, lch);
                }
                break;
        }
    }

    /**
     * Posts a notification only when an activity, receiver or service can handle the tagged URL;
     * otherwise the message is dropped.
     */
    private void launchPushIntent(Context context, final int type, String title, String content, String sound, String url, String pushMsgId, String lch) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, type, title, content, sound, url, pushMsgId, lch}, this, changeQuickRedirect, false, 17485)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, type, title, content, sound, url, pushMsgId, lch}, this, changeQuickRedirect, false, 17485);
            return;
        }
        // Elapsed time cut to int becomes the notification id, so pushes arriving at different
        // milliseconds get separate notifications. For example, 3,000,000,000 ms wraps to
        // -1,294,967,296, which is still a valid id.
        int intervalMs = Long.valueOf(SystemClock.elapsedRealtime()).intValue();
        // Parameters are appended even if already present, so a URL ending in ?id=5 becomes
        // ?id=5&lch=push&pushid=...&msid=....
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("lch", lch);
        builder.appendQueryParameter("pushid", pushMsgId);
        builder.appendQueryParameter("msid", launchInterceptor.getSessionId());
        final Intent viewIntent = new Intent(Intent.ACTION_VIEW, builder.build());
        // The check uses the URL before the parameters were added. setFlags replaces any existing
        // flags, leaving CLEAR_TOP as the only one.
        if (UrlChecker.shouldClearTop(url)) {
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        viewIntent.putExtra("from_push", true);
        // The lookup order of activity, then receiver, then service must match postNotification,
        // which repeats it to choose the PendingIntent kind.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(viewIntent, 0);
        if (list != null && !list.isEmpty()) {
            postNotification(context, type, intervalMs, R.drawable.ic_home_logo, title, title, content, sound, viewIntent);
        } else {
            list = context.getPackageManager().queryBroadcastReceivers(viewIntent, 0);
            if (list != null && !list.isEmpty()) {
                postNotification(context, type, intervalMs, R.drawable.ic_home_logo, title, title, content, sound, viewIntent);
            } else {
                list = context.getPackageManager().queryIntentServices(viewIntent, 0);
                if (list != null && !list.isEmpty()) {
                    postNotification(context, type, intervalMs, R.drawable.ic_home_logo, title, title, content, sound, viewIntent);
                }
            }
        }
    }

    private void postNotification(Context context, final int type, int notificationId, int iconSmallId, String text, String title, String content, String sound,
                                  Intent intent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, type, notificationId, iconSmallId, text, title, content, sound, intent}, this, changeQuickRedirect, false, 17486)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, type, notificationId, iconSmallId, text, title, content, sound, intent}, this, changeQuickRedirect, false, 17486);
            return;
        }
        // A fresh request code on each call keeps PendingIntents distinct, so FLAG_UPDATE_CURRENT
        // does not overwrite the extras of an earlier notification still on screen.
        int requestCode = (int) System.currentTimeMillis();
        PendingIntent pendingIntent;
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        if (activities != null && !activities.isEmpty()) {
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            if (receivers != null && !receivers.isEmpty()) {
                pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }

        Notification n = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_home_logo)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // Vibration follows the shake preference, which defaults to on.
        if (SpUtils.getBoolean("shake", true)) {
            n.vibrate = vibratePattern;
        }
        // Type 11 always plays the bill sound regardless of the sound preference; other types make
        // a sound only when that preference is on.
        if (type == 11) {
            n.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.bill);
        } else {
            if (SpUtils.getBoolean("sound", true)) {
                // A path ending in /order/detail gets the mall_order sound; any other path uses
                // the system default sound.
                if (intent != null && intent.getData() != null && intent.getData().getPath().endsWith("/order/detail")) {
                    n.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mall_order);
                } else {
                    n.defaults = Notification.DEFAULT_SOUND;
                }
            }
        }
        if (context != null && Build.VERSION.SDK_INT >= 11) {
            n.largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_home_logo);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Reusing an id would replace the earlier notification instead of adding a new one.
        manager.notify(notificationId, n);
    }

}
