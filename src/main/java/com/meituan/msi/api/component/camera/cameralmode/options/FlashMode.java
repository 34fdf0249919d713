package com.meituan.msi.api.component.camera.cameralmode.options;

/**
 * 闪光灯模式，对应 flash：auto / on / off / torch，无法识别时为 auto
 */
public enum FlashMode {
    OFF(0, "off"),
    ON(1, "on"),
    TORCH(2, "torch"),
    AUTO(3, "auto");

    private final int value;
    private final String name;

    FlashMode(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public static FlashMode parse(String flash) {
        for (FlashMode mode : values()) {
            if (mode.name.equals(flash)) {
                return mode;
            }
        }
        return AUTO;
    }

    public int getValue() {
        return value;
    }
}
