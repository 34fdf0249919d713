/*
 * Runs batches of debug actions: rules loaded from a remote JSON file, a second remote source if
 * that file is empty, or a bundled asset, give each action type a priority. runActions groups the
 * input actions by priority and posts one ActionTask per group to a new LooperThread in ascending
 * priority order. Each task sends its actions through dispatch, which picks the registered
 * DebugHandler whose key matches the lowercased type. A wrapping callback forwards each result,
 * appends it to the shared static cachedResults, and counts completions so a task returns only
 * after every action in its group has reported.
 */
package com.meituan.android.testability.debugconfig.schedule;

import android.text.TextUtils;

import com.meituan.android.testability.Testability;
import com.meituan.android.testability.debugconfig.handlers.DebugHandler;
import com.meituan.android.testability.utils.TestabilityLog;
import com.meituan.metrics.traffic.reflection.OkHttp3TrafficHook;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandlerRuleDispatcher {
    private static String TAG = "HandlerDispatcher";
    /**
     * Primary rules source; hornUrl is used only when this one answers with an empty body.
     */
    private String s3Url;
    private String hornUrl;

    public static String getTag() {
        return TAG;
    }

    /**
     * Static and shared by every dispatcher and task; it only grows, gaining one entry per
     * reported action result.
     */
    public static JSONArray cachedResults = new JSONArray();

    public HandlerRuleDispatcher() {
        s3Url = "https://storage.example/v1/bucket/testability/testability_handlers_rule.json";
        hornUrl = "http://config.example/horn_ios?version=v1&os=ios_test&from=testability-handlers-rule";
    }

    /**
     * Each call builds a fresh client; the traffic hook is applied to the builder before build()
     * so the built client carries it. Read timeout is 100 s, connect and write timeouts are 60 s.
     */
    private Call newCall2(String url) {
        final Request.Builder builder = new Request.Builder()
                .url(url)
                .get();
        final OkHttpClient.Builder gpClientBuilder = new OkHttpClient.Builder();
        OkHttp3TrafficHook.hook(gpClientBuilder);
        final OkHttpClient gpClient = gpClientBuilder.readTimeout(100, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).connectionPool(new ConnectionPool(32, 5L, TimeUnit.MINUTES)).build();
        return gpClient.newCall(builder.build());
    }

    /**
     * The file is read line by line and joined without newlines. A missing resource, unreadable
     * stream or invalid JSON all end in the catch block and return null.
     */
    public JSONObject loadLocalRules() {
        InputStream localFile = getClass().getResourceAsStream("/assets/handlers.json");
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(localFile, "utf-8"));
            String tmpPerLine;
            while ((tmpPerLine = reader.readLine()) != null) {
                stringBuilder.append(tmpPerLine);
            }
            JSONObject localRules = new JSONObject(stringBuilder.toString());
            TestabilityLog.debug(TAG, "Get local handlers rule success! rules:" + stringBuilder.toString());

            return localRules;
        } catch (Exception e) {
            TestabilityLog.logError(TAG, "Get local handlers rule fail, error:" + e);
            return null;
        } finally {
            if (localFile != null) {
                try {
                    localFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns null on any failure. A non-empty but unparsable S3 body throws before the Horn
     * request is tried, so Horn is reached only for an empty body.
     */
    public JSONObject fetchRemoteRules() {
        Call call;
        JSONObject res = null;
        try {
            call = newCall2(s3Url);
            final Response response = call.execute();
            String body = response.body().string();
            if (!TextUtils.isEmpty(body)) {
                res = new JSONObject(body);
                TestabilityLog.debug(TAG, String.format("Successfully get testability handlers rule from S3! REMOTE_RULE: " + res));
            } else {
                //S3上的"testability_handlers_rule.json"为空，走horn plan B
                call = newCall2(hornUrl);
                res = new JSONObject(call.execute().body().string());
                TestabilityLog.debug(TAG, String.format("Successfully get testability handlers rule from Horn! REMOTE_RULE: " + res));
            }
        } catch (Exception e) {
            TestabilityLog.logError(TAG, String.format("[Fail] requesturl: %s, error: %s", s3Url, e.toString()));
        }

        return res;
    }

    /**
     * Rules are fetched once per call, over the network first, and shared by all actions in the
     * batch.
     */
    public HashMap<Integer, JSONArray> groupByPriority(JSONArray actions) {
        JSONObject rules = fetchRemoteRules();
        if (rules == null) {
            //远程规则获取失败，走本地plan C
            rules = loadLocalRules();
        }
        HashMap<Integer, JSONArray> res = new HashMap<>();
        for (int i = 0; i < actions.length(); i++) {
            JSONObject jsonObj = actions.optJSONObject(i);
            // A null rules object or a missing "Actions" section leaves every action without a
            // rule, so each one falls back to its own priority or the default.
            JSONObject actionRules = rules == null ? null : rules.optJSONObject("Actions");
            JSONObject action = actionRules == null ? null : actionRules.optJSONObject(actions.optJSONObject(i).optString("type"));
            if (action == null) {
                TestabilityLog.logError(TAG, "Unsupported action!");
                action = new JSONObject();
            }

            // optInt returns 0 when the key is absent, so an explicit priority of 0 counts as
            // unset. Example: input priority 5 goes to group 5; input unset with rule priority 20
            // goes to group 20; both unset goes to group 100.
            int ruleP = action.optInt("priority");
            //未配置优先级时的默认值
            int defaultP = 100;
            //获取传入action中的priority，优先以该priority分组
            int judgeP = actions.optJSONObject(i).optInt("priority");
            if (ruleP == 0 && judgeP == 0) {
                addToGroup(defaultP, res, jsonObj);
            } else if (judgeP != 0) {
                addToGroup(judgeP, res, jsonObj);
            } else {
                addToGroup(ruleP, res, jsonObj);
            }
        }
        return res;
    }

    /**
     * Keeps input order within a group, because actions are appended in the order groupByPriority
     * visits them.
     */
    private void addToGroup(int priority, HashMap<Integer, JSONArray> res, JSONObject action) {
        if (res.containsKey(priority)) {
            res.get(priority).put(action);
        } else {
            JSONArray list = new JSONArray();
            list.put(action);
            res.put(priority, list);
        }
    }

    /**
     * JSONObject.get throws when "type" or "info" is absent, so a missing key reports through the
     * catch block, not the null check.
     */
    public static void dispatch(String data, HandlerCallback callback) {
        String type;
        String info;
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.get("type") == null || jsonObject.get("type") == null) {
                TestabilityLog.logError(TAG, "type or info is null, skip!");
                callback.reportResult("", "type或info为空");
                return;
            }
            type = String.valueOf(jsonObject.get("type"));
            info = String.valueOf(jsonObject.get("info"));
            callback.setPayload(type, info);

        } catch (Exception e) {
            TestabilityLog.logError(TAG, "Unexpected data format!");
            callback.reportResult("", "数据结构异常，" + e);
            return;
        }
        // 使用动态注册的Handler执行
        for (DebugHandler handler : Testability.getRegisteredActionHandlers()) {
            // Handler keys are compared against the lowercased type, so they must be lowercase to
            // match; the first matching handler wins.
            if (type.toLowerCase().equals(handler.getKey())) {
                TestabilityLog.debug(TAG, "Hit handler: " + type);
                handler.register(info, callback);
                return;
            }
        }
        callback.reportResult("", "未注册" + type + "类型的handler");
    }


    //1. 拉取规则并将actions按优先级分组
    //2. 相同优先级的actions作为一个任务，按优先级从小到大依次执行
    public void runActions(JSONArray actions, HandlerCallback callback) {
        HashMap<Integer, JSONArray> priorityGroup = groupByPriority(actions);
        // Sorted ascending so lower numbers are posted first. Example: groups {100, 5, 20} become
        // tasks with index 0, 1 and 2 for priorities 5, 20 and 100; index is the position in that
        // order, not the priority.
        final List<Integer> priorities = new ArrayList<>(priorityGroup.keySet());
        Collections.sort(priorities, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1 - o2;
            }
        });
        // Each runActions call creates its own queue thread.
        LooperThread looperThread = new LooperThread("任务队列线程");
        for (int i = 0; i < priorities.size(); i++) {
            looperThread.post(new ActionTask(i, priorityGroup.get(priorities.get(i)), callback));
        }
    }


    public class ActionTask implements Runnable {
        public int index;
        /**
         * Set nowhere in this class; run relies on doneCount alone.
         */
        public volatile boolean finished = false;
        public HandlerCallback callback;
        public JSONArray actions;
        public volatile int doneCount = 0;

        public ActionTask(int index, JSONArray action, HandlerCallback callback) {
            this.index = index;
            this.actions = action;
            // The wrapper is the callback handed to dispatch and handlers, so it receives
            // setPayload and reports; it copies its key and json to the outer callback before
            // delegating.
            this.callback = new HandlerCallback(callback.skipServer) {
                @Override
                public void reportResult(String status, String msg) {
                    // The outer callback reports once, with this action's key and payload, so its
                    // result is already set when it is appended to cachedResults below.
                    callback.key = key;
                    callback.json = json;
                    callback.reportResult(status, msg);
                    cachedResults.put(callback.result);
                    // The increment locks on the task because handlers may report from other
                    // threads, while run reads the volatile count without a lock.
                    synchronized (ActionTask.this) {
                        doneCount++;
                    }
                    TestabilityLog.debug(getTag(), "count:" + doneCount);
                }
            };
        }

        @Override
        public void run() {
            String name = Thread.currentThread().getName();
            TestabilityLog.debug(getTag() + "-" + name, " 第 " + index + "任务开始, " + actions.toString());
            executeActions(actions);
            // 等待本组所有action回调完成
            while (true) {
                if (doneCount == actions.length()) {
                    break;
                }
            }
            TestabilityLog.debug(getTag() + "-" + name, " 第 " + index + "任务完成");
        }

        public void executeActions(JSONArray actions) {
            for (int k = 0; k < actions.length(); k++) {
                JSONObject action = actions.optJSONObject(k);
                // Each action is re-serialized and parsed again in dispatch.
                dispatch(action.toString(), callback);
                TestabilityLog.debug(getTag(), "执行" + action.optString("type"));
            }
        }
    }

}
