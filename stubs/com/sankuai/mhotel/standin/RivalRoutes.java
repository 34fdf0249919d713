// Stand-in for the app's nearby-competitor API (app/v1/rival/...): hotels around the merchant's hotel, the ones it follows, a hotel's detail, follow / unfollow, new deals seen, hour-room opening; from seed.json "rivals".
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 附近同行：seed "rivals.hotels" 为各门店（含本账号自己的门店）的坐标、评分、近 7 日消费数与在售商品；
 * around 为与本店同城、相距 rivals.radiusMeters 以内的酒店（含本店），按近 7 日消费数排名（消费为 0 的不上榜，名次 -1）；
 * attent 为本店关注的酒店（初始取 rivals.attent，关注/取消关注后即变）；poi/detail 为一家酒店的详情，
 * 团购/预订为数组，新上架（seed 的 isNew）的团购在本账号看过（deal/viewed）之前标为新。
 */
final class RivalRoutes {

    private static final String BASE = "app/v1/rival/";

    private final StandInState state;
    /** 本店 poiId → 关注的酒店（按关注先后） */
    private final Map<Long, Set<Long>> attents = new HashMap<>();
    /** 账号 id → 看过的 “酒店:团购” */
    private final Map<Long, Set<String>> viewedDeals = new HashMap<>();
    /** 已申请开通钟点房（已通知业务经理）的本店 */
    private final Set<Long> hourRoomApplied = new HashSet<>();

    RivalRoutes(StandInState state) {
        this.state = state;
        JsonObject rivals = state.seed.getAsJsonObject("rivals");
        for (Map.Entry<String, JsonElement> e : rivals.getAsJsonObject("attent").entrySet()) {
            Set<Long> set = new LinkedHashSet<>();
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                set.add(id.getAsLong());
            }
            attents.put(Long.parseLong(e.getKey()), set);
        }
    }

    StandInServer.Answer answer(String api, StandInServer.Call call, JsonObject account) {
        if (!api.startsWith(BASE)) {
            return null;
        }
        switch (api.substring(BASE.length())) {
            case "around":
                return around(call, account);
            case "attent":
                return attentList(call, account);
            case "poi/detail":
                return detail(call, account);
            case "attent/add":
                return changeAttent(call, account, true);
            case "attent/cancel":
                return changeAttent(call, account, false);
            case "deal/viewed":
                return dealViewed(call, account);
            case "hourroom":
                return hourRoom(call, account);
            default:
                return null;
        }
    }

    private StandInServer.Answer around(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        JsonObject self = hotel(poiId);
        if (self == null || !state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权查看该门店");
        }
        JsonArray list = new JsonArray();
        for (JsonObject hotel : ranking(self)) {
            list.add(rivalItem(hotel, self));
        }
        return BizRoutes.ok(list);
    }

    private StandInServer.Answer attentList(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        JsonObject self = hotel(poiId);
        if (self == null || !state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权查看该门店");
        }
        JsonArray list = new JsonArray();
        for (long id : attentsOf(poiId)) {
            JsonObject hotel = hotel(id);
            if (hotel != null) {
                list.add(rivalItem(hotel, self));
            }
        }
        return BizRoutes.ok(list);
    }

    /** 一家酒店的详情：与本账号某家门店同城即可查看 */
    private StandInServer.Answer detail(StandInServer.Call call, JsonObject account) {
        JsonObject hotel = hotel(call.longParam("poiId", 0));
        if (hotel == null || !sameCityAsOwn(account, hotel)) {
            return BizRoutes.fail(403, "无权查看该门店");
        }
        long poiId = hotel.get("poiId").getAsLong();
        JsonObject data = new JsonObject();
        for (String key : new String[]{"poiId", "poiName", "address", "totalCount", "avgScore", "commentCount", "badCommentNum",
                "posScore", "healthScore", "serviceScore", "facilityScore", "wifi", "broadband", "bath", "breakfast",
                "hasDR", "hasHR", "onlineApt"}) {
            if (hotel.has(key)) {
                data.add(key, hotel.get(key));
            }
        }
        data.addProperty("latitude", hotel.get("latitude").getAsString());
        data.addProperty("longitude", hotel.get("longitude").getAsString());
        Set<String> viewed = viewedDeals.getOrDefault(account.get("id").getAsLong(), new HashSet<>());
        JsonArray groups = new JsonArray();
        for (JsonElement e : hotel.getAsJsonArray("groupGoods")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            boolean isNew = g.has("isNew") && g.remove("isNew").getAsBoolean();
            g.addProperty("hasNewGoods", isNew && !viewed.contains(poiId + ":" + g.get("dealId").getAsLong()));
            groups.add(g);
        }
        data.add("groupGoods", groups);
        data.add("prepayGoods", hotel.getAsJsonArray("prepayGoods").deepCopy());
        return BizRoutes.ok(data);
    }

    /** 关注 / 取消关注：poiId 为本店，rivalPoiId 为同城的另一家酒店 */
    private StandInServer.Answer changeAttent(StandInServer.Call call, JsonObject account, boolean add) {
        long poiId = call.longParam("poiId", 0);
        long rivalPoiId = call.longParam("rivalPoiId", 0);
        JsonObject self = hotel(poiId);
        JsonObject rival = hotel(rivalPoiId);
        if (self == null || !state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权操作该门店");
        }
        if (rival == null || rivalPoiId == poiId || !rival.get("cityId").equals(self.get("cityId"))) {
            return BizRoutes.fail(400, "只能关注同城的其他酒店");
        }
        Set<Long> set = attents.computeIfAbsent(poiId, k -> new LinkedHashSet<>());
        if (add && !set.add(rivalPoiId)) {
            return BizRoutes.fail(400, "已关注该酒店");
        }
        if (!add && !set.remove(rivalPoiId)) {
            return BizRoutes.fail(400, "尚未关注该酒店");
        }
        return BizRoutes.ok(null);
    }

    private StandInServer.Answer dealViewed(StandInServer.Call call, JsonObject account) {
        JsonObject hotel = hotel(call.longParam("poiId", 0));
        if (hotel == null || !sameCityAsOwn(account, hotel)) {
            return BizRoutes.fail(403, "无权查看该门店");
        }
        long dealId = call.longParam("dealId", 0);
        for (JsonElement e : hotel.getAsJsonArray("groupGoods")) {
            if (e.getAsJsonObject().get("dealId").getAsLong() == dealId) {
                viewedDeals.computeIfAbsent(account.get("id").getAsLong(), k -> new HashSet<>())
                        .add(hotel.get("poiId").getAsLong() + ":" + dealId);
                return BizRoutes.ok(null);
            }
        }
        return BizRoutes.fail(404, "团购不存在");
    }

    /**
     * 本店钟点房：type 1 查询，type 2 申请开通。状态：1 可申请，2 已开通（本店有钟点房），3 已通知业务经理，
     * 4 账号没有大象（IM）权限，5 门店的商家没有业务经理（seed bds）。
     */
    private StandInServer.Answer hourRoom(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        JsonObject self = hotel(poiId);
        if (self == null || !state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权操作该门店");
        }
        int status;
        if (self.get("hasHR").getAsBoolean()) {
            status = 2;
        } else if (hourRoomApplied.contains(poiId)) {
            status = 3;
        } else if (account.has("imPermission") && !account.get("imPermission").getAsBoolean()) {
            status = 4;
        } else if (!hasBd(state.poi(poiId).get("partnerId").getAsLong())) {
            status = 5;
        } else if (call.longParam("type", 1) == 2) {
            hourRoomApplied.add(poiId);
            status = 3;
        } else {
            status = 1;
        }
        return BizRoutes.ok(new JsonPrimitive(status));
    }

    private boolean hasBd(long partnerId) {
        for (JsonElement e : state.seed.getAsJsonArray("bds")) {
            if (e.getAsJsonObject().get("partnerId").getAsLong() == partnerId) {
                return true;
            }
        }
        return false;
    }

    // ---- 工具 ----

    private Set<Long> attentsOf(long poiId) {
        return attents.getOrDefault(poiId, new LinkedHashSet<>());
    }

    /** 与 self 同城且在半径内的酒店（含 self），按近 7 日消费数从多到少 */
    private List<JsonObject> ranking(JsonObject self) {
        double radius = state.seed.getAsJsonObject("rivals").get("radiusMeters").getAsDouble();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : hotels()) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("cityId").equals(self.get("cityId")) && distance(self, h) <= radius) {
                list.add(h);
            }
        }
        list.sort((a, b) -> Integer.compare(b.get("totalCount").getAsInt(), a.get("totalCount").getAsInt()));
        return list;
    }

    private JsonObject rivalItem(JsonObject hotel, JsonObject self) {
        long id = hotel.get("poiId").getAsLong();
        int rank = -1;
        if (hotel.get("totalCount").getAsInt() > 0) {
            int i = ranking(self).indexOf(hotel);
            rank = i < 0 ? -1 : i + 1;
        }
        JsonObject item = new JsonObject();
        item.addProperty("poiId", id);
        item.addProperty("poiName", hotel.get("poiName").getAsString());
        item.addProperty("attention", attentsOf(self.get("poiId").getAsLong()).contains(id) ? 1 : 0);
        item.addProperty("latitude", hotel.get("latitude").getAsDouble());
        item.addProperty("longitude", hotel.get("longitude").getAsDouble());
        item.addProperty("rank", rank);
        item.addProperty("totalCount", hotel.get("totalCount").getAsInt());
        return item;
    }

    private boolean sameCityAsOwn(JsonObject account, JsonObject hotel) {
        for (JsonElement e : hotels()) {
            JsonObject own = e.getAsJsonObject();
            if (state.ownsPoi(account, own.get("poiId").getAsLong()) && own.get("cityId").equals(hotel.get("cityId"))) {
                return true;
            }
        }
        return false;
    }

    private JsonArray hotels() {
        return state.seed.getAsJsonObject("rivals").getAsJsonArray("hotels");
    }

    private JsonObject hotel(long poiId) {
        for (JsonElement e : hotels()) {
            if (e.getAsJsonObject().get("poiId").getAsLong() == poiId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 两家酒店间的球面距离（米） */
    static double distance(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(b.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.get("longitude").getAsDouble() - a.get("longitude").getAsDouble());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
