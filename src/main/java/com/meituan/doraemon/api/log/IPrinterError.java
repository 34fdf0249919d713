package com.meituan.doraemon.api.log;

/**
 * Printer for error logs.
 */
public interface IPrinterError {
    void printError(String moduleName, String errorLog);
}
