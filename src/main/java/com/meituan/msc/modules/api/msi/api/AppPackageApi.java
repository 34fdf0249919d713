/*
 * Exposes four msc-scoped bridge methods that add, remove, clear and read string key/value pairs,
 * held per mini-app by the ExtraParamsManager singleton and keyed by getAppId(). Add and remove
 * report an error with code 800000605 on empty input, otherwise every method ends with onSuccess
 * on the ApiContext.
 */
package com.meituan.msc.modules.api.msi.api;

import android.text.TextUtils;

import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.update.metainfo.ExtraParamsManager;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;

import java.util.HashMap;
import java.util.Map;

@MsiApiEnv(name = "msc")
public class AppPackageApi extends MSCApi {

    @MsiApiMethod(env = "msc", name = "mtAddPkgExtraParamPersist", request = ApiPkgExtraParams.class, scope = "msc")
    public void addPkgExtraParamPersist(ApiPkgExtraParams params, ApiContext apiContext) {
        // A null request, a null map or an empty map is rejected before anything is written.
        if (params == null || params.pkgExtraParams == null || params.pkgExtraParams.isEmpty()) {
            apiContext.onError("pkgExtraParams is empty", ApiError.of(800000605));
            return;
        }
        // Entries with an empty key or empty value are skipped silently, so {"a":"1","b":""}
        // stores only a; success is still reported even if every entry was skipped.
        for (Map.Entry<String, String> entry : params.pkgExtraParams.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            ErrorReporter.d("AppPackageApi", "addPkgExtraParamPersist key:" + key + " value:" + value);
            ExtraParamsManager.getInstance().putParam(getAppId(), key, value);
        }
        apiContext.onSuccess(null);
    }


    @MsiApiMethod(env = "msc", name = "mtRemovePkgExtraParamPersist", request = PkgExtraParam.class, scope = "msc")
    public void removePkgExtraParamPersist(PkgExtraParam param, ApiContext apiContext) {
        // Only the key is read here; the value field of the request plays no part in removal.
        if (TextUtils.isEmpty(param.key)) {
            apiContext.onError("key is empty", ApiError.of(800000605));
            return;
        }
        ExtraParamsManager.getInstance().removeParam(getAppId(), param.key);
        apiContext.onSuccess(null);
    }

    @MsiApiMethod(env = "msc", name = "mtClearPkgExtraParamsPersist", scope = "msc")
    public void clearPkgExtraParamsPersist(ApiContext apiContext) {
        ExtraParamsManager.getInstance().clearParams(getAppId());
        apiContext.onSuccess(null);
    }

    @MsiApiMethod(env = "msc", name = "mtGetPkgExtraParamsPersist", response = ApiPkgExtraParams.class, scope = "msc")
    public void getPkgExtraParamsPersist(ApiContext apiContext) {
        Map<String, String> extraParams = ExtraParamsManager.getInstance().getParams(getAppId());
        // A null lookup result becomes an empty map, so the caller receives {} instead of a
        // missing pkgExtraParams field.
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        ErrorReporter.d("AppPackageApi", "getPkgExtraParamsPersist: " + extraParams.toString());
        ApiPkgExtraParams params = new ApiPkgExtraParams();
        params.pkgExtraParams = extraParams;
        apiContext.onSuccess(params);
    }

    @MsiSupport
    public static class ApiPkgExtraParams {
        /**
         * The same shape serves as the add request and the get response.
         */
        public Map<String, String> pkgExtraParams;
    }

    @MsiSupport
    public static class PkgExtraParam {
        @MsiParamChecker(required = true)
        public String key;
        public String value;
    }
}
