/*
 * Carries the result of a quit check: a flag, a list of LiuLiuQuitSimpleVpoiModel entries and a
 * quitTime long, each with a getter and setter. setQuitTime and the no-argument constructor first
 * consult PatchProxy.isSupport; when it returns true, they delegate to PatchProxy.accessDispatch
 * and skip their own body.
 */
package com.sankuai.mhotel.biz.liuliu.model;

import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

@NoProguard
public class LiuLiuCanQuitModel extends DetailViewModel {
    private boolean canQuit;
    /**
     * Stored by reference, so getPoiList returns the very list passed to setPoiList, and changes
     * through either side are shared; it is null until set.
     */
    private List<LiuLiuQuitSimpleVpoiModel> poiList;
    /**
     * Stored as given, defaulting to 0; its unit is not fixed by this class.
     */
    private long quitTime;
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<LiuLiuQuitSimpleVpoiModel> getPoiList() {
        return poiList;
    }

    public long getQuitTime() {
        return quitTime;
    }

    public boolean isCanQuit() {
        return canQuit;
    }

    public void setCanQuit(boolean canQuit) {
        this.canQuit = canQuit;
    }

    public void setPoiList(List<LiuLiuQuitSimpleVpoiModel> poiList) {
        this.poiList = poiList;
    }

    public void setQuitTime(long quitTime) {
        if(PatchProxy.isSupport(new Object[]{new Long(quitTime)}, this, changeQuickRedirect, false, "bc546520e70a35339aa7b30a002ab45b", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(quitTime)}, this, changeQuickRedirect, false, "bc546520e70a35339aa7b30a002ab45b", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Runs only when the PatchProxy check is false, otherwise quitTime keeps its previous
        // value.
        this.quitTime = quitTime;
    }

    public LiuLiuCanQuitModel() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a2068ed8e5ddb6f6861b5841c0737ba7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a2068ed8e5ddb6f6861b5841c0737ba7", new Class[0], Void.TYPE);
            return;
        }
    }
}
