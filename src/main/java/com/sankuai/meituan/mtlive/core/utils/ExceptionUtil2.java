/*
 * Reports error messages in a way set by a static internal-test flag, which initInternalTest sets
 * from the device UUID. In internal-test mode the message goes to stdout and may be rethrown as a
 * RuntimeException. Otherwise it goes to Logan and to f.a. reportThrowable always asks for a
 * throw, while reportThrowableWithFlag lets the caller choose. Until initInternalTest runs, the
 * flag is false.
 */
package com.sankuai.meituan.mtlive.core.utils;

import com.dianping.networklog.Logan;
import com.sankuai.meituan.skyeye.library.core.f;

/**
 * 上报异常信息的帮助类
 * 通过SkyEye和MLog进行异常上报
 */
public class ExceptionUtil2 {
    /**
     * volatile, so a value set on one thread is seen by threads that report.
     */
    public static volatile boolean isInternalTest;

    /**
     * 判断当前包是否为内测包。
     */
    public static void initInternalTest() {
        if ("meituaninternaltest".equals(com.meituan.android.base.CommonParams.deviceUuid)) {
            isInternalTest = true;
        } else {
            isInternalTest = false;
        }
    }

    /**
     * 拼装消息上报至 mlog 和 skyeye
     * @param errorMsg 错误信息
     */
    private static void reportException(String errorMsg) {
        handleException(errorMsg, true);
    }

    private static void handleException(String errorMsg, boolean shouldThrow) {
        if (isInternalTest) {
            System.out.println("EXCEPTIONUTIL_TAG::" + errorMsg);
            if (shouldThrow) {
                // In internal-test mode this ends the caller's flow unless the caller catches it.
                throw new RuntimeException(errorMsg);
            }
        } else {
            Logan.w("EXCEPTIONUTIL_TAG::" + errorMsg, 3);
            f.a("EXCEPTIONUTIL_TAG::", "exceptionOccurred", isInternalTest ? "1" : "0", errorMsg, null);
        }
    }
    
    /**
     * 如果您的代码当中try catch了某个Exception，但是拿不准应该把错误信息传一个什么进来，
     * 请使用本方法！因为本方法会上报抛出的Exception到mlog和skyeye当中。
     *
     * @param e 抛出的异常
     */
    public static void reportThrowable(Throwable e) {
        String errorString = "";
        if (e != null) {
            // getMessage may be null; the message then prints as "null".
            errorString = e.getMessage();
        }
        reportException(errorString);
    }
    
    public static void reportThrowableWithFlag(Throwable e, boolean shoudThrow) {
        String errorString = "";
        if (e != null) {
            errorString = e.getMessage();
        }
        handleException(errorString, shoudThrow);
    }
}
