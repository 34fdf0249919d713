package com.dianping.picasso;

import android.content.Context;

/**
 * 宿主给 Picasso 的运行环境（由 PicassoManager.setPicassoEnvironment 写入），以及全局的 Application Context。
 */
public class PicassoEnvironment {
    public static Context globalContext;

    private static final PicassoEnvironment environment = new PicassoEnvironment();

    public int appID;
    public boolean isDebug;
    public String unionId;

    public static PicassoEnvironment getPicassoEnvironment(Context context) {
        if (globalContext == null && context != null) {
            globalContext = context.getApplicationContext();
        }
        return environment;
    }
}
