/*
 * Data holder on top of DetailViewModel with a String-to-Integer map and an int total, set and
 * read through bean accessors, and printed together by toString.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.Map;

@NoProguard
public class HomeTodoModel extends DetailViewModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setCommissionTypeMap is called; the getter returns the same map reference
     * that was set, so callers share one map.
     */
    private Map<String, Integer> commissionTypeMap;
    private int total;

    public HomeTodoModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9cd142ee7276af3de6aa8a2e3caa4c69", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9cd142ee7276af3de6aa8a2e3caa4c69", new Class[0], Void.TYPE);
        }
    }

    public Map<String, Integer> getCommissionTypeMap() {
        return this.commissionTypeMap;
    }

    public int getTotal() {
        return this.total;
    }

    public void setCommissionTypeMap(Map<String, Integer> map) {
        this.commissionTypeMap = map;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Builds text such as HomeTodoModel{commissionTypeMap={a=1}, total=3}; a null map is
        // printed as "null" by string concatenation.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "923b693af92b3e6408d288d2e6b07ca1", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "923b693af92b3e6408d288d2e6b07ca1", new Class[0], String.class) : "HomeTodoModel{commissionTypeMap=" + this.commissionTypeMap + ", total=" + this.total + '}';
    }
}
