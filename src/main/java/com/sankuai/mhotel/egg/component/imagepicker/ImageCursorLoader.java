/*
 * CursorLoader subclass that passes its query arguments unchanged to the support CursorLoader and
 * changes only what happens when loading stops.
 */
package com.sankuai.mhotel.egg.component.imagepicker;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageCursorLoader extends CursorLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
        Object[] objArr = {context, uri, projection, selection, selectionArgs, sortOrder};
        ChangeQuickRedirect changeQuickRedirect = ImageCursorLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "41defcf6bb32073b738c048908af8087", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "41defcf6bb32073b738c048908af8087");
        }
    }

    /**
     * Left empty, so stopping the loader does not call cancelLoad as the base onStopLoading does,
     * and a load already running is not cancelled.
     */
    @Override
    public void onStopLoading() {
    }
}
