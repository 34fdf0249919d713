/*
 * One key/value row of the detail screen; color is a code that CommonDetailFragment.getValueColor
 * maps to green, orange or the plain value color.
 */
package com.meituan.android.wallet.detail.commonDetail;

import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class CommonDetailItem implements Serializable {
    private String key;
    private String value;
    private int color;

    public int getColor() {
        return color;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
