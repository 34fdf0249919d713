package com.sankuai.mhotel.egg.global;

/**
 * 当前门店的功能开关，进程内有效。自动接单、批量改价、售卖价/底价模式切换默认打开；
 * 底价模式由价格页的 AB 结果写入，切换门店时会被覆盖。
 */
public final class CurrentPoiStore {

    private static volatile boolean autoAcceptEnabled = true;
    private static volatile boolean batchPriceAllowed = true;
    private static volatile boolean modeSwitchEnabled = true;
    private static volatile boolean priceBaseModeEnabled;

    private CurrentPoiStore() {
    }

    public static boolean isAutoAcceptEnabled() {
        return autoAcceptEnabled;
    }

    public static void setAutoAcceptEnabled(boolean enabled) {
        autoAcceptEnabled = enabled;
    }

    public static boolean isBatchPriceAllowed() {
        return batchPriceAllowed;
    }

    public static void setBatchPriceAllowed(boolean allowed) {
        batchPriceAllowed = allowed;
    }

    public static boolean isModeSwitchEnabled() {
        return modeSwitchEnabled;
    }

    public static void setModeSwitchEnabled(boolean enabled) {
        modeSwitchEnabled = enabled;
    }

    public static boolean isBasePriceModeEnabled() {
        return priceBaseModeEnabled;
    }

    public static void setPriceBaseModeEnabled(boolean enabled) {
        priceBaseModeEnabled = enabled;
    }
}
