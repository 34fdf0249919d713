/*
 * Declares one setter per integration parameter: app key, secret and version, logging, identifiers
 * such as the UUID, business line and partner settings, service phone, channel, sub-brand
 * credentials, and environment values.
 */
package com.meituan.epassport.base;

public interface IParamsUpdater {

    void setAppKey(String appKey);

    void setAppSecret(String appSecret);

    void setAppVersion(String appVersion);

    void setLogDebug(boolean isLogDebug);

    void setBgSource(int bgSource);

    void setFp(String fp);

    void setUuid(String uuid);

    void setBizLine(String bizLine);

    void setPartKey(String partKey);

    void setPartType(int partType);

    void setBizServicePhone(String bizServicePhone);

    void setChannel(String channel);

    void setSubBrandWaiMaiAppKey(String subBrandWaiMaiAppKey);

    void setSubBrandWaiMaiAppSecret(String subBrandWaiMaiAppSecret);

    void setInterCodeEnv(String interCodeEnv);

    void setLanguageEnv(String languageEnv);
}
