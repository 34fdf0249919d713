// Stand-in for the app's home-module API (.../bizapp/app/v1/home/..., im permission): which apps sit on the home grid, the settings page that adds and removes them.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页应用：seed homeIcons 默认在首页，moreHomeIcons 默认不在；账号在“首页应用设置”里添加（opeType 2）、移除（opeType 1）后
 * 按账号记在 StandInState.homeIconChoices。首页宫格（BizRoutes 的 getHomeModelIcons）按它去掉移除的、加上添加的。
 * 大象消息权限：账号 imPermission 为 false 时没有。
 */
final class HomeRoutes {

    private static final String BASE = "/bizapp/";
    private static final int REMOVE = 1;

    private final StandInState state;

    HomeRoutes(StandInState state) {
        this.state = state;
    }

    StandInServer.Answer answer(StandInServer.Call call, BizRoutes bizRoutes) {
        if (!call.path.startsWith(BASE)) {
            return null;
        }
        String api = call.path.substring(BASE.length());
        if (!api.equals("app/v1/home/getAllIcons") && !api.equals("app/v1/home/operateUserIcon")
                && !api.equals("app/v1/home/getHomeModelIcons") && !api.equals("app/v1/im/permission/account/check")) {
            return null;
        }
        synchronized (state) {
            JsonObject account = state.accountByToken(call.query.containsKey("bizLoginToken") ? call.query.get("bizLoginToken") : call.param("bizLoginToken"));
            if (account == null) {
                // 登录过期的应答由 BizRoutes 给
                return bizRoutes.answer(call);
            }
            switch (api) {
                case "app/v1/im/permission/account/check":
                    return BizRoutes.ok(new JsonPrimitive(!account.has("imPermission") || account.get("imPermission").getAsBoolean()));
                case "app/v1/home/getAllIcons":
                    return allIcons(account);
                case "app/v1/home/operateUserIcon":
                    return operate(call, account);
                default:
                    return homeGrid(call, account, bizRoutes);
            }
        }
    }

    /** 按 homeIconGroups 分组；在首页的 opeType 1（可移除），不在的 2（可添加）。 */
    private StandInServer.Answer allIcons(JsonObject account) {
        JsonObject groupOf = state.seed.getAsJsonObject("homeIconGroups");
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject icon : catalog()) {
            String type = icon.get("type").getAsString();
            JsonObject item = icon.deepCopy();
            item.addProperty("opeType", onHome(account, type) ? 1 : 2);
            String group = groupOf.has(type) ? groupOf.get(type).getAsString() : "其他";
            groups.computeIfAbsent(group, g -> new JsonArray()).add(item);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("groupName", e.getKey());
            group.add("iconInfos", e.getValue());
            data.add(group);
        }
        return BizRoutes.ok(data);
    }

    private StandInServer.Answer operate(StandInServer.Call call, JsonObject account) {
        if (call.longParam("bizAcctId", -1) != account.get("id").getAsLong()) {
            return BizRoutes.fail(403, "账号不符");
        }
        String type = call.param("iconType");
        if (type == null || findIcon(type) == null) {
            return BizRoutes.fail(400, "没有这个应用");
        }
        boolean show = call.longParam("opeType", 0) != REMOVE;
        state.homeIconChoices.computeIfAbsent(account.get("id").getAsLong(), id -> new HashMap<>()).put(type, show);
        return BizRoutes.ok(null);
    }

    /** BizRoutes 给出默认宫格（带角标数），这里按账号的选择去掉、补上。 */
    private StandInServer.Answer homeGrid(StandInServer.Call call, JsonObject account, BizRoutes bizRoutes) {
        StandInServer.Answer base = bizRoutes.answer(call);
        JsonObject body = new JsonParser().parse(base.body).getAsJsonObject();
        if (!body.has("data") || !body.get("data").isJsonArray()) {
            return base;
        }
        JsonArray grid = new JsonArray();
        List<String> present = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("data")) {
            String type = e.getAsJsonObject().get("type").getAsString();
            if (onHome(account, type)) {
                grid.add(e);
                present.add(type);
            }
        }
        for (JsonObject icon : catalog()) {
            String type = icon.get("type").getAsString();
            if (!present.contains(type) && onHome(account, type)) {
                JsonObject item = icon.deepCopy();
                item.addProperty("number", 0);
                grid.add(item);
            }
        }
        return BizRoutes.ok(grid);
    }

    private boolean onHome(JsonObject account, String type) {
        Map<String, Boolean> choices = state.homeIconChoices.get(account.get("id").getAsLong());
        if (choices != null && choices.containsKey(type)) {
            return choices.get(type);
        }
        for (JsonElement e : state.seed.getAsJsonArray("homeIcons")) {
            if (e.getAsJsonObject().get("type").getAsString().equals(type)) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> catalog() {
        List<JsonObject> all = new ArrayList<>();
        for (String key : new String[]{"homeIcons", "moreHomeIcons"}) {
            for (JsonElement e : state.seed.getAsJsonArray(key)) {
                all.add(e.getAsJsonObject());
            }
        }
        return all;
    }

    private JsonObject findIcon(String type) {
        for (JsonObject icon : catalog()) {
            if (icon.get("type").getAsString().equals(type)) {
                return icon;
            }
        }
        return null;
    }
}
