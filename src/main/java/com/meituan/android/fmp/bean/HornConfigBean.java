package com.meituan.android.fmp.bean;

import java.util.List;

/**
 * Horn 下发的首屏监控配置。
 */
public class HornConfigBean {
    public boolean sdkEnable;
    public boolean coldStartEnable;
    public boolean hornEnable;
    public boolean historyEnable;
    public List<String> pageWhitelist;
    public List<String> pageBlacklist;
}
