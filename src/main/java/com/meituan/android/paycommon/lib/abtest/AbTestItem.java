/*
 * A serializable key/value pair for one A/B test, marked JsonBean for JSON mapping. AbTestManager
 * stores items by key and returns the value from getTestValue.
 */
package com.meituan.android.paycommon.lib.abtest;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class AbTestItem implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String key;
    private String value;

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
