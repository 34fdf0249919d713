// Stand-in for the app's apartment-rent API (.../bizapp/app/v1/rent/...): apartments, orders, counts, sign/refuse, flow, contract.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公寓租房订单（seed rentPois、rentOrders，按本账号的商家）。状态：1 新订单、2 已签约、3 已拒绝、4 已取消。
 * 分页：全部 / 待签约（新订单）/ 待交租（已签约且有到期未付的月租，payStatus 1 待支付、2 已支付）/ 待退租（有未退完的退款）。
 * 新订单可签约（ACCEPT）或拒绝（REFUSE），每步记进操作记录。
 */
final class RentRoutes {

    private static final Pattern STATUS = Pattern.compile("app/v1/rent/(\\d+)/status");
    private static final Pattern FLOW = Pattern.compile("app/v1/rent/(\\d+)/flow");
    private static final String[] STATUS_NAMES = {"全部状态", "新订单", "已签约", "已拒绝", "已取消"};

    private final StandInState state;

    RentRoutes(StandInState state) {
        this.state = state;
    }

    StandInServer.Answer answer(String api, StandInServer.Call call, JsonObject account) {
        long partnerId = account.get("partnerId").getAsLong();
        switch (api) {
            case "app/v1/rent/pois":
                return pois(call, partnerId);
            case "app/v1/rent/orders":
                return orders(call, partnerId);
            case "app/v1/rent/orderCount":
                return count(call, partnerId);
            case "app/v1/rent/orderDetail": {
                JsonObject order = order(call.longParam("orderId", 0), partnerId);
                return order == null ? BizRoutes.fail(404, "订单不存在") : BizRoutes.ok(view(order));
            }
            case "app/v1/rent/showContract":
                for (JsonObject order : state.rentOrders) {
                    if (order.get("partnerId").getAsLong() == partnerId && order.get("contractId").getAsString().equals(call.param("contractId"))) {
                        return BizRoutes.ok(new JsonPrimitive(state.seed.get("rentContractUrl").getAsString() + "?contractId=" + call.param("contractId")));
                    }
                }
                return BizRoutes.fail(404, "合同不存在");
            default:
                break;
        }
        Matcher m = STATUS.matcher(api);
        if (m.matches()) {
            return operate(Long.parseLong(m.group(1)), call.param("op"), account);
        }
        m = FLOW.matcher(api);
        if (m.matches()) {
            JsonObject order = order(Long.parseLong(m.group(1)), partnerId);
            return order == null ? BizRoutes.fail(404, "订单不存在") : BizRoutes.ok(order.getAsJsonArray("flow").deepCopy());
        }
        return null;
    }

    private StandInServer.Answer pois(StandInServer.Call call, long partnerId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.seed.getAsJsonArray("rentPois")) {
            if (e.getAsJsonObject().get("partnerId").getAsLong() == partnerId) {
                JsonObject poi = e.getAsJsonObject().deepCopy();
                int orders = 0;
                for (JsonObject o : state.rentOrders) {
                    orders += o.get("poiId").getAsLong() == poi.get("poiId").getAsLong() ? 1 : 0;
                }
                poi.addProperty("totalCount", orders);
                found.add(poi);
            }
        }
        int size = (int) Math.max(1, call.longParam("pageSize", 20));
        int from = (int) (Math.max(1, call.longParam("pageNum", 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < found.size() && i < from + size; i++) {
            list.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("poilist", list);
        data.addProperty("totalCount", found.size());
        return BizRoutes.ok(data);
    }

    /** 订单列表：分页（tabName 为 RentOrderManagerType 的名字或分页标题）、状态、下单日（dateType 1 + searchDate）、订单号、手机、姓名。 */
    private StandInServer.Answer orders(StandInServer.Call call, long partnerId) {
        JsonObject p = call.body();
        String tab = p.has("tabName") ? p.get("tabName").getAsString() : "";
        int status = p.has("orderStatus") ? p.get("orderStatus").getAsInt() : 0;
        long poiId = p.has("poiId") ? p.get("poiId").getAsLong() : 0;
        long orderId = p.has("orderId") ? p.get("orderId").getAsLong() : 0;
        String phone = p.has("userPhone") ? p.get("userPhone").getAsString() : "";
        String name = p.has("userName") ? p.get("userName").getAsString() : "";
        long day = p.has("dateType") && p.get("dateType").getAsInt() == 1 && p.has("searchDate") ? StandInState.dayStart(p.get("searchDate").getAsLong()) : -1;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : state.rentOrders) {
            if (o.get("partnerId").getAsLong() != partnerId
                    || (poiId > 0 && o.get("poiId").getAsLong() != poiId)
                    || (status > 0 && o.get("orderStatus").getAsInt() != status)
                    || (orderId > 0 && o.get("orderId").getAsLong() != orderId)
                    || (!phone.isEmpty() && !o.get("phone").getAsString().equals(phone))
                    || (!name.isEmpty() && !o.get("guestName").getAsString().contains(name))
                    || (day >= 0 && StandInState.dayStart(o.get("creatTime").getAsLong()) != day)
                    || !inTab(o, tab)) {
                continue;
            }
            found.add(o);
        }
        found.sort((a, b) -> Long.compare(b.get("creatTime").getAsLong(), a.get("creatTime").getAsLong()));
        int size = p.has("pageSize") ? Math.max(1, p.get("pageSize").getAsInt()) : 10;
        int from = ((p.has("pageNum") ? Math.max(1, p.get("pageNum").getAsInt()) : 1) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < found.size() && i < from + size; i++) {
            list.add(view(found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", found.size());
        data.add("orderList", list);
        return BizRoutes.ok(data);
    }

    private StandInServer.Answer count(StandInServer.Call call, long partnerId) {
        long poiId = call.longParam("poiId", 0);
        int unhandle = 0;
        int unpay = 0;
        int unrefund = 0;
        for (JsonObject o : state.rentOrders) {
            if (o.get("partnerId").getAsLong() != partnerId || (poiId > 0 && o.get("poiId").getAsLong() != poiId)) {
                continue;
            }
            unhandle += inTab(o, "NO_SIGN_CONTRACT") ? 1 : 0;
            unpay += inTab(o, "NO_PAY_RENT") ? 1 : 0;
            unrefund += inTab(o, "NO_REFUND_RENT") ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("unhandleCount", unhandle);
        data.addProperty("unpayCount", unpay);
        data.addProperty("unrefundCount", unrefund);
        return BizRoutes.ok(data);
    }

    private StandInServer.Answer operate(long orderId, String op, JsonObject account) {
        JsonObject order = order(orderId, account.get("partnerId").getAsLong());
        if (order == null) {
            return BizRoutes.fail(404, "订单不存在");
        }
        if (order.get("orderStatus").getAsInt() != 1) {
            return BizRoutes.fail(572, "订单状态已变化，请刷新");
        }
        int to;
        if ("ACCEPT".equals(op)) {
            to = 2;
        } else if ("REFUSE".equals(op)) {
            to = 3;
        } else {
            return BizRoutes.fail(400, "不支持的操作");
        }
        order.addProperty("orderStatus", to);
        JsonObject flow = new JsonObject();
        flow.addProperty("gmtCreate", StandInState.timeText(System.currentTimeMillis()));
        flow.addProperty("operateType", to == 2 ? "签约" : "拒绝");
        flow.addProperty("operateOrigin", account.get("login").getAsString());
        flow.addProperty("comment", to == 2 ? "商家确认签约" : "商家拒绝");
        order.getAsJsonArray("flow").add(flow);
        return BizRoutes.ok(null);
    }

    private boolean inTab(JsonObject o, String tab) {
        int status = o.get("orderStatus").getAsInt();
        switch (tab) {
            case "NO_SIGN_CONTRACT":
            case "待签约":
                return status == 1;
            case "NO_PAY_RENT":
            case "待交租":
                if (status != 2) {
                    return false;
                }
                for (JsonElement e : o.getAsJsonArray("subOrders")) {
                    JsonObject sub = e.getAsJsonObject();
                    if (sub.get("payStatus").getAsInt() == 1 && sub.get("checkInTime").getAsLong() <= StandInState.today()) {
                        return true;
                    }
                }
                return false;
            case "NO_REFUND_RENT":
            case "待退租":
                for (JsonElement e : o.getAsJsonArray("refundInfos")) {
                    if (e.getAsJsonObject().get("refundTime").getAsLong() == 0) {
                        return true;
                    }
                }
                return false;
            default:
                return true;
        }
    }

    private JsonObject order(long orderId, long partnerId) {
        for (JsonObject o : state.rentOrders) {
            if (o.get("orderId").getAsLong() == orderId && o.get("partnerId").getAsLong() == partnerId) {
                return o;
            }
        }
        return null;
    }

    private JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("flow");
        v.remove("partnerId");
        v.addProperty("orderStatusMsg", STATUS_NAMES[o.get("orderStatus").getAsInt()]);
        v.addProperty("isShowSubOrderList", o.getAsJsonArray("subOrders").size() > 0);
        for (JsonElement e : state.seed.getAsJsonArray("rentPois")) {
            if (e.getAsJsonObject().get("poiId").getAsLong() == o.get("poiId").getAsLong()) {
                v.add("poiName", e.getAsJsonObject().get("poiName"));
            }
        }
        return v;
    }
}
