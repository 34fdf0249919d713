package com.meituan.doraemon.sdk.provider;

/**
 * Host printer used by the device module's print method.
 */
public interface IMCPrintProvider {
    void print(String content);
}
