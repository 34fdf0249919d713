package com.dianping.base.push.pushservice;

import android.content.Context;

/**
 * 推送开关与环境，开关记在 PushPreferences 里；启动时向自有通道注册（没有厂商通道）。
 */
public abstract class PushConfig {
    private static final String KEY_TEST_ENV = "isTestEnv";
    private static final String KEY_PUSH_ENABLED = "pushEnabled";

    public static boolean isTestEnvironment(Context context) {
        return PushPreferences.getInstance(context).getBoolean(KEY_TEST_ENV, false);
    }

    public static void setTestEnvironment(Context context, boolean testEnv) {
        PushPreferences.getInstance(context).setBoolean(KEY_TEST_ENV, testEnv);
    }

    /**
     * 通知的外观与设备信息；接入方没有提供时用默认值。
     */
    public static PushConfig delegate = new DefaultPushConfig();

    private static volatile Context appContext;

    /**
     * 推送启动后的应用 Context；未启动时为 null。
     */
    public static Context getContext() {
        return appContext;
    }

    public static boolean isEnabled(Context context) {
        return PushPreferences.getInstance(context).getBoolean(KEY_PUSH_ENABLED, false);
    }

    public static void startPush(Context context) {
        appContext = context.getApplicationContext();
        PushPreferences.getInstance(context).setBoolean(KEY_PUSH_ENABLED, true);
        PushLogger.info("PushConfig", "startPush, testEnv=" + isTestEnvironment(context));
        DpPushChannel.register(appContext);
    }

    public static void stopPush(Context context) {
        PushPreferences.getInstance(context).setBoolean(KEY_PUSH_ENABLED, false);
        PushLogger.info("PushConfig", "stopPush");
    }

    /*
     * 推送通知的外观与设备信息，由接入方提供。
     */

    public abstract String getNotificationTitle();

    public abstract String getDeviceId();

    public abstract String getMac();

    public abstract String getNotificationUrl();

    public abstract int getNotificationSmallIcon();

    public abstract int getNotificationIcon();

    public abstract int getNotificationIconBgColor();

    public abstract int getNotificationWhiteIcon();

    public abstract boolean isDebug();
}
