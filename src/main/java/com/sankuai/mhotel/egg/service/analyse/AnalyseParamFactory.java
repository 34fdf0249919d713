/*
 * Creates preset AnalyseParamBuilder instances for statistics reports. forPoi always adds the
 * device uuid as a JSON field, adds the POI id at the top level and the partner id as a JSON field
 * when a POI is given, and adds the user id as biz_id when a UserCenter2 module is found. The
 * banner variants chain onto forPoi, adding the banner name and then its priority.
 */
package com.sankuai.mhotel.egg.service.analyse;

import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

public class AnalyseParamFactory {
    /**
     * 给统计上报的creator
     */
    public static AnalyseParamBuilder forPoi(PoiInfo poi) {
        AnalyseParamBuilder builder = new AnalyseParamBuilder().putJsonField("uuid", AppInfo2.uuid);
        // A null POI still yields a builder carrying uuid and, when available, biz_id.
        if (poi != null) {
            builder.putParam("poi_id", poi.getPoiId())
                    .putJsonField("partner_id", poi.getPartnerId());
        }

        UserCenter2 userCenter2 = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        // When no UserCenter2 is found, biz_id is left out and the builder is returned without it.
        if (userCenter2 != null) {
            builder.putJsonField("biz_id", userCenter2.getUserId());
        }
        return builder;
    }

    public static AnalyseParamBuilder withBannerName(PoiInfo poi, String bannerName) {
        return forPoi(poi).putJsonField("banner_name", bannerName);
    }

    public static AnalyseParamBuilder withBannerPriority(PoiInfo poi, String bannerName, int priority) {
        return withBannerName(poi, bannerName).putJsonField("banner_pri", priority);
    }
}
