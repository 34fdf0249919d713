/*
 * Answers A/B test lookups for MSI calls. Both entry points forward to getAB, which checks the key
 * and platform, then fetchAB reads the value and experiment extras from AbTestManager and reports
 * them through the context's success callback. Failures go to onError with status 500 and error
 * code 29999, and an empty response is still returned. Each method first asks PatchProxy whether a
 * patch handles the call and, if so, returns the patch's result instead of running its own body.
 */
package com.meituan.msi.api.abtest;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.AbTestManager;
import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;

import java.util.HashMap;

public class IABTest implements IMsiABTest {
    /**
     * Read by every method's PatchProxy.isSupport check to decide whether the call is handed to a
     * patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiDefaultImpl
    @Override
    public GetABResponse msiGetABSync(GetABParam param, IMsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect redirect = IABTest.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0058f521defb6a661bd9f84549f96131",
                4611686018427387904L)) {
            return (GetABResponse) PatchProxy.accessDispatch(args, this, redirect, false,
                    "0058f521defb6a661bd9f84549f96131");
        }
        // The cast assumes the incoming IMsiContext is an ApiContext; any other implementation
        // would throw ClassCastException here.
        return getAB(param, (ApiContext) context);
    }

    @MsiApiDefaultImpl
    @Override
    public void msiGetAB(GetABParam param, IMsiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect redirect = IABTest.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "16b82d6c88333ce3b5a9f0398d7649a0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "16b82d6c88333ce3b5a9f0398d7649a0");
            return;
        }
        // The returned response is dropped; async callers learn the outcome only through the
        // onSuccess or onError call made inside getAB or fetchAB.
        getAB(param, (ApiContext) context);
    }

    /**
     * 获取用户AB信息
     */
    public GetABResponse getAB(GetABParam param, ApiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect redirect = IABTest.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0fb60f921178ef2eff28500f4fcede7c",
                4611686018427387904L)) {
            return (GetABResponse) PatchProxy.accessDispatch(args, this, redirect, false,
                    "0fb60f921178ef2eff28500f4fcede7c");
        }
        String key = param.key;
        // Null and empty keys both end here; an empty response is still returned so sync callers
        // never receive null.
        if (TextUtils.isEmpty(param.key)) {
            context.onError(500, "key is empty!", ApiError.ofCode(29999));
            return new GetABResponse();
        }
        // A missing platform is treated like "arena", so {key:"k"} and {key:"k", platform:"arena"}
        // give the same result.
        if (param.platform == null) {
            return fetchAB(key, context);
        }
        switch (param.platform) {
            case "arena":
                return fetchAB(key, context);
        }
        // Any other platform string, for example "web", falls through the switch to this error.
        context.onError(500, "platform not supported!", ApiError.ofCode(29999));
        return new GetABResponse();
    }

    private GetABResponse fetchAB(@NonNull String key, ApiContext context) {
        Object[] args = {key, context};
        ChangeQuickRedirect redirect = IABTest.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "87cc708573d942a9f15aca7828031ee5",
                4611686018427387904L)) {
            return (GetABResponse) PatchProxy.accessDispatch(args, this, redirect, false,
                    "87cc708573d942a9f15aca7828031ee5");
        }
        Context ctx = MsiApp.getContext();
        String value = AbTestManager.getInstance(ctx).getValue(key);
        ABTestExperiment experiment = AbTestManager.getInstance(ctx).getExperiment(key);
        HashMap<String, Object> map = new HashMap<>();
        // Extras are copied into a new map, so the response does not hold the experiment's own
        // map; a missing experiment or missing extras leaves it empty.
        if (experiment != null && experiment.extras != null) {
            map.putAll(experiment.extras);
        }
        GetABResponse response = new GetABResponse();
        response.extra = map;
        // A missing value becomes an empty string, so data is never null on success.
        response.data = value != null ? value : "";
        // The success callback fires before the return, so the sync path both notifies the context
        // and returns the same object.
        context.onSuccess(response);
        return response;
    }
}
