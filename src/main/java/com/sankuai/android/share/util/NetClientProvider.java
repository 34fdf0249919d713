/*
 * Supplies the raw call factory used for network requests. It hands back the shared singleton
 * factory when one exists; otherwise it creates the singleton with an OkHttp customizer. Each
 * method first asks PatchProxy whether to run a dispatched replacement instead of its own body.
 */
package com.sankuai.android.share.util;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.OkHttpBuilderCustomizer;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

public class NetClientProvider {
  /**
   * Passed to PatchProxy at the top of each static method; when isSupport returns true, the
   * dispatched result is returned instead of running the method body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public static RawCallFactoryContainer.RawCallFactory getRawCallFactory() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a051c66feeb6de1c4c51009d0b08bd45", 4611686018427387904L)) {
      return (RawCallFactoryContainer.RawCallFactory) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "a051c66feeb6de1c4c51009d0b08bd45");
    }
    // Reuse the shared factory if present, otherwise create one with 60 second timeouts
    return com.meituan.android.singleton.RawCallFactorySingleton.getInstance() != null ? com.meituan.android.singleton.RawCallFactorySingleton.getInstance() : com.meituan.android.singleton.RawCallFactorySingleton.createInstance(new OkHttpBuilderCustomizer() {
      // Per-instance redirect for this customizer, separate from the class's static field.
      public ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void customize(@NonNull OkHttpClient.Builder builder) {
        Object[] args = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8b65857bec5b6e4d50355c9701ab6b5b", 4611686018427387904L)) {
          PatchProxy.accessDispatch(args, this, redirect, false, "8b65857bec5b6e4d50355c9701ab6b5b");
          return;
        }
        // These timeouts apply only when the singleton is created here, not when an existing
        // instance is reused.
        builder.connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS);
      }
    });
  }
}
