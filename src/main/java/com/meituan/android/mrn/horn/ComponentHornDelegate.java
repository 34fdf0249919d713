package com.meituan.android.mrn.horn;

/**
 * MRN 组件开关：宿主可以设置自己的实现，没有设置时用默认值。
 */
public class ComponentHornDelegate {
    private static volatile IComponentHornConfigInterface sHornConfig;

    public static void setHornConfig(IComponentHornConfigInterface config) {
        sHornConfig = config;
    }

    public static IComponentHornConfigInterface getHornConfig() {
        IComponentHornConfigInterface config = sHornConfig;
        return config != null ? config : DefaultComponentHornDelegate.getInstance();
    }
}
