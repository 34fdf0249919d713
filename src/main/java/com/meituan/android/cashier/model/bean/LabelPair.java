/*
 * Holds two strings, first and second, read from JSON keys of the same names under Gson's default
 * naming and exposed read-only.
 */
package com.meituan.android.cashier.model.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class LabelPair implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String first;
    private String second;

    public String getSecond() {
        return this.second;
    }

    public String getFirst() {
        return this.first;
    }
}
