/*
 * Builds the SourceStorage for a Context: create returns a new DefaultSourceStorage on each call,
 * unless PatchProxy reports a patch for this method, in which case the patch's result is returned
 * instead and no DefaultSourceStorage is made.
 */
package com.dianping.videoview.cache.sourcestorage;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SourceStorageFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static SourceStorage create(Context context) {
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2f41fd876ae9f73bfe05ee71695e7d1a", 4611686018427387904L)) {
            return (SourceStorage) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2f41fd876ae9f73bfe05ee71695e7d1a");
        }
        return new DefaultSourceStorage(context);
    }
}
