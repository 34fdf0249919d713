package com.dianping.picassocontroller.debug;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dianping.picasso.PicassoEnvironment;

/**
 * 调试提示：连上调试服务时提示服务地址，调试中的错误以 Toast 显示。
 */
public class DebugToast {
    private static final DebugToast instance = new DebugToast();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String url;

    public static DebugToast getInstance() {
        return instance;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show() {
        showToast("Picasso 调试中：" + (url == null ? "" : url), Toast.LENGTH_LONG);
    }

    public void showToast(final String message, final int duration) {
        if (PicassoEnvironment.globalContext == null || message == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PicassoEnvironment.globalContext, message, duration).show();
            }
        });
    }
}
