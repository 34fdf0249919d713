/*
 * Records start and end timestamps for named page-load steps and exports the finished ones in two
 * shapes. recordStep keeps one StepUnion per step in an insertion-ordered synchronized map. The
 * two-argument form stamps the current time with SystemClock.elapsedRealtimeNanos.
 * getStepRecordsForFSP returns copies of steps that have a valid start and end, and
 * getStepRecordsForFFP flattens those same steps into "name+" and "name-" keys. Every method first
 * offers the call to PatchProxy, which may handle it in place of the body.
 */
package com.meituan.android.mrn.monitor.pageLoadStep;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class PageLoadStepMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One entry per step. The LinkedHashMap keeps the order in which steps were first recorded, so
     * the FSP list follows that order; the FFP HashMap does not keep it.
     */
    public Map<StepName, StepUnion> loadSteps;

    public PageLoadStepMonitor() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "6dee4c7f8814777d94d467bacbcbd6d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "6dee4c7f8814777d94d467bacbcbd6d3");
        } else {
            // The map is wrapped for synchronization, and the public methods also lock this
            // monitor, so map access passes through both locks.
            this.loadSteps = Collections.synchronizedMap(new LinkedHashMap<>());
        }
    }

    public void recordStep(StepName stepName, StepPoint stepPoint) {
        Object[] params = {stepName, stepPoint};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "c63b6f704c4d170b90f07cd9bb176196", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "c63b6f704c4d170b90f07cd9bb176196");
        } else {
            // This clock counts from boot and includes deep sleep. A caller of the three-argument
            // form must use the same clock, or the end >= start check compares unrelated values.
            recordStep(stepName, stepPoint, SystemClock.elapsedRealtimeNanos());
        }
    }

    /**
     * The startTime parameter holds the timestamp for either point. Recording the same point again
     * overwrites the earlier value.
     */
    public synchronized void recordStep(StepName stepName, StepPoint stepPoint, long startTime) {
        Object[] params = {stepName, stepPoint, new Long(startTime)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "90a37cf1cd741cf6861d195153c59790", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "90a37cf1cd741cf6861d195153c59790");
            return;
        }
        try {
            StepUnion stepUnion = this.loadSteps.get(stepName);
            if (stepUnion == null) {
                stepUnion = new StepUnion();
                this.loadSteps.put(stepName, stepUnion);
            }
            // The name is set on every call, so a union created just above always carries its own
            // key.
            stepUnion.stepName = stepName;
            switch (stepPoint) {
                case POINT_START:
                    stepUnion.startTime = startTime;
                    return;
                case POINT_END:
                    stepUnion.endTime = startTime;
                    return;
                // Any other point still creates an entry but sets no time, so that entry stays out
                // of both exports.
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized ArrayList<StepUnion> getStepRecordsForFSP() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "8fda796c8807a5cc009c7668603eddb7", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(params, this, redirect, false, "8fda796c8807a5cc009c7668603eddb7");
        }
        ArrayList<StepUnion> arrayList = new ArrayList<>();
        try {
            Iterator<Map.Entry<StepName, StepUnion>> it = this.loadSteps.entrySet().iterator();
            while (it.hasNext()) {
                StepUnion value = it.next().getValue();
                // Zero is the default for a long field, so a zero time means the point was never
                // recorded. For example, start 100 with end 0 is skipped, and so is start 200 with
                // end 150.
                if (value != null && value.stepName != null && value.startTime > 0 && value.endTime > 0 && value.endTime >= value.startTime) {
                    // The copy is field by field, so callers can change the results without
                    // touching the monitor's state. The checked exception from clone is caught
                    // below.
                    arrayList.add(value.clone());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public synchronized HashMap<String, Object> getStepRecordsForFFP() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "c315f4cf5e46e4f0ed0b06bb32fc73d4", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(params, this, redirect, false, "c315f4cf5e46e4f0ed0b06bb32fc73d4");
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            Iterator<Map.Entry<StepName, StepUnion>> it = this.loadSteps.entrySet().iterator();
            while (it.hasNext()) {
                StepUnion value = it.next().getValue();
                if (value != null && value.stepName != null && value.startTime > 0 && value.endTime > 0 && value.endTime >= value.startTime) {
                    // Keys are built from the enum's string form. For a step "X" with start 100
                    // and end 250, this gives "X+" → 100 and "X-" → 250.
                    hashMap.put(String.format("%s+", value.stepName), Long.valueOf(value.startTime));
                    hashMap.put(String.format("%s-", value.stepName), Long.valueOf(value.endTime));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }
}
