/*
 * Gson target for a JSON object whose packages array becomes a list of TextPackage; an absent key
 * leaves the list null.
 */
package com.rallavik.android.i18n.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TextPackageList {
    @SerializedName("packages")
    public List<TextPackage> packages;
}
