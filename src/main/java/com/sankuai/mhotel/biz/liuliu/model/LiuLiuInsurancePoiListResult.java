/*
 * Holds two lists of LiuLiuSimpleVpoiModel, one under the opened name and one under the unopened
 * name. Its plain getters and setters store and return the given list objects. The only logic is
 * the PatchProxy.isSupport check in the constructor, which hands construction to
 * PatchProxy.accessDispatch when it is true.
 */
package com.sankuai.mhotel.biz.liuliu.model;

import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

@NoProguard
public class LiuLiuInsurancePoiListResult extends DetailViewModel {
    /**
     * Null until setOpenedVpoiList is called, since no empty default list is created.
     */
    private List<LiuLiuSimpleVpoiModel> openedVpoiList;
    /**
     * Likewise null until setUnOpenedVpoiList is called.
     */
    private List<LiuLiuSimpleVpoiModel> unOpenedVpoiList;
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<LiuLiuSimpleVpoiModel> getOpenedVpoiList() {
        return openedVpoiList;
    }

    public List<LiuLiuSimpleVpoiModel> getUnOpenedVpoiList() {
        return unOpenedVpoiList;
    }

    public void setOpenedVpoiList(List<LiuLiuSimpleVpoiModel> openedVpoiList) {
        this.openedVpoiList = openedVpoiList;
    }

    public void setUnOpenedVpoiList(List<LiuLiuSimpleVpoiModel> unOpenedVpoiList) {
        this.unOpenedVpoiList = unOpenedVpoiList;
    }

    public LiuLiuInsurancePoiListResult() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1cc8e4b6ca5b5c9c2b600125830db3f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1cc8e4b6ca5b5c9c2b600125830db3f", new Class[0], Void.TYPE);
            return;
        }
    }
}
