package com.meituan.msi.api.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;

/**
 * 系统剪贴板的读写（setClipboardData / getClipboardData），只处理文本
 */
public class ClipboardApi implements IMsiApi {

    @MsiApiMethod(name = "setClipboardData", request = ClipboardData.class, onUiThread = true)
    public void setClipboardData(ClipboardData param, ApiContext context) {
        ClipboardManager clipboard = clipboard();
        if (clipboard == null) {
            context.onError(500, "clipboard service unavailable", ApiError.of(20004));
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("msi", param.data));
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    @MsiApiMethod(name = "getClipboardData", request = ClipboardParam.class, response = ClipboardData.class, onUiThread = true)
    public void getClipboardData(ClipboardParam param, ApiContext context) {
        ClipboardManager clipboard = clipboard();
        if (clipboard == null) {
            context.onError(500, "clipboard service unavailable", ApiError.of(20004));
            return;
        }
        ClipboardData result = new ClipboardData();
        ClipData clip = clipboard.getPrimaryClip();
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null
                : clip.getItemAt(0).coerceToText(MsiApp.getContext());
        result.data = text == null ? "" : text.toString();
        context.onSuccess(result);
    }

    private static ClipboardManager clipboard() {
        Context app = MsiApp.getContext();
        return app == null ? null : (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
