// Stand-in for the order list's row actions (.../bizapp/app/v1/order/auto/known, prepay/cancel/sendOrder, v2/resaleOrder/*, order/cashPayChangeDetails).
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * 订单行上的后续操作。seed 订单里的标记：autoAccept（自动接单，商家点“我知道了”后记 autoAcceptKnown）、
 * deliveryOrder（送单）、resaleMark/resaleConfirmStatus 与 resaleOldOrders（转售单与被转售的原单）、
 * rescheduledOrderId/originOrRescheduled（改期）、packageRoom 与 subOrders（套餐的子订单，多于一个即已拆分）、
 * departure/maxExtraAmount（可离店挂账）、lookSensitive（联系人打码）。
 */
final class OrderChangeRoutes {

    private static final int BAD_REQUEST = 400;
    private static final int NOT_FOUND = 404;
    private static final int ORDER_STATE_CHANGED = 572;

    private final StandInState state;

    OrderChangeRoutes(StandInState state) {
        this.state = state;
    }

    StandInServer.Answer answer(String api, StandInServer.Call call, JsonObject account) {
        switch (api) {
            case "app/v1/order/auto/known":
                return autoAcceptKnown(call, account);
            case "app/v1/prepay/cancel/sendOrder":
                return cancelSendOrder(call, account);
            case "app/v2/resaleOrder/confirmStatus":
                return confirmResale(call, account);
            case "app/v2/resaleOrder/oldOrders":
                return oldOrders(call, account);
            case "app/v1/order/cashPayChangeDetails":
                return subOrders(call, account);
            default:
                return null;
        }
    }

    /** 订单列表一行里这些分支的字段（BizRoutes.orderInfo 调用）。 */
    void addBranchFields(JsonObject info, JsonObject order) {
        for (String key : new String[]{"autoAccept", "deliveryOrder", "resaleMark", "resaleConfirmStatus", "resaleNewOrderType",
                "rescheduledOrderId", "originOrRescheduled", "packageRoom", "packageContain", "departure", "maxExtraAmount",
                "isCashPayChange", "lookSensitive"}) {
            if (order.has(key)) {
                info.add(key, order.get(key));
            }
        }
        // 商家已知悉的自动接单不再提示
        info.addProperty("autoOrderConfirm", order.has("autoAcceptKnown") ? 1 : 0);
        // 送单订单：入住那天这个房型是否还开着（关房后不再送单）
        JsonObject room = state.room(order.get("roomId").getAsLong());
        StandInState.RoomDay day = room == null ? null
                : state.roomDay(room.get("containerId").getAsLong(), order.get("checkinTime").getAsLong(), false);
        info.addProperty("containerStatus", day == null ? 1 : day.status);
        if (order.has("lookSensitive") && order.get("lookSensitive").getAsBoolean()) {
            // 联系人只露姓，点“查看联系人”经 sensitiveData 取全名
            String name = order.get("guestName").getAsString();
            info.getAsJsonArray("orderContacts").get(0).getAsJsonObject().addProperty("name", name.charAt(0) + "*");
        }
    }

    private JsonObject ownOrder(long orderId, JsonObject account) {
        JsonObject order = state.order(orderId);
        return order == null || !state.ownsPoi(account, order.get("poiId").getAsLong()) ? null : order;
    }

    private static long optLong(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsLong() : 0;
    }

    /** 自动接的单，商家点了“我知道了”：记下，之后列表不再提示。 */
    private StandInServer.Answer autoAcceptKnown(StandInServer.Call call, JsonObject account) {
        JsonObject order = ownOrder(optLong(call.body(), "orderId"), account);
        if (order == null) {
            return BizRoutes.fail(NOT_FOUND, "订单不存在");
        }
        if (!order.has("autoAccept") || order.get("autoAccept").getAsInt() != 1) {
            return BizRoutes.fail(BAD_REQUEST, "该订单不是自动接单");
        }
        if (!order.has("autoAcceptKnown")) {
            order.addProperty("autoAcceptKnown", true);
            state.addFlow(order, account.get("name").getAsString(), "已知悉自动接单");
        }
        return BizRoutes.ok(null);
    }

    /**
     * 接送单订单时勾了“不再送单”（status 0）：这个商品的房型在 startDate..endDate 的每晚关房，
     * 房态与之后送单订单的 containerStatus 随之是关。
     */
    private StandInServer.Answer cancelSendOrder(StandInServer.Call call, JsonObject account) {
        JsonObject p = call.body();
        JsonObject g = state.goods(optLong(p, "goodsId"));
        if (g == null || !state.ownsPoi(account, g.get("poiId").getAsLong()) || g.get("poiId").getAsLong() != optLong(p, "poiId")) {
            return BizRoutes.fail(NOT_FOUND, "商品不存在");
        }
        long begin = StandInState.dayStart(optLong(p, "startDate"));
        long end = StandInState.dayStart(optLong(p, "endDate"));
        JsonObject result = new JsonObject();
        if (optLong(p, "status") != 0 || begin < StandInState.today() || end <= begin) {
            result.addProperty("ret", false);
            result.addProperty("message", "日期不正确");
            return BizRoutes.ok(result);
        }
        long containerId = state.room(g.get("roomId").getAsLong()).get("containerId").getAsLong();
        for (long day = begin; day < end; day = StandInState.nextDay(day)) {
            state.roomDay(containerId, day, true).status = 0;
        }
        result.addProperty("ret", true);
        result.addProperty("message", "");
        return BizRoutes.ok(result);
    }

    /** 确认转售：转售单记为已确认，“确认转售”随之收起；已确认过的再确认为 572。 */
    private StandInServer.Answer confirmResale(StandInServer.Call call, JsonObject account) {
        JsonObject order = ownOrder(call.longParam("orderId", 0), account);
        if (order == null || !order.has("resaleMark") || order.get("resaleMark").getAsInt() != 1) {
            return BizRoutes.fail(NOT_FOUND, "转售订单不存在");
        }
        if (order.get("resaleConfirmStatus").getAsInt() != 0) {
            return BizRoutes.fail(ORDER_STATE_CHANGED, "转售已确认，请刷新后再试");
        }
        order.addProperty("resaleConfirmStatus", 1);
        state.addFlow(order, account.get("name").getAsString(), "确认转售");
        return BizRoutes.ok(null);
    }

    /** 转售单之前的订单（被转售的原单），按 resaleOldOrders 的顺序。 */
    private StandInServer.Answer oldOrders(StandInServer.Call call, JsonObject account) {
        JsonObject order = ownOrder(call.longParam("orderId", 0), account);
        if (order == null) {
            return BizRoutes.fail(NOT_FOUND, "订单不存在");
        }
        JsonArray list = new JsonArray();
        if (order.has("resaleOldOrders")) {
            for (JsonElement id : order.getAsJsonArray("resaleOldOrders")) {
                JsonObject old = state.order(id.getAsLong());
                if (old != null) {
                    list.add(detail(old, old.get("orderId").getAsLong(), old.get("guestName").getAsString(),
                            old.get("roomCount").getAsInt(), old.get("totalPrice").getAsLong()));
                }
            }
        }
        return BizRoutes.ok(list);
    }

    /** 套餐订单的子订单（每间一单，入住人各自）；没有拆分的订单只有它自己一单。 */
    private StandInServer.Answer subOrders(StandInServer.Call call, JsonObject account) {
        JsonObject order = ownOrder(call.longParam("orderId", 0), account);
        if (order == null) {
            return BizRoutes.fail(NOT_FOUND, "订单不存在");
        }
        JsonArray list = new JsonArray();
        JsonArray subs = order.has("subOrders") ? order.getAsJsonArray("subOrders") : new JsonArray();
        for (JsonElement e : subs) {
            JsonObject sub = e.getAsJsonObject();
            list.add(detail(order, sub.get("orderId").getAsLong(), sub.get("guestName").getAsString(), 1,
                    order.get("totalPrice").getAsLong() / subs.size()));
        }
        if (subs.size() == 0) {
            list.add(detail(order, order.get("orderId").getAsLong(), order.get("guestName").getAsString(),
                    order.get("roomCount").getAsInt(), order.get("totalPrice").getAsLong()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("isSplit", subs.size() > 1);
        data.add("subOrders", list);
        return BizRoutes.ok(data);
    }

    private static JsonObject detail(JsonObject order, long orderId, String guest, int rooms, long price) {
        JsonObject d = new JsonObject();
        d.addProperty("orderId", orderId);
        for (String key : new String[]{"poiId", "partnerId", "roomName", "goodsId", "checkinTime", "checkoutTime", "nightNumber", "orderStatus", "paymentType"}) {
            d.add(key, order.get(key));
        }
        d.addProperty("goodsType", 1);
        d.addProperty("roomCount", rooms);
        d.addProperty("totalPrice", price);
        JsonArray guests = new JsonArray();
        guests.add(new JsonPrimitive(guest));
        d.add("guests", guests);
        return d;
    }
}
