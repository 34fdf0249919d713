// Stand-in for the app's protocol/contract API (.../bizapp/app/v1/protocol/...): check, sign, list, info, quit.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * 协议。businessId 8500 是隐私协议，按账号记（seed accounts 的 protocolSigned）；其余业务（如 100 押金收款、
 * 300 酒店信息）的合同按商家记：签（deal）时 body 的 poiTemplateModelList 给出门店与商家，解约（invalid）撤销。
 * 各业务要签的合同取 seed protocols。
 */
final class ContractRoutes {

    static final long PRIVACY = 8500;

    private final StandInState state;

    ContractRoutes(StandInState state) {
        this.state = state;
    }

    StandInServer.Answer answer(String api, StandInServer.Call call, JsonObject account) {
        long businessId = call.longParam("businessId", PRIVACY);
        long accountId = account.get("id").getAsLong();
        long partnerId = account.get("partnerId").getAsLong();
        switch (api) {
            case "app/v1/protocol/check":
                if (businessId == PRIVACY) {
                    return BizRoutes.ok(new JsonPrimitive(state.protocolSigned.get(accountId)));
                }
                return BizRoutes.ok(new JsonPrimitive(state.contractsSigned.contains(partnerId + ":" + businessId)));
            case "app/v1/protocol/deal":
                if (businessId == PRIVACY) {
                    state.protocolSigned.put(accountId, true);
                    return BizRoutes.ok(new JsonPrimitive(true));
                }
                return sign(businessId, call, partnerId, true);
            case "app/v1/protocol/invalid":
                if (call.longParam("partnerId", partnerId) != partnerId) {
                    return BizRoutes.fail(403, "无权操作该商家");
                }
                state.contractsSigned.remove(partnerId + ":" + businessId);
                return BizRoutes.ok(new JsonPrimitive(true));
            case "app/v1/protocol/allprotocols":
                return BizRoutes.ok(protocols(businessId));
            case "app/v1/protocol/info": {
                long id = call.longParam("agreementTemplateId", 0);
                for (java.util.Map.Entry<String, JsonElement> business : state.seed.getAsJsonObject("protocols").entrySet()) {
                    for (JsonElement e : business.getValue().getAsJsonArray()) {
                        if (e.getAsJsonObject().get("contractId").getAsLong() == id) {
                            return BizRoutes.ok(e.getAsJsonObject().deepCopy());
                        }
                    }
                }
                return BizRoutes.fail(404, "协议不存在");
            }
            default:
                return null;
        }
    }

    /** 签合同：body 里每个门店的商家须是本账号的商家，合同须是这个业务的。 */
    private StandInServer.Answer sign(long businessId, StandInServer.Call call, long partnerId, boolean value) {
        JsonObject body = call.body();
        if (!body.has("poiTemplateModelList") || body.getAsJsonArray("poiTemplateModelList").size() == 0) {
            return BizRoutes.fail(400, "请选择要签署的门店");
        }
        JsonArray known = protocols(businessId);
        for (JsonElement e : body.getAsJsonArray("poiTemplateModelList")) {
            JsonObject item = e.getAsJsonObject();
            if (item.has("partnerId") && item.get("partnerId").getAsLong() != partnerId) {
                return BizRoutes.fail(403, "无权操作该商家");
            }
            if (item.has("agreementTemplateIdList")) {
                for (JsonElement id : item.getAsJsonArray("agreementTemplateIdList")) {
                    boolean found = false;
                    for (JsonElement k : known) {
                        found |= k.getAsJsonObject().get("contractId").getAsLong() == id.getAsLong();
                    }
                    if (!found) {
                        return BizRoutes.fail(400, "协议不属于该业务");
                    }
                }
            }
        }
        state.contractsSigned.add(partnerId + ":" + businessId);
        return BizRoutes.ok(new JsonPrimitive(value));
    }

    private JsonArray protocols(long businessId) {
        JsonObject all = state.seed.getAsJsonObject("protocols");
        String key = String.valueOf(businessId);
        return all.has(key) ? all.getAsJsonArray(key).deepCopy() : new JsonArray();
    }
}
