/*
 * Carries the app's permission state as a plain data holder, with one public boolean each for
 * location, camera, microphone, calendar and notification, plus a nested holder for host-extended
 * flags.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class AppAuthorizeResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     *  定位
     */
    public boolean locationAuthorized;

    /**
     *  摄像头
     */
    public boolean cameraAuthorized;

    /**
     *  录音
     */
    public boolean microphoneAuthorized;

    /**
     *  手机日历
     */
    public boolean phoneCalendarAuthorized;

    /**
     *  通知
     */
    public boolean notificationAuthorized;

    /**
     *  宿主扩展的权限
     */
    public MTPermission _mt;

    /**
     * Host-only flags sit in this nested type, reached through _mt, which stays null until
     * something assigns it.
     */
    @MsiSupport
    public static class MTPermission {
        /**
         *  悬浮窗
         */
        public boolean alertWindowAuthorized;
    }
}
