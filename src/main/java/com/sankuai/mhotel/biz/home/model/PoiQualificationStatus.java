/*
 * Wraps a POI qualification flag and status string, and derives from that status whether an upload
 * is needed.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class PoiQualificationStatus {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean show;
    private String showStatus;

    public boolean isShow() {
        return show;
    }

    public String getStatus() {
        return showStatus;
    }

    public boolean shouldUpload() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "07ec2f6028fcc3aa30b9fde9fac23868", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "07ec2f6028fcc3aa30b9fde9fac23868");
        }
        // Calling equalsIgnoreCase on the literal stops a null showStatus from throwing and makes
        // it return false; "unupload" and "UNUPLOAD" both return true.
        return "UnUpload".equalsIgnoreCase(showStatus);
    }
}
