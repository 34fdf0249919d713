package com.sankuai.xm.im;

import com.sankuai.xm.network.setting.EnvType;

/**
 * Stand-in for the IM SDK's start-up options.
 */
public class ImConfig {

    private EnvType env = EnvType.ENV_RELEASE;
    private int options;

    public void setEnv(EnvType env) {
        this.env = env;
    }

    public EnvType getEnv() {
        return env;
    }

    public int getOptions() {
        return options;
    }
}
