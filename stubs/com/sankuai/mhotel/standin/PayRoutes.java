// Stand-in for the payment SDK's pay server (cashier, quick pay, bank list): trades from seed.json "payTrades", never paid.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付服务。订单（交易号 + 支付令牌）来自 seed 的 payTrades；令牌不对的请求答错误。
 * 收银台给出订单信息和支付方式：美团钱包余额为 0，按不可用给出；快捷支付（银行卡）没有绑定的卡，
 * 开始支付时答"直接退出"；第三方支付（支付宝）只给出支付串，付没付由第三方说了算（这里没有第三方）。
 * 这里不让任何一笔交易付款成功：每次下单只记下尝试次数，交易一直是未支付。
 */
final class PayRoutes {

    static final String UNPAID = "unpaid";

    private final Map<String, JsonObject> trades = new LinkedHashMap<>();

    PayRoutes(StandInState state) {
        if (state.seed.has("payTrades")) {
            for (JsonElement e : state.seed.getAsJsonArray("payTrades")) {
                JsonObject trade = e.getAsJsonObject().deepCopy();
                trade.addProperty("status", UNPAID);
                trade.addProperty("attempts", 0);
                trades.put(trade.get("tradeNo").getAsString(), trade);
            }
        }
    }

    synchronized StandInServer.Answer answer(StandInServer.Call call) {
        switch (call.path) {
            case "/cashier/abtest":
                // 这里不做 A/B 实验：实验列表为空（加密开关等都取默认）
                return data(new JsonArray());
            case "/cashier/dispatcher":
                return dispatcher(call);
            case "/cashier/payinfo":
                return payInfo(call);
            case "/cashier/directpay":
                return directPay(call);
            case "/cashier/banklist":
                return bankList(call);
            case "/quickpay/startpay":
                return startQuickPay(call);
            default:
                return null;
        }
    }

    private JsonObject trade(StandInServer.Call call) {
        String tradeNo = call.param("tradeno");
        JsonObject trade = tradeNo == null ? null : trades.get(tradeNo);
        if (trade == null || !trade.get("payToken").getAsString().equals(call.param("pay_token"))) {
            return null;
        }
        return trade;
    }

    private static StandInServer.Answer noTrade() {
        JsonObject error = new JsonObject();
        error.addProperty("code", 1001);
        error.addProperty("message", "订单不存在或已失效");
        error.addProperty("level", 2);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return StandInServer.Answer.json(body);
    }

    private static StandInServer.Answer data(JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return StandInServer.Answer.json(body);
    }

    private StandInServer.Answer dispatcher(StandInServer.Call call) {
        JsonObject trade = trade(call);
        if (trade == null) {
            return noTrade();
        }
        JsonObject info = new JsonObject();
        info.add("traditionpay", cashier(trade));
        JsonObject channel = new JsonObject();
        channel.addProperty("cashier_type", "traditionpay");
        channel.add("cashier_info", info);
        return data(channel);
    }

    private StandInServer.Answer payInfo(StandInServer.Call call) {
        JsonObject trade = trade(call);
        return trade == null ? noTrade() : data(cashier(trade));
    }

    /** 收银台要显示的：商品、金额、剩余时间、支付方式 */
    private JsonObject cashier(JsonObject trade) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject data = new JsonObject();
        data.addProperty("tradeno", trade.get("tradeNo").getAsString());
        data.add("subject", trade.get("subject"));
        data.add("total_fee", trade.get("totalFee"));
        data.addProperty("current_time", now);
        data.addProperty("expire_time", now + trade.get("expireSeconds").getAsLong());
        JsonArray payInfo = new JsonArray();

        JsonObject wallet = new JsonObject();
        wallet.addProperty("name", "美团钱包");
        wallet.addProperty("pay_type", "walletpay");
        // 余额为 0：钱包不可用
        wallet.addProperty("status", 1);
        wallet.addProperty("status_desc", "余额不足");
        payInfo.add(wallet);

        JsonObject bank = new JsonObject();
        bank.addProperty("name", "银行卡支付");
        bank.addProperty("pay_type", "quickbank");
        bank.addProperty("desc", "支持储蓄卡、信用卡");
        bank.addProperty("default_selected", true);
        payInfo.add(bank);

        JsonObject alipay = new JsonObject();
        alipay.addProperty("name", "支付宝");
        alipay.addProperty("pay_type", "alipaysimple");
        payInfo.add(alipay);

        data.add("pay_info", payInfo);
        return data;
    }

    /** 下单：记一次尝试，按支付方式给出下一步的地址或支付串 */
    private StandInServer.Answer directPay(StandInServer.Call call) {
        JsonObject trade = trade(call);
        if (trade == null) {
            return noTrade();
        }
        String payType = call.param("pay_type");
        trade.addProperty("attempts", trade.get("attempts").getAsInt() + 1);
        JsonObject result = new JsonObject();
        result.addProperty("pay_type", payType);
        String tradeNo = trade.get("tradeNo").getAsString();
        if ("quickbank".equals(payType)) {
            result.addProperty("url", "/quickpay/startpay?tradeno=" + tradeNo + "&pay_token=" + trade.get("payToken").getAsString());
        } else if ("alipaysimple".equals(payType)) {
            result.addProperty("url", "partner=\"standin\"&out_trade_no=\"" + tradeNo + "\"&total_fee=\"" + trade.get("totalFee").getAsString() + "\"");
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("code", 1002);
            error.addProperty("message", "该支付方式暂不可用");
            error.addProperty("level", 1);
            JsonObject body = new JsonObject();
            body.add("error", error);
            return StandInServer.Answer.json(body);
        }
        return data(result);
    }

    /** 快捷支付：这个账户没有绑定的银行卡，也没有余额，直接退出 */
    private StandInServer.Answer startQuickPay(StandInServer.Call call) {
        JsonObject trade = trade(call);
        if (trade == null) {
            return noTrade();
        }
        JsonObject bankInfo = new JsonObject();
        bankInfo.addProperty("pay_success", false);
        bankInfo.addProperty("trade_no", trade.get("tradeNo").getAsString());
        bankInfo.addProperty("direct_exit", true);
        bankInfo.addProperty("top_message", "暂无可用的银行卡");
        return data(bankInfo);
    }

    private StandInServer.Answer bankList(StandInServer.Call call) {
        JsonObject trade = trade(call);
        if (trade == null) {
            return noTrade();
        }
        JsonObject data = new JsonObject();
        data.add("banklist", new JsonArray());
        return data(data);
    }
}
