// Stand-in for the China Telecom one-tap login SDK: no carrier gateway here, so pre-login answers "not supported".
package cn.com.chinatelecom.account.api;

import android.content.Context;

public class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, Object traceLogger) {
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        if (listener != null) {
            listener.onResult("{\"result\":-8001,\"msg\":\"当前网络环境不支持一键登录\"}");
        }
    }
}
