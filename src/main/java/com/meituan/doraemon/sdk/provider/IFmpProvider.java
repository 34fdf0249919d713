package com.meituan.doraemon.sdk.provider;

import java.util.List;

/**
 * Decides which MRN pages get first-meaningful-paint monitoring.
 */
public interface IFmpProvider {
    boolean enableFmpMonitor(String pageName);

    List<String> getFmpPageBlackList();
}
