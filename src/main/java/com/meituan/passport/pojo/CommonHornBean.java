/*
 * Plain holder for three boolean switches, all false until set; toString lists each one by name
 * unless a loaded patch returns its own string.
 */
package com.meituan.passport.pojo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonHornBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enableLogoutWhenCheckTimeOut;
    public boolean recommendShowAgreement;
    public boolean disableBindTokenMpe;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05b2d2266ac83d67f680ba4416243b07", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05b2d2266ac83d67f680ba4416243b07");
        }
        // Any new field must be added here by hand to show up in this output.
        return "CommonHornBean{" +
                "enableLogoutWhenCheckTimeOut=" + enableLogoutWhenCheckTimeOut +
                ", recommendShowAgreement=" + recommendShowAgreement +
                ", disableBindTokenMpe=" + disableBindTokenMpe +
                '}';
    }
}
