/*
 * Reads the stored "apiSwitch" JSON from the "location_horn_config" preferences once, when the
 * singleton is first built, and keeps its "new" mode and "PT" token list in fields. isNewApi then
 * decides for each privacy token whether the new API applies. canLoadSo reads a separate "loadSo"
 * flag from the "privacy_horn_config" preferences. Missing preferences, an empty stored value or
 * unparsable JSON all leave the defaults, mode 0 and no tokens, so isNewApi returns false.
 */
package com.sankuai.meituan.location.core.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.storage.LocationStorage;

import org.json.JSONObject;

/**
 * api开关配置 new:0 老逻辑，isNewApi始终为false；
 * new:1 只有在PT（逗号分隔的privacy token列表）中的token才走新API，
 * new:2 所有token都走新API
 */
public class APISwitchConfig {

    /**
     * 老API
     */
    private static final int NEW_API_DEFAULT = 0;
    /**
     * privacy_token
     */
    private static final String PRIVACY_TOKEN = "PT";
    /**
     * api_switch_config
     */
    public static final String API_SWITCH_CONFIG = "apiSwitch";

    /**
     * Loaded lazily by canLoadSo; if storage returns null, it stays null and is fetched again on
     * the next call.
     */
    private SharedPreferences locatePrivacyConfig;
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile APISwitchConfig instance;
    /**
     * Raw JSON read from storage; it is only read inside initConfig.
     */
    private String mStrJson = "";
    private final static String NEW_API = "new";
    private static final String TAG = APISwitchConfig.class.getSimpleName() + " ";

    /**
     * API开关，默认老API
     */
    private int api = NEW_API_DEFAULT;

    private String PRIVACY_TOKEN_DEFAULT = "";

    /**
     * 逗号分隔的privacy token列表
     */
    private String privacyToken = PRIVACY_TOKEN_DEFAULT;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static APISwitchConfig getInstance() {
		Object[] objArr = new Object[0];
		if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e45c4711f5feac2b64a4e87e41b2dd1d", 4611686018427387904L)) {
			return (APISwitchConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e45c4711f5feac2b64a4e87e41b2dd1d");
		}
		// Double-checked locking: the outer check skips the lock once the instance exists, and the
		// inner check stops two threads that both saw null from each creating one.
		if (instance == null) {
            synchronized (APISwitchConfig.class) {
            if (instance == null) {
                instance = new APISwitchConfig();
            }
            }
        }
        return instance;
    }

    public APISwitchConfig() {
		Object[] objArr = new Object[0];
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "681c48e1ee73f73da8ac68afe1036f20", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "681c48e1ee73f73da8ac68afe1036f20");
			return;
		}
		// Config is read only here, at construction; nothing in this class reads it again, so
		// stored changes made after the first getInstance are not reflected.
		SharedPreferences mCache = LocationStorage.getSharedPreferences("location_horn_config");
        if (mCache != null) {
            initConfig(mCache);
        }
    }

    private void parseConfig(JSONObject json) {
		Object[] objArr = {json};
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4c9feb825ee617a98d94a3db0adf7036", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4c9feb825ee617a98d94a3db0adf7036");
			return;
		}
		if (json == null) {
            return ;
        }
        // optInt and optString fall back to the defaults when a key is missing, and optInt also
        // does so when its value can't be converted, so a partial JSON still yields a usable mode
        // and token list.
        api = json.optInt(NEW_API, NEW_API_DEFAULT);
        privacyToken = json.optString(PRIVACY_TOKEN, PRIVACY_TOKEN_DEFAULT);
    }

    private void initConfig(SharedPreferences mCache) {
		Object[] objArr = {mCache};
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2edee74eaf5627eea4ae6b4992064f2f", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2edee74eaf5627eea4ae6b4992064f2f");
			return;
		}
		// An absent key and an empty stored value both return here without parsing, which keeps
		// the defaults.
		mStrJson = mCache.getString(API_SWITCH_CONFIG, "");
        if ("".equals(mStrJson)) {
            return;
        }
        JSONObject jsonOBJ;
        // Any failure while parsing is logged and reported, and the defaults stay in place, so the
        // exception does not reach the constructor.
        try {
            jsonOBJ = new JSONObject(mStrJson);
        } catch (Throwable throwable) {
            LocateLog.d(TAG + "api switch config new json exception");
            LocateLog.reportException(getClass().getName(), throwable);
            return;
        }
        // 配置解析
        parseConfig(jsonOBJ);
    }

    /**
     * 是新API则为true，保护隐私信息
     * @param token privacy token
     * @return true-新API，false-老API
     */
    public boolean isNewApi(String token) {
		Object[] objArr = {token};
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "45a14733d26dde508e6936ac66dd0aaa", 4611686018427387904L)) {
			return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "45a14733d26dde508e6936ac66dd0aaa");
		}
		// Any mode other than 1 or 2, including the default 0, keeps the old API.
		if (api != 1 && api != 2) {
            return false;
        } else {
            if (api == 1) {
                if (TextUtils.isEmpty(privacyToken)) {
                    return false;
                } else {
                    // Wrapping both sides in commas matches whole entries only. With privacyToken
                    // "a,b", token "b" looks for ",b," in ",a,b," and gets true, while token "a"
                    // against the list "ab" looks for ",a," in ",ab," and gets false. Spaces are
                    // not trimmed, so "a, b" does not match "b". A null token becomes "" and
                    // matches only an empty entry, as in "a,,b".
                    return ("," + privacyToken + ",").contains("," + (token == null ? "" : token) + ",");
                }
            } else {
                // Mode 2 applies the new API to every token, null included.
                return true;
            }
        }
    }

    /**
     * Returns true both when the "privacy_horn_config" preferences are unavailable and when they
     * hold no "loadSo" entry; only a stored false makes it return false.
     */
    public boolean canLoadSo() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "263e6421db694ad99e4dbbcd8d3cfe82", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "263e6421db694ad99e4dbbcd8d3cfe82");
        }
        if (locatePrivacyConfig == null) {
            locatePrivacyConfig = LocationStorage.getSharedPreferences("privacy_horn_config");
        }

        if (locatePrivacyConfig != null) {
            return locatePrivacyConfig.getBoolean("loadSo", true);
        }

        return true;
    }
}
