/*
 * Holds cloud-controlled "single fusion" settings behind a lazily created singleton. On
 * construction it reads JSON text stored under "singleFusion" in the "location_horn_config"
 * preferences and applies it. The public parseManagerConfig applies a new JSON object and stages
 * its text into the caller's editor for the next start. A field changes only when its key is
 * present, so an absent key keeps the previous or default value. Some settings are static and
 * others are instance fields; since only the singleton is meant to be used, both act as shared
 * state. Callers ask whether business keys are enabled (state 0 off, 1 listed keys only, 2 all)
 * and read per-key delays from comma lists aligned with "bizkeys".
 */
package com.sankuai.meituan.location.core.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberParser;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.storage.LocationStorage;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class SingleFusionConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String MANAGER_CONFIG = "singleFusion";

    private static final String OPEN_SINGLE_FUSION_STATE = "open_single_fusion_state";
    private static final int OPEN_SINGLE_FUSION_STATE_DEFAULT = 0;

    /**
     * Comma-separated business keys from "bizkeys"; null until a config supplies it, which makes
     * key checks return false and delays fall back to defaults.
     */
    private static String mTokens;
    private static final String MANAGER_KEY = "bizkeys";
    private static final String MANAGER_KEY_DEFAULT = "";

    /**
     * Either a single delay, or comma-separated delays aligned by position with mTokens; see
     * getDelayTime. The same holds for the nlp and gps strings.
     */
    private static String mGearsDelayTime;
    private static final String GEARS_DELAY_TIME = "gears_delay_time";
    private static final long GEARS_DELAY_TIME_DEFAULT = 0;

    private static String mNlpDelayTime;
    private static final String NLP_DELAY_TIME = "nlp_delay_time";
    private static final long NLP_DELAY_TIME_DEFAULT = 0;

    private static String mGpsDelayTime;
    private static final String GPS_DELAY_TIME = "gps_delay_time";
    private static final long GPS_DELAY_TIME_DEFAULT = 0;

    private static final String IS_OPEN_BABEL = "is_open_babel";
    private static final boolean IS_OPEN_BABEL_DEFAULT = true;

    private static final String OUT_DOOR_SCORE_THR = "out_door_score_thr";
    private static final double OUT_DOOR_SCORE_THR_DEFAULT = 0.3d;
    /**
     * Static and initialised to the default, so the getter returns 0.3 until a config sets it.
     */
    private static double mOutDoorScoreThr = 0.3d;

    private static final String OUT_DOOR_WAIT_ACC = "out_door_wait_acc";
    private static final double OUT_DOOR_WAIT_ACC_DEFAULT = 300d;
    private static double mOutDoorWaitAcc = 300d;

    private static final String IS_OPEN_EMPTY_EXECUTE = "is_open_empty_execute";
    private static final boolean IS_OPEN_EMPTY_EXECUTE_DEFAULT = false;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile SingleFusionConfig instance = null;
    private int openSingleFusionState;
    private boolean isOpenBabel;
    private boolean isOpenEmptyExecute;
    /**
     * Last JSON text read from storage or received; this is the text written back by
     * parseManagerConfig.
     */
    private String mStrJson;

    public SingleFusionConfig() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "80fbd49973836862447549f33b7f8739", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "80fbd49973836862447549f33b7f8739");
            return;
        }
        // Defaults are set before the stored config is applied, so keys missing from that config
        // keep these values.
        this.openSingleFusionState = OPEN_SINGLE_FUSION_STATE_DEFAULT;
        this.isOpenBabel = IS_OPEN_BABEL_DEFAULT;
        this.isOpenEmptyExecute = IS_OPEN_EMPTY_EXECUTE_DEFAULT;

        // If the preferences are unavailable, only the defaults apply.
        SharedPreferences sharedPreferences = LocationStorage.getSharedPreferences("location_horn_config");
        if(sharedPreferences != null){
            initManagerConfig(sharedPreferences);
        }
    }

    public static SingleFusionConfig getInstance() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4a29ed3b667aff49f708f5f5d2d3cd95", 4611686018427387904L)) {
            return (SingleFusionConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4a29ed3b667aff49f708f5f5d2d3cd95");
        }
        // The second null check inside the lock stops two threads that both passed the first check
        // from creating two instances.
        if (instance == null) {
            synchronized (SingleFusionConfig.class) {
                if (instance == null) {
                    instance = new SingleFusionConfig();
                }
            }
        }
        return instance;
    }

    public void parseManagerConfig(JSONObject jsonObject, SharedPreferences.Editor editor){
        Object[] objArr = {jsonObject, editor};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c20d7c81446fa3c0d0cc4a3b0a9bce97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c20d7c81446fa3c0d0cc4a3b0a9bce97");
            return;
        }
        // A null object returns without touching the editor; otherwise the editor must be
        // non-null, because putString runs even when parsing fails.
        if(jsonObject == null){
            return;
        }
        mStrJson = jsonObject.toString();
        try {
            parseManagerConfig(jsonObject);
        } catch (Throwable e) {
            LocateLog.reportException(this.getClass().getName(), e);
        }
        // The editor only stages the value; the caller must apply or commit it.
        editor.putString(MANAGER_CONFIG, mStrJson);
    }

    private void parseManagerConfig(JSONObject jsonObject) {
        Object[] objArr = {jsonObject};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "18ab25a2a11d76a4d366fcb8674c6d0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "18ab25a2a11d76a4d366fcb8674c6d0d");
            return;
        }
        if(jsonObject == null){
            return;
        }
        // has() guards each key so an absent key leaves the field alone; a present key with an
        // unusable value gets the default from opt*.
        if(jsonObject.has(OPEN_SINGLE_FUSION_STATE)) {
            openSingleFusionState = jsonObject.optInt(OPEN_SINGLE_FUSION_STATE, OPEN_SINGLE_FUSION_STATE_DEFAULT);
        }
        if(jsonObject.has(MANAGER_KEY)){
            mTokens = jsonObject.optString(MANAGER_KEY, MANAGER_KEY_DEFAULT);
        }
        if(jsonObject.has(GEARS_DELAY_TIME)){
            mGearsDelayTime = jsonObject.optString(GEARS_DELAY_TIME, "");
        }
        if(jsonObject.has(NLP_DELAY_TIME)){
            mNlpDelayTime = jsonObject.optString(NLP_DELAY_TIME, "");
        }
        if(jsonObject.has(GPS_DELAY_TIME)){
            mGpsDelayTime = jsonObject.optString(GPS_DELAY_TIME, "");
        }
        if(jsonObject.has(IS_OPEN_BABEL)){
            isOpenBabel = jsonObject.optBoolean(IS_OPEN_BABEL, IS_OPEN_BABEL_DEFAULT);
        }
        if(jsonObject.has(OUT_DOOR_SCORE_THR)){
            mOutDoorScoreThr = jsonObject.optDouble(OUT_DOOR_SCORE_THR, OUT_DOOR_SCORE_THR_DEFAULT);
        }
        if(jsonObject.has(OUT_DOOR_WAIT_ACC)){
            mOutDoorWaitAcc = jsonObject.optDouble(OUT_DOOR_WAIT_ACC, OUT_DOOR_WAIT_ACC_DEFAULT);
        }
        if(jsonObject.has(IS_OPEN_EMPTY_EXECUTE)){
            isOpenEmptyExecute = jsonObject.optBoolean(IS_OPEN_EMPTY_EXECUTE, IS_OPEN_EMPTY_EXECUTE_DEFAULT);
        }
    }


    private void initManagerConfig(SharedPreferences sharedPreferences) {
        Object[] objArr = {sharedPreferences};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dfdea02fa69a13f9fd962972223a6c23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dfdea02fa69a13f9fd962972223a6c23");
            return;
        }
        // An empty stored string means nothing was saved, and the defaults stay.
        mStrJson = sharedPreferences.getString(MANAGER_CONFIG, "");
        if ("".equals(mStrJson)) {
            return;
        }
        JSONObject jsonObject;
        // Malformed stored JSON is reported and the defaults are kept.
        try {
            jsonObject = new JSONObject(mStrJson);
        } catch (Throwable e) {
            LocateLog.d("prevent shaking new json exception");
            LocateLog.reportException(this.getClass().getName(), e);
            return;
        }
        parseManagerConfig(jsonObject);
    }

    /**
     * 判断业务方是否开启单融合
     */
    public boolean isOpenSingleFusion(String bizKey) {
        Object[] objArr = {bizKey};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c0d367377b43781f6e1c1845cbeaf88f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c0d367377b43781f6e1c1845cbeaf88f");
        }

        // 1: 仅对bizkeys中的业务开启, 2: 全部开启
        if (openSingleFusionState != 1
                && openSingleFusionState != 2) {
            return false;
        }

        if(openSingleFusionState == 1) {
            if(TextUtils.isEmpty(mTokens)){
                return false;
            }
            // Wrapping both sides in commas prevents partial matches: with mTokens "a,bc", key "b"
            // tests ",a,bc," for ",b,", which is false.
            String tokens = "," + mTokens + ",";
            return tokens.contains("," + bizKey + ",");
        }

        return true;
    }

    public boolean isOpenSingleFusion(Set<String> bizKeys) {
        Object[] objArr = {bizKeys};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a03bad8992ac2fa7289cb5ff95afb772", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a03bad8992ac2fa7289cb5ff95afb772");
        }

        // Unlike the single-key version, state 2 here still needs a non-empty set, and unknown
        // states reach the final false.
        if(openSingleFusionState == 0){
            return false;
        }else if(openSingleFusionState == 1) {
            if (bizKeys == null || bizKeys.size() == 0) {
                return false;
            }
            if (TextUtils.isEmpty(mTokens)) {
                return false;
            }
            String tokens = "," + mTokens + ",";
            try {
                // The loop iterates a CopyOnWriteArraySet copy, so later changes to the caller's
                // set do not affect it. Any failure is reported and the method returns false.
                Iterator<String> key = (new CopyOnWriteArraySet<String>(bizKeys)).iterator();
                while (key.hasNext()) {
                    if (tokens.contains("," + key.next() + ",")) {
                        return true;
                    }
                }
            } catch (Throwable e) {
                LocateLog.d(e.getLocalizedMessage());
                LocateLog.reportException(this.getClass().getName(), e);
            }
        }else if(openSingleFusionState == 2) {
            if (bizKeys != null && bizKeys.size() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取延迟时间
     */
    private long getDelayTime(String str, String key, long defaltDelayTime){
        Object[] objArr = {str, key, new Long(defaltDelayTime)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9ebedb0eaff20d269f8e7f06b2272cfd", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9ebedb0eaff20d269f8e7f06b2272cfd");
        }

        // A missing key, token list or delay string gives the default delay.
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(mTokens) || TextUtils.isEmpty(str)) {
            return defaltDelayTime;
        }
        // With several tokens, the key's position in mTokens selects the delay at the same
        // position. For example, mTokens "a,b,c", str "100,200,300" and key "b" give index 1, so
        // the result is 200.
        if(mTokens.contains(",")){
            String[] split = mTokens.split(",");
            // An empty array arises when mTokens holds only commas, e.g. ",," splits to nothing.
            if(split.length == 0){
                return defaltDelayTime;
            }else{
                int index = -1;
                for(int i = 0; i < split.length; i++){
                    if(key.equals(split[i])){
                        index = i;
                        break;
                    }
                }

                // A delay string without commas cannot align with several tokens, so the default
                // is returned.
                if(str.contains(",")){
                    String[] split1 = str.split(",");
                    if(split1.length == 0){
                        return defaltDelayTime;
                    }else{
                        // Counts must match exactly. Trailing empties are dropped by split, so
                        // "100," against tokens "a,b" has length 1 and gives the default, as does
                        // a key not found.
                        if(split.length != split1.length || index < 0){
                            return defaltDelayTime;
                        }else{
                            return NumberParser.parseLong(split1[index], defaltDelayTime);
                        }
                    }
                }else{
                    return defaltDelayTime;
                }
            }
        }else{
            // With a single token the key is not compared with mTokens, so any non-empty key gets
            // str parsed as a whole: mTokens "a", str "500" and key "z" give 500.
            return NumberParser.parseLong(str, defaltDelayTime);
        }
    }

    /**
     * 根据业务bizKey返回gears的延迟时间
     */
    public long getGearsDelayTime(String bizKey){
        Object[] objArr = {bizKey};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2949d17614712d86150360b71ff9a64e", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2949d17614712d86150360b71ff9a64e");
        }

        // mGearsDelayTime is null until a config sets it, which yields GEARS_DELAY_TIME_DEFAULT
        // (0).
        return getDelayTime(mGearsDelayTime, bizKey, GEARS_DELAY_TIME_DEFAULT);
    }

    /**
     * 根据业务bizKey返回gps的延迟时间
     */
    public long getGpsDelayTime(String bizKey){
        Object[] objArr = {bizKey};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5440c022c0565d11233257aea23c76e1", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5440c022c0565d11233257aea23c76e1");
        }

        return getDelayTime(mGpsDelayTime, bizKey, GPS_DELAY_TIME_DEFAULT);
    }

    /**
     * 根据业务bizKey返回nlp的延迟时间
     */
    public long getNlpDelayTime(String bizKey){
        Object[] objArr = {bizKey};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f9bec1bbf50835d53d3d79a078fe06f3", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f9bec1bbf50835d53d3d79a078fe06f3");
        }

        return getDelayTime(mNlpDelayTime, bizKey, NLP_DELAY_TIME_DEFAULT);
    }

    public boolean isOpenBabel() {
        return isOpenBabel;
    }

    public double getOutdoorScoreThr(){
        return mOutDoorScoreThr;
    }

    public double getOutdoorWaitAcc(){
        return mOutDoorWaitAcc;
    }

    public boolean isOpenEmptyExecute(){
        return isOpenEmptyExecute;
    }

}
