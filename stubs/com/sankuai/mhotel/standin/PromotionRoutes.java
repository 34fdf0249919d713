// Stand-in for the app's promotion API (.../bizapp/app/v1/promotion/...): products, create, history, cancel.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销活动（预付商品的立减）。活动按入住日期段 startTime..endTime（毫秒，含两端）生效；
 * 状态由今天算出：未开始 NOT_STARTED、进行中 ONGOING、已结束 ENDED，取消的为 CANCELED（算在已结束里）。
 * 同一商品同一种活动的日期段不能重叠。
 */
final class PromotionRoutes {

    private final StandInState state;

    PromotionRoutes(StandInState state) {
        this.state = state;
    }

    StandInServer.Answer answer(String api, StandInServer.Call call, JsonObject account) {
        switch (api) {
            case "app/v1/promotion/prepayGoodsList":
                return products(call, account);
            case "app/v1/promotion/prepayGoodsDetail":
                return productDetail(call, account);
            case "app/v1/promotion/create":
                return create(call, account);
            case "app/v1/promotion/list":
                return history(call, account);
            case "app/v1/promotion/cancel":
                return cancel(call, account);
            default:
                return null;
        }
    }

    /** 本店的预付商品；maxGoodsId 大于 0 时只给 id 更大的（接着上一页），否则按 offset 翻页。 */
    private StandInServer.Answer products(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        if (!state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权查看该门店");
        }
        long after = call.longParam("maxGoodsId", 0);
        int offset = after > 0 ? 0 : (int) Math.max(0, call.longParam("offset", 0));
        int limit = (int) call.longParam("limit", 20);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : state.goods) {
            if (g.get("poiId").getAsLong() == poiId && g.get("goodsId").getAsLong() > after) {
                found.add(g);
            }
        }
        found.sort((a, b) -> Long.compare(a.get("goodsId").getAsLong(), b.get("goodsId").getAsLong()));
        JsonArray data = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            JsonObject g = found.get(i);
            JsonObject item = new JsonObject();
            item.add("goodsId", g.get("goodsId"));
            item.add("goodsName", g.get("title"));
            item.add("partnerId", g.get("partnerId"));
            item.add("poiId", g.get("poiId"));
            item.addProperty("price", state.price(g, StandInState.today()));
            data.add(item);
        }
        return BizRoutes.ok(data);
    }

    /** 商品和它还有效（未取消、未结束）的活动的日期段，日历据此标出已占的日子。 */
    private StandInServer.Answer productDetail(StandInServer.Call call, JsonObject account) {
        JsonObject g = ownGoods(call, account);
        if (g == null) {
            return BizRoutes.fail(404, "商品不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : state.promotions) {
            if (p.get("goodsId").getAsLong() == g.get("goodsId").getAsLong() && !"ENDED".equals(status(p)) && !"CANCELED".equals(status(p))) {
                JsonObject item = new JsonObject();
                item.add("promotionType", p.get("promotionType"));
                item.add("inRoomStartTime", p.get("inRoomStartTime"));
                item.add("inRoomEndTime", p.get("inRoomEndTime"));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("goodsId", g.get("goodsId"));
        data.add("goodsName", g.get("title"));
        data.add("promotionList", list);
        return BizRoutes.ok(data);
    }

    /** 建活动；不成立时 flag 为 false，title/content 说明原因（app 弹窗显示）。amount 为分。 */
    private StandInServer.Answer create(StandInServer.Call call, JsonObject account) {
        JsonObject g = ownGoods(call, account);
        if (g == null) {
            return BizRoutes.fail(404, "商品不存在");
        }
        long start = StandInState.dayStart(call.longParam("startTime", -1));
        long end = StandInState.dayStart(call.longParam("endTime", -1));
        long amount = call.longParam("amount", 0);
        String type = call.param("promotionType");
        if (start > end || end < StandInState.today()) {
            return BizRoutes.ok(refused("日期不可用", "活动日期须从今天起，且开始不晚于结束"));
        }
        if (amount <= 0 || amount >= state.price(g, start)) {
            return BizRoutes.ok(refused("立减金额不可用", "立减金额须大于 0 且低于房价"));
        }
        for (JsonObject p : state.promotions) {
            if (p.get("goodsId").getAsLong() == g.get("goodsId").getAsLong() && p.get("promotionType").getAsString().equals(type)
                    && !"CANCELED".equals(status(p))
                    && start <= p.get("inRoomEndTime").getAsLong() && end >= p.get("inRoomStartTime").getAsLong()) {
                return BizRoutes.ok(refused("日期冲突", "该商品在所选日期已有同类活动"));
            }
        }
        JsonObject p = new JsonObject();
        long now = System.currentTimeMillis();
        p.addProperty("promotionId", state.nextId++);
        p.add("goodsId", g.get("goodsId"));
        p.add("goodsName", g.get("title"));
        p.add("poiId", g.get("poiId"));
        p.add("partnerId", g.get("partnerId"));
        p.add("bizAcctId", account.get("id"));
        p.addProperty("imageUrl", "");
        p.addProperty("promotionType", type);
        p.addProperty("amount", amount);
        p.addProperty("limitInventory", Boolean.parseBoolean(call.param("limitInventory")));
        p.addProperty("limitInventoryCount", call.longParam("limitInventoryCount", 0));
        p.addProperty("createTime", now);
        p.addProperty("startTime", start);
        p.addProperty("endTime", end);
        p.addProperty("inRoomStartTime", start);
        p.addProperty("inRoomEndTime", end);
        state.promotions.add(p);
        JsonObject data = new JsonObject();
        data.add("promotionId", p.get("promotionId"));
        data.addProperty("flag", true);
        data.addProperty("title", "提交成功");
        data.addProperty("content", "");
        return BizRoutes.ok(data);
    }

    /** 活动记录，按状态筛选（ALL 全部；ENDED 含已取消），新建的在前；pageNum 从 1 起。 */
    private StandInServer.Answer history(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        if (!state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权查看该门店");
        }
        String filter = call.param("promotionStatus");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : state.promotions) {
            String status = status(p);
            boolean match = filter == null || filter.isEmpty() || "ALL".equals(filter) || filter.equals(status)
                    || ("ENDED".equals(filter) && "CANCELED".equals(status));
            if (p.get("poiId").getAsLong() == poiId && match) {
                found.add(p);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        int size = (int) Math.max(1, call.longParam("pageSize", 10));
        int from = (int) (Math.max(1, call.longParam("pageNum", 1)) - 1) * size;
        JsonArray data = new JsonArray();
        for (int i = from; i < found.size() && i < from + size; i++) {
            JsonObject item = found.get(i).deepCopy();
            // app 的记录只认进行中的 "running"（可取消）；其余照筛选的写法
            String status = status(found.get(i));
            item.addProperty("promotionStatus", "ONGOING".equals(status) ? "running" : status);
            item.remove("canceled");
            data.add(item);
        }
        return BizRoutes.ok(data);
    }

    /** 取消未结束的活动；结果放在 data 的 status/message（0 为成功）。 */
    private StandInServer.Answer cancel(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        if (!state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权操作该门店");
        }
        long id = call.longParam("promotionId", 0);
        for (JsonObject p : state.promotions) {
            if (p.get("promotionId").getAsLong() == id && p.get("poiId").getAsLong() == poiId
                    && p.get("goodsId").getAsLong() == call.longParam("goodsId", 0)) {
                String status = status(p);
                if ("ENDED".equals(status) || "CANCELED".equals(status)) {
                    return BizRoutes.ok(result(1, "活动已结束，不能取消"));
                }
                p.addProperty("canceled", true);
                return BizRoutes.ok(result(0, "已取消"));
            }
        }
        return BizRoutes.ok(result(1, "活动不存在"));
    }

    private String status(JsonObject p) {
        if (p.has("canceled")) {
            return "CANCELED";
        }
        long today = StandInState.today();
        if (p.get("inRoomEndTime").getAsLong() < today) {
            return "ENDED";
        }
        return p.get("inRoomStartTime").getAsLong() > today ? "NOT_STARTED" : "ONGOING";
    }

    private JsonObject ownGoods(StandInServer.Call call, JsonObject account) {
        JsonObject g = state.goods(call.longParam("goodsId", 0));
        return g == null || g.get("poiId").getAsLong() != call.longParam("poiId", 0) || !state.ownsPoi(account, g.get("poiId").getAsLong()) ? null : g;
    }

    private static JsonObject refused(String title, String content) {
        JsonObject data = new JsonObject();
        data.addProperty("flag", false);
        data.addProperty("title", title);
        data.addProperty("content", content);
        return data;
    }

    private static JsonObject result(int status, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        data.addProperty("message", message);
        return data;
    }
}
