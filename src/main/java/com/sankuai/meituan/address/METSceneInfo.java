/*
 * Serializable holder for scene data. The constructor sets sentinel defaults, and toString writes
 * every instance field into one string.
 */
package com.sankuai.meituan.address;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@Keep
public class METSceneInfo implements Serializable {
    /**
     * Shared by every instance, and passed to PatchProxy at the start of each method here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int status;
    public String msg;
    public int city;
    public int pos;
    public double familiarity;
    public int strategy;
    public int firstArrive;
    public int abroadCity;
    public String source;

    public METSceneInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport accepts the call, accessDispatch runs instead and the early
        // return skips the defaults below, so fields keep Java's 0 and null values.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6aeff869746111a2d6f9abc7caca1c81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6aeff869746111a2d6f9abc7caca1c81");
            return;
        }
        // Status, city and pos use -1 rather than 0, and msg and source start empty rather than
        // null; the remaining numbers repeat Java's zero defaults.
        status = -1;
        msg = "";
        city = -1;
        pos = -1;
        familiarity = 0.0d;
        strategy = 0;
        firstArrive = 0;
        abroadCity = 0;
        source = "";
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3838f9dbd2a5d9912c91fe2d8c6a391f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3838f9dbd2a5d9912c91fe2d8c6a391f");
        }
        // Strings are single-quoted, so an empty msg prints as msg='' and a null one as
        // msg='null'.
        StringBuilder append = new StringBuilder().append("METSceneInfo{status=").append(this.status).append(", msg='").append(this.msg).append('\'').append(", city=").append(this.city).append(", pos=").append(this.pos).append(", familiarity=").append(this.familiarity).append(", strategy=").append(this.strategy).append(", firstArrive=").append(this.firstArrive).append(", abroadCity=").append(this.abroadCity).append(", source='");
        append.append(this.source).append('\'');
        append.append('}');
        return append.toString();
    }
}
