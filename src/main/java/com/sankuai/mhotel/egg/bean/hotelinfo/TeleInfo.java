/*
 * Holds a phone number and an extension, both set together by the constructor and changeable later
 * through setters. There is no no-argument constructor, so every instance starts from an explicit
 * number and extension, either of which may be null. Being Serializable lets it travel inside
 * serialized objects.
 */
package com.sankuai.mhotel.egg.bean.hotelinfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class TeleInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    //电话
    private String tele;
    //分机号
    private String extend;

    /**
     * If a Robust patch claims the constructor, the patch runs instead and both fields stay null.
     */
    public TeleInfo(String tele, String extend) {
        Object[] os = {tele, extend};
        ChangeQuickRedirect changeQuickRedirect = TeleInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "936fc040920d60c6557b15bb6323dfd1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "936fc040920d60c6557b15bb6323dfd1");
            return;
        }
        this.tele = tele;
        this.extend = extend;
    }

    public String getTele() {
        return tele;
    }

    public void setTele(String tele) {
        this.tele = tele;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
