package com.sankuai.mhotel.egg.bean.nativemodules;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.sankuai.mhotel.egg.utils.DialogUtils;

/**
 * 旧版 RN 对话框模块（AlertAndroid）用的对话框，样式同 app 的圆角对话框（DialogUtils）
 */
public class DialogFactory {

    public static Dialog createAlertDialog(Activity activity, String title, String message, String button,
                                           View.OnClickListener listener) {
        return DialogUtils.createSingleButtonDialog(activity, title, message, button, listener);
    }

    /**
     * 第一个按钮在上，第二个在下
     */
    public static Dialog createAlertDialog(Activity activity, String title, String message, String firstButton,
                                           String secondButton, View.OnClickListener firstListener,
                                           View.OnClickListener secondListener) {
        return DialogUtils.createTwoButtonDialog(activity, title, message, firstButton, secondButton, firstListener,
                secondListener);
    }

    public static Dialog createLoadingDialog(Activity activity, String message) {
        return DialogUtils.createLoadingDialog(activity, message);
    }

    /**
     * 新价格审核中的提示：电话、金额、时间段各占一行；“联系业务经理”“知道了”两个按钮
     */
    public static Dialog createPrepayReviewDialog(Activity activity, String title, String phone, String money,
                                                  String timeRange, View.OnClickListener contactListener,
                                                  View.OnClickListener confirmListener) {
        StringBuilder message = new StringBuilder();
        for (String line : new String[]{phone, money, timeRange}) {
            if (!TextUtils.isEmpty(line)) {
                if (message.length() > 0) {
                    message.append('\n');
                }
                message.append(line);
            }
        }
        return DialogUtils.createTwoButtonDialog(activity, title, message, "联系业务经理", "知道了", contactListener,
                confirmListener);
    }
}
