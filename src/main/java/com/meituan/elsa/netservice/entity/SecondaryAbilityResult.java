/*
 * Pairs a name string with a second string that is stored without parsing; the accessors only copy
 * references, so null or malformed text passes through unchanged.
 */
package com.meituan.elsa.netservice.entity;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class SecondaryAbilityResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String upperAbilityName;

    // json array 格式的string
    private String jsonArrayStr;

    public void setUpperAbilityName(String upperAbilityName) {
        this.upperAbilityName = upperAbilityName;
    }

    public String getUpperAbilityName() {
        return upperAbilityName;
    }

    public void setJsonArrayStr(String jsonStr) {
        this.jsonArrayStr = jsonStr;
    }

    public String getJsonArrayStr() {
        return jsonArrayStr;
    }
}
