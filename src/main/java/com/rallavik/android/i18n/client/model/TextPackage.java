/*
 * Holds a text package decoded by Gson: a version, a resource URL, a locale and a key/value text
 * map, with the JSON names set by SerializedName.
 */
package com.rallavik.android.i18n.client.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

@Keep
public class TextPackage {

    @SerializedName("version")
    int version;

    /**
     * The JSON key resourceUrl fills the field named url.
     */
    @SerializedName("resourceUrl")
    String url;

    @SerializedName("locale")
    public String locale;

    @SerializedName("kv")
    Map<String, String> kv;

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getLocale() {
        return locale;
    }

    /**
     * kv must be non-null here, so call isEmpty first; it is true for a missing or empty map. An
     * unknown key returns null.
     */
    public String getValue(String key) {
        return kv.get(key);
    }

    public boolean isEmpty() {
        return kv == null || kv.isEmpty();
    }

    public Map<String, String> getKv() {
        return kv;
    }
}
