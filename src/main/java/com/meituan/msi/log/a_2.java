package com.meituan.msi.log;

/**
 * MSI 初始化日志
 */
public class a_2 {

    public static void a(String msg) {
        MsiLog.log(msg);
    }
}
