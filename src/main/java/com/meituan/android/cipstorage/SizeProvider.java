/*
 * Strategy for measuring a storage file under a given StorageConfig, with DEFAULT as the
 * ready-made implementation.
 */
package com.meituan.android.cipstorage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public interface SizeProvider {
    public static final SizeProvider DEFAULT = new SizeProvider() {
        // An instance field here, unlike the static redirect fields in the other classes.
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public long getSize(StorageConfig storageConfig, File file) {
            Object[] objArr = {storageConfig, file};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac14fb57c70b8075eda0e7be23239567", 4611686018427387904L)) {
                return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac14fb57c70b8075eda0e7be23239567")).longValue();
            }
            // The default ignores storageConfig and returns MMKV.ofFile(file).totalSize().
            return MMKV.ofFile(file).totalSize();
        }
    };

    long getSize(StorageConfig storageConfig, File file);
}
