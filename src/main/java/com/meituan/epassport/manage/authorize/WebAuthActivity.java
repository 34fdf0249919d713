/*
 * Opens an open-platform authorization page inside the app's own web container and returns its
 * result to the calling activity. onCreate ends at once with RESULT_CANCELED and a JSON error when
 * no token exists. Otherwise handleIntent merges parameters from intent extras and the data URI,
 * builds the authorization URL and opens the webview route, and registerReceiver starts listening
 * for AUTH_ACTION broadcasts. When a broadcast arrives, AuthBroadcastReceiver adds a message to
 * error payloads, sets the result and finishes. onDestroy removes the receiver. The mField
 * receiver fields are shared state: non-null means registered.
 */
package com.meituan.epassport.manage.authorize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.EPassportEnv;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAuthActivity extends AppCompatActivity {

    /**
     * Broadcast action the receiver filters on. The result JSON travels in the broadcast's "data"
     * extra.
     */
    public static final String AUTH_ACTION = "KNB.Channel.EPassport.OpenPlatformAuthorize";

    /**
     * Route the authorization page is opened through. handleIntent limits the intent to this app's
     * package.
     */
    private static final String KNB_HOST = "merchant://e.meituan.com/webview";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by registerReceiver and cleared by unRegisterReceiver. A non-null value means the
     * receiver is registered with this activity.
     */
    private AuthBroadcastReceiver mAuthBroadcastReceiver;
    private IntentFilter mAuthIntentFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d9de2ccf43833345d3ff60c98e279fe9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d9de2ccf43833345d3ff60c98e279fe9");
            return;
        }
        super.onCreate(savedInstanceState);

        // Without a token no page is opened and no receiver is registered; the caller gets an
        // error immediately.
        String token = EPassportSdkManager.getToken();
        if (TextUtils.isEmpty(token)) {
            Intent data = new Intent();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", "error");
                // The same code is used for the JSON field and the message lookup, so the text
                // always matches the code.
                jsonObject.put("code", "10001");
                jsonObject.put("type", "noLogin");
                jsonObject.put("message", getErrorMessageByCode("10001"));
            } catch (JSONException e) {
            }
            data.putExtra("data", jsonObject.toString());
            // The caller receives RESULT_CANCELED with a "data" extra such as
            // {"action":"error","code":"10001","type":"noLogin","message":...}.
            setResult(RESULT_CANCELED, data);
            finish();
            return;
        }

        // handleIntent may call finish() when there is no intent. registerReceiver still runs in
        // that case, and onDestroy unregisters it.
        handleIntent();

        registerReceiver(this);

    }

    private void handleIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1f5844aa2cb397249b5009b62d90b8a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1f5844aa2cb397249b5009b62d90b8a4");
            return;
        }
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }

        // Extras take precedence, and the data URI's query parameters fill in only those still
        // null.
        String developerId = intent.getStringExtra("developerId");
        String appId = intent.getStringExtra("appId");
        String redirectUri = intent.getStringExtra("redirectUri");
        String responseType = intent.getStringExtra("responseType");
        String scope = intent.getStringExtra("scope");
        String state = intent.getStringExtra("state");
        String accessToken = intent.getStringExtra("accessToken");

        // 0 marks the value as absent, so an explicit extra of 0 also falls back to the URI and is
        // finally left off the URL.
        int businessId = intent.getIntExtra("businessId", 0);
        int authPlatSubject = intent.getIntExtra("authPlatSubject", 0);

        Uri uri = intent.getData();
        if (uri != null) {
            if (developerId == null) {
                developerId = uri.getQueryParameter("developerId");
            }
            if (appId == null) {
                appId = uri.getQueryParameter("appId");
            }
            if (redirectUri == null) {
                redirectUri = uri.getQueryParameter("redirectUri");
            }
            if (responseType == null) {
                responseType = uri.getQueryParameter("responseType");
            }
            if (scope == null) {
                scope = uri.getQueryParameter("scope");
            }
            if (state == null) {
                state = uri.getQueryParameter("state");
            }
            if (accessToken == null) {
                accessToken = uri.getQueryParameter("accessToken");
            }
            // Example: extra absent and URI "?businessId=12" gives 12. "?businessId=abc" fails to
            // parse and stays 0, so the parameter is omitted.
            if (businessId == 0) {
                String businessIdQuery = uri.getQueryParameter("businessId");
                if (businessIdQuery != null) {
                    try {
                        businessId = Integer.parseInt(businessIdQuery);
                    } catch (NumberFormatException e) {

                    }
                }
            }
            if (authPlatSubject == 0) {
                String authPlatSubjectQuery = uri.getQueryParameter("authPlatSubject");
                if (authPlatSubjectQuery != null) {
                    try {
                        authPlatSubject = Integer.parseInt(authPlatSubjectQuery);
                    } catch (NumberFormatException e) {

                    }
                }
            }
        }

        // An env type of exactly 4 selects the first base URL, and every other value selects the
        // second. Both already carry notitlebar=1.
        String authUrl = EPassportEnv.INSTANCE.getEnvType() == 4 ?
                "https://epassport.meituan.com/portal/authorize/bluecollar?notitlebar=1" :
                "https://fepassport.sjst.test.sankuai.com/portal/authorize/bluecollar?notitlebar=1";
        // buildUpon keeps the existing query, and appendQueryParameter encodes each value.
        // Parameters that are still null are skipped.
        Uri.Builder builder = Uri.parse(authUrl).buildUpon();
        if (developerId != null) {
            builder.appendQueryParameter("developerId", developerId);
        }
        if (appId != null) {
            builder.appendQueryParameter("appId", appId);
        }
        if (redirectUri != null) {
            builder.appendQueryParameter("redirectUri", redirectUri);
        }
        if (responseType != null) {
            builder.appendQueryParameter("responseType", responseType);
        }
        if (scope != null) {
            builder.appendQueryParameter("scope", scope);
        }
        if (state != null) {
            builder.appendQueryParameter("state", state);
        }
        // accessToken is always sent. Without an extra or query value it falls back to the SDK
        // token that onCreate checked was non-empty.
        if (accessToken == null) {
            accessToken = EPassportSdkManager.getToken();
        }
        builder.appendQueryParameter("accessToken", accessToken);
        if (businessId != 0) {
            builder.appendQueryParameter("businessId", String.valueOf(businessId));
        }
        if (authPlatSubject != 0) {
            builder.appendQueryParameter("authPlatSubject", String.valueOf(authPlatSubject));
        }
        // The login is masked before it goes into the URL; for example, "alice" becomes "a****".
        String loginAcount = EPassportSdkManager.getLogin();
        String userName = maskSensitiveInfo(loginAcount);
        builder.appendQueryParameter("userName", userName);

        String url = builder.build().toString();
        // setPackage keeps the implicit VIEW intent inside this app, so no other app can resolve
        // the route.
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(KNB_HOST));
        webIntent.putExtra("url", url);
        webIntent.setPackage(getPackageName());
        startActivity(webIntent);
    }

    /**
     * Unregisters first, so calling this twice never leaves two receivers listening.
     */
    public void registerReceiver(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4ac54bb52346404abcb06c63435b86a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4ac54bb52346404abcb06c63435b86a9");
            return;
        }
        unRegisterReceiver(context);

        mAuthIntentFilter = new IntentFilter(AUTH_ACTION);
        mAuthBroadcastReceiver = new AuthBroadcastReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mAuthBroadcastReceiver, mAuthIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below Android 13 a context receiver is exported, so only senders holding the app's
            // signature permission reach it.
            context.registerReceiver(mAuthBroadcastReceiver, mAuthIntentFilter, context.getPackageName() + ".permission.WEB_AUTH", null);
        }
    }

    public void unRegisterReceiver(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1baa96bdab34ab7183a824155fde3ab3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1baa96bdab34ab7183a824155fde3ab3");
            return;
        }
        // The guard avoids calling unregisterReceiver for a receiver that was never registered,
        // which Android rejects with IllegalArgumentException.
        if (mAuthBroadcastReceiver != null) {
            context.unregisterReceiver(mAuthBroadcastReceiver);
            mAuthIntentFilter = null;
            mAuthBroadcastReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63f7dd3433208e6ab2e220d4a1836616", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63f7dd3433208e6ab2e220d4a1836616");
            return;
        }
        super.onDestroy();
        // Removing the receiver here keeps the destroyed activity from still holding a registered
        // receiver.
        unRegisterReceiver(this);
    }

    /**
     * Null or empty input comes back unchanged, and a single character is kept as is. Otherwise
     * the first character is followed by length minus one asterisks, for example "ab" becomes
     * "a*".
     */
    private String maskSensitiveInfo(String info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "6880fbd3fe500455d1aaca9ce6347070", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "6880fbd3fe500455d1aaca9ce6347070");
        }
        if (TextUtils.isEmpty(info)) return info;
        int length = info.length();
        if (length == 1) return info;

        char firstChar = info.charAt(0);
        StringBuilder builder = new StringBuilder();
        builder.append(firstChar);
        for (int i = 1; i < length; i++) {
            builder.append("*");
        }
        return builder.toString();
    }

    /**
     * Maps the three known codes to fixed user-facing messages; "10001" is the no-login case
     * onCreate uses. Any other code, including the empty string, gets the default message.
     */
    private String getErrorMessageByCode(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "4e092e2a24368f431542ab4a9011c95d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "4e092e2a24368f431542ab4a9011c95d");
        }
        String message;
        switch (code) {
            case "10001":
                message = "授权端未登录，请先登录后再试";
                break;
            case "10002":
                message = "用户已取消授权";
                break;
            case "10003":
                message = "参数异常，请检查配置";
                break;
            default:
                message = "获取授权code失败";
                break;
        }
        return message;
    }

    /**
     * Non-static inner class, so onReceive can set the result on and finish the enclosing
     * activity.
     */
    public class AuthBroadcastReceiver extends BroadcastReceiver {

        private AuthBroadcastReceiver() {
            if (PatchProxy.isSupport(new Object[]{WebAuthActivity.this}, this, changeQuickRedirect, false, "ea920014c6d1cd6ffab8972e9164f97f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{WebAuthActivity.this}, this, changeQuickRedirect, false, "ea920014c6d1cd6ffab8972e9164f97f");
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "8679b4bf9ef260da58d1136d506bc2f4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "8679b4bf9ef260da58d1136d506bc2f4");
                return;
            }
            if (intent == null) {
                return;
            }
            // Only a parsable payload whose action is "error" replaces the result. That
            // replacement is a new intent holding just the "data" extra with a message added. Any
            // other payload, or a missing "action" that makes getString throw, returns the
            // received broadcast intent as is.
            Intent data = new Intent();
            try {
                String authData = intent.getStringExtra("data");
                if (authData != null) {
                    JSONObject jsonObject = new JSONObject(authData);
                    String action = jsonObject.getString("action");
                    if ("error".equals(action)) {
                        // A missing code becomes "", which selects the default message;
                        // {"action":"error","code":"10002"} gets the 10002 message.
                        String code = jsonObject.optString("code", "");
                        jsonObject.put("message", getErrorMessageByCode(code));
                        data.putExtra("data", jsonObject.toString());
                        intent = data;
                    }
                }
            } catch (JSONException e) {
            }

            // RESULT_OK is used for both success and error payloads, so the caller has to read
            // "action" in the JSON to tell them apart.
            WebAuthActivity.this.setResult(RESULT_OK, intent);
            finish();
        }
    }
}
