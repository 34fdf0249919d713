package com.sankuai.android.share.monitor;

/**
 * Every share monitor reports under this one business name.
 */
public abstract class BizShareMonitor implements CacheHost {
    public String getBizName(){
        return "biz_share";
    }
}
