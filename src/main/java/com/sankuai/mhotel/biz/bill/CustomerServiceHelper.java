package com.sankuai.mhotel.biz.bill;

import android.app.Activity;
import android.os.Build;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.service.webs.WebViewActivity;

/**
 * 联系客服：打开客服中心页面（与“我的”页的客服入口同一个地址和参数）。
 */
public final class CustomerServiceHelper {

    private CustomerServiceHelper() {
    }

    public static void callService(Activity activity) {
        UserCenter2 user = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        String url = "https://service.example/csCenter/hotelShop"
                + "?userId=" + (user != null ? user.getUserId() : 0)
                + "&sysName=android"
                + "&sysVer=" + Build.VERSION.RELEASE
                + "&appName=" + activity.getString(R.string.app_name)
                + "&appVer=" + AppInfo2.versionName
                + "&locCity=";
        WebViewActivity.start(activity, url);
    }
}
