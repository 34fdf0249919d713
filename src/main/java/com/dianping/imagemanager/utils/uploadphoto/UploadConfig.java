/*
 * Holds the settings for one photo upload and is filled through the nested Builder, since the
 * constructor is private. The Builder creates the config at once, copying connect and read
 * timeouts from the IMUploadEnvironment singleton. Each setter writes into that same object, and
 * build() returns it without copying, so setters called afterwards still change it. Fields without
 * a setter, such as maxRetry, tokenProvider, clientId, accessToken and mimeType, are assigned
 * directly on the built object.
 */
package com.dianping.imagemanager.utils.uploadphoto;

import com.dianping.imagemanager.base.IMUploadEnvironment;

public class UploadConfig {
    public String filePath;
    public String bizType;
    public int maxRetry = 0;

    public int connectTimeout;
    public int readTimeout;

    public boolean tokenRequired = false;
    public int width;
    public int height;
    public String format;
    public String mimeType;

    public UploadListener callback;

    public UploadToken token;
    public TokenProvider tokenProvider;

    public String clientId;
    public String accessToken;

    private UploadConfig() {
    }

    public static class Builder {

        private UploadConfig config;

        public Builder(String bizType, String filePath) {
            config = new UploadConfig();
            config.bizType = bizType;
            config.filePath = filePath;
            config.connectTimeout = IMUploadEnvironment.getInstance().getConnectTimeout();
            config.readTimeout = IMUploadEnvironment.getInstance().getReadTimeout();
        }

        public Builder setToken(UploadToken token) {
            // tokenRequired is set even for a null token, which sends buildTask down the
            // tokenProvider branch.
            config.tokenRequired = true;
            config.token = token;
            return this;
        }

        public Builder setCallback(UploadListener callback) {
            config.callback = callback;
            return this;
        }

        public Builder setSize(int width, int height, String format) {
            config.width = width;
            config.height = height;
            config.format = format;
            return this;
        }

        public UploadConfig build() {
            return config;
        }

        @Deprecated
        public Builder setLegacyFlag(boolean legacy) {
            return this;
        }

    }

}
