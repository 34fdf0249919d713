package com.meituan.android.assetfirst;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static entry points for asset reads. Calls go through a delegate when one is set, otherwise
 * straight to the context's AssetManager.
 */
public class AssetFirstLoader {

  /**
   * Volatile, so a delegate set on one thread is seen by readers on others. Null means plain
   * AssetManager access.
   */
  private static volatile AssetFirstDelegate delegate;
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * asset first access
   *
   * @param context [not null]
   * @param fileName [not null]
   * @return not null
   */
  @NonNull
  public static InputStream open2(@NonNull final Context context, @NonNull final String fileName)
      throws IOException {
    Object[] args = {context, fileName};
    ChangeQuickRedirect changeQuickRedirect = AssetFirstLoader.changeQuickRedirect;
    // hand off to a Robust patch when one is installed
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "85df68d1d044c4ece2fbc4a073488992",
        4611686018427387904L)) {
      return (InputStream) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
          "85df68d1d044c4ece2fbc4a073488992");
    }
    // With no delegate, a missing file surfaces as the IOException thrown by AssetManager.open.
    if (delegate == null) {
      return context.getAssets().open(fileName);
    } else {
      return delegate.open2(context, fileName);
    }
  }

  /**
   * asset first access
   *
   * @param context [not null]
   * @param rootDirName [not null]
   * @return can be null
   */
  @Nullable
  public static String[] list2(@NonNull final Context context, @NonNull final String rootDirName)
      throws IOException {
    Object[] args = {context, rootDirName};
    ChangeQuickRedirect changeQuickRedirect = AssetFirstLoader.changeQuickRedirect;
    // hand off to a Robust patch when one is installed
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "20e53c8699ebffb3d4d0adc281e3b2f1",
        4611686018427387904L)) {
      return (String[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
          "20e53c8699ebffb3d4d0adc281e3b2f1");
    }
    // AssetManager.list is used directly with no delegate. The result may be null, as the method's
    // contract allows.
    if (delegate == null) {
      return context.getAssets().list(rootDirName);
    } else {
      return delegate.list2(context, rootDirName);
    }
  }
}
