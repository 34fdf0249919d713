/*
 * Wraps an order's blocks parsed from JSON, with a block count read separately from block_count.
 * getBlocks hands the stored list to ListUtils.removeNullElements on every call and returns that
 * same list.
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
public class OrderInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from JSON, not computed from blocks, so it can differ from getBlocks().size(). It has
     * no getter here.
     */
    @SerializedName("block_count")
    private int blockCount;
    @SerializedName("block")
    private List<OrderBlock> blocks;

    public List<OrderBlock> getBlocks() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "05e3eb04e46566f9f9b5d8f415d83a96", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, this, redirect, false, "05e3eb04e46566f9f9b5d8f415d83a96");
        }
        ListUtils.removeNullElements(this.blocks);
        return this.blocks;
    }
}
