/*
 * Carries supply figures: own and competition stock counts with their percentages, and a hot index
 * with a description. setData copies all six values from another instance into this one, and a
 * null source resets them to defaults.
 */
package com.sankuai.mhotel.biz.competing.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class CompetingSupplyModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int competitionStock;
    private float competitionStockPercent;
    private int hotIndex;
    private String hotIndexDesc;
    private int stock;
    private float stockPercent;

    public CompetingSupplyModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a14f494d9156be5d2de27700dbaa832e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a14f494d9156be5d2de27700dbaa832e", new Class[0], Void.TYPE);
        }
    }

    public int getCompetitionStock() {
        return this.competitionStock;
    }

    public float getCompetitionStockPercent() {
        return this.competitionStockPercent;
    }

    public int getHotIndex() {
        return this.hotIndex;
    }

    public String getHotIndexDesc() {
        return this.hotIndexDesc;
    }

    public int getStock() {
        return this.stock;
    }

    public float getStockPercent() {
        return this.stockPercent;
    }

    /**
     * Copies field by field, so this object keeps its identity while taking the source's values,
     * and later changes to the source's fields do not appear here. For example, setData(null)
     * leaves 0, 0f and null in every field.
     */
    public void setData(CompetingSupplyModel clone) {
        if (PatchProxy.isSupport(new Object[]{clone}, this, changeQuickRedirect, false, "651a2d0245333a4f7f9301db459f115e", 4611686018427387904L, new Class[]{CompetingSupplyModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clone}, this, changeQuickRedirect, false, "651a2d0245333a4f7f9301db459f115e", new Class[]{CompetingSupplyModel.class}, Void.TYPE);
            return;
        }
        if (clone == null) {
            // Swaps a null source for a fresh default instance so the copy below runs unchanged
            // and clears each field to 0, 0f or null.
            clone = new CompetingSupplyModel();
        }
        this.hotIndex = clone.hotIndex;
        this.hotIndexDesc = clone.hotIndexDesc;
        this.stock = clone.stock;
        this.competitionStock = clone.competitionStock;
        this.stockPercent = clone.stockPercent;
        this.competitionStockPercent = clone.competitionStockPercent;
    }

}
