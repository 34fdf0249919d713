/*
 * Holds a goods id and name and is Serializable, so it can travel in a Bundle or Intent. Only
 * setGoodsId runs the PatchProxy guard.
 */
package com.sankuai.mhotel.biz.price.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class Goods implements Serializable {
    /**
     * Static, so it is never part of the serialized form; only goodsId and goodsName are written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long goodsId;
    private String goodsName;

    public long getGoodsId() {
        return this.goodsId;
    }

    public void setGoodsId(long goodsId) {
        Object[] objArr = {new Long(goodsId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch claims the call, this body does not assign goodsId.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bfd05c16ab489679ba66e00c071a124b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bfd05c16ab489679ba66e00c071a124b");
            return;
        }
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
