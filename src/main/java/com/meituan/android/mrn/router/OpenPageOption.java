/*
 * Holds the settings for opening a page: intent-style target fields, request code and result
 * flags, transition animations and display flags, as public fields that Gson can fill from JSON.
 * The constructor and toString each ask PatchProxy first whether a patch replaces them, and if so
 * return its result without running their own body.
 */
package com.meituan.android.mrn.router;

import android.support.annotation.Keep;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.mrn.utils.collection.MapTypeAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * Kept through code shrinking, since Gson matches JSON keys to these field names by reflection.
 */
@Keep
public class OpenPageOption {

    public static final int DEFAULT_REQUEST_CODE = 1;
    /**
     * Shared by all instances; both methods read it to decide whether to dispatch to a patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String action;
    public String category;
    public String className;

    public String packageName;
    public String type;
    public int requestCode;
    public boolean isPresent;
    public boolean isForResult;
    public boolean limitToPackage;
    /**
     * The JSON key is "extraArgs", not the field name, and MapTypeAdapter converts its value.
     */
    @SerializedName("extraArgs")
    @JsonAdapter(MapTypeAdapter.class)
    public Map<String, Object> extraParams;
    public boolean checkEncode;
    public boolean overridePendingTransition;
    public String enterAnim;
    public String exitAnim;
    public boolean isTransparent;
    public boolean hideLoading;

    public OpenPageOption() {
        // Robust hotfix dispatch
        Object[] os = new Object[0];
        // Read once into a local, so the check and the dispatch see the same value.
        ChangeQuickRedirect changeQuickRedirect = OpenPageOption.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "3aed6152458c15c9c016f50817939bec",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "3aed6152458c15c9c016f50817939bec");
            // Returning here skips the defaults below, so a patched constructor sets every initial
            // value itself.
            return;
        }
        // When Gson builds the object through this constructor, omitted JSON keys keep these
        // values, so a missing requestCode stays 1 rather than 0.
        requestCode = DEFAULT_REQUEST_CODE;
        isPresent = false;
        isForResult = true;
        limitToPackage = true;
        checkEncode = true;
        overridePendingTransition = false;
    }

    @Override
    public String toString() {
        // Robust hotfix dispatch
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OpenPageOption.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0b34b2f6b759fd2cc495ea334e060b77",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "0b34b2f6b759fd2cc495ea334e060b77");
        }
        // Quotes the string fields but not the numbers, booleans or map, so a null string prints
        // as 'null'.
        return "OpenPageOption{" +
                "action='" + this.action + '\'' +
                ", category='" + this.category + '\'' +
                ", className='" + this.className + '\'' +
                ", packageName='" + this.packageName + '\'' +
                ", type='" + this.type + '\'' +
                ", requestCode=" + this.requestCode +
                ", isPresent=" + this.isPresent +
                ", isForResult=" + this.isForResult +
                ", limitToPackage=" + this.limitToPackage +
                ", extraParams=" + this.extraParams +
                ", checkEncode=" + this.checkEncode +
                ", overridePendingTransition=" + this.overridePendingTransition +
                ", enterAnim='" + this.enterAnim + '\'' +
                ", exitAnim='" + this.exitAnim + '\'' +
                ", isTransparent=" + this.isTransparent +
                ", hideLoading=" + this.hideLoading +
                '}';
    }
}
