/*
 * Receives push payloads and turns them into an in-app MRN popup or a dialog. Constructing it
 * starts a PikeClient and a PushMRNViewController for the given activity, registers
 * application-wide lifecycle callbacks and a local broadcast receiver, and preloads a dialog
 * bundle. Payloads arrive in three ways: as actionPush local broadcasts sent by showMRNViewPush,
 * as actionPike intents passed directly by PikeClient, or as mrnToNativeMessage broadcasts from
 * the RN side asking to close the view. release undoes the registrations and clears both clients.
 */
package com.sankuai.mhotel.biz.push;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.mrn.config.MRNErrorType;
import com.meituan.android.mrn.engine.MRNManager;
import com.meituan.android.mrn.engine.MRNPreRenderUtil;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.mhotel.MHotelApplication;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHandler extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {
    public PikeClient pikeClient;
    public PushMRNViewController mrnViewManager;
    private Application application;
    public static String actionPush = "action.push";
    public static String actionPike = "action.pike";
    public static String nativeToMrnMessage = "mhotel:native_to_mrn_push_message";
    public static String mrnToNativeMessage = "mhotel:mrn_push_to_native_message";
    public static String originalDataKey = "originalData";
    public static String infoKey = "info";

    public PushHandler(Activity activity) {
        // PikeClient is built first and may start the SDK at once if a user is already logged in;
        // its messages reach onReceive by a direct call, so they do not depend on the receiver
        // registered below.
        pikeClient = new PikeClient(this);
        mrnViewManager = new PushMRNViewController(activity);
        application = activity.getApplication();
        // From here on, every activity resume in the app reaches the view controller through
        // onActivityResumed, until release unregisters this handler.
        application.registerActivityLifecycleCallbacks(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(PushHandler.actionPush);
        filter.addAction(PushHandler.actionPike);
        // 接收从RN 端传入的消息
        filter.addAction(PushHandler.mrnToNativeMessage);
        LocalBroadcastManager.getInstance(MHotelApplication.getInstance()).registerReceiver(this, filter);
        try {
            // Preload failures and thrown exceptions are only logged, so a missing bundle never
            // stops the handler from being built.
            MRNManager.preLoadJsBundle(activity.getApplicationContext(), "rn_mc_mhotel-mcdialogs", null, new MRNPreRenderUtil.IMRNPreLoadCallback() {
                @Override
                public void onPreLoadSuccess() {
                    Logan.w("PikePush onPreLoadSuccess", 3);
                }

                @Override
                public void onPreLoadError(MRNErrorType mrnErrorType) {
                    Logan.w("PikePush onPreLoadError " + mrnErrorType, 3);
                }
            });
        } catch (Exception e) {
            Logan.w("PikePush onDestroy error=" + e.getLocalizedMessage(), 3);
        }
    }

    private static String tag = "PushHandler";

    /**
     * The receiver is unregistered only for a non-null context; the lifecycle callbacks are
     * unregistered and both clients are released and cleared in every case.
     */
    public void release(Context context) {
        if (context != null) {
            try {
                LocalBroadcastManager.getInstance(MHotelApplication.getInstance()).unregisterReceiver(this);
            } catch (Exception e) {
                Logan.w("PikePush onDestroy error=" + e.getLocalizedMessage(), 3);
            }
        }
        application.unregisterActivityLifecycleCallbacks(this);
        // Both clients are set to null right after being released, so release is meant to run once
        // per handler.
        pikeClient.release(context);
        pikeClient = null;
        mrnViewManager.release(context);
        mrnViewManager = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, which matches no branch and is ignored.
        String action = intent != null ? intent.getAction() : null;
        // RN 发过来的消息
        if (PushHandler.mrnToNativeMessage.equals(action)) {
            if (mrnViewManager == null) {
                return;
            }
            // Expects a JSON object string in the data extra. Only a true close flag hides the
            // view; any other content does nothing, and malformed JSON is logged at level 6.
            String data = intent.getStringExtra("data");
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.optBoolean("close", false)) {
                    mrnViewManager.hidePushView();
                }
            } catch (JSONException e) {
                Logan.w("PushHandler.onReceive data=" + data + ";action=" + action + ";error=" + e.getLocalizedMessage(), 6);
            }
            return;
        }
        // pike 消息
        if (PushHandler.actionPike.equals(action)) {
            String originalData = intent.getStringExtra(PushHandler.originalDataKey);
            if (TextUtils.isEmpty(originalData)) {
                return;
            }
            try {
                // The Pike payload is an object holding an action code and a msgBody object, for
                // example {"action":"101","msgBody":{...}}. msgBody is tagged in place with
                // pushType 1 and fromPage 0, so the whole object passed on carries those marks. If
                // msgBody is absent, the put call throws, the catch logs it, and nothing is shown.
                JSONObject data = new JSONObject(originalData);
                String msgCode = data.optString("action");
                JSONObject msgBody = data.optJSONObject("msgBody");
                msgBody.put("pushType", 1);
                msgBody.put("fromPage", 0);
                // Code 101 shows the MRN popup and 102 opens the ad dialog; any other code is
                // dropped after msgBody has been tagged.
                if ("101".equals(msgCode)) {
                    mrnViewManager.showPushView(data);
                    Logan.w("PikePush showMRNViewPush done ", 3);
                } else if ("102".equals(msgCode)) {
                    // 广告消息
                    showDialog(context, "AdDialog", data);
                }
            } catch (Exception e) {
                Logan.w("PushHandler.onReceive action=" + action + ";error=" + e.getLocalizedMessage(), 6);
            }
            return;
        }
        if (PushHandler.actionPush.equals(action)) {
            String originalData = intent.getStringExtra(PushHandler.originalDataKey);
            if (TextUtils.isEmpty(originalData)) {
                return;
            }
            try {
                // The push payload is the body itself, so it is wrapped as {"msgBody": body} to
                // match the shape the Pike branch passes to showPushView.
                JSONObject data = new JSONObject();
                JSONObject msgBody = new JSONObject(originalData);
                msgBody.put("pushType", 1);
                msgBody.put("fromPage", 0);
                data.put("msgBody", msgBody);
                mrnViewManager.showPushView(data);
            } catch (JSONException e) {
                Logan.w("PushHandler.onReceive action=" + action + ";error=" + e.getLocalizedMessage(), 6);
            }
        }
    }

    /**
     * Opens the dialog route as a new task, with componentName in the query and the whole message
     * as JSON in extras. The message object itself is changed with dialogType 9, maskClosable true
     * and componentName before it is serialized. For example, "AdDialog" appears as componentName
     * both in the query and inside extras.
     */
    public static void showDialog(Context context, String dialogName, JSONObject msg) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri.Builder uri = Uri.parse("imhotel://app.example/dynamic/dialog").buildUpon();
        uri.appendQueryParameter("componentName", dialogName);
        try {
            msg.put("dialogType", 9);
            msg.put("maskClosable", true);
            msg.put("componentName", dialogName);
        } catch (JSONException ignor) {
        }
        uri.appendQueryParameter("extras", msg.toString());
        intent.setData(uri.build());
        context.startActivity(intent);
    }


    /**
     * Falls back to the system default notification sound when no uri is given; any failure is
     * swallowed without logging.
     */
    private static void playRingtone(Context context, Uri uri) {
        try {
            Uri ringUri = uri;
            if (ringUri == null) {
                ringUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            }
            Ringtone ringtone = RingtoneManager.getRingtone(context, ringUri);
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Plays sound and vibration first, then re-enters this handler's actionPush branch through a
     * local broadcast that carries the JSON as its originalData extra.
     */
    public static void showMRNViewPush(Context context, long[] pattern, Uri uri, JSONObject data) {
        playRingtone(context, uri);
        vibrate(context, pattern);
        Intent intent = new Intent(PushHandler.actionPush);
        // 限制广播只能在本app发
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushHandler.originalDataKey, data.toString());
        LocalBroadcastManager.getInstance(MHotelApplication.getInstance()).sendBroadcast(intent);
        Logan.w("PushHandler.showMRNViewPush", 6);
    }

    private static void vibrate(Context context, long[] pattern) {
        try {
            // Vibrates only when the VIBRATE permission is granted and the device has a vibrator;
            // a repeat index of -1 plays the pattern once.
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.VIBRATE) == PermissionChecker.PERMISSION_GRANTED) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (v == null || !v.hasVibrator()) {
                    return;
                }
                v.vibrate(pattern, -1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Finds the process named exactly like the package and reports whether its importance is
     * foreground. A null context, a null process list, no match or any thrown error all give
     * false.
     */
    public static boolean isAppInForeground(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ActivityManager mActivityManager = Privacy.createActivityManager(context, "com.sankuai.mhotel.egg.service.notification.MHotelPushMessageReceiver");
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Null after release, so resumes that arrive later are ignored.
        if (mrnViewManager != null) {
            mrnViewManager.updateActivity(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
