/*
 * Resolves a package's expiration in seconds by checking per-package values set through
 * setExpiration first, then values from a remote config JSON, and finally a two-day default.
 * updateHornConfig replaces the entire config store whenever a new JSON object arrives.
 */
package com.meituan.msc.modules.update.metainfo;

import android.content.SharedPreferences;

import com.meituan.msc.extern.MSCEnvHelper;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageExpirationManager {
    private static PackageExpirationManager instance;
    private SharedPreferences expirationPrefs;
    private SharedPreferences hornPrefs;

    /**
     * Two days, which is 172800 seconds.
     */
    public static final long DEFAULT_EXPIRATION_SECONDS = TimeUnit.DAYS.toSeconds(2);

    public PackageExpirationManager() {
        expirationPrefs = MSCEnvHelper.getSharedPreferences("msc_package_expiration_time");
        hornPrefs = MSCEnvHelper.getSharedPreferences("msc_horn_config");
    }

    public static PackageExpirationManager getInstance() {
        if (instance == null) {
            instance = new PackageExpirationManager();
        }
        return instance;
    }

    public void setExpiration(String pkgName, long expiration) {
        SharedPreferences.Editor editor = expirationPrefs.edit();
        editor.putLong(pkgName, expiration);
        editor.apply();
    }

    /**
     * For example, a package with no explicit value and a config value of 1800 returns 1800; a
     * package found in neither store returns 172800.
     */
    public long getExpiration(String pkgName) {
        if (this.expirationPrefs.contains(pkgName)) {
            return this.expirationPrefs.getLong(pkgName, DEFAULT_EXPIRATION_SECONDS);
        }

        if (this.hornPrefs.contains(pkgName)) {
            return this.hornPrefs.getLong(pkgName, DEFAULT_EXPIRATION_SECONDS);
        }
        return DEFAULT_EXPIRATION_SECONDS;
    }

    public void updateHornConfig(String configJson) {
        try {
            JSONObject config = new JSONObject(configJson);
            Iterator<String> it = config.keys();

            SharedPreferences.Editor editor = hornPrefs.edit();
            // Clearing first means that a package dropped from the new config falls back to the
            // default.
            editor.clear();

            while (it.hasNext()) {
                String key = it.next();
                // config values are in minutes, stored as seconds
                long timeS = config.optLong(key) * 60L;
                editor.putLong(key, timeS);
            }
            editor.apply();
        } catch (JSONException e) {
        }
    }
}
