/*
 * Connects one mini app ID to the shared MCEventRouter and passes incoming events to an
 * IMCEventHandle on the UI thread. registerReceiver subscribes the ID to each action from the
 * filter, then registers a receiver that checks the filter, turns the JSON payload into a map and
 * calls the handle. unregisterReceiver reverses both steps for the same ID and actions, so the two
 * calls should be paired.
 */
package com.meituan.doraemon.container.event;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.router.IMCEventReceiver;
import com.meituan.doraemon.router.MCEventRouter;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import java.util.HashMap;

public class MCEmitEvent {
    private String miniAppId;
    private IMCEventHandle handle;
    /**
     * When null, no actions are subscribed and the receiver passes every event it gets on to the
     * handle.
     */
    private ActionFilter filter;

    public MCEmitEvent(@NonNull String miniAppId, @NonNull IMCEventHandle handle) {
        this.miniAppId = miniAppId;
        this.handle = handle;
        // The two-argument constructor uses a DefaultActionFilter, so both its actions and its
        // filter method still apply.
        filter = new DefaultActionFilter();
    }

    public MCEmitEvent(@NonNull String miniAppId, @NonNull IMCEventHandle handle, ActionFilter filter) {
        this.miniAppId = miniAppId;
        this.handle = handle;
        this.filter = filter;
    }

    public void registerReceiver() {
        // The router subscriptions are made before the receiver is registered, and the filter
        // decides which action names are used.
        if (filter != null && filter.getActions().size() > 0) {
            for (String action : filter.getActions()) {
                MCEventRouter.getInstance().subscribe(action, miniAppId);
            }
        }
        MCEventRouter.getInstance().registerReceiver(miniAppId, new IMCEventReceiver() {
            @Override
            public void onReceive(String event, String jsonParams) {
                // Events are checked again here, so an event the router delivers for this ID still
                // reaches the handle only if filter(event) returns true.
                if (MCEmitEvent.this.filter == null || MCEmitEvent.this.filter.filter(event)) {
                    // Parsing and handle.process run on the UI thread, not on the thread that
                    // delivered the event.
                    MCThreadUtil.executeOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (MCEmitEvent.this.handle != null) {
                                HashMap<String, Object> methodParams = null;
                                // A null or empty payload gives an empty map, so in that case the
                                // handle gets no params but not a null map.
                                if (!TextUtils.isEmpty(jsonParams)) {
                                    try {
                                        // Gson parses into a raw HashMap, so JSON numbers arrive
                                        // as Double and nested objects arrive as maps.
                                        methodParams = new Gson().fromJson(jsonParams, HashMap.class);
                                    } catch (JsonSyntaxException e) {
                                        // A payload that is not valid JSON is passed on whole
                                        // under the key "data"; for example, the text abc becomes
                                        // {data=abc}.
                                        methodParams = new HashMap<>();
                                        methodParams.put("data" ,jsonParams);
                                        MCLog.codeLog("MCEmitEvent", e.getCause());
                                    }
                                } else {
                                    methodParams = new HashMap<>();
                                }
                                MCLog.logan("mcdev", "MCEmitEvent:" + event);
                                MCEmitEvent.this.handle.process(event, methodParams);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Uses the filter's current action list, so the same actions get unsubscribed only if that
     * list has not changed since registerReceiver.
     */
    public void unregisterReceiver() {
        if (filter != null && filter.getActions().size() > 0) {
            for(String action: filter.getActions()) {
                MCEventRouter.getInstance().unsubscribe(action, miniAppId);
            }
        }
        MCEventRouter.getInstance().unregisterReceiver(miniAppId);
    }

}
