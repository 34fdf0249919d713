// Stand-in for the app's business API (base .../bizapp): account, home data, hotels, orders, room status, prices, to-dos; other modules via the *Routes beside it.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 业务接口。请求须带有效的 bizLoginToken（查询参数），否则 status 101（登录已过期）。
 * 应答为 {status:0,message:"",data:...}；失败为 {status,message,error:{code,message}}。
 */
final class BizRoutes {

    private static final String BASE = "/bizapp/";
    /** 经营数据接口（eb API，base .../api） */
    private static final String EB_BASE = "/api/v1/revenue/";
    private static final int LOGIN_EXPIRED = 101;
    private static final int BAD_REQUEST = 400;
    private static final int NO_RIGHT = 403;
    private static final int NOT_FOUND = 404;
    /** 订单状态已变化，不能再做这个操作 */
    private static final int ORDER_STATE_CHANGED = 572;
    /** 价格模式变更已确认或拒绝过 */
    private static final int PRICE_MODE_DONE = 575;
    /** 改价记录的状态：审核中；通过为 Approved，撤回为 Canceled */
    private static final String PRICE_CHECKING = "Checking";

    private static final Pattern ORDER_STATUS = Pattern.compile("app/v1/order/(\\d+)/status");
    private static final Pattern ORDER_DETAIL = Pattern.compile("app/v2/order/(\\d+)");
    private static final Pattern ORDER_FLOW = Pattern.compile("app/v1/order/(\\d+)/flow");
    private static final Pattern ORDER_SENSITIVE = Pattern.compile("app/v2/order/sensitiveData/(\\d+)");
    private static final Pattern TODO_DEAL = Pattern.compile("app/v1/commission/dealTask/([\\d,]+)");
    private static final Pattern ROOM_OPERATE = Pattern.compile("app/v3/roomstatus/containerId/(\\d+)/date/(\\d+)/operator/(\\w+)");

    private final StandInState state;
    private final CouponRoutes couponRoutes;
    private final PromotionRoutes promotionRoutes;
    private final FinanceRoutes financeRoutes;
    private final CommentRoutes commentRoutes;
    private final InsuranceRoutes insuranceRoutes;
    private final TaskRoutes taskRoutes;
    private final PictureRoutes pictureRoutes;
    private final HotelInfoRoutes hotelInfoRoutes;
    private final ContractRoutes contractRoutes;
    private final MineRoutes mineRoutes;
    private final GroupPriceRoutes groupPriceRoutes;
    private final RentRoutes rentRoutes;
    private final DoctorRoutes doctorRoutes;
    private final RivalRoutes rivalRoutes;
    private final OrderChangeRoutes orderChangeRoutes;

    BizRoutes(StandInState state) {
        this.state = state;
        this.couponRoutes = new CouponRoutes(state);
        this.promotionRoutes = new PromotionRoutes(state);
        this.financeRoutes = new FinanceRoutes(state);
        this.commentRoutes = new CommentRoutes(state);
        this.taskRoutes = new TaskRoutes(state);
        this.pictureRoutes = new PictureRoutes(state);
        this.hotelInfoRoutes = new HotelInfoRoutes(state);
        this.contractRoutes = new ContractRoutes(state);
        this.mineRoutes = new MineRoutes(state);
        this.groupPriceRoutes = new GroupPriceRoutes(state);
        this.rentRoutes = new RentRoutes(state);
        this.doctorRoutes = new DoctorRoutes(state);
        this.rivalRoutes = new RivalRoutes(state);
        this.orderChangeRoutes = new OrderChangeRoutes(state);
        this.insuranceRoutes = new InsuranceRoutes(state);
    }

    StandInServer.Answer answer(StandInServer.Call call) {
        StandInServer.Answer paid = financeRoutes.pay(call);
        if (paid != null) {
            return paid;
        }
        StandInServer.Answer picture = pictureRoutes.serve(call);
        if (picture == null) {
            picture = pictureRoutes.gatewayUpload(call);
        }
        if (picture != null) {
            return picture;
        }
        if (!call.path.startsWith(BASE) && !call.path.startsWith(EB_BASE)) {
            return null;
        }
        String api = call.path.startsWith(BASE) ? call.path.substring(BASE.length()) : "eb/" + call.path.substring(EB_BASE.length());
        synchronized (state) {
            if (api.equals("app/v1/common/popupads")) {
                return popupAds(call);
            }
            // 登录 token 在查询参数里（上传的 multipart 也带一份）
            JsonObject account = state.accountByToken(call.query.containsKey("bizLoginToken") ? call.query.get("bizLoginToken") : call.param("bizLoginToken"));
            if (account == null) {
                return fail(LOGIN_EXPIRED, "登录已过期，请重新登录");
            }
            switch (api) {
                case "app/v1/common/account/basicinfo":
                    return basicInfo(account);
                case "api/v1/sc/gw/account":
                    return scAccount(account);
                case "app/v2/logout":
                    state.sessions.remove(call.query.get("bizLoginToken"));
                    return ok(null);
                case "app/v1/touch/route/hotel/report-token":
                case "app/v1/touch/route/hotel/delete-token":
                    return chatToken(api, call, account);
                case "app/v1/smsCommon/getKpPhone":
                case "app/v1/smsCommon/sendSmsCode":
                case "app/v1/smsCommon/checkSmsCode":
                    return kpSms(api, call, account);
                case "app/v1/order/contactPhone":
                    return contactPhone(call, account);
                case "app/v1/commission/abtest": {
                    // 首页取的实验分组：seed abTests 的开关，商家（partnerAbTests）与账号自己（abTests）的优先，以 "true"/"false" 给出
                    JsonObject groups = new JsonObject();
                    JsonObject partnerTests = state.seed.getAsJsonObject("partnerAbTests").getAsJsonObject(account.get("partnerId").getAsString());
                    for (JsonObject tests : new JsonObject[]{state.seed.getAsJsonObject("abTests"), partnerTests, account.getAsJsonObject("abTests")}) {
                        for (Map.Entry<String, JsonElement> e : tests == null ? new JsonObject().entrySet() : tests.entrySet()) {
                            groups.addProperty(e.getKey(), String.valueOf(e.getValue().getAsBoolean()));
                        }
                    }
                    return ok(groups);
                }
                case "app/v1/help/getOrderUpdateTimeByAccountId": {
                    // 本账号门店的订单最近一次变化的时刻（毫秒，文本），预取据此判断缓存是否过期
                    long latest = 0;
                    for (JsonObject order : state.orders) {
                        if (state.ownsPoi(account, order.get("poiId").getAsLong())) {
                            for (JsonElement f : order.getAsJsonArray("flow")) {
                                latest = Math.max(latest, f.getAsJsonObject().get("operateTime").getAsLong());
                            }
                        }
                    }
                    return ok(new JsonPrimitive(String.valueOf(latest)));
                }
                case "app/v1/commission/list":
                    return todoList(call, account);
                case "app/v1/common/extendadreport":
                    state.reportedAds.add(account.get("id").getAsLong() + ":" + call.longParam("extendAdId", 0));
                    return ok(null);
                case "app/v1/push/receiveToken":
                    // 推送 token 记在登录的账号名下（bizAcctId 须是它自己）
                    if (call.longParam("bizAcctId", -1) != account.get("id").getAsLong()) {
                        return fail(NO_RIGHT, "账号不符");
                    }
                    state.pushTokens.put(account.get("id").getAsLong(), call.param("json"));
                    return ok(null);
                case "app/v2/poi/list":
                    return poiList(account);
                case "app/v2/module/authpoilist":
                    // 管理页（资金、账单、评价等）可操作的门店：与门店列表同一应答（allPoi、prepayPoi、groupPoi），按 authModule 筛
                    return authPoiList(call.param("authModule"), account);
                case "app/v1/home/homeTopData":
                    return homeTopData(call, account);
                case "app/v1/home/getHomeModelIcons":
                    return homeIcons(account);
                case "app/v1/home/getHomeNews":
                    return ok(state.seed.getAsJsonArray("news").deepCopy());
                case "app/v1/home/getHomeSpreadAds":
                    return ok(state.seed.getAsJsonArray("spreadAds").deepCopy());
                case "eb/home/app/data":
                    return revenueData(call, account);
                case "eb/app/home/go/url":
                    return revenueGoUrl(call, account);
                case "app/v1/qualificationResultForPopup":
                    return qualification(account);
                case "app/v1/common/popupadcount":
                    return popupAdCount(call);
                case "app/common/festival":
                    return festivals();
                case "app/v1/module/count":
                    return moduleCount(account);
                case "app/v2/order/list":
                    return orderList(call, account);
                case "app/v2/order/status/count":
                    return orderCount(call, account);
                case "app/v1/order/xf/verify":
                    return verifyOrder(call, account);
                case "app/v1/extraOrder/goodsList":
                    // 离店挂账可录的消费品（商家的消费品目录）
                    return ok(state.seed.getAsJsonArray("extraGoods").deepCopy());
                case "app/v1/extraOrder/saveExtraGoodsDetails":
                    return saveExtraGoods(call, account);
                case "app/v1/order/rooms":
                    return orderRooms(call, account);
                case "app/v4/roomStatus/list":
                    return roomStatusList(call, account);
                case "app/v1/roomstatus/batchcheck":
                    return roomBatchCheck(call, account);
                case "app/v1/roomstatus/exchange/statistics":
                    return roomExchangeStatistics(call, account);
                case "app/v1/roomstatus/batchchange":
                    return roomBatchChange(call, account);
                case "app/v1/abtest/checkAbTestByKey":
                    JsonObject tests = state.seed.getAsJsonObject("abTests");
                    String key = call.param("key");
                    // 按商家分的实验组：seed partnerAbTests 里该商家的开关优先
                    String partner = call.param("partnerId");
                    JsonObject byPartner = partner != null && state.seed.has("partnerAbTests")
                            ? state.seed.getAsJsonObject("partnerAbTests").getAsJsonObject(partner) : null;
                    if (key != null && byPartner != null && byPartner.has(key)) {
                        return ok(new JsonPrimitive(byPartner.get(key).getAsBoolean()));
                    }
                    return ok(new JsonPrimitive(key != null && tests.has(key) && tests.get(key).getAsBoolean()));
                case "app/v4/roomStatus/info":
                    return roomStatusInfo(call, account);
                case "app/v2/changePrice/prepayGoods/list":
                    return prepayList(call, account);
                case "app/v1/changePrice/prepayGoods/selectPrice":
                    return prepaySelectPrice(call, account);
                case "app/v2/changePrice/prepayGoods/apply":
                    return prepayApply(call, account);
                case "app/v1/changePrice/prepayGoods/priceCalendar":
                    return priceCalendar(call, account);
                case "app/v1/changePriceNoCheck/selectPoiAndSignStatus":
                    return signStatus(account);
                case "app/v1/prepay/getContractAndPriceParam":
                    return contractAndPrice(call, account);
                case "app/v1/changePrice/prepayGoods/getUnconfirmedPriceMode":
                    return unconfirmedPriceMode(call, account);
                case "app/v1/changePrice/prepayGoods/confirmPriceModel":
                    return confirmPriceMode(call, account);
                case "app/v1/changePrice/prepayGoods/recallSubmit":
                    return recallPrice(call, account);
                case "app/v1/ebooking/agreement/gw/cooperation":
                    return agreements(call, account);
                case "app/v1/prepay/showCreateGoods":
                    return showCreateGoods(call, account);
                case "app/v1/common/dialog":
                    return dialog(call);
                case "app/v1/changePrice/prepayGoods/calculate":
                    return calculate(call);
                case "app/v1/changePrice/prepayGoods/validate":
                    return validatePrice(call, account);
                case "app/v1/changePrice/prepayGoods/changePriceLog/list":
                case "app/v1/changePrice/prepayGoods/changePriceLog/detail":
                    return priceLog(api, call, account);
                case "app/v1/changePrice/prepayGoods/needCheckV2":
                    return needCheck(call, account);
                case "app/v1/changePrice/prepayGoods/batchNeedCheckV2":
                    return batchPrice(call, account, false);
                case "app/v1/changePrice/prepayGoods/batchApply":
                    return batchPrice(call, account, true);
                default:
                    break;
            }
            Matcher m = ORDER_STATUS.matcher(api);
            if (m.matches()) {
                return operateOrder(Long.parseLong(m.group(1)), call, account);
            }
            m = ORDER_FLOW.matcher(api);
            if (m.matches()) {
                JsonObject order = state.order(Long.parseLong(m.group(1)));
                if (order == null || !state.ownsPoi(account, order.get("poiId").getAsLong())) {
                    return fail(NOT_FOUND, "订单不存在");
                }
                return ok(order.getAsJsonArray("flow").deepCopy());
            }
            m = ORDER_DETAIL.matcher(api);
            if (m.matches()) {
                return orderDetail(Long.parseLong(m.group(1)), account);
            }
            m = ORDER_SENSITIVE.matcher(api);
            if (m.matches()) {
                JsonObject order = state.order(Long.parseLong(m.group(1)));
                if (order == null || !state.ownsPoi(account, order.get("poiId").getAsLong())) {
                    return fail(NOT_FOUND, "订单不存在");
                }
                JsonArray list = new JsonArray();
                JsonObject guest = new JsonObject();
                guest.addProperty("guestType", "link_guest");
                guest.add("name", order.get("guestName"));
                list.add(guest);
                return ok(list);
            }
            m = TODO_DEAL.matcher(api);
            if (m.matches()) {
                return todoDeal(m.group(1), account);
            }
            m = ROOM_OPERATE.matcher(api);
            if (m.matches()) {
                return operateRoom(Long.parseLong(m.group(1)), Long.parseLong(m.group(2)), m.group(3), call, account);
            }
            StandInServer.Answer answer = orderChangeRoutes.answer(api, call, account);
            if (answer == null) {
                answer = couponRoutes.answer(api, call, account);
            }
            if (answer == null) {
                answer = promotionRoutes.answer(api, call, account);
            }
            if (answer == null) {
                answer = financeRoutes.answer(api, call, account);
            }
            if (answer == null) {
                answer = commentRoutes.answer(api, call, account);
            }
            if (answer == null) {
                answer = taskRoutes.answer(api, call, account);
            }
            if (answer == null) {
                answer = pictureRoutes.answer(api, call, account);
            }
            if (answer == null) {
                answer = hotelInfoRoutes.answer(api, call, account);
            }
            if (answer == null) {
                answer = contractRoutes.answer(api, call, account);
            }
            if (answer == null) {
                answer = mineRoutes.answer(api, call, account);
            }
            if (answer == null) {
                answer = groupPriceRoutes.answer(api, call, account);
            }
            if (answer == null) {
                answer = rentRoutes.answer(api, call, account);
            }
            if (answer == null) {
                answer = doctorRoutes.answer(api, call, account);
            }
            if (answer == null) {
                answer = new RevenueRoutes(state).answer(api, call, account);
            }
            if (answer == null) {
                answer = insuranceRoutes.answer(api, call, account);
            }
            if (answer == null) {
                answer = ImRoutes.merchantCards(api, account);
            }
            if (answer == null) {
                answer = ImRoutes.timeoutRefund(api, call, account, state);
            }
            if (answer == null) {
                answer = rivalRoutes.answer(api, call, account);
            }
            return answer;
        }
    }

    // ---- 账号与首页 ----

    private StandInServer.Answer basicInfo(JsonObject account) {
        JsonObject data = new JsonObject();
        data.addProperty("login", account.get("login").getAsString());
        data.addProperty("partnerType", account.get("partnerType").getAsString());
        data.addProperty("userId", account.get("id").getAsLong());
        data.addProperty("accountType", account.get("accountType").getAsInt());
        JsonObject operator = new JsonObject();
        operator.addProperty("name", account.get("name").getAsString());
        operator.addProperty("type", account.get("userIdentity").getAsInt());
        operator.addProperty("userId", account.get("id").getAsLong());
        data.add("loginOperator", operator);
        return ok(data);
    }

    private StandInServer.Answer scAccount(JsonObject account) {
        JsonObject data = new JsonObject();
        JsonArray roles = new JsonArray();
        JsonObject role = new JsonObject();
        role.addProperty("type", account.get("userIdentity").getAsInt());
        roles.add(role);
        data.add("role", roles);
        data.addProperty("accountId", account.get("id").getAsLong());
        data.addProperty("accountType", account.get("accountType").getAsInt());
        data.addProperty("accountLogin", account.get("login").getAsString());
        data.addProperty("name", account.get("name").getAsString());
        data.addProperty("mobile", account.has("mobile") ? account.get("mobile").getAsString() : "");
        data.addProperty("isSupplement", 0);
        return ok(data);
    }

    /** 广告按类型、投放时段与投放的账号（bizAcctIds，按登录 token）给出；图片地址为替身的 /pictures/{id} */
    private StandInServer.Answer popupAds(StandInServer.Call call) {
        String type = call.param("adsType");
        JsonObject account = state.accountByToken(call.query.containsKey("bizLoginToken") ? call.query.get("bizLoginToken") : call.param("bizLoginToken"));
        long now = System.currentTimeMillis();
        JsonArray ads = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject().deepCopy();
            long start = StandInState.today() + ad.remove("startDay").getAsLong() * StandInState.DAY;
            long end = StandInState.today() + ad.remove("endDay").getAsLong() * StandInState.DAY;
            String adsType = ad.remove("adsType").getAsString();
            JsonArray audience = ad.remove("bizAcctIds").getAsJsonArray();
            String host = call.header("Host");
            ad.addProperty("adImg", "http://" + (host == null ? "127.0.0.1" : host) + "/pictures/" + ad.remove("imageId").getAsLong());
            if ((type == null || type.equals(adsType)) && now >= start && now < end && account != null && audience.contains(account.get("id"))) {
                ad.addProperty("startTime", start);
                ad.addProperty("endTime", end);
                ads.add(ad);
            }
        }
        return ok(ads);
    }

    /** 启动广告的展示/点击计数（countType 1 展示，2 点击）。 */
    private StandInServer.Answer popupAdCount(StandInServer.Call call) {
        String key = call.param("adId") + ":" + call.param("countType");
        Integer n = state.adCounts.get(key);
        state.adCounts.put(key, n == null ? 1 : n + 1);
        return ok(null);
    }

    /** 今天起一年内的节日，yyyy-MM-dd -> 名称；seed 的 festivals 按 MM-dd 写。 */
    private StandInServer.Answer festivals() {
        JsonObject map = new JsonObject();
        long day = StandInState.today();
        for (int i = 0; i < 366; i++, day = StandInState.nextDay(day)) {
            String festival = state.festival(day);
            if (festival != null) {
                map.addProperty(StandInState.dayKey(day), festival);
            }
        }
        return ok(map);
    }

    /**
     * 模块可操作的门店：资金、账单只给主账号；促销要有预付商品，房价要有预付或团购，验券要有团购券（seed deals）；
     * 其他模块为账号的全部门店。没带模块为参数错误。
     */
    private StandInServer.Answer authPoiList(String module, JsonObject account) {
        if (module == null || module.isEmpty()) {
            return fail(400, "缺少模块参数");
        }
        List<JsonObject> pois = new ArrayList<>();
        for (JsonObject poi : state.poisOf(account)) {
            boolean hasDeal = false;
            for (JsonElement deal : state.seed.getAsJsonArray("deals")) {
                hasDeal |= deal.getAsJsonObject().get("poiId").getAsLong() == poi.get("poiId").getAsLong();
            }
            boolean allowed;
            switch (module) {
                case "finance":
                case "bill":
                    allowed = account.get("accountType").getAsInt() == 1;
                    break;
                case "promotion":
                    allowed = poi.get("prepay").getAsBoolean();
                    break;
                case "deal":
                    allowed = poi.get("prepay").getAsBoolean() || poi.get("group").getAsBoolean();
                    break;
                case "verify":
                    allowed = hasDeal;
                    break;
                default:
                    allowed = true;
            }
            if (allowed) {
                pois.add(poi);
            }
        }
        return poiList(pois);
    }

    private StandInServer.Answer poiList(JsonObject account) {
        return poiList(state.poisOf(account));
    }

    private StandInServer.Answer poiList(List<JsonObject> pois) {
        JsonArray all = new JsonArray();
        JsonArray prepay = new JsonArray();
        JsonArray group = new JsonArray();
        for (JsonObject poi : pois) {
            JsonObject info = new JsonObject();
            for (String key : new String[]{"poiId", "partnerId", "poiName", "cityId", "cityName", "isOnsitePayment", "authorized", "mrnRoom"}) {
                info.add(key, poi.get(key));
            }
            all.add(info);
            if (poi.get("prepay").getAsBoolean()) {
                prepay.add(info);
            }
            if (poi.get("group").getAsBoolean()) {
                group.add(info);
            }
        }
        JsonObject data = new JsonObject();
        data.add("allPoi", all);
        data.add("prepayPoi", prepay);
        data.add("groupPoi", group);
        data.add("zhiLianPoi", new JsonArray());
        return ok(data);
    }

    /** 经营数据：昨日间夜（住着的订单）、昨日订单额（元）、流量与评分取门店；超过同行的百分比取 seed。 */
    private StandInServer.Answer revenueData(StandInServer.Call call, JsonObject account) {
        JsonObject poi = state.poi(call.longParam("poiId", 0));
        if (poi == null || !state.ownsPoi(account, poi.get("poiId").getAsLong())) {
            return fail(NO_RIGHT, "无权查看该门店");
        }
        long yesterday = StandInState.today() - StandInState.DAY;
        int nights = 0;
        for (JsonObject order : state.orders) {
            String status = order.get("orderStatus").getAsString();
            if (order.get("poiId").getAsLong() == poi.get("poiId").getAsLong()
                    && ("book_checkin".equals(status) || "book_checkout".equals(status))
                    && order.get("checkinTime").getAsLong() <= yesterday && yesterday < order.get("checkoutTime").getAsLong()) {
                nights += order.get("roomCount").getAsInt();
            }
        }
        List<JsonObject> one = new ArrayList<>();
        one.add(poi);
        int beat = poi.has("beatPct") ? poi.get("beatPct").getAsInt() : 0;
        JsonObject data = new JsonObject();
        data.addProperty("consumeRoomNight", nights);
        data.addProperty("consumeRoomNightBeatPct", beat);
        data.addProperty("orderAmount", booked(one, yesterday)[1] / 100);
        data.addProperty("orderAmountBeatPct", beat);
        data.addProperty("flowNum", poi.get("dailyPV").getAsInt());
        data.addProperty("flowNumBeatPct", beat);
        data.addProperty("reviewScore", Double.parseDouble(poi.get("commentScore").getAsString()));
        data.addProperty("reviewScoreBeatPct", beat);
        return ok(data);
    }

    private StandInServer.Answer revenueGoUrl(StandInServer.Call call, JsonObject account) {
        JsonObject poi = state.poi(call.longParam("poiId", 0));
        if (poi == null || !state.ownsPoi(account, poi.get("poiId").getAsLong())) {
            return fail(NO_RIGHT, "无权查看该门店");
        }
        JsonObject data = new JsonObject();
        data.add("goUrl", poi.get("revenueUrl"));
        data.addProperty("goUrlDesc", "查看经营数据");
        return ok(data);
    }

    /** 资质弹窗：账号下有门店缺资质时提示上传。 */
    private StandInServer.Answer qualification(JsonObject account) {
        boolean missing = false;
        for (JsonObject poi : state.poisOf(account)) {
            missing |= poi.has("qualified") && !poi.get("qualified").getAsBoolean();
        }
        JsonObject data = new JsonObject();
        data.addProperty("show", missing);
        data.addProperty("showStatus", missing ? "UnUpload" : "");
        return ok(data);
    }

    /** 昨日订单数、交易额与前一天比较；点评分与运营数据取门店。 */
    private StandInServer.Answer homeTopData(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        List<JsonObject> pois = poiId == 0 ? state.poisOf(account) : new ArrayList<>();
        if (poiId != 0) {
            if (!state.ownsPoi(account, poiId)) {
                return fail(NO_RIGHT, "无权查看该门店");
            }
            pois.add(state.poi(poiId));
        }
        long yesterday = StandInState.today() - StandInState.DAY;
        long[] y = booked(pois, yesterday);
        long[] before = booked(pois, yesterday - StandInState.DAY);
        JsonObject data = new JsonObject();
        JsonObject poi = pois.isEmpty() ? new JsonObject() : pois.get(0);
        data.addProperty("hosMonth", poi.has("hosMonth") ? poi.get("hosMonth").getAsInt() : 0);
        data.addProperty("hosNum", poi.has("hosNum") ? poi.get("hosNum").getAsString() : "");
        data.addProperty("hosDescription", poi.has("hosDescription") ? poi.get("hosDescription").getAsString() : "");
        data.addProperty("hosUrl", poi.has("hosUrl") ? poi.get("hosUrl").getAsString() : "");
        data.addProperty("yesterdayOrderNum", y[0]);
        data.addProperty("yesterdayOrderNumRelative", relative(y[0], before[0]));
        data.addProperty("yesterdayTradeVolume", String.format(Locale.ROOT, "%.2f", y[1] / 100.0));
        data.addProperty("yesterdayTradeVolumeRelative", relative(y[1], before[1]));
        data.addProperty("yesterdayPoiPV", poi.has("dailyPV") ? poi.get("dailyPV").getAsLong() : 0);
        data.addProperty("yesterdayPoiPVRelative", "0%");
        data.addProperty("commentScore", poi.has("commentScore") ? poi.get("commentScore").getAsString() : "");
        data.addProperty("commentNumRelative", "0%");
        data.addProperty("revenueUrl", poi.has("revenueUrl") ? poi.get("revenueUrl").getAsString() : "");
        return ok(data);
    }

    /** 这一天预订（未被拒、未失败、未取消）的 {订单数, 金额（分）} */
    private long[] booked(List<JsonObject> pois, long dayStart) {
        long count = 0;
        long volume = 0;
        for (JsonObject order : state.orders) {
            long bookTime = order.get("bookTime").getAsLong();
            String status = order.get("orderStatus").getAsString();
            if (bookTime < dayStart || bookTime >= dayStart + StandInState.DAY || "refuse_first".equals(status) || "book_fail".equals(status) || "cancel".equals(status)) {
                continue;
            }
            for (JsonObject poi : pois) {
                if (poi.get("poiId").getAsLong() == order.get("poiId").getAsLong()) {
                    count++;
                    volume += order.get("totalPrice").getAsLong();
                }
            }
        }
        return new long[]{count, volume};
    }

    private static String relative(long now, long before) {
        if (before == 0) {
            return now == 0 ? "0%" : "+100%";
        }
        long percent = Math.round((now - before) * 100.0 / before);
        return (percent > 0 ? "+" : "") + percent + "%";
    }

    private StandInServer.Answer homeIcons(JsonObject account) {
        Map<String, Integer> counts = moduleCounts(account);
        JsonArray icons = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("homeIcons")) {
            JsonObject icon = e.getAsJsonObject().deepCopy();
            Integer n = counts.get(icon.get("type").getAsString());
            icon.addProperty("number", n == null ? 0 : n);
            icons.add(icon);
        }
        return ok(icons);
    }

    private StandInServer.Answer moduleCount(JsonObject account) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : moduleCounts(account).entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("type", e.getKey());
            item.addProperty("number", e.getValue());
            item.addProperty("showType", "number");
            list.add(item);
        }
        return ok(list);
    }

    /** 模块角标：seed 的 moduleCount 写每个模块数哪些状态的订单。 */
    private Map<String, Integer> moduleCounts(JsonObject account) {
        Map<String, Integer> counts = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : state.seed.getAsJsonObject("moduleCount").entrySet()) {
            Set<String> statuses = strings(e.getValue().getAsJsonArray());
            int n = 0;
            for (JsonObject order : state.orders) {
                if (state.ownsPoi(account, order.get("poiId").getAsLong()) && statuses.contains(order.get("orderStatus").getAsString())) {
                    n++;
                }
            }
            counts.put(e.getKey(), n);
        }
        return counts;
    }

    // ---- 订单 ----

    /** orderId -> 最近一次保存的离店挂账（消费品明细、备注） */
    private final Map<Long, JsonObject> extraGoodsDetails = new TreeMap<>();

    private StandInServer.Answer saveExtraGoods(StandInServer.Call call, JsonObject account) {
        JsonObject p = call.body();
        long orderId = optLong(p, "orderId");
        JsonObject order = null;
        for (JsonObject o : state.orders) {
            if (o.get("orderId").getAsLong() == orderId) {
                order = o;
            }
        }
        if (order == null || !state.ownsPoi(account, order.get("poiId").getAsLong())) {
            return fail(NOT_FOUND, "订单不存在");
        }
        JsonArray goods = p.has("goodsDetailsParam") && p.get("goodsDetailsParam").isJsonArray() ? p.getAsJsonArray("goodsDetailsParam") : new JsonArray();
        if (goods.size() == 0) {
            return fail(BAD_REQUEST, "请添加消费品");
        }
        for (JsonElement g : goods) {
            if (optLong(g.getAsJsonObject(), "totalPrice") <= 0) {
                return fail(BAD_REQUEST, "消费金额须大于0");
            }
        }
        extraGoodsDetails.put(orderId, p.deepCopy());
        // 挂过账的订单不再显示“离店挂账”，改为“查看挂账”
        order.addProperty("departure", 0);
        order.addProperty("isCashPayChange", true);
        return ok(null);
    }

    private StandInServer.Answer orderList(StandInServer.Call call, JsonObject account) {
        JsonObject p = call.body();
        long poiId = optLong(p, "poiId");
        if (poiId != 0 && !state.ownsPoi(account, poiId)) {
            return fail(NO_RIGHT, "无权查看该门店");
        }
        Set<String> tab = null;
        String filter = optString(p, "filter");
        JsonObject tabs = state.seed.getAsJsonObject("orderTabs");
        if (filter != null && tabs.has(filter) && tabs.getAsJsonArray(filter).size() > 0) {
            tab = strings(tabs.getAsJsonArray(filter));
        }
        Set<String> chosen = null;
        if (p.has("statusList") && p.get("statusList").isJsonArray() && p.getAsJsonArray("statusList").size() > 0) {
            chosen = new HashSet<>();
            for (String s : strings(p.getAsJsonArray("statusList"))) {
                chosen.add(statusCode(s));
            }
        }
        Set<String> roomIds = p.has("roomIdList") && p.get("roomIdList").isJsonArray() && p.getAsJsonArray("roomIdList").size() > 0
                ? strings(p.getAsJsonArray("roomIdList")) : null;
        String phone = optString(p, "phone");
        String contact = optString(p, "contactName");
        String orderId = optString(p, "orderId");
        long checkIn = optLong(p, "checkInTime");

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : state.orders) {
            long orderPoi = order.get("poiId").getAsLong();
            String status = order.get("orderStatus").getAsString();
            if (!state.ownsPoi(account, orderPoi) || (poiId != 0 && orderPoi != poiId)
                    || (tab != null && !tab.contains(status)) || (chosen != null && !chosen.contains(status))
                    || (roomIds != null && !roomIds.contains(order.get("roomId").getAsString()))
                    || (phone != null && !order.get("phone").getAsString().contains(phone))
                    || (contact != null && !order.get("guestName").getAsString().contains(contact))
                    || (orderId != null && !order.get("orderId").getAsString().contains(orderId))
                    || (checkIn != 0 && StandInState.dayStart(checkIn) != order.get("checkinTime").getAsLong())) {
                continue;
            }
            found.add(order);
        }
        found.sort(Comparator.comparingLong((JsonObject o) -> o.get("bookTime").getAsLong()).reversed());
        int offset = (int) Math.max(0, optLong(p, "offset"));
        int limit = p.has("limit") && optLong(p, "limit") > 0 ? (int) optLong(p, "limit") : 20;
        JsonArray results = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            results.add(orderInfo(found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", found.size());
        data.add("results", results);
        return ok(data);
    }

    private JsonObject orderInfo(JsonObject order) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"orderId", "userId", "poiId", "partnerId", "roomName", "goodsId", "checkinTime", "checkoutTime",
                "nightNumber", "roomCount", "totalPrice", "orderStatus", "paymentType", "specialNote", "bookTime", "verifyStatus"}) {
            if (order.has(key)) {
                info.add(key, order.get(key));
            }
        }
        info.addProperty("sourceOrderId", order.get("orderId").getAsString());
        info.addProperty("arriveTime", order.get("checkinTime").getAsLong() + 18 * 60 * 60 * 1000L);
        String status = order.get("orderStatus").getAsString();
        info.addProperty("canCheckIn", "book_suc".equals(status) && order.get("checkinTime").getAsLong() == StandInState.today());
        info.addProperty("totalFee", order.get("totalPrice").getAsLong());
        JsonArray contacts = new JsonArray();
        JsonObject guest = new JsonObject();
        guest.addProperty("name", order.get("guestName").getAsString());
        guest.addProperty("phone", order.get("phone").getAsString());
        guest.addProperty("type", 1);
        contacts.add(guest);
        info.add("orderContacts", contacts);
        orderChangeRoutes.addBranchFields(info, order);
        return info;
    }

    private StandInServer.Answer orderDetail(long orderId, JsonObject account) {
        JsonObject order = state.order(orderId);
        if (order == null || !state.ownsPoi(account, order.get("poiId").getAsLong())) {
            return fail(NOT_FOUND, "订单不存在");
        }
        JsonObject detail = orderInfo(order);
        JsonObject poi = state.poi(order.get("poiId").getAsLong());
        detail.add("poiName", poi.get("poiName"));
        JsonArray guests = new JsonArray();
        guests.add(order.get("guestName").getAsString());
        detail.add("guests", guests);
        detail.addProperty("payTime", order.get("bookTime").getAsLong());
        return ok(detail);
    }

    private StandInServer.Answer orderCount(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        if (poiId != 0 && !state.ownsPoi(account, poiId)) {
            return fail(NO_RIGHT, "无权查看该门店");
        }
        String list = call.param("statusList");
        List<String> statuses = list == null || list.isEmpty() ? new ArrayList<>() : Arrays.asList(list.split(","));
        JsonObject counts = new JsonObject();
        int onsite = 0;
        for (String s : statuses) {
            counts.addProperty(s.trim(), 0);
        }
        for (JsonObject order : state.orders) {
            long orderPoi = order.get("poiId").getAsLong();
            if (!state.ownsPoi(account, orderPoi) || (poiId != 0 && orderPoi != poiId)) {
                continue;
            }
            String status = order.get("orderStatus").getAsString();
            if (counts.has(status)) {
                counts.addProperty(status, counts.get(status).getAsInt() + 1);
            }
            if ("booking".equals(status) && order.get("paymentType").getAsInt() == 2) {
                onsite++;
            }
        }
        if ("true".equals(call.param("needOnsitePaymentCount"))) {
            counts.addProperty("onsite_payment", onsite);
        }
        JsonObject data = new JsonObject();
        data.add("orderCountMap", counts);
        return ok(data);
    }

    /** ACCEPT / REFUSE / CHECK_IN：按 seed 的 orderOps 从哪些状态转到哪个状态。 */
    private StandInServer.Answer operateOrder(long orderId, StandInServer.Call call, JsonObject account) {
        JsonObject order = state.order(orderId);
        if (order == null || !state.ownsPoi(account, order.get("poiId").getAsLong())) {
            return fail(NOT_FOUND, "订单不存在");
        }
        String op = call.param("op");
        JsonObject ops = state.seed.getAsJsonObject("orderOps");
        if (op == null || !ops.has(op)) {
            return fail(BAD_REQUEST, "不支持的操作");
        }
        JsonObject rule = ops.getAsJsonObject(op);
        String status = order.get("orderStatus").getAsString();
        if (!strings(rule.getAsJsonArray("from")).contains(status)) {
            return fail(ORDER_STATE_CHANGED, "订单状态已变化，请刷新后再试");
        }
        if ("CHECK_IN".equals(op) && order.get("checkinTime").getAsLong() > StandInState.today()) {
            return fail(ORDER_STATE_CHANGED, "未到入住日期，不能办理入住");
        }
        order.addProperty("orderStatus", rule.get("to").getAsString());
        state.addFlow(order, account.get("name").getAsString(), call.param("comment"));
        return ok(null);
    }

    /** 核销（确认客人已消费）：当前核销状态须是 sourceVerifyStatus，改成 targetVerifyStatus。 */
    private StandInServer.Answer verifyOrder(StandInServer.Call call, JsonObject account) {
        JsonObject order = state.order(call.longParam("orderId", 0));
        if (order == null || !state.ownsPoi(account, order.get("poiId").getAsLong())) {
            return fail(NOT_FOUND, "订单不存在");
        }
        if (order.get("verifyStatus").getAsLong() != call.longParam("sourceVerifyStatus", -1)) {
            return fail(ORDER_STATE_CHANGED, "核销状态已变化，请刷新后再试");
        }
        order.addProperty("verifyStatus", call.longParam("targetVerifyStatus", 0));
        state.addFlow(order, account.get("name").getAsString(), "核销");
        return ok(null);
    }

    private StandInServer.Answer orderRooms(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        JsonArray list = new JsonArray();
        for (JsonObject room : state.rooms) {
            long roomPoi = room.get("poiId").getAsLong();
            if (state.ownsPoi(account, roomPoi) && (poiId == 0 || roomPoi == poiId)) {
                JsonObject item = new JsonObject();
                item.add("roomId", room.get("roomId"));
                item.add("roomName", room.get("roomName"));
                list.add(item);
            }
        }
        return ok(list);
    }

    // ---- 房态 ----

    private StandInServer.Answer roomStatusList(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        if (!state.ownsPoi(account, poiId)) {
            return fail(NO_RIGHT, "无权查看该门店");
        }
        long begin = StandInState.dayStart(call.longParam("beginDate", StandInState.today()));
        long end = StandInState.dayStart(call.longParam("endDate", begin));
        JsonArray list = new JsonArray();
        for (JsonObject room : state.rooms) {
            if (room.get("poiId").getAsLong() == poiId) {
                list.add(roomInfo(room, begin, end));
            }
        }
        return ok(list);
    }

    private StandInServer.Answer roomStatusInfo(StandInServer.Call call, JsonObject account) {
        JsonObject room = state.room(call.longParam("roomId", 0));
        if (room == null || !state.ownsPoi(account, room.get("poiId").getAsLong())) {
            return fail(NOT_FOUND, "房型不存在");
        }
        long begin = StandInState.dayStart(call.longParam("beginDate", StandInState.today()));
        return ok(roomInfo(room, begin, StandInState.dayStart(call.longParam("endDate", begin))));
    }

    private JsonObject roomInfo(JsonObject room, long begin, long end) {
        JsonObject info = new JsonObject();
        info.add("roomId", room.get("roomId"));
        info.add("roomName", room.get("roomName"));
        info.addProperty("pattern", 1);
        info.add("goodsList", new JsonArray());
        JsonArray days = new JsonArray();
        for (long day = begin; day <= end; day = StandInState.nextDay(day)) {
            days.add(roomDay(room, day));
        }
        info.add("statusList", days);
        return info;
    }

    private JsonObject roomDay(JsonObject room, long day) {
        long containerId = room.get("containerId").getAsLong();
        StandInState.RoomDay set = state.roomDay(containerId, day, false);
        int occupied = state.occupied(room.get("roomId").getAsLong(), day);
        int available = Math.max(0, room.get("inventory").getAsInt() - occupied + (set == null ? 0 : set.remainDelta));
        JsonObject status = new JsonObject();
        status.addProperty("date", day);
        String festival = state.festival(day);
        status.addProperty("holiday", festival == null ? "" : festival);
        status.addProperty("dayOfWeek", StandInState.dayOfWeek(day));
        status.addProperty("roomStatus", set == null ? 1 : set.status);
        status.addProperty("availableCnt", available);
        status.addProperty("occupiedCnt", occupied);
        status.addProperty("containerId", containerId);
        status.addProperty("limitType", set == null ? 0 : set.limitType);
        status.addProperty("limitRemain", set == null ? 0 : set.limitRemain);
        status.addProperty("invSwitch", 1);
        status.addProperty("fullRoomCode", available == 0 ? 1 : 0);
        status.addProperty("fullRoomDesc", available == 0 ? "满房" : "");
        return status;
    }

    /** OPEN / CLOSE 一个房型某一天；OPEN 可带可售间数的增量 remainUpdateCount 与限量 limitUpdateCount。 */
    private StandInServer.Answer operateRoom(long containerId, long date, String operator, StandInServer.Call call, JsonObject account) {
        JsonObject room = state.roomByContainer(containerId);
        if (room == null || !state.ownsPoi(account, room.get("poiId").getAsLong())) {
            return fail(NOT_FOUND, "房型不存在");
        }
        long day = StandInState.dayStart(date);
        if (day < StandInState.today()) {
            return fail(BAD_REQUEST, "不能修改过去日期的房态");
        }
        if (!"OPEN".equals(operator) && !"CLOSE".equals(operator)) {
            return fail(BAD_REQUEST, "不支持的操作");
        }
        StandInState.RoomDay set = state.roomDay(containerId, day, true);
        set.status = "OPEN".equals(operator) ? 1 : 0;
        if ("OPEN".equals(operator)) {
            set.remainDelta += (int) call.longParam("remainUpdateCount", 0);
            long limitType = call.longParam("limitType", set.limitType);
            set.limitType = (int) limitType;
            set.limitRemain = Math.max(0, set.limitRemain + (int) call.longParam("limitUpdateCount", 0));
        }
        JsonArray list = new JsonArray();
        list.add(roomInfo(room, day, day));
        return ok(list);
    }

    /** 批量改房态前的检查：过去的日期与不属于该门店的房型不能改。 */
    private StandInServer.Answer roomBatchCheck(StandInServer.Call call, JsonObject account) {
        JsonObject p = call.body();
        long poiId = optLong(p, "poiId");
        if (!state.ownsPoi(account, poiId)) {
            return fail(NO_RIGHT, "无权操作该门店");
        }
        long begin = StandInState.dayStart(optLong(p, "startDate"));
        long end = StandInState.dayStart(optLong(p, "endDate"));
        JsonArray denied = new JsonArray();
        JsonArray pastRooms = new JsonArray();
        JsonArray foreignRooms = new JsonArray();
        for (String id : strings(p.has("roomIds") ? p.getAsJsonArray("roomIds") : new JsonArray())) {
            JsonObject room = state.room(Long.parseLong(id));
            JsonObject info = new JsonObject();
            info.addProperty("roomId", Long.parseLong(id));
            boolean own = room != null && room.get("poiId").getAsLong() == poiId;
            info.addProperty("roomName", own ? room.get("roomName").getAsString() : "");
            JsonArray dates = new JsonArray();
            JsonObject range = new JsonObject();
            if (!own) {
                range.addProperty("startDate", begin);
                range.addProperty("endDate", end);
                dates.add(range);
                info.add("dateList", dates);
                foreignRooms.add(info);
            } else if (begin < StandInState.today()) {
                range.addProperty("startDate", begin);
                range.addProperty("endDate", Math.min(end, StandInState.today() - StandInState.DAY));
                dates.add(range);
                info.add("dateList", dates);
                pastRooms.add(info);
            }
        }
        if (pastRooms.size() > 0) {
            denied.add(reason(1, "过去的日期不能修改房态", pastRooms));
        }
        if (foreignRooms.size() > 0) {
            denied.add(reason(2, "房型不属于该门店", foreignRooms));
        }
        JsonObject data = new JsonObject();
        data.addProperty("allPassed", denied.size() == 0);
        data.add("notPassedReason", denied);
        return ok(data);
    }

    private static JsonObject reason(int code, String desc, JsonArray rooms) {
        JsonObject reason = new JsonObject();
        reason.addProperty("code", code);
        reason.addProperty("desc", desc);
        reason.add("roomInfo", rooms);
        return reason;
    }

    /** 批量开关房：日期段内每个房型每天 OPEN/CLOSE；limitTotalCount 大于 0 时同时设限量。过去的日期跳过。 */
    private StandInServer.Answer roomBatchChange(StandInServer.Call call, JsonObject account) {
        JsonObject p = call.body();
        long poiId = optLong(p, "poiId");
        String operator = optString(p, "operator");
        if (!state.ownsPoi(account, poiId) || !("OPEN".equals(operator) || "CLOSE".equals(operator) || "NOT_CHANGE".equals(operator))) {
            return fail(BAD_REQUEST, "参数不正确");
        }
        long begin = Math.max(StandInState.today(), StandInState.dayStart(optLong(p, "startDate")));
        long end = StandInState.dayStart(optLong(p, "endDate"));
        int limitTotal = (int) optLong(p, "limitTotalCount");
        // 限量的改法（RoomBatchOperateParams）：1 不变、2 设为 limitTotalCount、3 加 limitUpdateCount、4 减 limitUpdateCount、5 不限量；
        // 没给时按旧的：limitTotalCount 大于 0 即设为它
        int change = (int) optLong(p, "limitChangeType");
        int delta = (int) optLong(p, "limitUpdateCount");
        if (change == 0 && limitTotal > 0) {
            change = 2;
        }
        if ((change == 2 && (limitTotal < 0 || limitTotal > 100)) || ((change == 3 || change == 4) && delta <= 0)) {
            return fail(BAD_REQUEST, "限量不正确");
        }
        for (String id : strings(p.has("roomIds") ? p.getAsJsonArray("roomIds") : new JsonArray())) {
            JsonObject room = state.room(Long.parseLong(id));
            if (room == null || room.get("poiId").getAsLong() != poiId) {
                continue;
            }
            for (long day = begin; day <= end; day = StandInState.nextDay(day)) {
                StandInState.RoomDay set = state.roomDay(room.get("containerId").getAsLong(), day, true);
                if (!"NOT_CHANGE".equals(operator)) {
                    set.status = "OPEN".equals(operator) ? 1 : 0;
                }
                if ("CLOSE".equals(operator)) {
                    continue;
                }
                if (change == 2) {
                    set.limitType = 1;
                    set.limitRemain = limitTotal;
                } else if (change == 3) {
                    set.limitType = 1;
                    set.limitRemain = Math.min(100, set.limitRemain + delta);
                } else if (change == 4 && set.limitType != 0) {
                    set.limitRemain = Math.max(0, set.limitRemain - delta);
                } else if (change == 5) {
                    set.limitType = 0;
                    set.limitRemain = 0;
                }
            }
        }
        return ok(new JsonPrimitive(true));
    }

    // ---- 预付价格 ----

    private StandInServer.Answer prepayList(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        if (!state.ownsPoi(account, poiId)) {
            return fail(NO_RIGHT, "无权查看该门店");
        }
        long maxGoodsId = call.longParam("maxGoodsId", 0);
        List<JsonObject> found = new ArrayList<>();
        int total = 0;
        for (JsonObject g : state.goods) {
            if (g.get("poiId").getAsLong() != poiId) {
                continue;
            }
            total++;
            if (maxGoodsId == 0 || g.get("goodsId").getAsLong() < maxGoodsId) {
                found.add(g);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject g) -> g.get("goodsId").getAsLong()).reversed());
        int offset = (int) call.longParam("offset", 0);
        int size = (int) call.longParam("pageSize", 20);
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + size; i++) {
            JsonObject g = found.get(i);
            JsonObject item = new JsonObject();
            item.add("goodsId", g.get("goodsId"));
            item.add("title", g.get("title"));
            item.add("recordList", records(g.get("goodsId").getAsLong()));
            page.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        data.add("pagingData", page);
        return ok(data);
    }

    private JsonArray records(long goodsId) {
        JsonArray list = new JsonArray();
        for (int i = state.priceRecords.size() - 1; i >= 0; i--) {
            if (state.priceRecords.get(i).get("goodsId").getAsLong() == goodsId) {
                list.add(state.priceRecords.get(i));
            }
        }
        return list;
    }

    private StandInServer.Answer prepaySelectPrice(StandInServer.Call call, JsonObject account) {
        JsonObject g = state.goods(call.longParam("goodsId", 0));
        if (g == null || !state.ownsPoi(account, g.get("poiId").getAsLong())) {
            return fail(NOT_FOUND, "商品不存在");
        }
        long begin = StandInState.dayStart(call.longParam("startDate", StandInState.today()));
        long end = StandInState.dayStart(call.longParam("endDate", begin + 29 * StandInState.DAY));
        JsonObject everyday = new JsonObject();
        int rate = g.get("commissionRate").getAsInt();
        for (long day = begin; day <= end; day = StandInState.nextDay(day)) {
            long price = state.price(g, day);
            JsonObject one = new JsonObject();
            one.addProperty("price", price);
            one.addProperty("commissionRate", rate);
            one.addProperty("commission", price * rate / 100);
            everyday.add(StandInState.dayKey(day), one);
        }
        JsonObject data = new JsonObject();
        data.add("partnerId", g.get("partnerId"));
        data.add("poiId", g.get("poiId"));
        data.add("goodsId", g.get("goodsId"));
        data.add("title", g.get("title"));
        data.addProperty("modifyEndDate", StandInState.today() + 180 * StandInState.DAY);
        data.addProperty("showEndDate", StandInState.today() + 180 * StandInState.DAY);
        data.add("recordList", records(g.get("goodsId").getAsLong()));
        data.add("everydayPrice", everyday);
        data.add("weekendDefine", state.seed.get("weekendDefine"));
        data.add("normalOriginPrice", g.get("normalPrice"));
        data.add("weekOriginPrice", g.get("weekPrice"));
        data.addProperty("prepayChangePriceMode", 1);
        return ok(data);
    }

    /** 门店的免审改价签约状态（2 为已签）。 */
    private StandInServer.Answer signStatus(JsonObject account) {
        JsonArray list = new JsonArray();
        for (JsonObject poi : state.poisOf(account)) {
            if (poi.get("prepay").getAsBoolean()) {
                JsonObject item = new JsonObject();
                item.add("poiId", poi.get("poiId"));
                item.add("poiName", poi.get("poiName"));
                item.addProperty("signStatus", poi.has("noCheckSigned") && poi.get("noCheckSigned").getAsBoolean() ? 2 : 1);
                list.add(item);
            }
        }
        return ok(list);
    }

    private StandInServer.Answer contractAndPrice(StandInServer.Call call, JsonObject account) {
        JsonObject poi = state.poi(call.longParam("poiId", 0));
        if (poi == null || !state.ownsPoi(account, poi.get("poiId").getAsLong())) {
            return fail(NO_RIGHT, "无权查看该门店");
        }
        JsonObject data = new JsonObject();
        data.addProperty("contractNo", poi.has("contractNo") ? poi.get("contractNo").getAsString() : "");
        data.addProperty("prepayPriceChangeMode", 1);
        data.addProperty("priceRatio", poi.has("priceRatio") ? poi.get("priceRatio").getAsInt() : 0);
        data.add("weekendDefine", state.seed.get("weekendDefine"));
        return ok(data);
    }

    private StandInServer.Answer showCreateGoods(StandInServer.Call call, JsonObject account) {
        JsonObject poi = state.poi(call.longParam("poiId", 0));
        JsonObject data = new JsonObject();
        data.addProperty("ret", poi != null && state.ownsPoi(account, poi.get("poiId").getAsLong()) && poi.get("prepay").getAsBoolean());
        return ok(data);
    }

    private StandInServer.Answer dialog(StandInServer.Call call) {
        JsonObject dialogs = state.seed.getAsJsonObject("dialogs");
        String name = call.param("dialogName");
        if (name == null || !dialogs.has(name)) {
            return fail(NOT_FOUND, "没有这个提示");
        }
        return ok(dialogs.get(name).deepCopy());
    }

    /** 售价、底价、佣金互算：给售价算底价，给底价算售价（佣金比例 subRatio，百分数）。 */
    private StandInServer.Answer calculate(StandInServer.Call call) {
        long ratio = call.longParam("subRatio", 0);
        long sale = call.longParam("salePrice", -1);
        long base = call.longParam("basePrice", -1);
        if (ratio < 0 || ratio >= 100 || (sale < 0 && base < 0)) {
            return fail(BAD_REQUEST, "价格不正确");
        }
        if (sale < 0) {
            sale = Math.round(base * 100.0 / (100 - ratio));
        }
        long sub = Math.round(sale * ratio / 100.0);
        JsonObject data = new JsonObject();
        data.addProperty("salePrice", sale);
        data.addProperty("subPrice", sub);
        data.addProperty("basePrice", sale - sub);
        data.addProperty("subRatio", ratio);
        return ok(data);
    }

    /** 改价前校验：日期与价格不对为 code 1；比原价低一半以上为 code 2（提示后可继续）。 */
    private StandInServer.Answer validatePrice(StandInServer.Call call, JsonObject account) {
        JsonObject g = state.goods(call.longParam("goodsId", 0));
        if (g == null || !state.ownsPoi(account, g.get("poiId").getAsLong())) {
            return fail(NOT_FOUND, "商品不存在");
        }
        long begin = StandInState.dayStart(call.longParam("startDate", 0));
        long end = StandInState.dayStart(call.longParam("endDate", 0));
        long normal = call.longParam("normalSalePrice", 0);
        long week = call.longParam("weekSalePrice", 0);
        if (week <= 0) {
            week = normal + call.longParam("weekDiff", 0);
        }
        JsonObject data = new JsonObject();
        if (begin < StandInState.today() || end < begin || normal <= 0 || week <= 0) {
            data.addProperty("code", 1);
            data.addProperty("title", "无法提交");
            data.addProperty("message", "改价日期或价格不正确");
        } else if (normal * 2 < g.get("normalPrice").getAsLong() || week * 2 < g.get("weekPrice").getAsLong()) {
            data.addProperty("code", 2);
            data.addProperty("title", "价格偏低");
            data.addProperty("message", "新价格低于原价的一半，确定要修改吗？");
        } else {
            data.addProperty("code", 0);
            data.addProperty("title", "");
            data.addProperty("message", "");
        }
        return ok(data);
    }

    /** 是否需要审核：任一天的新价与现价相差超过 30% 时需要，列出这些日期。 */
    private StandInServer.Answer needCheck(StandInServer.Call call, JsonObject account) {
        JsonObject g = state.goods(call.longParam("goodsId", 0));
        if (g == null || !state.ownsPoi(account, g.get("poiId").getAsLong())) {
            return fail(NOT_FOUND, "商品不存在");
        }
        long begin = StandInState.dayStart(call.longParam("startDate", 0));
        long end = StandInState.dayStart(call.longParam("endDate", 0));
        long normal = call.longParam("normalSalePrice", 0);
        long week = call.longParam("weekSalePrice", 0);
        if (week <= 0) {
            week = normal + call.longParam("weekDiff", 0);
        }
        JsonArray days = new JsonArray();
        for (long day = begin; day <= end && days.size() < 366; day = StandInState.nextDay(day)) {
            long now = state.price(g, day);
            long next = state.isWeekend(day) ? week : normal;
            if (Math.abs(next - now) * 10 > now * 3) {
                JsonObject item = new JsonObject();
                item.addProperty("changePriceDate", StandInState.dayKey(day));
                item.addProperty("priceNew", next);
                item.add("goodsName", g.get("title"));
                days.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("needCheck", days.size() > 0);
        data.add("changePriceDetailModelList", days);
        return ok(data);
    }

    /**
     * 批量改价（body 的 priceModels：每个商品每段日期的新售价）。问询时给出需审核的日期（与现价差 30% 以上），
     * 提交时逐段写入新价并各记一条改价记录；有一段不合法（日期已过、价格不大于 0、不是自己的商品）则整批不改。
     */
    private StandInServer.Answer batchPrice(StandInServer.Call call, JsonObject account, boolean apply) {
        JsonObject p = call.body();
        JsonArray models = p.has("priceModels") && p.get("priceModels").isJsonArray() ? p.getAsJsonArray("priceModels") : new JsonArray();
        if (models.size() == 0) {
            return fail(BAD_REQUEST, "请选择商品");
        }
        JsonArray days = new JsonArray();
        for (JsonElement e : models) {
            JsonObject m = e.getAsJsonObject();
            JsonObject g = state.goods(optLong(m, "goodsId"));
            long begin = StandInState.dayStart(optLong(m, "startDate"));
            long end = StandInState.dayStart(optLong(m, "endDate"));
            long normal = optLong(m, "normalSalePrice");
            long week = optLong(m, "weekSalePrice") > 0 ? optLong(m, "weekSalePrice") : normal;
            if (g == null || !state.ownsPoi(account, g.get("poiId").getAsLong())) {
                return fail(NOT_FOUND, "商品不存在");
            }
            if (begin < StandInState.today() || end < begin || normal <= 0) {
                return fail(BAD_REQUEST, "改价日期或价格不正确");
            }
            for (long day = begin; day <= end && days.size() < 366; day = StandInState.nextDay(day)) {
                long now = state.price(g, day);
                long next = state.isWeekend(day) ? week : normal;
                if (Math.abs(next - now) * 10 > now * 3) {
                    JsonObject item = new JsonObject();
                    item.addProperty("changePriceDate", StandInState.dayKey(day));
                    item.addProperty("priceNew", next);
                    item.add("goodsName", g.get("title"));
                    days.add(item);
                }
            }
        }
        if (!apply) {
            JsonObject data = new JsonObject();
            data.addProperty("needCheck", days.size() > 0 ? 1 : 0);
            data.add("detailList", days);
            return ok(data);
        }
        for (JsonElement e : models) {
            JsonObject m = e.getAsJsonObject();
            JsonObject g = state.goods(optLong(m, "goodsId"));
            long begin = StandInState.dayStart(optLong(m, "startDate"));
            long end = StandInState.dayStart(optLong(m, "endDate"));
            long normal = optLong(m, "normalSalePrice");
            long week = optLong(m, "weekSalePrice") > 0 ? optLong(m, "weekSalePrice") : normal;
            Map<String, Long> set = state.prices.computeIfAbsent(g.get("goodsId").getAsLong(), k -> new TreeMap<>());
            for (long day = begin; day <= end; day = StandInState.nextDay(day)) {
                set.put(StandInState.dayKey(day), state.isWeekend(day) ? week : normal);
            }
            JsonObject record = new JsonObject();
            record.addProperty("id", ++state.nextId);
            record.add("bizAccountId", account.get("id"));
            record.add("goodsId", g.get("goodsId"));
            record.addProperty("startDate", begin);
            record.addProperty("endDate", end);
            record.addProperty("normalSalePrice", normal);
            record.addProperty("weekSalePrice", week);
            record.addProperty("weekDiff", week - normal);
            record.add("normalCommissionRate", g.get("commissionRate"));
            record.add("weekCommissionRate", g.get("commissionRate"));
            record.addProperty("status", "Approved");
            record.addProperty("time", System.currentTimeMillis());
            state.priceRecords.add(record);
        }
        return ok(new JsonObject());
    }

    /** 在 startDate..endDate 每天按平日/周末写入新售价，并记一条改价记录。 */
    private StandInServer.Answer prepayApply(StandInServer.Call call, JsonObject account) {
        JsonObject g = state.goods(call.longParam("goodsId", 0));
        if (g == null || !state.ownsPoi(account, g.get("poiId").getAsLong())) {
            return fail(NOT_FOUND, "商品不存在");
        }
        long begin = StandInState.dayStart(call.longParam("startDate", 0));
        long end = StandInState.dayStart(call.longParam("endDate", 0));
        long normal = call.longParam("normalSalePrice", 0);
        long week = call.longParam("weekSalePrice", 0);
        if (week <= 0) {
            week = normal + call.longParam("weekDiff", 0);
        }
        if (begin < StandInState.today() || end < begin || normal <= 0 || week <= 0) {
            return fail(BAD_REQUEST, "改价日期或价格不正确");
        }
        Map<String, Long> set = state.prices.computeIfAbsent(g.get("goodsId").getAsLong(), k -> new TreeMap<>());
        for (long day = begin; day <= end; day = StandInState.nextDay(day)) {
            set.put(StandInState.dayKey(day), state.isWeekend(day) ? week : normal);
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", ++state.nextId);
        record.add("bizAccountId", account.get("id"));
        record.add("goodsId", g.get("goodsId"));
        record.addProperty("startDate", begin);
        record.addProperty("endDate", end);
        record.addProperty("normalSalePrice", normal);
        record.addProperty("weekSalePrice", week);
        record.addProperty("weekDiff", week - normal);
        record.add("normalCommissionRate", g.get("commissionRate"));
        record.add("weekCommissionRate", g.get("commissionRate"));
        record.addProperty("status", "Approved");
        record.addProperty("time", System.currentTimeMillis());
        state.priceRecords.add(record);
        return ok(null);
    }

    /** 批量改价的日历：按现价分段，input* 为按 operateType(add/minus) 与 price 算出的新价。 */
    private StandInServer.Answer priceCalendar(StandInServer.Call call, JsonObject account) {
        JsonObject p = call.body();
        long begin = StandInState.parseDay(optString(p, "startDate"));
        long end = StandInState.parseDay(optString(p, "endDate"));
        long delta = optLong(p, "price") * ("minus".equals(optString(p, "operateType")) ? -1 : 1);
        JsonArray list = new JsonArray();
        JsonArray ids = p.has("goodsIds") && p.get("goodsIds").isJsonArray() ? p.getAsJsonArray("goodsIds") : new JsonArray();
        for (JsonElement id : ids) {
            JsonObject g = state.goods(id.getAsLong());
            if (g == null || !state.ownsPoi(account, g.get("poiId").getAsLong())) {
                continue;
            }
            // 连续日期里平日价、周末价都不变的为一段：{开始, 结束, 平日价, 周末价}，没有的一类取原价
            List<long[]> segments = new ArrayList<>();
            long[] segment = null;
            for (long day = begin; day <= end; day = StandInState.nextDay(day)) {
                long price = state.price(g, day);
                int kind = state.isWeekend(day) ? 3 : 2;
                if (segment == null || (segment[kind] >= 0 && segment[kind] != price)) {
                    segment = new long[]{day, day, -1, -1};
                    segments.add(segment);
                }
                segment[1] = day;
                segment[kind] = price;
            }
            JsonArray details = new JsonArray();
            for (long[] s : segments) {
                long normal = s[2] >= 0 ? s[2] : g.get("normalPrice").getAsLong();
                long week = s[3] >= 0 ? s[3] : g.get("weekPrice").getAsLong();
                JsonObject detail = new JsonObject();
                detail.addProperty("startDate", StandInState.dayKey(s[0]));
                detail.addProperty("endDate", StandInState.dayKey(s[1]));
                detail.addProperty("normalSalePrice", normal);
                detail.addProperty("weekSalePrice", week);
                // weekDiff 1：周末另有价格
                detail.addProperty("weekDiff", week != normal ? 1 : 0);
                detail.addProperty("inputNormalSalePrice", Math.max(0, normal + delta));
                detail.addProperty("inputWeekSalePrice", Math.max(0, week + delta));
                detail.addProperty("inputWeekDiff", week != normal ? 1 : 0);
                detail.add("weekEnd", state.seed.get("weekendDefine"));
                details.add(detail);
            }
            JsonObject info = new JsonObject();
            info.add("goodsId", g.get("goodsId"));
            info.add("goodsName", g.get("title"));
            info.addProperty("priceInfoMode", 1);
            info.addProperty("isBaseMode", false);
            info.add("calendarDetails", details);
            list.add(info);
        }
        return ok(list);
    }

    /** 撤回审核中的改价：记录改为 Canceled，日历这几天回到现价；已不在审核中的为 false（撤回失败）。 */
    private StandInServer.Answer recallPrice(StandInServer.Call call, JsonObject account) {
        long id = call.longParam("id", 0);
        for (JsonObject r : state.priceRecords) {
            if (r.get("id").getAsLong() != id) {
                continue;
            }
            JsonObject g = state.goods(r.get("goodsId").getAsLong());
            if (!state.ownsPoi(account, g.get("poiId").getAsLong())) {
                break;
            }
            if (!PRICE_CHECKING.equals(r.get("status").getAsString())) {
                return ok(new JsonPrimitive(false));
            }
            r.addProperty("status", "Canceled");
            return ok(new JsonPrimitive(true));
        }
        return fail(NOT_FOUND, "改价记录不存在");
    }

    /** 门店签过的业务协议（businessId 37 为新增产品协议）：signatureStatus 1 为已签，invalidTime 为到期时刻。 */
    private StandInServer.Answer agreements(StandInServer.Call call, JsonObject account) {
        JsonObject poi = state.poi(call.longParam("poiId", 0));
        if (poi == null || !state.ownsPoi(account, poi.get("poiId").getAsLong())) {
            return fail(NO_RIGHT, "无权查看该门店");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : poi.has("agreements") ? poi.getAsJsonArray("agreements") : new JsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("businessId").getAsLong() == call.longParam("businessId", -1)) {
                JsonObject item = new JsonObject();
                item.add("signatureStatus", a.get("signatureStatus"));
                item.addProperty("invalidTime", StandInState.today() + a.get("invalidDay").getAsLong() * StandInState.DAY);
                list.add(item);
            }
        }
        return ok(list);
    }

    /** 门店待确认的价格模式变更；没有时 data 为空。 */
    private StandInServer.Answer unconfirmedPriceMode(StandInServer.Call call, JsonObject account) {
        long poiId = call.longParam("poiId", 0);
        if (!state.ownsPoi(account, poiId)) {
            return fail(NO_RIGHT, "无权查看该门店");
        }
        for (JsonObject change : state.priceModeChanges) {
            if (change.get("poiId").getAsLong() == poiId && "WAITING_CONFIRM".equals(change.get("status").getAsString())) {
                return ok(change.deepCopy());
            }
        }
        return ok(null);
    }

    /** 确认（ALREADY_CONFIRM）或拒绝（ALREADY_REJECT）价格模式变更；已处理过的为 575。 */
    private StandInServer.Answer confirmPriceMode(StandInServer.Call call, JsonObject account) {
        String status = call.param("changeStatus");
        if (!"ALREADY_CONFIRM".equals(status) && !"ALREADY_REJECT".equals(status)) {
            return fail(BAD_REQUEST, "不支持的操作");
        }
        for (JsonObject change : state.priceModeChanges) {
            if (change.get("id").getAsLong() == call.longParam("changeId", 0) && state.ownsPoi(account, change.get("poiId").getAsLong())) {
                if (!"WAITING_CONFIRM".equals(change.get("status").getAsString())) {
                    return fail(PRICE_MODE_DONE, "该价格模式变更已处理，请勿重复操作");
                }
                change.addProperty("status", status);
                change.addProperty("modifyTime", System.currentTimeMillis());
                return ok(null);
            }
        }
        return fail(NOT_FOUND, "价格模式变更不存在");
    }

    // ---- 工具 ----

    private String statusCode(String s) {
        for (Map.Entry<String, JsonElement> e : state.seed.getAsJsonObject("statusNames").entrySet()) {
            if (e.getValue().getAsString().equals(s)) {
                return e.getKey();
            }
        }
        return s;
    }

    private static Set<String> strings(JsonArray array) {
        Set<String> set = new HashSet<>();
        for (JsonElement e : array) {
            set.add(e.getAsString());
        }
        return set;
    }

    private static String optString(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && !o.get(key).getAsString().isEmpty() ? o.get(key).getAsString() : null;
    }

    private static long optLong(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static StandInServer.Answer ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.addProperty("message", "");
        if (data != null) {
            body.add("data", data);
        } else {
            body.addProperty("data", true);
        }
        return StandInServer.Answer.json(body);
    }

    static StandInServer.Answer fail(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.addProperty("status", code);
        body.addProperty("message", message);
        body.add("error", error);
        return StandInServer.Answer.json(body);
    }

    // ---- 关房前的手机验证（发给商家负责人，即商家主账号的手机） ----

    private StandInServer.Answer kpSms(String api, StandInServer.Call call, JsonObject account) {
        String kpPhone = null;
        for (JsonObject a : state.accounts) {
            if (a.get("partnerId").getAsLong() == account.get("partnerId").getAsLong() && a.get("accountType").getAsInt() == 1) {
                kpPhone = a.get("mobile").getAsString();
            }
        }
        if (kpPhone == null) {
            return fail(NOT_FOUND, "未找到商家负责人手机号");
        }
        switch (api) {
            case "app/v1/smsCommon/getKpPhone": {
                JsonObject data = new JsonObject();
                data.addProperty("phone", kpPhone);
                return ok(data);
            }
            case "app/v1/smsCommon/sendSmsCode": {
                if (!kpPhone.equals(call.param("phoneNum"))) {
                    return fail(BAD_REQUEST, "只能发给商家负责人的手机");
                }
                String code = state.newSmsCode();
                state.smsCodes.put(kpPhone, code);
                System.out.println("[stand-in] sms code for " + kpPhone + ": " + code);
                return ok(null);
            }
            default: {
                // 验证码用一次即失效
                String phone = call.param("phone");
                String code = call.param("code");
                boolean pass = kpPhone.equals(phone) && code != null && code.equals(state.smsCodes.get(phone));
                if (pass) {
                    state.smsCodes.remove(phone);
                }
                return ok(new JsonPrimitive(pass));
            }
        }
    }

    // ---- 改价记录 ----

    /** 商品的改价记录（新的在前）；detail 给 newLogId、oldLogId 两条，也是新的在前（旧的不存在时只给新的）。 */
    private StandInServer.Answer priceLog(String api, StandInServer.Call call, JsonObject account) {
        JsonObject g = state.goods(call.longParam("goodsId", 0));
        if (g == null || !state.ownsPoi(account, g.get("poiId").getAsLong())) {
            return fail(NOT_FOUND, "商品不存在");
        }
        JsonArray logs = new JsonArray();
        boolean detail = api.endsWith("/detail");
        for (JsonElement e : records(g.get("goodsId").getAsLong())) {
            JsonObject r = e.getAsJsonObject();
            long id = r.get("id").getAsLong();
            if (detail && id != call.longParam("oldLogId", -1) && id != call.longParam("newLogId", -1)) {
                continue;
            }
            JsonObject log = new JsonObject();
            log.addProperty("logId", id);
            log.add("goodsName", g.get("title"));
            log.addProperty("date", r.has("time") ? r.get("time").getAsLong() : r.get("startDate").getAsLong());
            JsonObject who = state.accountById(r.get("bizAccountId").getAsLong());
            JsonObject user = new JsonObject();
            user.add("id", who.get("id"));
            user.add("login", who.get("login"));
            user.add("name", who.get("name"));
            log.add("changeUser", user);
            log.addProperty("source", "商家");
            JsonObject part = new JsonObject();
            part.add("startDate", r.get("startDate"));
            part.add("endDate", r.get("endDate"));
            part.add("normalPrice", priceInfo(r.get("normalSalePrice").getAsInt(), r.get("normalCommissionRate").getAsInt()));
            part.add("weekPrice", priceInfo(r.get("weekSalePrice").getAsInt(), r.get("weekCommissionRate").getAsInt()));
            part.add("weekDiff", r.get("weekDiff"));
            JsonArray weekEnd = new JsonArray();
            for (JsonElement d : state.seed.getAsJsonArray("weekendDefine")) {
                weekEnd.add(d.getAsString());
            }
            part.add("weekEnd", weekEnd);
            JsonArray parts = new JsonArray();
            parts.add(part);
            log.add("priceChangeLogDetail", parts);
            logs.add(log);
        }
        return ok(logs);
    }

    private static JsonObject priceInfo(int salePrice, int ratio) {
        JsonObject info = new JsonObject();
        info.addProperty("salePrice", salePrice);
        // 佣金比例以万分之一计（1000 即 10%）
        info.addProperty("ratio", ratio * 100);
        info.addProperty("basePrice", salePrice - salePrice * ratio / 100);
        info.addProperty("originPrice", salePrice);
        info.addProperty("subPrice", salePrice * ratio / 100);
        return info;
    }

    // ---- 待办 ----

    /** 待办：待确认订单、今天待入住的订单、未处理的差评（未回复且未在待办里处理过）、没点过的推广。 */
    private StandInServer.Answer todoList(StandInServer.Call call, JsonObject account) {
        // poiId 0：账号下全部门店
        long poiId = call.longParam("poiId", 0);
        JsonObject poi = state.poi(poiId);
        if (poiId != 0 && (poi == null || !state.ownsPoi(account, poiId))) {
            return fail(NO_RIGHT, "无权查看该门店");
        }
        JsonArray unconfirmed = new JsonArray();
        JsonArray uncheck = new JsonArray();
        for (JsonObject order : state.orders) {
            if (poiId != 0 ? order.get("poiId").getAsLong() != poiId : !state.ownsPoi(account, order.get("poiId").getAsLong())) {
                continue;
            }
            String status = order.get("orderStatus").getAsString();
            if ("booking".equals(status)) {
                unconfirmed.add(orderInfo(order));
            } else if ("book_suc".equals(status) && order.get("checkinTime").getAsLong() == StandInState.today()) {
                uncheck.add(orderInfo(order));
            }
        }
        StringBuilder ids = new StringBuilder();
        int bad = 0;
        for (JsonObject c : state.comments) {
            if ((poiId != 0 ? c.get("poiId").getAsLong() == poiId : state.ownsPoi(account, c.get("poiId").getAsLong())) && c.get("score").getAsInt() <= 2 && !c.has("bizReply") && !c.has("todoDealt")) {
                ids.append(ids.length() > 0 ? "," : "").append(c.get("id").getAsLong());
                bad++;
            }
        }
        JsonObject data = new JsonObject();
        data.add("unConfirmOrderModel", orderPage(unconfirmed));
        data.add("unCheckOrderModel", orderPage(uncheck));
        JsonObject badComments = new JsonObject();
        badComments.addProperty("taskIds", ids.toString());
        badComments.addProperty("total", bad);
        data.add("badCommentModel", badComments);
        for (JsonElement e : state.seed.getAsJsonArray("spreadAds")) {
            JsonObject ad = e.getAsJsonObject();
            if (!state.reportedAds.contains(account.get("id").getAsLong() + ":" + ad.get("id").getAsLong())) {
                JsonObject spread = new JsonObject();
                for (String key : new String[]{"id", "iconImgurl", "description", "mainContent", "modelType", "propaTitle", "subTitle", "propaName", "buttonText", "url"}) {
                    spread.add(key, ad.get(key));
                }
                spread.add("backImg", ad.get("backImg"));
                data.add("spreadAdModel", spread);
                break;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.addProperty("message", "");
        body.add("data", data);
        boolean onsite = false;
        for (JsonObject p : poiId != 0 ? java.util.Collections.singletonList(poi) : state.poisOf(account)) {
            onsite |= p.get("isOnsitePayment").getAsBoolean();
        }
        body.addProperty("isPoiOnsite", onsite);
        return StandInServer.Answer.json(body);
    }

    /** 在待办里处理掉差评（ids 逗号分隔，须是本账号门店的评价）。 */
    private StandInServer.Answer todoDeal(String taskIds, JsonObject account) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : taskIds.split(",")) {
            JsonObject hit = null;
            for (JsonObject c : state.comments) {
                if (!id.isEmpty() && c.get("id").getAsLong() == Long.parseLong(id) && state.ownsPoi(account, c.get("poiId").getAsLong())) {
                    hit = c;
                }
            }
            if (hit == null) {
                return fail(NOT_FOUND, "待办不存在");
            }
            found.add(hit);
        }
        for (JsonObject c : found) {
            c.addProperty("todoDealt", true);
        }
        return ok(null);
    }

    private static JsonObject orderPage(JsonArray results) {
        JsonObject page = new JsonObject();
        page.addProperty("total", results.size());
        page.add("results", results);
        return page;
    }

    // ---- 联系客人 ----

    /**
     * 联系客人：门店开了号码保护（seed pois 的 privacyNumber）时给虚拟号加分机（每单一个，绑定到客人手机），否则给客人手机；
     * 订单已取消、被拒或离店超过 7 天为 302。应答体本身就是结果。
     */
    private StandInServer.Answer contactPhone(StandInServer.Call call, JsonObject account) {
        JsonObject order = state.order(call.longParam("orderId", 0));
        if (order == null || !state.ownsPoi(account, order.get("poiId").getAsLong())) {
            return fail(NOT_FOUND, "订单不存在");
        }
        String status = order.get("orderStatus").getAsString();
        if ("cancel".equals(status) || "refuse_first".equals(status) || "book_fail".equals(status)
                || order.get("checkoutTime").getAsLong() + 7 * StandInState.DAY < StandInState.today()) {
            return fail(302, "订单已结束，不能再联系客人");
        }
        JsonObject poi = state.poi(order.get("poiId").getAsLong());
        JsonObject data = new JsonObject();
        boolean masked = poi.has("privacyNumber") && poi.get("privacyNumber").getAsBoolean();
        data.addProperty("real", !masked);
        if (masked) {
            long orderId = order.get("orderId").getAsLong();
            Integer ext = state.virtualExts.get(orderId);
            if (ext == null) {
                ext = 1000 + state.virtualExts.size();
                state.virtualExts.put(orderId, ext);
            }
            data.addProperty("contactNum", state.seed.get("virtualNumber").getAsString() + "," + ext);
        } else {
            data.add("contactNum", order.get("phone"));
        }
        return ok(data);
    }

    // ---- 批量改房态前的统计 ----

    /**
     * 所选房型、日期段里：是否都不限量、最大限量、最小剩余限量（可减的上限）、最多已订间数（设限量时不能低于它）。
     */
    private StandInServer.Answer roomExchangeStatistics(StandInServer.Call call, JsonObject account) {
        JsonObject p = call.body();
        long poiId = optLong(p, "poiId");
        if (!state.ownsPoi(account, poiId)) {
            return fail(NO_RIGHT, "无权查看该门店");
        }
        long begin = StandInState.dayStart(optLong(p, "startDate"));
        long end = StandInState.dayStart(optLong(p, "endDate"));
        boolean allUnLimit = true;
        int limitMax = 0;
        int gapMin = Integer.MAX_VALUE;
        int soldMax = 0;
        JsonArray ids = p.has("roomIds") ? p.getAsJsonArray("roomIds") : new JsonArray();
        for (JsonElement id : ids) {
            JsonObject room = state.room(id.getAsLong());
            if (room == null || room.get("poiId").getAsLong() != poiId) {
                return fail(BAD_REQUEST, "房型不存在");
            }
            for (long day = begin; day <= end; day = StandInState.nextDay(day)) {
                StandInState.RoomDay set = state.roomDay(room.get("containerId").getAsLong(), day, false);
                if (set != null && set.limitType != 0) {
                    allUnLimit = false;
                    limitMax = Math.max(limitMax, set.limitRemain);
                    gapMin = Math.min(gapMin, set.limitRemain);
                }
                soldMax = Math.max(soldMax, state.occupied(room.get("roomId").getAsLong(), day));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("allUnLimit", allUnLimit);
        data.addProperty("limitCountMax", limitMax);
        data.addProperty("gapValueMin", gapMin == Integer.MAX_VALUE ? 0 : gapMin);
        data.addProperty("remainCountMax", soldMax);
        return ok(data);
    }

    // ---- 客人聊天的推送 token ----

    /** 上报（body.token）或删除（body.delete[]，只删本账号的）；应答为 {code, message}，code 0 成功。 */
    private StandInServer.Answer chatToken(String api, StandInServer.Call call, JsonObject account) {
        JsonObject body = call.body();
        long accountId = account.get("id").getAsLong();
        int code = 0;
        String message = "";
        if (api.endsWith("report-token")) {
            JsonObject item = body.has("token") && body.get("token").isJsonObject() ? body.getAsJsonObject("token") : null;
            if (item == null || !item.has("token") || item.get("token").getAsString().isEmpty()) {
                code = 400;
                message = "token 不能为空";
            } else {
                JsonObject record = item.deepCopy();
                record.addProperty("accountId", accountId);
                state.chatTokens.put(item.get("token").getAsString(), record);
            }
        } else if (body.has("delete")) {
            for (JsonElement e : body.getAsJsonArray("delete")) {
                String token = e.getAsJsonObject().has("token") ? e.getAsJsonObject().get("token").getAsString() : "";
                JsonObject record = state.chatTokens.get(token);
                if (record != null && record.get("accountId").getAsLong() == accountId) {
                    state.chatTokens.remove(token);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("status", code);
        answer.addProperty("message", message);
        answer.addProperty("data", code == 0);
        return StandInServer.Answer.json(answer);
    }
}
