// Stand-in for the app's review API (.../bizapp/app/v1/comment/..., app/v2/comment/summary): list by type, summary, reply; a competitor's reviews (comment/deal).
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 评价。seed comments 的分数 1..5：4、5 为好评，3 为中评，1、2 为差评；回复后有 bizReply 与 replyTime。
 * 列表：commentLevel bad 只给差评，replyStatus notReplied 只给未回复的，label 按标签筛选；新的在前。
 */
final class CommentRoutes {

    private final StandInState state;

    CommentRoutes(StandInState state) {
        this.state = state;
    }

    StandInServer.Answer answer(String api, StandInServer.Call call, JsonObject account) {
        switch (api) {
            case "app/v1/comment/list":
                return list(call, account);
            case "app/v2/comment/summary":
                return summary(call, account);
            case "app/v1/comment/reply":
                return reply(call, account);
            case "app/v1/comment/deal":
                return deal(call);
            default:
                return null;
        }
    }

    private StandInServer.Answer list(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        if (!state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权查看该门店");
        }
        String level = call.param("commentLevel");
        String reply = call.param("replyStatus");
        String label = call.param("label");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : state.comments) {
            if (c.get("poiId").getAsLong() != poiId
                    || ("bad".equals(level) && c.get("score").getAsInt() > 2)
                    || ("notReplied".equals(reply) && c.has("bizReply"))
                    || (label != null && !label.isEmpty() && !hasLabel(c, label))) {
                continue;
            }
            found.add(c);
        }
        found.sort((a, b) -> Long.compare(b.get("feedbackTime").getAsLong(), a.get("feedbackTime").getAsLong()));
        int offset = (int) Math.max(0, call.longParam("offset", 0));
        int limit = (int) call.longParam("limit", 20);
        JsonArray items = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            JsonObject item = found.get(i).deepCopy();
            item.remove("labels");
            item.remove("todoDealt");
            item.remove("poiId");
            item.add("poiName", state.poi(poiId).get("poiName"));
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("commentInfo", items);
        data.addProperty("total", found.size());
        return BizRoutes.ok(data);
    }

    /** 数量（好/中/差评、未回复）、标签次数与平均分（满分 5，乘 10 取整）。 */
    private StandInServer.Answer summary(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        if (!state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权查看该门店");
        }
        int positive = 0;
        int moderate = 0;
        int negative = 0;
        int unReplied = 0;
        int total = 0;
        int scoreSum = 0;
        Map<String, int[]> labels = new TreeMap<>();
        for (JsonObject c : state.comments) {
            if (c.get("poiId").getAsLong() != poiId) {
                continue;
            }
            int score = c.get("score").getAsInt();
            total++;
            scoreSum += score;
            if (score >= 4) {
                positive++;
            } else if (score == 3) {
                moderate++;
            } else {
                negative++;
            }
            if (!c.has("bizReply")) {
                unReplied++;
            }
            for (JsonElement l : c.getAsJsonArray("labels")) {
                labels.computeIfAbsent(l.getAsString(), k -> new int[2])[score >= 3 ? 0 : 1]++;
            }
        }
        JsonObject nums = new JsonObject();
        nums.addProperty("positiveNum", positive);
        nums.addProperty("moderateNum", moderate);
        nums.addProperty("negativeNum", negative);
        nums.addProperty("total", total);
        nums.addProperty("unReadCommentNum", 0);
        nums.addProperty("unReplyCommentNum", unReplied);
        JsonArray labelList = new JsonArray();
        for (Map.Entry<String, int[]> e : labels.entrySet()) {
            JsonObject l = new JsonObject();
            l.addProperty("label", e.getKey());
            l.addProperty("count", e.getValue()[0] + e.getValue()[1]);
            l.addProperty("isPositive", e.getValue()[0] >= e.getValue()[1] ? 1 : 0);
            labelList.add(l);
        }
        JsonObject scores = new JsonObject();
        scores.addProperty("totalScore", total == 0 ? 0 : Math.round(scoreSum * 10f / total));
        JsonObject data = new JsonObject();
        data.addProperty("dataType", 1);
        data.add("commentNums", nums);
        data.add("labelList", labelList);
        data.add("commentScores", scores);
        data.add("commentScoreTerms", new JsonArray());
        return BizRoutes.ok(data);
    }

    /**
     * 附近同行门店（dealId 为 seed rivals.hotels 的 poiId）的评价，只读：level bad 只给差评（1、2 分），新的在前，
     * offset/limit 分页；title 为门店名，score 为全部评价的平均分（满分 5，乘 10 取整），total 为该等级的条数。
     */
    private StandInServer.Answer deal(StandInServer.Call call) {
        long dealId = call.longParam("dealId", 0);
        JsonObject hotel = null;
        for (JsonElement e : state.seed.getAsJsonObject("rivals").getAsJsonArray("hotels")) {
            if (e.getAsJsonObject().get("poiId").getAsLong() == dealId) {
                hotel = e.getAsJsonObject();
            }
        }
        if (hotel == null) {
            return BizRoutes.fail(404, "门店不存在");
        }
        boolean bad = "bad".equals(call.param("level"));
        List<JsonObject> found = new ArrayList<>();
        int count = 0;
        int scoreSum = 0;
        for (JsonObject c : state.comments) {
            if (c.get("poiId").getAsLong() != dealId) {
                continue;
            }
            count++;
            scoreSum += c.get("score").getAsInt();
            if (!bad || c.get("score").getAsInt() <= 2) {
                found.add(c);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("feedbackTime").getAsLong(), a.get("feedbackTime").getAsLong()));
        int offset = (int) Math.max(0, call.longParam("offset", 0));
        int limit = (int) call.longParam("limit", 10);
        JsonArray items = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            JsonObject item = found.get(i).deepCopy();
            item.remove("labels");
            item.remove("poiId");
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("title", hotel.get("poiName"));
        data.addProperty("score", count == 0 ? 0 : Math.round(scoreSum * 10f / count));
        data.addProperty("total", found.size());
        data.add("commentList", items);
        return BizRoutes.ok(data);
    }

    /** 回复一条本账号门店的评价；已回复的不能再回复。 */
    private StandInServer.Answer reply(StandInServer.Call call, JsonObject account) {
        long id = call.longParam("feedbackId", 0);
        String text = call.param("bizReply");
        for (JsonObject c : state.comments) {
            if (c.get("id").getAsLong() == id && state.ownsPoi(account, c.get("poiId").getAsLong())) {
                if (c.has("bizReply")) {
                    return BizRoutes.fail(400, "该评价已回复");
                }
                if (text == null || text.trim().isEmpty()) {
                    return BizRoutes.fail(400, "回复内容不能为空");
                }
                c.addProperty("bizReply", text.trim());
                c.addProperty("replyTime", System.currentTimeMillis());
                JsonObject data = new JsonObject();
                data.add("bizReply", c.get("bizReply"));
                data.add("replyTime", c.get("replyTime"));
                return BizRoutes.ok(data);
            }
        }
        return BizRoutes.fail(404, "评价不存在");
    }

    private static boolean hasLabel(JsonObject c, String label) {
        for (JsonElement l : c.getAsJsonArray("labels")) {
            if (l.getAsString().equals(label)) {
                return true;
            }
        }
        return false;
    }
}
