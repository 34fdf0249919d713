/*
 * Gson-mapped response envelope with a numeric code, a message and a data object whose nested
 * class holds the packages list; @Keep stops shrinking tools from removing or renaming it.
 */
package com.rallavik.android.i18n.client.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class PackageVersionResponse {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public PackageVersionData data;

    public static class PackageVersionData {
        @SerializedName("packages")
        public List<TextPackage> packages;
    }
}
