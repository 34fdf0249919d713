/*
 * Turns WebView lifecycle events into metric reports. report picks a handler by event name for the
 * startup, update-check and preload events. Each handler pulls typed values from the params map
 * and emits them through fresh ReportBuilder chains, and the raw event and map are then also
 * passed to Babel.logRT. Every method first asks PatchProxy whether a redirect is set and, if so,
 * hands its arguments over and returns.
 */
package com.meituan.mtwebkit.internal.reporter;

import com.meituan.android.common.babel.Babel;
import com.meituan.mtwebkit.internal.Mode;
import com.meituan.mtwebkit.internal.ReportBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class BabelEventReporter implements EventReporter {

    /**
     * Shared by all methods of the class; when PatchProxy.isSupport finds a redirect here,
     * accessDispatch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void report(String event, Map<String, Object> params) {

        if (PatchProxy.isSupport(new Object[]{event, params}, this, changeQuickRedirect, false, "3dd7f45cf3ddfd664ebdefe648709471", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event, params}, this, changeQuickRedirect, false, "3dd7f45cf3ddfd664ebdefe648709471");
            return;
        }

        // Unknown event names get only the real-time log; matching uses equals on the constant, so
        // a null event reaches logRealTime without a handler.
        if ("mtwebview_startup".equals(event)) {
            reportStartup(params);
        } else if ("mtwebview_checkupdate".equals(event)) {
            reportCheckUpdate(params);
        } else if ("mtwebview_preload".equals(event)) {
            reportPreload(params);
        }
        // Runs after whichever handler was chosen, so known events are reported twice: once shaped
        // and once raw.
        logRealTime(event, params);
    }

    private void logRealTime(String event, Map<String, Object> params) {

        if (PatchProxy.isSupport(new Object[]{event, params}, this, changeQuickRedirect, false, "fbdf1eaf6dcefb2d991e487a5f0c8d1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event, params}, this, changeQuickRedirect, false, "fbdf1eaf6dcefb2d991e487a5f0c8d1d");
            return;
        }

        Babel.logRT(event, null, params);//会被监控到上报Babel
    }

    /**
     * 上报启动数据
     */
    private void reportStartup(Map<String, Object> report_map) {

        if (PatchProxy.isSupport(new Object[]{report_map}, this, changeQuickRedirect, false, "eab821a7c1f894f59593cc0455a906f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{report_map}, this, changeQuickRedirect, false, "eab821a7c1f894f59593cc0455a906f3");
            return;
        }

        // String.valueOf turns a missing businessName into the text "null" rather than failing.
        String businessName = String.valueOf(report_map.get("businessName"));
        // Casting to int or boolean unboxes, so a missing mode, preloadStatus or firstStartUpFlag
        // entry throws NullPointerException, and a value of another boxed type throws
        // ClassCastException.
        int mode = (int) report_map.get("mode");
        boolean preload = (boolean) report_map.get("preloadStatus");
        String preloadStatus;
        if (preload) {
            preloadStatus = "1";
        } else {
            preloadStatus = "0";
        }
        boolean firstStartUp = (boolean) report_map.get("firstStartUpFlag");

        // This base report is sent for every startup event, first start or not.
        new ReportBuilder()
                .put("businessName", businessName)
                .put("mode", String.valueOf(mode))
                .put("preload", preloadStatus)
                .report();

        if (!firstStartUp)
            return;


        // The blocks below run only on the first start, each as its own builder carrying its own
        // tags.
        new ReportBuilder()
                .put("businessName", businessName)
                .put("mode", String.valueOf(mode))
                .addMode(mode);//统计占比

        new ReportBuilder()
                .put("businessName", businessName)
                .put("mode", String.valueOf(mode))
                .addModeStatus(mode);

        // Mode 2 skips the system WebView instance time, so that key may be absent in that mode.
        if (mode != 2) {
            new ReportBuilder()
                    .put("businessName", businessName)
                    .setSystemWebViewInstanceTime((Long) report_map.get("systemWebViewInstanceTime"));
        }

        // startUpTime and dynamicLoadTime are unboxed with long, so they must be present;
        // createTime and initTime are cast to Long and may be null.
        new ReportBuilder()
                .put("businessName", businessName)
                .put("mode", String.valueOf(mode))
                .put("preload", preloadStatus)
                .setStartUpTime((long) report_map.get("startUpTime"));

        new ReportBuilder()
                .put("businessName", businessName)
                .put("mode", String.valueOf(mode))
                .put("preload", preloadStatus)
                .setDynamicLoadTime((long) report_map.get("dynamicLoadTime"));

        new ReportBuilder()
                .put("businessName", businessName)
                .put("mode", String.valueOf(mode))
                .put("preload", preloadStatus)
                .setCreateTime((Long) report_map.get("createTime"));

        new ReportBuilder()
                .put("businessName", businessName)
                .put("mode", String.valueOf(mode))
                .put("preload", preloadStatus)
                .setInitTime((Long) report_map.get("initTime"));
    }

    /**
     * 上报检查更新数据
     */
    private void reportCheckUpdate(Map<String, Object> report_map) {

        if (PatchProxy.isSupport(new Object[]{report_map}, this, changeQuickRedirect, false, "239a2883e7ce6a982b65f1ef0c31d2f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{report_map}, this, changeQuickRedirect, false, "239a2883e7ce6a982b65f1ef0c31d2f2");
            return;
        }

        // Every field goes through String.valueOf, so missing keys become "null" and nothing here
        // throws on absent data; downloadCode is sent under the key downloadStatus.
        String task_code = String.valueOf(report_map.get("taskcode"));
        String kernelVersion = String.valueOf(report_map.get("kernelVersion"));//当前内核版本
        String downloadCode = String.valueOf(report_map.get("downloadCode"));
        String checkUpdateOpportunity = String.valueOf(report_map.get("checkUpdateOpportunity"));//触发更新的时机

        new ReportBuilder()
                .put("task_code", task_code)
                .put("kernelVersion", kernelVersion)
                .put("downloadStatus", downloadCode)
                .put("checkUpdateOpportunity", checkUpdateOpportunity)
                .send();
    }

    private void reportPreload(Map<String, Object> report_map) {

        if (PatchProxy.isSupport(new Object[]{report_map}, this, changeQuickRedirect, false, "6e1a5e9ac7078781fd05cfc24ffeb105", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{report_map}, this, changeQuickRedirect, false, "6e1a5e9ac7078781fd05cfc24ffeb105");
            return;
        }

        // Only mode 2 produces a preload report, tagged with the static Mode.currentMode rather
        // than the mode from the map; other modes send nothing here beyond the raw log.
        int mode = (int) report_map.get("mode");
        if (mode == 2) {
            new ReportBuilder()
                    .put("currentMode", String.valueOf(Mode.currentMode))
                    .setPreloadTime((Long) report_map.get("preloadTime"));
        }

    }
}
