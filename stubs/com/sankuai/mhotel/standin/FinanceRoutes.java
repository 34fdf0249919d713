// Stand-in for the app's deposit-bill and settlement-statement APIs (.../bizapp/app/v1|v2/bill/..., app/v1/finance/...).
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 押金收款（bill）与结算对账（finance）。
 * <p>
 * 收款：商家开通后按房费与押金生成收款码（shortUrl 指向本服务的 bill/pay/{id}，客人打开即付款，
 * 生成已支付 1030 的账单）；商家退押金后为 1042，整单退款为 1052（seed）。
 * <p>
 * 对账：结算主体（parties）与对账单（statements）取自 seed，按本账号的商家（partnerId）筛选；确认后不能再确认。
 */
final class FinanceRoutes {

    static final int BILL_PAID = 1030;
    static final int BILL_DONE = 1042;
    /** 收款码有效分钟数 */
    private static final int CODE_MINUTES = 30;

    private final StandInState state;

    FinanceRoutes(StandInState state) {
        this.state = state;
    }

    /** 客人扫收款码付款（不需要商家登录）。 */
    StandInServer.Answer pay(StandInServer.Call call) {
        if (!call.path.startsWith("/bill/pay/")) {
            return null;
        }
        long id;
        try {
            id = Long.parseLong(call.path.substring("/bill/pay/".length()));
        } catch (NumberFormatException e) {
            return BizRoutes.fail(404, "收款码无效");
        }
        synchronized (state) {
            JsonObject pre = null;
            for (JsonObject p : state.billCodes) {
                if (p.get("preBillOrderId").getAsLong() == id) {
                    pre = p;
                }
            }
            if (pre == null || pre.has("paid") || System.currentTimeMillis() > pre.get("expireTime").getAsLong()) {
                return BizRoutes.fail(410, "收款码已失效");
            }
            pre.addProperty("paid", true);
            long now = System.currentTimeMillis();
            JsonObject order = pre.deepCopy();
            order.remove("expireTime");
            order.remove("paid");
            order.addProperty("billOrderId", state.nextId++);
            order.addProperty("orderStatus", BILL_PAID);
            order.addProperty("payTime", now);
            order.addProperty("checkInTime", StandInState.today());
            order.addProperty("checkOutTime", StandInState.today() + pre.get("nightNum").getAsLong() * StandInState.DAY);
            order.addProperty("phone", call.param("phone") == null ? "" : call.param("phone"));
            order.addProperty("payCode", String.valueOf(id));
            order.add("refundList", new JsonArray());
            state.bills.add(order);
            return BizRoutes.ok(view(order, true));
        }
    }

    StandInServer.Answer answer(String api, StandInServer.Call call, JsonObject account) {
        switch (api) {
            case "app/v1/bill/isopened": {
                JsonObject data = new JsonObject();
                // 收款页传它门店的商家 id，逗号分隔（同一商家可重复）：都已开通才算开通
                boolean opened = call.param("partnerIds") != null && !call.param("partnerIds").trim().isEmpty();
                if (opened) {
                    for (String id : call.param("partnerIds").split(",")) {
                        try {
                            opened &= state.billOpened.contains(Long.parseLong(id.trim()));
                        } catch (NumberFormatException e) {
                            opened = false;
                        }
                    }
                }
                data.addProperty("isOpened", opened);
                return BizRoutes.ok(data);
            }
            case "app/v1/bill/open":
                return openBill(call, account);
            case "app/v2/bill/order/create":
                return createCode(call, account);
            case "app/v1/bill/order/list":
                return billList(call, account);
            case "app/v1/bill/order/detail": {
                JsonObject order = bill(call.longParam("billOrderId", 0), account);
                return order == null ? BizRoutes.fail(404, "账单不存在") : BizRoutes.ok(view(order, true));
            }
            case "app/v1/bill/order/refund":
                return refund(call, account);
            case "app/v1/finance/selectStatementParty":
                return parties(call, account);
            case "app/v1/finance/selectNextTime":
                return nextTime();
            case "app/v1/finance/selectList":
                return statements(call, account);
            case "app/v1/finance/confirmStatement":
                return confirm(call, account);
            case "app/v1/finance/selectGroupDealList":
                return groupDeals(call, account);
            case "app/v1/finance/selectPayableAccountList":
                return lines(call, account, "payable");
            case "app/v1/finance/selectPreferentialList":
                return lines(call, account, "preferential");
            case "app/v1/finance/selectRefundList":
                return lines(call, account, "refund");
            case "app/v1/finance/selectGroupCouponList":
                return lines(call, account, "groupCoupon");
            case "app/v1/finance/selectGroupPreferentialList":
                return lines(call, account, "groupPreferential");
            case "app/v1/finance/selectGroupRefundList":
                return lines(call, account, "groupRefund");
            case "app/v1/finance/selectPrepayCorrectionList":
                return lines(call, account, "prepayCorrection");
            case "app/v1/finance/selectGroupCorrectionList":
                return lines(call, account, "groupCorrection");
            default:
                return null;
        }
    }

    // ---- 押金收款 ----

    private StandInServer.Answer openBill(StandInServer.Call call, JsonObject account) {
        // 收款页传它门店的商家 id，逗号分隔（同一商家可重复）：都是本商家的才开通
        String ids = call.param("partnerIds");
        long partnerId = account.get("partnerId").getAsLong();
        JsonObject data = new JsonObject();
        boolean own = ids != null && !ids.trim().isEmpty();
        for (String id : own ? ids.split(",") : new String[0]) {
            own &= id.trim().equals(String.valueOf(partnerId));
        }
        if (own) {
            state.billOpened.add(partnerId);
        }
        data.addProperty("isSuccessed", own);
        return BizRoutes.ok(data);
    }

    private StandInServer.Answer createCode(StandInServer.Call call, JsonObject account) {
        long partnerId = call.longParam("partnerId", -1);
        long poiId = call.longParam("poiId", -1);
        if (!state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权操作该门店");
        }
        if (!state.billOpened.contains(partnerId)) {
            return BizRoutes.fail(400, "尚未开通押金收款");
        }
        long room = call.longParam("roomPayCent", 0);
        long deposit = call.longParam("depositPayCent", 0);
        long nights = call.longParam("nightNum", 0);
        long rooms = call.longParam("roomNum", 0);
        if (room + deposit <= 0 || nights <= 0 || rooms <= 0) {
            return BizRoutes.fail(400, "请填写间夜数与金额");
        }
        long id = state.nextId++;
        JsonObject pre = new JsonObject();
        pre.addProperty("preBillOrderId", id);
        pre.addProperty("partnerId", partnerId);
        pre.addProperty("poiId", poiId);
        pre.addProperty("nightNum", nights);
        pre.addProperty("roomNum", rooms);
        pre.addProperty("roomPayCent", room);
        pre.addProperty("depositPayCent", deposit);
        pre.addProperty("billTypeCode", deposit > 0 ? 2 : 1);
        pre.addProperty("billTypeName", deposit > 0 ? "房费+押金" : "房费");
        pre.addProperty("expireTime", System.currentTimeMillis() + CODE_MINUTES * 60 * 1000L);
        state.billCodes.add(pre);
        String host = call.header("Host");
        JsonObject data = new JsonObject();
        data.addProperty("preBillOrderId", id);
        data.addProperty("roomPayCent", room);
        data.addProperty("depositPayCent", deposit);
        data.addProperty("totalPayCent", room + deposit);
        // 有效时长，毫秒（BillBarCodeInfo.getEffectTime 按毫秒折成秒倒计时）
        data.addProperty("effectTime", CODE_MINUTES * 60 * 1000L);
        data.addProperty("shortUrl", "http://" + (host == null ? "127.0.0.1" : host) + "/bill/pay/" + id);
        data.addProperty("picUrl", "");
        return BizRoutes.ok(data);
    }

    /** 本店已付款的账单，新的在前；可按入住日（当天零点毫秒，checkInTime）、手机号、状态筛选。 */
    private StandInServer.Answer billList(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", -1);
        if (!state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权查看该门店");
        }
        String day = call.param("checkInTime");
        String phone = call.param("phone");
        String status = call.param("orderStatus");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : state.bills) {
            if (order.get("poiId").getAsLong() != poiId
                    || (day != null && !day.isEmpty() && StandInState.parseDay(day) != order.get("checkInTime").getAsLong())
                    || (phone != null && !phone.isEmpty() && !phone.equals(order.get("phone").getAsString()))
                    || (status != null && !status.isEmpty() && !"0".equals(status) && !status.equals(order.get("orderStatus").getAsString()))) {
                continue;
            }
            found.add(order);
        }
        found.sort((a, b) -> Long.compare(b.get("payTime").getAsLong(), a.get("payTime").getAsLong()));
        int offset = (int) Math.max(0, call.longParam("offset", 0));
        int limit = (int) call.longParam("limit", 20);
        JsonArray list = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            list.add(view(found.get(i), false));
        }
        JsonObject data = new JsonObject();
        data.add("orderList", list);
        data.addProperty("totalNum", found.size());
        return BizRoutes.ok(data);
    }

    /** 退押金：只有已付款（1030）的账单，金额不超过押金；之后为 1042。 */
    private StandInServer.Answer refund(StandInServer.Call call, JsonObject account) {
        JsonObject order = bill(call.longParam("billOrderId", 0), account);
        JsonObject data = new JsonObject();
        long amount = call.longParam("refundMoneyCent", -1);
        if (order == null || order.get("orderStatus").getAsInt() != BILL_PAID
                || amount < 0 || amount > order.get("depositPayCent").getAsLong()) {
            data.addProperty("refundSuccessed", false);
            return BizRoutes.ok(data);
        }
        long now = System.currentTimeMillis();
        JsonObject entry = new JsonObject();
        entry.addProperty("refundMoneyCent", amount);
        entry.addProperty("refundTime", now);
        entry.addProperty("refundReason", "退还押金");
        entry.addProperty("refundPromittens", account.get("login").getAsString());
        entry.addProperty("assumeType", 1511);
        order.getAsJsonArray("refundList").add(entry);
        order.addProperty("orderStatus", BILL_DONE);
        data.addProperty("refundSuccessed", true);
        return BizRoutes.ok(data);
    }

    private JsonObject bill(long billOrderId, JsonObject account) {
        for (JsonObject order : state.bills) {
            if (order.get("billOrderId").getAsLong() == billOrderId && state.ownsPoi(account, order.get("poiId").getAsLong())) {
                return order;
            }
        }
        return null;
    }

    private JsonObject view(JsonObject order, boolean detail) {
        JsonObject v = new JsonObject();
        for (String key : new String[]{"billOrderId", "billTypeCode", "billTypeName", "checkInTime", "checkOutTime", "depositPayCent", "nightNum",
                "orderStatus", "payCode", "phone", "roomNum", "roomPayCent"}) {
            v.add(key, order.get(key));
        }
        v.addProperty("checkInTimeStr", StandInState.dayKey(order.get("checkInTime").getAsLong()));
        v.addProperty("checkOutTimeStr", StandInState.dayKey(order.get("checkOutTime").getAsLong()));
        if (detail) {
            v.add("payTime", order.get("payTime"));
            v.addProperty("payTimeStr", StandInState.timeText(order.get("payTime").getAsLong()));
            v.add("poiName", state.poi(order.get("poiId").getAsLong()).get("poiName"));
            JsonArray refunds = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("refundList")) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.addProperty("refundTimeStr", StandInState.timeText(r.get("refundTime").getAsLong()));
                refunds.add(r);
            }
            v.add("refundList", refunds);
        }
        return v;
    }

    // ---- 结算对账 ----

    private StandInServer.Answer parties(StandInServer.Call call, JsonObject account) {
        JsonArray list = new JsonArray();
        int offset = (int) Math.max(0, call.longParam("offset", 0));
        int limit = (int) call.longParam("limit", 20);
        int i = 0;
        for (JsonElement e : state.seed.getAsJsonArray("financeParties")) {
            JsonObject party = e.getAsJsonObject();
            if (party.get("partnerId").getAsLong() == account.get("partnerId").getAsLong()) {
                if (i >= offset && i < offset + limit) {
                    JsonObject item = party.deepCopy();
                    item.remove("partnerId");
                    list.add(item);
                }
                i++;
            }
        }
        JsonObject data = new JsonObject();
        data.add("pagingData", list);
        return BizRoutes.ok(data);
    }

    /** 下次结算：下个月 1 日零点。 */
    private StandInServer.Answer nextTime() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(StandInState.today());
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        JsonObject data = new JsonObject();
        data.addProperty("time", c.getTimeInMillis());
        return BizRoutes.ok(data);
    }

    private StandInServer.Answer statements(StandInServer.Call call, JsonObject account) {
        String partyId = call.param("partyId");
        String type = call.param("businessType");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : state.statements) {
            if (s.get("partnerId").getAsLong() == account.get("partnerId").getAsLong()
                    && (partyId == null || partyId.isEmpty() || partyId.equals(s.get("partyId").getAsString()))
                    && (type == null || type.equals(s.get("businessType").getAsString()))) {
                found.add(s);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("periodStart").getAsLong(), a.get("periodStart").getAsLong()));
        int offset = (int) Math.max(0, call.longParam("offset", 0));
        int limit = (int) call.longParam("limit", 20);
        JsonArray list = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            JsonObject item = found.get(i).deepCopy();
            item.remove("partnerId");
            item.remove("businessType");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("pagingData", list);
        data.addProperty("total", found.size());
        return BizRoutes.ok(data);
    }

    /** 确认对账单；应答体本身就是结果（status 0 成功）。 */
    private StandInServer.Answer confirm(StandInServer.Call call, JsonObject account) {
        for (JsonObject s : state.statements) {
            if (s.get("id").getAsString().equals(call.param("stmtId")) && s.get("businessType").getAsString().equals(call.param("businessType"))
                    && s.get("partnerId").getAsLong() == account.get("partnerId").getAsLong()) {
                if (!s.get("canConfirm").getAsBoolean()) {
                    return BizRoutes.fail(1, "该账单不能确认");
                }
                s.addProperty("canConfirm", false);
                s.addProperty("statementStatus", "CONFIRMED");
                s.addProperty("statementStatusMsg", "已确认");
                return BizRoutes.ok(null);
            }
        }
        return BizRoutes.fail(404, "账单不存在");
    }

    // ---- 对账单明细（seed statementItems，按 stmtId 与 kind；团购的按 productId） ----

    private JsonObject statement(String stmtId, JsonObject account) {
        for (JsonObject st : state.statements) {
            if (st.get("id").getAsString().equals(stmtId) && st.get("partnerId").getAsLong() == account.get("partnerId").getAsLong()) {
                return st;
            }
        }
        return null;
    }

    /** 一种明细的分页列表；total 为条数，totalOrderCount 为涉及的订单数。 */
    private StandInServer.Answer lines(StandInServer.Call call, JsonObject account, String kind) {
        String stmtId = call.param("stmtId");
        if (statement(stmtId, account) == null) {
            return BizRoutes.fail(404, "账单不存在");
        }
        String productId = call.param("productId");
        List<JsonObject> found = new ArrayList<>();
        java.util.Set<String> orders = new java.util.HashSet<>();
        for (JsonElement e : state.seed.getAsJsonArray("statementItems")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("stmtId").getAsString().equals(stmtId) && item.get("kind").getAsString().equals(kind)
                    && (productId == null || !item.has("productId") || productId.equals(item.get("productId").getAsString()))) {
                found.add(item);
                if (item.has("mtOrderId")) {
                    orders.add(item.get("mtOrderId").getAsString());
                }
            }
        }
        int offset = (int) Math.max(0, call.longParam("offset", 0));
        int limit = (int) call.longParam("limit", 20);
        JsonArray list = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            JsonObject item = found.get(i).deepCopy();
            item.remove("stmtId");
            item.remove("kind");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("pagingData", list);
        data.addProperty("total", found.size());
        data.addProperty("totalOrderCount", orders.size());
        return BizRoutes.ok(data);
    }

    /** 团购对账单按商品汇总：券码、优惠、退款明细按 productId 相加（元，两位小数）。 */
    private StandInServer.Answer groupDeals(StandInServer.Call call, JsonObject account) {
        JsonObject st = statement(call.param("stmtId"), account);
        if (st == null) {
            return BizRoutes.fail(404, "账单不存在");
        }
        java.util.Map<String, JsonObject> products = new java.util.LinkedHashMap<>();
        for (JsonElement e : state.seed.getAsJsonArray("statementItems")) {
            JsonObject item = e.getAsJsonObject();
            String kind = item.get("kind").getAsString();
            if (!item.get("stmtId").getAsString().equals(st.get("id").getAsString()) || !item.has("productId") || !kind.startsWith("group")
                    || "groupCorrection".equals(kind)) {
                continue;
            }
            JsonObject sum = products.computeIfAbsent(item.get("productId").getAsString(), id -> {
                JsonObject p = new JsonObject();
                p.addProperty("productId", id);
                p.add("productName", item.get("productName"));
                p.add("periodStart", st.get("periodStart"));
                p.add("periodEnd", st.get("periodEnd"));
                for (String key : new String[]{"payableAccount", "partnerBearPreferential", "partnerBearRefund", "partnerIncome"}) {
                    p.addProperty(key, "0.00");
                }
                return p;
            });
            for (String key : new String[]{"payableAccount", "partnerBearPreferential", "partnerBearRefund"}) {
                if (item.has(key)) {
                    sum.addProperty(key, add(sum.get(key).getAsString(), item.get(key).getAsString()));
                }
            }
            sum.addProperty("partnerIncome", add(sum.get("payableAccount").getAsString(), "0"));
        }
        int offset = (int) Math.max(0, call.longParam("offset", 0));
        int limit = (int) call.longParam("limit", 20);
        List<JsonObject> all = new ArrayList<>(products.values());
        JsonArray list = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("pagingData", list);
        data.addProperty("total", all.size());
        return BizRoutes.ok(data);
    }

    private static String add(String a, String b) {
        return new java.math.BigDecimal(a).add(new java.math.BigDecimal(b)).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }
}
