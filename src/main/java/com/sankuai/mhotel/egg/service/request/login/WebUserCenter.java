/*
 * Exposes the signed-in user's account fields and the selected POI's fields as strings. Both
 * objects are read once in the constructor, from HomePrefs and from the UserCenter2 data module.
 * Getters return "" when the user or POI snapshot is null, and numeric ids are turned into text
 * with String.valueOf. An existing instance does not see a later login or POI change, except for
 * the token, which is read fresh each time.
 */
package com.sankuai.mhotel.egg.service.request.login;

import android.content.Context;

import com.meituan.epassport.base.datastore.User;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

@NoProguard
public class WebUserCenter {

    private UserCenter2 userCenter;
    private User mUser;
    private PoiInfo poiInfo;
    private static WebUserCenter webUserCenter;

    /**
     * The UserCenter2 module must be registered, because getUser is called on it right away.
     */
    public WebUserCenter(Context context) {
        this.poiInfo = HomePrefs.getSelectedPoi();
        this.userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        this.mUser = userCenter.getUser();
    }

    public String getBizAcctId() {
        if (mUser == null) {
            return "";
        }
        return String.valueOf(mUser.getBizAcctId());
    }

    /**
     * Unlike the other getters, this reads the token from userCenter on every call instead of from
     * the constructor snapshot.
     */
    public String getBizLoginToken() {
        return userCenter.getToken();
    }

    public String getLogin() {
        if (mUser == null) {
            return "";
        }
        return mUser.getLogin();
    }

    /**
     * A POI id such as 12345 comes back as "12345".
     */
    public String getPoiId() {
        if (poiInfo == null) {
            return "";
        }
        return String.valueOf(poiInfo.getPoiId());
    }

    public String getPartnerId() {
        if (poiInfo == null) {
            return "";
        }

        return String.valueOf(poiInfo.getPartnerId());
    }

    public String getPoiName() {
        if (poiInfo == null) {
            return "";
        }
        // Only a missing POI maps to ""; the name itself is returned as stored.
        return poiInfo.getName();
    }

    public String getCityId() {
        if (poiInfo == null) {
            return "";
        }
        return String.valueOf(poiInfo.getCityId());
    }

    public String getCityName() {
        if (poiInfo == null) {
            return "";
        }
        return poiInfo.getCityName();
    }


    public User getUser() {
        return mUser;
    }

    public UserCenter2 getUserCenter() {
        return userCenter;
    }

}
