/*
 * Builds the config page path for activities that expose a MachPro bundle name, and falls back to
 * the parent's path otherwise. hasSpecialPagePath always reports true for this helper.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.weaver.interfaces.ffp.FFPNonFullPage;
import com.meituan.android.common.weaver.interfaces.ffp.IFFPPageMachPro;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MachProPathHelper extends PagePathHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MachProPathHelper(@NonNull Activity activity) {
        super(activity);
        Object[] os = {activity};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "794aa521dedb8a5ca5d55c8a3b9501de",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "794aa521dedb8a5ca5d55c8a3b9501de");
        }
    }

    @Override
    public String getConfigPagePath() {
        Object[] os = new Object[0];
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "6f6060953d7fe700e0056e32651ce55c",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "6f6060953d7fe700e0056e32651ce55c");
        }
        // For a full page with activity class name "X" and bundle "b", the result is "X/b". A full
        // page with an empty bundle falls through to the parent path. An FFPNonFullPage activity
        // gets the bundle name unchanged, even when it is empty.
        if (activity instanceof IFFPPageMachPro) {
            String path = ((IFFPPageMachPro) activity).getMachProBundleName();
            if (activity instanceof FFPNonFullPage) {
                return path;
            } else if (!TextUtils.isEmpty(path)) {
                return getActivityClassName() + "/" + path;
            }
        }
        return super.getConfigPagePath();
    }

    @Override
    public boolean hasSpecialPagePath() {
        return true;
    }
}
