/*
 * Holds a list of LiuLiuSimpleVpoiModel entries in the public datas field and reports through
 * isAllChecked whether every entry is checked. The field can be reached directly as well as
 * through getDatas and setDatas, and isAllChecked reads its contents at the time of the call.
 */
package com.sankuai.mhotel.biz.liuliu.model;

import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.List;

public class LiuLiuSetGoodsModel extends DetailViewModel {
    public List<LiuLiuSimpleVpoiModel> datas;
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<LiuLiuSimpleVpoiModel> getDatas() {
        return datas;
    }

    public boolean isAllChecked() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "93314b11d878d27abccd8ab37417adfc", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "93314b11d878d27abccd8ab37417adfc", new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            // A null list returns false, while an empty list returns true because no entry fails
            // the test.
            if(this.datas != null) {
                Iterator iterator = this.datas.iterator();

                while(iterator.hasNext()) {
                    LiuLiuSimpleVpoiModel sv = (LiuLiuSimpleVpoiModel)iterator.next();
                    // Stops at the first unchecked entry; with entries checked [true, true,
                    // false], the answer is false after three checks.
                    if(!sv.isChecked()) {
                        return false;
                    }
                }

                return true;
            }

            return false;
        }
    }

    public void setDatas(List<LiuLiuSimpleVpoiModel> datas) {
        this.datas = datas;
    }

    public LiuLiuSetGoodsModel() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "521411d772b82733cb82a076838743c1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "521411d772b82733cb82a076838743c1", new Class[0], Void.TYPE);
            return;
        }
    }
}
