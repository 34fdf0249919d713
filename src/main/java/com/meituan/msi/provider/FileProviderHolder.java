/*
 * Adapts a FileProvider2 into a FileProviderHost by keeping it in a private field. The constructor
 * stores the provider unless a Robust patch registered in changeQuickRedirect supports the call,
 * and then the patch runs instead.
 */
package com.meituan.msi.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FileProviderHolder implements FileProviderHost {

    public static ChangeQuickRedirect changeQuickRedirect;

    private FileProvider2 delegate;

    public FileProviderHolder(FileProvider2 provider) {
        if (PatchProxy.isSupport(new Object[]{provider}, this, changeQuickRedirect, false, "70ef48b8ef051ff50a0d19ac615b2ee4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{provider}, this, changeQuickRedirect, false, "70ef48b8ef051ff50a0d19ac615b2ee4");
        } else {
            this.delegate = provider;
        }
    }
}
