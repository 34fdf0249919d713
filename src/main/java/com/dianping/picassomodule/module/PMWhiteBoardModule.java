/*
 * Exposes a shared key-value whiteboard to Picasso scripts through bridge methods registered under
 * the module name moduleWhiteBoard. Each bridge method first ignores a vc that is not a
 * PicassoProtocol, then casts it to PicassoVcHost and posts its work there; registMessage is the
 * exception, because it registers synchronously so that it can return the handle. get waits for
 * its required keys and answers once, observe streams later values of one key, set writes a value,
 * and queryMessage and registMessage pass messages through the whiteboard. Handlers registered
 * with hasReturn park a PublishSubject in subjectMap, and sendBackMessageResult later feeds it the
 * script's answer.
 */
package com.dianping.picassomodule.module;

import android.text.TextUtils;

import com.dianping.agentsdk.framework.WhiteBoard;
import com.dianping.picasso.PicassoManager;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoVC;
import com.dianping.picassocontroller.vc.PicassoVcHost;
import com.dianping.picassomodule.debug.PicassoLogPayload;
import com.dianping.picassomodule.debug.PicassoModuleLogger;
import com.dianping.picassomodule.protocols.PicassoProtocol;
import com.dianping.picassomodule.utils.ShieldGaKeys;
import com.dianping.shield.dynamic.protocols.DynamicChassis;
import com.dianping.shield.dynamic.protocols.HostDestroyHook;
import com.dianping.shield.dynamic.utils.DynamicUtils;
import com.dianping.shield.monitor.MonitorBuilder;
import com.dianping.shield.monitor.MonitorStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.FuncN;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

@PCSBModule(
        name = "moduleWhiteBoard",
        stringify = true
)
public class PMWhiteBoardModule {

    /**
     * Holds one debug log record that every get call on this instance shares. get fills in its
     * request fields when debugging is on, and sendResult adds the detail and sends it, so
     * overlapping get calls write into the same object.
     */
    private PicassoLogPayload model;

    /**
     * Holds pending reply subjects keyed by the vc id concatenated with the messageId. A hasReturn
     * handler in registMessage adds an entry, and sendBackMessageResult removes it after the first
     * result, so a second result for the same key is dropped.
     */
    private HashMap<String, Subject> subjectMap;

    public PMWhiteBoardModule() {
        model = new PicassoLogPayload();
        subjectMap = new HashMap<>();
    }

    /**
     * Answers once with a JSON object of whiteboard values for the requiredKeys and optionalKeys
     * params. If any required keys are given, it waits until each of them has emitted through
     * whiteBoard.observe; with none, it reads at once. The monitor records the time of the first
     * result and the comma-joined required keys.
     */
    @PCSBMethod
    public void get(final PicassoVC vc, final JSONObject params, final PicassoBridge bridge) {
        if (!(vc instanceof PicassoProtocol)) {
            return;
        }

        // The monitor is started before posting, so the recorded step time includes the wait for
        // the post and for the required keys.
        final MonitorBuilder monitor = MonitorBuilder.create(ShieldGaKeys.getMonitorKey(((PicassoProtocol) vc).getDynamicChassis(), "getWhiteBoard"), 2).begin();

        ((PicassoVcHost) vc).post(new Runnable() {
            @Override
            public void run() {

                // In debug only, stores the pretty-printed request in the timestamp field and the
                // vc id as the message, so that sendResult can log them together with the
                // response.
                if (PicassoManager.isDebuggable()) {
                    model.timestamp = PicassoModuleLogger.prettyPrintJson(params.toString());
                    model.message = vc.getId();
                    model.tag = "whiteboard";
                    model.level = 200;
                    model.source = ((PicassoProtocol) vc).getHostName();
                }
                // A missing array becomes an empty list, so absent requiredKeys leads to the
                // immediate branch below.
                List<String> requiredKeys = changeJsonArrayToList(params.optJSONArray("requiredKeys"));
                final List<String> optionalKeys = changeJsonArrayToList(params.optJSONArray("optionalKeys"));
                final boolean useStringNumber = params.optBoolean("useStringNumber", false);
                final WhiteBoard whiteBoard = ((PicassoProtocol) vc).getBridge().getWhiteBoard();
                List observables = new ArrayList<>();
                for (String key : requiredKeys) {
                    Observable requiredOb = whiteBoard.observe(key);
                    observables.add(requiredOb);
                }
                // combineLatest emits only after every source has emitted at least once, and
                // take(1) stops after that first combination, so this reply is sent at most once,
                // when all required keys have a value.
                if (observables.size() > 0) {
                    // 如果是requriedkeys
                    Subscription subscription = Observable.combineLatest(observables, new FuncN<List>() {
                        @Override
                        public List call(Object... args) {
                            List result = new ArrayList<>();
                            for (Object i : args) {
                                result.add(i);
                            }
                            return result;
                        }
                    }).take(1).subscribe(new Action1<List>() {
                        @Override
                        public void call(List b) {
                            // The combined values are ignored; sendResult rereads every key from
                            // the whiteboard, which also picks up the optional keys.
                            sendResult(requiredKeys, optionalKeys, useStringNumber, whiteBoard, bridge);
                            // Joins the keys with commas and trims the trailing one: [a, b] builds
                            // "a,b," and then becomes "a,b", while an empty list stays empty.
                            String keys = "";
                            for (String key : requiredKeys)
                                keys += key + ",";
                            if (keys.length() > 0)
                                keys = keys.substring(0, keys.length() - 1);
                            monitor.record(MonitorStep.SHIELD_STEP_FIRST.getKey(), System.currentTimeMillis()).put("keys", keys).end();

                        }
                    });
                    ((PicassoProtocol) vc).addSubscription(subscription);

                } else {
                    // With no required keys, replies straight away with whatever the optional keys
                    // hold now.
                    sendResult(requiredKeys, optionalKeys, useStringNumber, whiteBoard, bridge);
                    String keys = "";
                    for (String key : requiredKeys)
                        keys += key + ",";
                    if (keys.length() > 0)
                        keys = keys.substring(0, keys.length() - 1);
                    monitor.record(MonitorStep.SHIELD_STEP_FIRST.getKey(), System.currentTimeMillis()).put("keys", keys).end();
                }
            }
        });
    }

    /**
     * Builds the reply from the required keys and then the optional keys. A key whose value is
     * null is left out, and a key listed twice is written twice, with the later put winning. With
     * useStringNumber, a Number is sent as its String.valueOf text before DynamicUtils.toJsonValue
     * converts it, so 3 becomes "3". A JSONException on one key skips only that key.
     */
    private void sendResult(List<String> requiredKeys, List<String> optionalKeys, boolean useStringNumber,
                            WhiteBoard whiteBoard, PicassoBridge bridge) {
        List<String> keys = new ArrayList<>();
        keys.addAll(requiredKeys);
        keys.addAll(optionalKeys);

        JSONObject result = new JSONObject();
        for (String key : keys) {
            Object value = whiteBoard.get(key);
            if (value != null) {
                try {
                    if (useStringNumber && value instanceof Number) {
                        value = String.valueOf(value);
                    }
                    result.put(key, DynamicUtils.toJsonValue(value));
                } catch (JSONException e) {
                }
            }
        }
        bridge.onResult(result);

        // Logs the reply together with the request fields that get stored in model.
        if (PicassoManager.isDebuggable()) {
            model.detail = PicassoModuleLogger.prettyPrintJson(result.toString());
            PicassoModuleLogger.getInstance().sendLog(model);
        }
    }

    /**
     * Subscribes to one key and sends each non-null value as the event {"value": v}; unlike get,
     * it does not stop after the first value. The same result object is reused for every event, so
     * each put overwrites the previous value.
     */
    @PCSBMethod
    public void observe(final PicassoVC vc, final JSONObject params, final PicassoBridge bridge) {
        if (!(vc instanceof PicassoProtocol)) {
            return;
        }
        ((PicassoVcHost) vc).post(new Runnable() {
            @Override
            public void run() {
                final WhiteBoard whiteBoard = ((PicassoProtocol) vc).getBridge().getWhiteBoard();
                final JSONObject result = new JSONObject();
                Subscription subscription = whiteBoard.observe(params.optString("key")).subscribe(new Action1() {
                    @Override
                    public void call(Object value) {
                        if (value != null) {
                            try {
                                result.put("value", DynamicUtils.toJsonValue(value));
                                bridge.onEvent(result);
                            } catch (JSONException e) {
                            }
                        }
                    }
                });
                ((PicassoProtocol) vc).addSubscription(subscription);
            }
        });
    }

    /**
     * Writes the value param under the key param via DynamicUtils.setWhiteBoardValue and answers
     * with an empty object; an absent value param is passed on as null.
     */
    @PCSBMethod
    public void set(final PicassoVC vc, final JSONObject params, final PicassoBridge bridge) {
        if (!(vc instanceof PicassoProtocol)) {
            return;
        }
        ((PicassoVcHost) vc).post(new Runnable() {
            @Override
            public void run() {
                WhiteBoard whiteBoard = ((PicassoProtocol) vc).getBridge().getWhiteBoard();
                final JSONObject result = new JSONObject();
                DynamicUtils.setWhiteBoardValue(whiteBoard, params.optString("key"), params.opt("value"));
                bridge.onResult(result);
            }
        });
    }

    /**
     * Runs whiteBoard.query with the key and param params and splits the returned list. Plain
     * entries go straight into a JSONArray, and Observable entries are combined. With no
     * observables it answers once with {"result": [...]}. Otherwise each combined emission answers
     * with the plain entries first and the latest observable values after them, so [1, obsA] gives
     * [1, a] once obsA emits a. There is no take(1) here, so every later emission sends another
     * reply.
     */
    @PCSBMethod
    public void queryMessage(final PicassoVC vc, final JSONObject params, final PicassoBridge bridge) {
        if (!(vc instanceof PicassoProtocol)) {
            return;
        }
        ((PicassoVcHost) vc).post(new Runnable() {
            @Override
            public void run() {
                try {
                    List list = ((PicassoProtocol) vc).getBridge().getWhiteBoard().query(params.optString("key"), params.optJSONObject("param"));
                    if (list != null && list.size() > 0) {
                        final JSONArray array = new JSONArray();
                        List observables = new ArrayList<>();
                        for (Object o : list) {
                            if (o instanceof Observable) {
                                observables.add((Observable) o);
                            } else {
                                array.put(o);
                            }
                        }
                        if (observables.isEmpty()) {
                            JSONObject result = new JSONObject();
                            result.put("result", array);
                            bridge.onResult(result);
                        } else {
                            Subscription subscription = Observable.combineLatest(observables, new FuncN<Object>() {
                                @Override
                                public Object call(Object... args) {
                                    return args;
                                }
                            }).subscribe(new Action1<Object>() {
                                @Override
                                public void call(Object object) {
                                    if (object instanceof Object[]) {
                                        try {
                                            // Copies array into a fresh reply on each emission, so
                                            // the shared array does not grow across repeated
                                            // emissions.
                                            JSONArray reply = new JSONArray();
                                            for (int i = 0; i < array.length(); i++) {
                                                reply.put(array.opt(i));
                                            }
                                            for (Object o : (Object[]) object) {
                                                reply.put(o);
                                            }
                                            JSONObject result = new JSONObject();
                                            result.put("result", reply);
                                            bridge.onResult(result);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            ((PicassoProtocol) vc).addSubscription(subscription);
                        }
                    } else {
                        // A null or empty query result is sent through onEvent rather than
                        // onResult.
                        JSONObject result = new JSONObject();
                        result.put("result", list);
                        bridge.onEvent(result);
                    }
                } catch (Exception e) {
                    // Any exception from the query or from building the JSON is printed, and no
                    // reply is sent.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Registers a handler for the key param synchronously, not via post, so that the handle from
     * whiteBoard.regist can be returned; an empty or missing key returns null and registers
     * nothing. Each message the handler receives is sent as the event {"param": value}, with null
     * replaced by an empty object. Unregistration is tied to host destruction through a hook that
     * is added inside the posted runnable.
     */
    @PCSBMethod
    public String registMessage(final PicassoVC vc, final JSONObject params, final PicassoBridge bridge) {
        if (!(vc instanceof PicassoProtocol)) {
            return null;
        }
        WhiteBoard whiteBoard = ((PicassoProtocol) vc).getBridge().getWhiteBoard();
        String key = params.optString("key");
        //this messageId  获得一个sub的时候的messageId
        final String messageId = params.optString("messageId");
        final boolean hasReturn = params.optBoolean("hasReturn");
        if (!TextUtils.isEmpty(key)) {
            final String registeredKey = whiteBoard.regist(key, new WhiteBoard.MessageHandler() {
                @Override
                public Object handleMessage(Object value) {
                    try {
                        JSONObject message = new JSONObject();
                        message.put("param", value == null ? new JSONObject() : value);
                        bridge.onEvent(message);
                        // With hasReturn, the handler returns a fresh PublishSubject that
                        // sendBackMessageResult will feed. A second message under the same vc id
                        // and messageId replaces the stored subject.
                        if (hasReturn) {
                            //如果这个sub需要获取到结果的话就应该在subjectMap中建一个subject
                            Subject subject = PublishSubject.create();
                            subjectMap.put(vc.getId() + messageId, subject);
                            return subject;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });
            ((PicassoVcHost) vc).post(new Runnable() {
                @Override
                public void run() {
                    ((PicassoProtocol) vc).addHostDestroyHook(new HostDestroyHook() {
                        @Override
                        public void onDestroy(@NotNull DynamicChassis chassis) {
                            // Checks the whiteboard for null at destroy time before unregistering.
                            if (chassis.getBridge().getWhiteBoard() != null) {
                                chassis.getBridge().getWhiteBoard().unregist(registeredKey);
                            }
                        }
                    });
                }
            });
            return registeredKey;
        } else {
            return null;
        }
    }

    /**
     * Unregisters the handle given in the handleId param, which is the value registMessage
     * returned, and answers with an empty object.
     */
    @PCSBMethod
    public void unRegistMessage(final PicassoVC vc, final JSONObject params, final PicassoBridge bridge) {
        if (!(vc instanceof PicassoProtocol)) {
            return;
        }
        ((PicassoVcHost) vc).post(new Runnable() {
            @Override
            public void run() {
                ((PicassoProtocol) vc).getBridge().getWhiteBoard().unregist(params.optString("handleId"));
                bridge.onResult(new JSONObject());
            }
        });
    }

    /**
     * Looks up the subject stored for this vc id and messageId, pushes the result param into it as
     * the handler's reply, and then removes it; an unknown or already answered id is ignored. The
     * map key is concatenated without a separator, so vc id "a1" with messageId "2" and vc id "a"
     * with messageId "12" share the key "a12".
     */
    @PCSBMethod
    public void sendBackMessageResult(final PicassoVC vc, final JSONObject params, final PicassoBridge bridge) {
        if (!(vc instanceof PicassoProtocol)) {
            return;
        }
        ((PicassoVcHost) vc).post(new Runnable() {
            @Override
            public void run() {
                String messageId = params.optString("messageId");
                Object result = params.opt("result");
                Subject subject = subjectMap.get(vc.getId() + messageId);
                if (subject != null) {
                    subject.onNext(result);
                    subjectMap.remove(vc.getId() + messageId);
                }
            }
        });
    }

    /**
     * Converts each element with optString, so non-string elements become their string form; a
     * null array gives an empty list.
     */
    private List<String> changeJsonArrayToList(JSONArray jsonArray) {
        List<String> stringList = new ArrayList<>();
        if (jsonArray != null) {
            for (int jsonIndex = 0; jsonIndex < jsonArray.length(); jsonIndex++) {
                stringList.add(jsonArray.optString(jsonIndex));
            }
        }
        return stringList;
    }
}
