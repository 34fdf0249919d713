package com.meituan.doraemon.api.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.log.MCLog;

/**
 * 小程序中的页面跳转。相对链接（如 doraemon?miniappid=xx）补上小程序协议前缀，其余链接原样打开
 */
public class MCPageRouter {
    private static final String TAG = "MCPageRouter";
    public static final String KEY_FROM = "from";
    private static final MCPageRouter INSTANCE = new MCPageRouter();

    public static MCPageRouter getInstance() {
        return INSTANCE;
    }

    public Builder build(String url) {
        return new Builder(toUri(url));
    }

    public Builder build(Uri uri) {
        return new Builder(uri);
    }

    static Uri toUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(uri.getScheme())) {
            return uri;
        }
        String prefix = APIEnviroment.getInstance().getMiniPrefix();
        if (TextUtils.isEmpty(prefix)) {
            return uri;
        }
        StringBuilder sb = new StringBuilder(prefix);
        if (!prefix.endsWith("/") && !url.startsWith("/")) {
            sb.append("/");
        }
        sb.append(url);
        return Uri.parse(sb.toString());
    }

    public static class Builder {
        private final Uri uri;
        private int requestCode = -1;
        private String from;

        Builder(Uri uri) {
            this.uri = uri;
        }

        public Builder withRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * 发起跳转的小程序
         */
        public Builder from(String miniAppId) {
            this.from = miniAppId;
            return this;
        }

        /**
         * @return 页面是否已打开
         */
        public boolean start(Context context) {
            if (context == null || uri == null) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(context.getPackageName());
            if (!TextUtils.isEmpty(from)) {
                intent.putExtra(KEY_FROM, from);
            }
            try {
                if (context instanceof Activity) {
                    if (requestCode >= 0) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return true;
            } catch (Exception e) {
                MCLog.codeLog(TAG, "start " + uri + " failed: " + e.getMessage());
                return false;
            }
        }
    }
}
