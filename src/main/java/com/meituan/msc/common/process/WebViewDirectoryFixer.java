/*
 * Gives each eligible process its own WebView data directory suffix on Android 9 (API 28) and
 * later, for both the platform WebView and MTWebView. The suffix is the process's own suffix, or
 * its pid if that is empty. A missing process or any thrown error is reported instead of
 * propagated.
 */
package com.meituan.msc.common.process;

import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.WebView;

import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.mtwebkit.MTWebView;

public class WebViewDirectoryFixer {
    public static void fixDataDirectory(boolean mtWebViewInternalReset) {
        try {
            ProcessInfo2 processInfo2 = ProcessInfo2.current();
            if (processInfo2 == null) {
                ErrorReporter.report("WebViewDirectoryFixer", "currentProcess is null");
                return;
            }
            // WebView.setDataDirectorySuffix exists only from API 28, so older devices skip this
            // step.
            if (Build.VERSION.SDK_INT >= 28) {
                // Only STANDARD and TASK_1 to TASK_3 get a suffix; other process kinds keep their
                // directories unchanged.
                switch (processInfo2) {
                    case STANDARD:
                    case TASK_1:
                    case TASK_2:
                    case TASK_3:
                        final String processSuffix = ProcessInfo2.processSuffix();
                        //如果相关处理进程没有suffix，则使用pid
                        final String suffix = TextUtils.isEmpty(processSuffix) ? String.valueOf(Process.myPid()) : processSuffix;

                        //mtWebViewInternalReset为true时跳过
                        if (!mtWebViewInternalReset) {
                            //设置MTWebView和WebView的后缀
                            WebView.setDataDirectorySuffix(suffix);
                            MTWebView.setDataDirectorySuffix(suffix);
                        }
                        break;

                    default:
                        break;
                }
            }
        } catch (Throwable e) {
            // The platform call throws IllegalStateException if WebView was already initialized in
            // this process; that and any other Throwable is only reported.
            ErrorReporter.report("WebViewDirectoryFixer", e.toString());
        }
    }
}
