package com.meituan.android.common.sniffer;

import java.util.Map;

/**
 * 业务埋点：normal 为正常流程，smell 为异常流程
 */
public interface ISnifferM extends ISniffer {

    void normal(String action, String label, String single);

    void normal(String action, String label, String single, String rate);

    void normal(String action, String label, String single, long sample);

    void normal(String action, String label, String single, String rate, long sample);

    void normal(String action, String label, String single, String rate, long sample, Map<String, String> tags);

    void normal(String action, String label, String subItem, String single, String rate, long sample, Map<String, String> tags);

    void smell(String action, String label, String single);

    void smell(String action, String label, String single, String rate);

    void smell(String action, String label, String single, String rate, String annotation);

    void smell(String action, String label, String single, String rate, String annotation, long sample);

    void smell(String action, String label, String single, String rate, String annotation, long sample, Map<String, String> tags);

    void smell(String action, String label, String subItem, String single, String rate, String annotation, long sample, Map<String, String> tags);

}
