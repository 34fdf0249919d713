// Stand-in for the app's coupon verification API (.../bizapp/app/v1/coupon/...): verify, history, detail.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 团购券验证。一次购买（seed 的 coupons 里同一个 orderNo）可有多张券，输入其中任一张的券码：
 * action 0 查出这次购买里还没验的券（输入的排第一）和张数，action 1 验掉其中 num 张（输入的那张加上
 * coupons 里的其余几张）。验过的券记下验证时间与操作账号，验证记录和券详情读的就是这些。
 */
final class CouponRoutes {

    private static final int COUPON_NOT_FOUND = 1001;
    private static final int COUPON_USED = 1002;
    private static final int COUPON_OTHER_POI = 1003;
    private static final int COUPON_NUM_WRONG = 1004;

    private final StandInState state;

    CouponRoutes(StandInState state) {
        this.state = state;
    }

    StandInServer.Answer answer(String api, StandInServer.Call call, JsonObject account) {
        switch (api) {
            case "app/v1/coupon/verify":
                return verify(call, account);
            case "app/v1/coupon/history":
                return history(call, account);
            case "app/v1/coupon/detail":
                return detail(call, account);
            case "app/v1/coupon/poi/detail":
                return poiDetail(call, account);
            default:
                return null;
        }
    }

    private StandInServer.Answer verify(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        if (!state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权操作该门店");
        }
        String code = normalize(call.param("code"));
        JsonObject coupon = coupon(code);
        if (coupon == null) {
            return BizRoutes.fail(COUPON_NOT_FOUND, "券码不存在，请核对后重新输入");
        }
        if (coupon.get("poiId").getAsLong() != poiId) {
            return BizRoutes.fail(COUPON_OTHER_POI, "该券不能在本店使用");
        }
        if (coupon.has("useTime")) {
            return BizRoutes.fail(COUPON_USED, "该券已于 " + StandInState.timeText(coupon.get("useTime").getAsLong()) + " 验证");
        }
        List<JsonObject> unused = new ArrayList<>();
        unused.add(coupon);
        for (JsonObject other : state.coupons) {
            if (other != coupon && !other.has("useTime") && other.get("orderNo").getAsLong() == coupon.get("orderNo").getAsLong()) {
                unused.add(other);
            }
        }
        if ("0".equals(call.param("action"))) {
            return BizRoutes.ok(result(coupon, unused, unused.size(), account, poiId));
        }
        int num = (int) call.longParam("num", 1);
        // 输入的那张在前，其余按 coupons 给的顺序，只取这次购买里还没验的
        List<JsonObject> chosen = new ArrayList<>();
        chosen.add(coupon);
        String given = call.param("coupons");
        if (given != null) {
            for (String c : given.split(",")) {
                for (JsonObject u : unused) {
                    if (u.get("code").getAsString().equals(normalize(c)) && !chosen.contains(u)) {
                        chosen.add(u);
                    }
                }
            }
        }
        if (num < 1 || num > chosen.size()) {
            return BizRoutes.fail(COUPON_NUM_WRONG, "可验证 " + chosen.size() + " 张，请重新选择张数");
        }
        chosen = chosen.subList(0, num);
        long now = System.currentTimeMillis();
        String verifyType = "1".equals(call.param("verifySource")) ? "扫码验证" : "输码验证";
        for (JsonObject c : chosen) {
            c.addProperty("useTime", now);
            c.addProperty("login", account.get("login").getAsString());
            c.addProperty("verifyType", verifyType);
        }
        return BizRoutes.ok(result(coupon, chosen, num, account, poiId));
    }

    private JsonObject result(JsonObject coupon, List<JsonObject> coupons, int num, JsonObject account, long poiId) {
        JsonObject data = new JsonObject();
        JsonArray codes = new JsonArray();
        for (JsonObject c : coupons) {
            codes.add(c.get("code").getAsString());
        }
        data.add("codes", codes);
        data.addProperty("num", num);
        data.add("price", coupon.get("price"));
        data.add("dealTitle", coupon.get("dealTitle"));
        data.add("checkType", coupon.get("checkType"));
        data.addProperty("useTime", coupon.has("useTime") ? coupon.get("useTime").getAsLong() : System.currentTimeMillis());
        data.addProperty("login", account.get("login").getAsString());
        data.add("poiName", state.poi(poiId).get("poiName"));
        if (coupon.has("verifyType")) {
            data.add("verifyType", coupon.get("verifyType"));
        }
        return data;
    }

    /** 本店验过的券按验证日分组，新的在前；offset、limit 数的是天。可按团购（dealId）和时间段筛选。 */
    private StandInServer.Answer history(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        if (!state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权查看该门店");
        }
        long dealId = call.longParam("dealId", 0);
        long start = call.longParam("startTime", 0);
        long end = call.longParam("endTime", Long.MAX_VALUE);
        Map<Long, JsonArray> days = new TreeMap<>((a, b) -> Long.compare(b, a));
        List<JsonObject> used = new ArrayList<>();
        for (JsonObject c : state.coupons) {
            long at = c.has("useTime") ? c.get("useTime").getAsLong() : -1;
            if (at < 0 || c.get("poiId").getAsLong() != poiId || at < start || at > end
                    || (dealId > 0 && c.get("dealId").getAsLong() != dealId)) {
                continue;
            }
            used.add(c);
        }
        used.sort((a, b) -> Long.compare(b.get("useTime").getAsLong(), a.get("useTime").getAsLong()));
        for (JsonObject c : used) {
            JsonObject item = new JsonObject();
            item.add("code", c.get("code"));
            item.add("price", c.get("price"));
            item.add("dealTitle", c.get("dealTitle"));
            item.add("checkType", c.get("checkType"));
            item.add("useTime", c.get("useTime"));
            item.add("pointName", state.poi(poiId).get("poiName"));
            days.computeIfAbsent(StandInState.dayStart(c.get("useTime").getAsLong()), k -> new JsonArray()).add(item);
        }
        int offset = (int) Math.max(0, call.longParam("offset", 0));
        int limit = (int) call.longParam("limit", 30);
        JsonArray data = new JsonArray();
        int i = 0;
        for (Map.Entry<Long, JsonArray> day : days.entrySet()) {
            if (i >= offset && i < offset + limit) {
                JsonObject d = new JsonObject();
                d.addProperty("date", day.getKey());
                d.add("coupons", day.getValue());
                data.add(d);
            }
            i++;
        }
        return BizRoutes.ok(data);
    }

    /** 券详情；验证记录里查（operate=search）时只认本账号门店验过的券。 */
    private StandInServer.Answer detail(StandInServer.Call call, JsonObject account) {
        JsonObject c = coupon(normalize(call.param("code")));
        if (c == null || !state.ownsPoi(account, c.get("poiId").getAsLong())) {
            return BizRoutes.fail(COUPON_NOT_FOUND, "券码不存在");
        }
        if ("search".equals(call.param("operate")) && !c.has("useTime")) {
            return BizRoutes.fail(COUPON_NOT_FOUND, "没有这张券的验证记录");
        }
        JsonObject data = new JsonObject();
        data.add("code", c.get("code"));
        data.add("dealTitle", c.get("dealTitle"));
        data.add("price", c.get("price"));
        data.add("checkType", c.get("checkType"));
        data.add("pointName", state.poi(c.get("poiId").getAsLong()).get("poiName"));
        data.addProperty("thirdPartFrom", c.has("thirdPartFrom") ? c.get("thirdPartFrom").getAsInt() : 0);
        if (c.has("useTime")) {
            data.add("useTime", c.get("useTime"));
            data.add("login", c.get("login"));
            data.add("verifyType", c.get("verifyType"));
        }
        return BizRoutes.ok(data);
    }

    /** 门店详情，groupGoods 是本店团购（JSON 文本），验证记录按它筛选。 */
    private StandInServer.Answer poiDetail(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        JsonObject poi = state.poi(poiId);
        if (poi == null || !state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权查看该门店");
        }
        JsonArray deals = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("deals")) {
            JsonObject deal = e.getAsJsonObject();
            if (deal.get("poiId").getAsLong() == poiId) {
                deals.add(deal.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("poiId", poiId);
        data.add("poiName", poi.get("poiName"));
        data.addProperty("groupGoods", deals.toString());
        return BizRoutes.ok(data);
    }

    private JsonObject coupon(String code) {
        for (JsonObject c : state.coupons) {
            if (c.get("code").getAsString().equals(code)) {
                return c;
            }
        }
        return null;
    }

    /** 券码只认数字（输入时可能带空格） */
    private static String normalize(String code) {
        return code == null ? "" : code.replaceAll("\\D", "");
    }
}
