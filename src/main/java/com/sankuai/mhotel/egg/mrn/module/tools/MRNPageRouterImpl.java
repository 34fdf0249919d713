/*
 * Turns page-navigation requests from React Native modules into Android intents and activity
 * actions. Most public entry points encode a request as JSON text carrying action, category, uri,
 * extras and options such as requestCode, then hand it to processAction. processAction parses it
 * back on the UI thread and does one of four things: finishes the current activity, sets a result
 * and finishes, closes a container by root tag, or builds and starts an Intent. Callers that pass
 * a callback learn the outcome only through it. http and https URLs are URL-encoded onto the
 * web-container URL from AppProvider and routed again. switchPage first tries to bring an existing
 * container to the front and falls back to opening the URL.
 */
package com.sankuai.mhotel.egg.mrn.module.tools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.module.utils.MRNModuleCallback;
import com.meituan.android.mrn.router.MRNActivityInfo;
import com.meituan.android.mrn.router.MRNActivityInfoManager;
import com.meituan.android.mrn.utils.BabelUtil;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.LoganUtil;
import com.meituan.android.mrn.utils.MRNUtils;
import com.sankuai.mhotel.R;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field is a static constant, so instances hold no state between calls.
 */
@Deprecated
public class MRNPageRouterImpl implements ActivityEventListener, LifecycleEventListener {
    public static final String TAG = "MRNPageRouterImpl";

    /**
     * Checked with startsWith, so any url beginning with these letters goes to the web-container
     * branch of openUrl and openUrlWithResultCustom.
     */
    private static final String PROTOCOL_HTTP = "http";
    private static final String PROTOCOL_HTTPS = "https";

    /**
     * JSON keys shared by the request builders below and by processAction, which reads the same
     * names back out of the request text.
     */
    public static final String ACTION = "action";
    public static final String TYPE = "type";
    public static final String CATEGORY = "category";
    public static final String CLASS_NAME = "className";
    public static final String PACKAGE_NAME = "packageName";
    public static final String URI = "uri";
    public static final String EXTRA_URI = "extraUri";
    public static final String EXTRA_ARGS = "extraArgs";

    /**
     * processAction handles these action values itself instead of putting them on an Intent and
     * starting an activity.
     */
    private static final String MRN_ACTION_BACK_PRESSED = "backPressed";
    private static final String MRN_ACTION_SET_RESULT = "setResult";
    private static final String MRN_ACTION_CLOSE_WITH_ROOTTAG = "closeWithRootTag";


    /**
     * Serializes each container from the activity list into a JSONArray. The array is passed back
     * as its string form under "result", so the receiver must parse it again. Any failure is
     * reported with the exception's class name as the error code.
     */
    public void listContainers(MRNModuleCallback callback) {
        try {
            List<MRNActivityInfo> listContainers = MRNActivityInfoManager.INSTANCE.getActivityList(true);

            JSONArray array = new JSONArray();
            for (MRNActivityInfo activityInfo : listContainers) {
                array.put(activityInfo.toJSONObject());
            }
            JSONObject result = new JSONObject();
            result.put("result",array.toString());
            callback.onSuccessResult(result);

        } catch (Throwable t) {
            callback.onFailResult(t.getClass().getName(), t, null);
            t.printStackTrace();
        }
    }

    /**
     * Expects params with "id", "url", "params" and "options". A found container is moved to the
     * top and success is reported. Otherwise the url is opened through openUrlWithResultCustom,
     * with "params" as the query and "options" as request options.
     */
    public void switchPage(final Activity currentActivity, final Context context, JSONObject params, final MRNModuleCallback callback) {
        try {
            if(params == null){
                callback.onFailResult("EMPTY_PARAMS", new Throwable("params can't be empty"), null);
                return;
            }

            String tag = params.optString("id");
            String url = params.optString("url");
            JSONObject urlParams = params.optJSONObject("params");
            JSONObject options = params.optJSONObject("options");
            // The cache is refreshed before both lookups, so they run against a fresh list.
            MRNActivityInfoManager.INSTANCE.refreshActivityListCache();
            MRNActivityInfo activityInfo = MRNActivityInfoManager.INSTANCE.getActivityInfoById(tag);
            // The url lookup runs only when the id lookup misses and a url was given.
            if(activityInfo == null && !TextUtils.isEmpty(url)){
                activityInfo = MRNActivityInfoManager.INSTANCE.getActivityInfoByUrl(url);
            }
            if(activityInfo != null){
                MRNActivityInfoManager.INSTANCE.makeActivityTop(activityInfo);
                if(currentActivity != null){
                    // Zero enter and exit animations make the switch to the existing container
                    // happen without a transition.
                    currentActivity.overridePendingTransition(0,0);
                    if(activityInfo.isMRNActivity){
                        try {
                            // The cast and the event are wrapped in their own catch. If either
                            // fails, the error is only logged and the success callback below still
                            // runs.
                            MRNBaseActivity rnContainer = (MRNBaseActivity) activityInfo.getActivity();
                            WritableMap writableMap = ConversionUtil.jsonToReact(params);
                            if(rnContainer.getMRNDelegate() != null){
                                // The whole switchPage request goes to JS as the event body, with
                                // rootTag added when the container has a delegate.
                                writableMap.putInt("rootTag", rnContainer.getMRNDelegate().getRootTag());
                            }
                            MRNInstanceManager.emitDeviceEventMessage(rnContainer.getMRNInstance(), "containerDidSwitched", writableMap);
                        } catch (Throwable e) {
                            LoganUtil.e("[MRNPageRouterImpl@switchPage]",e);
                        }
                    }
                }
                // Success is reported even when currentActivity is null or the container is not an
                // MRN container and no event is sent.
                callback.onSuccessResult(new JSONObject());
            } else {
                openUrlWithResultCustom(currentActivity, context, url, urlParams, options, callback);
            }
        } catch (Throwable t) {
            callback.onFailResult(t.getClass().getName(), t, null);
            t.printStackTrace();
        }
    }

    /**
     * Builds a VIEW request whose uri comes from buildUri. If building the JSON throws, the partly
     * filled request is still processed. processAction defaults isForResult to true and
     * requestCode to 1, so with a non-null activity this still launches through
     * startActivityForResult with code 1.
     */
    public void startActivity(final Activity currentActivity, final Context mContext, final String id, final String urlParams) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put(ACTION, Intent.ACTION_VIEW);
            params.put(CATEGORY, Intent.CATEGORY_DEFAULT);
            String uriStr = buildUri(id, urlParams);
            params.put(URI, uriStr);
        } catch (Throwable e) {
            BabelUtil.babel("[MRNPageRouterImpl@startActivity]", e);
        }
        processAction(currentActivity, mContext, params.toString());
    }

    /**
     * Same as startActivity, but it adds requestCode so the caller can tell the result apart in
     * onActivityResult.
     */
    public void startActivityForResult(final Activity currentActivity, final Context mContext, final String id, final String urlParams, final int requestCode) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put(ACTION, Intent.ACTION_VIEW);
            params.put(CATEGORY, Intent.CATEGORY_DEFAULT);
            String uriStr = buildUri(id, urlParams);
            params.put(URI, uriStr);
            params.put("requestCode", requestCode);
        } catch (Throwable e) {
            BabelUtil.babel("[MRNPageRouterImpl@startActivityForResult]", e);
        }
        processAction(currentActivity, mContext, params.toString());
    }


    private String buildUri(String id, String urlParams) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }

        Uri.Builder uriBuilder = new Uri.Builder();

        // Fallback prefix; a non-empty prefix from AppProvider replaces it.
        String prefix = "exampleapp://www.app.example";
        if(AppProvider.instance() != null) {
            prefix = !TextUtils.isEmpty(AppProvider.instance().getPrefix()) ? AppProvider.instance().getPrefix() : prefix;
        }
        Uri prefixUri = Uri.parse(prefix);
        String scheme = prefixUri.getScheme();
        String auth = prefixUri.getAuthority();
        // An id that already starts with the prefix's scheme is treated as a full URI and keeps
        // its own authority, path and query. Otherwise only its text is appended as an
        // already-encoded path, so it is not escaped again.
        if(!id.startsWith(scheme)){
            uriBuilder.scheme(scheme);
            uriBuilder.authority(auth);
            uriBuilder.appendEncodedPath(id);
        }else {
            uriBuilder = Uri.parse(id).buildUpon();
        }

        // urlParams must be JSON object text. Each non-empty key becomes a query parameter, which
        // appendQueryParameter encodes. Nested objects or arrays are added as their JSON text.
        // Invalid JSON is logged and the URI is returned without a query.
        if(!TextUtils.isEmpty(urlParams)){
            try {
                JSONObject json = new JSONObject(urlParams);
                Iterator iterator = json.keys();
                if(iterator != null){
                    while (iterator.hasNext()){
                        String key = (String) iterator.next();
                        if(!TextUtils.isEmpty(key)) {
                            uriBuilder.appendQueryParameter(key, json.optString(key));
                        }
                    }
                }
            }catch (Throwable e){
                BabelUtil.babel("[MRNPageRouterImpl@buildUri]",e);
            }

        }

        Uri uri = uriBuilder.build();
        return uri.toString();
    }


    /**
     * Passes the activity as the context too. With a null activity, processAction stops at its
     * context check and nothing happens.
     */
    public void backPressed(final Activity currentActivity) {
        JSONObject params = new JSONObject();
        try {
            params.put(ACTION, MRN_ACTION_BACK_PRESSED);
        } catch (Throwable e) {
            BabelUtil.babel("[MRNPageRouterImpl@backPressed]", e);
        }
        processAction(currentActivity, params.toString());
    }

    /**
     * extraArgs must be JSON object text. If it fails to parse, action and category are already
     * set, so the activity still finishes with RESULT_OK and no extras. Only Serializable values
     * reach the result Intent, so nested org.json objects and arrays are dropped.
     */
    public void setResult(final Activity currentActivity, final String extraArgs) {

        JSONObject params = new JSONObject();
        try {
            params.put(ACTION, MRN_ACTION_SET_RESULT);
            params.put(CATEGORY, Intent.CATEGORY_DEFAULT);
            params.put(EXTRA_ARGS, new JSONObject(extraArgs));
        } catch (Throwable e) {
            BabelUtil.babel("[MRNPageRouterImpl@setResult]", e);
        }
        processAction(currentActivity, params.toString());
    }

    /**
     * For http or https, the whole url, including "://", is encoded and appended to the
     * web-container URL, and the method calls itself with that string. An empty web-container URL
     * makes the call do nothing. For other urls, extraArgs become top-level request keys and
     * extraUri becomes the query string.
     */
    public void openUrl(final Activity currentActivity, final Context mContext, final String url, final ReadableMap extraUri, final ReadableMap extraArgs) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith(PROTOCOL_HTTP) || url.startsWith(PROTOCOL_HTTPS)) {
            String encodedUrl = "";
            try {
                encodedUrl = URLEncoder.encode(url, "UTF-8");
            } catch (Throwable e) {
                BabelUtil.babel("[MRNPageRouterImpl@openUrl]", e);
            }
            String knbUrl = AppProvider.instance().getKnbWebUrl();
            if(!TextUtils.isEmpty(knbUrl)){
                openUrl(currentActivity, mContext, knbUrl + encodedUrl, extraUri, extraArgs);
            }

        } else {
            JSONObject params = new JSONObject();
            try {
                if (extraArgs != null) {
                    ReadableMapKeySetIterator iterator = extraArgs.keySetIterator();
                    if (iterator != null) {
                        while (iterator.hasNextKey()) {
                            String key = iterator.nextKey();
                            // Numbers are stored as double. processAction reads requestCode with
                            // optInt, which truncates, so 2.0 is read as 2. Maps and arrays in
                            // extraArgs are skipped.
                            if (ReadableType.Number.equals(extraArgs.getType(key))) {
                                params.put(key, extraArgs.getDouble(key));
                            } else if (ReadableType.String.equals(extraArgs.getType(key))) {
                                params.put(key, extraArgs.getString(key));
                            } else if (ReadableType.Boolean.equals(extraArgs.getType(key))) {
                                params.put(key, extraArgs.getBoolean(key));
                            }
                        }
                    }
                }

                // These are written after the extraArgs copy, so an extraArgs key named action,
                // category or uri is always overwritten.
                params.put(ACTION, Intent.ACTION_VIEW);
                params.put(CATEGORY, Intent.CATEGORY_DEFAULT);
                // extraUri values end up in the query through getParamsString, not as Uri extras
                // on the Intent.
                JSONObject jsonObject =  extraUri == null ? null : new JSONObject(ConversionUtil.toMap(extraUri));
                String paramsString = getParamsString(url, jsonObject);
                params.put(URI, paramsString);
            } catch (Throwable e) {
                BabelUtil.babel("[MRNPageRouterImpl@openUrl]", e);
            }
            processAction(currentActivity, mContext, params.toString());
        }
    }

    /**
     * Reports an empty url as E_DATA. Web urls are wrapped as in openUrl, but an empty
     * web-container URL returns without calling the callback. Other urls are turned into a request
     * with params as the query and options flattened to top-level keys, and the callback is handed
     * to processAction.
     */
    public void openUrlWithResultCustom(final Activity currentActivity, final Context mContext, final String url, final JSONObject params, final JSONObject options, final MRNModuleCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailResult("E_DATA", new Throwable("url is empty"), null);
            }
            return;
        }
        if (url.startsWith(PROTOCOL_HTTP) || url.startsWith(PROTOCOL_HTTPS)) {
            String encodedUrl = "";
            try {
                encodedUrl = URLEncoder.encode(url, "UTF-8");
            } catch (Exception ignored) {
            }

            String knbWebUrl = AppProvider.instance().getKnbWebUrl();
            if (TextUtils.isEmpty(knbWebUrl)) {
                return;
            }
            openUrlWithResultCustom(currentActivity, mContext, knbWebUrl + encodedUrl, params, options, callback);
        } else {
            JSONObject jsonObject = new JSONObject();
            // Default matching processAction's own requestCode default of 1.
            int requestCode = 1;
            try {
                if(options!=null){
                    Iterator iterator = options.keys();
                    if(iterator != null){
                        while (iterator.hasNext()){
                            String key= (String) iterator.next();
                            Object obj=options.get(key);
                            // Booleans, strings and numbers are copied as is, and numbers are
                            // stored as double. Other values such as arrays are not copied.
                            if (obj instanceof Boolean) {
                                jsonObject.put(key, options.optBoolean(key));
                            } else if (obj instanceof String) {
                                jsonObject.put(key, options.optString(key));
                            } else if (obj instanceof Number) {
                                jsonObject.put(key, options.optDouble(key));
                            }else if(obj instanceof JSONObject){
                                // A nested "options" object is flattened one level. For example,
                                // options {"isPresent":true,"options":{"isForResult":false}}
                                // yields top-level isPresent true and isForResult false. Other
                                // nested objects are copied whole under their own key.
                                if("options".equals(key)){
                                    JSONObject extraArgs = (JSONObject) obj;
                                    Iterator keys=extraArgs.keys();
                                    while (keys.hasNext()){
                                        String k = (String) keys.next();
                                        Object o=extraArgs.get(k);
                                        if (o instanceof Boolean) {
                                            jsonObject.put(k, extraArgs.optBoolean(k));
                                        } else if (o instanceof String) {
                                            jsonObject.put(k, extraArgs.optString(k));
                                        } else if (o instanceof Number) {
                                            jsonObject.put(k, extraArgs.optDouble(k));
                                        } else if(o instanceof JSONObject) {
                                            jsonObject.put(k,o);
                                        }
                                    }
                                }else {
                                    jsonObject.put(key,obj);
                                }
                            }
                        }
                    }
                }

                // Written after the options copy, so these three keys always win over same-named
                // options.
                jsonObject.put(ACTION, Intent.ACTION_VIEW);
                jsonObject.put(CATEGORY, Intent.CATEGORY_DEFAULT);
                // params becomes the query string, so requestCode, if present, also stays in the
                // URI.
                String paramsString = getParamsString(url, params);
                jsonObject.put(URI, paramsString);
                //requestCode 可能以 String 或 int 形式传入，需要做兼容
                if(params != null && params.has("requestCode")){
                    // The value is first read as text and parsed; only when that text comes back
                    // empty does getInt take over. Example: "3" gives 3, while "abc" leaves the
                    // default 1.
                    String value = null;
                    try {
                        value = params.getString("requestCode");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(TextUtils.isEmpty(value)){
                        requestCode = params.getInt("requestCode");
                    }else {
                        try {
                            requestCode = Integer.parseInt(value);
                        } catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                    }
                    // Written after the options copy, so a requestCode in params overrides one in
                    // options.
                    jsonObject.put("requestCode",requestCode);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            processAction(currentActivity, mContext, jsonObject.toString(), callback);
        }
    }

    /**
     * limitToPackage false lets the SENDTO intent resolve to mail apps outside this app. Because
     * the target package then differs, processAction adds FLAG_ACTIVITY_NEW_TASK. Since
     * isForResult is left at its default, a non-null activity launches it for result with code 1.
     */
    public void sendMail(final Activity currentActivity, final Context mContext, final String uri) {
        JSONObject params = new JSONObject();
        try {
            params.put(ACTION, Intent.ACTION_SENDTO);
            params.put(CATEGORY, Intent.CATEGORY_DEFAULT);
            params.put(URI, uri);
            params.put("limitToPackage", false);
            // pass the body query parameter of the mailto: URI as the mail text
            Pattern p = Pattern.compile("[?&]body=([^&]+)", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(uri);
            if(m.find()){
                String body = Uri.decode(m.group(1));
                Map<String, String> extraArgs = new HashMap<>();
                extraArgs.put(Intent.EXTRA_TEXT, body);
                // The map becomes a JSONObject whose value is a String, which is Serializable and
                // so reaches the Intent in processAction.
                params.put(EXTRA_ARGS, new JSONObject(new Gson().toJson(extraArgs)));
            }
        } catch (Throwable e) {
            BabelUtil.babel("[MRNPageRouterImpl@sendMail]", e);
        }
        processAction(currentActivity, mContext, params.toString());
    }

    private String getParamsString(String url, JSONObject params) {
        if (url == null) {
            return "";
        }
        if (params == null) {
            return url;
        }

        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = params.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            stringBuilder.append(String.format("%s=%s&", key, Uri.encode(String.valueOf(params.opt(key)))));
        }

        String result = stringBuilder.toString();
        // Empty params leave result empty and the url unchanged. Otherwise the trailing "&" is cut
        // and the joiner is chosen by whether the url has a query yet.
        if (!TextUtils.isEmpty(result)) {
            if (!url.contains("?")) {
                result = "?" + result.substring(0, result.length() - 1);
            } else if (url.endsWith("?")) {
                result = result.substring(0, result.length() - 1);
            } else {
                result = "&" + result.substring(0, result.length() - 1);
            }
        }
        return url + result;
    }

    /**
     * The string is handed straight to processAction as the request, so it must be JSON text with
     * the keys above, not a plain URI. Text that fails to parse is only logged, since there is no
     * callback.
     */
    public void go(final Activity currentActivity, final Context mContext, final String uri) {

        if (TextUtils.isEmpty(uri)) {
            return;
        }
        processAction(currentActivity, mContext, uri);
    }

    /**
     * Each host lifecycle event passes only its name to notifyJs, with no intent and both codes
     * zero.
     */
    @Override
    public void onHostPause() {
        notifyJs("onHostPause", null, 0, 0);
    }

    @Override
    public void onHostResume() {
        notifyJs("onHostResume", null, 0, 0);
    }

    @Override
    public void onHostDestroy() {
        notifyJs("onHostDestroy", null, 0, 0);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        notifyJs("onActivityResult", data, requestCode, resultCode);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }


    /**
     * Uses the activity as the context as well, so a null activity fails the context check.
     */
    private void processAction(final Activity currentActivity, final String params) {
        processAction(currentActivity, currentActivity, params);
    }

    private void processAction(final Activity currentActivity, final Context mContext, final String params) {
        processAction(currentActivity, mContext, params, null);
    }

    /**
     * Work runs on the UI thread, so callers return before the request is handled. Outcomes reach
     * the caller only through the callback, if one is given. Defaults apply when keys are missing:
     * requestCode 1, resultCode RESULT_OK, isPresent false, isForResult true, limitToPackage true.
     */
    private void processAction(final Activity currentActivity, final Context mContext, final String params, final MRNModuleCallback callback) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) {
                    if (callback != null) {
                        callback.onFailResult("E_CONTEXT", new Throwable("context is not ready"), null);
                    }
                    return;
                }
                if (TextUtils.isEmpty(params)) {
                    if (callback != null) {
                        callback.onFailResult("E_DATA", new Throwable("data is empty"), null);
                    }
                    return;
                }
                try {
                    JSONObject data = new JSONObject(params);

                    String action = data.optString(ACTION);
                    String category = data.optString(CATEGORY);
                    final String className = data.optString(CLASS_NAME);
                    final String packageName = data.optString(PACKAGE_NAME);
                    final String uri = data.optString(URI);
                    final String type = data.optString(TYPE);
                    final JSONObject extraArgs = data.optJSONObject(EXTRA_ARGS);
                    final JSONObject extraUri = data.optJSONObject(EXTRA_URI);
                    int requestCode = data.optInt("requestCode", 1);
                    int resultCode = data.optInt("resultCode", Activity.RESULT_OK);
                    boolean hasAnim = data.optBoolean("isPresent", false);
                    boolean hasResult = data.optBoolean("isForResult", true);
                    boolean limitToPackage = data.optBoolean("limitToPackage", true);

                    final Intent intent = new Intent();
                    if (!TextUtils.isEmpty(action)) {
                        intent.setAction(action);
                    }

                    if (!TextUtils.isEmpty(category)) {
                        intent.addCategory(category);
                    }

                    // While limited, an implicit intent can only resolve inside the given package,
                    // or this app's own package when none is given.
                    if (limitToPackage) {
                        if (!TextUtils.isEmpty(packageName)) {
                            intent.setPackage(packageName);
                        } else {
                            intent.setPackage(mContext.getPackageName());
                        }
                    }

                    // A className without packageName is resolved against the context's own
                    // package.
                    if (!TextUtils.isEmpty(className)) {
                        if (!TextUtils.isEmpty(packageName)) {
                            intent.setClassName(packageName, className);
                        } else {
                            intent.setClassName(mContext, className);
                        }
                    }

                    if (!TextUtils.isEmpty(type)) {
                        intent.setType(type);
                    }

                    // setData clears any type and setType clears any data, so when both are
                    // present they must be set together through setDataAndType.
                    if (!TextUtils.isEmpty(uri)) {
                        Uri.Builder uriBuilder = Uri.parse(uri).buildUpon();
                        if (uriBuilder != null && !TextUtils.isEmpty(type)) {
                            intent.setDataAndType(uriBuilder.build(), type);
                        }else{
                            if(uriBuilder != null){
                                intent.setData(uriBuilder.build());
                            }
                        }

                    }

                    // Each extraUri value is parsed into a Uri and put as a Uri extra under its
                    // key.
                    if (extraUri != null) {
                        Iterator it = extraUri.keys();
                        if (it != null) {
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                if (!TextUtils.isEmpty(key)) {
                                    Uri.Builder uriBuilder = Uri.parse(extraUri.optString(key)).buildUpon();
                                    if (uriBuilder != null) {
                                        intent.putExtra(key, uriBuilder.build());
                                    }
                                }
                            }
                        }
                    }

                    // Only Serializable values are kept: strings, booleans and boxed numbers.
                    // Nested org.json objects and arrays are skipped.
                    if (extraArgs != null) {
                        Iterator it = extraArgs.keys();
                        if (it != null) {
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                if (!TextUtils.isEmpty(key)) {
                                    Object object = extraArgs.opt(key);
                                    if (object instanceof Serializable) {
                                        intent.putExtra(key, (Serializable) object);
                                    }
                                }
                            }
                        }
                    }

                    // backPressed only finishes the current activity and returns no result.
                    if (TextUtils.equals(action, MRN_ACTION_BACK_PRESSED) && currentActivity != null) {
                        currentActivity.finish();
                        JSONObject result = new JSONObject();
                        result.put(ACTION, action);
                        if (callback != null) {
                            callback.onSuccessResult(result);
                        }
                    } else if (TextUtils.equals(action, MRN_ACTION_SET_RESULT) && currentActivity != null) {
                        // The result is set before finish so that it is delivered to the activity
                        // that started this one.
                        currentActivity.setResult(resultCode, intent);
                        currentActivity.finish();
                        JSONObject result = new JSONObject();
                        result.put(ACTION, action);
                        if (callback != null) {
                            callback.onSuccessResult(result);
                        }
                    }else if(TextUtils.equals(action,MRN_ACTION_CLOSE_WITH_ROOTTAG) && data.has("rootTag") && currentActivity != null){
                        int rootTag = data.optInt("rootTag");
                        MRNUtils.finishActivityWithRootTag(rootTag);
                        JSONObject result = new JSONObject();
                        result.put(ACTION, action);
                        result.put("rootTag",rootTag);
                        if(callback != null) {
                            callback.onSuccessResult(result);
                        }

                    }else {
                        try {
                            String appPkgName = mContext.getPackageName();
                            // A null resolution leaves clsPkgName empty, which never equals the
                            // app package, so FLAG_ACTIVITY_NEW_TASK is added.
                            ComponentName cn = intent.resolveActivity(mContext.getPackageManager());
                            String clsPkgName = cn != null ? cn.getPackageName() : "";

                            if (currentActivity == null
                                    || !appPkgName.equals(clsPkgName)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }

                            // Resolution above ran on the intent as already restricted at the top
                            // of this method. This sets the app package again before the launch.
                            if (limitToPackage) {
                                intent.setPackage(appPkgName);
                            }
                            // With isForResult true and no activity, nothing is started and
                            // E_START_ACTIVITY_FOR_RESULT is reported.
                            if (hasResult) {
                                if (currentActivity == null) {
                                    if (callback != null) {
                                        callback.onFailResult("E_START_ACTIVITY_FOR_RESULT", new Throwable("currentActivity == null"), null);
                                    }
                                } else {
                                    currentActivity.startActivityForResult(intent, requestCode, null);
                                }

                            } else {
                                if (currentActivity == null) {
                                    // setFlags replaces every flag set earlier with
                                    // FLAG_ACTIVITY_NEW_TASK alone, which a non-Activity context
                                    // needs to start an activity.
                                    if (mContext instanceof Activity == false) {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    mContext.startActivity(intent);
                                } else {
                                    currentActivity.startActivity(intent);
                                }
                            }
                            // isPresent adds the present-style enter animation, applied only when
                            // an activity is available.
                            if (hasAnim && (currentActivity != null)) {
                                currentActivity.overridePendingTransition(R.anim.mrn_activity_open_present, -1);
                            }
                            // Reports that the launch was issued, not its outcome. A result from
                            // the launched activity comes back separately through
                            // onActivityResult.
                            JSONObject result = new JSONObject();
                            result.put(ACTION, "startActivity");
                            if (callback != null) {
                                callback.onSuccessResult(result);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                            if (callback != null) {
                                callback.onFailResult("E_JUMP_ACTIVITY", t, null);
                            }
                        }
                    }
                } catch (Throwable t) {
                    BabelUtil.babel("[MRNPageRouterImpl@processAction@run]", t);

                    if (callback != null) {
                        callback.onFailResult("E_JUMP_ACTIVITY", t, null);
                    }
                }
            }
        });
    }

    private boolean isSupportedScheme(String scheme) {
        return true;
    }

    /**
     * Copies the intent's data URI, action and extras into a WritableMap, skipping empty extra
     * keys. Integer and Short become ints, while Float, Double and Long become doubles. Other
     * Serializable values are stored as Gson JSON text, and non-serializable extras are left out.
     * That map is then assembled with the lifecycle name and both codes into a params map.
     */
    private void notifyJs(String lifeCycle,
                          Intent intent,
                          int requestCode,
                          int resultCode) {
        WritableMap intentData = Arguments.createMap();
        try {

            if (intent != null && intent.getData() != null) {
                intentData.putString(URI, intent.getData().buildUpon().toString());
            }
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                intentData.putString(ACTION, intent.getAction());
            }
            if (intent != null && intent.getExtras() != null) {
                Set<String> keys = intent.getExtras().keySet();
                for (String key : keys) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    Object value = intent.getExtras().get(key);
                    if (value instanceof Integer) {
                        intentData.putInt(key, (Integer) value);
                    } else if (value instanceof Double) {
                        intentData.putDouble(key, (Double) value);
                    } else if (value instanceof Float) {
                        intentData.putDouble(key, (Float) value);
                    } else if (value instanceof Long) {
                        // Long is widened to double, so values above 2^53 lose precision; for
                        // example, 9007199254740993 becomes 9007199254740992.
                        intentData.putDouble(key, (Long) value);
                    } else if (value instanceof String) {
                        intentData.putString(key, (String) value);
                    } else if (value instanceof Short) {
                        intentData.putInt(key, (Short) value);
                    } else if (value instanceof Boolean) {
                        intentData.putBoolean(key, (Boolean) value);
                    } else if (value instanceof Serializable) {
                        try {
                            // Conversion failures for a single extra are logged, and the loop goes
                            // on with the next key.
                            intentData.putString(key, new Gson().toJson(value));
                        } catch (Throwable e) {
                            BabelUtil.babel("[MRNPageRouterImpl@notifyJs@serializable]", e);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            BabelUtil.babel("[MRNPageRouterImpl@notifyJs]", e);
        }

        WritableMap params = Arguments.createMap();
        params.putString("lifecycle", lifeCycle);
        params.putMap("data", intentData);
        params.putInt("requestCode", requestCode);
        params.putInt("resultCode", resultCode);
    }

}
