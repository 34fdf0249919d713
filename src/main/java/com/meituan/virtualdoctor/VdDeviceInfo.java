package com.meituan.virtualdoctor;

/**
 * 诊断反馈里带上的应用与设备信息；启动诊断的一方填写，反馈页原样发给诊断服务，没填的项发空串。
 */
public final class VdDeviceInfo {
    /** 反馈页 intent 里截图路径列表的 key */
    public static final String keyImagePaths = "key_image_paths";

    /** 诊断服务分给应用的标识（启动诊断时给的 key） */
    public static String appIdentifier;
    public static String appVersion;
    public static String uuid;
    public static String network;
    public static String channel;
    public static String userId;
    public static String gps;
    public static String cityId;
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    private VdDeviceInfo() {
    }
}
