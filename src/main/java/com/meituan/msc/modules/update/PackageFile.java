/*
 * Bundles a package's metadata, the DioFile that holds it and its path string into one holder with
 * public, mutable fields. Callers may fill all three fields or only the file.
 */
package com.meituan.msc.modules.update;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PackageFile {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PackageInfoWrapper packageInfo;
    public DioFile file;
    public String filePath;

    public PackageFile(PackageInfoWrapper packageInfo, DioFile file, String filePath) {
        Object[] objArr = {packageInfo, file, filePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement, the dispatched call runs instead and returns
        // early, so none of the fields are assigned here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "");
            return;
        }
        this.packageInfo = packageInfo;
        this.file = file;
        this.filePath = filePath;
    }

    /**
     * Sets only the file. packageInfo and filePath stay null, so code reading them must handle
     * that.
     */
    public PackageFile(DioFile file) {
        Object[] objArr = {file};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "");
        } else {
            this.file = file;
        }
    }
}
