/*
 * Answers a bridge call with a UserSession built from the logged-in user, the selected POI and the
 * push token. The session always goes back through successCallback, even when it only carries an
 * error code.
 */
package com.sankuai.mhotel.egg.service.webs.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.BridgeResult;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.service.webs.model.UserSession;

import org.json.JSONObject;

public class GetMerchantBaseInfoJsHandler extends DelegatedJsHandler<JSONObject, BridgeResult> {
    @Override
    public void exec() {
        successCallback(createMerchantBaseInfo());
    }

    private UserSession createMerchantBaseInfo() {
        UserSession session = new UserSession();
        UserCenter2 userComponent = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        // With no user component or no logged-in user, the session holds only errorCode 101 and a
        // message, and the page still receives it as a success.
        if (userComponent == null || userComponent.getUser() == null) {
            session.errorCode = 101;
            session.errorMsg = "user not login.";
        } else {
            PoiInfo poi = HomePrefs.getSelectedPoi();
            // Without a selected POI, poiId and partnerId keep their defaults, while token and
            // pushToken are still filled.
            if (poi != null) {
                session.poiId = poi.getPoiId();
                session.partnerId = poi.getPartnerId();
            }
            session.token = userComponent.getToken();
            session.pushToken = AppInfo2.getPushToken();

            // These three flags are fixed values here; nothing reads them from the user or the
            // POI.
            session.isMaster = true;
            session.isKp = false;
            session.isSinglePoi = false;
        }
        return session;
    }

    @Override
    public int jsHandlerType() {
        return 1;
    }
}
