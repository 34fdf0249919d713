package com.sankuai.mhotel.egg.bean.mine;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 测试环境的一个目标地址
 */
@NoProguard
public class StagingUrl {
    private String host;
    private String ip;
    private boolean loginOnline;

    public StagingUrl() {
    }

    public StagingUrl(String ip, String host) {
        this.ip = ip;
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isLoginOnline() {
        return loginOnline;
    }

    public void setLoginOnline(boolean loginOnline) {
        this.loginOnline = loginOnline;
    }
}
