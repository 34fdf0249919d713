/*
 * Builds the SourceStorage used by the video cache, returning a DefaultSourceStorage bound to the
 * given context.
 */
package com.dianping.imagemanager.video.cache.sourcestorage;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SourceStorageFactory {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static SourceStorage create(final Context context) {
    Object[] objArr = {context};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    // When PatchProxy.isSupport reports a patch, the patched result is returned and no
    // DefaultSourceStorage is created.
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f6ff4a5ba7e84a255350b8bfc8d9c5f0", 4611686018427387904L)) {
      return (SourceStorage) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f6ff4a5ba7e84a255350b8bfc8d9c5f0");
    }
    return new DefaultSourceStorage(context);
  }

}
