/*
 * Reads the current process's /proc/<pid>/statm and returns its first field times 4, or -1 when
 * the file is missing or reading or parsing fails.
 */
package com.meituan.crashreporter.util;

import android.os.Process;

import com.meituan.crashreporter.CrashReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

final public class VmSizeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getVmSize() {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2e18cc8c6bb1e39fdee058be9b19b81f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2e18cc8c6bb1e39fdee058be9b19b81f")).intValue();
        }
        try {
            File file = new File("/proc/" + Process.myPid() + "/statm");
            if (!file.exists()) {
                return -1;
            }
            inputStream = new FileInputStream(file);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String readLine = bufferedReader.readLine();
            int parseInt = 0;
            // An empty file gives a null line and a result of 0, not -1.
            if (readLine != null) {
                if (CrashReporter.debug) {
                    System.out.println("vmSize info: " + readLine);
                }
                // The first statm field counts pages, so the factor 4 gives kilobytes when pages
                // are 4 KB; for example, the line "51200 3100 ..." returns 51200 * 4 = 204800.
                parseInt = Integer.parseInt(readLine.split(" ")[0]) * 4;
            }
            return parseInt;
        } catch (Throwable th3) {
            th3.printStackTrace();
            return -1;
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // be closed and never changes the value already being returned.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable th4) {
                    th4.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable th5) {
                    th5.printStackTrace();
                }
            }
        }
    }
}
