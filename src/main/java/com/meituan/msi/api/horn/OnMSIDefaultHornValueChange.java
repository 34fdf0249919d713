package com.meituan.msi.api.horn;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Horn 配置变化事件（onMSIDefaultHornValueChange）的内容
 */
@MsiSupport
public class OnMSIDefaultHornValueChange {
    public String type;
    public String content;
    public boolean enable;
}
