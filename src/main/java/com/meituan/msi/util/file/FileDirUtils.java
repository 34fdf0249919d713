package com.meituan.msi.util.file;

import android.content.Context;

import java.io.File;

/**
 * MSI 目录：msi 路径（msifile://）对应 MsiApp 根目录下的文件
 */
public class FileDirUtils {

    public static final String MSI_PATH_PREFIX = "msifile://";

    public static boolean isMsiPath(String path) {
        return path != null && path.startsWith(MSI_PATH_PREFIX);
    }

    public static String toRealPath(String rootDir, String msiPath) {
        if (rootDir == null || !isMsiPath(msiPath)) {
            return null;
        }
        return new File(rootDir, msiPath.substring(MSI_PATH_PREFIX.length())).getAbsolutePath();
    }

    /**
     * 应用 files/msi 下的子目录，不存在时创建
     */
    public static File getSubDir(Context context, String name) {
        File dir = new File(new File(context.getFilesDir(), "msi"), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
