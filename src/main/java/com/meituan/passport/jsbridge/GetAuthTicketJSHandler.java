/*
 * Answers a JS bridge call with the logged-in user's id and login auth ticket as JSON, or with an
 * error code. Checks run in a fixed order: host context present (-999), a logged-in user (-1), a
 * stored RecommendBean for that user's id (-2), and the rollback flag off (-3). Each failure calls
 * jsCallbackError and returns at once, so the page gets exactly one callback per exec.
 */
package com.meituan.passport.jsbridge;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.Utils;

import java.util.HashMap;

public class GetAuthTicketJSHandler extends BaseJsHandler {

    @Override
    public void exec() {
        if (jsHost() == null || jsHost().getContext() == null) {
            jsCallbackError(-999, "unKnown");
            return;
        }
        // UserCenter 获取登录用户
        final User loginUser = UserCenter.getInstance(jsHost().getContext()).getUser();
        // 没有登录用户，返回 -1
        if (null == loginUser) {
            jsCallbackError(-1, "无已登录用户");
            return;
        }

        // The ticket is looked up by the logged-in user's id, so a stored entry for some other
        // account does not count and gives -2.
        RecommendBean loginInfo = RecommendUserManager.getInstance().getRecommendUserById(loginUser.id);

        // 取不到登录用户的 loginAuthTicket，返回 -2
        if (null == loginInfo) {
            jsCallbackError(-2, "无已登录用户的loginAuthTicket");
            return;
        }
        //判断回滚逻辑
        if (PassportConfig.isAuthTicketRollbackEnabled()) {
            // The flag is checked only after both lookups succeed, so with rollback on, -3 is seen
            // only by a page whose user and ticket exist; otherwise -1 or -2 comes first.
            jsCallbackError(-3,
                    "命中horn回滚开关，不执行 authTicket 刷新等逻辑");
            return;
        }

        HashMap<String, Object> resultMap = new HashMap<>();

        // The page reads these two keys; userId comes from the stored entry rather than from
        // loginUser.
        resultMap.put("userId", loginInfo.userId);
        resultMap.put("loginAuthTicket", loginInfo.ticket);

        String resultJson = Utils.mapToJson(resultMap, true);
        jsCallback(resultJson);
    }

    @Override
    public String getSignature() {
        return "TOsuLYzCoBT/pvkXD5GzbaoynMRGET8sIIobpi+aLp2ZfO5vYed3SbOBnaO4LqPi0EFEQM/w6TPbaxSFMGLmzg==";
    }
}
