/*
 * Holds the exception handling policy, parsed once from the "exception" JSON in the
 * "location_horn_config" preferences when the singleton is first built. The "throw" mode and the
 * "throwTypes" list drive isThrow, which decides for each class name whether an exception is to be
 * thrown. Three flags, read from the keys "babel", "log" and "simpleLog", set how exceptions are
 * reported. Missing storage, an empty value or malformed JSON leave the defaults: nothing thrown,
 * the "babel" flag on and both log flags off.
 */
package com.sankuai.meituan.location.core.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.storage.LocationStorage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常上报策略配置
 */
public class ExceptionConfig {

    /**
     * 异常上报到babel开关，默认开启
     */
    private static final String BABEL = "babel";
    /**
     * Serves both as the field's starting value and as the parse fallback, so this reporting stays
     * on unless the JSON sets "babel" to false.
     */
    private static final boolean BABEL_DEFAULT = true;
    /**
     * 异常上报到logan开关，默认关闭
     */
    private static final String LOGAN = "log";
    /**
     * Both as the starting value and as the fallback, this keeps the "log" flag off unless the
     * JSON turns it on.
     */
    private static final boolean LOGAN_DEFAULT = false;
    /**
     * 简化上报到logan开关，默认关闭
     */
    private static final String SIMPLE_LOGAN = "simpleLog";
    private static final boolean SIMPLE_LOGAN_DEFAULT = false;

    /**
     * Exception配置
     */
    public static final String EXCEPTION_CONFIG = "exception";

    /**
     * 是否抛出异常，0：不抛出，1：按照类名，2：全部抛出
     */
    private static final String THROW = "throw";
    /**
     * With mode 0, isThrow returns false for every argument until the JSON sets "throw" to 1 or 2.
     */
    private static final int THROW_DEFAULT = 0;
    /**
     * 异常抛出类型
     */
    private static final String THROW_TYPES = "throwTypes";

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ExceptionConfig instance;
    private String mStrJson = "";
    private static final String TAG = ExceptionConfig.class.getSimpleName() + " ";

    /**
     * 是否抛出异常，0：不抛出，1：按照类名，2：全部抛出
     */
    private int throwException = THROW_DEFAULT;

    private String THROW_TYPES_DEFAULT = "";

    /**
     * 异常抛出类型
     */
    private String throwTypes = THROW_TYPES_DEFAULT;

    private boolean reportBabel = BABEL_DEFAULT;

    private boolean reportLogan = LOGAN_DEFAULT;

    /**
     * 简化上报到logan
     */
    private boolean simpleLogan = SIMPLE_LOGAN_DEFAULT;


    public static ChangeQuickRedirect changeQuickRedirect;

    public static ExceptionConfig getInstance() {
		Object[] objArr = new Object[0];
		if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f941313ebe92f2b50e260249f1fe3475", 4611686018427387904L)) {
			return (ExceptionConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f941313ebe92f2b50e260249f1fe3475");
		}
		// The outer check avoids locking once the instance exists; the inner check stops a second
		// thread that also saw null from building another one.
		if (instance == null) {
            synchronized (ExceptionConfig.class) {
            if (instance == null) {
                instance = new ExceptionConfig();
            }
            }
        }
        return instance;
    }

    public ExceptionConfig() {
		Object[] objArr = new Object[0];
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8abed4c1e037553a0ac183b90288de51", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8abed4c1e037553a0ac183b90288de51");
			return;
		}
		// The policy is read only here, at construction; nothing in this class reads it again, so
		// later stored changes are not picked up.
		SharedPreferences mCache = LocationStorage.getSharedPreferences("location_horn_config");
        if (mCache != null) {
            initConfig(mCache);
        }
    }

    private void parseConfig(JSONObject json) {
		Object[] objArr = {json};
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ca0bd2ae2544651f94708693b3aa748d", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ca0bd2ae2544651f94708693b3aa748d");
			return;
		}
		if (json == null) {
            return ;
        }

        // Every field is overwritten here, and a key missing from the JSON takes its default, so
        // "{}" gives the same settings as having no config at all.
        throwException = json.optInt(THROW, THROW_DEFAULT);
        throwTypes = json.optString(THROW_TYPES, THROW_TYPES_DEFAULT);
        reportBabel = json.optBoolean(BABEL, BABEL_DEFAULT);
        reportLogan = json.optBoolean(LOGAN, LOGAN_DEFAULT);
        simpleLogan = json.optBoolean(SIMPLE_LOGAN, SIMPLE_LOGAN_DEFAULT);
    }

    private void initConfig(SharedPreferences mCache) {
		Object[] objArr = {mCache};
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "87c4b52231a45e25c50d0bfaaea9e1b9", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "87c4b52231a45e25c50d0bfaaea9e1b9");
			return;
		}
		// An absent key or an empty stored value returns before parsing, which keeps every
		// default.
		mStrJson = mCache.getString(EXCEPTION_CONFIG, "");
        if ("".equals(mStrJson)) {
            return;
        }
        JSONObject jsonOBJ;
        // A malformed string raises JSONException, which is logged and reported before returning
        // with the defaults intact.
        try {
            jsonOBJ = new JSONObject(mStrJson);
        } catch (JSONException jsonException) {
            LocateLog.d(TAG + "exception config new json exception");
            LocateLog.reportException(getClass().getName(), jsonException);
            return;
        }
        // 配置解析
        parseConfig(jsonOBJ);
    }

    /**
     * 对应类名的对外异常是否抛出
     * @param exceptionClawing 异常类型
     * @return true-是，false-否
     */
    public boolean isThrow(String exceptionClawing) {
		Object[] objArr = {exceptionClawing};
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1e3df4d873db9468bff76ca7afbe6127", 4611686018427387904L)) {
			return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1e3df4d873db9468bff76ca7afbe6127");
		}
		// Any mode other than 1 or 2 means nothing is thrown.
		if (throwException != 1 && throwException != 2) {
            return false;
        } else {
            if (throwException == 1) {
                if (TextUtils.isEmpty(throwTypes)) {
                    return false;
                } else {
                    // Matches whole comma-separated entries. With throwTypes
                    // "IOException,SecurityException", the argument "SecurityException" finds
                    // ",SecurityException," and gets true, while "Exception" gets false because
                    // ",Exception," never appears. Matching is exact and case-sensitive with no
                    // trimming. A null argument becomes "" and matches only an empty entry.
                    return ("," + throwTypes + ",").contains("," + (exceptionClawing == null ? "" : exceptionClawing) + ",");
                }
            } else {
                // Mode 2 throws for every class name, null included.
                return true;
            }
        }
    }

    /**
     * 异常是否上传到babel
     * @return true-上传到babel，false-不上传
     */
    public boolean isReportBabel() {
        // Fixed at construction; true unless the stored JSON sets "babel" to false.
        return reportBabel;
    }

    /**
     * 异常是否上传到logan
     * @return true-上传到logan，false-不上传
     */
    public boolean isReportLogan() {
        // Fixed at construction; false unless the stored JSON sets "log" to true.
        return reportLogan;
    }

    public boolean isSimpleLogan() {
        // Stays false unless "simpleLog" is true in the JSON read at construction.
        return simpleLogan;
    }
}
