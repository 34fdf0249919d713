/*
 * Exposes the instant-messaging SDK to the MSI container as a set of "dxsdk"-scoped APIs. Each
 * annotated method takes the request map and an ApiContext, turns the map into an org.json
 * JSONObject with toJsonObject, and passes it to ImProto or to a BaseHandler. Replies come back
 * through a ProtoResult from createCallback, which converts the reply JSON into the response class
 * and completes the ApiContext with onSuccess or onError. Calls that also report ongoing changes
 * receive a publisher whose listener, built by createListener, re-emits each result as an MSI
 * event. Apart from the gson and jsonParser accessors, every method first offers its arguments to
 * PatchProxy and, when PatchProxy.isSupport accepts them, returns the redirected result instead of
 * running its body.
 */
package com.sankuai.xm.im.bridge.msi;

import android.content.ContextWrapper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.MsiEventDispatcher;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.lifecycle.CacheHost;
import com.sankuai.xm.base.util.StringUtil;
import com.sankuai.xm.base.voicemail.AudioRecordListener;
import com.sankuai.xm.base.voicemail.VoicePlayListener;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResult;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;
import com.sankuai.xm.im.bridge.base.util.BridgeLog;
import com.sankuai.xm.im.bridge.business.proto.im.ImProto;
import com.sankuai.xm.im.bridge.handler.BaseHandler;
import com.sankuai.xm.im.bridge.handler.RegisterEventHandler;
import com.sankuai.xm.im.bridge.handler.UnregisterEventHandler;
import com.sankuai.xm.im.bridge.publish.PublisherRegistry;
import com.sankuai.xm.im.utils.Logger2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold no fields of their own, so the container may call any method on any instance; the
 * only shared state is the static Gson, the JsonParser, the alias table and the redirect hook.
 */
public class MSIBridge implements IMsiCustomApi {
    /**
     * Redirect hook shared by all instances: each guarded method passes it to PatchProxy.isSupport
     * and PatchProxy.accessDispatch, and nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One Gson instance serves both directions: toJsonObject serialises request maps with it, and
     * the ProtoResult from createCallback deserialises replies with it through gson().
     */
    private static final Gson gson = new Gson();

    /**
     * Shared parser used by the listener from createListener to turn org.json text into the Gson
     * JsonObject that MsiEventDispatcher takes.
     */
    private static final JsonParser jsonParser = new JsonParser();

    // short keys that are replaced by their full names when converting parameters
    private static final HashMap<String, String> keyAliases = new HashMap<>();

    static {
        // The table is filled once when the class loads, and the code shown here only reads it
        // after that; each entry maps a short top-level request key to the name written in its
        // place.
        keyAliases.put("st", "start");
        keyAliases.put("et", "end");
        keyAliases.put("ext", "extension");
    }

    /**
     * The anonymous ProtoResult in createCallback reaches the shared Gson through this accessor,
     * so both conversion directions use the same configuration.
     */
    public static Gson gson() {
        return gson;
    }

    /**
     * Read by the listener from createListener each time a result is turned into an event payload.
     */
    public static JsonParser jsonParser() {
        return jsonParser;
    }

    /**
     * Builds the result adapter for one MSI call: cls is the response type promised to the caller,
     * and request is the ApiContext to complete. ImProto or a handler later calls onSuccess with
     * the reply JSON or onFail with a code and message, and each path ends in request.onSuccess or
     * request.onError.
     */
    private <T> ProtoResult createCallback(Class<T> cls, final ApiContext request) {
        // The arguments are packed so a redirect can receive them; when PatchProxy.isSupport
        // accepts the call, its ProtoResult is returned and the anonymous class below is never
        // built.
        Object[] objArr = {cls, request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f5d6623775ad6c93d7e94378addb0a80", 4611686018427387904L)) {
            return (ProtoResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f5d6623775ad6c93d7e94378addb0a80");
        }
        // The anonymous class captures cls and request, which is why both parameters are final;
        // each MSI call gets its own instance tied to its own ApiContext.
        return new ProtoResult() {
            // The anonymous class has its own redirect hook, read by the guards in its onSuccess
            // and onFail.
            public static ChangeQuickRedirect changeQuickRedirect;

            // With cls equal to EmptyResponse, the payload is ignored and the shared
            // EmptyResponse.INSTANCE is delivered, so even a null reply succeeds. Any other class
            // is parsed from the JSON text by Gson. For example, with HashMap.class the reply
            // {"unread":3} becomes a map whose value, under Gson's default number handling, is the
            // Double 3.0.
            @Override
            public void onSuccess(JSONObject jSONObject) {
                Object[] objArr = {jSONObject};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "991125279b45d3cb4f502d7797fe3cb3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "991125279b45d3cb4f502d7797fe3cb3");
                    return;
                }
                try {
                    // The class-identity test selects the singleton branch; every other response
                    // type, including HashMap, goes through gson().fromJson on the reply's text.
                    Object fromJson = cls == EmptyResponse.class ? EmptyResponse.INSTANCE : gson().fromJson(jSONObject.toString(), cls);
                    // 对通用的成功返回值进行处理
                    request.onSuccess(cls.cast(fromJson));
                } catch (Throwable th) {
                    // Any Throwable thrown during conversion lands here, including the
                    // NullPointerException from a null reply when the response type is not
                    // EmptyResponse; it is handed to BridgeLog.error together with the message.
                    BridgeLog.error(th, "methodCallback success: failed to convert data for return.");
                    // The failure goes through this adapter's own onFail with code -1 and a
                    // message that starts with the API name from request.getApiInfo(), so
                    // conversion errors reach the caller by the same request.onError path as
                    // business errors.
                    onFail(-1, request.getApiInfo().getName() + ": failed to convert result data.");
                }
            }

            // Receives business failures from ImProto or the handler, and the -1 conversion
            // failure from onSuccess. After a warning log that names the expected response class,
            // the code and message are passed to request.onError unchanged.
            @Override
            public void onFail(int i, String str) {
                // The int code is boxed into the argument array for PatchProxy; a redirect that
                // accepts the call replaces both the warning log and the onError below.
                Object[] objArr = {new Integer(i), str};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "830875f7f144b59ecf6e40106196c45f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "830875f7f144b59ecf6e40106196c45f");
                    return;
                }
                // 具体业务错误
                BridgeLog.warn("methodCallback fail: cls: %s, code: %s, msg: %s", cls, i, str);
                request.onError(i, str);
            }
        };
    }

    /**
     * Object转换为JsonObject
     */
    public static JSONObject toJsonObject(Object o) {
        // Serialises o with the shared Gson, then parses that text as an org.json JSONObject, so
        // any value Gson writes as a JSON object becomes the payload ImProto expects. Only
        // top-level keys are checked against keyAliases, so nested objects keep their short keys.
        Object[] objArr = {o};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "582de227482bfac58a8b239e676bfcbc", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "582de227482bfac58a8b239e676bfcbc");
        }
        // A JSONException from parsing is logged, and an empty object is returned instead of the
        // exception. For example, a null params map serialises to the text null, which JSONObject
        // rejects, so the result is {}.
        try {
            // Going through JSON text lets the raw HashMap from MSI, whatever its value types, be
            // turned into org.json structures in one step.
            JSONObject jSONObject = new JSONObject(gson.toJson(o));
            // Walks the alias table, not the request, so each short name is checked once whatever
            // the request size. Example: {"st":10,"et":20,"id":"a"} becomes
            // {"id":"a","start":10,"end":20}, and "ext" is handled the same way.
            for (String str : keyAliases.keySet()) {
                // Aliases absent from the request are skipped, so a request with no short keys
                // passes through with its keys unchanged.
                if (!jSONObject.has(str)) {
                    continue;
                }
                // The full name is looked up from the same table being iterated, so it is present
                // for every key the loop visits.
                String str2 = keyAliases.get(str);
                // An alias whose full name StringUtil.isEmpty rejects is left alone, and its short
                // key stays in the payload as it is.
                if (StringUtil.isEmpty(str2)) {
                    continue;
                }
                // The value is read with opt while the short key still exists, so it must be
                // copied before the remove below. If the request already has the full name as
                // well, the short key's value wins. For example, {"st":1,"start":2} ends as
                // {"start":1}.
                jSONObject.put(str2, jSONObject.opt(str));
                // Removing the short key means the receiver sees only the full name, never both
                // spellings.
                jSONObject.remove(str);
            }
            return jSONObject;
        } catch (JSONException e) {
            Logger2.error(e);
        }
        // Reached only after a parse failure; a new empty object is built on each call, so one
        // caller's changes never show up in another's payload.
        return new JSONObject();
    }

    /**
     * 注册事件监听
     */
    @MsiApiMethod(name = "registerDXSDKEvent", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void registerDXSDKEvent(HashMap params, ApiContext callback) {
        // Registration goes through a handler object instead of a direct ImProto call:
        // createHandler builds a RegisterEventHandler from the params, and its reply reaches the
        // caller as a map.
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca9308f20ba11a7aafbc0a8809caba4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca9308f20ba11a7aafbc0a8809caba4e");
            return;
        }
        // The raw params map is passed because createHandler runs toJsonObject itself. The same
        // ApiContext is given both to createHandler and, inside the ProtoResult, as the call to
        // complete.
        BaseHandler handler = createHandler(RegisterEventHandler.class, callback, params, createCallback(HashMap.class, callback));
        // The handler is created and executed in two separate steps; execute is what starts its
        // work for this call.
        handler.execute();
    }

    /**
     * 取消事件监听
     */
    @MsiApiMethod(name = "unregisterDXSDKEvent", request = HashMap.class, scope = "dxsdk")
    public void unregisterDXSDKEvent(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0458d655e66d8f509a1b90393d2b1dd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0458d655e66d8f509a1b90393d2b1dd3");
            return;
        }
        // Unregistering reports no data: the EmptyResponse callback ignores any reply payload and
        // completes with the singleton.
        BaseHandler handler = createHandler(UnregisterEventHandler.class, callback, params, createCallback(EmptyResponse.class, callback));
        handler.execute();
    }

    /**
     * 通知可以拉起对应事件的消息
     */
    @MsiApiMethod(name = "openDXSDKEvent", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void openDXSDKEvent(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "98d30a2282e2d6655e5cf39b7b2712dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "98d30a2282e2d6655e5cf39b7b2712dd");
            return;
        }
        // Direct ImProto call: the converted params and a map-typed callback are its only inputs,
        // and the reply JSON becomes the map returned to the caller.
        ImProto.openDXSDKEvent(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 初始化
     */
    @MsiApiMethod(name = "init", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void initSDK(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ad3635b2c7862e1a9fa469fb6a33183", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ad3635b2c7862e1a9fa469fb6a33183");
            return;
        }
        // ImProto.initSDK receives an Android context along with the params; the one carried by
        // the calling ApiContext is tried first.
        ContextWrapper context = callback.getContext();
        if (context == null) {
            // When the ApiContext supplies no context, the one held by CacheHost is used instead,
            // so initialisation still gets a context from this process.
            context = CacheHost.getInstance().getContext();
        }
        ImProto.initSDK(toJsonObject(params), createCallback(HashMap.class, callback), context);
    }

    /**
     * 判断是否已登录
     */
    @MsiApiMethod(name = "isDXSDKLogin", response = HashMap.class, scope = "dxsdk")
    public void isDXSDKLogin(ApiContext callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2170de640b5f0bd5b24c51a925bc4826", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2170de640b5f0bd5b24c51a925bc4826");
            return;
        }
        // This API takes no request parameters, so null is passed to ImProto in place of a
        // converted object and toJsonObject is not involved.
        ImProto.isDXSDKLogin(null, createCallback(HashMap.class, callback));
    }

    /**
     * 通过 Passport 登录
     */
    @MsiApiMethod(name = "loginPassport", request = HashMap.class, scope = "dxsdk")
    public void loginPassport(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4920925e2a4618779db2e93bb66c3a5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4920925e2a4618779db2e93bb66c3a5f");
            return;
        }
        // Login by Passport reports no data to the caller; the EmptyResponse callback completes
        // the call without parsing the reply.
        ImProto.loginPassport(toJsonObject(params), createCallback(EmptyResponse.class, callback));
    }

    /**
     * 通过 UID 登录
     */
    @MsiApiMethod(name = "loginUid", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void loginUid(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e99f54dd42093e400f83ef6491b4fe34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e99f54dd42093e400f83ef6491b4fe34");
            return;
        }
        // Like loginPassport, the result is delivered as EmptyResponse whatever the reply
        // contains, even though the annotation names HashMap as the response.
        ImProto.loginUid(toJsonObject(params), createCallback(EmptyResponse.class, callback));
    }

    /**
     * 主动取消登录
     */
    @MsiApiMethod(name = "loginCancel", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void loginCancel(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "52ac4fce4f0766970a3efd680c15b488", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "52ac4fce4f0766970a3efd680c15b488");
            return;
        }
        // The cancel request is converted like any other, and success is delivered as
        // EmptyResponse.
        ImProto.loginCancel(toJsonObject(params), createCallback(EmptyResponse.class, callback));
    }

    /**
     * 登出
     */
    @MsiApiMethod(name = "logout", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void logout(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e5172c3012a6968cb865e4abc7744e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e5172c3012a6968cb865e4abc7744e8");
            return;
        }
        // Logout is reported as EmptyResponse; a reply that ImProto reports through onFail reaches
        // the caller unchanged through request.onError.
        ImProto.logout(toJsonObject(params), createCallback(EmptyResponse.class, callback));
    }

    /**
     * 设置是否允许后台自动登录
     */
    @MsiApiMethod(name = "setAllowBackgroundLogin", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void setAllowBackgroundLogin(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "79ddf2bef587baed0eeec1c81675e658", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "79ddf2bef587baed0eeec1c81675e658");
            return;
        }
        // Unlike the login calls, this setting returns the reply JSON to the caller as a map.
        ImProto.setAllowBackgroundLogin(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 获取我的DXUid
     */
    @MsiApiMethod(name = "getMyDXUid", response = HashMap.class, scope = "dxsdk")
    public void getMyDXUid(ApiContext callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3d2fed183630f312689cd0a17a60836", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3d2fed183630f312689cd0a17a60836");
            return;
        }
        // No parameters are passed, so ImProto receives null, and the uid comes back inside the
        // reply map.
        ImProto.getMyDxUid(null, createCallback(HashMap.class, callback));
    }

    /**
     * 删除会话
     */
    @MsiApiMethod(name = "deleteSession", request = HashMap.class, scope = "dxsdk")
    public void deleteSession(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bd97abd2023cf56115f8c89a4017a35e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bd97abd2023cf56115f8c89a4017a35e");
            return;
        }
        // Besides the callback, deletion is given a publisher of type OnSessionChangeListener for
        // the event name dxsdk.sessionsChange. Results that reach its listener are re-emitted as
        // MSI events named by their own action field.
        ImProto.deleteSession(toJsonObject(params), createCallback(EmptyResponse.class, callback), publisher(IMClient.OnSessionChangeListener.class, "dxsdk.sessionsChange", callback));
    }

    /**
     * 进入会话
     */
    @MsiApiMethod(name = "enterSession", request = HashMap.class, scope = "dxsdk")
    public void enterSession(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7af710f26b2861021ac73b8db7da1c73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7af710f26b2861021ac73b8db7da1c73");
            return;
        }
        // Entering a session returns no data, so only success or the error code from ImProto
        // reaches the caller.
        ImProto.enterSession(toJsonObject(params), createCallback(EmptyResponse.class, callback));
    }

    /**
     * 退出会话
     */
    @MsiApiMethod(name = "leaveSession", request = HashMap.class, scope = "dxsdk")
    public void leaveSession(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "67aed65acb744c3be03a09cf66fcf93f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "67aed65acb744c3be03a09cf66fcf93f");
            return;
        }
        // Mirrors enterSession: converted params in, and EmptyResponse or an error out.
        ImProto.leaveSession(toJsonObject(params), createCallback(EmptyResponse.class, callback));
    }

    /**
     * 已读会话
     */
    @MsiApiMethod(name = "readSession", request = HashMap.class, scope = "dxsdk")
    public void readSession(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c16d91d9b0fb00387b180f9b7c0d2776", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c16d91d9b0fb00387b180f9b7c0d2776");
            return;
        }
        // This single MSI API is forwarded to ImProto.readSessions, so its params go to that
        // method.
        ImProto.readSessions(toJsonObject(params), createCallback(EmptyResponse.class, callback));
    }

    /**
     * 获取会话列表
     */
    @MsiApiMethod(name = "getSessionList", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void getSessionList(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de3ba7f4ba7e30650cfc20f38884ad3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de3ba7f4ba7e30650cfc20f38884ad3b");
            return;
        }
        // The session list comes back as a map parsed from the reply JSON, so numbers in it arrive
        // in the form Gson's default map handling gives them.
        ImProto.getSessionList(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 获取会话列表未读数
     */
    @MsiApiMethod(name = "getSessionListUnreadCount", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void getSessionListUnreadCount(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90fea927365b3036a644cb8a11b48a49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90fea927365b3036a644cb8a11b48a49");
            return;
        }
        // The unread count is returned inside the reply map rather than as a bare number.
        ImProto.getSessionListUnreadCount(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 清除多个会话
     */
    @MsiApiMethod(name = "cleanSessions", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void cleanSessions(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ac4951b4d924c64650e62defc9ef4a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ac4951b4d924c64650e62defc9ef4a7");
            return;
        }
        // The reply JSON of the cleanup is returned to the caller as a map.
        ImProto.cleanSessions(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 获取会话标记
     */
    @MsiApiMethod(name = "getSpecialTags", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void getSessionsByTag(HashMap params, ApiContext callback) {
        // JavaScript callers use the annotation name getSpecialTags; the Java method name only
        // matters for reading the code, and the call goes to ImProto.getSessionsByTag.
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e82fe15453fd116744aa414a189b6f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e82fe15453fd116744aa414a189b6f0");
            return;
        }
        ImProto.getSessionsByTag(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 获取会话
     */
    @MsiApiMethod(name = "getSession", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void getSession(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8ede779a9ee0956b1c12ad83d917ab12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8ede779a9ee0956b1c12ad83d917ab12");
            return;
        }
        // Fetches one session by the converted params; a reply that cannot be parsed into a map is
        // reported as error -1 by the callback.
        ImProto.getSession(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 根据UUID获取消息
     */
    @MsiApiMethod(name = "getMessageByUUID", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void getMessageByUUID(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a131a6f931d46ea70476761b89d0328e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a131a6f931d46ea70476761b89d0328e");
            return;
        }
        // The short keys st, et and ext in the request, if present, reach ImProto under their full
        // names.
        ImProto.getMessageByUUID(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 获取消息
     */
    @MsiApiMethod(name = "getMessages", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void getMessages(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e019270d2127376f0ac006ac7d5dd6ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e019270d2127376f0ac006ac7d5dd6ff");
            return;
        }
        // Range parameters given as st and et are renamed to start and end by toJsonObject before
        // ImProto sees them.
        ImProto.getMessages(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 发送消息
     */
    @MsiApiMethod(name = "sendMessage", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void sendMessage(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c380162f081e366fb8a324c5d6365bef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c380162f081e366fb8a324c5d6365bef");
            return;
        }
        // Sending pairs the map-typed reply with a publisher of type OnMessageStatusChangeListener
        // for dxsdk.messagesStatusChange, so status updates can reach MSI as events after the
        // first reply.
        ImProto.sendMessage(toJsonObject(params), createCallback(HashMap.class, callback), publisher(IMClient.OnMessageStatusChangeListener.class, "dxsdk.messagesStatusChange", callback));
    }

    /**
     * 重发消息
     */
    @MsiApiMethod(name = "resendMessage", request = HashMap.class, scope = "dxsdk")
    public void resendMessage(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "98223adbf8d7006b764b21adfde92a30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "98223adbf8d7006b764b21adfde92a30");
            return;
        }
        // Uses the same status-change publisher as sendMessage, but the direct reply carries no
        // data and completes as EmptyResponse.
        ImProto.resendMessage(toJsonObject(params), createCallback(EmptyResponse.class, callback), publisher(IMClient.OnMessageStatusChangeListener.class, "dxsdk.messagesStatusChange", callback));
    }

    /**
     * 插入本地消息
     */
    @MsiApiMethod(name = "insertLocalMessage", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void insertLocalMessage(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de11414a8fca7ec7015bb7d2d24d32ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de11414a8fca7ec7015bb7d2d24d32ed");
            return;
        }
        // Inserts a message locally through ImProto and returns the reply JSON as a map.
        ImProto.insertLocalMessage(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 更新本地消息
     */
    @MsiApiMethod(name = "updateLocalMessage", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void updateLocalMessage(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "00d9ecf5f9d79bfd2157c9cb1c071572", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "00d9ecf5f9d79bfd2157c9cb1c071572");
            return;
        }
        // Same conversion and reply shape as insertLocalMessage; only the ImProto target differs.
        ImProto.updateLocalMessage(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 删除本地消息
     */
    @MsiApiMethod(name = "deleteLocalMessage", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void deleteLocalMessage(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec532eba1147be911b49a611c79f3caa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec532eba1147be911b49a611c79f3caa");
            return;
        }
        // Unlike most delete calls here, the reply is returned as a map rather than EmptyResponse.
        ImProto.deleteLocalMessage(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 取消消息发送
     */
    @MsiApiMethod(name = "cancelMessage", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void cancelMessage(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3cd28149c8f231aadcb3d53923994f15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3cd28149c8f231aadcb3d53923994f15");
            return;
        }
        // Cancelling also takes the messagesStatusChange publisher, so status changes it reports
        // can be re-emitted as MSI events, like those from sendMessage and resendMessage.
        ImProto.cancelMessage(toJsonObject(params), createCallback(HashMap.class, callback), publisher(IMClient.OnMessageStatusChangeListener.class, "dxsdk.messagesStatusChange", callback));
    }

    /**
     * Forwards the converted params to ImProto.queryMsgAddition and returns the reply as a map;
     * the annotation name and the Java name match.
     */
    @MsiApiMethod(name = "queryMsgAddition", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void queryMsgAddition(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d14900eb07a24cc76f8c7fab6a1fc14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d14900eb07a24cc76f8c7fab6a1fc14");
            return;
        }
        ImProto.queryMsgAddition(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * Only success or failure is reported; the EmptyResponse callback never reads the reply body.
     */
    @MsiApiMethod(name = "addDownload", request = HashMap.class, scope = "dxsdk")
    public void addDownload(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ef2f323c8e7da13acc18a35c039a270", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ef2f323c8e7da13acc18a35c039a270");
            return;
        }
        ImProto.addDownload(toJsonObject(params), createCallback(EmptyResponse.class, callback));
    }

    /**
     * 播放语音
     */
    @MsiApiMethod(name = "playVoice", request = HashMap.class, scope = "dxsdk")
    public void playVoice(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "644b2d05bc9f97ecfcd61109d0b13bfd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "644b2d05bc9f97ecfcd61109d0b13bfd");
            return;
        }
        // Playback takes a publisher of type VoicePlayListener for dxsdk.audioPlay, while the
        // direct reply only reports whether the request was accepted.
        ImProto.playVoice(toJsonObject(params), createCallback(EmptyResponse.class, callback), publisher(VoicePlayListener.class, "dxsdk.audioPlay", callback));
    }

    /**
     * 停止播放语音
     */
    @MsiApiMethod(name = "stopPlayVoice", scope = "dxsdk")
    public void stopPlayVoice(ApiContext callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26356767d6ec4a9257e3deb00e43ee27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26356767d6ec4a9257e3deb00e43ee27");
            return;
        }
        // No parameters and no publisher are passed; the call reports only success or an error
        // code.
        ImProto.stopPlayVoice(null, createCallback(EmptyResponse.class, callback));
    }

    /**
     * 录制语音
     */
    @MsiApiMethod(name = "startAudioRecord", scope = "dxsdk")
    public void startAudioRecord(ApiContext callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f11c668dfb74fa84e7ae23b0e156b19e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f11c668dfb74fa84e7ae23b0e156b19e");
            return;
        }
        // Recording takes no parameters but does get a publisher of type AudioRecordListener for
        // dxsdk.audioRecord, so recording results can reach MSI as events.
        ImProto.startAudioRecord(null, createCallback(EmptyResponse.class, callback), publisher(AudioRecordListener.class, "dxsdk.audioRecord", callback));
    }

    /**
     * 停止录制语音
     */
    @MsiApiMethod(name = "stopAudioRecord", scope = "dxsdk")
    public void stopAudioRecord(ApiContext callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a57765b2706102b8ef12df0c66b69a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a57765b2706102b8ef12df0c66b69a1");
            return;
        }
        // Stopping asks PublisherRegistry for a publisher with the same type and event name as
        // startAudioRecord, so results after the stop go through the same kind of listener.
        ImProto.stopAudioRecord(null, createCallback(EmptyResponse.class, callback), publisher(AudioRecordListener.class, "dxsdk.audioRecord", callback));
    }

    /**
     * 获取语音时长
     */
    @MsiApiMethod(name = "recordDuration", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void recordDuration(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d09df137de325bc3d8d8ee4224e6d272", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d09df137de325bc3d8d8ee4224e6d272");
            return;
        }
        // Returns the duration inside the reply map; the params are converted like every other
        // request.
        ImProto.recordDuration(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 获取语音振幅
     */
    @MsiApiMethod(name = "recordAmplitude", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void recordAmplitude(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9dbf3c80d5f65707abd0de011d64c451", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9dbf3c80d5f65707abd0de011d64c451");
            return;
        }
        // Same shape as recordDuration, with the reply map coming from ImProto.recordAmplitude.
        ImProto.recordAmplitude(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 将Uri转换为本地地址
     */
    @MsiApiMethod(name = "uriToMediaPath", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void uriToMediaPath(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "988aa69f695de93a96530fb083485e81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "988aa69f695de93a96530fb083485e81");
            return;
        }
        // The path comes back in the reply map; failures keep the code ImProto gives them.
        ImProto.uriToMediaPath(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 拉取贴纸包
     */
    @MsiApiMethod(name = "getStickerPackages", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void getStickerPackages(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3a0337e491346a52f936c98dc1251b29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3a0337e491346a52f936c98dc1251b29");
            return;
        }
        // The sticker package list is returned as a map parsed from the reply JSON.
        ImProto.getStickerPackages(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 获取贴纸
     */
    @MsiApiMethod(name = "getSticker", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void getSticker(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ac7d69e398e5bb9ce8624830600cbc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ac7d69e398e5bb9ce8624830600cbc4");
            return;
        }
        // Fetches one sticker with the converted params and returns the reply as a map.
        ImProto.getSticker(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 是否支持单聊 AB 消息
     */
    @MsiApiMethod(name = "isSupportPersonOpposite", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void isSupportPersonOpposite(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1b3669ba728b3f6b38fd379317bae136", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1b3669ba728b3f6b38fd379317bae136");
            return;
        }
        // This and the eight methods after it share one shape: a support check, a send and a
        // query, each for person, group and pub chats, and each returns the reply as a map.
        ImProto.isSupportPersonOpposite(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 发送单聊 AB 消息
     */
    @MsiApiMethod(name = "sendPersonOpposite", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void sendPersonOpposite(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7193944c781566b5850033cd0d35749c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7193944c781566b5850033cd0d35749c");
            return;
        }
        // The send goes straight to ImProto without a publisher, unlike sendMessage.
        ImProto.sendPersonOpposite(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 查询单聊 AB 消息结果
     */
    @MsiApiMethod(name = "queryPersonOpposite", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void queryPersonOpposite(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5d1738b2a67f66c7c99eacaf2f39f61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5d1738b2a67f66c7c99eacaf2f39f61");
            return;
        }
        // The query result is returned in the reply map; conversion failures become error -1.
        ImProto.queryPersonOpposite(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 是否支持群聊 AB 消息
     */
    @MsiApiMethod(name = "isSupportGroupOpposite", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void isSupportGroupOpposite(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c2591a136a20aebce926308b21ba624", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c2591a136a20aebce926308b21ba624");
            return;
        }
        // Group counterpart of isSupportPersonOpposite, forwarded to
        // ImProto.isSupportGroupOpposite.
        ImProto.isSupportGroupOpposite(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 发送群聊 AB 消息
     */
    @MsiApiMethod(name = "sendGroupOpposite", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void sendGroupOpposite(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "674d3f9487c83d9adb8814dacad8267e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "674d3f9487c83d9adb8814dacad8267e");
            return;
        }
        // Group counterpart of sendPersonOpposite; no status publisher is attached.
        ImProto.sendGroupOpposite(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 查询群聊 AB 消息结果
     */
    @MsiApiMethod(name = "queryGroupOpposite", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void queryGroupOpposite(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f320e0e2046334bb3c4aefb3719e728", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8f320e0e2046334bb3c4aefb3719e728");
            return;
        }
        // Group counterpart of queryPersonOpposite, returning the reply as a map.
        ImProto.queryGroupOpposite(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 是否支持公众号 AB 消息
     */
    @MsiApiMethod(name = "isSupportPubOpposite", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void isSupportPubOpposite(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "907600605d39c1cd382fae970c508076", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "907600605d39c1cd382fae970c508076");
            return;
        }
        // Pub counterpart of the support checks, forwarded to ImProto.isSupportPubOpposite.
        ImProto.isSupportPubOpposite(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 发送公众号 AB 消息
     */
    @MsiApiMethod(name = "sendPubOpposite", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void sendPubOpposite(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "df1e7359ff61762d2c8a3d9e96478f1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "df1e7359ff61762d2c8a3d9e96478f1d");
            return;
        }
        // Pub counterpart of the send calls; no publisher is attached.
        ImProto.sendPubOpposite(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 查询公众号 AB 消息结果
     */
    @MsiApiMethod(name = "queryPubOpposite", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void queryPubOpposite(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec62dae225695d44ebac586430b96136", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec62dae225695d44ebac586430b96136");
            return;
        }
        // Pub counterpart of the query calls, returning the reply as a map.
        ImProto.queryPubOpposite(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 获取单个用户的名片
     */
    @MsiApiMethod(name = "getVcard", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void getVcard(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7682a0e5b60965fe30d507ed43d82da7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7682a0e5b60965fe30d507ed43d82da7");
            return;
        }
        // The MSI name is getVcard while the ImProto method is getVCard; callers must use the
        // spelling in the annotation.
        ImProto.getVCard(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 获取多个用户的名片
     */
    @MsiApiMethod(name = "getVcards", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void getVcards(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "39b4c3a4284666f1187a330c02e0b3a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "39b4c3a4284666f1187a330c02e0b3a0");
            return;
        }
        // The plural form of getVcard, forwarded to ImProto.getVCards with the converted params.
        ImProto.getVCards(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 获取群成员列表
     */
    @MsiApiMethod(name = "getGroupMembers", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void getGroupMembers(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5217292b8ef340dd92f759ffc761614", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5217292b8ef340dd92f759ffc761614");
            return;
        }
        // Member lists come back as a map parsed from the reply JSON.
        ImProto.getGroupMembers(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * 获取群权限
     */
    @MsiApiMethod(name = "getGroupPermission", request = HashMap.class, response = HashMap.class, scope = "dxsdk")
    public void getGroupPermission(HashMap params, ApiContext callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ccf9b8bd1b57248bfb5c12eaf3bcefd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ccf9b8bd1b57248bfb5c12eaf3bcefd6");
            return;
        }
        // The permission data is returned in the reply map; ImProto errors pass through unchanged.
        ImProto.getGroupPermission(toJsonObject(params), createCallback(HashMap.class, callback));
    }

    /**
     * Builds a BaseHandler subclass through BaseHandler.create, passing the converted params, a
     * new event listener from createListener, the fixed label "msi-global" and the result
     * callback, so a handler gets both a single reply path and an event path.
     */
    private static <T extends BaseHandler> T createHandler(Class<T> cls, ApiContext request, Object params, ProtoResult callback) {
        Object[] objArr = {cls, request, params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "88cdc56503982fe8d795fdb195ba4b1f", 4611686018427387904L)) {
            // A redirected call supplies the handler itself, and the cast to T then depends on
            // what the redirect returns.
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "88cdc56503982fe8d795fdb195ba4b1f");
        }
        // Results the handler hands to the listener are dispatched as MSI events, while the
        // ProtoResult completes the original ApiContext.
        return BaseHandler.create(cls, toJsonObject(params), createListener(), "msi-global", callback);
    }

    /**
     * Gets an object of the listener interface cls from PublisherRegistry for the named event,
     * wired to a new listener from createListener; ImProto receives it as the extra argument of
     * calls such as sendMessage and playVoice.
     */
    private static <T> T publisher(Class<T> cls, String event, ApiContext request) {
        Object[] objArr = {cls, event, request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8cfd8a89ae0bf15f9470c562649fb477", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8cfd8a89ae0bf15f9470c562649fb477");
        }
        // A new ProtoResultListener is built for each call, so publishers obtained for different
        // requests are not handed the same listener object here.
        return PublisherRegistry.invoke(cls, event, createListener());
    }

    // forwards each result as an MSI event named by its "action" field
    private static ProtoResultListener createListener() {
        // The argument array is empty because the method takes no parameters, but the guard still
        // lets a redirect return a different listener.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3c5e235f656a43e2f8d7994ca08390f5", 4611686018427387904L)) {
            return (ProtoResultListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3c5e235f656a43e2f8d7994ca08390f5");
        }
        // The listener captures no ApiContext, so its events are not tied to the call that created
        // it; they go through the static MsiEventDispatcher in the dxsdk scope.
        return new ProtoResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(JSONObject jSONObject) {
                Object[] objArr = {jSONObject};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a4c5e4986235b7bf91aa6c179e4c78a4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a4c5e4986235b7bf91aa6c179e4c78a4");
                    return;
                }
                // The org.json object is printed and parsed again because MsiEventDispatcher takes
                // a Gson JsonObject; text printed from a JSONObject always parses to a JSON
                // object, so the cast holds.
                JsonObject jsonObject = (JsonObject) jsonParser().parse(jSONObject.toString());
                // The event name comes from the result's own action field and the scope is fixed
                // to dxsdk, so the event string given to publisher does not set the name here; the
                // whole result, action included, is the event payload.
                MsiEventDispatcher.dispatchEvent(jSONObject.optString("action"), "dxsdk", jsonObject);
            }
        };
    }
}
