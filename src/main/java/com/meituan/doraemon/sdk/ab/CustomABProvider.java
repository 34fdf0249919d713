/*
 * Singleton that forwards AB lookups to whatever custom provider MCEnviroment holds at call time,
 * and returns null when none is set. The holder class delays creation until instance() is first
 * called.
 */
package com.meituan.doraemon.sdk.ab;

import com.meituan.doraemon.ab.IMCCustomAB;
import com.meituan.doraemon.sdk.MCEnviroment;

public class CustomABProvider implements IMCCustomAB {

    public static class SingletonInstance {
        private static final CustomABProvider instance = new CustomABProvider();
    }

    public static CustomABProvider instance() {
        return SingletonInstance.instance;
    }

    @Override
    public String getAB(String key) {
        if (MCEnviroment.getCustomABProvider() != null) {
            return MCEnviroment.getCustomABProvider().getAB(key);
        }
        return null;
    }

}
