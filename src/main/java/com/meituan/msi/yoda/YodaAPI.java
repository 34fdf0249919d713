/*
 * Runs a Yoda verification for two MSI API methods that share one path through runVerify. It
 * registers a net-env plugin that reads the request's env and creates a YodaConfirm bound to the
 * caller's activity. Its listener turns the result, cancel and error callbacks into apiContext
 * success or error replies. Optional UI settings from the request's _mt object are then turned
 * into a YodaVerifyBuilder, and confirmation starts with requestCode. Any exception thrown during
 * this setup is reported as internal error 20004.
 */
package com.meituan.msi.yoda;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaVerifyBuilder;
import com.meituan.android.yoda.plugins.YodaNetEnvPlugin;
import com.meituan.android.yoda.plugins.YodaPluginManager;
import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.log.MsiLog;

import org.json.JSONException;
import org.json.JSONObject;

public class YodaAPI implements IMsiApi {
    @MsiApiMethod(name = "startFacialRecognitionVerify", request = YodaParam.class, response = YodaResponse.class, version = "1.1.0")
    public void startFacialRecognitionVerify(YodaParam request, final ApiContext apiContext) {
        runVerify(request, apiContext);
    }

    @MsiApiMethod(name = "yodaVerify", request = YodaParam.class, response = YodaResponse.class, version = "1.1.0")
    public void yodaVerify(YodaParam request, final ApiContext apiContext) {
        runVerify(request, apiContext);
    }


    /**
     * The net-env plugin is registered first, then the listener-bound YodaConfirm is created,
     * configured and started. Each call builds a new plugin that captures this request object.
     */
    private void runVerify(@NonNull YodaParam request, final ApiContext apiContext) {
        registerNetEnvConfig(request);
        try {
            // If the activity is not a FragmentActivity, the cast throws ClassCastException, which
            // the catch below reports as internal error 20004.
            YodaConfirm yodaConfirm = YodaConfirm.getInstance((FragmentActivity) apiContext.getActivity(), new YodaResponseListener() {
                @Override
                public void onYodaResponse(String requestCode, String result) {
                    YodaResponse response = new YodaResponse();
                    response.requestCode = requestCode;
                    response.responseCode = result;
                    apiContext.onSuccess(response);
                }

                @Override
                public void onCancel(String requestCode) {
                    apiContext.onError(101, "用户取消验证", ApiError.user(10001));
                }

                @Override
                public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {

                    YodaResponse response = new YodaResponse();
                    response.requestCode = requestCode;
                    response.businessErrorCode = error.code;
                    response.businessErrorMsg = error.message;
                    apiContext.onError(500, error.message, response, ApiError.internal(20002));
                }
            });
            // The UI config is registered on yodaConfirm before startConfirm is called.
            applyBusinessUIConfig(yodaConfirm, request);
            yodaConfirm.startConfirm(request.requestCode);
        } catch (Exception e) {
            apiContext.onError("", ApiError.internal(20004));
        }
    }

    private void registerNetEnvConfig(final YodaParam param) {
        YodaPluginManager.getInstance().registerNetEnvPlugin(new YodaNetEnvPlugin() {
            @Override
            public int getNetEnv() {
                // outside debug builds the online environment is always used
                if (!MsiApp.isDebug()) {
                    return 1;
                }

                // env is read each time the library asks for the environment, not when the plugin
                // is registered. Matching is case-sensitive: "Beta" and "PPE" both give 4, while
                // "beta" or the default "Prod" fall through to 1.
                String env = param.env;
                switch (env) {
                    case "Dev":
                        return 3;
                    case "Beta":
                        return 4;
                    case "PPE":
                        return 4;
                    case "Test":
                        return 5;
                    case "Stage":
                        return 2;
                    default:
                        break;
                }

                return 1;
            }
        });
    }

    /**
     * Without _mt there is nothing to customize, so the library's defaults are left untouched.
     */
    private void applyBusinessUIConfig(@NonNull YodaConfirm yodaConfirm, YodaParam param) {
        if (param == null || param._mt == null) {
            return;
        }

        JSONObject uiObj = buildUIConfig(param);
        int themeStyleId = getThemeStyleId(param);
        if (themeStyleId == 0 && uiObj == null) {
            return;
        }
        YodaVerifyBuilder builder = YodaVerifyBuilder.create();
        if (themeStyleId != 0) {
            builder.setThemeStyleId(themeStyleId);
        }
        // uiObj is never null here, because _mt was already checked and buildUIConfig only returns
        // null without it. The builder is therefore registered whenever _mt exists, even if the
        // config is empty.
        if (uiObj != null) {
            builder.setUIConfig(uiObj);
            // optString returns an empty string for a missing key, so the title is only set when
            // authPageConfig supplied a non-empty navigationBarTitle.
            String naviBarTitle = uiObj.optString("naviBarTitle");
            if (!TextUtils.isEmpty(naviBarTitle)) {
                builder.setNaviBarTitle(naviBarTitle);
            }

            // -1 means the mode was absent or unreadable, and in that case the builder keeps its
            // default.
            int faceShadeMode = getFaceShadeMode(param._mt);
            if (faceShadeMode != -1) {
                builder.setFaceShadeMode(faceShadeMode);
            }

            yodaConfirm.registerBusinessUIConfig(builder);
        }
    }

    /**
     * Resolves _mt.themeStyleName to a style resource id in the app's own package. getIdentifier
     * returns 0 for an unknown name. A non-primitive value makes getAsString throw, which is
     * caught, so 0 covers every case where no style applies.
     */
    private static int getThemeStyleId(YodaParam param) {
        try {
            JsonElement element = param._mt.get("themeStyleName");
            Context context = MsiApp.getContext();
            if (element == null || context == null) {
                return 0;
            }
            String themeName = element.getAsString();
            Resources resources = context.getResources();
            if (TextUtils.isEmpty(themeName) || resources == null) {
                return 0;
            }
            return resources.getIdentifier(themeName, "style", context.getPackageName());
        } catch (Exception e) {
            MsiLog.log("Failed to getThemeStyleId : " + MsiLog.getStackTrace(e));
        }

        return 0;

    }

    /**
     * 从接口参数中构建Yoda相关的UI Config
     */
    private JSONObject buildUIConfig(@NonNull YodaParam param) {
        if (param == null || param._mt == null) {
            return null;
        }

        // If copying fails partway with a JSONException, the fields copied so far are still
        // returned.
        JSONObject jsonObject = new JSONObject();
        try {
            // getAsJsonObject throws ClassCastException when authPageConfig is not an object. That
            // exception is not a JSONException, so it propagates to runVerify's catch and
            // confirmation is not started.
            JsonObject authPageConfig = param._mt.getAsJsonObject("authPageConfig");
            if (authPageConfig != null) {
                copyJsonField(authPageConfig, "navigationBarTitle", jsonObject, "naviBarTitle");
                copyJsonField(authPageConfig, "title", jsonObject, "title");
                copyJsonField(authPageConfig, "content", jsonObject, "content");
                copyJsonField(authPageConfig, "userAgreementUrlText", jsonObject, "userProtocolUrlText");
                copyJsonField(authPageConfig, "userAgreementUrl", jsonObject, "userProtocolUrl");
                copyJsonField(authPageConfig, "userAgreementBubbleText", jsonObject, "userProtocolBubbleText");
            }

            JsonObject themeConfig = param._mt.getAsJsonObject("themeConfig");
            if (themeConfig != null) {
                copyJsonField(themeConfig, "guideImgUrl", jsonObject, "imgUrl");
                copyJsonField(themeConfig, "globalButtonTextColor", jsonObject, "btnColor", "yodaButtonTextColor");
                // One input can fill several output keys. For example, globalThemeColor "#FF6600"
                // is written to btnBgColor, faceFaqActionTitleColor and yodaCommonThemeColor.
                copyJsonField(themeConfig, "globalThemeColor", jsonObject, "btnBgColor", "faceFaqActionTitleColor", "yodaCommonThemeColor");
            }
        } catch (JSONException e) {
            MsiLog.log("Failed to parse Yoda UI Config : " + MsiLog.getStackTrace(e));
        }
        return jsonObject;
    }

    /**
     * Copies one primitive field from a Gson object into an org.json object under each of the
     * given output keys, keeping its type. A missing field, a JSON null, an object or an array is
     * skipped.
     */
    private void copyJsonField(@NonNull final JsonObject inputObj, @NonNull final String inputLabel, @NonNull JSONObject outputObj, @NonNull String... outputLabelArray) throws JSONException {
        if (inputObj == null || outputObj == null || TextUtils.isEmpty(inputLabel) || outputLabelArray == null || outputLabelArray.length == 0) {
            return;
        }

        // check inputLabel is exist
        JsonElement element = inputObj.get(inputLabel);
        if (element == null) {
            return;
        }

        // support jsonPrimitive example String, Number and Boolean type!
        if (!element.isJsonPrimitive()) {
            MsiLog.log("Support jsonPrimitive type only!");
            return;
        }

        JsonPrimitive inputValue = null;
        try {
            inputValue = element.getAsJsonPrimitive();
        } catch (IllegalStateException e) {
            MsiLog.log("Failed to covert to jsonPrimitive : " + MsiLog.getStackTrace(e));
        }

        if (inputValue == null) {
            return;
        }

        // The value keeps its JSON type: a String, Boolean or Number is put as that type, not
        // converted to text.
        Object key = null;
        if (inputValue.isString()) {
            key = inputValue.getAsString();
        } else if (inputValue.isBoolean()) {
            key = inputValue.getAsBoolean();
        } else if (inputValue.isNumber()) {
            key = inputValue.getAsNumber();
        }

        if (key == null) {
            return;
        }

        // Empty labels are skipped. A label that already exists in outputObj is overwritten by
        // put.
        for (String s : outputLabelArray) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }

            outputObj.put(s, key);
        }
    }

    /**
     * A non-numeric value such as "abc" makes getAsInt throw, which yields -1. An explicit -1 in
     * the input therefore cannot be told apart from an absent field.
     */
    private int getFaceShadeMode(JsonObject json) {
        try {
            if (json.has("faceShadeMode")) {
                return json.get("faceShadeMode").getAsInt();
            }
            return -1;
        } catch (Exception e) {
            MsiLog.log("Failed to getFaceMode : " + MsiLog.getStackTrace(e));
            return -1;
        }
    }
}
