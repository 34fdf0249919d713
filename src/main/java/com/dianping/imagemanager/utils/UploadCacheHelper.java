/*
 * Gives access to the "uploader" directory obtained from CIPStorageCenter, and provides an upload
 * check that returns true for every input.
 */
package com.dianping.imagemanager.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StorageConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * @类名: UploadCacheHelper
 * @描述: 缓存目录的存取器, 随时可用的文件夹.
 */
public class UploadCacheHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static File getUploadDir(Context context) {
        // When PatchProxy dispatches this call, its File is returned instead.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
                "003464fc4b98794d1808b5d60fabdc41", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
                    true, "003464fc4b98794d1808b5d60fabdc41");
        }
        // The directory comes from CIPStorageCenter under the name "uploader" with the DEFAULT
        // storage constant, and is returned as given.
        File dir = CIPStorageCenter.requestFilePath(context, "uploader", null,
                StorageConstants.DEFAULT);
        return dir;
    }

    /**
     * 是否同一份文件, 不去检测
     */
    public static boolean canUpload(Context context, String url, String path) {
        // All three arguments are ignored, so every upload is allowed.
        return true;
    }

}
