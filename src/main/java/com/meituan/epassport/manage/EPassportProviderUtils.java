package com.meituan.epassport.manage;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.meituan.epassport.base.EPassportSdkManager;

import java.io.File;

/**
 * 拍照时给相机的文件 Uri（经 FileProvider，authority 为 "包名.epassport.fileprovider"）
 */
public class EPassportProviderUtils {

    public static Uri getFileUri(File file) {
        Context context = EPassportSdkManager.getContext();
        return FileProvider.getUriForFile(context, context.getPackageName() + ".epassport.fileprovider", file);
    }
}
