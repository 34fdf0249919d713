/*
 * Handles the ffpAddCustomDetails MSI call. It checks a remote feature switch, validates the
 * request's timestamp and customDetails map, and then spreads the details into page-step events
 * for the biz, container and FFP layers, all keyed by an id of the calling host. A layer's event
 * is woven only when stepLevel is ONLINE_METRICS and the details hold a non-empty map under that
 * layer's key. Every failure, including any thrown exception, is reported back with the single
 * code 29999.
 */
package com.meituan.android.common.weaver.impl.msi;

import android.text.TextUtils;

import com.meituan.android.common.weaver.impl.PageStepEvent;
import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLayer;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;

import java.util.Map;

public class FFPAddCustomDetailsAPI implements IMsiApi {
    /**
     * The one error code sent through context.onError for every rejected or failed call.
     */
    public static final int ERROR_CODE = 29999;

    /**
     * The annotation registers this method under the name ffpAddCustomDetails with
     * FFPAddCustomDetailsParam as its request type.
     */
    @MsiApiMethod(name = "ffpAddCustomDetails", onSerializedThread = true, request = FFPAddCustomDetailsParam.class)
    public void addCustomDetails(FFPAddCustomDetailsParam param, ApiContext context) {
        try {
            Logger.getLogger().d("ffpAddCustomDetails:", param, ", context:", context);
            // With the feature off, the call returns without calling onSuccess or onError.
            if (!RemoteConfig.sConfig.featureAddCustomDetails()) {
                return;
            }
            // A null context leaves nothing to call back, so this case also returns silently.
            if (param == null || context == null) {
                return;
            }
            long currentTimeMillis = FFPUtil.currentTimeMillis();
            // The timestamp must lie in the range 0 to now, inclusive; a value even 1 ms ahead of
            // FFPUtil.currentTimeMillis() is rejected.
            if (param.timestamp < 0 || param.timestamp > currentTimeMillis) {
                context.onError(ERROR_CODE, String.format("timestamp is invalid, timestamp: %d, currentTimeMillis: %d", param.timestamp, currentTimeMillis));
                return;
            }
            // The instanceof test also rejects a null customDetails.
            if (!(param.customDetails instanceof Map)) {
                context.onError(ERROR_CODE, "customDetails is not map");
                return;
            }
            Map<String, Object> customDetails = (Map<String, Object>) param.customDetails;
            if (customDetails.isEmpty()) {
                context.onError(ERROR_CODE, "customDetails is empty");
                return;
            }
            // Events from the same host object share this key, which ties the layers' steps to one
            // page instance.
            final String key = FFPUtil.idOfObj(context.getHost());
            // onSuccess follows even when every addStep returns without weaving anything.
            addStep(PageStepLayer.BIZ, param, customDetails, key);
            addStep(PageStepLayer.CONTAINER, param, customDetails, key);
            addStep(PageStepLayer.FFP, param, customDetails, key);
            context.onSuccess(EmptyResponse.INSTANCE);
        } catch (Throwable e) {
            Logger.getLogger().d("!!!", "catch FFPAddCustomDetailsAPI.addCustomDetails");
            context.onError(ERROR_CODE, "FFPAddCustomDetailsAPI.addCustomDetails");
        }
    }

    private void addStep(PageStepLayer layer, FFPAddCustomDetailsParam param, Map<String, Object> customDetails, String key) {
        Object stepObj = null;
        // Other allowed levels such as ONLINE_TRACE or OFFLINE_TRACE produce no event.
        if (!"ONLINE_METRICS".equals(param.stepLevel)) {
            return;
        }
        // Each layer reads its own entry from customDetails, so a caller can fill any subset of
        // the three layers.
        switch (layer) {
            case FFP:
                stepObj = customDetails.get("ffp_sdk_step");
                break;
            case CONTAINER:
                stepObj = customDetails.get("ffp_container_step");
                break;
            case BIZ:
                stepObj = customDetails.get("ffp_biz_step");
                break;
        }
        if (!(stepObj instanceof Map)) {
            return;
        }
        Map<String, Object> step = (Map<String, Object>) stepObj;
        if (step.isEmpty()) {
            return;
        }
        String pageName = param.pagePath;
        if (!TextUtils.isEmpty(pageName)) {
            // Drop a scheme prefix, keeping the path from the second slash of "//"
            int pos = pageName.indexOf("//");
            if (pos != -1 && pos + 1 < pageName.length()) {
                pageName = pageName.substring(pos + 1);
            }
        }
        // The event carries the caller's timestamp rather than the current time, so the step is
        // placed where the caller says it happened.
        Weaver.getWeaver().weave(PageStepEvent.create(layer, pageName, key, param.timestamp, step));
    }
}
