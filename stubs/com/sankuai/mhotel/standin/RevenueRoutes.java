// Stand-in for the app's revenue home blocks (.../v1/revenue/home/v1/...) and competitor price API (.../v1/revenue/competition/price and goodsPrice), computed from the stand-in's hotels, goods and prices.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 竞对价格：同城的其他门店为竞对。dateKey 为日期 yyyyMMdd（如 20261215）。
 * price：竞对每个预付商品当天的售价（元，分向上取整），与前一天比的涨跌（元）及涨跌发生的日期；
 * goodsPrice：一家门店按房型列出各商品当天的售价与涨跌。房型、商品、价格都取自替身的状态（改价后即变）。
 */
final class RevenueRoutes {

    private final StandInState state;

    RevenueRoutes(StandInState state) {
        this.state = state;
    }

    /** api 为 BizRoutes 给的路径（业务域下 "v1/revenue/competition/..."，eb 域下 "eb/competition/..."） */
    StandInServer.Answer answer(String api, StandInServer.Call call, JsonObject account) {
        if (api.startsWith("eb/home/v1/")) {
            return home(api.substring("eb/home/v1/".length()), call, account);
        }
        String name = api.startsWith("v1/revenue/competition/") ? api.substring("v1/revenue/competition/".length())
                : api.startsWith("eb/competition/") ? api.substring("eb/competition/".length()) : null;
        if (name == null) {
            return null;
        }
        long poiId = call.longParam("poiId", 0);
        JsonObject poi = state.poi(poiId);
        // goodsPrice 的 poiId 是竞对门店：与自己某家门店同城即可查看
        if (poi == null || !("goodsPrice".equals(name) ? sameCityAsOwn(account, poi) : state.ownsPoi(account, poiId))) {
            return BizRoutes.fail(403, "无权查看该门店");
        }
        long dateKey = call.longParam("dateKey", 0);
        long day = dateKey == 0 ? StandInState.today() : StandInState.parseDay(String.valueOf(dateKey));
        switch (name) {
            case "price": {
                JsonArray list = new JsonArray();
                for (JsonObject other : state.pois) {
                    if (other.get("poiId").getAsLong() != poiId && other.get("cityId").getAsLong() == poi.get("cityId").getAsLong()) {
                        for (JsonObject g : state.goods) {
                            if (g.get("poiId").getAsLong() == other.get("poiId").getAsLong()) {
                                list.add(priceItem(other, g, day));
                            }
                        }
                    }
                }
                return BizRoutes.ok(list);
            }
            case "goodsPrice":
                return BizRoutes.ok(records(poi, day));
            default:
                return null;
        }
    }

    private static final String APP = "imhotel://partner-portal.example/";
    /** 固定日期的节日（月-日） */
    private static final String[][] HOLIDAYS = {{"01-01", "元旦"}, {"02-14", "情人节"}, {"05-01", "劳动节"}, {"06-01", "儿童节"},
            {"10-01", "国庆节"}, {"12-24", "平安夜"}, {"12-25", "圣诞节"}};

    /**
     * 收益首页各区块（eb 域 v1/revenue/home/v1/...），都按门店的状态算：
     * function 为 App 已有的收益功能入口；strategy 比较本店与同城竞对今天的最低价；events 为 60 天内的固定日期节日；
     * competing 为同城竞对今天的最低价；banner 与 recommend 为替身没有的运营内容（空）。
     */
    private StandInServer.Answer home(String name, StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        JsonObject poi = state.poi(poiId);
        if (poi == null || !state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权查看该门店");
        }
        long today = StandInState.today();
        switch (name) {
            case "banner": {
                JsonObject data = new JsonObject();
                data.add("bannerAdList", new JsonArray());
                data.addProperty("rotationTime", 3000);
                return BizRoutes.ok(data);
            }
            case "function": {
                JsonArray list = new JsonArray();
                list.add(function(1, "经营诊断", APP + "doctor"));
                list.add(function(2, "竞对分析", APP + "manager/revenue/competition"));
                list.add(function(3, "自助改价", APP + "manager/revenue?selectIndex=1"));
                list.add(function(4, "房态管理", APP + "manager/revenue?selectIndex=2"));
                return BizRoutes.ok(list);
            }
            case "strategy": {
                long own = lowestPrice(poiId, today);
                long rivals = 0;
                int count = 0;
                for (JsonObject other : rivalsOf(poi)) {
                    long p = lowestPrice(other.get("poiId").getAsLong(), today);
                    if (p > 0) {
                        rivals += p;
                        count++;
                    }
                }
                if (own <= 0 || count == 0) {
                    // 无可比的价格：没有策略
                    JsonObject body = new JsonObject();
                    body.addProperty("status", 0);
                    body.addProperty("message", "");
                    return StandInServer.Answer.json(body);
                }
                long average = rivals / count;
                JsonObject data = new JsonObject();
                data.addProperty("funcName", "调价建议");
                data.addProperty("type", 0);
                data.addProperty("text", "本店今日最低价 " + own + " 元，同城竞对平均 " + average + " 元，"
                        + (own > average ? "高于竞对，可适当降价" : own < average ? "低于竞对，可适当提价" : "与竞对持平"));
                data.addProperty("url", APP + "manager/revenue?selectIndex=1");
                data.addProperty("iconUrl", "");
                return BizRoutes.ok(data);
            }
            case "events": {
                JsonArray events = new JsonArray();
                java.util.Calendar day = java.util.Calendar.getInstance();
                day.setTimeInMillis(today);
                for (int i = 0; i < 60; i++) {
                    String md = String.format(java.util.Locale.US, "%02d-%02d", day.get(java.util.Calendar.MONTH) + 1, day.get(java.util.Calendar.DAY_OF_MONTH));
                    for (String[] holiday : HOLIDAYS) {
                        if (holiday[0].equals(md)) {
                            JsonObject event = new JsonObject();
                            event.addProperty("content", holiday[1] + "（" + md + "），距今 " + i + " 天");
                            event.addProperty("date", StandInState.dayKey(day.getTimeInMillis()));
                            event.addProperty("type", "holiday");
                            event.addProperty("iconUrl", "");
                            events.add(event);
                        }
                    }
                    day.add(java.util.Calendar.DAY_OF_MONTH, 1);
                }
                JsonObject data = new JsonObject();
                data.addProperty("url", APP + "manager/deal");
                data.add("activityEvents", events);
                return BizRoutes.ok(data);
            }
            case "competing": {
                JsonArray list = new JsonArray();
                for (JsonObject other : rivalsOf(poi)) {
                    long p = lowestPrice(other.get("poiId").getAsLong(), today);
                    if (p > 0) {
                        JsonObject item = new JsonObject();
                        item.addProperty("content", other.get("poiName").getAsString() + " 今日最低价 " + p + " 元");
                        item.addProperty("updateTime", StandInState.dayKey(today));
                        list.add(item);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("url", APP + "manager/revenue/competition");
                data.add("competingList", list);
                return BizRoutes.ok(data);
            }
            case "recommend": {
                JsonObject body = new JsonObject();
                body.addProperty("total", 0);
                body.add("recommendList", new JsonArray());
                return StandInServer.Answer.json(body);
            }
            default:
                return null;
        }
    }

    private static JsonObject function(int id, String name, String url) {
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("name", name);
        f.addProperty("icon", "");
        f.addProperty("url", url);
        return f;
    }

    private java.util.List<JsonObject> rivalsOf(JsonObject poi) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonObject other : state.pois) {
            if (other.get("poiId").getAsLong() != poi.get("poiId").getAsLong() && other.get("cityId").getAsLong() == poi.get("cityId").getAsLong()) {
                list.add(other);
            }
        }
        return list;
    }

    /** 门店所有商品当天的最低售价（元），没有商品为 0 */
    private long lowestPrice(long poiId, long day) {
        long lowest = 0;
        for (JsonObject g : state.goods) {
            if (g.get("poiId").getAsLong() == poiId) {
                long p = yuan(state.price(g, day));
                if (p > 0 && (lowest == 0 || p < lowest)) {
                    lowest = p;
                }
            }
        }
        return lowest;
    }

    private JsonObject priceItem(JsonObject poi, JsonObject g, long day) {
        JsonObject room = room(g.get("roomId").getAsLong());
        JsonObject item = new JsonObject();
        item.add("roomTypeId", g.get("roomId"));
        item.addProperty("roomTypeName", room == null ? "" : room.get("roomName").getAsString());
        item.add("poiId", poi.get("poiId"));
        item.add("poiName", poi.get("poiName"));
        item.add("goodsId", g.get("goodsId"));
        item.add("goodsName", g.get("title"));
        item.addProperty("isEmpty", false);
        addPrice(item, g, day);
        return item;
    }

    private JsonArray records(JsonObject poi, long day) {
        JsonArray list = new JsonArray();
        for (JsonObject room : state.rooms) {
            if (room.get("poiId").getAsLong() != poi.get("poiId").getAsLong()) {
                continue;
            }
            JsonArray goods = new JsonArray();
            for (JsonObject g : state.goods) {
                if (g.get("roomId").getAsLong() == room.get("roomId").getAsLong()) {
                    JsonObject one = new JsonObject();
                    one.add("goodsId", g.get("goodsId"));
                    one.add("goodsName", g.get("title"));
                    one.addProperty("goodsStatus", 1);
                    JsonObject change = new JsonObject();
                    addPrice(change, g, day);
                    one.add("price", change.get("price"));
                    change.addProperty("originalPrice", yuan(state.price(g, day - StandInState.DAY)));
                    change.remove("price");
                    one.add("priceChangeInfo", change);
                    goods.add(one);
                }
            }
            JsonObject record = new JsonObject();
            record.add("roomTypeId", room.get("roomId"));
            record.add("roomTypeName", room.get("roomName"));
            record.addProperty("roomStatus", 1);
            record.add("goodsList", goods);
            list.add(record);
        }
        return list;
    }

    /** 当天售价（元），与前一天比的涨跌（元），有涨跌时写上日期 */
    private void addPrice(JsonObject item, JsonObject g, long day) {
        long price = yuan(state.price(g, day));
        long change = price - yuan(state.price(g, day - StandInState.DAY));
        item.addProperty("price", price);
        item.addProperty("priceChange", change);
        item.addProperty("priceChangeTimeStr", change == 0 ? "" : StandInState.dayKey(day));
    }

    private boolean sameCityAsOwn(JsonObject account, JsonObject poi) {
        for (JsonObject own : state.pois) {
            if (state.ownsPoi(account, own.get("poiId").getAsLong()) && own.get("cityId").getAsLong() == poi.get("cityId").getAsLong()) {
                return true;
            }
        }
        return false;
    }

    private JsonObject room(long roomId) {
        for (JsonObject room : state.rooms) {
            if (room.get("roomId").getAsLong() == roomId) {
                return room;
            }
        }
        return null;
    }

    private static long yuan(long cents) {
        return (cents + 99) / 100;
    }
}
