// Stand-in for the app's task & reward API (.../bizapp/app/task/v1/...): task list, operate, prize, lottery wheel.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 经营任务（seed tasks）。任务对某一入住日：改价（taskType 1，售价不高于 targetPrice 即完成）、开房（2，当天房型开着）、
 * 满房（3，当天房型关了）。状态 1 待处理、2 已完成、3 已过期（入住日已过）。完成（operateType 2）时按房态、房价核对；
 * 完成的任务可领一次奖励（抽奖次数与积分），抽奖次数在转盘（getActiveInfo）里。
 */
final class TaskRoutes {

    static final int PENDING = 1;
    static final int FINISHED = 2;
    static final int EXPIRED = 3;
    private static final int NOT_DONE = 4001;

    private final StandInState state;

    TaskRoutes(StandInState state) {
        this.state = state;
    }

    StandInServer.Answer answer(String api, StandInServer.Call call, JsonObject account) {
        switch (api) {
            case "app/task/v1/getActiveInfo":
                return wheel(account);
            case "app/task/v1/getTaskList":
                return list(call, account);
            case "app/task/v1/operateTask":
                return operate(call, account);
            case "app/task/v1/acceptPrize":
                return prize(call, account);
            default:
                return null;
        }
    }

    private StandInServer.Answer wheel(JsonObject account) {
        int remain = state.lotteryDraws.getOrDefault(account.get("partnerId").getAsLong(), 0);
        JsonObject data = new JsonObject();
        data.addProperty("awardNum", remain);
        data.addProperty("remainNum", remain);
        data.addProperty("showDraw", remain > 0);
        data.addProperty("url", state.seed.get("lotteryUrl").getAsString());
        return BizRoutes.ok(data);
    }

    /** taskStatus 1 待处理（含已接），2 已完成，3 已过期；忽略的不再列出。pageNum 从 1 起。 */
    private StandInServer.Answer list(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        // poiId 0：全部门店（任务页默认），列出商家名下各门店的任务
        if (poiId != 0 && !state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权查看该门店");
        }
        int wanted = (int) call.longParam("taskStatus", PENDING);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : state.tasks) {
            long taskPoi = t.get("poiId").getAsLong();
            boolean inScope = poiId == 0 ? state.ownsPoi(account, taskPoi) : taskPoi == poiId;
            if (inScope && !t.has("ignored") && status(t) == wanted) {
                found.add(t);
            }
        }
        found.sort((a, b) -> Long.compare(a.get("checkInDate").getAsLong(), b.get("checkInDate").getAsLong()));
        int size = (int) Math.max(1, call.longParam("pageSize", 10));
        int from = (int) (Math.max(1, call.longParam("pageNum", 1)) - 1) * size;
        JsonArray items = new JsonArray();
        for (int i = from; i < found.size() && i < from + size; i++) {
            items.add(view(found.get(i)));
        }
        JsonObject list = new JsonObject();
        list.add("taskList", items);
        list.addProperty("totalCount", found.size());
        return BizRoutes.ok(list);
    }

    /** 接任务（1）、完成（2，须真的做到）、忽略（3）；应答体本身就是结果。 */
    private StandInServer.Answer operate(StandInServer.Call call, JsonObject account) {
        JsonObject body = call.body();
        String id = body.has("taskId") ? body.get("taskId").getAsString() : call.query.get("taskId");
        JsonObject t = task(id, account);
        if (t == null) {
            return BizRoutes.fail(404, "任务不存在");
        }
        if (status(t) != PENDING) {
            return BizRoutes.fail(400, "任务已结束");
        }
        int op = body.has("operateType") ? body.get("operateType").getAsInt() : 0;
        switch (op) {
            case 1:
                t.addProperty("accepted", true);
                return BizRoutes.ok(null);
            case 2:
                if (!done(t)) {
                    return BizRoutes.fail(NOT_DONE, "任务还未完成");
                }
                t.addProperty("finished", true);
                t.addProperty("taskTime", System.currentTimeMillis());
                return BizRoutes.ok(null);
            case 3:
                t.addProperty("ignored", true);
                return BizRoutes.ok(null);
            default:
                return BizRoutes.fail(400, "不支持的操作");
        }
    }

    /** 领奖：已完成且未领过的任务，抽奖次数记到商家名下。 */
    private StandInServer.Answer prize(StandInServer.Call call, JsonObject account) {
        JsonObject t = task(call.body().has("taskId") ? call.body().get("taskId").getAsString() : call.param("taskId"), account);
        if (t == null || status(t) != FINISHED) {
            return BizRoutes.fail(400, "任务未完成，不能领奖");
        }
        if (t.has("prized")) {
            return BizRoutes.fail(400, "奖励已领取");
        }
        t.addProperty("prized", true);
        int lottery = t.get("benefitLottery").getAsInt();
        state.lotteryDraws.merge(account.get("partnerId").getAsLong(), lottery, Integer::sum);
        JsonObject data = new JsonObject();
        data.addProperty("lottery", lottery);
        data.add("point", t.get("benefitPoint"));
        return BizRoutes.ok(data);
    }

    private boolean done(JsonObject t) {
        long day = t.get("checkInDate").getAsLong();
        switch (t.get("taskType").getAsInt()) {
            case 1:
                return state.price(state.goods(t.get("goodsId").getAsLong()), day) <= t.get("targetPrice").getAsLong();
            case 2:
            case 3: {
                JsonObject room = state.room(t.get("roomId").getAsLong());
                StandInState.RoomDay set = state.roomDay(room.get("containerId").getAsLong(), day, false);
                boolean open = set == null || set.status == 1;
                return t.get("taskType").getAsInt() == 2 ? open : !open;
            }
            default:
                return false;
        }
    }

    private int status(JsonObject t) {
        if (t.has("finished")) {
            return FINISHED;
        }
        return t.get("checkInDate").getAsLong() < StandInState.today() ? EXPIRED : PENDING;
    }

    private JsonObject task(String id, JsonObject account) {
        for (JsonObject t : state.tasks) {
            if (t.get("taskId").getAsString().equals(id) && state.ownsPoi(account, t.get("poiId").getAsLong())) {
                return t;
            }
        }
        return null;
    }

    private JsonObject view(JsonObject t) {
        JsonObject v = new JsonObject();
        for (String key : new String[]{"taskId", "taskType", "poiId", "partnerId", "roomId", "goodsId", "checkInDate", "targetPrice",
                "benefitLottery", "benefitPoint", "benefitRoomNight", "validateTime", "taskOpUrl"}) {
            if (t.has(key)) {
                v.add(key, t.get(key));
            }
        }
        int status = status(t);
        v.addProperty("taskStatus", status);
        v.addProperty("taskTime", t.has("taskTime") ? t.get("taskTime").getAsLong() : t.get("checkInDate").getAsLong());
        v.add("poiName", state.poi(t.get("poiId").getAsLong()).get("poiName"));
        JsonObject room = state.room(t.get("roomId").getAsLong());
        v.add("roomName", room.get("roomName"));
        if (t.has("goodsId")) {
            JsonObject g = state.goods(t.get("goodsId").getAsLong());
            v.add("goodsName", g.get("title"));
            v.addProperty("currentPrice", state.price(g, t.get("checkInDate").getAsLong()));
        }
        // 领取奖励按钮：已完成、未领过奖励的任务
        v.addProperty("showAcceptButton", status == FINISHED && !t.has("prized"));
        v.addProperty("showDraw", status == FINISHED && !t.has("prized"));
        return v;
    }
}
