package com.meituan.android.common.statistics.pageinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageInfoManager {

    private static final PageInfoManager INSTANCE = new PageInfoManager();

    private final Map<String, PageInfo> pages = new ConcurrentHashMap<>();
    private volatile String currentKey;

    public static PageInfoManager getInstance() {
        return INSTANCE;
    }

    public PageInfo getPageInfo(String key) {
        return key == null ? null : pages.get(key);
    }

    /**
     * The page info of key, made (with the given cid) when there is none.
     */
    public PageInfo obtainPageInfo(String key, String cid) {
        PageInfo info = pages.get(key);
        if (info == null) {
            info = new PageInfo(key, cid);
            pages.put(key, info);
        }
        return info;
    }

    /**
     * The last page shown; an empty one before any.
     */
    public PageInfo getCurrentPageInfo() {
        PageInfo info = currentKey == null ? null : pages.get(currentKey);
        return info != null ? info : new PageInfo("", "");
    }

    public void setCurrentPage(String key) {
        currentKey = key;
    }

    public void removePageInfo(String key) {
        if (key != null) {
            pages.remove(key);
            if (key.equals(currentKey)) {
                currentKey = null;
            }
        }
    }
}
