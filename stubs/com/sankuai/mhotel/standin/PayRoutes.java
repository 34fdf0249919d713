// Stand-in for the payment SDK's pay server (cashier, quick pay, bank list, binding a card): trades from seed.json "payTrades", banks from "payBanks", never paid.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付服务。订单（交易号 + 支付令牌）来自 seed 的 payTrades；令牌不对的请求答错误。
 * 收银台给出订单信息和支付方式：美团钱包余额为 0，按不可用给出；快捷支付（银行卡）没有绑定的卡时先选银行
 * （payBanks，单笔限额不够的不能选）、填卡信息（卡号、姓名、身份证号、手机号，格式不对答错误），绑上后验证支付密码
 * （交易的 payPassword）；密码对了，新绑的卡在这里没有余额，答"余额不足"。
 * 第三方支付（支付宝）只给出支付串，付没付由第三方说了算（这里没有第三方）。
 * 这里不让任何一笔交易付款成功：每次下单只记下尝试次数，交易一直是未支付。
 */
final class PayRoutes {

    static final String UNPAID = "unpaid";

    private final Map<String, JsonObject> trades = new LinkedHashMap<>();

    /** 可以绑卡的银行：bank_type -> 银行 */
    private final Map<String, JsonObject> banks = new LinkedHashMap<>();

    PayRoutes(StandInState state) {
        if (state.seed.has("payBanks")) {
            for (JsonElement e : state.seed.getAsJsonArray("payBanks")) {
                JsonObject bank = e.getAsJsonObject().deepCopy();
                bank.addProperty("pay_type", "quickbank");
                banks.put(bank.get("bank_type").getAsString(), bank);
            }
        }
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
            case "/quickpay/bindcard":
                return bindCard(call);
            case "/quickpay/verifybankinfo":
                return verifyBankInfo(call);
            case "/quickpay/verifypassword":
                return verifyPassword(call);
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
        return error(1001, "订单不存在或已失效");
    }

    private static StandInServer.Answer error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("level", 2);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return StandInServer.Answer.json(body);
    }

    /** 本交易后续步骤的地址：带着交易号和支付令牌 */
    private static String step(String path, JsonObject trade) {
        return path + "?tradeno=" + trade.get("tradeNo").getAsString() + "&pay_token=" + trade.get("payToken").getAsString();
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

    /** 快捷支付：没有绑定的卡时先选银行绑卡，绑了卡就验证支付密码 */
    private StandInServer.Answer startQuickPay(StandInServer.Call call) {
        JsonObject trade = trade(call);
        if (trade == null) {
            return noTrade();
        }
        if (trade.has("boundCard")) {
            return data(passwordPage(trade));
        }
        JsonObject bankList = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject bank : banks.values()) {
            list.add(bank.deepCopy());
        }
        bankList.add("banklist", list);
        bankList.add("pay_money", trade.get("totalFee"));
        bankList.addProperty("card_type_enabled", false);
        JsonObject bankInfo = new JsonObject();
        bankInfo.addProperty("pay_success", false);
        bankInfo.addProperty("trade_no", trade.get("tradeNo").getAsString());
        bankInfo.addProperty("page_title", "选择银行");
        bankInfo.addProperty("submit_url", step("/quickpay/bindcard", trade));
        bankInfo.add("bank_list_info", bankList);
        return data(bankInfo);
    }

    /** 选了银行：限额够才能绑，给出填卡信息的表单 */
    private StandInServer.Answer bindCard(StandInServer.Call call) {
        JsonObject trade = trade(call);
        if (trade == null) {
            return noTrade();
        }
        String bankType = call.param("bank_type");
        JsonObject bank = bankType == null ? null : banks.get(bankType);
        if (bank == null) {
            return error(1101, "暂不支持该银行");
        }
        if (bank.get("amount").getAsDouble() < trade.get("totalFee").getAsDouble()) {
            return error(1102, bank.get("name").getAsString() + "单笔限额不足，请换一家银行");
        }
        trade.addProperty("pendingBank", bankType);
        JsonArray card = new JsonArray();
        card.add(factor("bankcard_no", "卡号", "请输入" + bank.get("name").getAsString() + "卡号"));
        JsonArray holder = new JsonArray();
        holder.add(factor("truename", "姓名", "持卡人姓名"));
        holder.add(factor("identity_no", "身份证号", "持卡人身份证号"));
        holder.add(factor("mobile", "手机号", "银行预留手机号"));
        JsonArray groups = new JsonArray();
        groups.add(card);
        groups.add(holder);
        JsonObject bankInfo = new JsonObject();
        bankInfo.addProperty("pay_success", false);
        bankInfo.addProperty("trade_no", trade.get("tradeNo").getAsString());
        bankInfo.addProperty("page_title", "填写银行卡信息");
        bankInfo.addProperty("top_message", "请绑定持卡人本人的" + bank.get("name").getAsString() + "卡");
        bankInfo.addProperty("button_text", "下一步");
        bankInfo.addProperty("submit_url", step("/quickpay/verifybankinfo", trade));
        bankInfo.add("bank_card_groups", groups);
        return data(bankInfo);
    }

    private static JsonObject factor(String key, String name, String hint) {
        JsonObject factor = new JsonObject();
        factor.addProperty("factor_key", key);
        factor.addProperty("name", name);
        factor.addProperty("hint", hint);
        return factor;
    }

    /** 卡信息：卡号 12-19 位数字，身份证号 18 位（末位可为 X），手机号 1 开头 11 位；都对了绑上卡，去验证支付密码 */
    private StandInServer.Answer verifyBankInfo(StandInServer.Call call) {
        JsonObject trade = trade(call);
        if (trade == null) {
            return noTrade();
        }
        if (!trade.has("pendingBank")) {
            return error(1103, "请先选择银行");
        }
        String cardNo = call.param("bankcard_no");
        String identity = call.param("identity_no");
        String mobile = call.param("mobile");
        String name = call.param("truename");
        if (cardNo == null || !cardNo.replace(" ", "").matches("\\d{12,19}")) {
            return error(1104, "银行卡号有误，请核对");
        }
        if (name == null || name.trim().isEmpty()) {
            return error(1105, "请填写持卡人姓名");
        }
        if (identity == null || !identity.matches("\\d{17}[\\dXx]")) {
            return error(1106, "身份证号有误，请核对");
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return error(1107, "手机号有误，请核对");
        }
        String digits = cardNo.replace(" ", "");
        JsonObject bound = new JsonObject();
        bound.addProperty("bank_type", trade.get("pendingBank").getAsString());
        bound.addProperty("tail", digits.substring(digits.length() - 4));
        trade.add("boundCard", bound);
        trade.remove("pendingBank");
        return data(passwordPage(trade));
    }

    /** 验证支付密码页：付款用新绑的卡，可顺带开通小额免密 */
    private JsonObject passwordPage(JsonObject trade) {
        JsonObject bound = trade.getAsJsonObject("boundCard");
        String bankName = banks.get(bound.get("bank_type").getAsString()).get("name").getAsString();
        JsonObject guide = new JsonObject();
        guide.addProperty("title", "开通小额免密支付");
        guide.addProperty("credit", "200");
        JsonObject page = new JsonObject();
        page.addProperty("page_title", "验证支付密码");
        page.addProperty("page_tip", "请输入支付密码，以验证身份");
        page.addProperty("page_subtip", bankName + "（" + bound.get("tail").getAsString() + "）支付 ¥" + trade.get("totalFee").getAsString());
        page.addProperty("submit_url", step("/quickpay/verifypassword", trade));
        page.add("nopasswordguide", guide);
        JsonObject bankInfo = new JsonObject();
        bankInfo.addProperty("pay_success", false);
        bankInfo.addProperty("trade_no", trade.get("tradeNo").getAsString());
        bankInfo.add("pay_page_info", page);
        return bankInfo;
    }

    /** 支付密码：不对答密码错误；对了记一次尝试，新绑的卡没有余额，答余额不足，交易仍未支付 */
    private StandInServer.Answer verifyPassword(StandInServer.Call call) {
        JsonObject trade = trade(call);
        if (trade == null) {
            return noTrade();
        }
        if (!trade.has("boundCard")) {
            return error(1103, "请先绑定银行卡");
        }
        if (!trade.has("payPassword") || !trade.get("payPassword").getAsString().equals(call.param("pay_password"))) {
            return error(120021, "支付密码错误，请重试");
        }
        trade.addProperty("attempts", trade.get("attempts").getAsInt() + 1);
        return error(1108, "银行卡余额不足，本次支付未成功");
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
