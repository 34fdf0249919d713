/*
 * Applies Robust hot patches in safe mode during launch, holds the caller for up to 3 seconds and
 * reports the outcome as the mobile.launch.patch metric. applyPatch passes a Runnable to
 * BlockChecker.runSafely that calls Robust.handlePatchSafeMode with a PatchCallback and a
 * PatchStartEndCallback sharing one PatchState. The callback records fetch results, per-patch
 * outcomes and exceptions into that state and into the static resultMap, which start() clears.
 * end() reports those values through MetricsReporter, stores apply_patch and last_patch_time, and
 * counts down the latch that applyPatch waits on before it closes safe mode.
 */
package com.meituan.metrics;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustCallBack;
import com.meituan.robust.assistant.PatchExecutorStartEndCallBack;
import com.meituan.robust.assistant.report.Robust;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PatchLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps patch name to "true" or "false" for the latest run; ConcurrentHashMap rejects null keys
     * and values, which is why onPatchApplied replaces a null name with "null".
     */
    public static final ConcurrentHashMap<String, String> resultMap = new ConcurrentHashMap<>();

    public static void applyPatch() {
        // When PatchProxy.isSupport returns true, accessDispatch handles the call and the body is
        // skipped; the other methods here that read changeQuickRedirect open with the same guard.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9da8c7634ffdfbf85e959801f651be9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9da8c7634ffdfbf85e959801f651be9f");
            return;
        }
        try {
            // One state object is given to both callbacks so that end() can report what
            // PatchCallback recorded.
            final PatchState state = new PatchState();
            String channel = LaunchMonitor.getInstance().getMetricsManager().getChannel();
            // A missing uuid key is passed on as "0".
            String uuid = LaunchMonitor.getInstance().getMetricsManager().getStore().getPreferences().getString("uuid", "0");
            // Count of one, released only by end() on its enabled path; the 3-second await below
            // bounds the wait if that never happens.
            final CountDownLatch latch = new CountDownLatch(1);
            BlockChecker.runSafely(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fcdee5ddc95f7e642fbaa4bee0a23c94", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fcdee5ddc95f7e642fbaa4bee0a23c94");
                        return;
                    }
                    Application application = LaunchMonitor.getInstance().getApplication();
                    String channelGroup = LaunchMonitor.getInstance().getMetricsManager().getChannelGroup();
                    String appSecret = LaunchMonitor.getInstance().getMetricsManager().getAppSecret();
                    // A null channel is passed to Robust as an empty string.
                    String channelValue = channel;
                    if (channelValue == null) {
                        channelValue = "";
                    }
                    // Both callbacks get true, so onPatchApplied counts outcomes and end() writes
                    // preferences and releases the latch.
                    Robust.handlePatchSafeMode(application, channelGroup, appSecret, channelValue, 0L, uuid, "", new PatchCallback(true, state), new PatchStartEndCallback(true, latch, state));
                }
            });
            printLog("Wait Pull And Apply Patch");
            // The return value is ignored, so a timeout and a finished run both go on to
            // closeSafeMode; an interrupt lands in the catch below and skips closeSafeMode.
            latch.await(3L, TimeUnit.SECONDS);
            Robust.closeSafeMode();
        } catch (Throwable throwable) {
            printLog("Apply Patch Exception");
        }
    }

    /**
     * Plain mutable holder with no locking, written by PatchCallback and read in end(); all counts
     * start at zero and exception at null.
     */
    public static class PatchState {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int applyFailedCount;
        public int applySuccessCount;
        public String exception;
        public boolean isNet;
        public int patchCount;
        public boolean pullResult;
        public boolean safeMode;
    }

    public static class PatchCallback implements RobustCallBack {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean safeMode;
        private PatchState state;

        public PatchCallback(boolean safeMode, PatchState patchState) {
            if (PatchProxy.isSupport(new Object[]{new Byte(safeMode ? (byte) 1 : 0), patchState}, this, changeQuickRedirect, false, "c852b8461999c74f32711a3e5d869236", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(safeMode ? (byte) 1 : 0), patchState}, this, changeQuickRedirect, false, "c852b8461999c74f32711a3e5d869236");
                return;
            }
            this.safeMode = safeMode;
            this.state = patchState;
            // Copied into the shared state so the report from end() shows the mode the callback
            // ran in.
            patchState.safeMode = safeMode;
        }

        @Override // com.meituan.robust.RobustCallBack
        public void onPatchListFetched(boolean result, boolean isNet, List<Patch> list) {
            if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : 0), new Byte(isNet ? (byte) 1 : 0), list}, this, changeQuickRedirect, false, "a36dbd3d7df63c2d32289e1d7b4b1c9a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : 0), new Byte(isNet ? (byte) 1 : 0), list}, this, changeQuickRedirect, false, "a36dbd3d7df63c2d32289e1d7b4b1c9a");
                return;
            }
            PatchState patchState = this.state;
            patchState.pullResult = result;
            // patchCount is the list size only when the fetch succeeded and 0 otherwise; a
            // successful fetch with a null list would throw here.
            patchState.patchCount = result ? list.size() : 0;
            // isNet keeps the value from the most recent list fetch, which end() later uses to
            // decide success.
            this.state.isNet = isNet;
            PatchLoader.log("onPatchListFetched: " + this.state.patchCount);
        }

        @Override // com.meituan.robust.RobustCallBack
        public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
            if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : 0), new Byte(isNet ? (byte) 1 : 0), patch}, this, changeQuickRedirect, false, "a50990bc512bd5398bf890246ecd3959", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : 0), new Byte(isNet ? (byte) 1 : 0), patch}, this, changeQuickRedirect, false, "a50990bc512bd5398bf890246ecd3959");
                return;
            }
            PatchLoader.log("onPatchFetched: " + patch.getName());
        }

        @Override // com.meituan.robust.RobustCallBack
        public void onPatchApplied(boolean result, Patch patch) {
            if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : 0), patch}, this, changeQuickRedirect, false, "a5f333844eb2d8bfbdfb4120d109f436", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : 0), patch}, this, changeQuickRedirect, false, "a5f333844eb2d8bfbdfb4120d109f436");
                return;
            }
            if (patch != null) {
                String name = patch.getName();
                if (name == null) {
                    name = "null";
                }
                // A second patch with the same name overwrites the first entry, so only the last
                // outcome per name is reported.
                PatchLoader.resultMap.put(name, String.valueOf(result));
            }
            // Outside safe mode the outcome goes only to resultMap and the counters stay
            // unchanged.
            if (this.safeMode) {
                if (result) {
                    this.state.applySuccessCount++;
                    PatchLoader.log("补丁应用成功");
                } else {
                    this.state.applyFailedCount++;
                    PatchLoader.log("补丁应用失败");
                }
                PatchLoader.log("onPatchApplied: " + patch.getName());
            }
        }

        @Override // com.meituan.robust.RobustCallBack
        public void logNotify(String log, String where) {
            if (PatchProxy.isSupport(new Object[]{log, where}, this, changeQuickRedirect, false, "17f1b1dfb13bd42eaa423b91ccf9a313", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{log, where}, this, changeQuickRedirect, false, "17f1b1dfb13bd42eaa423b91ccf9a313");
                return;
            }
            PatchLoader.log(log + ", " + where);
        }

        @Override // com.meituan.robust.RobustCallBack
        public void exceptionNotify(Throwable throwable, String where) {
            if (PatchProxy.isSupport(new Object[]{throwable, where}, this, changeQuickRedirect, false, "4e433a87330c80c9d8251a23f33f1010", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{throwable, where}, this, changeQuickRedirect, false, "4e433a87330c80c9d8251a23f33f1010");
                return;
            }
            // Each notification overwrites the previous one, so only the latest stack trace is
            // reported.
            this.state.exception = Log.getStackTraceString(throwable);
            PatchLoader.log("exceptionNotify : " + Log.getStackTraceString(throwable));
        }
    }

    public static class PatchStartEndCallback implements PatchExecutorStartEndCallBack {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean enabled;
        private CountDownLatch latch;
        private PatchState state;

        /**
         * Static accessor used by the anonymous Runnable in end() to reach this callback's state.
         */
        public static PatchState getState(PatchStartEndCallback patchStartEndCallback) {
            return patchStartEndCallback.state;
        }

        public PatchStartEndCallback(boolean enabled, CountDownLatch countDownLatch, PatchState patchState) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0), countDownLatch, patchState}, this, changeQuickRedirect, false, "d9326ad45854d36e4dfd03421d2eb2c5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0), countDownLatch, patchState}, this, changeQuickRedirect, false, "d9326ad45854d36e4dfd03421d2eb2c5");
                return;
            }
            this.enabled = enabled;
            this.latch = countDownLatch;
            this.state = patchState;
        }

        @Override // com.meituan.robust.assistant.PatchExecutorStartEndCallBack
        public void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30b0e080e14ed03d731e40034c9a1fc3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30b0e080e14ed03d731e40034c9a1fc3");
                return;
            }
            // Clearing at start keeps names from an earlier run out of this run's report.
            PatchLoader.resultMap.clear();
            PatchLoader.log("Patch Start");
        }

        @Override // com.meituan.robust.assistant.PatchExecutorStartEndCallBack
        public void end() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee1854a04feb8234edf65a1f0475dbd8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee1854a04feb8234edf65a1f0475dbd8");
                return;
            }
            try {
                PatchLoader.log("Patch Done");
                // The report is built inside a Runnable handed to BlockChecker.runSafely, while
                // the preference write and latch release below run directly in end().
                BlockChecker.runSafely(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16fb3486a9a6abe5ff7d61dc17d91152", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16fb3486a9a6abe5ff7d61dc17d91152");
                            return;
                        }
                        HashMap hashMap = new HashMap();
                        hashMap.put("safeMode", String.valueOf(PatchStartEndCallback.getState(PatchStartEndCallback.this).safeMode));
                        hashMap.put("pullResult", String.valueOf(PatchStartEndCallback.getState(PatchStartEndCallback.this).pullResult));
                        hashMap.put("isNet", String.valueOf(PatchStartEndCallback.getState(PatchStartEndCallback.this).isNet));
                        hashMap.put("patchCount", String.valueOf(PatchStartEndCallback.getState(PatchStartEndCallback.this).patchCount));
                        hashMap.put("applySuccessCount", String.valueOf(PatchStartEndCallback.getState(PatchStartEndCallback.this).applySuccessCount));
                        hashMap.put("applyFailedCount", String.valueOf(PatchStartEndCallback.getState(PatchStartEndCallback.this).applyFailedCount));
                        // Patch names share the map with the fixed keys above, so a patch named,
                        // for example, patchCount would replace that count with "true" or "false".
                        for (Map.Entry entry : PatchLoader.resultMap.entrySet()) {
                            hashMap.put(entry.getKey(), entry.getValue());
                        }
                        // The exception key is present only when exceptionNotify ran during this
                        // pass.
                        if (PatchStartEndCallback.getState(PatchStartEndCallback.this).exception != null) {
                            hashMap.put("exception", PatchStartEndCallback.getState(PatchStartEndCallback.this).exception);
                        }
                        // The value is 0.0 and the counts travel as tags; because the map is not
                        // null, MetricsReporter also adds pid, date and launch_id tags.
                        MetricsReporter.report("mobile.launch.patch", 0.0d, hashMap);
                    }
                });
                if (this.enabled) {
                    SharedPreferences.Editor edit = LaunchMonitor.getInstance().getMetricsManager().getStore().getPreferences().edit();
                    // Success needs at least one applied patch and a list fetched over the
                    // network: applySuccessCount 2 with isNet false still stores 2, while 1 with
                    // isNet true stores 1.
                    if (this.state.applySuccessCount <= 0 || !this.state.isNet) {
                        PatchLoader.log("Patch Result: Failed");
                        edit.putInt("apply_patch", 2);
                    } else {
                        PatchLoader.log("Patch Result: Success");
                        edit.putInt("apply_patch", 1);
                    }
                    // commit writes synchronously before the latch is released, so a caller whose
                    // wait did not time out reads the new values.
                    edit.putLong("last_patch_time", System.currentTimeMillis()).commit();
                    CountDownLatch countDownLatch = this.latch;
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Prints to standard output unconditionally, unlike the debug-gated logging in
     * MetricsReporter.
     */
    private static void printLog(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, "16909e28edbbe9e9778f82d129432216", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, "16909e28edbbe9e9778f82d129432216");
        } else {
            System.out.println("LD Patch:\t\t" + message);
        }
    }

    public static void log(String message) {
        printLog(message);
    }
}
