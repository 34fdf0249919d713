/*
 * Supplies the business name under which every share monitor reports.
 */
package com.sankuai.android.share.monitor;

public abstract class BizShareMonitor implements IShareMonitor {
    public String getBizName(){
        return "biz_share";
    }
}
