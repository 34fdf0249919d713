/*
 * Supplies MSS client options whose STS model is built fresh from constant arguments on every
 * call, so no credentials are fetched or refreshed.
 */
package com.meituan.poi.video.util;

import com.meituan.android.mss.MssOptions;
import com.meituan.android.mss.MssSTSModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TestStsOptions implements MssOptions {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public MssSTSModel getStsModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (MssSTSModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        return new MssSTSModel("", "", "testToken");
    }
}
