package com.sankuai.xm.base;

import android.content.Context;

import com.sankuai.xm.network.setting.EnvType;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IM SDK's start-up environment: app id, login type, token, server environment and
 * registered config objects, filled in before the SDK starts.
 */
public class EnvChangeListener {

    private static final EnvChangeListener INSTANCE = new EnvChangeListener();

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

    public static EnvChangeListener getInstance() {
        return INSTANCE;
    }

    public EnvChangeListener setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        return this;
    }

    public Context getContext() {
        return context;
    }

    public EnvChangeListener setAppId(short appId) {
        this.appId = appId;
        return this;
    }

    public short getAppId() {
        return appId;
    }

    public EnvChangeListener setLoginType(short loginType) {
        this.loginType = loginType;
        return this;
    }

    public short getLoginType() {
        return loginType;
    }

    public EnvChangeListener setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
        return this;
    }

    public EnvChangeListener setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public EnvChangeListener setOptions(int options) {
        this.options = options;
        return this;
    }

    public EnvChangeListener setEnv(EnvType env) {
        this.env = env == null ? EnvType.ENV_RELEASE : env;
        return this;
    }

    public EnvType getEnv() {
        return env;
    }

    public EnvChangeListener setPayload(String payload) {
        this.payload = payload;
        return this;
    }

    public String getPayload() {
        return payload;
    }

    public EnvChangeListener setBizFilter(String bizFilter) {
        this.bizFilter = bizFilter;
        return this;
    }

    public String getBizFilter() {
        return bizFilter;
    }

    public <T> EnvChangeListener register(Class<T> clazz, T value) {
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
