/*
 * Handles taps on push notifications from several vendor channels, then closes itself. The intent
 * action picks the path. The OPPO path rebuilds a dpmtpush URI around the "detail" extra. The
 * Xiaomi path hands off to a redirect loaded by reflection. The click path opens the extra "url"
 * in this app. Any other action uses the intent's data URI. The OPPO path and the other-action
 * path meet at the shared "detail" query handling. There, a click stat is sent on a background
 * executor and a VIEW intent for the push URL is built, and it is launched only if this app can
 * handle it.
 */
package com.dianping.base.push.pushservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.base.push.pushservice.util.ExecutorProvider;
import com.dianping.base.push.pushservice.util.IntentUtil;
import com.dianping.base.push.pushservice.xiaomi.XiaomiRedirect;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 华为推送唤醒的Activity
 *
 */
public class HWPushDetailActivity extends Activity {

    /**
     * Static and shared across instances: once set, later Xiaomi taps skip the reflective class
     * load.
     */
    public static XiaomiRedirect xiaomiRedirect = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent serviceIntent = null;
        try {
            Intent intent = getIntent();
            Uri data;
            String action = intent.getAction();
            Log.d(HWPushDetailActivity.class.getSimpleName(), action);
            if (action.equals("dpmtpush.action.oppopush")) {
                Bundle bundle = intent.getExtras();
                logBundleExtras(bundle);
                // Decoding and then re-adding the value with appendQueryParameter lets the shared
                // code below read it back with getQueryParameter, as it does for data URIs on the
                // other path.
                final String pushmsg =bundle.get("detail").toString();
                final String dstr = Uri.decode(pushmsg);
                data = new Uri.Builder().
                        scheme("dpmtpush").
                        appendPath("push").appendQueryParameter("detail", dstr).build();
                PushMessageSender.getInstance(getApplicationContext()).trackEvent("b_group_vk6crmzi_mv", data.toString());
            } else if ("dpmtpush.action.xiaomipush".equals(action)) {
                try {
                    if (xiaomiRedirect == null) {
                        // the implementation is expected to set xiaomiRedirect when its class is loaded
                        Class.forName("com.dianping.xiaomipush.XiaomiMessageRedirectImpl");
                    }
                    if (xiaomiRedirect != null) {
                        xiaomiRedirect.handleTransitJump(this, intent);
                    }
                } catch (Throwable e) {
                    PushLogger.error("HWPushDetailActivity", e.toString());
                }
                // The Xiaomi path returns here and never reaches the detail parsing or the launch
                // check at the end.
                finish();
                return;
            } else if (action.equals("com.dianping.dpmtpush.CLICK_NOTIFICATION")) {
                Intent clickIntent = new Intent("android.intent.action.VIEW");
                final String url = intent.getStringExtra("url");
                if(TextUtils.isEmpty(url)){
                    PushLogger.info("HWPushDetailActivity","com.dianping.dpmtpush.CLICK_NOTIFICATION is null");
                    finish();
                    return;
                }
                clickIntent.setData(Uri.parse(url));
                // If another app would handle the URL, nothing is launched and no stat is
                // reported. The activity just finishes.
                if (IntentUtil.isIntentHandledBySameApp(this, clickIntent)) {
                    try {
                        reportPushStat(this, 201, intent.getStringExtra("jsonMsg"));
                        // Setting the package pins the VIEW intent to this app even though the
                        // resolution check already passed.
                        clickIntent.setPackage(getPackageName());
                        clickIntent.putExtra("fromPushMsg", true);
                        startActivity(clickIntent);
                    } catch (Throwable e) {
                        PushLogger.error("HWPushDetailActivity", e.toString());
                    }
                }
                finish();
                return;
            } else {
                data = intent.getData();
                PushMessageSender.getInstance(getApplicationContext()).trackEvent("b_group_vk6crmzi_mv", data.toString());
            }
            Log.i(HWPushDetailActivity.class.getSimpleName(), data.toString());
            String detailStr = data.getQueryParameter("detail");
            // When there is no detail parameter, only a tracking event with an empty value is sent
            // and no page is opened.
            if (!TextUtils.isEmpty(detailStr)) {//华为&OPPO push
                final JSONObject jsonObject = new JSONObject();
                Intent detailIntent = null;
                String url = "";
                try {
                    JSONObject detail = new JSONObject(detailStr);
                    JSONObject pushDetail = null;
                    // The payload may be wrapped, as {"detail":{"url":...}}, or flat, as
                    // {"url":...}. Both shapes end up with pushDetail holding the object that has
                    // url.
                    if (detail.has("detail")) {
                        pushDetail = detail.getJSONObject("detail");
                    } else {
                        pushDetail = detail;
                    }
                    // getString throws if url is absent. The catch then leaves detailIntent null
                    // and jsonObject empty, yet the stat below is still sent.
                    url = pushDetail.getString("url");
                    if (TextUtils.isEmpty(url)) {
                        url = PushConfig.delegate.getNotificationUrl();
                    }
                    detailIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    detailIntent.setPackage(this.getPackageName());
                    jsonObject.put("groupid", pushDetail.optString("groupid", ""));
                    jsonObject.put("pushmsgid", pushDetail.optString("pushmsgid", ""));
                    // A missing pushchannel defaults to 4 here, while reportPushStat defaults it
                    // to 1.
                    jsonObject.put("type", pushDetail.optInt("pushchannel", 4));
                } catch (Exception e) {
                    Log.e(HWPushDetailActivity.class.getSimpleName(), e.toString());
                }
                final Context context = getApplicationContext();
                final String uri = data.toString();
                // Formatting and sending run off the main thread. Only the application context and
                // the URI string are captured, so the task does not hold this activity after
                // finish.
                ExecutorProvider.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        String sendData = PushMessageFormatter.formatWithUri(context, 201, jsonObject, uri);
                        PushMessageSender.getInstance(context).send(sendData);
                    }
                });
                serviceIntent = detailIntent;
            } else {
                PushMessageSender.getInstance(getApplicationContext()).trackEvent("b_group_877diobi_mv", "");
            }
        } catch (Throwable e) {
            // Exceptions from any branch above are only logged. serviceIntent is then left as it
            // was, and the activity still finishes.
            PushLogger.error("HWPushDetailActivity", e.toString());
        }
        // The detail intent is launched only when it resolves inside this app, so a URL another
        // app would handle is dropped.
        if (serviceIntent != null && IntentUtil.isIntentHandledBySameApp(this, serviceIntent)) {
            try {
                startActivity(serviceIntent);
            } catch (Throwable e) {
                PushLogger.error("HWPushDetailActivity", e.toString());
            }
        }
        finish();
    }

    /**
     * If the message string cannot be parsed, the stat is sent with an empty payload rather than
     * skipped.
     */
    private void reportPushStat(Context context, int action, String pushMessageString) {
        final JSONObject jsonObject = new JSONObject();
        try {
            JSONObject pushDetail = new JSONObject(pushMessageString);
            jsonObject.put("groupid", pushDetail.optString("groupid", ""));
            jsonObject.put("pushmsgid", pushDetail.optString("pushmsgid", ""));
            jsonObject.put("type", pushDetail.optInt("pushchannel", 1));
        } catch (Exception e) {
            Log.e(HWPushDetailActivity.class.getSimpleName(), e.toString());
        }
        String sendData = PushMessageFormatter.format(context.getApplicationContext(), action, jsonObject);
        PushMessageSender.getInstance(context.getApplicationContext()).send(sendData);
    }

    /**
     * Logs each extra as key, value and runtime class name, with "null" for a null value. A null
     * bundle logs nothing.
     */
    private void logBundleExtras(Bundle bundle) {
        if (bundle != null) {
            Iterator<String> iter = bundle.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                Object object = bundle.get(key);
                final String s = String.format("%s %s (%s)", key, String.valueOf(object), object == null ? "null" : object.getClass().getName());
                Log.d(HWPushDetailActivity.class.getSimpleName(), s);
            }
        }
    }
}
