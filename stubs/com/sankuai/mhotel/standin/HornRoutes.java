// Stand-in for the remote config service the Horn SDK asks (GET /horn/v1/config?type=NAME): one config a name, from the state.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonObject;

/**
 * 远程配置。按配置名取状态里的配置（seed hornConfigs，测试经 {@link StandInState#setHornConfig} 发布的新配置）：
 * 有则答 {type, config}（config 为配置文本），没有这个配置名答 404，缺配置名答 400。
 */
final class HornRoutes {

    private final StandInState state;

    HornRoutes(StandInState state) {
        this.state = state;
    }

    StandInServer.Answer answer(StandInServer.Call call) {
        if (!"/horn/v1/config".equals(call.path)) {
            return null;
        }
        String type = call.query.get("type");
        if (type == null || type.isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 400);
            error.addProperty("message", "type is required");
            return new StandInServer.Answer(400, error.toString());
        }
        String config = state.hornConfig(type);
        if (config == null) {
            return StandInServer.Answer.notFound(call.path);
        }
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("config", config);
        return StandInServer.Answer.json(body);
    }
}
