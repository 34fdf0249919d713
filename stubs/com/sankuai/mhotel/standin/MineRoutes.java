// Stand-in for the app's "mine" and home-lottery APIs: BD contacts, help centre, push time settings, feedback, lottery.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * “我的”页与首页抽奖。推送时段与铃声按 账号 + 设备（terminalUuid）记；抽奖次数与任务奖励共用
 * （StandInState.lotteryDraws，按商家），每抽一次用掉一次，奖品按 seed lotteryPrizes 依次发。
 */
final class MineRoutes {

    private final StandInState state;

    MineRoutes(StandInState state) {
        this.state = state;
    }

    StandInServer.Answer answer(String api, StandInServer.Call call, JsonObject account) {
        long partnerId = account.get("partnerId").getAsLong();
        switch (api) {
            case "app/v1/bd/list": {
                JsonArray list = new JsonArray();
                for (JsonElement e : state.seed.getAsJsonArray("bds")) {
                    JsonObject bd = e.getAsJsonObject();
                    if (bd.get("partnerId").getAsLong() == partnerId) {
                        JsonObject item = bd.deepCopy();
                        item.remove("partnerId");
                        list.add(item);
                    }
                }
                return BizRoutes.ok(list);
            }
            case "app/v1/help/access": {
                JsonObject data = new JsonObject();
                String city = call.param("locCity");
                data.addProperty("url", state.seed.get("helpCenterUrl").getAsString() + "?partnerId=" + partnerId
                        + "&appVer=" + nz(call.param("appVer")) + "&sysName=" + nz(call.param("sysName")) + "&locCity=" + nz(city));
                return BizRoutes.ok(data);
            }
            case "api/v1/touch/biz/push/queryPushTimeConfig":
            case "api/v1/touch/biz/push/setPushTimeConfig":
                return pushTime(api, call, account);
            case "app/v1/feedback/showSwitch":
                return BizRoutes.ok(new JsonPrimitive(true));
            case "app/v1/feedback": {
                String content = call.param("content");
                if (content == null || content.trim().isEmpty()) {
                    return BizRoutes.fail(400, "请填写反馈内容");
                }
                JsonObject fb = new JsonObject();
                fb.add("accountId", account.get("id"));
                fb.addProperty("content", content.trim());
                fb.addProperty("contact", nz(call.param("contact")));
                fb.addProperty("time", System.currentTimeMillis());
                state.feedbacks.add(fb);
                return BizRoutes.ok(null);
            }
            case "app/v1/lottery/active":
                return lotteryActive(call, partnerId);
            case "app/v1/lottery/draw":
                return lotteryDraw(call, account, partnerId);
            default:
                return null;
        }
    }

    /** 推送时段只能查、改自己账号的；没设过的给默认（全天、铃声 0）。 */
    private StandInServer.Answer pushTime(String api, StandInServer.Call call, JsonObject account) {
        JsonObject body = call.body();
        long accountId = body.has("bizAccountId") ? body.get("bizAccountId").getAsLong() : account.get("id").getAsLong();
        if (accountId != account.get("id").getAsLong()) {
            return BizRoutes.fail(403, "账号不符");
        }
        String key = accountId + ":" + (body.has("terminalUuid") ? body.get("terminalUuid").getAsString() : "");
        if (api.endsWith("setPushTimeConfig")) {
            // app 把时段写成 JSON 数组：[{"startTime":"08:00","endTime":"22:00"}]
            if (!validRange(body.has("pushTimeRange") ? body.get("pushTimeRange").getAsString() : "")) {
                return BizRoutes.fail(400, "时段格式不对");
            }
            JsonObject config = body.deepCopy();
            config.addProperty("bizAccountId", accountId);
            state.pushTimes.put(key, config);
            return BizRoutes.ok(new JsonPrimitive(true));
        }
        JsonObject config = state.pushTimes.get(key);
        if (config == null) {
            config = new JsonObject();
            config.addProperty("bizAccountId", accountId);
            config.add("terminalUuid", body.get("terminalUuid"));
            config.addProperty("pushTimeRange", "[{\"startTime\":\"00:00\",\"endTime\":\"24:00\"}]");
            config.addProperty("ringType", 0);
        }
        return BizRoutes.ok(config.deepCopy());
    }

    private static boolean validRange(String range) {
        try {
            JsonArray list = com.google.gson.JsonParser.parseString(range).getAsJsonArray();
            for (JsonElement e : list) {
                JsonObject time = e.getAsJsonObject();
                if (!time.get("startTime").getAsString().matches("\\d{2}:\\d{2}") || !time.get("endTime").getAsString().matches("\\d{2}:\\d{2}")) {
                    return false;
                }
            }
            return list.size() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** 抽奖活动；浮层图片地址为替身的 /pictures/{appImageId}（同广告图），结果页图片为 /pictures/{resultImageId} */
    private StandInServer.Answer lotteryActive(StandInServer.Call call, long partnerId) {
        JsonObject active = state.seed.getAsJsonObject("lotteryActive").deepCopy();
        JsonObject cpmInfo = active.getAsJsonObject("cpmInfo");
        cpmInfo.addProperty("appImgUrl", pictureUrl(call, cpmInfo.remove("appImageId").getAsLong()));
        cpmInfo.addProperty("resultImgUrl", pictureUrl(call, cpmInfo.remove("resultImageId").getAsLong()));
        long today = StandInState.today();
        active.addProperty("lotteryStartTime", today - 7 * StandInState.DAY);
        active.addProperty("lotteryEndTime", today + 30 * StandInState.DAY);
        active.addProperty("remainNum", state.lotteryDraws.getOrDefault(partnerId, 0));
        return BizRoutes.ok(active);
    }

    /** 抽一次：按 seed lotteryPrizes 依次发奖，奖品图 wareImg 为替身的 /pictures/{wareImageId} */
    private StandInServer.Answer lotteryDraw(StandInServer.Call call, JsonObject account, long partnerId) {
        JsonObject active = state.seed.getAsJsonObject("lotteryActive");
        if (call.longParam("activeId", -1) != active.get("id").getAsLong()) {
            return BizRoutes.fail(404, "活动不存在");
        }
        int remain = state.lotteryDraws.getOrDefault(partnerId, 0);
        if (remain <= 0) {
            return BizRoutes.fail(400, "抽奖次数已用完");
        }
        state.lotteryDraws.put(partnerId, remain - 1);
        JsonArray prizes = state.seed.getAsJsonArray("lotteryPrizes");
        JsonObject prize = prizes.get(state.lotteryDrawn++ % prizes.size()).getAsJsonObject();
        long now = System.currentTimeMillis();
        JsonObject data = prize.deepCopy();
        data.addProperty("wareImg", pictureUrl(call, data.remove("wareImageId").getAsLong()));
        data.addProperty("orderId", state.nextId++);
        data.add("activeId", active.get("id"));
        data.add("activeTitle", active.get("cpmInfo").getAsJsonObject().get("name"));
        long poiId = account.getAsJsonArray("poiIds").get(0).getAsLong();
        data.addProperty("poiId", poiId);
        data.add("poiName", state.poi(poiId).get("poiName"));
        data.addProperty("partnerId", partnerId);
        data.addProperty("gmtCreate", now);
        data.addProperty("gmtModified", now);
        data.addProperty("remainNum", remain - 1);
        return BizRoutes.ok(data);
    }

    /** 替身的图片地址 http://<Host>/pictures/{id} */
    private static String pictureUrl(StandInServer.Call call, long id) {
        String host = call.header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host) + "/pictures/" + id;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
