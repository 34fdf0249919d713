/*
 * Reads A/B test strategies from AbTestManager for scripts through an abTest bridge module.
 * getExpInfoByName returns its answer directly as a Value, while async_getExpInfoByName delivers
 * the same answer through bridge.success. Both look up the experiment named by argument.name and
 * answer {strategy: value} when one exists. A blank name, a missing strategy or a JSON error
 * yields an empty object, so neither method reports failure to the caller.
 */
package com.dianping.picasso.commonbridge;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.jscore.Value;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.AbTestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> ABTest模块，以通用的方式提供AB Test能力<p/>
 * <p/>
 */
@Keep
@PCSBModule(name = "abTest", stringify = true)
public class MTABTestModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "MTABTestModule";

    @PCSBMethod(name = "getExpInfoByName")
    @Keep
    public Value getExpInfoByName(PicassoHost hostRef, JSONObject argument, PicassoBridge bridge) {
        if (PatchProxy.isSupport(new Object[]{hostRef, argument, bridge}, this, changeQuickRedirect, false, "6369de6a01af341e1687a43d7bff446f", 4611686018427387904L)) {
            return (Value) PatchProxy.accessDispatch(new Object[]{hostRef, argument, bridge}, this, changeQuickRedirect, false, "6369de6a01af341e1687a43d7bff446f");
        }
        String jsonError;
        // argument must be non-null. A missing name is treated like a blank one and only logs.
        String abName = argument.optString("name");
        try {
            if (!TextUtils.isEmpty(abName) ) {
                // The manager is fetched with the host's Context, so hostRef must be non-null
                // before the strategy lookup.
                String strategy = AbTestManager.getInstance(hostRef.getContext()).getStrategy(abName);
                if (!TextUtils.isEmpty(strategy)) {
                    return new Value(new JSONObject().put("strategy", strategy));
                } else {
                    Log.d(TAG, "getExpInfoByName: experiment is null");
                }
            } else {
                Log.d(TAG, "getExpInfoByName: key is null");
            }
        } catch (JSONException e) {
            jsonError =
                    "getExpInfoByName: error: "+ (!TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "exception occur");
            Log.e(TAG, jsonError);
        }
        // Shared fallback for every path that did not return a strategy, including the caught
        // JSONException.
        return new Value(new JSONObject());
    }

    @PCSBMethod(name = "async_getExpInfoByName")
    @Keep
    public void async_getExpInfoByName(PicassoHost hostRef, JSONObject argument, PicassoBridge bridge) {
        // Each branch calls bridge.success exactly once. Every case without a strategy sends an
        // empty object, so this method never calls fail.
        String jsonError;
        String abName = argument.optString("name");
        try {
            if (!TextUtils.isEmpty(abName) ) {
                String strategy = AbTestManager.getInstance(hostRef.getContext()).getStrategy(abName);
                if (!TextUtils.isEmpty(strategy)) {
                    bridge.success(new JSONObject().put("strategy", strategy));
                } else {
                    bridge.success(new JSONObject());
                    Log.d(TAG, "getExpInfoByName: experiment is null");
                }
            } else {
                bridge.success(new JSONObject());
                Log.d(TAG, "getExpInfoByName: key is null");
            }
        } catch (JSONException e) {
            bridge.success(new JSONObject());
            jsonError =
                    "getExpInfoByName: error: "+ (!TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "exception occur");
            Log.e(TAG, jsonError);
        }
    }

}
