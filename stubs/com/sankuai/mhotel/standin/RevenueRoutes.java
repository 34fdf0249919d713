// Stand-in for the app's revenue home blocks (.../v1/revenue/home/v1/...) and competition API (.../v1/revenue/competition/price, goodsPrice, brain, channel, ranking, flow, supply, loss), computed from the stand-in's hotels, goods, prices, room status and the city's market data.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 竞对价格：同城的其他门店为竞对。dateKey 为日期 yyyyMMdd（如 20261215）。
 * price：竞对每个预付商品当天的售价（元，分向上取整），与前一天比的涨跌（元）及涨跌发生的日期；
 * goodsPrice：一家门店按房型列出各商品当天的售价与涨跌。房型、商品、价格都取自替身的状态（改价后即变）。
 */
final class RevenueRoutes {

    private final StandInState state;

    RevenueRoutes(StandInState state) {
        this.state = state;
    }

    /** api 为 BizRoutes 给的路径（业务域下 "v1/revenue/competition/..."，eb 域下 "eb/competition/..."） */
    StandInServer.Answer answer(String api, StandInServer.Call call, JsonObject account) {
        if (api.startsWith("eb/home/v1/")) {
            return home(api.substring("eb/home/v1/".length()), call, account);
        }
        String name = api.startsWith("v1/revenue/competition/") ? api.substring("v1/revenue/competition/".length())
                : api.startsWith("eb/competition/") ? api.substring("eb/competition/".length()) : null;
        if (name == null) {
            return null;
        }
        long poiId = call.longParam("poiId", 0);
        JsonObject poi = state.poi(poiId);
        // goodsPrice 的 poiId 是竞对门店：与自己某家门店同城即可查看
        if (poi == null || !("goodsPrice".equals(name) ? sameCityAsOwn(account, poi) : state.ownsPoi(account, poiId))) {
            return BizRoutes.fail(403, "无权查看该门店");
        }
        long dateKey = call.longParam("dateKey", 0);
        long day = dateKey == 0 ? StandInState.today() : StandInState.parseDay(String.valueOf(dateKey));
        switch (name) {
            case "price": {
                JsonArray list = new JsonArray();
                for (JsonObject other : state.pois) {
                    if (other.get("poiId").getAsLong() != poiId && other.get("cityId").getAsLong() == poi.get("cityId").getAsLong()) {
                        for (JsonObject g : state.goods) {
                            if (g.get("poiId").getAsLong() == other.get("poiId").getAsLong()) {
                                list.add(priceItem(other, g, day));
                            }
                        }
                    }
                }
                return BizRoutes.ok(list);
            }
            case "goodsPrice":
                return BizRoutes.ok(records(poi, day));
            case "brain":
                return brain(poi, (int) call.longParam("type", 0));
            case "channel":
                return channel(poi);
            case "ranking":
                return ranking(poi, (int) call.longParam("type", 0));
            case "flow":
                return BizRoutes.ok(flow(poi));
            case "supply":
                return BizRoutes.ok(supply(poi, day));
            case "loss":
                return loss(poi, (int) call.longParam("type", 0));
            default:
                return null;
        }
    }

    // ---- 竞对分析的排名、流量、供给、流失与各 Tab 的概览（智能建议） ----
    // 市场为 seed rivals 里与门店同城的酒店（城市），其中在 radiusMeters 内的为商圈；供给按替身各门店的房态算。

    /** 排名：type 0 按近 7 日消费数，1 按评分；本店的商圈、城市名次与商圈里其他酒店的名次 */
    private StandInServer.Answer ranking(JsonObject poi, int type) {
        if (type != 0 && type != 1) {
            return BizRoutes.fail(400, "不支持的排名类型");
        }
        JsonObject self = market(poi.get("poiId").getAsLong());
        if (self == null) {
            return BizRoutes.fail(404, "门店没有排名数据");
        }
        java.util.List<JsonObject> area = ranked(poi, true, type);
        java.util.List<JsonObject> city = ranked(poi, false, type);
        JsonObject data = new JsonObject();
        data.addProperty("areaRank", String.valueOf(area.indexOf(self) + 1));
        data.addProperty("cityRank", String.valueOf(city.indexOf(self) + 1));
        data.addProperty("updateTime", StandInState.dayKey(StandInState.today()));
        data.addProperty("areaName", district(self));
        data.addProperty("cityName", poi.get("cityName").getAsString());
        JsonArray list = new JsonArray();
        for (JsonObject h : area) {
            if (h != self) {
                JsonObject item = new JsonObject();
                item.add("poiId", h.get("poiId"));
                item.add("poiName", h.get("poiName"));
                item.addProperty("areaRank", String.valueOf(area.indexOf(h) + 1));
                item.addProperty("cityRank", String.valueOf(city.indexOf(h) + 1));
                item.addProperty("areaFirst", area.indexOf(h) == 0);
                item.addProperty("cityFirst", city.indexOf(h) == 0);
                list.add(item);
            }
        }
        data.add("competingRankingList", list);
        return BizRoutes.ok(data);
    }

    /** 渠道：门店在售的产品（预付 1、团购 2），默认选第一个 */
    private StandInServer.Answer channel(JsonObject poi) {
        JsonArray list = new JsonArray();
        if (poi.get("prepay").getAsBoolean()) {
            list.add(channelItem("预付", 1));
        }
        if (poi.get("group").getAsBoolean()) {
            list.add(channelItem("团购", 2));
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.addProperty("message", "");
        body.add("data", list);
        body.addProperty("selectedChannelType", list.size() == 0 ? 0 : list.get(0).getAsJsonObject().get("channelType").getAsInt());
        return StandInServer.Answer.json(body);
    }

    private static JsonObject channelItem(String name, int type) {
        JsonObject item = new JsonObject();
        item.addProperty("channelName", name);
        item.addProperty("channelType", type);
        return item;
    }

    /**
     * 流量：昨日访客取门店的 dailyPV（竞对取 seed competing.dailyUv），今天到此刻按昨日的节奏折算，近一小时为昨日的 1/24；
     * 浏览排行为同城竞对的昨日访客，转化排行为近 7 日消费数 / (7 × 昨日访客)（%）。
     */
    private JsonObject flow(JsonObject poi) {
        long yesterday = visitors(poi.get("poiId").getAsLong());
        long sinceMidnight = System.currentTimeMillis() - StandInState.today();
        JsonObject data = new JsonObject();
        data.addProperty("uv", yesterday * sinceMidnight / StandInState.DAY);
        data.addProperty("lastDayUv", yesterday);
        data.addProperty("lastHourUv", yesterday / 24);
        data.addProperty("updateTime", StandInState.timeText(System.currentTimeMillis()));
        java.util.List<JsonObject> browse = new java.util.ArrayList<>();
        java.util.List<JsonObject> change = new java.util.ArrayList<>();
        for (JsonObject h : ranked(poi, false, 0)) {
            long id = h.get("poiId").getAsLong();
            long uv = visitors(id);
            if (id == poi.get("poiId").getAsLong() || uv <= 0) {
                continue;
            }
            browse.add(flowItem(h, uv));
            change.add(flowItem(h, Math.round(h.get("totalCount").getAsInt() * 1000.0 / (7 * uv)) / 10.0));
        }
        java.util.Comparator<JsonObject> byValue = (a, b) -> Double.compare(b.get("value").getAsDouble(), a.get("value").getAsDouble());
        browse.sort(byValue);
        change.sort(byValue);
        data.add("browseList", top(browse, 5));
        data.add("changeList", top(change, 5));
        return data;
    }

    private static JsonObject flowItem(JsonObject hotel, double value) {
        JsonObject item = new JsonObject();
        item.add("poiId", hotel.get("poiId"));
        item.add("poiName", hotel.get("poiName"));
        item.addProperty("value", value);
        return item;
    }

    private static JsonArray top(java.util.List<JsonObject> list, int n) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < list.size() && i < n; i++) {
            array.add(list.get(i));
        }
        return array;
    }

    /** 昨日访客：替身门店取 dailyPV，其他酒店取 seed competing.dailyUv，没有为 0 */
    private long visitors(long poiId) {
        JsonObject own = state.poi(poiId);
        if (own != null && own.has("dailyPV")) {
            return own.get("dailyPV").getAsLong();
        }
        JsonObject uv = state.seed.getAsJsonObject("competing").getAsJsonObject("dailyUv");
        return uv.has(String.valueOf(poiId)) ? uv.get(String.valueOf(poiId)).getAsLong() : 0;
    }

    /**
     * 供给（这一天）：本店可售间数（开着的房型：库存 - 占用 + 调整）与同城其他门店的，及各占的百分比；
     * 热度为同城门店这一天的入住率（%）。
     */
    private JsonObject supply(JsonObject poi, long day) {
        int stock = 0;
        int competition = 0;
        int occupied = 0;
        int inventory = 0;
        for (JsonObject room : state.rooms) {
            JsonObject owner = state.poi(room.get("poiId").getAsLong());
            if (owner == null || owner.get("cityId").getAsLong() != poi.get("cityId").getAsLong()) {
                continue;
            }
            int used = state.occupied(room.get("roomId").getAsLong(), day);
            StandInState.RoomDay rd = state.roomDay(room.get("containerId").getAsLong(), day, false);
            int left = rd != null && rd.status != 1 ? 0 : Math.max(0, room.get("inventory").getAsInt() - used + (rd == null ? 0 : rd.remainDelta));
            occupied += used;
            inventory += room.get("inventory").getAsInt();
            if (owner == poi) {
                stock += left;
            } else {
                competition += left;
            }
        }
        int hot = inventory == 0 ? 0 : Math.round(occupied * 100f / inventory);
        JsonObject data = new JsonObject();
        data.addProperty("stock", stock);
        data.addProperty("competitionStock", competition);
        float percent = stock + competition == 0 ? 0 : stock * 100f / (stock + competition);
        data.addProperty("stockPercent", percent);
        data.addProperty("competitionStockPercent", stock + competition == 0 ? 0 : 100 - percent);
        data.addProperty("hotIndex", hot);
        data.addProperty("hotIndexDesc", hot >= 80 ? "火爆" : hot >= 50 ? "较热" : "平稳");
        return data;
    }

    /**
     * 流失：seed competing.lostGuests 里看过本店、订了别家的客人，按去向酒店汇总；
     * type 1 为流失指数（占本店流失间夜的 %），2 为流失间夜。
     */
    private StandInServer.Answer loss(JsonObject poi, int type) {
        if (type != 1 && type != 2) {
            return BizRoutes.fail(400, "不支持的流失类型");
        }
        java.util.Map<Long, Integer> nights = new java.util.LinkedHashMap<>();
        int total = lostNights(poi, nights);
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (java.util.Map.Entry<Long, Integer> e : nights.entrySet()) {
            JsonObject h = market(e.getKey());
            if (h == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("poiId", h.get("poiId"));
            item.add("poiName", h.get("poiName"));
            item.addProperty("areaName", district(h));
            item.addProperty("hosScore", String.valueOf(h.get("avgScore").getAsInt() / 10.0));
            item.addProperty("hotelStar", "");
            item.addProperty("lossValue", type == 2 ? e.getValue() : Math.round(e.getValue() * 1000.0 / total) / 10.0);
            rows.add(item);
        }
        rows.sort((a, b) -> Double.compare(b.get("lossValue").getAsDouble(), a.get("lossValue").getAsDouble()));
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return BizRoutes.ok(list);
    }

    /** 本店流失到各酒店的间夜（按出现顺序），返回合计 */
    private int lostNights(JsonObject poi, java.util.Map<Long, Integer> into) {
        int total = 0;
        for (com.google.gson.JsonElement e : state.seed.getAsJsonObject("competing").getAsJsonArray("lostGuests")) {
            JsonObject guest = e.getAsJsonObject();
            if (guest.get("poiId").getAsLong() == poi.get("poiId").getAsLong()) {
                into.merge(guest.get("toPoiId").getAsLong(), guest.get("nights").getAsInt(), Integer::sum);
                total += guest.get("nights").getAsInt();
            }
        }
        return total;
    }

    /** 各 Tab 的概览：type 为 Tab 序号 + 1（1 价格、2 排名、3 流量、4 供给、5 流失），现状与建议按上面各项算 */
    private StandInServer.Answer brain(JsonObject poi, int type) {
        long poiId = poi.get("poiId").getAsLong();
        String status;
        String advise;
        String urlName;
        String url;
        switch (type) {
            case 1: {
                long own = lowestPrice(poiId, StandInState.today());
                long average = averageRivalPrice(poi);
                status = "本店今日最低价 " + own + " 元，同城竞对平均 " + average + " 元";
                advise = own > average ? "高于竞对，可适当降价" : own < average ? "低于竞对，可适当提价" : "与竞对持平，保持现价";
                urlName = "去调价";
                url = APP + "manager/deal";
                break;
            }
            case 2: {
                JsonObject self = market(poiId);
                if (self == null) {
                    return BizRoutes.fail(404, "门店没有排名数据");
                }
                java.util.List<JsonObject> area = ranked(poi, true, 0);
                int rank = area.indexOf(self) + 1;
                status = "近 7 日消费数 " + self.get("totalCount").getAsInt() + "，商圈第 " + rank + " 名（共 " + area.size() + " 家）";
                advise = rank == 1 ? "商圈第一，保持房量与服务" : "距商圈第一（" + area.get(0).get("poiName").getAsString() + "）差 "
                        + (area.get(0).get("totalCount").getAsInt() - self.get("totalCount").getAsInt()) + " 单，提升转化可提高排名";
                urlName = "查看排名";
                url = competingUrl(1);
                break;
            }
            case 3: {
                JsonObject data = flow(poi);
                JsonArray browse = data.getAsJsonArray("browseList");
                long sum = 0;
                for (com.google.gson.JsonElement e : browse) {
                    sum += e.getAsJsonObject().get("value").getAsLong();
                }
                long average = browse.size() == 0 ? 0 : sum / browse.size();
                long own = data.get("lastDayUv").getAsLong();
                status = "昨日访客 " + own + " 人，同城竞对平均 " + average + " 人";
                advise = own < average ? "访客少于竞对，完善图片和信息可提升曝光" : "访客多于竞对，关注转化";
                urlName = "完善信息";
                url = APP + "manager/hotelinfo";
                break;
            }
            case 4: {
                JsonObject data = supply(poi, StandInState.today());
                status = "今日本店可售 " + data.get("stock").getAsInt() + " 间，同城其他门店 " + data.get("competitionStock").getAsInt() + " 间";
                advise = data.get("hotIndex").getAsInt() >= 50 ? "需求" + data.get("hotIndexDesc").getAsString() + "，保持房量充足" : "需求平稳，可按需调整房量";
                urlName = "去开房";
                url = APP + "manager/room";
                break;
            }
            case 5: {
                java.util.Map<Long, Integer> nights = new java.util.LinkedHashMap<>();
                int total = lostNights(poi, nights);
                long topId = 0;
                for (java.util.Map.Entry<Long, Integer> e : nights.entrySet()) {
                    if (topId == 0 || e.getValue() > nights.get(topId)) {
                        topId = e.getKey();
                    }
                }
                JsonObject top = market(topId);
                status = total == 0 ? "近期没有流失的客人" : "近期流失 " + total + " 间夜，最多流向" + (top == null ? "其他酒店" : top.get("poiName").getAsString());
                advise = total == 0 ? "保持价格与服务" : "对比流向酒店的价格与评分，优化本店价格和服务";
                urlName = "查看流失";
                url = competingUrl(4);
                break;
            }
            default:
                return BizRoutes.fail(400, "不支持的类型");
        }
        JsonObject item = new JsonObject();
        item.addProperty("statusLabel", "现状");
        item.addProperty("statusContent", status);
        item.addProperty("adviseLabel", "建议");
        item.addProperty("adviseContent", advise);
        item.addProperty("urlName", urlName);
        item.addProperty("url", url);
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.addProperty("message", "");
        body.add("data", list);
        body.addProperty("index", 0);
        return StandInServer.Answer.json(body);
    }

    private static String competingUrl(int tab) {
        return "imhotel://mhotel.hotel.example/manager/revenue/competition?selectIndex=" + tab;
    }

    private long averageRivalPrice(JsonObject poi) {
        long sum = 0;
        int count = 0;
        for (JsonObject other : rivalsOf(poi)) {
            long p = lowestPrice(other.get("poiId").getAsLong(), StandInState.today());
            if (p > 0) {
                sum += p;
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    /** 与门店同城的市场酒店（area 为 true 时只要半径内的），按 type（0 消费数、1 评分）从高到低 */
    private java.util.List<JsonObject> ranked(JsonObject poi, boolean area, int type) {
        JsonObject rivals = state.seed.getAsJsonObject("rivals");
        JsonObject self = market(poi.get("poiId").getAsLong());
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : rivals.getAsJsonArray("hotels")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("cityId").getAsLong() == poi.get("cityId").getAsLong()
                    && (!area || self == null || RivalRoutes.distance(self, h) <= rivals.get("radiusMeters").getAsDouble())) {
                list.add(h);
            }
        }
        String key = type == 1 ? "avgScore" : "totalCount";
        list.sort((a, b) -> Integer.compare(b.get(key).getAsInt(), a.get(key).getAsInt()));
        return list;
    }

    private JsonObject market(long poiId) {
        for (com.google.gson.JsonElement e : state.seed.getAsJsonObject("rivals").getAsJsonArray("hotels")) {
            if (e.getAsJsonObject().get("poiId").getAsLong() == poiId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 地址里的区（如“杭州市西湖区北山街”里的“西湖区”），没有为空 */
    private static String district(JsonObject hotel) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("市(.+?区)").matcher(hotel.get("address").getAsString());
        return m.find() ? m.group(1) : "";
    }

    private static final String APP = "imhotel://partner-portal.example/";
    /** 固定日期的节日（月-日） */
    private static final String[][] HOLIDAYS = {{"01-01", "元旦"}, {"02-14", "情人节"}, {"05-01", "劳动节"}, {"06-01", "儿童节"},
            {"10-01", "国庆节"}, {"12-24", "平安夜"}, {"12-25", "圣诞节"}};

    /**
     * 收益首页各区块（eb 域 v1/revenue/home/v1/...），都按门店的状态算：
     * function 为 App 已有的收益功能入口；strategy 比较本店与同城竞对今天的最低价；events 为 60 天内的固定日期节日；
     * competing 为同城竞对今天的最低价；banner 与 recommend 为替身没有的运营内容（空）。
     */
    private StandInServer.Answer home(String name, StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        JsonObject poi = state.poi(poiId);
        if (poi == null || !state.ownsPoi(account, poiId)) {
            return BizRoutes.fail(403, "无权查看该门店");
        }
        long today = StandInState.today();
        switch (name) {
            case "banner": {
                JsonObject data = new JsonObject();
                data.add("bannerAdList", new JsonArray());
                data.addProperty("rotationTime", 3000);
                return BizRoutes.ok(data);
            }
            case "function": {
                JsonArray list = new JsonArray();
                list.add(function(1, "经营诊断", APP + "doctor"));
                list.add(function(2, "竞对分析", APP + "manager/revenue/competition"));
                list.add(function(3, "自助改价", APP + "manager/revenue?selectIndex=1"));
                list.add(function(4, "房态管理", APP + "manager/revenue?selectIndex=2"));
                return BizRoutes.ok(list);
            }
            case "strategy": {
                long own = lowestPrice(poiId, today);
                long rivals = 0;
                int count = 0;
                for (JsonObject other : rivalsOf(poi)) {
                    long p = lowestPrice(other.get("poiId").getAsLong(), today);
                    if (p > 0) {
                        rivals += p;
                        count++;
                    }
                }
                if (own <= 0 || count == 0) {
                    // 无可比的价格：没有策略
                    JsonObject body = new JsonObject();
                    body.addProperty("status", 0);
                    body.addProperty("message", "");
                    return StandInServer.Answer.json(body);
                }
                long average = rivals / count;
                JsonObject data = new JsonObject();
                data.addProperty("funcName", "调价建议");
                data.addProperty("type", 0);
                data.addProperty("text", "本店今日最低价 " + own + " 元，同城竞对平均 " + average + " 元，"
                        + (own > average ? "高于竞对，可适当降价" : own < average ? "低于竞对，可适当提价" : "与竞对持平"));
                data.addProperty("url", APP + "manager/revenue?selectIndex=1");
                data.addProperty("iconUrl", "");
                return BizRoutes.ok(data);
            }
            case "events": {
                JsonArray events = new JsonArray();
                java.util.Calendar day = java.util.Calendar.getInstance();
                day.setTimeInMillis(today);
                for (int i = 0; i < 60; i++) {
                    String md = String.format(java.util.Locale.US, "%02d-%02d", day.get(java.util.Calendar.MONTH) + 1, day.get(java.util.Calendar.DAY_OF_MONTH));
                    for (String[] holiday : HOLIDAYS) {
                        if (holiday[0].equals(md)) {
                            JsonObject event = new JsonObject();
                            event.addProperty("content", holiday[1] + "（" + md + "），距今 " + i + " 天");
                            event.addProperty("date", StandInState.dayKey(day.getTimeInMillis()));
                            event.addProperty("type", "holiday");
                            event.addProperty("iconUrl", "");
                            events.add(event);
                        }
                    }
                    day.add(java.util.Calendar.DAY_OF_MONTH, 1);
                }
                JsonObject data = new JsonObject();
                data.addProperty("url", APP + "manager/deal");
                data.add("activityEvents", events);
                return BizRoutes.ok(data);
            }
            case "competing": {
                JsonArray list = new JsonArray();
                for (JsonObject other : rivalsOf(poi)) {
                    long p = lowestPrice(other.get("poiId").getAsLong(), today);
                    if (p > 0) {
                        JsonObject item = new JsonObject();
                        item.addProperty("content", other.get("poiName").getAsString() + " 今日最低价 " + p + " 元");
                        item.addProperty("updateTime", StandInState.dayKey(today));
                        list.add(item);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("url", APP + "manager/revenue/competition");
                data.add("competingList", list);
                return BizRoutes.ok(data);
            }
            case "recommend": {
                JsonObject body = new JsonObject();
                body.addProperty("total", 0);
                body.add("recommendList", new JsonArray());
                return StandInServer.Answer.json(body);
            }
            default:
                return null;
        }
    }

    private static JsonObject function(int id, String name, String url) {
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("name", name);
        f.addProperty("icon", "");
        f.addProperty("url", url);
        return f;
    }

    private java.util.List<JsonObject> rivalsOf(JsonObject poi) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonObject other : state.pois) {
            if (other.get("poiId").getAsLong() != poi.get("poiId").getAsLong() && other.get("cityId").getAsLong() == poi.get("cityId").getAsLong()) {
                list.add(other);
            }
        }
        return list;
    }

    /** 门店所有商品当天的最低售价（元），没有商品为 0 */
    private long lowestPrice(long poiId, long day) {
        long lowest = 0;
        for (JsonObject g : state.goods) {
            if (g.get("poiId").getAsLong() == poiId) {
                long p = yuan(state.price(g, day));
                if (p > 0 && (lowest == 0 || p < lowest)) {
                    lowest = p;
                }
            }
        }
        return lowest;
    }

    private JsonObject priceItem(JsonObject poi, JsonObject g, long day) {
        JsonObject room = room(g.get("roomId").getAsLong());
        JsonObject item = new JsonObject();
        item.add("roomTypeId", g.get("roomId"));
        item.addProperty("roomTypeName", room == null ? "" : room.get("roomName").getAsString());
        item.add("poiId", poi.get("poiId"));
        item.add("poiName", poi.get("poiName"));
        item.add("goodsId", g.get("goodsId"));
        item.add("goodsName", g.get("title"));
        item.addProperty("isEmpty", false);
        addPrice(item, g, day);
        return item;
    }

    private JsonArray records(JsonObject poi, long day) {
        JsonArray list = new JsonArray();
        for (JsonObject room : state.rooms) {
            if (room.get("poiId").getAsLong() != poi.get("poiId").getAsLong()) {
                continue;
            }
            JsonArray goods = new JsonArray();
            for (JsonObject g : state.goods) {
                if (g.get("roomId").getAsLong() == room.get("roomId").getAsLong()) {
                    JsonObject one = new JsonObject();
                    one.add("goodsId", g.get("goodsId"));
                    one.add("goodsName", g.get("title"));
                    one.addProperty("goodsStatus", 1);
                    JsonObject change = new JsonObject();
                    addPrice(change, g, day);
                    one.add("price", change.get("price"));
                    change.addProperty("originalPrice", yuan(state.price(g, day - StandInState.DAY)));
                    change.remove("price");
                    one.add("priceChangeInfo", change);
                    goods.add(one);
                }
            }
            JsonObject record = new JsonObject();
            record.add("roomTypeId", room.get("roomId"));
            record.add("roomTypeName", room.get("roomName"));
            record.addProperty("roomStatus", 1);
            record.add("goodsList", goods);
            list.add(record);
        }
        return list;
    }

    /** 当天售价（元），与前一天比的涨跌（元），有涨跌时写上日期 */
    private void addPrice(JsonObject item, JsonObject g, long day) {
        long price = yuan(state.price(g, day));
        long change = price - yuan(state.price(g, day - StandInState.DAY));
        item.addProperty("price", price);
        item.addProperty("priceChange", change);
        item.addProperty("priceChangeTimeStr", change == 0 ? "" : StandInState.dayKey(day));
    }

    private boolean sameCityAsOwn(JsonObject account, JsonObject poi) {
        for (JsonObject own : state.pois) {
            if (state.ownsPoi(account, own.get("poiId").getAsLong()) && own.get("cityId").getAsLong() == poi.get("cityId").getAsLong()) {
                return true;
            }
        }
        return false;
    }

    private JsonObject room(long roomId) {
        for (JsonObject room : state.rooms) {
            if (room.get("roomId").getAsLong() == roomId) {
                return room;
            }
        }
        return null;
    }

    private static long yuan(long cents) {
        return (cents + 99) / 100;
    }
}
