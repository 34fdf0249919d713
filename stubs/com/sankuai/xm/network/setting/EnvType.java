package com.sankuai.xm.network.setting;

/**
 * Stand-in for the IM SDK's server environment switch (which IM server the client talks to).
 */
public enum EnvType {
    ENV_RELEASE,
    ENV_TEST
}
