/*
 * Reads one SharedPreferences file by name and returns its values as strings. A non-empty key
 * yields a single entry, while an empty key returns every entry in the file. An empty file name or
 * a missing context throws RuntimeException.
 */
package com.meituan.android.common.holmes.scanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.holmes.Holmes;

import java.util.HashMap;
import java.util.Map;

public class SpScanner {

    public static Map<String, String> getSpInfo(String fileName, String key) {
        if (TextUtils.isEmpty(fileName)) {
            throw new RuntimeException("SharedPreferences fileName is null");
        }

        Map<String, String> result = new HashMap<>();

        if (Holmes.getContext() == null) {
            throw new RuntimeException("context is null");
        }
        SharedPreferences preferences = Holmes.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (preferences == null) {
            throw new RuntimeException("preferences is null");
        }
        Map<String, ?> map = preferences.getAll();
        if (!TextUtils.isEmpty(key)) {
            // A key absent from the file is still added, with the text "null", because
            // String.valueOf of a null object gives that string.
            result.put(key, String.valueOf(map.get(key)));
        } else {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                result.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return result;
    }
}
