// Stand-in for the guest-chat (parrot) MApi server (.../general/platform/dzim/shell/*.bin): conversations and the merchant's quick replies kept in memory; also the merchant's IM card (app/v1/dx/kpinfo) and the timeout-refund decisions (app/v1/timeoutRefund/process).
package com.sankuai.mhotel.standin;

import com.dianping.archive.ArchiveFormat;
import com.dianping.archive.ArchiveWriter;
import com.dianping.archive.DPObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 与顾客的聊天：每个会话（门店 + 用户）一串消息，id 递增。商家发出的消息（shop_sendmessage.bin）存进会话，
 * 回一条 SimpleMsg（content 为新消息的 id）；拉消息（shop_chatmessage.bin）按 lastmessageidstr 给出：
 * 为 0 时给最新的 maxnum 条，status=1 时给它之后的，否则给它之前的 maxnum 条，都按时间从早到晚。
 * 会话列表（shopchatgrouplist）由这些会话得出；列表设置（shop_chatlist_config.bin）为已开通、已设置，分组（shopchatgrouptype.bin）只有"全部"一组。
 * 顾客发来的消息由 {@link #guestSays} 放进会话（顾客的一端不在这个 app 里）。
 * 超时退款协商卡片上商家的决定见 {@link #timeoutRefund}。
 * 快捷回复：商家一份，按加入的先后；新增（shop_quickreply_insert.bin，名称空时不加）给一个新 id，查询（shop_quickreply_query.bin）给出全部。
 */
public final class ImRoutes {
    /** SimpleMsg 的类型与成员（MApi 的通用回复） */
    private static final int SIMPLE_MSG = 37021;
    private static final int SIMPLE_MSG_CONTENT = 22454;

    private static ImRoutes current;

    private final Map<String, List<Map<String, Object>>> chats = new LinkedHashMap<>();
    private long nextId = 1000;
    /** 快捷回复：id -> 内容 */
    private final Map<String, String> quickReplies = new LinkedHashMap<>();
    /** 超时退款协商：taskId -> 商家的决定（1 同意退款，0 拒绝） */
    private final Map<String, Integer> refundDecisions = new LinkedHashMap<>();

    ImRoutes() {
        current = this;
    }

    /** 顾客在会话里发来一条文字（正在运行的替身服务）；返回消息 id */
    public static synchronized String guestSays(String shopId, String userId, String text) {
        return current.add(shopId, userId, 0, text, 0);
    }

    /** 会话里收到一条别的类型的消息（如 17 预订确认卡片）；返回消息 id */
    public static synchronized String guestSends(String shopId, String userId, int type, String text) {
        return current.add(shopId, userId, type, text, 0);
    }

    /** 商家在消息里的名片（app/v1/dx/kpinfo）：登录账号的名称与手机号 */
    static StandInServer.Answer merchantCards(String api, com.google.gson.JsonObject account) {
        if (!"app/v1/dx/kpinfo".equals(api)) {
            return null;
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        com.google.gson.JsonObject card = new com.google.gson.JsonObject();
        card.addProperty("name", account.get("name").getAsString());
        card.addProperty("phone", account.has("mobile") ? account.get("mobile").getAsString() : "");
        list.add(card);
        return BizRoutes.ok(list);
    }

    /**
     * 聊天里超时退款协商卡片上商家的决定（app/v1/timeoutRefund/process，JSON 体 selectedOrder[{orderId, taskId}]、flag）：
     * 订单须是本账号门店的，同一协商（taskId）只能处理一次；都通过才记下。
     */
    static StandInServer.Answer timeoutRefund(String api, StandInServer.Call call, com.google.gson.JsonObject account, StandInState state) {
        if (!"app/v1/timeoutRefund/process".equals(api)) {
            return null;
        }
        com.google.gson.JsonObject body = call.json.isJsonObject() ? call.json.getAsJsonObject() : new com.google.gson.JsonObject();
        if (!body.has("flag") || !body.has("selectedOrder") || !body.get("selectedOrder").isJsonArray()
                || body.getAsJsonArray("selectedOrder").size() == 0) {
            return BizRoutes.fail(400, "参数错误");
        }
        int flag = body.get("flag").getAsInt();
        synchronized (ImRoutes.class) {
            List<String> tasks = new ArrayList<>();
            for (com.google.gson.JsonElement item : body.getAsJsonArray("selectedOrder")) {
                com.google.gson.JsonObject selected = item.getAsJsonObject();
                String orderId = selected.has("orderId") ? selected.get("orderId").getAsString() : "";
                String taskId = selected.has("taskId") ? selected.get("taskId").getAsString() : "";
                com.google.gson.JsonObject order = orderId.matches("\\d+") ? state.order(Long.parseLong(orderId)) : null;
                if (order == null || !state.ownsPoi(account, order.get("poiId").getAsLong())) {
                    return BizRoutes.fail(404, "订单不存在");
                }
                if (taskId.isEmpty() || current.refundDecisions.containsKey(taskId) || tasks.contains(taskId)) {
                    return BizRoutes.fail(572, "该协商已处理");
                }
                tasks.add(taskId);
            }
            for (String taskId : tasks) {
                current.refundDecisions.put(taskId, flag);
            }
        }
        return BizRoutes.ok(null);
    }

    StandInServer.Answer answer(StandInServer.Call call) {
        if (call.path.endsWith("/dzim/shell/shop_sendmessage.bin")) {
            synchronized (ImRoutes.class) {
                int type = (int) call.longParam("type", 0);
                String id = add(call.param("shopid"), call.param("userid"), type, call.param("message"), 1);
                return binary(new ArchiveWriter().beginObject(SIMPLE_MSG).writeMemberKey(SIMPLE_MSG_CONTENT).writeString(id).endObject().toByteArray());
            }
        }
        if (call.path.endsWith("/dzim/shell/shop_chatmessage.bin")) {
            synchronized (ImRoutes.class) {
                return binary(messages(call));
            }
        }
        if (call.path.endsWith("/dzim/shell/shop_chatlist_config.bin")) {
            return binary(new DPObject("ImUserChatConfig").edit().putBoolean("hasPermission", true).putBoolean("allShopsNotOpen", false)
                    .putBoolean("functionAllSet", true).putBoolean("guideBubbleShow", false).putString("settingTitle", "设置").generate().toByteArray());
        }
        if (call.path.endsWith("/dzim/message/shopchatgrouptype.bin")) {
            DPObject all = new DPObject("ChatGroupTypeDTO").edit().putInt("type", 2).putString("typeName", "全部").generate();
            return binary(new ArchiveWriter().beginArray(1).writeDPObject(all).toByteArray());
        }
        if (call.path.endsWith("/dzim/shell/shop_quickreply_insert.bin")) {
            synchronized (ImRoutes.class) {
                String name = call.param("quickreplyname");
                if (name != null && !name.trim().isEmpty()) {
                    quickReplies.put(String.valueOf(++nextId), name.trim());
                }
                return binary(new ArchiveWriter().beginObject(ArchiveFormat.hash16("QuickReplyOperateResultDo")).endObject().toByteArray());
            }
        }
        if (call.path.endsWith("/dzim/shell/shop_quickreply_query.bin")) {
            synchronized (ImRoutes.class) {
                ArchiveWriter writer = new ArchiveWriter().beginObject(ArchiveFormat.hash16("QuickReplyListDo"))
                        .writeMemberKey(ArchiveFormat.hash16("quickReplyDoList")).beginArray(quickReplies.size());
                for (Map.Entry<String, String> reply : quickReplies.entrySet()) {
                    writer.beginObject(ArchiveFormat.hash16("QuickReplyDo"))
                            .writeMemberKey(ArchiveFormat.hash16("quickReplyId")).writeString(reply.getKey())
                            .writeMemberKey(ArchiveFormat.hash16("quickReplyName")).writeString(reply.getValue()).endObject();
                }
                return binary(writer.endObject().toByteArray());
            }
        }
        if (call.path.endsWith("/dzim/message/queryshopchatgrouplist.bin")) {
            synchronized (ImRoutes.class) {
                return binary(chatList(call));
            }
        }
        return null;
    }

    private String add(String shopId, String userId, int type, String text, int status) {
        Map<String, Object> message = new LinkedHashMap<>();
        String id = String.valueOf(++nextId);
        message.put("messageIdStr", id);
        message.put("shopId", shopId);
        message.put("userId", userId);
        message.put("messageType", type);
        message.put("message", text == null ? "" : text);
        message.put("messageStatus", status);
        message.put("msgFormatTime", String.valueOf(System.currentTimeMillis()));
        chats.computeIfAbsent(shopId + "/" + userId, k -> new ArrayList<>()).add(message);
        return id;
    }

    private byte[] messages(StandInServer.Call call) {
        List<Map<String, Object>> chat = chats.getOrDefault(call.param("shopid") + "/" + call.param("userid"), new ArrayList<>());
        long last = call.longParam("lastmessageidstr", 0);
        int max = (int) Math.max(1, call.longParam("maxnum", 20));
        boolean newer = call.longParam("status", 0) == 1;
        List<Map<String, Object>> picked = new ArrayList<>();
        for (Map<String, Object> message : chat) {
            long id = Long.parseLong((String) message.get("messageIdStr"));
            if (last == 0 || (newer ? id > last : id < last)) {
                picked.add(message);
            }
        }
        if (!newer && picked.size() > max) {
            picked = picked.subList(picked.size() - max, picked.size());
        }
        ArchiveWriter writer = new ArchiveWriter().beginObject(ArchiveFormat.hash16("ImMessageList"))
                .writeMemberKey(ArchiveFormat.hash16("messageList")).beginArray(picked.size());
        for (Map<String, Object> message : picked) {
            writer.beginObject(ArchiveFormat.hash16("ImMessageData"));
            for (Map.Entry<String, Object> field : message.entrySet()) {
                writer.writeMemberKey(ArchiveFormat.hash16(field.getKey()));
                if (field.getValue() instanceof Integer) {
                    writer.writeInt((Integer) field.getValue());
                } else {
                    writer.writeString((String) field.getValue());
                }
            }
            writer.endObject();
        }
        return writer.endObject().toByteArray();
    }

    /**
     * 会话列表：有消息的会话，最近有消息的在前；未读数为商家最后一次回复之后顾客发来的条数。按 offset/limit 分页。
     */
    private byte[] chatList(StandInServer.Call call) {
        List<List<Map<String, Object>>> sorted = new ArrayList<>(chats.values());
        sorted.sort((a, b) -> Long.compare(idOf(b.get(b.size() - 1)), idOf(a.get(a.size() - 1))));
        int offset = (int) Math.max(0, call.longParam("offset", 0));
        int limit = (int) Math.max(1, call.longParam("limit", 20));
        List<DPObject> items = new ArrayList<>();
        for (int i = offset; i < sorted.size() && items.size() < limit; i++) {
            List<Map<String, Object>> chat = sorted.get(i);
            Map<String, Object> last = chat.get(chat.size() - 1);
            int unread = 0;
            for (int j = chat.size() - 1; j >= 0 && ((Integer) chat.get(j).get("messageStatus")) == 0; j--) {
                unread++;
            }
            String userId = (String) last.get("userId");
            items.add(new DPObject("ShopChatGroupItemDo").edit().putString("userId", userId).putString("shopId", (String) last.get("shopId"))
                    .putString("userName", "用户" + userId).putString("lastMessage", (String) last.get("message"))
                    .putString("lastMessageTimeStr", (String) last.get("msgFormatTime")).putInt("unReadNum", unread).putInt("blocked", 0).generate());
        }
        ArchiveWriter writer = new ArchiveWriter().beginArray(items.size());
        for (DPObject item : items) {
            writer.writeDPObject(item);
        }
        return writer.toByteArray();
    }

    private static long idOf(Map<String, Object> message) {
        return Long.parseLong((String) message.get("messageIdStr"));
    }

    private static StandInServer.Answer binary(byte[] bytes) {
        return new StandInServer.Answer(bytes, "application/binary");
    }
}
