/*
 * Implements the city picker API by opening a city selection page inside the host app and turning
 * its result into a city id and name. pickCity validates the request, builds a view intent from
 * buildPickCityUri limited to the host's own package, and posts the launch through ThreadUtils2.
 * The launch goes through IMsiContext.startActivityForResult, whose listener passes results to
 * handleActivityResult. Outcomes are reported through the same context's onSuccess or onError.
 */
package com.meituan.msi.pickcity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msi.addapter.pickcity.IPickCity;
import com.meituan.msi.addapter.pickcity.PickCityParam;
import com.meituan.msi.addapter.pickcity.PickCityResponse;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.context.ActivityResultListener;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.IntentUtils;
import com.meituan.msi.util.ThreadUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PickCityApi implements IPickCity {
    /**
     * Consulted by PatchProxy at the top of each method; when PatchProxy reports support, the call
     * goes to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @MsiApiDefaultImpl
    public void pickCity(@NonNull PickCityParam param, @NonNull final IMsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5d35998a7d8a9158ff1f6a012e76492c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5d35998a7d8a9158ff1f6a012e76492c");
            return;
        }
        // Checks run in the order type, activity, resolvability, and each failure returns its own
        // error code before anything is launched.
        if (!param.isTypeValid()) {
            context.onError("type只能是0或者1或者2", ApiError.createCustom(20001));
            return;
        }

        // The activity supplies the package name and package manager used below; a null activity
        // ends the call with error 58999.
        Activity activity = context.getActivityContext().getActivity();
        if (activity == null) {
            context.onError("Activity已被销毁", ApiError.create(58999));
            return;
        }

        final Uri uri = buildPickCityUri(param);
        MsiLog.log("pickCity uri:" + uri.toString());
        // The default category plus setPackage restrict the intent to activities of the host's own
        // package.
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(activity.getPackageName());

        // If IntentUtils reports that nothing in the host matches the intent, error 20004 is
        // returned and no launch happens.
        if (!IntentUtils.canResolve(activity.getPackageManager(), intent)) {
            context.onError("宿主尚未支持", ApiError.createCustom(20004));
            return;
        }


        // intent and context are final so this runnable and the nested listener can capture them.
        ThreadUtils2.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] runArgs = new Object[0];
                ChangeQuickRedirect runRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(runArgs, this, runRedirect, false, "db766c61d5fdc210d8117e4640f56284",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(runArgs, this, runRedirect, false,
                            "db766c61d5fdc210d8117e4640f56284");
                    return;
                }
                // A completed result goes to handleActivityResult; a launch failure becomes error
                // 20005 carrying the failure code and message.
                context.startActivityForResult(intent, new ActivityResultListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(int resultCode, Intent data) {
                        Object[] resultArgs = {new Integer(resultCode), data};
                        ChangeQuickRedirect resultRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(resultArgs, this, resultRedirect, false,
                                "f453b9094b95de0255fcabe4eefde45a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(resultArgs, this, resultRedirect, false,
                                    "f453b9094b95de0255fcabe4eefde45a");
                            return;
                        }
                        PickCityApi.this.handleActivityResult(context, resultCode, data);
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        Object[] failArgs = {new Integer(errorCode), msg};
                        ChangeQuickRedirect failRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(failArgs, this, failRedirect, false,
                                "2314f317007499db0d5decb05c0f8ec8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(failArgs, this, failRedirect, false,
                                    "2314f317007499db0d5decb05c0f8ec8");
                            return;
                        }
                        context.onError("未知异常:" + errorCode + ", " + msg, ApiError.createCustom(20005));
                    }
                });
            }
        });
    }

    /**
     * Maps the picker type to two region flags and builds the inner page path with its query
     * flags. It then nests that path as the targetPath parameter of a fixed base URI.
     * appendQueryParameter encodes the inner string, so its own ? and & do not split the outer
     * query.
     */
    private Uri buildPickCityUri(PickCityParam param) {
        Object[] args = {param};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "244af19108e782b5400d4a71cc333de5",
                4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(args, this, redirect, false,
                    "244af19108e782b5400d4a71cc333de5");
        }
        boolean isShowDomestic = true;
        boolean isShowOverseas = false;
        // Type 0 keeps the defaults (domestic only), type 1 shows overseas only, and any other
        // value, e.g. 2, shows both.
        if (param.type != 0) {
            if (param.type == 1) {
                isShowDomestic = false;
                isShowOverseas = true;
            } else {
                isShowDomestic = isShowOverseas = true;
            }
        }
        // needResult and showDistrict are passed through in string form as shouldChangeEnv and
        // isShowArea.
        String shouldChangeEnv = String.valueOf(param.needResult);
        String isShowArea = String.valueOf(param.showDistrict);
        Uri innerUrl = Uri.parse("").buildUpon()
                .appendEncodedPath("pages/city/index")
                .appendQueryParameter("isShowDomestic", String.valueOf(isShowDomestic))
                .appendQueryParameter("isShowOverseas", String.valueOf(isShowOverseas))
                .appendQueryParameter("shouldChangeEnv", shouldChangeEnv)
                .appendQueryParameter("isShowArea", isShowArea)
                .appendQueryParameter("newlocationstyle", "false")
                .appendQueryParameter("showLocateModule", "true")
                .appendQueryParameter("isShowHot", "true")
                .appendQueryParameter("showHistoryModule", "true")
                .build();
        return Uri.parse("exampleapp://www.app.example/msc?appId=YOUR_APP_ID").buildUpon()
                .appendQueryParameter("targetPath", innerUrl.toString())
                .build();
    }

    /**
     * RESULT_OK with data is parsed, RESULT_CANCELED is reported as a user cancel (10001), and any
     * other code gives 20005. RESULT_OK with null data fails the first test and is not
     * RESULT_CANCELED, so it also gives 20005.
     */
    private void handleActivityResult(IMsiContext context, int resultCode, Intent data) {
        Object[] args = {context, new Integer(resultCode), data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "257e6c39f874740b30c35e0cbefdf7aa",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "257e6c39f874740b30c35e0cbefdf7aa");
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Stays null if there are no extras, extraData is empty, or it has no addressInfo
            // object; each of these is treated as a cancel with code 10002.
            JSONObject cityInfo = null;
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String extraData = bundle.getString("extraData");
                if (!TextUtils.isEmpty(extraData)) {
                    // Malformed extraData is reported as error 20001 with the parser message, and
                    // processing stops.
                    try {
                        JSONObject extraJsonObj = new JSONObject(extraData);
                        cityInfo = extraJsonObj.optJSONObject("addressInfo");
                    } catch (JSONException e) {
                        context.onError("结果解析异常:" + e.getMessage(), ApiError.createCustom(20001));
                        return;
                    }
                }
            }

            if (cityInfo == null) {
                context.onError("用户已取消", ApiError.create(10002));
                return;
            }

            String cityId = null;
            String cityName = null;
            // optInt returns 0 when type is missing, which lands in the error branch. Type 10
            // reads cityId and cityName, while type 11 reads areaId and areaName. For example,
            // type 11 with areaId "42" yields cityId "42".
            int type = cityInfo.optInt("type");
            if (type == 10) {
                cityId = cityInfo.optString("cityId");
                cityName = cityInfo.optString("cityName");
            } else if (type == 11) {
                cityId = cityInfo.optString("areaId");
                cityName = cityInfo.optString("areaName");
            } else {
                context.onError(String.format(Locale.getDefault(), "城市数据获取错误，addressInfo.type不合法，当前为：%d，只支持10、11", type), ApiError.create(10003));
                return;
            }

            // optString returns an empty string for a missing key, so an absent id or name is
            // caught here: code 20006 for type 10 and 20007 for type 11.
            if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityName)) {
                context.onError("cityId或cityName为空", ApiError.createCustom(type == 10 ? 20006 : 20007));
                return;
            }
            PickCityResponse pickCityResponse = new PickCityResponse();
            pickCityResponse.cityId = cityId;
            pickCityResponse.cityName = cityName;
            context.onSuccess(pickCityResponse);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            context.onError("用户已取消", ApiError.create(10001));
        } else {
            context.onError("未知异常", ApiError.createCustom(20005));
        }
    }
}
