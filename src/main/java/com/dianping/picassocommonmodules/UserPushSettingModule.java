/*
 * Lets Picasso scripts read whether the app may post notifications and open the system details
 * screen for this app. getSetting replies through the bridge with setting 1 when notifications are
 * enabled and 0 otherwise. openSetting starts the settings activity for this package and sends no
 * bridge reply.
 */
package com.dianping.picassocommonmodules;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.v4.app.NotificationManagerCompat;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoHost;

import org.json.JSONObject;

/**
 * 为了获取App级别关于推送权限的功能。
 * 功能：
 * 1， bridge 方法，支持推送权限的获取。getSetting()
 */
@Keep
@PCSBModule(name = "userPushSetting", stringify = true)
public class UserPushSettingModule {

    /**
     * 获取状态栏通知栏权限的设置情况
     *
     * @param viewController viewController
     * @param args           传入的参数
     */


    @Keep
    @PCSBMethod(name = "getSetting")
    public void getSetting(PicassoHost viewController, JSONObject args, PicassoBridge bridge) {
        // The check is per package, so the application context is enough here.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(viewController.getContext().getApplicationContext());
        boolean pushSetting = notificationManagerCompat.areNotificationsEnabled();
        JSONObject jsonObject = new JSONObject();
        try {
            // The state is encoded as an int rather than a boolean: enabled gives 1 and disabled
            // gives 0.
            jsonObject.put("setting", pushSetting ? 1 : 0);
        } catch (Exception exception) {
            // A failure here is only logged. success is still sent afterwards, possibly with an
            // empty object.
            exception.printStackTrace();
        }
        bridge.success(jsonObject);
    }

    /**
     * 打开应用详情的设置页面
     *
     * @param viewController viewController
     */
    @Keep
    @PCSBMethod(name = "openSetting")
    public void openSetting(PicassoHost viewController) {
        Intent localIntent = new Intent();
        // This action opens the system app details screen. The data URI selects which app, in the
        // form package:<this app's package name>.
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", viewController.getContext().getApplicationInfo().packageName, null));
        // The activity is started from the host's own context, not the application context used to
        // build the URI.
        viewController.getContext().startActivity(localIntent);
    }
}
