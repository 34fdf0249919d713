/*
 * Receives pass-through push broadcasts, checks the JSON payload, and turns each accepted message
 * into a view intent shown either inside the running app or as a system notification. onReceive
 * parses and filters the message, dispatchPushIntent builds and resolves the jump intent, and
 * showNotification picks the display path; on Android O and above, showOreoNotification posts
 * through a per-type channel. A push type string, derived by getPushType from the "at" value and
 * the sound name inside "params", selects the channel ID, the channel name and the ringtone.
 * pushThirdType and pushCategory are static and are written by onReceive only when a message
 * carries channelInfo, so the notification code may read values left by an earlier message. On O
 * and above, resetChannels rebuilds all channels once, and a stored preference flag keeps it from
 * running again.
 */
package com.sankuai.mhotel.egg.service.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.im.ElephantService;
import com.sankuai.mhotel.biz.push.PushHandler;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamBuilder;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamFactory;
import com.sankuai.mhotel.egg.service.betatest.HomePageBlackListStore;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MHotelPushMessageReceiver extends BroadcastReceiver {

    /**
     * Written only when the payload has a channelInfo object and never cleared, so a message
     * without channelInfo reuses the previous message's category; null until the first such
     * message.
     */
    public static String pushCategory = null;//消息类别，对应passThrough的category
    /**
     * Starts at 0, becomes -1 when channelInfo lacks "thirdType"; the notification code branches
     * only on the value 4.
     */
    public static int pushThirdType;
    /**
     * Target that PatchProxy inspects in the guard opening each method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Alternating off/on durations in milliseconds: start at once, vibrate 100, pause 200, vibrate
     * 300. Shared by pre-O notifications and the foreground in-app display.
     */
    private static final long[] vibratePattern = new long[]{0, 100, 200, 300};

    /**
     * Re-fetched from DataModuleManager on every onReceive before the uid check reads it.
     */
    protected UserCenter2 userInfo;

    /**
     * Runs the checks in order (action, message, JSON, url, title or content, package name, extra,
     * uid, version), and any failure logs a reason and drops the message. Only a message that
     * passes every check is dispatched and then recorded for analytics.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // When PatchProxy reports a registered redirect for this method, accessDispatch runs it
        // instead and the body is skipped (value-returning methods return its result). Every
        // method in this class except showDebugNotification opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "43c3dba417cadf2d0a3565b115a3851a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "43c3dba417cadf2d0a3565b115a3851a");
            return;
        }
        logInfo("Receive intent: " + intent.toString());

        String action = intent.getAction();
        // Only this pass-through action is handled; other broadcasts reaching this receiver are
        // ignored.
        if (TextUtils.isEmpty(action) || !"com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE".equals(action)) {
            logInfo("Error: invalid action");
            return;
        }

        String msg = intent.getStringExtra("message");
        Log.d("PushMsgReceiver--->", msg);
        logInfo("message info: " + msg);

        if (TextUtils.isEmpty(msg)) {
            logInfo("Error: invalid info");
            return;
        }

        // 获取push内容
        JSONObject jsonMsg = null;
        try {
            // Malformed JSON is swallowed here and leaves jsonMsg null, which the next check turns
            // into a logged drop.
            jsonMsg = new JSONObject(msg);
        } catch (JSONException ignore) {
        }

        if (jsonMsg == null) {
            logInfo("Error: invalid json");
            return;
        }

        String url = jsonMsg.optString("url", null);
        if (TextUtils.isEmpty(url)) {
            logInfo("Error: invalid url");
            return;
        }

        String title = jsonMsg.optString("title", null);
        String content = jsonMsg.optString("content", null);
        // Either field alone is enough; the message is dropped only when both title and content
        // are missing or empty.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            logInfo("Error: invalid title/message");
            return;
        }

        String appname = jsonMsg.optString("appname");
        // The payload must name this app's own package exactly, so a message addressed to another
        // app is dropped.
        if (TextUtils.isEmpty(appname) || !TextUtils.equals(appname, context.getPackageName())) {
            logInfo("Error: invalid appname");
            return;
        }

        JSONObject channelInfo = jsonMsg.optJSONObject("channelInfo");
        if (channelInfo != null) {
            // Missing "thirdType" yields -1, which matches none of the category branches that
            // require 4.
            pushThirdType = channelInfo.optInt("thirdType", -1);
            pushCategory = channelInfo.optString("category", null);
        }

        JSONObject extra = jsonMsg.optJSONObject("extra");
        if (extra == null) {
            logInfo("Error: invalid extra");
            return;
        }

        String innerName = extra.optString("inner_name", null);
        // Read from the top level rather than from extra; absent gives "", which is still appended
        // as the pushid query parameter.
        String pushMsgId = jsonMsg.optString("pushmsgid");
        String sound = extra.optString("sound", null);
        // Missing "at" gives -1, which falls to the default case of the switch below.
        int pushType = extra.optInt("at", -1);
        int uid = extra.optInt("uid", -1);
        // "params" is itself a JSON string; only its "sound" value is kept as playSound, and it
        // later picks the push type and ringtone. An empty, blank or unparsable string leaves
        // playSound as "".
        String params = extra.optString("params");
        String playSound = "";
        if (!TextUtils.isEmpty(params) && !TextUtils.isEmpty(params.trim())) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                playSound = jsonObject.optString("sound", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Comma-separated whitelist of app versions. For example "5.1.0,5.2.0" accepts versionName
        // "5.2.0", while "5.1.0" alone rejects it; an absent value skips the check.
        String paramValidVer = extra.optString("ver", null);
        // Launch-source tag appended as the lch query parameter, defaulting to "push".
        String lch = extra.optString("lch", "push");

        userInfo = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        // A uid of 0 or below (including the -1 default) is treated as addressed to anyone; a
        // positive uid must equal the logged-in user's id.
        if (uid > 0 && uid != userInfo.getUserId()) {
            logInfo("Error: invalid uid");
            return;
        }

        // version check
        if (!TextUtils.isEmpty(paramValidVer)) {
            String[] versions = TextUtils.split(paramValidVer, ",");
            if (versions.length > 0 && !Arrays.asList(versions).contains(AppInfo2.versionName)) /*版本有效性验证*/ {
                logInfo("Error: invalid version");
                return;
            }
        }

        // Types 10 and 12 take the same route as the default case. 12 later maps to the IM message
        // channel and 11 to the bill channel in getPushType. Only 11 has the listening shortcut.
        switch (pushType) {
            case 10:
            case 12:
                dispatchPushIntent(context, pushType, title, innerName, content, sound, playSound, url, pushMsgId, lch);
                break;
            case 11:
                // 已在监听时直接打开页面并播放提示音
                if (ElephantService.isListening()) {
                    try {
                        Intent i = new Intent();
                        i.setData(Uri.parse(url));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                        playSound(context);
                        break;
                    } catch (ActivityNotFoundException ex) {
                        break;
                    }
                }
                dispatchPushIntent(context, pushType, title, innerName, content, sound, playSound, url, pushMsgId, lch);
                break;
            default:
                dispatchPushIntent(context, pushType, title, innerName, content, sound, playSound, url, pushMsgId, lch);
                break;
        }


        // Reached after every dispatch route, including the listening shortcut and cases where no
        // component resolved the intent.
        recordPushAnalytics(title, innerName);
    }

    /**
     * Reports a model-view statistics event tagged with the selected POI, the push title and
     * inner_name, so each accepted push is counted once.
     */
    private void recordPushAnalytics(String title, String innerName) {
        if (PatchProxy.isSupport(new Object[]{title, innerName}, this, changeQuickRedirect, false, "590d4cd64af512505f01445f3602a7f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title, innerName}, this, changeQuickRedirect, false, "590d4cd64af512505f01445f3602a7f2");
            return;
        }
        logInfo("Record title: " + title);

        AnalyseParamBuilder builder = AnalyseParamFactory.withBannerName(HomePrefs.getSelectedPoi(), title);
        builder.putJsonField("inner_name", innerName);
        StatisticsReporter.reportModelView("b_hotel_pms_r68hb9ws_mv", builder.build(), "c_piu5hxas");
    }

    /**
     * Plays the bill ringtone once, without looping; used only by the listening shortcut for type
     * 11.
     */
    private void playSound(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b733efd5d16f79a80a4cb75ad6f93a1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b733efd5d16f79a80a4cb75ad6f93a1e");
            return;
        }
        MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.mh_raw_bill);
        mediaPlayer.setLooping(false);
        mediaPlayer.start();
    }

    /**
     * Normalises the url into an in-app URI, adds tracking parameters, builds the ACTION_VIEW
     * intent and shows a notification only if some activity, receiver or service resolves it.
     */
    private void dispatchPushIntent(Context context, int pushType, String title, String innerName, String content, String sound, String playSound, String url, String pushid, String lch) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(pushType), title, innerName, content, sound, playSound, url, pushid, lch}, this, changeQuickRedirect, false, "129667b4ca05e0966d7c3d73908783b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(pushType), title, innerName, content, sound, playSound, url, pushid, lch}, this, changeQuickRedirect, false, "129667b4ca05e0966d7c3d73908783b6");
            return;
        }
        // Milliseconds since boot, cut to int, become the notification ID, so messages arriving in
        // different milliseconds do not replace each other. After about 24.8 days of uptime (2^31
        // ms) the value wraps to negative.
        int count = Long.valueOf(SystemClock.elapsedRealtime()).intValue();
        String uri = url.trim();
        if (uri.contains("http") && !uri.contains("imhotel")) {
            try {
                uri = "imhotel://mhotel.example/manager/web?url=" + URLEncoder.encode(uri, "UTF-8");
            } catch (UnsupportedEncodingException ignore) {
                uri = "imhotel://mhotel.example/manager/web?url=" + uri;
            }
        }

        Uri.Builder builder = Uri.parse(uri).buildUpon();
        // For a wrapped link these parameters go on the outer imhotel URI, not inside the encoded
        // web URL. An empty msid is still appended as "msid=".
        builder.appendQueryParameter("lch", lch).appendQueryParameter("pushid", pushid).appendQueryParameter("msid", getMsid());

        Intent i = new Intent(Intent.ACTION_VIEW, builder.build());
        // The filter sees the URI before the tracking parameters were added; CLEAR_TOP is set only
        // when it approves.
        if (UrlFilter.isAllowedUrl(uri)) {
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // A goHome=1 link replaces the whole intent with the home route while the home page is
        // shown, dropping the original URI and its tracking parameters. The isGoHome extra later
        // makes getPushType treat it as an order push.
        if (HomePageBlackListStore.isHomePageShown() && uri.contains("goHome=1")) {
            i = new UriRoutes.ImhotelUriBuilder("home").toIntent();
            i.putExtra("isGoHome", true);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // These extras are added after the possible replacement, so both the normal and the home
        // intent carry them.
        i.putExtra("from_push", true);
        i.putExtra("PUSH_TITLE", title);
        i.putExtra("PUSH_INNER_NAME", innerName);

        // Resolution is tried in order (activity, receiver, service), and the first match shows
        // the notification once. If nothing resolves, no notification is shown. The title serves
        // as both ticker and title.
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(i, 0);
        if (infos != null && !infos.isEmpty()) {
            logInfo("resolve: page");
            showNotification(context, pushType, count, R.drawable.mh_ic_home_logo, title, title, content, sound, playSound, i);
            return;
        }

        infos = context.getPackageManager().queryBroadcastReceivers(i, 0);
        if (infos != null && !infos.isEmpty()) {
            logInfo("resolve: receiver");
            showNotification(context, pushType, count, R.drawable.mh_ic_home_logo, title, title, content, sound, playSound, i);
            return;
        }

        infos = context.getPackageManager().queryIntentServices(i, 0);
        if (infos != null && !infos.isEmpty()) {
            logInfo("resolve: service");
            showNotification(context, pushType, count, R.drawable.mh_ic_home_logo, title, title, content, sound, playSound, i);
        }
    }

    /**
     * 开发者页面的测试通知：与推送走同一条展示路径，点开进入首页
     */
    public static void showDebugNotification(Context context) {
        // The home route with NEW_TASK, shown through the same showNotification path as real
        // pushes.
        Intent intent = new UriRoutes.ImhotelUriBuilder("home").toIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Type 0 and null sounds send getPushType to its fallback branch. The ID is the current
        // epoch second cut to int.
        showNotification(context, 0, (int) (System.currentTimeMillis() / 1000), R.drawable.mh_ic_home_logo, "测试通知", "测试通知", "这是一条测试通知", null, null, intent);
    }

    /**
     * Chooses the display path. The in-app view wins while the app is in the foreground; otherwise
     * O and above use a channel, and older versions build a notification with its sound and
     * vibration set directly.
     */
    public static void showNotification(Context context, int notificationType, int id, int iconId, String ticker, String title, String content, String sound, String playSound, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(notificationType), new Integer(id), new Integer(iconId), ticker, title, content, sound, playSound, intent}, null, changeQuickRedirect, true, "bedced8dde0174342221b02c814535b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(notificationType), new Integer(id), new Integer(iconId), ticker, title, content, sound, playSound, intent}, null, changeQuickRedirect, true, "bedced8dde0174342221b02c814535b5");
            return;
        }
        // This sound is used by the foreground view and by the pre-O notification. The O path
        // ignores it and takes its sound from the channel.
        Uri soundUri = getSoundUri(context, getPushType(notificationType, playSound, intent));
        // When the foreground handler takes the message, no system notification is posted at all.
        if (tryDeliverToPushHandler(context, intent, soundUri, title, content)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android O
            logInfo("notify up oreo");
            // The ticker and soundUri are not passed on; on O the channel created for the push
            // type decides sound, vibration and importance.
            showOreoNotification(context.getApplicationContext(), notificationType, id, iconId, title, content, playSound, intent);
        } else {
            logInfo("notify below oreo");
            // With FLAG_UPDATE_CURRENT, a PendingIntent matching an existing one by request code
            // and intent would have its extras replaced; the request code from
            // TimeUtils.nextRequestCode is what tells them apart.
            PendingIntent contentIntent = PendingIntent.getActivity(context, (int) TimeUtils.nextRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(context.getApplicationInfo().icon);
            // 按消息类别设置通知分类和优先级
            if (pushCategory != null && pushThirdType == 4) {
                if (TextUtils.equals(pushCategory, "recommendation")) {
                    builder.setCategory("recommendation");
                    builder.setPriority(NotificationCompat.PRIORITY_LOW);
                } else if (TextUtils.equals(pushCategory, "service")) {
                    builder.setCategory("service");
                    builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                } else if (TextUtils.equals(pushCategory, "msg")) {
                    builder.setCategory("msg");
                    builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                } else if (TextUtils.equals(pushCategory, "navigation")) {
                    builder.setCategory("navigation");
                    builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                } else {
                    // 其他类别都按提醒处理
                    builder.setCategory("reminder");
                    builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                }
            }

            builder.setContentTitle(title).setContentText(content).setContentIntent(contentIntent).setAutoCancel(true);
            Notification notification = builder.build();
            // Set on the built Notification's fields, which pre-O versions read directly.
            notification.vibrate = vibratePattern;
            // When getSoundUri has no ringtone for the type (such as the pre-O fallback type), the
            // system default sound is used instead. This assignment overwrites any defaults the
            // builder set.
            if (soundUri != null) {
                notification.sound = soundUri;
            } else {
                notification.defaults = Notification.DEFAULT_SOUND;
            }
            if (context != null) {
                notification.largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.mh_ic_home_logo);
                try {
                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
                } catch (Exception e) {
                    // A failed notify is logged and swallowed, so onReceive still goes on to
                    // record analytics.
                    logInfo("Failed to notify: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Maps a push type to the channel name shown in system settings. Both default types share one
     * name, and any unlisted type keeps the generic "NOTIFICATION CHANNEL".
     */
    private static String getChannelName(String pushType) {
        if (PatchProxy.isSupport(new Object[]{pushType}, null, changeQuickRedirect, true, "83ab0dbab938eba176d00ea9ddf070dc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{pushType}, null, changeQuickRedirect, true, "83ab0dbab938eba176d00ea9ddf070dc");
        }
        String channelName = "NOTIFICATION CHANNEL";
        switch (pushType) {
            case "com.sankuai.mhotel.push.hotel.poll.new":
                channelName = "新来订单通知";
                break;
            case "com.sankuai.mhotel.push.poll.cancel":
                channelName = "订单取消通知";
                break;
            case "com.sankuai.mhotel.push.zl.cancel":
                channelName = "直连订单取消通知";
                break;
            case "com.sankuai.mhotel.push.zl.new":
                channelName = "直连新订单通知";
                break;
            case "com.sankuai.mhotel.push.bill":
                channelName = "房惠到账通知";
                break;
            case "com.sankuai.mhotel.push.hotel.poll.new.jyb":
                channelName = "好床房新订单通知";
                break;
            case "com.sankuai.mhotel.push.poll.autoAccept":
                channelName = "自动接单通知";
                break;
            case "com.sankuai.mhotel.push.poll.autoAccept.jyb":
                channelName = "好床房自动接单通知";
                break;
            case "com.sankuai.mhotel.push.attendance":
                channelName = "打卡签到通知";
                break;
            case "com.sankuai.mhotel.push.im.message":
                channelName = "新消息通知";
                break;
            case "com.sankuai.mhotel.push.notification.haepNoUpload":
                channelName = "清洁照片未上传通知";
                break;
            case "com.sankuai.mhotel.push.notification.haepRejection":
                channelName = "清洁照片被拒绝通知";
                break;
            case "com.sankuai.mhotel.push.mcoin.firstorder":
                channelName = "订单确认通知";
                break;
            case "com.sankuai.mhotel.push.mcoin.order":
                channelName = "首单确认通知";
                break;
            case "com.sankuai.mhotel.push.promotion.confirm.order":
                channelName = "推广通订单确认通知";
                break;
            case "com.sankuai.mhotel.push.promotion.new.order":
                channelName = "推广通新订单通知";
                break;
            case "com.sankuai.mhotel.push.poll.default":
            case "com.sankuai.mhotel.push.notification.default":
                channelName = "默认通知";
                break;
            case "com.sankuai.mhotel.push.notification.promotion":
                channelName = "营销类通知";
                break;
            case "com.sankuai.mhotel.push.notification.target.price.adjust":
                channelName = "目标价调价语音";
                break;
            case "com.sankuai.mhotel.push.notification.order.change":
                channelName = "订单变更通知";
                break;
            case "com.sankuai.mhotel.push.notification.enquiry.order":
                channelName = "询价订单通知";
                break;

        }
        return channelName;

    }

    /**
     * Returns true while the app is in the foreground, after handing title, content, jump URI and
     * intent flags to PushHandler for an in-app display. Only the intent's data and flags reach
     * the JSON, not its extras.
     */
    private static boolean tryDeliverToPushHandler(Context context, Intent intent, Uri soundUri, String title, String content) {
        if (PatchProxy.isSupport(new Object[]{context, intent, soundUri, title, content}, null, changeQuickRedirect, true, "aa9757ad8597854acbf4ac70d54835ca", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, intent, soundUri, title, content}, null, changeQuickRedirect, true, "aa9757ad8597854acbf4ac70d54835ca");
        }
        if (PushHandler.isAppInForeground(context)) {
            try {
                Uri jumpUri = intent.getData();
                JSONObject pushJson = new JSONObject();
                pushJson.put("title", title);
                pushJson.put("content", content);
                // Android's JSONObject.put with a null value removes the key, so an intent without
                // data sends no jumpUrl.
                pushJson.put("jumpUrl", jumpUri != null ? jumpUri.toString() : null);
                pushJson.put("pushType", 0);
                pushJson.put("fromPage", 0);
                int flags = intent.getFlags();
                pushJson.put("android_intent_flags", flags);
                PushHandler.showMRNViewPush(context, vibratePattern, soundUri, pushJson);
            } catch (JSONException e) {
                // A JSON failure is only logged; the method still returns true, so the message is
                // neither shown in-app nor posted as a notification.
                logInfo("Record frontGroundOperate error: " + e.getLocalizedMessage());
            }

            logInfo("Record title: " + title);
            return true;
        }
        return false;
    }

    /**
     * Posts through a channel whose ID is the push type plus the "_42000_fix_sound" suffix. The
     * channel is created on every call so that it exists before notify.
     */
    private static void showOreoNotification(Context context, int notificationType, int id, int iconId, String title, String content, String playSound, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(notificationType), new Integer(id), new Integer(iconId), title, content, playSound, intent}, null, changeQuickRedirect, true, "2a21e1622e025dfe85220eacc9cdb993", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(notificationType), new Integer(id), new Integer(iconId), title, content, playSound, intent}, null, changeQuickRedirect, true, "2a21e1622e025dfe85220eacc9cdb993");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Recomputed here from the same inputs that showNotification used, so channel and
            // sound follow the same type.
            String pushType = getPushType(notificationType, playSound, intent);
            String CHANNEL_ID = pushType + "_42000_fix_sound";
            // Runs before createChannel, so on the first notification the old channels are rebuilt
            // before this one is used.
            resetChannelsIfNeeded(context);

            // For thirdType 4, the promo, recommendation and social categories all post on the
            // shared promotion channel at minimum importance; other categories use their own
            // type's channel at default importance.
            if (pushThirdType == 4) {
                if (TextUtils.equals(pushCategory, "promo") || TextUtils.equals(pushCategory, "recommendation") || TextUtils.equals(pushCategory, "social")) {
                    String replacePushType = "com.sankuai.mhotel.push.notification.promotion";
                    CHANNEL_ID = replacePushType + "_42000_fix_sound";
                    // The promotion type has no ringtone in getSoundUri, so this channel is
                    // created silent.
                    createChannel(notificationManager, context, replacePushType, CHANNEL_ID, NotificationManager.IMPORTANCE_MIN);
                } else {
                    createChannel(notificationManager, context, pushType, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
                }
            } else {
                createChannel(notificationManager, context, pushType, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
            }
            logInfo("notify channel: " + CHANNEL_ID);
            PendingIntent contentIntent = PendingIntent.getActivity(context, (int) TimeUtils.nextRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true);

            // Only the category is set here, because on O importance comes from the channel, not
            // from builder priority. Promo and social are filed as "recommendation".
            if (pushCategory != null && pushThirdType == 4) {
                if (TextUtils.equals(pushCategory, "recommendation") || TextUtils.equals(pushCategory, "promo") || TextUtils.equals(pushCategory, "social")) {
                    builder.setCategory("recommendation");
                } else if (TextUtils.equals(pushCategory, "service")) {
                    builder.setCategory("service");
                } else if (TextUtils.equals(pushCategory, "msg")) {
                    builder.setCategory("msg");
                } else if (TextUtils.equals(pushCategory, "navigation")) {
                    builder.setCategory("navigation");
                } else {
                    builder.setCategory("reminder");
                }
            }

            Notification notification = builder.build();
            notificationManager.notify(id, notification);
        }
    }

    /**
     * Type 11 or 12 decides first, then the playSound file name (the attendance name matches
     * case-insensitively, the others exactly), then the jump target. For example type 10 with
     * "OrderPush.caf" gives the new-order type, and type 11 gives the bill type whatever the
     * sound.
     */
    private static String getPushType(int notificationType, String playSound, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(notificationType), playSound, intent}, null, changeQuickRedirect, true, "16deeb81ee0cd07cfcd38272758e4bf3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(notificationType), playSound, intent}, null, changeQuickRedirect, true, "16deeb81ee0cd07cfcd38272758e4bf3");
        }
        String pushType;
        if (notificationType == 11) {
            pushType = "com.sankuai.mhotel.push.bill";

        } else if (notificationType == 12) {
            pushType = "com.sankuai.mhotel.push.im.message";

        } else if ("AttendanceAppPush.caf".equalsIgnoreCase(playSound)) {
            pushType = "com.sankuai.mhotel.push.attendance";

        } else if (TextUtils.equals(playSound, "OrderPush.caf")) {
            pushType = "com.sankuai.mhotel.push.hotel.poll.new";

        } else if (TextUtils.equals(playSound, "CancleOrderPush.caf")) {
            pushType = "com.sankuai.mhotel.push.poll.cancel";

        } else if (TextUtils.equals(playSound, "CancelEBDirectOrderPush.caf")) {
            pushType = "com.sankuai.mhotel.push.zl.cancel";

        } else if (TextUtils.equals(playSound, "EBDirectOrderPush.caf")) {
            pushType = "com.sankuai.mhotel.push.zl.new";

        } else if (TextUtils.equals(playSound, "AutoAcceptOrder.caf")) {
            pushType = "com.sankuai.mhotel.push.poll.autoAccept";

        } else if (TextUtils.equals(playSound, "JybOrderPush.caf")) {
            pushType = "com.sankuai.mhotel.push.hotel.poll.new.jyb";

        } else if (TextUtils.equals(playSound, "AutoAcceptJybOrder.caf")) {
            pushType = "com.sankuai.mhotel.push.poll.autoAccept.jyb";
        } else if (TextUtils.equals(playSound, "OrderChangePush.caf")) {
            pushType = "com.sankuai.mhotel.push.notification.order.change";

        } else if (TextUtils.equals(playSound, "HaepNoUpload.caf")) {
            pushType = "com.sankuai.mhotel.push.notification.haepNoUpload";
        } else if (TextUtils.equals(playSound, "HaepRejection.caf")) {
            pushType = "com.sankuai.mhotel.push.notification.haepRejection";
        } else if (TextUtils.equals(playSound, "McoinOrderPush.caf")) {
            pushType = "com.sankuai.mhotel.push.mcoin.order";
        } else if (TextUtils.equals(playSound, "McoinOrderFirst.caf")) {
            pushType = "com.sankuai.mhotel.push.mcoin.firstorder";
        } else if (TextUtils.equals(playSound, "PromotionConfirmOrderPush.caf")) {
            pushType = "com.sankuai.mhotel.push.promotion.confirm.order";
        } else if (TextUtils.equals(playSound, "PromotionNewOrderPush.caf")) {
            pushType = "com.sankuai.mhotel.push.promotion.new.order";
            //目标价调价语音通知
        } else if (TextUtils.equals(playSound, "TargetPriceAdjust.caf")) {
            pushType = "com.sankuai.mhotel.push.notification.target.price.adjust";
        } else if (TextUtils.equals(playSound, "InquiryPrice.caf")) {
            pushType = "com.sankuai.mhotel.push.notification.enquiry.order";
        } else {
            // 跳转订单详情页或回首页的推送按订单默认通知处理
            boolean isOrderDetail = false;
            if (intent != null) {
                Uri jumpUri = intent.getData();
                if (jumpUri != null) {
                    String path = jumpUri.getPath();
                    // 可能为空
                    if (!TextUtils.isEmpty(path)) {
                        isOrderDetail = path.endsWith("/order/detail");
                    }
                }
                boolean goHome = intent.getBooleanExtra("isGoHome", false);
                if (goHome) {
                    isOrderDetail = true;
                }
            }
            Log.d("Order Push--->", Boolean.toString(isOrderDetail));
            // Non-order pushes get the default channel type on O and above. Below O they get a
            // type that getSoundUri has no ringtone for, so showNotification falls back to the
            // system default sound.
            pushType = isOrderDetail ? "com.sankuai.mhotel.push.poll.default" : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "com.sankuai.mhotel.push.notification.default" : "com.sankuai.mhotel.push.notification.null");
        }
        return pushType;
    }

    /**
     * Returns an android.resource URI for the type's bundled ringtone, the system default
     * notification sound for the default type, or null for any other type (for example promotion
     * or the pre-O fallback). A null sound makes an O channel silent.
     */
    private static Uri getSoundUri(Context context, String pushType) {
        if (PatchProxy.isSupport(new Object[]{context, pushType}, null, changeQuickRedirect, true, "570f068c1ff2f1f0efae8b1038cff24d", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{context, pushType}, null, changeQuickRedirect, true, "570f068c1ff2f1f0efae8b1038cff24d");
        }
        Uri uri = null;
        if ("com.sankuai.mhotel.push.bill".equals(pushType)) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_raw_bill);

        } else if ("com.sankuai.mhotel.push.hotel.poll.new".equals(pushType)) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_raw_order_push);

        } else if ("com.sankuai.mhotel.push.poll.cancel".equals(pushType)) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_raw_cancle_order_push);

        } else if ("com.sankuai.mhotel.push.zl.cancel".equals(pushType)) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_raw_ebdirect_order_cancel_push);

        } else if ("com.sankuai.mhotel.push.zl.new".equals(pushType)) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_raw_ebdirect_order_push);

        } else if ("com.sankuai.mhotel.push.poll.default".equals(pushType)) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_raw_order_push_default);

        } else if ("com.sankuai.mhotel.push.poll.autoAccept".equals(pushType)) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_raw_auto_accept_order);

        } else if ("com.sankuai.mhotel.push.im.message".equals(pushType)) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_raw_im_message);

        } else if ("com.sankuai.mhotel.push.attendance".equals(pushType)) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_raw_attendance);

        } else if ("com.sankuai.mhotel.push.notification.haepNoUpload".equals(pushType)) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_raw_haep_no_upload_image);

        } else if ("com.sankuai.mhotel.push.notification.haepRejection".equals(pushType)) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_raw_haep_image_rejection);

        } else if ("com.sankuai.mhotel.push.mcoin.order".equals(pushType)) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_raw_mcoin_confirm_order);

        } else if ("com.sankuai.mhotel.push.mcoin.firstorder".equals(pushType)) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_raw_mcoin_order_first);

        } else if ("com.sankuai.mhotel.push.promotion.confirm.order".equals(pushType)) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_raw_promotion_order_confirm);

        } else if ("com.sankuai.mhotel.push.promotion.new.order".equals(pushType)) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_raw_promotion_order_new);

        } else if ("com.sankuai.mhotel.push.notification.default".equals(pushType)) {
            Uri defaultSoundUrl = Settings.System.DEFAULT_NOTIFICATION_URI;
            uri = defaultSoundUrl;

        } else if ("com.sankuai.mhotel.push.poll.autoAccept.jyb".equals(pushType)) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_raw_jyb_auto_accept_order);

        } else if ("com.sankuai.mhotel.push.hotel.poll.new.jyb".equals(pushType)) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_raw_order_jyb_push);
        }else if ("com.sankuai.mhotel.push.notification.target.price.adjust".equals(pushType)) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_raw_target_price_adjust);
        }else if ("com.sankuai.mhotel.push.notification.order.change".equals(pushType)) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_raw_order_change);
        }else if ("com.sankuai.mhotel.push.notification.enquiry.order".equals(pushType)){
            //询价推送的铃声
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mh_inquiry_price_push);
        }
        return uri;
    }

    /**
     * Reads "msid" from the "status" data module, returning "" when the module or the key is
     * absent.
     */
    private String getMsid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "306422c514e599341bb0c13c950ebd6d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "306422c514e599341bb0c13c950ebd6d");
        } else {
            SharedPreferences sharedPreferences = (SharedPreferences) DataModuleManager.getInstance().getByName("status");
            if (sharedPreferences == null) {
                return "";
            }
            return sharedPreferences.getString("msid", "");
        }
    }

    /**
     * Runs resetChannels until the stored flag is true; once a full reset succeeds, the flag stops
     * any later rebuild.
     */
    private static void resetChannelsIfNeeded(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "ae162495bf581704ea4cf4e8819e9b41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "ae162495bf581704ea4cf4e8819e9b41");
            return;
        }
        // 判断推送渠道重置标识
        boolean resetChannelFlag = HomePrefs.getBoolean("mhotel_noti_chan_reset_42000_fix_sound");
        if (!resetChannelFlag) {
            resetChannels(context);
        }

    }

    /**
     * 重建各推送通知渠道，全部成功后记录重置标识
     */
    public static void resetChannels(Context context) {
        // Public so that it can also be called outside the notification path.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "de39e589a6123a0c7528c2cb7d5bb275", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "de39e589a6123a0c7528c2cb7d5bb275");
            return;
        }
        // Channels exist only on O and above, so older versions do nothing and the flag is never
        // saved.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        // 重置需要设置的通知渠道
        String[] channelIds = new String[]{"com.sankuai.mhotel.push.bill", "com.sankuai.mhotel.push.hotel.poll.new", "com.sankuai.mhotel.push.hotel.poll.new.jyb",
                "com.sankuai.mhotel.push.poll.cancel", "com.sankuai.mhotel.push.zl.cancel", "com.sankuai.mhotel.push.zl.new",
                "com.sankuai.mhotel.push.poll.default", "com.sankuai.mhotel.push.poll.autoAccept", "com.sankuai.mhotel.push.poll.autoAccept.jyb",
                "com.sankuai.mhotel.push.im.message", "com.sankuai.mhotel.push.attendance", "com.sankuai.mhotel.push.notification.haepNoUpload",
                "com.sankuai.mhotel.push.notification.haepRejection", "com.sankuai.mhotel.push.mcoin.firstorder", "com.sankuai.mhotel.push.mcoin.order",
                "com.sankuai.mhotel.push.promotion.confirm.order", "com.sankuai.mhotel.push.promotion.new.order", "com.sankuai.mhotel.push.notification.default",
                "com.sankuai.mhotel.push.notification.promotion", "com.sankuai.mhotel.push.notification.target.price.adjust", "com.sankuai.mhotel.push.notification.order.change",
                "com.sankuai.mhotel.push.notification.enquiry.order"
        };
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Any channel that throws clears this, so the flag is not saved and the whole rebuild is
        // retried on the next O notification.
        boolean needRebuild = true;
        logInfo("reset channel");
        for (String channelId : channelIds) {
            try {
                NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
                if (channel != null) {
                    getSoundUri(context, channelId);
                    // Existing channels are looked up and deleted under the bare type ID, while
                    // new ones are created under the suffixed ID. Re-creating an existing channel
                    // ID does not change its sound, so a fresh ID is needed for new sound settings
                    // to apply.
                    notificationManager.deleteNotificationChannel(channelId);
                }
                if (channelId.equals("com.sankuai.mhotel.push.notification.promotion")) {
                    // 营销类渠道只在 thirdType 为 4 时以最低等级创建
                    if (pushThirdType == 4) {
                        createChannel(notificationManager, context, channelId, channelId + "_42000_fix_sound", NotificationManager.IMPORTANCE_MIN);
                    }
                } else {
                    createChannel(notificationManager, context, channelId, channelId + "_42000_fix_sound", NotificationManager.IMPORTANCE_DEFAULT);
                }
            } catch (Exception e) {
                needRebuild = false;
            }

        }
        if (needRebuild) {
            HomePrefs.saveBoolean("mhotel_noti_chan_reset_42000_fix_sound", true);
            logInfo("Success to reset channel");
        }
    }

    /**
     * Builds a channel named by getChannelName, with vibration, lights, private lock-screen
     * visibility and the sound from getSoundUri at the given importance, and registers it.
     */
    private static NotificationChannel createChannel(NotificationManager notificationManager, Context context, String pushType,
                                                     String CHANNEL_ID, int importance) {
        if (PatchProxy.isSupport(new Object[]{notificationManager, context, pushType, CHANNEL_ID, new Integer(importance)}, null, changeQuickRedirect, true, "ad9127f399b9f3d63635765fff63a45b", 4611686018427387904L)) {
            return (NotificationChannel) PatchProxy.accessDispatch(new Object[]{notificationManager, context, pushType, CHANNEL_ID, new Integer(importance)}, null, changeQuickRedirect, true, "ad9127f399b9f3d63635765fff63a45b");
        }
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, getChannelName(pushType), importance);
        notificationChannel.enableVibration(true);
        notificationChannel.setSound(getSoundUri(context, pushType), Notification.AUDIO_ATTRIBUTES_DEFAULT);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationChannel.enableLights(true);
        notificationManager.createNotificationChannel(notificationChannel);
        return notificationChannel;
    }


    /**
     * Every line goes to the network log under one fixed prefix, so this receiver's messages can
     * be filtered together.
     */
    private static void logInfo(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, "157e5d3b470c5ccc00ffa90550ce722f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, "157e5d3b470c5ccc00ffa90550ce722f");
            return;
        }
        Logan.w("[mhotel-push-passThrough]" + msg, 6);
    }
}
