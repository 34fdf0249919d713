// Stand-in for the React Native fork's ReactCIPStorageCenter: dev settings kept in the default shared preferences, where React Native's own dev support reads them (e.g. debug_http_host).
package com.facebook.react.common;

import android.content.Context;
import android.preference.PreferenceManager;

public class ReactCIPStorageCenter {

    public static boolean setString(Context context, String key, String value) {
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit().putString(key, value).commit();
    }
}
