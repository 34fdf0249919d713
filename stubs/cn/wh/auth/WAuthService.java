// Stand-in for the network identity auth SDK: no identity app here, so the request comes straight back to the caller as "not available".
package cn.wh.auth;

import android.app.Activity;
import android.content.Intent;

import cn.wh.auth.bean.WParams;

public class WAuthService {
    private final Activity activity;
    private final WParams params;

    public WAuthService(Activity activity, WParams params) {
        this.activity = activity;
        this.params = params;
    }

    /**
     * Hands the caller a result intent through onNewIntent, as the identity app would.
     */
    public void getAuthFromIntent() {
        Intent intent = new Intent(activity, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("resultCode", "-1");
        intent.putExtra("resultDesc", "未安装网络身份认证应用");
        intent.putExtra("bizSeq", params == null ? null : params.getBizSeq());
        activity.startActivity(intent);
    }
}
