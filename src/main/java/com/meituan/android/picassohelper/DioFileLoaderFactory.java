/*
 * Factory that PicassoDioHelper passes to v.a. Each call to a takes a DioFile and returns a new
 * DioFileDataFetcher, typed to produce an InputStream.
 */
package com.meituan.android.picassohelper;

import com.meituan.dio.easy.DioFile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;

public class DioFileLoaderFactory implements com.squareup.picasso.load.data.b_2<DioFile, InputStream> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public com.squareup.picasso.load.data.a_2<InputStream> a(DioFile model, int width, int height) {
        // If PatchProxy reports a redirect in changeQuickRedirect, its result is returned instead
        // of a new fetcher.
        if (PatchProxy.isSupport(new Object[]{model, width, height}, this, changeQuickRedirect, false, "9321425a6f2bb474de92df4e1aba437b", 4611686018427387904L)) {
            return (com.squareup.picasso.load.data.a_2<InputStream>) PatchProxy.accessDispatch(new Object[]{model, width, height}, this, changeQuickRedirect, false, "9321425a6f2bb474de92df4e1aba437b");
        }

        // Width and height are ignored. A fresh fetcher is built for each call, so the factory
        // keeps no state between calls.
        return new DioFileDataFetcher(model);
    }
}
