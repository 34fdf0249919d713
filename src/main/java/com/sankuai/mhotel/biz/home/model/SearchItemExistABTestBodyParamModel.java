/*
 * Holds the parameters for a search-item existence check: a meta type, a meta id and a free-form
 * condition map, each with a getter and setter. Only setMetaId goes through a PatchProxy check
 * before storing, so a patch registered for it can leave metaId unchanged.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.Map;

@NoProguard
public class SearchItemExistABTestBodyParamModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int metaType;
    private long metaId;
    /**
     * Raw Map, so neither key nor value types are checked at compile time.
     */
    private Map metaSearchCondition;

    public int getMetaType() {
        return metaType;
    }

    public void setMetaType(int metaType) {
        this.metaType = metaType;
    }

    public long getMetaId() {
        return metaId;
    }

    public void setMetaId(long metaId) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(metaId)}, this, changeQuickRedirect, false, "f2b256a01b0dd01da21b5d79ff7eb96c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(metaId)}, this, changeQuickRedirect, false, "f2b256a01b0dd01da21b5d79ff7eb96c");
        } else {
            this.metaId = metaId;
        }
    }

    public Map getMetaSearchCondition() {
        return metaSearchCondition;
    }

    /**
     * Keeps the caller's map reference rather than a copy, so later changes to that map show
     * through getMetaSearchCondition.
     */
    public void setMetaSearchCondition(Map metaSearchCondition) {
        this.metaSearchCondition = metaSearchCondition;
    }
}
