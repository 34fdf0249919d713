/*
 * Holds two abr pts settings, a string whitelist and a forced int value, parsed with Gson from the
 * JSON config keyed by HORN_KEY. A single shared object lives in mInstance: getInstance builds a
 * default, createInstance parses config only while none exists, and realtimeUpdateHornConfig can
 * later swap in a freshly parsed object. Parse failures are logged and leave the current object in
 * place.
 */
package com.sankuai.meituan.mtlive.core.horn;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.log.LogUtils2;

import java.util.ArrayList;

@Keep
public class LatencyController extends BaseHornConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String HORN_KEY = "MTLive_Latency_GOP_Cache_Config_V2";

    private static volatile LatencyController mInstance = null;

    /**
     * Stays null if the JSON lacks this key, so callers of getAbrPtsWhiteList must handle null.
     */
    @SerializedName("abr_pts_white_list_android")
    private ArrayList<String> abrPtsWhiteListAndroid;

    /**
     * An int, so an absent key reads as 0 through getAbrPtsForceValue.
     */
    @SerializedName("abr_pts_force_value_android")
    private int abrPtsForceValueAndroid;

    public static LatencyController getInstance() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1c906d61ba098ae054e36af888a71dbb", 4611686018427387904L)){
            return (LatencyController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1c906d61ba098ae054e36af888a71dbb");
        }
        if (null == mInstance) {
            synchronized (LatencyController.class) {
                if (null == mInstance) {
                    mInstance = new LatencyController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 仅在实例为空时根据配置创建
     *
     * @param config horn config json string
     * @return Controller
     */
    public static LatencyController createInstance(String config) {
        if(PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, "7d08ee251bf89beec738e5762bef092a", 4611686018427387904L)){
            return (LatencyController) PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, "7d08ee251bf89beec738e5762bef092a");
        }
        // If parsing yields null or throws, a default instance is built instead, so the caller
        // gets a usable object. updateConfig skips Gson entirely for a null config.
        if (null == mInstance) {
            updateConfig(config);
            if (null == mInstance) {
                mInstance = new LatencyController();
            }
        }
        return mInstance;
    }

    private static void updateConfig(String config) {
        if(PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, "c5e60ad278961d90f86c1020575eb622", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, "c5e60ad278961d90f86c1020575eb622");
            return;
        }
        if (null != config) {
            try {
                // Replaces the shared instance with a new object rather than changing fields in
                // place, so references taken earlier keep the old values. Keys missing from the
                // JSON get the constructor defaults, including realtimeUpdate false.
                mInstance = gson.fromJson(config, LatencyController.class);
            } catch (Exception e) {
                LogUtils2.printDebug("PlayController", String.valueOf(e));
            }
        }
    }

    public void realtimeUpdateHornConfig(String config) {
        if(PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "40f583e85f9f915504828d931e72e67b", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "40f583e85f9f915504828d931e72e67b");
            return;
        }
        // Checks the flag of the object this is called on, so only an instance whose own JSON set
        // realtimeUpdate to true accepts live updates.
        if (!realtimeUpdate())
            return;
        if (TextUtils.isEmpty(config))
            return;
        updateConfig(config);
    }

    public ArrayList<String> getAbrPtsWhiteList() {
        return abrPtsWhiteListAndroid;
    }

    public int getAbrPtsForceValue() {
        return abrPtsForceValueAndroid;
    }
}
