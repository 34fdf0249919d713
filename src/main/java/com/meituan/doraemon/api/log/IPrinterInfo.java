/*
 * Receiver of info messages per module, with a realtime-or-deferred flag.
 */
package com.meituan.doraemon.api.log;

public interface IPrinterInfo {
    void printInfo(String moduleName, String infoLog, boolean realtime);
}
