// Stand-in for the app's group-deal price API (.../bizapp/app/v1/changePrice/groupGoods/...): list, detail, validate, needCheck, apply.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 团购改价（seed deals；价格以分计，佣金比例 commissionPercentage 为百分比乘 100）。
 * 周末价（week）为 0 即没有周末价，周末也按平日价；提交里没有周末价即删去。
 * 校验：售价须大于 0 且不高于门市价（ruleType 1，必须改）；比现价低一半以上给提示（ruleType 2）。
 * 已签免审的门店、改动不超过 30% 时不用审核（needCheck status 0），否则 530，提交后为审核中（Checking），价格不变；
 * 免审的从生效日起生效：生效日在今天以后为 Approved（待生效），否则立即改价。
 */
final class GroupPriceRoutes {

    private static final int NEED_CHECK = 530;

    private final StandInState state;

    GroupPriceRoutes(StandInState state) {
        this.state = state;
    }

    StandInServer.Answer answer(String api, StandInServer.Call call, JsonObject account) {
        switch (api) {
            case "app/v1/changePrice/groupGoods/list":
                return list(call, account);
            case "app/v1/changePrice/groupGoods/detail": {
                JsonObject deal = deal(call.longParam("dealId", 0), account);
                return deal == null ? BizRoutes.fail(404, "团购不存在") : BizRoutes.ok(detail(deal));
            }
            case "app/v1/changePrice/groupGoods/validate":
            case "app/v1/changePrice/groupGoods/needCheck":
            case "app/v1/changePrice/groupGoods/apply":
                break;
            default:
                return null;
        }
        JsonObject body = call.body();
        JsonObject deal = deal(body.has("dealId") ? body.get("dealId").getAsLong() : 0, account);
        if (deal == null) {
            return BizRoutes.fail(404, "团购不存在");
        }
        long normal = sale(body, "normalPrice", current(deal, "normal"));
        long week = sale(body, "weekPrice", 0);
        switch (api) {
            case "app/v1/changePrice/groupGoods/validate":
                return BizRoutes.ok(validate(deal, normal, week));
            case "app/v1/changePrice/groupGoods/needCheck":
                return needCheck(deal, normal, week) ? BizRoutes.fail(NEED_CHECK, "改价需审核") : BizRoutes.ok(null);
            default:
                return apply(deal, body, normal, week);
        }
    }

    private StandInServer.Answer list(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        if (!state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权查看该门店");
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("deals")) {
            if (e.getAsJsonObject().get("poiId").getAsLong() == poiId) {
                all.add(summary(e.getAsJsonObject()));
            }
        }
        int offset = (int) Math.max(0, call.longParam("offset", 0));
        int size = (int) call.longParam("pageSize", 20);
        JsonArray page = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + size; i++) {
            page.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add("pagingData", page);
        return BizRoutes.ok(data);
    }

    private JsonObject validate(JsonObject deal, long normal, long week) {
        long original = Math.round(deal.get("value").getAsDouble() * 100);
        JsonObject result = new JsonObject();
        JsonArray rules = new JsonArray();
        result.addProperty("ruleTitle", "改价提示");
        result.addProperty("ruleTag", "");
        if (normal <= 0 || week < 0 || normal > original || week > original) {
            rules.add(rule(1, "售价须大于 0 且不高于门市价 " + original / 100.0 + " 元"));
            result.addProperty("ruleType", 1);
        } else if (normal * 2 < current(deal, "normal") || weekend(week, normal) * 2 < weekend(current(deal, "week"), current(deal, "normal"))) {
            rules.add(rule(2, "新售价比现价低一半以上"));
            result.addProperty("ruleType", 2);
            result.addProperty("ruleTag", "请确认价格无误");
        } else {
            result.addProperty("ruleType", 0);
        }
        result.add("ruleList", rules);
        return result;
    }

    private boolean needCheck(JsonObject deal, long normal, long week) {
        JsonObject poi = state.poi(deal.get("poiId").getAsLong());
        return !poi.get("noCheckSigned").getAsBoolean() || moves(current(deal, "normal"), normal)
                || moves(weekend(current(deal, "week"), current(deal, "normal")), weekend(week, normal));
    }

    private StandInServer.Answer apply(JsonObject deal, JsonObject body, long normal, long week) {
        if (validate(deal, normal, week).get("ruleType").getAsInt() == 1) {
            return BizRoutes.fail(400, "售价不合规");
        }
        String status = checkStatus(deal);
        if ("Checking".equals(status) || "Approved".equals(status)) {
            return BizRoutes.fail(400, "上一次改价还未完成");
        }
        long effective = StandInState.dayStart(body.has("effectiveDate") ? body.get("effectiveDate").getAsLong() : StandInState.today());
        JsonObject change = new JsonObject();
        change.addProperty("normal", normal);
        change.addProperty("week", week);
        change.addProperty("effectiveDate", effective);
        change.addProperty("gmtCreate", System.currentTimeMillis());
        long dealId = deal.get("dealId").getAsLong();
        if (needCheck(deal, normal, week)) {
            change.addProperty("status", "Checking");
            state.groupPriceChanges.put(dealId, change);
        } else if (effective > StandInState.today()) {
            change.addProperty("status", "Approved");
            state.groupPriceChanges.put(dealId, change);
        } else {
            state.groupPrices.put(dealId, new long[]{normal, week});
            state.groupPriceChanges.remove(dealId);
        }
        return BizRoutes.ok(null);
    }

    /** 现价；待生效（Approved）的改价到了生效日就算现价。 */
    private long current(JsonObject deal, String which) {
        long dealId = deal.get("dealId").getAsLong();
        JsonObject change = state.groupPriceChanges.get(dealId);
        if (change != null && "Approved".equals(change.get("status").getAsString())
                && change.get("effectiveDate").getAsLong() <= StandInState.today()) {
            state.groupPrices.put(dealId, new long[]{change.get("normal").getAsLong(), change.get("week").getAsLong()});
            state.groupPriceChanges.remove(dealId);
        }
        long[] set = state.groupPrices.get(dealId);
        if (set != null) {
            return "normal".equals(which) ? set[0] : set[1];
        }
        String seeded = "normal".equals(which) ? "price" : "weekPrice";
        return deal.has(seeded) ? Math.round(deal.get(seeded).getAsDouble() * 100) : 0;
    }

    /** 周末实际的售价：没有周末价时是平日价。 */
    private static long weekend(long week, long normal) {
        return week > 0 ? week : normal;
    }

    private String checkStatus(JsonObject deal) {
        current(deal, "normal");
        JsonObject change = state.groupPriceChanges.get(deal.get("dealId").getAsLong());
        return change == null ? "" : change.get("status").getAsString();
    }

    private JsonObject summary(JsonObject deal) {
        JsonObject info = new JsonObject();
        info.add("dealId", deal.get("dealId"));
        info.add("goodsId", deal.get("goodsId"));
        info.add("title", deal.get("title"));
        info.addProperty("checkStatus", checkStatus(deal));
        info.add("normalPrice", price(deal, current(deal, "normal")));
        if (current(deal, "week") > 0) {
            info.add("weekPrice", price(deal, current(deal, "week")));
        }
        JsonObject change = state.groupPriceChanges.get(deal.get("dealId").getAsLong());
        if (change != null) {
            info.add("newNormalPrice", price(deal, change.get("normal").getAsLong()));
            if (change.get("week").getAsLong() > 0) {
                info.add("newWeekPrice", price(deal, change.get("week").getAsLong()));
            }
        }
        return info;
    }

    private JsonObject detail(JsonObject deal) {
        JsonObject info = summary(deal);
        JsonObject change = state.groupPriceChanges.get(deal.get("dealId").getAsLong());
        info.addProperty("effectiveDate", change == null ? StandInState.today() : change.get("effectiveDate").getAsLong());
        info.addProperty("gmtCreate", change == null ? 0 : change.get("gmtCreate").getAsLong());
        info.add("specialPrice", new JsonArray());
        info.add("newSpecialPrice", new JsonArray());
        JsonArray pois = new JsonArray();
        JsonObject poi = new JsonObject();
        poi.add("poiId", deal.get("poiId"));
        poi.add("poiName", state.poi(deal.get("poiId").getAsLong()).get("poiName"));
        pois.add(poi);
        info.add("poiList", pois);
        return info;
    }

    private JsonObject price(JsonObject deal, long sale) {
        long original = Math.round(deal.get("value").getAsDouble() * 100);
        int commission = deal.has("commissionPercentage") ? deal.get("commissionPercentage").getAsInt() : 1000;
        JsonObject p = new JsonObject();
        p.addProperty("salePrice", sale);
        p.addProperty("originalPrice", original);
        p.addProperty("commissionPercentage", commission);
        p.addProperty("basePrice", sale - sale * commission / 10000);
        p.addProperty("discountRate", Math.round(sale * 100.0 / original) / 10.0);
        return p;
    }

    private JsonObject deal(long dealId, JsonObject account) {
        for (JsonElement e : state.seed.getAsJsonArray("deals")) {
            JsonObject deal = e.getAsJsonObject();
            if (deal.get("dealId").getAsLong() == dealId && state.ownsPoi(account, deal.get("poiId").getAsLong())) {
                return deal;
            }
        }
        return null;
    }

    private static long sale(JsonObject body, String key, long fallback) {
        if (!body.has(key) || !body.get(key).isJsonObject() || !body.getAsJsonObject(key).has("salePrice")) {
            return fallback;
        }
        return body.getAsJsonObject(key).get("salePrice").getAsLong();
    }

    /** 改动超过 30% */
    private static boolean moves(long from, long to) {
        return Math.abs(to - from) * 10 > from * 3;
    }

    private static JsonObject rule(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("ruleCode", code);
        r.addProperty("ruleMessage", message);
        return r;
    }
}
