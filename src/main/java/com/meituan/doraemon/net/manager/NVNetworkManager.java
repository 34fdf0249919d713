/*
 * Returns at once on a null context. Otherwise it calls e.b with true, then calls e.a with the
 * context, the app cat id and a callback whose unionid returns MCEnviroment.getUUID().
 */
package com.meituan.doraemon.net.manager;

import android.content.Context;

import com.dianping.nvnetwork.e;
import com.meituan.doraemon.sdk.MCEnviroment;

public class NVNetworkManager {
    public static void initNvNetwork(Context context){
        if (null == context){
            return;
        }
        e.b(true);
        // 以应用catId初始化，unionid使用UUID
        e.a(context, MCEnviroment.getAppCatId(), new e.a() {
            @Override
            public String unionid() {
                return MCEnviroment.getUUID();
            }
        });
    }
}
