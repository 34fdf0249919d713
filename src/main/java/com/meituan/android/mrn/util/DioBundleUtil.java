package com.meituan.android.mrn.util;

import com.meituan.dio.easy.DioFile;

import java.io.File;

/**
 * 包内文件：MRN 包可以打成 ".dio" 包文件存放（目录 x 存成 x.dio），页面仍按目录路径引用其中的文件
 */
public class DioBundleUtil {

    private static final String DIO_SUFFIX = ".dio";

    /**
     * 路径中某一级目录以 ".dio" 包文件存在时，返回包里对应的条目，如 /b/rn_home/img/a.png 在 /b/rn_home.dio 存在时为
     * 其中的 img/a.png；没有这样的包文件时返回 null
     */
    public static DioFile getDioFile(String path) {
        if (path == null) {
            return null;
        }
        File dir = new File(path).getParentFile();
        String entry = new File(path).getName();
        while (dir != null) {
            File dio = new File(dir.getPath() + DIO_SUFFIX);
            if (dio.isFile()) {
                return new DioFile(dio.getPath(), entry);
            }
            entry = dir.getName() + "/" + entry;
            dir = dir.getParentFile();
        }
        return null;
    }
}
