/*
 * Holds the app id, business id, and the app key and secret pair for network setup. Instances are
 * built only through Builder, because the constructor is private and copies the builder's four
 * fields.
 */
package com.meituan.elsa.bean.config;

import android.support.annotation.Keep;

@Keep
public class ElsaNetConfig {
    private int appId;//项目id
    private String businessId;// 业务id
    private String appKey;
    private String appSecret;
    
    private ElsaNetConfig(Builder builder) {
        // The placeholder strings set here are overwritten by the builder's values a few lines
        // later, so an unset key or secret ends up null, not the placeholder.
        this.appKey = "YOUR_APP_KEY";
        this.appSecret = "YOUR_APP_SECRET";
        this.appId = builder.appId;
        this.businessId = builder.businessId;
        this.appKey = builder.appKey;
        this.appSecret = builder.appSecret;
    }

    public int getAppId() {
        return appId;
    }

    public String getBusinessId() { return businessId; }

    public String getAppKey() { return appKey; }

    public String getAppSecret() { return appSecret; }


    public static class Builder {
        private int appId;
        private String businessId;
        private String appKey;
        private String appSecret;

        public Builder() {
           
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }
        public Builder setBusinessId(String businessId) {
            this.businessId = businessId;
            return this;
        }
        public Builder setAppKey(String appKey){
            this.appKey = appKey;
            return this;
        }
        public Builder setAppSecret(String appSecret){
            this.appSecret = appSecret;
            return this;
        }


        /**
         * Each call creates a new instance from the builder's current values.
         */
        public ElsaNetConfig build() {
            return new ElsaNetConfig(this);
        }
    }
}
