/*
 * Applies a status-bar style request to the calling activity. setStatusBarStyle turns the style
 * name into a black/non-black flag. applyStatusBarStyle changes the icon style and, when a color
 * is given, the bar color, and returns a success flag plus any exception message. The API context
 * then gets either success or error 20010. Both methods first hand the call to PatchProxy when a
 * redirect is registered, skipping their own body.
 */
package com.meituan.msi.api.systemui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.WindowManager;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.StatusBarUtils;

public class StatusBarApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "setStatusBarStyle", onUiThread = true, request = StatusBarStyleParam.class)
    public void setStatusBarStyle(StatusBarStyleParam param, ApiContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, false, "9324dd010d75bf28f9f765280f560d94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, false, "9324dd010d75bf28f9f765280f560d94");
            return;
        }
        // Only the exact string "black" gives true; "white", null or any other value all select
        // the non-black style.
        boolean isBlack = TextUtils.equals(param.style, StatusBarStyleParam.STYLE_BLACK);
        Pair<Boolean, String> pair = applyStatusBarStyle(context.getActivity(), isBlack, param.backgroundColor);
        if (pair.first) {
            context.onSuccess(null);
        } else {
            // pair.second is the caught exception's message, so the error text ends with whatever
            // that exception reported.
            context.onError("StatusBarUtils.setStatusBarStyleLight() exception : " + pair.second, ApiError.create(20010));
        }
    }

    private Pair<Boolean, String> applyStatusBarStyle(Activity activity, boolean isBlack, String backColor) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(isBlack ? (byte) 1 : (byte) 0), backColor}, this, changeQuickRedirect, false, "2f854effa9ae7ed62f5d3c0f7358456e", 4611686018427387904L)) {
            return (Pair<Boolean, String>) PatchProxy.accessDispatch(new Object[]{activity, new Byte(isBlack ? (byte) 1 : (byte) 0), backColor}, this, changeQuickRedirect, false, "2f854effa9ae7ed62f5d3c0f7358456e");
        }
        boolean isSuccess = false;
        String error = null;
        try {
            // 设置状态栏样式
            StatusBarUtils.setStatusBarStyle(isBlack, activity);
            // A null or empty color changes only the icon style. Otherwise Android honors
            // setStatusBarColor only when the window draws system bar backgrounds and the
            // translucent status flag is cleared, so both flags change before the color.
            // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB", so "#FF0000" becomes
            // 0xFFFF0000.
            if (!TextUtils.isEmpty(backColor)) {
                // 由窗口绘制系统栏背景
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // 清除透明状态栏 FLAG
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // 解析色值
                int color = Color.parseColor(backColor);
                // 设置状态栏颜色
                activity.getWindow().setStatusBarColor(color);
            }
            isSuccess = true;
        } catch (Exception ex) {
            // Reached, for example, when Color.parseColor rejects the color string. The icon style
            // was already applied by then, so the caller gets a failure even though the style did
            // change. The message may be null.
            error = ex.getMessage();
        }
        return new Pair(isSuccess, error);
    }
}
