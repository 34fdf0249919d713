/*
 * Gson-mapped holder for the list of text packages under the JSON key "packages".
 */
package com.rallavik.android.i18n.client.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageListData {

    @SerializedName("packages")
    public List<TextPackage> packages;

}
