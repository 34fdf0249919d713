package com.meituan.android.risk.mtretrofit.bean;

import java.util.List;

/**
 * MTGuard 下发的风控配置：加签域名白名单、黑名单、url 前缀黑名单，以及各网络通道是否可用
 */
public class RiskConfigInfo {
    public List<String> white_host;
    public List<String> black_host;
    public List<String> black_url;
    public Available available;

    public static class Available {
        public boolean mt;
        public boolean mapi;
    }
}
