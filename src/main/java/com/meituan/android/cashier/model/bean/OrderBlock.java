/*
 * Represents one titled, typed block of an order. Its contents are OrderItem name-value rows
 * parsed from the content key. getContents passes the list to ListUtils.removeNullElements on each
 * read and returns the stored list, not a copy.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class OrderBlock implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The JSON key is the singular content while the field is plural, and the annotation keeps
     * them linked.
     */
    @SerializedName("content")
    private List<OrderItem> contents;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;

    public String getType() {
        return this.type;
    }

    public String getTitle() {
        return this.title;
    }

    public List<OrderItem> getContents() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "257f7d1386571d3cbf473bad80938914", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, this, redirect, false, "257f7d1386571d3cbf473bad80938914");
        }
        ListUtils.removeNullElements(this.contents);
        return this.contents;
    }
}
