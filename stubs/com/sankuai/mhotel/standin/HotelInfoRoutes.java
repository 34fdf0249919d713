// Stand-in for the app's hotel basic-info API (.../bizapp/app/v1/poi/basicInfo, tdc/themis/...): info, corrections, verification records.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * 门店基本信息（seed pois 的 address、introInfo、phone、closeStatus、坐标）。商家提交的纠错进入审核：
 * 审核完之前信息不变、waitForAudit 为 true，也不能再交；核实资料（addData）记一条记录，approveStatus 为 1（核实中），
 * 没有记录为 0。替身没有审核人，审核一直挂着。
 */
final class HotelInfoRoutes {

    private static final int IN_AUDIT = 4002;

    private final StandInState state;

    HotelInfoRoutes(StandInState state) {
        this.state = state;
    }

    StandInServer.Answer answer(String api, StandInServer.Call call, JsonObject account) {
        switch (api) {
            case "app/v1/poi/basicInfo":
            case "tdc/themis/poi/approveStatus":
            case "tdc/themis/poi/addData":
            case "tdc/themis/correction/reportPoiCorrection":
            case "tdc/themis/correction/reportPoiAttrCorrection":
                break;
            case "app/v1/poi/getlocation":
                return location(call);
            case "app/v1/meta/search/exist":
                // 核实入口对所有门店开放
                return BizRoutes.ok(new JsonPrimitive(true));
            default:
                return null;
        }
        long poiId = call.longParam("poiId", 0);
        JsonObject poi = state.poi(poiId);
        if (poi == null || !state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权操作该门店");
        }
        switch (api) {
            case "app/v1/poi/basicInfo":
                return basicInfo(poi);
            case "tdc/themis/poi/approveStatus":
                return BizRoutes.ok(new JsonPrimitive(poi.has("verifyRecord") ? 1 : 0));
            case "tdc/themis/poi/addData": {
                long id = state.nextId++;
                JsonObject record = call.body().deepCopy();
                record.addProperty("id", id);
                poi.add("verifyRecord", record);
                return BizRoutes.ok(new JsonPrimitive(id));
            }
            default:
                return correction(poi, call, account);
        }
    }

    private StandInServer.Answer basicInfo(JsonObject poi) {
        JsonObject data = new JsonObject();
        data.add("poiId", poi.get("poiId"));
        data.add("pointName", poi.get("poiName"));
        data.add("cityName", poi.get("cityName"));
        data.addProperty("isSettedCityName", true);
        for (String key : new String[]{"introInfo", "address", "longitude", "latitude", "closeStatus", "phone"}) {
            data.add(key, poi.get(key));
        }
        data.addProperty("waitForAudit", poi.has("pendingCorrection"));
        return BizRoutes.ok(data);
    }

    /** 纠错：一次多项（reportAttrs）或一项（reportAttr）；旧值须与现值一致（防止拿过期的页面提交）。 */
    private StandInServer.Answer correction(JsonObject poi, StandInServer.Call call, JsonObject account) {
        if (poi.has("pendingCorrection")) {
            return BizRoutes.fail(IN_AUDIT, "信息审核中，请审核完成后再修改");
        }
        JsonObject body = call.body();
        JsonArray attrs = new JsonArray();
        if (body.has("reportAttrs")) {
            attrs = body.getAsJsonArray("reportAttrs");
        } else if (body.has("reportAttr")) {
            attrs.add(body.get("reportAttr"));
        }
        if (attrs.size() == 0) {
            return BizRoutes.fail(400, "没有要修改的信息");
        }
        for (JsonElement e : attrs) {
            JsonObject attr = e.getAsJsonObject();
            String key = field(attr.get("attrId").getAsInt());
            if (key != null && attr.has("attrOldValue") && !current(poi, key).equals(attr.get("attrOldValue").getAsString())) {
                return BizRoutes.fail(400, "信息已变化，请刷新后再提交");
            }
        }
        JsonObject pending = new JsonObject();
        pending.add("attrs", attrs);
        pending.add("reporter", account.get("login"));
        poi.add("pendingCorrection", pending);
        return BizRoutes.ok(null);
    }

    /** 坐标（经纬度乘 1e6 的整数）所在城市：取坐标最近的 seed 门店的城市。 */
    private StandInServer.Answer location(StandInServer.Call call) {
        long lng = call.longParam("longitude", 0);
        long lat = call.longParam("latitude", 0);
        JsonObject nearest = null;
        long best = Long.MAX_VALUE;
        for (JsonObject poi : state.pois) {
            long d = Math.abs(poi.get("longitude").getAsLong() - lng) + Math.abs(poi.get("latitude").getAsLong() - lat);
            if (d < best) {
                best = d;
                nearest = poi;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("location", nearest == null ? "" : nearest.get("cityName").getAsString());
        return BizRoutes.ok(data);
    }

    /** BasicInfoHomeFragment 用的属性 id */
    private static String field(int attrId) {
        switch (attrId) {
            case 1000002:
                return "introInfo";
            case 1000006:
                return "address";
            case 1000010:
                return "closeStatus";
            default:
                return null;
        }
    }

    private static String current(JsonObject poi, String key) {
        return poi.has(key) ? poi.get(key).getAsString() : "";
    }
}
