/*
 * Status label with a numeric style, where isTypeTwo reports whether style equals 2; both fields
 * bind by their own names.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class StatusInfo implements Serializable {
    private String label;
    private int style;

    public String getLabel() {
        return label;
    }

    public boolean isTypeTwo() {
        return style == 2;
    }
}
