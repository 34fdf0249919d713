/*
 * Holds the single-point fusion switch and its per-business tuning, read as JSON from the locate
 * preferences under "single_fusion_config". The constructor sets defaults and loads the stored
 * string, and parseConfig copies each present key into a field. saveConfig does the same for a new
 * object and queues its text on the caller's editor. isAllowed gates a business key by state and
 * key list, while the delay getters find that key's position in bizKeys and pick the matching
 * entry of a parallel comma-separated delay list. Several values are static, so they are shared
 * across instances and are not reset when a new one is built.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制单点融合开关配置类
 */
public class SingleFusionConfig2 {

    /**
     * When a redirect is installed here, the constructor and the methods that check it hand their
     * call to PatchProxy and skip their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 0、关闭，1、根据biz启用，2、对全部业务启用
    private int singleFusionState;

    // 启用的业务key，逗号分隔
    private static String bizKeys;

    /**
     * Comma-separated per-business delays that resolveDelay matches to bizKeys by position; like
     * bizKeys they are static, so the constructor does not reset them.
     */
    private static String gpsDelayTime;
    private static String nlpDelayTime;
    private static String gearsDelayTime;

    //是否开启babel
    private boolean isOpenBabel;

    //空执行控制
    private boolean isOpenEmptyExecute;
    /**
     * Starts at 0.3 unless the stored config supplies out_door_score_thr; because it is static,
     * the value parsed last is shared by all instances.
     */
    private static double outDoorScoreThr = 0.3;


    /**
     * Starts at 300 unless out_door_wait_acc is configured; static like the score threshold.
     */
    private static double outDoorWaitAcc = 300;

    /**
     * Raw JSON text last read from preferences or passed to saveConfig.
     */
    private String config;

    public SingleFusionConfig2(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a04f4819ede12aa93bd6b8bae5c0731a", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,"a04f4819ede12aa93bd6b8bae5c0731a");
            return;
        }
        // Only instance fields get defaults here; the static values keep whatever was last parsed.
        // isOpenBabel defaults to true, so it stays on when nothing is stored.
        singleFusionState = 0;
        isOpenBabel = true;
        isOpenEmptyExecute = false;
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences pref = LocatePreferences.getPreferences(context.getApplicationContext());
        if (pref != null) {
            loadFromPreferences(pref);
        }
    }

    // bizDelays 与 bizKeys 均为逗号分隔，按位置一一对应
    private long resolveDelay(String bizDelays, String bizKey, long def) {
        if(PatchProxy.isSupport(new Object[]{bizDelays, bizKey, new Long(def)}, this, changeQuickRedirect, false, "d2dc71a8eee00378a238eb196b6cde7d", 4611686018427387904L)){
            return (long)PatchProxy.accessDispatch(new Object[]{bizDelays, bizKey, new Long(def)}, this, changeQuickRedirect, false,"d2dc71a8eee00378a238eb196b6cde7d");
        }
        // Any empty input yields def; getGearsDelay and getGpsDelay pass 0.
        if (TextUtils.isEmpty(bizKey) || TextUtils.isEmpty(bizKeys) || TextUtils.isEmpty(bizDelays)) {
            return def;
        }

        // With a single key (no comma), the whole bizDelays string is parsed and that key is never
        // compared with bizKey, so any non-empty bizKey gets that delay.
        if (bizKeys.contains(",")) {
            String[] assemDelay = bizKeys.split(",");
            int lengthDelay = assemDelay.length;
            // String.split drops trailing empty strings, so the array is empty only when bizKeys
            // consists of commas alone, such as ",".
            if (lengthDelay == 0) {
                return def;
            }
            int assemId = -1;
            for (int i = 0; i < assemDelay.length; ++i) {
                if (bizKey.equals(assemDelay[i])) {
                    assemId = i;
                    break;
                }
            }
            // Example: bizKeys "a,b,c", bizDelays "100,200,300" and bizKey "b" give index 1 and
            // return 200. A bizDelays without a comma, a count mismatch such as "100,200" against
            // three keys, or an unlisted key all fall back to def.
            if (bizDelays.contains(",")) {
                String[] assemTime = bizDelays.split(",");
                int lengthTime = assemTime.length;
                if (lengthTime == 0) {
                    return def;
                }
                if (assemDelay.length != assemTime.length) {
                    return def;
                }
                if (assemId == -1) {
                    return def;
                }
                // NumberParser receives def as the fallback for this entry.
                return NumberParser.parseLongOrDefault(assemTime[assemId], def);
            } else {
                return def;
            }
        } else {
            return NumberParser.parseLongOrDefault(bizDelays, def);
        }
    }

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile SingleFusionConfig2 instance;

    public static SingleFusionConfig2 getInstance(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "66a6c677a75c9fdc63ce7ac4c9432c21", 4611686018427387904L)){
            return (SingleFusionConfig2)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true,"66a6c677a75c9fdc63ce7ac4c9432c21");
        }
        // Only the first call's context is used; once the instance exists, later contexts are
        // ignored.
        if (instance == null) {
            synchronized (PreventShakingConfig.class) {
                if (instance == null) {
                    instance = new SingleFusionConfig2(context);
                }
            }
        }
        return instance;
    }

    private void loadFromPreferences(SharedPreferences pref) {
        if(PatchProxy.isSupport(new Object[]{pref}, this, changeQuickRedirect, false, "8a2321c90d38cf3e4ec69366f2ad5486", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{pref}, this, changeQuickRedirect, false,"8a2321c90d38cf3e4ec69366f2ad5486");
            return;
        }
        this.config = pref.getString("single_fusion_config", "");
        // An empty stored string means nothing has been saved yet, so the defaults stay.
        if ("".equals(this.config)) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(this.config);
        } catch (JSONException e) {
            LocationLogger.log("prevent shaking new json exception");
            return;
        }
        parseConfig(jsonObject);
    }

    private void parseConfig(JSONObject jsonObject) {
        if(PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "10d6bab613fbf8c3f32cfe60d57ddf3e", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false,"10d6bab613fbf8c3f32cfe60d57ddf3e");
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // Each key is applied only when present, and absent keys keep their previous values. The
        // opt defaults cover a present value that cannot be converted; for example, a non-numeric
        // state gives 0.
        if (jsonObject.has("open_single_fusion_state")) {
            singleFusionState = jsonObject.optInt("open_single_fusion_state", 0);
        }
        if (jsonObject.has("bizkeys")) {
            bizKeys = jsonObject.optString("bizkeys", "");
        }
        if (jsonObject.has("gears_delay_time")) {
            gearsDelayTime = jsonObject.optString("gears_delay_time", "");
        }
        if (jsonObject.has("nlp_delay_time")) {
            nlpDelayTime = jsonObject.optString("nlp_delay_time", "");
        }
        if (jsonObject.has("gps_delay_time")) {
            gpsDelayTime = jsonObject.optString("gps_delay_time", "");
        }
        if (jsonObject.has("is_open_babel")) {
            isOpenBabel = jsonObject.optBoolean("is_open_babel", true);
        }
        if (jsonObject.has("out_door_score_thr")) {
            outDoorScoreThr = jsonObject.optDouble("out_door_score_thr", 0.3);
        }
        if (jsonObject.has("out_door_wait_acc")) {
            outDoorWaitAcc = jsonObject.optDouble("out_door_wait_acc", 300);
        }
        if (jsonObject.has("is_open_empty_execute")) {
            isOpenEmptyExecute = jsonObject.optBoolean("is_open_empty_execute", false);
        }
    }

    public void saveConfig(JSONObject jsonObject, SharedPreferences.Editor editor) {
        if(PatchProxy.isSupport(new Object[]{jsonObject, editor}, this, changeQuickRedirect, false, "bf4edd6c81ed7a39db7e723918a373f9", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{jsonObject, editor}, this, changeQuickRedirect, false,"bf4edd6c81ed7a39db7e723918a373f9");
            return;
        }
        if (jsonObject == null) {
            return;
        }
        // The text is stored and queued even if parsing throws, because the exception is
        // swallowed. Committing or applying the editor is left to the caller.
        this.config = jsonObject.toString();
        try {
            parseConfig(jsonObject);
        } catch (Exception e) {

        }
        editor.putString("single_fusion_config", this.config);
    }

    public boolean isOpenBabel() {
        return isOpenBabel;
    }

    public boolean isAllowed(String bizKey) {
        if(PatchProxy.isSupport(new Object[]{bizKey}, this, changeQuickRedirect, false, "5258c8f34a97e216de837fb4f8122bfa", 4611686018427387904L)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{bizKey}, this, changeQuickRedirect, false,"5258c8f34a97e216de837fb4f8122bfa");
        }
        // State 2 allows every key, state 1 only listed keys, and any other state, including the
        // default 0, none.
        if (singleFusionState == 1 || singleFusionState == 2) {
            if (singleFusionState == 1) {
                if (TextUtils.isEmpty(bizKeys)) {
                    return false;
                }
                // The comma wrapping makes the match whole-entry, so bizKeys "ab,c" does not allow
                // key "a".
                return ("," + bizKeys + ",").contains("," + bizKey + ",");
            }
            return true;
        }
        return false;

    }

    public double getOutDoorScoreThr() {
        return outDoorScoreThr;
    }

    public long getGearsDelay(String bizKey) {
        if(PatchProxy.isSupport(new Object[]{bizKey}, this, changeQuickRedirect, false, "42b768c035391faf22186e5c43741745", 4611686018427387904L)){
            return (long)PatchProxy.accessDispatch(new Object[]{bizKey}, this, changeQuickRedirect, false,"42b768c035391faf22186e5c43741745");
        }
        // Uses gears_delay_time under resolveDelay's rules, so the result is 0 when bizKey,
        // bizKeys or the delay list is empty, or when the key cannot be matched.
        return resolveDelay(gearsDelayTime, bizKey, 0);
    }

    public double getOutDoorWaitAcc() {
        return outDoorWaitAcc;
    }

    public long getGpsDelay(String bizKey) {
        if(PatchProxy.isSupport(new Object[]{bizKey}, this, changeQuickRedirect, false, "8becf793d3246f4a175f03670cce97f0", 4611686018427387904L)){
            return (long)PatchProxy.accessDispatch(new Object[]{bizKey}, this, changeQuickRedirect, false,"8becf793d3246f4a175f03670cce97f0");
        }
        // Same lookup as getGearsDelay, but over gps_delay_time; it also falls back to 0.
        return resolveDelay(gpsDelayTime, bizKey, 0);
    }

    public boolean isOpenEmptyExecute() {
        return isOpenEmptyExecute;
    }

}
