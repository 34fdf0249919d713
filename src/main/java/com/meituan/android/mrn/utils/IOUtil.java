package com.meituan.android.mrn.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    /**
     * 把输入流写入目标文件，成功返回 true。
     */
    public static boolean copyToFile(InputStream in, File target) {
        if (in == null || target == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }
}
