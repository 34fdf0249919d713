// Stand-in for the app's "liuliu" traffic-guarantee API (.../bizapp/app/v1/insurance/...): join and quit per store.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 流量保障（liuliu）。本账号的门店分已加入、未加入两组；加入时记下每家是否有额外消费商品和加入时间；
 * 只有已加入的门店能退出，退出要给原因。加入/退出返回处理的门店数。
 */
final class InsuranceRoutes {

    static final int STATUS_JOIN = 1;
    static final int STATUS_QUIT = 0;

    private final StandInState state;
    /** 已加入的门店：poiId -> {extraConsume, joinTime} */
    private final Map<Long, JsonObject> joined = new LinkedHashMap<>();

    InsuranceRoutes(StandInState state) {
        this.state = state;
    }

    StandInServer.Answer answer(String api, StandInServer.Call call, JsonObject account) {
        switch (api) {
            case "app/v1/insurance/poiList":
                return poiList(account);
            case "app/v1/insurance/introImgUrl":
                return BizRoutes.ok(new JsonPrimitive("https://app.example/liuliu/intro.png"));
            case "app/v1/insurance/canQuit":
                return canQuit(call, account);
            case "app/v1/insurance/joinOrQuit":
                return joinOrQuit(call, account);
            default:
                return null;
        }
    }

    private JsonObject vpoi(JsonObject poi) {
        JsonObject v = new JsonObject();
        long poiId = poi.get("poiId").getAsLong();
        v.addProperty("poiId", poiId);
        v.add("poiName", poi.get("poiName"));
        v.add("partnerId", poi.get("partnerId"));
        JsonObject join = joined.get(poiId);
        v.addProperty("extraConsume", join != null && join.get("extraConsume").getAsBoolean());
        return v;
    }

    private StandInServer.Answer poiList(JsonObject account) {
        JsonArray opened = new JsonArray();
        JsonArray unOpened = new JsonArray();
        synchronized (state) {
            for (JsonObject poi : state.poisOf(account)) {
                (joined.containsKey(poi.get("poiId").getAsLong()) ? opened : unOpened).add(vpoi(poi));
            }
        }
        JsonObject data = new JsonObject();
        data.add("openedVpoiList", opened);
        data.add("unOpenedVpoiList", unOpened);
        return BizRoutes.ok(data);
    }

    private static JsonArray stores(StandInServer.Call call) {
        if (call.json.isJsonObject() && call.json.getAsJsonObject().has("vpoiParamList")
                && call.json.getAsJsonObject().get("vpoiParamList").isJsonArray()) {
            return call.json.getAsJsonObject().getAsJsonArray("vpoiParamList");
        }
        return new JsonArray();
    }

    private StandInServer.Answer canQuit(StandInServer.Call call, JsonObject account) {
        JsonArray list = new JsonArray();
        boolean all = true;
        synchronized (state) {
            for (JsonElement e : stores(call)) {
                long poiId = e.getAsJsonObject().get("poiId").getAsLong();
                if (!state.ownsPoi(account, poiId)) {
                    return BizRoutes.fail(403, "无权操作该门店");
                }
                JsonObject item = e.getAsJsonObject().deepCopy();
                JsonObject join = joined.get(poiId);
                item.addProperty("canQuit", join != null);
                item.addProperty("joinTime", join == null ? 0 : join.get("joinTime").getAsLong());
                all &= join != null;
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("canQuit", all && list.size() > 0);
        data.add("poiList", list);
        data.addProperty("quitTime", System.currentTimeMillis());
        return BizRoutes.ok(data);
    }

    private StandInServer.Answer joinOrQuit(StandInServer.Call call, JsonObject account) {
        int status = (int) call.longParam("status", -1);
        JsonArray list = stores(call);
        if (list.size() == 0 || (status != STATUS_JOIN && status != STATUS_QUIT)) {
            return BizRoutes.fail(400, "参数错误");
        }
        if (status == STATUS_QUIT) {
            JsonElement reasons = call.json.getAsJsonObject().get("quitReasons");
            if (reasons == null || !reasons.isJsonArray() || reasons.getAsJsonArray().size() == 0) {
                return BizRoutes.fail(400, "请选择退出原因");
            }
        }
        int count = 0;
        synchronized (state) {
            for (JsonElement e : list) {
                JsonObject store = e.getAsJsonObject();
                long poiId = store.get("poiId").getAsLong();
                if (!state.ownsPoi(account, poiId)) {
                    return BizRoutes.fail(403, "无权操作该门店");
                }
                if (status == STATUS_JOIN && !joined.containsKey(poiId)) {
                    JsonObject join = new JsonObject();
                    join.addProperty("extraConsume", store.has("extraConsume") && store.get("extraConsume").getAsBoolean());
                    join.addProperty("joinTime", System.currentTimeMillis());
                    joined.put(poiId, join);
                    count++;
                } else if (status == STATUS_QUIT && joined.remove(poiId) != null) {
                    count++;
                }
            }
        }
        return BizRoutes.ok(new JsonPrimitive(count));
    }
}
