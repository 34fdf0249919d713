// Stand-in for the account service (login SDK calls) and the account gateway (/api/gw/v1/...).
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 账号服务：账号密码登录、手机验证码登录（一个手机号多个账号时先返回 1046 与可选账号）、刷新 token、退出、
 * 找回密码（按账号或按手机号）、绑定手机、扫码登录；
 * 以及账号网关的登录检查与账号信息。应答格式：
 * SDK 为 {status:{code,message},data}，网关为 {code:10000,data} / {code,error:{msg,message}}。
 */
final class AccountRoutes {

    static final int OK = 0;
    static final int ACCOUNT_NOT_EXIST = 1004;
    static final int NEED_CHOOSE_ACCOUNT = 1046;
    static final int WRONG_PASSWORD = 2001;
    static final int WRONG_SMS_CODE = 2002;
    static final int WEAK_PASSWORD = 2003;
    /** 需要先过风控验证（data.needVerity 带 verifyRequestCode） */
    static final int NEED_VERIFY = 2010;
    static final int VERIFY_AFTER_FAILURES = 3;
    static final int WRONG_MOBILE = 2004;
    static final int WRONG_EMAIL = 2005;
    /** 扫码登录：二维码失效（确认页只把这个码的提示给用户看） */
    static final int QR_EXPIRED = 12001;
    static final int TOKEN_INVALID = 401;
    /** 国家网证登录：网证还没绑账号（data.ticket 留给账号登录后绑定） */
    static final int NATION_NEED_BIND = 1201;
    /** 国家网证：认证请求无效或已用过 */
    static final int NATION_CODE_INVALID = 1202;
    /** 国家网证在账号上的第三方平台名（账号绑定信息页认这个名） */
    static final String NATION_PLATFORM = "CT_DID";
    /** 网关：成功（MHotelLoginCallback 只认 10000） */
    static final int GW_OK = 10000;
    /** 网关：登录态无效 */
    static final int GW_NOT_LOGGED_IN = 10008;
    /** 网关：请求的账号与登录的账号不符，或没有可确认的事 */
    static final int GW_BAD_ACCOUNT = 10010;
    /** 账号状态：没绑手机号 */
    static final int NO_MOBILE = 1;
    /** 入口资源：首页 */
    static final int ENTRY_HOME = 1;
    /** 账号升级弹窗：双端联动（同意/不同意都回报服务端） */
    static final String AUTH_UPDATE = "authUpdate";

    private static final int EXPIRE_IN = 30 * 24 * 60 * 60;
    private static final int REFRESH_IN = 7 * 24 * 60 * 60;

    private final StandInState state;
    /** 国家网证：下发的认证 requestCode（用一次） */
    private final java.util.Set<String> nationRequests = new java.util.HashSet<>();
    /** 国家网证：未绑账号时给出的绑定票据（用一次） */
    private final java.util.Set<String> nationTickets = new java.util.HashSet<>();
    /** 换绑邮箱：已核对过原邮箱验证码的账号 */
    private final java.util.Set<Long> oldEmailChecked = new java.util.HashSet<>();

    /** 风控验证服务（登录要求验证时在这里发 requestCode、核对 responseCode） */
    private final YodaRoutes yodaRoutes;

    AccountRoutes(StandInState state) {
        this.state = state;
        this.yodaRoutes = new YodaRoutes(state);
    }

    StandInServer.Answer answer(StandInServer.Call call) {
        synchronized (state) {
            StandInServer.Answer yoda = yodaRoutes.answer(call);
            if (yoda != null) {
                return yoda;
            }
            switch (call.path) {
                case "/gw/account/login":
                    return accountLogin(call);
                case "/gw/account/mobileLogin/sendSmsCode":
                case "/gw/account/mobileLogin/sendVoiceCode":
                    return sendCode(call);
                case "/gw/account/mobileLogin":
                    return mobileLogin(call);
                case "/gw/account/merchantfindPassword/maskMobile":
                    return findPasswordMaskMobile(call);
                case "/gw/account/merchantfindPassword/sendSmsCode":
                    return findPasswordSendCode(call);
                case "/gw/account/merchantfindPassword/verifySmsCode":
                    return findPasswordVerifyCode(call);
                case "/gw/account/merchantfindPassword":
                    return findPasswordReset(call);
                case "/gw/account/merchantfindAccount/sendSmsCode":
                    return sendCode(call);
                case "/gw/account/merchantfindAccount":
                    return findAccounts(call);
                case "/gw/account/merchantfindPasswordByTicket":
                    return resetByTicket(call);
                case "/gw/account/bindPhone/sendSmsCode":
                case "/gw/modifyPhone/newPhone/sendSmsCode":
                    return bindPhoneSendCode(call);
                case "/gw/account/mobileBind":
                case "/gw/modifyPhone/submit":
                    return bindPhone(call);
                case "/gw/qrcode/scan":
                case "/gw/qrcode/login":
                    return qrLogin(call);
                case "/gw/account/refreshToken":
                    return refreshToken(call);
                case "/gw/account/logout":
                    return logout(call);
                case "/api/gw/v1/app/base/login/check":
                    return loginCheck(call);
                case "/api/gw/v1/merchantportal/account/queryAccountInfo":
                    return queryAccountInfo(call);
                case "/api/gw/v1/base/account/getDetail":
                    return accountDetail(call);
                case "/api/gw/v1/merchant/mbo/resource/getEntryResource":
                    return entryResource(call);
                case "/api/gw/v1/base/account/setDualEndLinkGray":
                    return dualEndLink(call);
                case "/gw/third/bindInfo":
                    return thirdBindInfo(call);
                case "/gw/third/ct/code":
                    return nationCode(call);
                case "/gw/third/ct/login":
                    return nationLogin(call);
                case "/gw/third/ct/loginBind":
                    return nationLoginBind(call);
                case "/gw/third/ct/bind":
                    return nationBind(call);
                case "/gw/third/ct/unbind":
                    return nationUnbind(call);
                case "/gw/modifyEmail/oldEmail/sendEmailCode":
                case "/gw/modifyEmail/newEmail/sendEmailCode":
                    return sendEmailCode(call);
                case "/gw/modifyEmail/oldEmail/verifyEmailCode":
                    return verifyOldEmail(call);
                case "/gw/modifyEmail/newEmail/verifyEmailCode":
                    return bindEmail(call);
                default:
                    return null;
            }
        }
    }

    private StandInServer.Answer accountLogin(StandInServer.Call call) {
        JsonObject account = state.accountByLogin(String.valueOf(call.param("login")));
        if (account == null) {
            return sdk(ACCOUNT_NOT_EXIST, "账号不存在", null);
        }
        long id = account.get("id").getAsLong();
        if (state.failedLogins.getOrDefault(id, 0) >= VERIFY_AFTER_FAILURES) {
            // 风控：带回验证通过的 requestCode + responseCode 才继续，否则下发新的验证
            String requestCode = call.param("requestCode");
            Long verified = requestCode == null ? null : state.verifyRequests.get(requestCode);
            String responseCode = call.param("responseCode");
            if (verified == null || verified != id || !yodaRoutes.consume(requestCode, responseCode)) {
                String issued = yodaRoutes.issue(YodaRoutes.SLIDER);
                state.verifyRequests.put(issued, id);
                JsonObject needVerity = new JsonObject();
                needVerity.addProperty("verifyRequestCode", issued);
                needVerity.addProperty("verifyType", YodaRoutes.SLIDER);
                needVerity.addProperty("secondVerify", false);
                JsonObject data = new JsonObject();
                data.add("needVerity", needVerity);
                return sdk(NEED_VERIFY, "请完成安全验证", data);
            }
            state.verifyRequests.remove(requestCode);
        }
        if (!account.get("password").getAsString().equals(call.param("password"))) {
            state.failedLogins.merge(id, 1, Integer::sum);
            return sdk(WRONG_PASSWORD, "账号或密码错误", null);
        }
        state.failedLogins.remove(id);
        return sdk(OK, "", tokenModel(account));
    }

    private StandInServer.Answer sendCode(StandInServer.Call call) {
        String mobile = call.param("mobile");
        if (mobile == null || state.accountsByMobile(mobile).isEmpty()) {
            return sdk(ACCOUNT_NOT_EXIST, "该手机号未绑定账号", null);
        }
        String code = state.newSmsCode();
        state.smsCodes.put(mobile, code);
        System.out.println("[stand-in] sms code for " + mobile + ": " + code);
        JsonObject data = new JsonObject();
        data.addProperty("exist", true);
        return sdk(OK, "", data);
    }

    private StandInServer.Answer mobileLogin(StandInServer.Call call) {
        String mobile = call.param("mobile");
        String code = call.param("smsCode");
        if (mobile == null || code == null || !code.equals(state.smsCodes.get(mobile))) {
            return sdk(WRONG_SMS_CODE, "验证码错误", null);
        }
        List<JsonObject> owned = state.accountsByMobile(mobile);
        if (owned.isEmpty()) {
            return sdk(ACCOUNT_NOT_EXIST, "该手机号未绑定账号", null);
        }
        JsonObject account = null;
        String ticket = call.param("ticket");
        if (ticket != null && !ticket.isEmpty()) {
            Long id = state.tickets.get(ticket);
            for (JsonObject a : owned) {
                if (id != null && a.get("id").getAsLong() == id) {
                    account = a;
                }
            }
            if (account == null) {
                return sdk(ACCOUNT_NOT_EXIST, "所选账号无效", null);
            }
        } else if (owned.size() == 1) {
            account = owned.get(0);
        } else {
            JsonArray choices = new JsonArray();
            for (JsonObject a : owned) {
                String t = state.newToken(8);
                state.tickets.put(t, a.get("id").getAsLong());
                JsonObject choice = new JsonObject();
                choice.addProperty("login", a.get("login").getAsString());
                choice.addProperty("name", a.get("name").getAsString());
                choice.addProperty("ticket", t);
                choices.add(choice);
            }
            JsonObject data = new JsonObject();
            data.add("needAcctSwitch", choices);
            return sdk(NEED_CHOOSE_ACCOUNT, "该手机号绑定了多个账号，请选择", data);
        }
        state.smsCodes.remove(mobile);
        state.tickets.clear();
        return sdk(OK, "", tokenModel(account));
    }

    /** 忘记密码：按账号找到绑定的手机（打码） */
    private StandInServer.Answer findPasswordMaskMobile(StandInServer.Call call) {
        JsonObject account = state.accountByLogin(String.valueOf(call.param("login")));
        if (account == null || !account.has("mobile")) {
            return sdk(ACCOUNT_NOT_EXIST, "账号不存在或未绑定手机号", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("maskMobile", mask(account.get("mobile").getAsString()));
        return sdk(OK, "", data);
    }

    /** 忘记密码：验证码发到账号绑定的手机 */
    private StandInServer.Answer findPasswordSendCode(StandInServer.Call call) {
        JsonObject account = state.accountByLogin(String.valueOf(call.param("login")));
        if (account == null || !account.has("mobile")) {
            return sdk(ACCOUNT_NOT_EXIST, "账号不存在或未绑定手机号", null);
        }
        String mobile = account.get("mobile").getAsString();
        String code = state.newSmsCode();
        state.smsCodes.put(mobile, code);
        System.out.println("[stand-in] sms code for " + mobile + ": " + code);
        JsonObject data = new JsonObject();
        data.addProperty("exist", true);
        return sdk(OK, "", data);
    }

    private boolean codeOfAccount(JsonObject account, String code) {
        return account != null && account.has("mobile") && code != null
                && code.equals(state.smsCodes.get(account.get("mobile").getAsString()));
    }

    private StandInServer.Answer findPasswordVerifyCode(StandInServer.Call call) {
        JsonObject account = state.accountByLogin(String.valueOf(call.param("login")));
        if (!codeOfAccount(account, call.param("smsCode"))) {
            return sdk(WRONG_SMS_CODE, "验证码错误", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("exist", true);
        return sdk(OK, "", data);
    }

    /** 忘记密码：验证码对了才换成新密码，旧的登录态失效 */
    private StandInServer.Answer findPasswordReset(StandInServer.Call call) {
        JsonObject account = state.accountByLogin(String.valueOf(call.param("login")));
        if (!codeOfAccount(account, call.param("smsCode"))) {
            return sdk(WRONG_SMS_CODE, "验证码错误", null);
        }
        String password = call.param("password");
        if (password == null || password.length() < 6) {
            return sdk(WEAK_PASSWORD, "密码至少 6 位", null);
        }
        state.smsCodes.remove(account.get("mobile").getAsString());
        setPassword(account, password);
        JsonObject data = new JsonObject();
        data.addProperty("exist", true);
        return sdk(OK, "", data);
    }

    /** 忘记账号和密码：按手机号 + 验证码列出名下账号，每个带一次性 ticket */
    private StandInServer.Answer findAccounts(StandInServer.Call call) {
        String mobile = call.param("mobile");
        String code = call.param("smsCode");
        if (mobile == null || code == null || !code.equals(state.smsCodes.get(mobile))) {
            return sdk(WRONG_SMS_CODE, "验证码错误", null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : state.accountsByMobile(mobile)) {
            String t = state.newToken(8);
            state.tickets.put(t, a.get("id").getAsLong());
            JsonObject item = new JsonObject();
            item.addProperty("ticket", t);
            item.addProperty("login", a.get("login").getAsString());
            item.addProperty("name", a.get("name").getAsString());
            item.addProperty("part_key", "0");
            item.addProperty("part_type", 0);
            list.add(item);
        }
        state.smsCodes.remove(mobile);
        JsonObject data = new JsonObject();
        data.add("bizAcctTicketTOS", list);
        return sdk(OK, "", data);
    }

    private StandInServer.Answer resetByTicket(StandInServer.Call call) {
        String ticket = call.param("ticket");
        Long id = ticket == null ? null : state.tickets.remove(ticket);
        JsonObject account = id == null ? null : state.accountById(id);
        if (account == null) {
            return sdk(ACCOUNT_NOT_EXIST, "找回凭证无效，请重新验证", null);
        }
        String password = call.param("password");
        if (password == null || password.length() < 6) {
            return sdk(WEAK_PASSWORD, "密码至少 6 位", null);
        }
        setPassword(account, password);
        JsonObject data = new JsonObject();
        data.addProperty("exist", true);
        return sdk(OK, "", data);
    }

    private void setPassword(JsonObject account, String password) {
        account.addProperty("password", password);
        long id = account.get("id").getAsLong();
        state.sessions.values().removeIf(s -> s.accountId == id);
    }

    private JsonObject loggedIn(StandInServer.Call call) {
        String token = call.param("bizLoginToken");
        return state.accountByToken(token != null ? token : call.param("token"));
    }

    /** 账号绑过的第三方平台（种子里账号的 thirdBindings；这里没有身份认证 App，绑不上新的） */
    private StandInServer.Answer thirdBindInfo(StandInServer.Call call) {
        JsonObject account = state.accountByToken(call.param("accessToken"));
        if (account == null) {
            return sdk(TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        JsonArray bindings = new JsonArray();
        if (account.has("thirdBindings")) {
            for (JsonElement platform : account.getAsJsonArray("thirdBindings")) {
                JsonObject binding = new JsonObject();
                binding.add("thirdPlatform", platform);
                bindings.add(binding);
            }
        }
        JsonObject data = new JsonObject();
        data.add("thirdBindingInfo", bindings);
        return sdk(OK, "", data);
    }

    /** 国家网证登录第一步：下发认证 requestCode，由网证认证（风控验证的 CT_DID_APP 方式）完成 */
    private StandInServer.Answer nationCode(StandInServer.Call call) {
        if (!"CT_DID_APP".equals(call.param("thirdCategory"))) {
            return sdk(NATION_CODE_INVALID, "不支持的认证方式", null);
        }
        String requestCode = yodaRoutes.issue(YodaRoutes.CT_DID_APP);
        nationRequests.add(requestCode);
        JsonObject needVerity = new JsonObject();
        needVerity.addProperty("verifyRequestCode", requestCode);
        needVerity.addProperty("verifyType", YodaRoutes.CT_DID_APP);
        needVerity.addProperty("secondVerify", false);
        JsonObject data = new JsonObject();
        data.add("needVerity", needVerity);
        return sdk(OK, "", data);
    }

    /**
     * 国家网证登录：认证过的 requestCode 换登录态。网证持有人只有本机这一位，
     * 绑过网证（thirdBindings 有 CT_DID）的账号即登录；没有则 1201 并给出绑定票据。
     */
    private StandInServer.Answer nationLogin(StandInServer.Call call) {
        String requestCode = call.param("requestCode");
        String responseCode = call.param("responseCode");
        if (requestCode == null || !nationRequests.remove(requestCode) || !yodaRoutes.consume(requestCode, responseCode)) {
            return sdk(NATION_CODE_INVALID, "国家网证认证已失效，请重新认证", null);
        }
        JsonObject account = nationAccount();
        if (account == null) {
            String ticket = state.newToken(8);
            nationTickets.add(ticket);
            JsonObject data = new JsonObject();
            data.addProperty("ticket", ticket);
            return sdk(NATION_NEED_BIND, "该国家网证未绑定账号，请先登录账号完成绑定", data);
        }
        return sdk(OK, "", tokenModel(account));
    }

    /** 账号登录后把国家网证绑到这个账号（票据来自 1201） */
    private StandInServer.Answer nationLoginBind(StandInServer.Call call) {
        JsonObject account = state.accountByToken(call.param("accessToken"));
        if (account == null) {
            return sdk(TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        String ticket = call.param("ticket");
        if (ticket == null || !nationTickets.remove(ticket)) {
            return sdk(NATION_CODE_INVALID, "国家网证认证已失效，请重新认证", null);
        }
        if (nationAccount() != null) {
            return sdk(NATION_NEED_BIND, "该国家网证已绑定其他账号", null);
        }
        JsonArray bindings = account.has("thirdBindings") ? account.getAsJsonArray("thirdBindings") : new JsonArray();
        bindings.add(NATION_PLATFORM);
        account.add("thirdBindings", bindings);
        return sdk(OK, "", new JsonObject());
    }

    /** 账号设置里绑定国家网证：网证认证过的 requestCode（来自 /gw/third/ct/code）把网证绑到登录的账号 */
    private StandInServer.Answer nationBind(StandInServer.Call call) {
        JsonObject account = state.accountByToken(call.param("accessToken"));
        if (account == null) {
            return sdk(TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        String requestCode = call.param("requestCode");
        if (requestCode == null || !nationRequests.remove(requestCode) || !yodaRoutes.consume(requestCode, call.param("responseCode"))) {
            return sdk(NATION_CODE_INVALID, "国家网证认证已失效，请重新认证", null);
        }
        if (nationAccount() != null) {
            return sdk(NATION_NEED_BIND, nationAccount() == account ? "该账号已绑定国家网证" : "该国家网证已绑定其他账号", null);
        }
        JsonArray bindings = account.has("thirdBindings") ? account.getAsJsonArray("thirdBindings") : new JsonArray();
        bindings.add(NATION_PLATFORM);
        account.add("thirdBindings", bindings);
        return sdk(OK, "", new JsonObject());
    }

    /** 解除登录账号的国家网证绑定；没绑过的报错 */
    private StandInServer.Answer nationUnbind(StandInServer.Call call) {
        JsonObject account = state.accountByToken(call.param("accessToken"));
        if (account == null) {
            return sdk(TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        if (nationAccount() != account) {
            return sdk(NATION_CODE_INVALID, "该账号未绑定国家网证", null);
        }
        JsonArray left = new JsonArray();
        for (JsonElement p : account.getAsJsonArray("thirdBindings")) {
            if (!NATION_PLATFORM.equals(p.getAsString())) {
                left.add(p);
            }
        }
        account.add("thirdBindings", left);
        return sdk(OK, "", new JsonObject());
    }

    /** 换绑邮箱的验证码：oldEmail 发到账号现在的邮箱，newEmail 发到要绑的 email */
    private StandInServer.Answer sendEmailCode(StandInServer.Call call) {
        JsonObject account = loggedIn(call);
        if (account == null) {
            return sdk(TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        String email = call.path.contains("/oldEmail/") ? account.get("email").getAsString() : call.param("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return sdk(WRONG_EMAIL, call.path.contains("/oldEmail/") ? "账号未绑定邮箱" : "请输入正确的邮箱", null);
        }
        String code = state.newSmsCode();
        state.smsCodes.put(email, code);
        System.out.println("[stand-in] email code for " + email + ": " + code);
        return sdk(OK, "", new JsonObject());
    }

    /** 换绑前核对发到原邮箱的验证码，通过后才能绑新邮箱 */
    private StandInServer.Answer verifyOldEmail(StandInServer.Call call) {
        JsonObject account = loggedIn(call);
        if (account == null) {
            return sdk(TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        String email = account.get("email").getAsString();
        String code = call.param("emailCode");
        if (code == null || !code.equals(state.smsCodes.get(email))) {
            return sdk(WRONG_SMS_CODE, "验证码错误", null);
        }
        state.smsCodes.remove(email);
        oldEmailChecked.add(account.get("id").getAsLong());
        return sdk(OK, "", new JsonObject());
    }

    /** 绑定（换绑）邮箱：新邮箱的验证码对了就绑上；已有邮箱的要先过原邮箱的验证 */
    private StandInServer.Answer bindEmail(StandInServer.Call call) {
        JsonObject account = loggedIn(call);
        if (account == null) {
            return sdk(TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        long id = account.get("id").getAsLong();
        if (!account.get("email").getAsString().isEmpty() && !oldEmailChecked.contains(id)) {
            return sdk(WRONG_SMS_CODE, "请先验证原邮箱", null);
        }
        String email = call.param("email");
        String code = call.param("emailCode");
        if (email == null || code == null || !code.equals(state.smsCodes.get(email))) {
            return sdk(WRONG_SMS_CODE, "验证码错误", null);
        }
        state.smsCodes.remove(email);
        oldEmailChecked.remove(id);
        account.addProperty("email", email);
        return sdk(OK, "", new JsonObject());
    }

    private JsonObject nationAccount() {
        for (JsonObject a : state.accounts) {
            if (a.has("thirdBindings")) {
                for (JsonElement p : a.getAsJsonArray("thirdBindings")) {
                    if (NATION_PLATFORM.equals(p.getAsString())) {
                        return a;
                    }
                }
            }
        }
        return null;
    }

    /** 绑定手机：给要绑的新手机号发验证码 */
    private StandInServer.Answer bindPhoneSendCode(StandInServer.Call call) {
        if (loggedIn(call) == null) {
            return sdk(TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        String phone = call.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return sdk(WRONG_MOBILE, "请输入正确的手机号", null);
        }
        String code = state.newSmsCode();
        state.smsCodes.put(phone, code);
        System.out.println("[stand-in] sms code for " + phone + ": " + code);
        JsonObject data = new JsonObject();
        data.addProperty("exist", !state.accountsByMobile(phone).isEmpty());
        return sdk(OK, "", data);
    }

    /** 绑定手机：验证码对了才把手机号记到登录的账号上 */
    private StandInServer.Answer bindPhone(StandInServer.Call call) {
        JsonObject account = loggedIn(call);
        if (account == null) {
            return sdk(TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        String phone = call.param("phone");
        String code = call.param("smsCode");
        if (phone == null || code == null || !code.equals(state.smsCodes.get(phone))) {
            return sdk(WRONG_SMS_CODE, "验证码错误", null);
        }
        state.smsCodes.remove(phone);
        account.addProperty("mobile", phone);
        JsonObject data = new JsonObject();
        data.addProperty("exist", true);
        return sdk(OK, "", data);
    }

    /** 扫码登录：scan 记下扫码，login 以扫码人的账号确认电脑端登录 */
    private StandInServer.Answer qrLogin(StandInServer.Call call) {
        JsonObject account = loggedIn(call);
        if (account == null) {
            return sdk(TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        String pcUuid = call.param("pcUuid");
        if (pcUuid == null || !state.qrLogins.containsKey(pcUuid)) {
            return sdk(QR_EXPIRED, "二维码已失效，请刷新后重新扫码", null);
        }
        // login 的 type：1 确认登录，2 取消
        boolean confirm = call.path.endsWith("/login") && "1".equals(call.param("type"));
        state.qrLogins.put(pcUuid, confirm ? account.get("id").getAsLong() : 0L);
        return sdk(OK, "", new JsonObject());
    }

    private StandInServer.Answer refreshToken(StandInServer.Call call) {
        String access = call.param("accessToken");
        StandInState.Session session = access == null ? null : state.sessions.get(access);
        if (session == null || !session.refreshToken.equals(call.param("refreshToken"))) {
            return sdk(TOKEN_INVALID, "登录已失效，请重新登录", null);
        }
        state.sessions.remove(access);
        JsonObject data = new JsonObject();
        data.add("token", accessToken(state.login(state.accountById(session.accountId))));
        return sdk(OK, "", data);
    }

    private StandInServer.Answer logout(StandInServer.Call call) {
        String access = call.param("accessToken");
        if (access == null) {
            access = call.param("bizLoginToken");
        }
        state.sessions.remove(access);
        JsonObject data = new JsonObject();
        data.addProperty("exist", false);
        return sdk(OK, "", data);
    }

    private StandInServer.Answer loginCheck(StandInServer.Call call) {
        JsonObject account = state.accountByToken(call.header("mebsid"));
        if (account == null) {
            return gateway(GW_NOT_LOGGED_IN, "未登录或登录已过期", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", account.get("name").getAsString());
        data.addProperty("type", account.has("verifyType") ? account.get("verifyType").getAsInt() : 0);
        data.addProperty("userId", account.get("id").getAsLong());
        return gateway(GW_OK, null, data);
    }

    private StandInServer.Answer queryAccountInfo(StandInServer.Call call) {
        JsonObject account = state.accountByToken(call.header("mebsid"));
        if (account == null) {
            return gateway(GW_NOT_LOGGED_IN, "未登录或登录已过期", null);
        }
        JsonObject merchant = new JsonObject();
        merchant.addProperty("accountId", account.get("id").getAsLong());
        merchant.addProperty("partnerId", account.get("partnerId").getAsLong());
        merchant.addProperty("accountName", account.get("name").getAsString());
        merchant.addProperty("userIdentity", account.get("userIdentity").getAsInt());
        merchant.addProperty("accountLogin", account.get("login").getAsString());
        merchant.addProperty("bizLine", (int) call.longParam("bizLine", account.get("bizLine").getAsInt()));
        merchant.addProperty("email", account.has("email") ? account.get("email").getAsString() : "");
        merchant.addProperty("accountType", account.get("accountType").getAsInt());
        JsonObject data = new JsonObject();
        data.add("merchantAccountInfo", merchant);
        return gateway(GW_OK, null, data);
    }

    /**
     * 首页的账号状态：账号没绑手机号时给出 detail（message 空，app 弹“绑定手机号”），
     * 绑了的账号没有 detail，app 不弹。
     */
    private StandInServer.Answer accountDetail(StandInServer.Call call) {
        JsonObject account = state.accountByToken(call.header("mebsid"));
        if (account == null) {
            return gateway(GW_NOT_LOGGED_IN, "未登录或登录已过期", null);
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", GW_OK);
        if (!account.has("mobile") || account.get("mobile").getAsString().isEmpty()) {
            JsonObject detail = new JsonObject();
            detail.addProperty("code", NO_MOBILE);
            detail.addProperty("message", "");
            body.add("detail", detail);
        }
        return StandInServer.Answer.json(body);
    }

    /**
     * 首页入口资源（entryKey 1 是首页）：账号种子里有待办的升级（pendingUpgrade）时给出一条升级弹窗，
     * 否则为空列表。成功码为 0（首页只认 0）。
     */
    private StandInServer.Answer entryResource(StandInServer.Call call) {
        JsonObject account = state.accountByToken(call.header("mebsid"));
        if (account == null) {
            return gateway(GW_NOT_LOGGED_IN, "未登录或登录已过期", null);
        }
        JsonArray list = new JsonArray();
        String upgrade = account.has("pendingUpgrade") ? account.get("pendingUpgrade").getAsString() : "";
        if (call.longParam("entryKey", 0) == ENTRY_HOME && !upgrade.isEmpty()) {
            JsonObject content = new JsonObject();
            if (AUTH_UPDATE.equals(upgrade)) {
                content.addProperty("title", "账号升级");
                content.addProperty("content", "账号将升级为商家端与电脑端双端联动，两端的登录与权限保持一致。是否同意升级？");
                content.addProperty("cancelBtnText", "暂不升级");
                content.addProperty("cancelActionType", AUTH_UPDATE);
                content.addProperty("confirmBtnText", "同意升级");
                content.addProperty("confirmActionType", AUTH_UPDATE);
            } else {
                content.addProperty("title", "完善账号信息");
                content.addProperty("content", "账号还没有绑定邮箱，请到账号信息页补充。");
                content.addProperty("cancelBtnText", "");
                content.addProperty("cancelActionType", "");
                content.addProperty("confirmBtnText", "去完善");
                content.addProperty("confirmActionType", upgrade);
            }
            content.addProperty("imgUrl", "");
            JsonObject info = new JsonObject();
            info.addProperty("id", account.get("id").getAsLong());
            info.addProperty("entryKey", String.valueOf(ENTRY_HOME));
            info.addProperty("priority", 1);
            int now = (int) (System.currentTimeMillis() / 1000);
            info.addProperty("gmtCreate", now);
            info.addProperty("startTime", now);
            info.addProperty("endTime", now + 30 * 24 * 60 * 60);
            info.add("content", content);
            list.add(info);
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.add("data", list);
        return StandInServer.Answer.json(body);
    }

    /** 账号升级弹窗的回答：同意或暂不升级都记在账号上，待办的升级随之消掉（首页不再弹） */
    private StandInServer.Answer dualEndLink(StandInServer.Call call) {
        JsonObject account = state.accountByToken(call.header("mebsid"));
        if (account == null) {
            return gateway(GW_NOT_LOGGED_IN, "未登录或登录已过期", null);
        }
        if (call.longParam("bizAccountId", 0) != account.get("id").getAsLong()) {
            return gateway(GW_BAD_ACCOUNT, "账号不一致", null);
        }
        if (!account.has("pendingUpgrade") || !AUTH_UPDATE.equals(account.get("pendingUpgrade").getAsString())) {
            return gateway(GW_BAD_ACCOUNT, "没有待确认的账号升级", null);
        }
        account.remove("pendingUpgrade");
        account.addProperty("dualEndLink", Boolean.parseBoolean(call.param("confirm")));
        JsonObject body = new JsonObject();
        body.addProperty("code", GW_OK);
        body.addProperty("data", true);
        return StandInServer.Answer.json(body);
    }

    private JsonObject tokenModel(JsonObject account) {
        JsonObject bizAcct = new JsonObject();
        bizAcct.addProperty("id", account.get("id").getAsLong());
        bizAcct.addProperty("login", account.get("login").getAsString());
        bizAcct.addProperty("name", account.get("name").getAsString());
        bizAcct.addProperty("contact", account.get("name").getAsString());
        bizAcct.addProperty("maskMobile", mask(account.has("mobile") ? account.get("mobile").getAsString() : ""));
        JsonObject data = new JsonObject();
        data.add("bizAcct", bizAcct);
        data.add("accessToken", accessToken(state.login(account)));
        return data;
    }

    private static JsonObject accessToken(String[] tokens) {
        JsonObject token = new JsonObject();
        token.addProperty("accessToken", tokens[0]);
        token.addProperty("refreshToken", tokens[1]);
        token.addProperty("expireIn", EXPIRE_IN);
        token.addProperty("refreshIn", REFRESH_IN);
        return token;
    }

    private static String mask(String mobile) {
        return mobile.length() < 7 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    private static StandInServer.Answer sdk(int code, String message, JsonElement data) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("status", status);
        if (data != null) {
            body.add("data", data);
        }
        return StandInServer.Answer.json(body);
    }

    private static StandInServer.Answer gateway(int code, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        if (data != null) {
            body.add("data", data);
        }
        if (message != null) {
            JsonObject error = new JsonObject();
            error.addProperty("msg", message);
            error.addProperty("message", message);
            error.addProperty("timestamp", System.currentTimeMillis());
            body.add("error", error);
        }
        return StandInServer.Answer.json(body);
    }
}
