/*
 * One name-value row of an order block, read from item_name and item_value and returned through
 * two getters with no formatting or checks.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class OrderItem implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("item_name")
    private String itemName;
    @SerializedName("item_value")
    private String itemValue;

    public String getItemName() {
        return this.itemName;
    }

    public String getItemValue() {
        return this.itemValue;
    }
}
