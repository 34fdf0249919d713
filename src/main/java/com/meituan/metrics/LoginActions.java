package com.meituan.metrics;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

/**
 * 安全模式页上的外部动作：打开链接（如新版安装包地址）、拨打客服电话。
 */
public class LoginActions {

    /**
     * @return 0 已交给系统打开，-1 打开失败
     */
    public static int openUrl(Application application, String url) {
        if (application == null || url == null) {
            return -1;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 打开拨号盘，填入文字中的号码（只取数字和连字符）。
     */
    public static void callPhone(Application application, String phone) {
        if (application == null) {
            return;
        }
        String number = phone == null ? "" : phone.replaceAll("[^0-9\\-]", "");
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
