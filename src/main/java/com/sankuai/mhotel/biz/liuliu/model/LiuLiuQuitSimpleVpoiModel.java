/*
 * Extends LiuLiuSimpleVpoiModel with a canQuit flag and a joinTime long, so each entry in
 * LiuLiuCanQuitModel's poiList carries the inherited id, name, partner and checked state plus
 * these two values. Through the parent it is also a CheckableItem and can be checked and unchecked
 * like its parent type.
 */
package com.sankuai.mhotel.biz.liuliu.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class LiuLiuQuitSimpleVpoiModel extends LiuLiuSimpleVpoiModel {
    private boolean canQuit;
    /**
     * Stored as given by setJoinTime and defaulting to 0; its unit is not fixed here.
     */
    private long joinTime;
    public static ChangeQuickRedirect changeQuickRedirect;

    public long getJoinTime() {
        return joinTime;
    }

    public boolean isCanQuit() {
        return canQuit;
    }

    public void setCanQuit(boolean canQuit) {
        this.canQuit = canQuit;
    }

    /**
     * The PatchProxy check runs before the assignment, so when it is true joinTime is left
     * unchanged.
     */
    public void setJoinTime(long joinTime) {
        if(PatchProxy.isSupport(new Object[]{new Long(joinTime)}, this, changeQuickRedirect, false, "0ab58b5a3d5c1285d0cd57da8d363653", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(joinTime)}, this, changeQuickRedirect, false, "0ab58b5a3d5c1285d0cd57da8d363653", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.joinTime = joinTime;
    }

    public LiuLiuQuitSimpleVpoiModel() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1804f1a760916a1ff576ab06262520f1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1804f1a760916a1ff576ab06262520f1", new Class[0], Void.TYPE);
            return;
        }
    }
}
