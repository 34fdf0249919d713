package com.sankuai.mhotel.egg.service.appswitcher.impl;

import java.util.List;
import java.util.Map;

/**
 * 自动埋点的 Horn 配置：开关、截图调试，以及按应用 id 分组的页面与页面名过滤
 */
public class PortMConfigBean {
    public boolean isEnable;
    public boolean enableScreenshot;
    public Map<String, Map<String, List<String>>> pageConfig;
    public Map<String, List<String>> urlConfig;
}
