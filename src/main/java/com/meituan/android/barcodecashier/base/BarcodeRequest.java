/*
 * Base for bar code requests that adds an nb_version parameter on top of what
 * BaseBusinessRequest.prepare sets up for each request.
 */
package com.meituan.android.barcodecashier.base;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BarcodeRequest<T> extends BaseBusinessRequest<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void prepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1048623fe188f10644264322983c80c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1048623fe188f10644264322983c80c6");
            return;
        }
        super.prepare();
        // Put after super.prepare(), so this value replaces any nb_version entry the base step
        // added.
        getParams().put("nb_version", "1.4.0");
    }

}
