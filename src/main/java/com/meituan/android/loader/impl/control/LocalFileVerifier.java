/*
 * Checks whether a file or directory on disk matches an expected MD5 string, answering false for
 * any absent input or mismatch. isLocalFileValid turns a path into a File and hands it to
 * isFileMatchingMd5. That method accepts a single file if either of two FileDigests values
 * matches, and a directory only against one directory digest. Both methods first ask PatchProxy
 * whether to dispatch the call through the shared static redirect, and return that result instead
 * of running their own body.
 */
package com.meituan.android.loader.impl.control;

import android.text.TextUtils;

import com.meituan.android.loader.impl.LoaderLogger;
import com.meituan.android.loader.impl.utils.FileDigests;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class LocalFileVerifier {
    /**
     * Shared by both methods and passed to PatchProxy on every call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isLocalFileValid(String localFilePath, String md5) {
        Object[] args = {localFilePath, md5};
        ChangeQuickRedirect changeQuickRedirect = LocalFileVerifier.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "b8ba83aea37b5041d03e83e415dcf1f9",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "b8ba83aea37b5041d03e83e415dcf1f9");
        }
        // A null path yields false before any File is built, since new File(null) would throw
        // NullPointerException.
        if (localFilePath == null) {
            return false;
        }
        File localFile = new File(localFilePath);

        return isFileMatchingMd5(md5, localFile);
    }

    public static boolean isFileMatchingMd5(String md5, File localFile) {
        Object[] args = {md5, localFile};
        ChangeQuickRedirect changeQuickRedirect = LocalFileVerifier.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "96d6e58d3f70aaacccdb1501f8676c15",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "96d6e58d3f70aaacccdb1501f8676c15");
        }
        if (localFile == null) {
            return false;
        }
        if (!localFile.exists()) {
            return false;
        }
        // A null or empty expected digest never matches, even when the file exists.
        if (TextUtils.isEmpty(md5)) {
            return false;
        }
        // Anything that is not a directory takes this branch, and matching either computed digest
        // is enough.
        if (!localFile.isDirectory()) {

            // Either digest form is accepted for a single file
            final String localFileMd5 = FileDigests.getLocalFileMd5(localFile);
            final String realFileMd5 = FileDigests.getRealFileMd5(localFile);

            if (md5.equals(localFileMd5) || md5.equals(realFileMd5)) {
                return true;
            }

            // Logs the expected value, both computed digests and the absolute path, then falls
            // through to false.
            LoaderLogger.e("啊，localfile 不可用！" + "patchMd5:" + md5 + ", localFileMd5:" + localFileMd5 + ", realFileMd5:" + realFileMd5 + ", localFile:" + localFile.getAbsolutePath());
        } else {
            // Directories are compared only against this one digest; the two single-file digests
            // are not tried.
            final String localFileMd5 = FileDigests.getDirectoryMd5(localFile);

            if (md5.equals(localFileMd5)) {
                return true;
            }

            LoaderLogger.e("啊，assets localfile 不可用！" + "patchMd5:" + md5 + ", localFileMd5:" + localFileMd5 +" localFile:" + localFile.getAbsolutePath());
        }

        // Reached only after a logged mismatch in either branch.
        return false;
    }
}
