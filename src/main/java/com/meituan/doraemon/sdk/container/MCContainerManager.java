package com.meituan.doraemon.sdk.container;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开中的小程序页面，按进入顺序排列
 */
public class MCContainerManager {
    private static final MCContainerManager INSTANCE = new MCContainerManager();

    private final List<IMiniAppPage> pages = new ArrayList<>();

    public static MCContainerManager shareInstance() {
        return INSTANCE;
    }

    public synchronized void pageEnter(IMiniAppPage page) {
        if (page != null && !pages.contains(page)) {
            pages.add(page);
        }
    }

    public synchronized void pageExit(IMiniAppPage page) {
        pages.remove(page);
    }
}
