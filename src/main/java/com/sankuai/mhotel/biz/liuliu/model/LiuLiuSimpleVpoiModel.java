/*
 * Describes one entry with a poi id, a poi name, a partner id, an extra-consume flag and a checked
 * flag. It implements CheckableItem, so lists of these entries can be scanned and toggled by
 * LiuLiuCheckListViewModel and LiuLiuSetGoodsModel, with getContent returning poiName as the
 * item's content. setPoiId, setPartnerId and the constructor first ask PatchProxy.isSupport; when
 * it returns true, they pass the call to PatchProxy.accessDispatch and skip their body.
 */
package com.sankuai.mhotel.biz.liuliu.model;

import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;


@NoProguard
public class LiuLiuSimpleVpoiModel extends DetailViewModel implements CheckableItem, Serializable {
    private long poiId;
    private String poiName;
    private long partnerId;
    /**
     * Because the field is transient, the checked state is left out of Java serialization, so a
     * deserialized instance comes back unchecked while the poi id, poi name, partner id and
     * extra-consume values are kept.
     */
    private transient boolean isChecked;
    private boolean extraConsume;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the same string as getPoiName, so the content follows later setPoiName calls.
     */
    @Override
    public String getContent() {
        return poiName;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public long getPoiId() {
        return poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public boolean hasExtraConsume() {
        return extraConsume;
    }

    public void setExtraConsume(boolean extraConsume) {
        this.extraConsume = extraConsume;
    }

    /**
     * When the PatchProxy check is true, partnerId keeps its previous value, 0 on a new instance.
     */
    public void setPartnerId(long partnerId) {
        if(PatchProxy.isSupport(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "ff6349a3edc57f463dcf8a834ddee81f", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "ff6349a3edc57f463dcf8a834ddee81f", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.partnerId = partnerId;
    }

    /**
     * Likewise, poiId is left unchanged when the call is dispatched through PatchProxy.
     */
    public void setPoiId(long poiId) {
        if(PatchProxy.isSupport(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "50727199f650ef14c02bbe5712e07c0f", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "50727199f650ef14c02bbe5712e07c0f", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.poiId = poiId;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public LiuLiuSimpleVpoiModel() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a0f2a1e10d19a2e83fdddb0db700b552", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a0f2a1e10d19a2e83fdddb0db700b552", new Class[0], Void.TYPE);
            return;
        }
    }
}
