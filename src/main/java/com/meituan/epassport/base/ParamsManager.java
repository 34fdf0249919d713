package com.meituan.epassport.base;


import java.util.HashMap;
import java.util.Map;

/**
 * 持有集成方提供的参数（IRequiredParams）。通过 getParamsUpdater 写入的值优先于集成方的值。
 */
public enum ParamsManager {
    INSTANCE;

    private IRequiredParams params;

    private final Map<String, Object> updated = new HashMap<>();

    private final IRequiredParams requiredParams = new IRequiredParams() {

        private String str(String key, String origin) {
            synchronized (updated) {
                return updated.containsKey(key) ? (String) updated.get(key) : origin;
            }
        }

        private Object value(String key, Object origin) {
            synchronized (updated) {
                return updated.containsKey(key) ? updated.get(key) : origin;
            }
        }

        @Override
        public int getSsoHostAppId() {
            return params.getSsoHostAppId();
        }

        @Override
        public String getSsoTitle() {
            return params.getSsoTitle();
        }

        @Override
        public String getAppKey() {
            return str("appKey", params.getAppKey());
        }

        @Override
        public String getAppSecret() {
            return str("appSecret", params.getAppSecret());
        }

        @Override
        public String getAppVersion() {
            return str("appVersion", params.getAppVersion());
        }

        @Override
        public String getAppid() {
            return params.getAppid();
        }

        @Override
        public int getBgSource() {
            return (Integer) value("bgSource", params.getBgSource());
        }

        @Override
        public boolean getLogDebug() {
            return (Boolean) value("logDebug", params.getLogDebug());
        }

        @Override
        public String getFp() {
            return str("fp", params.getFp());
        }

        @Override
        public String getUUID() {
            return str("uuid", params.getUUID());
        }

        @Override
        public String getBizLine() {
            return str("bizLine", params.getBizLine());
        }

        @Override
        public int getPartType() {
            return (Integer) value("partType", params.getPartType());
        }

        @Override
        public String getPartKey() {
            return str("partKey", params.getPartKey());
        }

        @Override
        public String getBizServicePhone() {
            return str("bizServicePhone", params.getBizServicePhone());
        }

        @Override
        public String getOrgId() {
            return params.getOrgId();
        }

        @Override
        public String getChannel() {
            return str("channel", params.getChannel());
        }

        @Override
        public String getSubBrandWaimaiAppKey() {
            return str("subBrandWaiMaiAppKey", params.getSubBrandWaimaiAppKey());
        }

        @Override
        public String getSubBrandWaimaiAppSecret() {
            return str("subBrandWaiMaiAppSecret", params.getSubBrandWaimaiAppSecret());
        }

        @Override
        public String getInterCodeEnv() {
            return str("interCodeEnv", params.getInterCodeEnv());
        }

        @Override
        public String getLanguageEnv() {
            return str("languageEnv", params.getLanguageEnv());
        }

        @Override
        public String getLanguageType() {
            return params.getLanguageType();
        }

        @Override
        public boolean getMultilingualEnabled() {
            return params.getMultilingualEnabled();
        }
    };

    private final IParamsUpdater paramsUpdater = new IParamsUpdater() {

        private void put(String key, Object value) {
            synchronized (updated) {
                updated.put(key, value);
            }
        }

        @Override
        public void setAppKey(String appKey) {
            put("appKey", appKey);
        }

        @Override
        public void setAppSecret(String appSecret) {
            put("appSecret", appSecret);
        }

        @Override
        public void setAppVersion(String appVersion) {
            put("appVersion", appVersion);
        }

        @Override
        public void setLogDebug(boolean isLogDebug) {
            put("logDebug", isLogDebug);
        }

        @Override
        public void setBgSource(int bgSource) {
            put("bgSource", bgSource);
        }

        @Override
        public void setFp(String fp) {
            put("fp", fp);
        }

        @Override
        public void setUuid(String uuid) {
            put("uuid", uuid);
        }

        @Override
        public void setBizLine(String bizLine) {
            put("bizLine", bizLine);
        }

        @Override
        public void setPartKey(String partKey) {
            put("partKey", partKey);
        }

        @Override
        public void setPartType(int partType) {
            put("partType", partType);
        }

        @Override
        public void setBizServicePhone(String bizServicePhone) {
            put("bizServicePhone", bizServicePhone);
        }

        @Override
        public void setChannel(String channel) {
            put("channel", channel);
        }

        @Override
        public void setSubBrandWaiMaiAppKey(String subBrandWaiMaiAppKey) {
            put("subBrandWaiMaiAppKey", subBrandWaiMaiAppKey);
        }

        @Override
        public void setSubBrandWaiMaiAppSecret(String subBrandWaiMaiAppSecret) {
            put("subBrandWaiMaiAppSecret", subBrandWaiMaiAppSecret);
        }

        @Override
        public void setInterCodeEnv(String interCodeEnv) {
            put("interCodeEnv", interCodeEnv);
        }

        @Override
        public void setLanguageEnv(String languageEnv) {
            put("languageEnv", languageEnv);
        }
    };

    /**
     * 集成方在 EPassportSdkManager.install 时设置
     */
    public void setParams(IRequiredParams params) {
        this.params = params;
        synchronized (updated) {
            updated.clear();
        }
    }

    /**
     * install 之前返回 null
     */
    public IRequiredParams getRequiredParams() {
        return params == null ? null : requiredParams;
    }

    public IParamsUpdater getParamsUpdater() {
        return paramsUpdater;
    }
}
