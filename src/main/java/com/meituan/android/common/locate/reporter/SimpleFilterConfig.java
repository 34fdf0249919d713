/*
 * Decides per business key whether a simple filter is enabled, using a level and a comma-separated
 * key list read as JSON from the locate preferences under "simple_filter_config". The constructor
 * resets every field, then loads and parses the stored string. saveConfig parses a new JSON object
 * into the same fields and queues its raw text on an editor the caller supplies. getInstance
 * builds one shared instance from the first context it receives, and isAllowed answers from
 * whatever level and keys were last parsed.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简单过滤配置，按业务key控制是否启用。
 */
public class SimpleFilterConfig {

    /**
     * When a redirect is installed here, the constructor and each method hand their call to
     * PatchProxy and skip their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = SimpleFilterConfig.class.getSimpleName() + " ";

    // 0、关闭，1、根据biz启用，2、对全部业务启用
    private int level;

    // 启用的业务key，逗号分隔
    private String bizKeys;


    private int reserved;
    private String unusedString;
    /**
     * Raw JSON text last read from preferences or passed to saveConfig; it stays empty when
     * nothing is stored.
     */
    private String config;

    public SimpleFilterConfig(Context context){
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5bcf58ba43f07df10f8756e8c54d3381", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,"5bcf58ba43f07df10f8756e8c54d3381");
            return;
        }
        // Defaults are set before the context check, so a null context or missing preferences
        // leave level 0, under which isAllowed rejects every key.
        config = "";
        reserved = 0;
        level = 0;
        unusedString = "";
        bizKeys = "";
        if(context == null ||context.getApplicationContext() == null){
            return;
        }
        SharedPreferences pref = LocatePreferences.getPreferences(context.getApplicationContext());
        if(pref != null){
            loadFromPreferences(pref);
        }
    }

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile SimpleFilterConfig instance;

    public static SimpleFilterConfig getInstance(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "f7706ca8ef4de6f2c200f6b3b671994c", 4611686018427387904L)){
            return (SimpleFilterConfig)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true,"f7706ca8ef4de6f2c200f6b3b671994c");
        }
        // Only the first call's context is used; once the instance exists, later contexts are
        // ignored.
        if(instance == null){
            synchronized(SimpleFilterConfig.class){
                if(instance == null){
                    instance = new SimpleFilterConfig(context);
                }
            }
        }
        return instance;
    }

    private void loadFromPreferences(SharedPreferences pref){
        if(PatchProxy.isSupport(new Object[]{pref}, this, changeQuickRedirect, false, "8f67f6c2df90d829f51aa0b4f51c3e27", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{pref}, this, changeQuickRedirect, false,"8f67f6c2df90d829f51aa0b4f51c3e27");
            return;
        }
        this.config = pref.getString("simple_filter_config", "");
        // An empty stored string means nothing has been saved yet, so the constructor defaults
        // stay.
        if ("".equals(this.config)) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(this.config);
        } catch (JSONException exp) {
            // Malformed text is logged and ignored, so the fields keep the defaults set by the
            // constructor.
            LocationLogger.log("simple filter new json exception", 3);
            return;
        }
        parseConfig(jsonObject);
    }

    private void parseConfig(JSONObject jsonObject){
        if(PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "aef1e0cad2405c5df45dbda3101b01b7", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false,"aef1e0cad2405c5df45dbda3101b01b7");
            return;
        }
        if(jsonObject == null)return;
        // Only keys present in the object are applied, and an absent key keeps its previous value,
        // so a saved config without "level" does not reset the level. optInt yields 0 for a value
        // it cannot read as a number.
        if(jsonObject.has("level")){
            level = jsonObject.optInt("level");
        }
        if(jsonObject.has("bizkeys")){
            bizKeys = jsonObject.optString("bizkeys");
        }
    }

    public void saveConfig(JSONObject jsonObject, SharedPreferences.Editor editor) {
        if(PatchProxy.isSupport(new Object[]{jsonObject, editor}, this, changeQuickRedirect, false, "81760c6ffbe839c2f4bcfb5ea800d388", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{jsonObject, editor}, this, changeQuickRedirect, false,"81760c6ffbe839c2f4bcfb5ea800d388");
            return;
        }
        if(jsonObject == null){
            return;
        }
        // The raw text is kept and the fields are updated before the string is queued. The editor
        // is not committed or applied here, so persisting the change is up to the caller.
        this.config = jsonObject.toString();
        parseConfig(jsonObject);
        editor.putString("simple_filter_config", this.config);
    }

    public boolean isAllowed(String bizKey) {
        if(PatchProxy.isSupport(new Object[]{bizKey}, this, changeQuickRedirect, false, "dc38197e7f2d5a9cad8a507f5e497f3e", 4611686018427387904L)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{bizKey}, this, changeQuickRedirect, false,"dc38197e7f2d5a9cad8a507f5e497f3e");
        }
        // Level 2 allows every key and level 1 allows only listed keys. Any other level, including
        // the default 0, allows none.
        if(level == 1 || level == 2){
            if(level == 1){
                if(TextUtils.isEmpty(bizKeys)){
                    return false;
                }
                // Wrapping both sides in commas makes the match whole-entry: with bizKeys "a,bc",
                // key "bc" finds ",bc," inside ",a,bc,", but key "b" does not match. A null bizKey
                // becomes ",null," and matches only a listed "null".
                return ("," + bizKeys + ",").contains("," + bizKey + ",");
            }
            return true;
        }
        return false;

    }
}
