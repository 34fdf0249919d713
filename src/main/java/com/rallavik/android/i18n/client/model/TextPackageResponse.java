/*
 * Gson shape of a reply that carries one TextPackage as data, along with a numeric code and a
 * message, each mapped by SerializedName to the key of the same name.
 */
package com.rallavik.android.i18n.client.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TextPackageResponse {
    @SerializedName("code")
    public int  code;
    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public TextPackage data;
}
