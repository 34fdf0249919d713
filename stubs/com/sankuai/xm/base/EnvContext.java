package com.sankuai.xm.base;

import android.content.Context;

import com.sankuai.xm.network.setting.EnvType;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IM SDK's start-up environment: app id, login type, token, server environment and
 * registered config objects, filled in before the SDK starts.
 */
public class EnvContext {

    private static final EnvContext INSTANCE = new EnvContext();

    private Context context;
    private short appId;
    private short loginType;
    private int protocolVersion;
    private String token;
    private int options;
    private EnvType env = EnvType.ENV_RELEASE;
    private String payload;
    private String bizFilter;
    private final Map<Class<?>, Object> registry = new HashMap<>();

    public static EnvContext getInstance() {
        return INSTANCE;
    }

    public EnvContext setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        return this;
    }

    public Context getContext() {
        return context;
    }

    public EnvContext setAppId(short appId) {
        this.appId = appId;
        return this;
    }

    public short getAppId() {
        return appId;
    }

    public EnvContext setLoginType(short loginType) {
        this.loginType = loginType;
        return this;
    }

    public short getLoginType() {
        return loginType;
    }

    public EnvContext setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
        return this;
    }

    public EnvContext setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public EnvContext setOptions(int options) {
        this.options = options;
        return this;
    }

    public EnvContext setEnv(EnvType env) {
        this.env = env == null ? EnvType.ENV_RELEASE : env;
        return this;
    }

    public EnvType getEnv() {
        return env;
    }

    public EnvContext setPayload(String payload) {
        this.payload = payload;
        return this;
    }

    public String getPayload() {
        return payload;
    }

    public EnvContext setBizFilter(String bizFilter) {
        this.bizFilter = bizFilter;
        return this;
    }

    public String getBizFilter() {
        return bizFilter;
    }

    public <T> EnvContext register(Class<T> clazz, T value) {
        synchronized (registry) {
            registry.put(clazz, value);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> clazz) {
        synchronized (registry) {
            return (T) registry.get(clazz);
        }
    }
}
