// Stand-in server state: accounts, sessions, hotels, orders, room status and prices, kept in memory from seed.json.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 替身服务的内存状态。seed 里的日期写成相对今天的天数（checkinDay: 0 即今天），启动时换算成时间。
 * 所有读写都在 this 上同步。
 */
public final class StandInState {

    static final long DAY = 24L * 60 * 60 * 1000;

    private final SecureRandom random = new SecureRandom();

    final JsonObject seed;
    final List<JsonObject> accounts = new ArrayList<>();
    final List<JsonObject> pois = new ArrayList<>();
    final List<JsonObject> rooms = new ArrayList<>();
    final List<JsonObject> goods = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();
    /** 远程配置：配置名 -> 配置文本（seed hornConfigs） */
    final Map<String, String> hornConfigs = new HashMap<>();
    /** 自助诊断收到的反馈（应用标识、反馈内容、电话、截图数） */
    final List<JsonObject> vdFeedbacks = new ArrayList<>();
    /** 团购券（seed coupons；验过的有 useTime、login、verifyType） */
    final List<JsonObject> coupons = new ArrayList<>();
    /** 营销活动（seed promotions；取消的有 canceled） */
    final List<JsonObject> promotions = new ArrayList<>();
    /** 已付款的押金账单（seed bills 与客人扫码付的） */
    final List<JsonObject> bills = new ArrayList<>();
    /** 已生成的收款码（付款后有 paid） */
    final List<JsonObject> billCodes = new ArrayList<>();
    /** 已开通押金收款的商家 */
    final Set<Long> billOpened = new HashSet<>();
    /** 对账单（seed statements） */
    final List<JsonObject> statements = new ArrayList<>();
    /** 评价（seed comments；回复后有 bizReply、replyTime） */
    final List<JsonObject> comments = new ArrayList<>();
    /** 经营任务（seed tasks；接了有 accepted，完成有 finished，领奖有 prized，忽略有 ignored） */
    final List<JsonObject> tasks = new ArrayList<>();
    /** 上传的图片：id -> {字节, Content-Type} */
    final Map<Long, Object[]> pictures = new HashMap<>();
    /** 酒店图片（seed images） */
    final List<JsonObject> images = new ArrayList<>();
    /** 商家 id -> 剩余抽奖次数 */
    final Map<Long, Integer> lotteryDraws = new HashMap<>();
    /** 团购 dealId -> 现售价 {平日, 周末}（分；没改过的取 seed deals 的 price） */
    final Map<Long, long[]> groupPrices = new HashMap<>();
    /** 团购 dealId -> 审核中或待生效的改价 */
    final Map<Long, JsonObject> groupPriceChanges = new HashMap<>();
    /** 公寓租房订单（seed rentOrders；flow 为操作记录） */
    final List<JsonObject> rentOrders = new ArrayList<>();
    /** 门店 id -> 经营目标 {aimId, totalDay, aimRoomNightNum, startDate} */
    final Map<Long, JsonObject> aims = new HashMap<>();
    /** 客人聊天的推送 token -> 上报的设备信息（含 accountId） */
    final Map<String, JsonObject> chatTokens = new HashMap<>();
    /** 订单 id -> 虚拟号的分机（号码保护） */
    final Map<Long, Integer> virtualExts = new HashMap<>();
    /** 点过的推广 "账号 id:推广 id" */
    final Set<String> reportedAds = new HashSet<>();
    /** 意见反馈 */
    final List<JsonObject> feedbacks = new ArrayList<>();
    /** 账号 id -> 首页应用（type -> 是否放在首页），没选过的按 seed：homeIcons 在首页，moreHomeIcons 不在 */
    final Map<Long, Map<String, Boolean>> homeIconChoices = new HashMap<>();
    /** "账号 id:设备" -> 推送时段与铃声 */
    final Map<String, JsonObject> pushTimes = new HashMap<>();
    /** 已抽过的次数（决定下一份奖品） */
    int lotteryDrawn;
    /** 账号 id -> 最近上报的推送 token（json） */
    final Map<Long, String> pushTokens = new HashMap<>();

    /** accessToken -> 会话 */
    final Map<String, Session> sessions = new HashMap<>();
    /** 手机号 -> 最近一次发出的验证码 */
    final Map<String, String> smsCodes = new HashMap<>();
    /** 选账号登录用的票据 -> 账号 id */
    final Map<String, Long> tickets = new HashMap<>();
    /** 账号 id -> 连续输错密码的次数（到 3 次后登录要先过风控验证） */
    final Map<Long, Integer> failedLogins = new HashMap<>();
    /** 风控验证下发的 requestCode -> 账号 id */
    final Map<String, Long> verifyRequests = new HashMap<>();
    /** 扫码登录：电脑端二维码 pcUuid -> 确认登录的账号 id（扫过未确认时为 0） */
    final Map<String, Long> qrLogins = new HashMap<>();
    /** "containerId:yyyy-MM-dd" -> 当天的房态 */
    final Map<String, RoomDay> roomDays = new HashMap<>();
    /** goodsId -> (yyyy-MM-dd -> 售价，分) */
    final Map<Long, Map<String, Long>> prices = new HashMap<>();
    /** 改价记录 */
    final List<JsonObject> priceRecords = new ArrayList<>();
    /** 待商家确认的价格模式变更（WAITING_CONFIRM，确认或拒绝后为 ALREADY_CONFIRM / ALREADY_REJECT） */
    final List<JsonObject> priceModeChanges = new ArrayList<>();
    /** "adId:countType" -> 次数 */
    final Map<String, Integer> adCounts = new HashMap<>();
    /** 已签的业务合同 "partnerId:businessId" */
    final Set<String> contractsSigned = new HashSet<>();
    /** 账号 id -> 是否已签署隐私协议 */
    final Map<Long, Boolean> protocolSigned = new HashMap<>();
    /** 开通了收益管理（付费功能）的门店：替身自己不开通，只有测试经 markPaid 标记 */
    final Set<Long> paidPois = new HashSet<>();

    long nextId = 900000;

    static final class Session {
        final long accountId;
        final String refreshToken;

        Session(long accountId, String refreshToken) {
            this.accountId = accountId;
            this.refreshToken = refreshToken;
        }
    }

    static final class RoomDay {
        int status = 1;
        /** 可售间数的调整量（在 总库存 - 已占用 之上） */
        int remainDelta;
        int limitType;
        int limitRemain;
    }

    StandInState(JsonObject seed) {
        this.seed = seed;
        long today = today();
        copy(seed.getAsJsonArray("accounts"), accounts);
        copy(seed.getAsJsonArray("pois"), pois);
        copy(seed.getAsJsonArray("rooms"), rooms);
        copy(seed.getAsJsonArray("goods"), goods);
        if (seed.has("hornConfigs")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("hornConfigs").entrySet()) {
                if (!e.getKey().startsWith("_")) {
                    hornConfigs.put(e.getKey(), e.getValue().toString());
                }
            }
        }
        for (JsonElement e : seed.has("priceRecords") ? seed.getAsJsonArray("priceRecords") : new JsonArray()) {
            // seed 写相对今天的天数 startDay/endDay；审核中（Checking）的新价审核通过前不生效
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("id", ++nextId);
            r.addProperty("startDate", today + r.remove("startDay").getAsLong() * DAY);
            r.addProperty("endDate", today + r.remove("endDay").getAsLong() * DAY);
            r.addProperty("weekDiff", r.get("weekSalePrice").getAsLong() - r.get("normalSalePrice").getAsLong());
            r.add("normalCommissionRate", goods(r.get("goodsId").getAsLong()).get("commissionRate"));
            r.add("weekCommissionRate", r.get("normalCommissionRate"));
            r.addProperty("time", today - DAY + 9 * 60 * 60 * 1000L);
            priceRecords.add(r);
        }
        copy(seed.getAsJsonArray("priceModeChanges"), priceModeChanges);
        copy(seed.getAsJsonArray("orders"), orders);
        copy(seed.getAsJsonArray("coupons"), coupons);
        copy(seed.getAsJsonArray("promotions"), promotions);
        copy(seed.getAsJsonArray("bills"), bills);
        for (JsonObject bill : bills) {
            // seed 写相对今天的天数 checkinDay、payDay，退款的 refundDay
            long checkin = today + bill.get("checkinDay").getAsLong() * DAY;
            bill.addProperty("checkInTime", checkin);
            bill.addProperty("checkOutTime", checkin + bill.get("nightNum").getAsLong() * DAY);
            bill.addProperty("payTime", today + bill.get("payDay").getAsLong() * DAY + 15 * 60 * 60 * 1000L);
            for (JsonElement e : bill.getAsJsonArray("refundList")) {
                JsonObject refund = e.getAsJsonObject();
                refund.addProperty("refundTime", today + refund.get("refundDay").getAsLong() * DAY + 12 * 60 * 60 * 1000L);
                refund.remove("refundDay");
            }
        }
        if (seed.has("billOpenedPartners")) {
            for (JsonElement e : seed.getAsJsonArray("billOpenedPartners")) {
                billOpened.add(e.getAsLong());
            }
        }
        copy(seed.getAsJsonArray("comments"), comments);
        for (JsonObject c : comments) {
            // seed 写相对今天的天数 feedbackDay、consumeDay，回复过的 replyDay
            c.addProperty("feedbackTime", today + c.get("feedbackDay").getAsLong() * DAY + 20 * 60 * 60 * 1000L);
            c.addProperty("consumeTime", today + c.get("consumeDay").getAsLong() * DAY);
            if (c.has("replyDay")) {
                c.addProperty("replyTime", today + c.get("replyDay").getAsLong() * DAY + 9 * 60 * 60 * 1000L);
            }
            c.remove("feedbackDay");
            c.remove("consumeDay");
            c.remove("replyDay");
        }
        copy(seed.getAsJsonArray("images"), images);
        copy(seed.getAsJsonArray("rentOrders"), rentOrders);
        for (JsonObject o : rentOrders) {
            // seed 写相对今天的天数：creatDay、checkInDay、checkOutDay；月租 subOrders 与退款 refundInfos 同样（refundDay 没有即未退）
            o.addProperty("creatTime", today + o.get("creatDay").getAsLong() * DAY + 10 * 60 * 60 * 1000L);
            o.addProperty("checkInTime", today + o.get("checkInDay").getAsLong() * DAY);
            o.addProperty("checkOutTime", today + o.get("checkOutDay").getAsLong() * DAY);
            for (String key : new String[]{"creatDay", "checkInDay", "checkOutDay"}) {
                o.remove(key);
            }
            for (JsonElement e : o.getAsJsonArray("subOrders")) {
                JsonObject sub = e.getAsJsonObject();
                sub.addProperty("checkInTime", today + sub.get("checkInDay").getAsLong() * DAY);
                sub.addProperty("checkOutTime", today + sub.get("checkOutDay").getAsLong() * DAY);
                sub.addProperty("dealPayTime", sub.has("payDay") ? today + sub.get("payDay").getAsLong() * DAY : 0);
                sub.remove("checkInDay");
                sub.remove("checkOutDay");
                sub.remove("payDay");
            }
            for (JsonElement e : o.getAsJsonArray("refundInfos")) {
                JsonObject r = e.getAsJsonObject();
                r.addProperty("refundCreateTime", today + r.get("refundCreateDay").getAsLong() * DAY);
                r.addProperty("refundTime", r.has("refundDay") ? today + r.get("refundDay").getAsLong() * DAY : 0);
                r.remove("refundCreateDay");
                r.remove("refundDay");
            }
            JsonArray flow = new JsonArray();
            JsonObject booked = new JsonObject();
            booked.addProperty("gmtCreate", timeText(o.get("creatTime").getAsLong()));
            booked.addProperty("operateType", "下单");
            booked.add("operateOrigin", o.get("guestName"));
            booked.addProperty("comment", "");
            flow.add(booked);
            o.add("flow", flow);
        }
        if (seed.has("lotteryDraws")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("lotteryDraws").entrySet()) {
                lotteryDraws.put(Long.parseLong(e.getKey()), e.getValue().getAsInt());
            }
        }
        copy(seed.getAsJsonArray("tasks"), tasks);
        for (JsonObject t : tasks) {
            t.addProperty("checkInDate", today + t.get("checkInDay").getAsLong() * DAY);
            t.remove("checkInDay");
        }
        copy(seed.getAsJsonArray("statements"), statements);
        for (JsonObject st : statements) {
            st.addProperty("periodStart", today + st.get("periodStartDay").getAsLong() * DAY);
            st.addProperty("periodEnd", today + st.get("periodEndDay").getAsLong() * DAY);
            st.remove("periodStartDay");
            st.remove("periodEndDay");
        }
        for (JsonObject p : promotions) {
            // seed 写相对今天的天数 startDay/endDay/createDay
            p.addProperty("inRoomStartTime", today + p.get("startDay").getAsLong() * DAY);
            p.addProperty("inRoomEndTime", today + p.get("endDay").getAsLong() * DAY);
            p.add("startTime", p.get("inRoomStartTime"));
            p.add("endTime", p.get("inRoomEndTime"));
            p.addProperty("createTime", today + p.get("createDay").getAsLong() * DAY + 9 * 60 * 60 * 1000L);
        }
        for (JsonObject coupon : coupons) {
            // seed 里验过的券写 usedDay（相对今天的天数），换成那天 11 点
            if (coupon.has("usedDay")) {
                coupon.addProperty("useTime", today + coupon.get("usedDay").getAsLong() * DAY + 11 * 60 * 60 * 1000L);
            }
        }
        for (JsonObject order : orders) {
            long checkin = today + order.get("checkinDay").getAsLong() * DAY;
            int nights = order.get("nightNumber").getAsInt();
            order.addProperty("checkinTime", checkin);
            order.addProperty("checkoutTime", checkin + nights * DAY);
            // 下单时刻取那天 10 点；今天的单若 10 点还没到，取半小时前（不早于今天零点）
            long bookTime = today + order.get("bookDay").getAsLong() * DAY + 10 * 60 * 60 * 1000L;
            long now = System.currentTimeMillis();
            order.addProperty("bookTime", bookTime <= now ? bookTime : Math.max(today, now - 30 * 60 * 1000L));
            if (!order.has("verifyStatus")) {
                order.addProperty("verifyStatus", 1);
            }
            // 操作记录从下单开始；此后的状态变化由 addFlow 记下
            order.add("flow", new JsonArray());
            JsonObject booked = new JsonObject();
            booked.addProperty("operateTime", order.get("bookTime").getAsLong());
            booked.addProperty("operateTimeStr", timeText(order.get("bookTime").getAsLong()));
            booked.addProperty("operator", order.get("guestName").getAsString());
            booked.addProperty("orderStatus", "booking");
            booked.addProperty("comment", "下单");
            booked.add("totalPrice", order.get("totalPrice"));
            order.getAsJsonArray("flow").add(booked);
        }
        for (JsonObject account : accounts) {
            protocolSigned.put(account.get("id").getAsLong(), account.has("protocolSigned") && account.get("protocolSigned").getAsBoolean());
        }
    }

    private static void copy(JsonArray from, List<JsonObject> into) {
        if (from == null) {
            return;
        }
        for (JsonElement e : from) {
            into.add(e.getAsJsonObject().deepCopy());
        }
    }

    /** 扫码登录：电脑端出一个二维码，返回其 pcUuid */
    public synchronized String newQrLogin() {
        String uuid = newToken(12);
        qrLogins.put(uuid, -1L);
        return uuid;
    }

    /** 扫码登录：该二维码已由哪个账号确认登录（未确认为 null） */
    public synchronized Long qrLoginAccount(String pcUuid) {
        Long id = qrLogins.get(pcUuid);
        return id == null || id <= 0 ? null : id;
    }

    /** 测试用：把门店标为已开通收益管理（付费功能的检查随后放行） */
    public synchronized void markPaid(long poiId) {
        paidPois.add(poiId);
    }

    /** 最近一次发给这个手机号的验证码（替身不发短信，runner 与测试从这里取）。 */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** 预付商品这一天的售价（分，runner 与测试核对用）；没有这个商品为 null。 */
    public synchronized Long goodsPrice(long goodsId, long dayStart) {
        JsonObject g = goods(goodsId);
        return g == null ? null : price(g, dayStart(dayStart));
    }

    /** 房型这一天是否开着（runner 与测试核对用）；没有这个房型为 null。 */
    public synchronized Boolean roomOpen(long roomId, long dayStart) {
        JsonObject room = room(roomId);
        RoomDay day = room == null ? null : roomDay(room.get("containerId").getAsLong(), dayStart(dayStart), false);
        return room == null ? null : day == null || day.status == 1;
    }

    /** 这个账号最近上报的推送 token 信息（json，测试核对用）；没报过为 null。 */
    public synchronized String pushToken(long accountId) {
        return pushTokens.get(accountId);
    }

    /** 自助诊断收到的第 index 条反馈（测试核对用）；没有为 null。 */
    public synchronized String vdFeedback(int index) {
        return index < vdFeedbacks.size() ? vdFeedbacks.get(index).toString() : null;
    }

    /** 订单当前状态（runner 与测试核对用）。 */
    public synchronized String orderStatus(long orderId) {
        JsonObject order = order(orderId);
        return order == null ? null : order.get("orderStatus").getAsString();
    }

    /** 客人取消了这张订单（测试用）：此后的列表与联系客人都按已取消。 */
    public synchronized void cancelByGuest(long orderId) {
        JsonObject order = order(orderId);
        order.addProperty("orderStatus", "cancel");
        addFlow(order, order.get("guestName").getAsString(), "取消订单");
    }

    /** 这个配置名的远程配置文本；没有为 null。 */
    synchronized String hornConfig(String type) {
        return hornConfigs.get(type);
    }

    /**
     * 在配置后台发布一项远程配置（测试用）：配置服务经长连接（命令字 horn_config_change）告诉 app 这项配置变了，
     * app 里登记了它的远程配置 SDK 随即来取。
     */
    public void setHornConfig(String type, String config) {
        synchronized (this) {
            hornConfigs.put(type, config);
        }
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        com.dianping.sharkpush.SharkPush.push("horn_config_change", message.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * 客人订了这个商品今天入住一晚（待确认）：订单列表与计数随之可见，推送服务经长连接（命令字
     * mhotel_home_order）通知商家的 app。返回订单号；没有这个商品为 null。
     */
    public Long bookOrder(long goodsId, String guestName, String phone) {
        JsonObject order = new JsonObject();
        synchronized (this) {
            JsonObject g = goods(goodsId);
            if (g == null) {
                return null;
            }
            long id = 0;
            for (JsonObject o : orders) {
                id = Math.max(id, o.get("orderId").getAsLong());
            }
            long now = System.currentTimeMillis();
            JsonObject room = room(g.get("roomId").getAsLong());
            order.addProperty("orderId", id + 1);
            order.addProperty("userId", 89000 + orders.size());
            for (String key : new String[]{"poiId", "partnerId", "roomId", "goodsId"}) {
                order.add(key, g.get(key));
            }
            order.addProperty("roomName", room == null ? g.get("title").getAsString() : room.get("roomName").getAsString());
            order.addProperty("orderStatus", "booking");
            order.addProperty("bookDay", 0);
            order.addProperty("checkinDay", 0);
            order.addProperty("nightNumber", 1);
            order.addProperty("roomCount", 1);
            order.addProperty("totalPrice", price(g, today()));
            order.addProperty("paymentType", 1);
            order.addProperty("guestName", guestName);
            order.addProperty("phone", phone);
            order.addProperty("checkinTime", today());
            order.addProperty("checkoutTime", today() + DAY);
            order.addProperty("bookTime", now);
            order.addProperty("verifyStatus", 1);
            order.add("flow", new JsonArray());
            orders.add(order);
            addFlow(order, guestName, "下单");
        }
        JsonObject message = new JsonObject();
        message.addProperty("type", "newOrderTrigger");
        message.addProperty("orderStatusChangeTime", String.valueOf(order.get("bookTime").getAsLong()));
        message.add("orderId", order.get("orderId"));
        message.add("poiId", order.get("poiId"));
        com.dianping.sharkpush.SharkPush.push("mhotel_home_order", message.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return order.get("orderId").getAsLong();
    }

    void addFlow(JsonObject order, String operator, String comment) {
        long now = System.currentTimeMillis();
        JsonObject flow = new JsonObject();
        flow.addProperty("operateTime", now);
        flow.addProperty("operateTimeStr", timeText(now));
        flow.addProperty("operator", operator);
        flow.add("orderStatus", order.get("orderStatus"));
        flow.addProperty("comment", comment == null ? "" : comment);
        flow.add("totalPrice", order.get("totalPrice"));
        order.getAsJsonArray("flow").add(flow);
    }

    static String timeText(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return String.format(Locale.ROOT, "%s %02d:%02d", dayKey(millis), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    String newToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.ROOT, "%02x", x));
        }
        return sb.toString();
    }

    String newSmsCode() {
        return String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
    }

    JsonObject accountById(long id) {
        for (JsonObject a : accounts) {
            if (a.get("id").getAsLong() == id) {
                return a;
            }
        }
        return null;
    }

    JsonObject accountByLogin(String login) {
        for (JsonObject a : accounts) {
            if (a.get("login").getAsString().equals(login)) {
                return a;
            }
        }
        return null;
    }

    List<JsonObject> accountsByMobile(String mobile) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : accounts) {
            if (a.has("mobile") && a.get("mobile").getAsString().equals(mobile)) {
                found.add(a);
            }
        }
        return found;
    }

    /** 有效 token 对应的账号，无效为 null。 */
    JsonObject accountByToken(String token) {
        if (token == null) {
            return null;
        }
        Session session = sessions.get(token);
        return session == null ? null : accountById(session.accountId);
    }

    String[] login(JsonObject account) {
        String access = newToken(16);
        String refresh = newToken(16);
        sessions.put(access, new Session(account.get("id").getAsLong(), refresh));
        return new String[]{access, refresh};
    }

    List<JsonObject> poisOf(JsonObject account) {
        List<JsonObject> found = new ArrayList<>();
        JsonArray ids = account.getAsJsonArray("poiIds");
        for (JsonObject poi : pois) {
            for (JsonElement id : ids) {
                if (id.getAsLong() == poi.get("poiId").getAsLong()) {
                    found.add(poi);
                }
            }
        }
        return found;
    }

    boolean ownsPoi(JsonObject account, long poiId) {
        for (JsonElement id : account.getAsJsonArray("poiIds")) {
            if (id.getAsLong() == poiId) {
                return true;
            }
        }
        return false;
    }

    JsonObject poi(long poiId) {
        for (JsonObject poi : pois) {
            if (poi.get("poiId").getAsLong() == poiId) {
                return poi;
            }
        }
        return null;
    }

    JsonObject order(long orderId) {
        for (JsonObject order : orders) {
            if (order.get("orderId").getAsLong() == orderId) {
                return order;
            }
        }
        return null;
    }

    JsonObject room(long roomId) {
        for (JsonObject room : rooms) {
            if (room.get("roomId").getAsLong() == roomId) {
                return room;
            }
        }
        return null;
    }

    JsonObject roomByContainer(long containerId) {
        for (JsonObject room : rooms) {
            if (room.get("containerId").getAsLong() == containerId) {
                return room;
            }
        }
        return null;
    }

    JsonObject goods(long goodsId) {
        for (JsonObject g : goods) {
            if (g.get("goodsId").getAsLong() == goodsId) {
                return g;
            }
        }
        return null;
    }

    RoomDay roomDay(long containerId, long dayStart, boolean create) {
        String key = containerId + ":" + dayKey(dayStart);
        RoomDay day = roomDays.get(key);
        if (day == null && create) {
            day = new RoomDay();
            roomDays.put(key, day);
        }
        return day;
    }

    /** 这一天这个房型被已确认、已入住的订单占用的间数。 */
    int occupied(long roomId, long dayStart) {
        int count = 0;
        for (JsonObject order : orders) {
            String status = order.get("orderStatus").getAsString();
            if (order.get("roomId").getAsLong() != roomId
                    || !("book_suc".equals(status) || "book_checkin".equals(status) || "booking".equals(status))) {
                continue;
            }
            long in = order.get("checkinTime").getAsLong();
            long out = order.get("checkoutTime").getAsLong();
            if (dayStart >= in && dayStart < out) {
                count += order.get("roomCount").getAsInt();
            }
        }
        return count;
    }

    /** 商品这一天的售价（分）：改过的取改后的，否则按平日/周末原价。 */
    long price(JsonObject g, long dayStart) {
        Map<String, Long> set = prices.get(g.get("goodsId").getAsLong());
        Long value = set == null ? null : set.get(dayKey(dayStart));
        if (value != null) {
            return value;
        }
        return isWeekend(dayStart) ? g.get("weekPrice").getAsLong() : g.get("normalPrice").getAsLong();
    }

    /** 这一天的节日名（seed 的 festivals 按 MM-dd 写），没有为 null */
    String festival(long dayStart) {
        JsonObject names = seed.getAsJsonObject("festivals");
        String key = dayKey(dayStart).substring(5);
        return names != null && names.has(key) ? names.get(key).getAsString() : null;
    }

    boolean isWeekend(long dayStart) {
        int dow = dayOfWeek(dayStart);
        for (JsonElement d : seed.getAsJsonArray("weekendDefine")) {
            if (d.getAsInt() == dow) {
                return true;
            }
        }
        return false;
    }

    /** 周一为 1 … 周日为 7 */
    static int dayOfWeek(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        int d = c.get(Calendar.DAY_OF_WEEK) - 1;
        return d == 0 ? 7 : d;
    }

    static long today() {
        return dayStart(System.currentTimeMillis());
    }

    static long dayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** 下一天零点（跨夏令时也对） */
    static long nextDay(long dayStart) {
        return dayStart(dayStart + DAY + 2 * 60 * 60 * 1000L);
    }

    static String dayKey(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return String.format(Locale.ROOT, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** "yyyy-MM-dd" 或毫秒数 -> 当天零点 */
    static long parseDay(String value) {
        if (value == null || value.isEmpty()) {
            return today();
        }
        if (value.matches("\\d{4}-\\d{2}-\\d{2}")) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(Integer.parseInt(value.substring(0, 4)), Integer.parseInt(value.substring(5, 7)) - 1, Integer.parseInt(value.substring(8, 10)));
            return c.getTimeInMillis();
        }
        if (value.matches("\\d{8}")) {
            return parseDay(value.substring(0, 4) + "-" + value.substring(4, 6) + "-" + value.substring(6, 8));
        }
        return dayStart(Long.parseLong(value));
    }
}
