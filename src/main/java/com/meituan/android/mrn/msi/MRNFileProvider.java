package com.meituan.android.mrn.msi;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.meituan.android.mrn.util.DioBundleUtil;
import com.meituan.dio.easy.DioFile;
import com.meituan.msi.provider.BaseFileProvider;

import java.io.File;
import java.io.IOException;

public class MRNFileProvider extends BaseFileProvider {
    @Override
    public String getRealPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }


        if (URLUtil.isNetworkUrl(path)) {
            return path;
        }

        if (path.startsWith("file:")) {
            // Strips the five-character prefix, so file:/sdcard/a.png becomes /sdcard/a.png; if no
            // lookup finds the file, the stripped path is still returned.
            String realPath = path.substring(5);
            if (new File(realPath).exists()) {
                return realPath;
            }
            DioFile dioFile = new DioFile(realPath);
            if (dioFile.exists()) {
                return realPath;
            }
            dioFile = DioBundleUtil.getDioFile(realPath);
            if (dioFile != null && dioFile.exists()) {
                realPath = dioFile.getPath();
            }
            return realPath;
        }

        if (path.startsWith("msifile://")) {
            String subPath = path.substring(10);
            if (TextUtils.isEmpty(subPath)) {
                return null;
            }

            int index = subPath.indexOf('/');
            String dirName = index < 0 ? subPath : subPath.substring(0, index);
            String relativePath = index < 0 ? "" : subPath.substring(index + 1);

            if (dirName.equals("store")) {
                return resolveInside(getStoreDir(), relativePath);
            } else if (dirName.equals("usr")) {
                return resolveInside(getUsrDir(), relativePath);
            } else if (dirName.equals("temp")) {
                return resolveInside(getTmpDir(), relativePath);
            } else {
                if (subPath.startsWith("store_")) {
                    return resolveInside(getStoreDir(), subPath);
                } else if (subPath.startsWith("tmp_")) {
                    return resolveInside(getTmpDir(), subPath);
                } else {
                    return resolveInside(getTmpDir(), subPath);
                }
            }
        }

        // 本地含有绝对路径的文件
        File file = new File(path);
        if (file.isAbsolute()) {
            return path;
        }
        return null;
    }

    private static String resolveInside(String baseDir, String relativePath) {
        // Plain string join, relying on baseDir ending in a separator as getStoreDir's result
        // does. The canonical check makes ../x, which resolves above basePath, give null, while an
        // empty relativePath equals basePath and passes; the joined string is returned, not its
        // canonical form.
        String joined = baseDir + relativePath;
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            String targetPath = new File(joined).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (targetPath.equals(basePath) || targetPath.startsWith(prefix)) {
                return joined;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    private String getStoreDir() {
        File storeDir = new File(getMiniAppDir() + File.separator + "store");
        if (!storeDir.exists() || !storeDir.isDirectory()) {
            storeDir.mkdirs();
        }
        return storeDir.getAbsolutePath() + File.separator;
    }

}
