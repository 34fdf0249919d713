package com.sankuai.mhotel.egg.service.appswitcher.impl.mapi;

/**
 * MApi 调试配置：代理、延时、失败模拟及各调试域名
 */
public interface MApiDebugAgent {

    String proxy();

    int proxyPort();

    void setProxy(String proxy, int proxyPort);

    String switchDomain();

    void setSwitchDomain(String domain);

    String mapiDomain();

    void setMapiDomain(String mapiDomain);

    long delay();

    void setDelay(long delay);

    boolean failHalf();

    void setFailHalf(boolean fail);

    void addNextFail(int fail);

    String newGADebugDomain();

    void setNewGADebugDomain(String newGADebugDomain);

    String userAgentDebug();

    void setUserAgentDebug(String userAgentDebug);

    String locateDebugDomain();

    void setLocateDebugDomain(String locateDebugDomain);

    String configDebugDomain();

    void setConfigDebugDomain(String configDebugDomain);

    String pushDebugDomain();

    void setPushDebugDomain(String pushDebugDomain);

}
