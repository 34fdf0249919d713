// Stand-in for the app's revenue-doctor API (.../v1/revenue/dr/... on the eb or the biz base): room-night history, the hotel's goal, its tasks and trend; and the revenue function check (.../v1/revenue/payment/function/auth), which refuses like a licence server (a test may mark a hotel paid: StandInState.markPaid).
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * 经营目标：一段天数内要卖的间夜数（每店一个）。间夜按订单算：已确认、已入住、已离店的订单在住的每一天记 roomCount 间夜。
 * 消费数据给最近 dayNum 天（到昨天）每天的间夜与平均、最低、最高。
 */
final class DoctorRoutes {

    private final StandInState state;

    DoctorRoutes(StandInState state) {
        this.state = state;
    }

    /** api 为 BizRoutes 给的 "eb/dr/..."（eb 域）或 "v1/revenue/dr/..."（业务域，同一套接口） */
    StandInServer.Answer answer(String api, StandInServer.Call call, JsonObject account) {
        if (api.startsWith("v1/revenue/")) {
            api = "eb/" + api.substring("v1/revenue/".length());
        }
        switch (api) {
            case "eb/dr/consume/data":
            case "eb/dr/aim/data":
            case "eb/dr/task/list":
            case "eb/dr/change/data":
            case "eb/payment/function/auth":
                break;
            default:
                return null;
        }
        long poiId = call.longParam("poiId", 0);
        if (!state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权查看该门店");
        }
        if ("eb/payment/function/auth".equals(api)) {
            // 收益管理是付费功能：替身不开通任何门店，只有测试标记过的（StandInState.markPaid）放行
            boolean paid = state.paidPois.contains(poiId);
            JsonObject data = new JsonObject();
            data.addProperty("auth", paid);
            data.addProperty("tips", paid ? "" : "收益管理为付费服务，当前门店尚未开通");
            return BizRoutes.ok(data);
        }
        if ("eb/dr/consume/data".equals(api)) {
            return consume(poiId, (int) Math.max(1, call.longParam("dayNum", 7)));
        }
        if ("eb/dr/task/list".equals(api)) {
            return tasks(poiId);
        }
        if ("eb/dr/change/data".equals(api)) {
            return trend(poiId);
        }
        if ("POST".equals(call.method)) {
            return setAim(poiId, call);
        }
        return aim(poiId);
    }

    private StandInServer.Answer consume(long poiId, int dayNum) {
        JsonArray days = new JsonArray();
        int sum = 0;
        int min = Integer.MAX_VALUE;
        int max = -1;
        String minDay = "";
        String maxDay = "";
        long day = StandInState.today();
        for (int i = dayNum; i >= 1; i--) {
            long d = StandInState.dayStart(day - i * StandInState.DAY + 2 * 60 * 60 * 1000L);
            int nights = nights(poiId, d);
            String label = StandInState.dayKey(d).substring(5);
            JsonObject one = new JsonObject();
            one.addProperty("day", label);
            one.addProperty("value", nights);
            days.add(one);
            sum += nights;
            if (nights < min) {
                min = nights;
                minDay = label;
            }
            if (nights > max) {
                max = nights;
                maxDay = label;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("avgValue", sum / dayNum);
        data.addProperty("minValue", min);
        data.addProperty("maxValue", max);
        data.addProperty("minValueDay", minDay);
        data.addProperty("maxValueDay", maxDay);
        data.add("dayValueList", days);
        return BizRoutes.ok(data);
    }

    /** 现在的目标；没设过时 aimId 为 0，给出建议（近 30 天日均 x 30）。 */
    private StandInServer.Answer aim(long poiId) {
        JsonObject aim = state.aims.get(poiId);
        JsonObject data = new JsonObject();
        if (aim == null) {
            int total = 0;
            for (int i = 1; i <= 30; i++) {
                total += nights(poiId, StandInState.dayStart(StandInState.today() - i * StandInState.DAY + 2 * 60 * 60 * 1000L));
            }
            data.addProperty("aimId", 0);
            data.addProperty("systemSuggestDesc", "近 30 天共售出 " + total + " 间夜，建议 30 天目标不低于 " + total + " 间夜");
            data.addProperty("aimTargetDesc", "还没有设置经营目标");
            data.add("aimTargetModels", new JsonArray());
            return BizRoutes.ok(data);
        }
        long start = aim.get("startDate").getAsLong();
        int totalDay = aim.get("totalDay").getAsInt();
        int useDay = (int) Math.min(totalDay, (StandInState.today() - start) / StandInState.DAY + 1);
        int consumed = 0;
        for (int i = 0; i < useDay; i++) {
            consumed += nights(poiId, StandInState.dayStart(start + i * StandInState.DAY + 2 * 60 * 60 * 1000L));
        }
        int target = aim.get("aimRoomNightNum").getAsInt();
        data.add("aimId", aim.get("aimId"));
        data.addProperty("totalDay", totalDay);
        data.addProperty("useDay", useDay);
        data.addProperty("aimRoomNightNum", target);
        data.addProperty("consumeRoomNightNum", consumed);
        data.addProperty("consumePercent", String.format(Locale.ROOT, "%d%%", target == 0 ? 0 : consumed * 100 / target));
        data.addProperty("aimTargetDesc", totalDay + " 天售出 " + target + " 间夜");
        data.addProperty("systemSuggestDesc", "");
        data.add("aimTargetModels", new JsonArray());
        return BizRoutes.ok(data);
    }

    /** 设目标：从今天起 totalDay 天卖 aimRoomNightNum 间夜；改已有的目标须带它的 aimId。 */
    private StandInServer.Answer setAim(long poiId, StandInServer.Call call) {
        int totalDay = (int) call.longParam("totalDay", 0);
        int target = (int) call.longParam("aimRoomNightNum", 0);
        if (totalDay <= 0 || target <= 0) {
            return BizRoutes.fail(400, "请填写目标天数与间夜数");
        }
        JsonObject current = state.aims.get(poiId);
        long aimId = call.longParam("aimId", 0);
        if (current != null && aimId != 0 && aimId != current.get("aimId").getAsLong()) {
            return BizRoutes.fail(400, "目标已变化，请刷新后再设置");
        }
        JsonObject aim = new JsonObject();
        aim.addProperty("aimId", current != null && aimId != 0 ? aimId : state.nextId++);
        aim.addProperty("totalDay", totalDay);
        aim.addProperty("aimRoomNightNum", target);
        aim.addProperty("startDate", StandInState.today());
        state.aims.put(poiId, aim);
        return BizRoutes.ok(null);
    }

    /** 任务：设置经营目标（设了即完成）、完成目标间夜（已售达到目标即完成） */
    private StandInServer.Answer tasks(long poiId) {
        JsonObject aim = state.aims.get(poiId);
        JsonArray list = new JsonArray();
        list.add(task("设置经营目标", "按近 30 天的间夜设一个周期目标", aim != null));
        if (aim != null) {
            int target = aim.get("aimRoomNightNum").getAsInt();
            int consumed = consumedSinceStart(poiId, aim);
            list.add(task("完成目标间夜", aim.get("totalDay").getAsInt() + " 天内售出 " + target + " 间夜，已售 " + consumed, consumed >= target));
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.addProperty("message", "");
        body.addProperty("taskDesc", aim == null ? "先设置经营目标，再按任务提升间夜" : "按目标完成以下任务");
        body.add("data", list);
        return StandInServer.Answer.json(body);
    }

    private static JsonObject task(String name, String desc, boolean done) {
        JsonObject one = new JsonObject();
        one.addProperty("taskName", name);
        one.addProperty("taskDesc", desc);
        one.addProperty("status", done ? 1 : 0);
        return one;
    }

    /** 经营间夜趋势：近 7 天（到昨天）每天的间夜，昨日间夜；有目标时加已售与完成百分比。浏览与转化没有数据，不给 */
    private StandInServer.Answer trend(long poiId) {
        JsonArray days = new JsonArray();
        int yesterday = 0;
        for (int i = 7; i >= 1; i--) {
            long d = StandInState.dayStart(StandInState.today() - i * StandInState.DAY + 2 * 60 * 60 * 1000L);
            int nights = nights(poiId, d);
            JsonObject one = new JsonObject();
            one.addProperty("day", StandInState.dayKey(d).substring(5));
            one.addProperty("value", nights);
            days.add(one);
            yesterday = nights;
        }
        JsonObject roomNight = new JsonObject();
        roomNight.addProperty("yestRoomNightNum", yesterday);
        JsonObject aim = state.aims.get(poiId);
        int consumed = aim == null ? 0 : consumedSinceStart(poiId, aim);
        int target = aim == null ? 0 : aim.get("aimRoomNightNum").getAsInt();
        roomNight.addProperty("consumeRoomNightNum", consumed);
        roomNight.addProperty("consumePercent", target == 0 ? 0 : consumed * 100 / target);
        roomNight.add("changeValueList", days);
        JsonObject data = new JsonObject();
        data.add("roomNightModel", roomNight);
        return BizRoutes.ok(data);
    }

    private int consumedSinceStart(long poiId, JsonObject aim) {
        long start = aim.get("startDate").getAsLong();
        int totalDay = aim.get("totalDay").getAsInt();
        int useDay = (int) Math.min(totalDay, (StandInState.today() - start) / StandInState.DAY + 1);
        int consumed = 0;
        for (int i = 0; i < useDay; i++) {
            consumed += nights(poiId, StandInState.dayStart(start + i * StandInState.DAY + 2 * 60 * 60 * 1000L));
        }
        return consumed;
    }

    /** 这一天（零点）在住的间夜 */
    private int nights(long poiId, long dayStart) {
        int count = 0;
        for (JsonObject order : state.orders) {
            String status = order.get("orderStatus").getAsString();
            if (order.get("poiId").getAsLong() == poiId
                    && ("book_suc".equals(status) || "book_checkin".equals(status) || "book_checkout".equals(status))
                    && dayStart >= order.get("checkinTime").getAsLong() && dayStart < order.get("checkoutTime").getAsLong()) {
                count += order.get("roomCount").getAsInt();
            }
        }
        return count;
    }
}
