/*
 * Turns pairs of timing broadcasts into task durations. Each broadcast carries a JSON payload with
 * a task key, a "start" or "end" state and a current time. A start stores the time on the
 * TaskDurationItem that TaskDurationHorn returns for that key. An end subtracts the stored time,
 * reports the difference to each enabled platform and resets the item. The start time is kept on
 * the item between broadcasts, so a duration is measured only if the end signal finds the same
 * item that the start signal updated.
 */
package com.sankuai.mhotel.egg.service.taskduration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dianping.monitor.impl.m;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.bean.mine.TaskDurationItem;
import com.sankuai.mhotel.egg.service.abhorn.TaskDurationHorn;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TaskDurationReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        // When a redirect is installed for this method, PatchProxy takes the call and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "34bbb7e25c38ebfc2831ddba7baa6556", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "34bbb7e25c38ebfc2831ddba7baa6556");
            return;
        }
        if (intent == null) {
            return;
        }
        // Broadcasts with any other action, or with a null action, are ignored.
        if ("mhotel_task_duration_signal".equals(intent.getAction())) {
            String data = intent.getStringExtra("data");
            if (data == null) {
                return;
            }
            Gson gson = MHotelGsonProvider.getInstance().get();
            try {
                // Malformed JSON, a null parse result, a null state or a non-numeric curTime all
                // throw inside this try and end in the empty catch, so the signal is dropped
                // without a trace.
                TimeStampItem timeStamp = gson.fromJson(data,TimeStampItem.class);
                String key = timeStamp.key;
                String state = timeStamp.state;
                // horn降级开关
                if(!TaskDurationHorn.isTaskDurationSwitchOn()) {
                    return;
                }
                Map<String, TaskDurationItem> taskItems = TaskDurationHorn.getTaskItems();
                // Only keys that are configured in the map are timed; signals for any other key
                // are discarded.
                if (!taskItems.containsKey(key)) {
                    return;
                }
                TaskDurationItem taskDurationItem = taskItems.get(key);
                if (taskDurationItem == null) {
                    return;
                }
                // A second start while the item is STARTING overwrites the stored time. For
                // example, start at 1000, start at 1300 and end at 1800 gives 500, not 800.
                if (state.equals("start") && taskDurationItem.getState().equals("INIT")
                    || state.equals("start") && taskDurationItem.getState().equals("STARTING")) {  // 开始计时
                    taskDurationItem.setState("STARTING");
                    taskDurationItem.setTime(Long.parseLong(timeStamp.curTime));
                } else if (state.equals("end") && taskDurationItem.getState().equals("STARTING")) {  // 结束计时
                    // The duration is in the same units as curTime. For example, a stored time of
                    // 5000 and an end curTime of "5200" give 200.
                    Long diff = Long.parseLong(timeStamp.curTime) - taskDurationItem.getTime();
                    // 发数据
                    ArrayList<String> enabledPlatforms = TaskDurationHorn.getEnabledPlatforms();
                    // The two platform checks are independent, so one duration can be sent to
                    // both.
                    if (enabledPlatforms.contains("raptor")) {
                        reportDuration(key, diff);
                    }
                    if (enabledPlatforms.contains("lingxi")) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("mhotel_task_key", key);
                        params.put("mhotel_task_duration", diff);
                        StatisticsReporter.reportClickWithParams("b_hotel_pms_nck9rn1e_mc", params, "c_hotel_pms_9c3c4v1k");
                    }
                    // 回到初始状态
                    taskDurationItem.setState("INIT");
                    // Resetting to INIT with time 0 means a repeated end is ignored until a new
                    // start arrives.
                    taskDurationItem.setTime(0L);
                } else {
                    return;
                }
            } catch (Exception e) {

            }

        }
    }

    public void reportDuration(String taskKey, Long diff){
        if (PatchProxy.isSupport(new Object[]{taskKey, diff}, this, changeQuickRedirect, false, "7cface9739b30967761287bb59483e93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{taskKey, diff}, this, changeQuickRedirect, false, "7cface9739b30967761287bb59483e93");
            return;
        }
        m monitor = new m(22, MHotelApplication.getInstance());
        ArrayList<Float> aList = new ArrayList<>();
        // The Long goes through its decimal string into a float, so 1234 becomes 1234.0f; it is
        // sent as a one-element list.
        aList.add(Float.parseFloat(String.valueOf(diff)));
        monitor.a("taskType", taskKey);
        monitor.a("HTMTaskDuration", aList);
        monitor.a();
    }

}
