package com.meituan.msi.api.component.camera.cameralmode.options;

/**
 * 摄像头朝向，对应 devicePosition：back / front，其余按后置处理
 */
public enum CameraFacing {
    BACK(0, "back"),
    FRONT(1, "front");

    private final int value;
    private final String name;

    CameraFacing(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public static CameraFacing parse(String devicePosition) {
        return FRONT.name.equals(devicePosition) ? FRONT : BACK;
    }

    public int getValue() {
        return value;
    }
}
