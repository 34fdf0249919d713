// Stand-in for the app's competitor price API (.../v1/revenue/competition/price and goodsPrice), computed from the stand-in's hotels, goods and prices.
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
