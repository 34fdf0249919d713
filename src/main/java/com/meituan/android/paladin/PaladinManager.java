package com.meituan.android.paladin;

import android.content.Context;

import com.meituan.android.common.horn.Horn;

/**
 * paladin 的开关：初始化时注册动态下发（HornConfigCallback），保存下发的配置
 */
public class PaladinManager {

    private static final PaladinManager INSTANCE = new PaladinManager();

    private boolean debug;
    private volatile PaladinConfig config = new PaladinConfig();

    public static PaladinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean debug) {
        this.debug = debug;
        Horn.register("paladin", new HornConfigCallback());
    }

    public boolean isDebug() {
        return debug;
    }

    public void setConfig(PaladinConfig config) {
        if (config != null) {
            this.config = config;
        }
    }
}
