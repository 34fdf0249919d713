/*
 * A CursorLoader that keeps loading when told to stop, because onStopLoading is overridden with an
 * empty body. Its constructor passes every argument to CursorLoader before offering the call to a
 * Robust patch.
 */
package com.sankuai.mhotel.egg.component.imagepicker;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HotfixCursorLoader extends CursorLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HotfixCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
        Object[] args = new Object[]{context, uri, projection, selection, selectionArgs, sortOrder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The super call has already run here, so a dispatched patch adds to normal construction
        // instead of replacing it.
        if (PatchProxy.isSupport(args, this, redirect, false, "41defcf6bb32073b738c048908af8087", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "41defcf6bb32073b738c048908af8087");
        }

    }

    // 不停止加载
    @Override
    public void onStopLoading() {
    }
}
