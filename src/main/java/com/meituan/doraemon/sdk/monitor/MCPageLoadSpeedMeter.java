/*
 * Records named timing steps for one page load through a metrics SpeedMeterTask and reports them.
 * A meter is built with a task id, then record is chained once per milestone and report sends the
 * collected steps. record keeps only the first call for each step name, so repeated lifecycle
 * callbacks do not overwrite earlier times. In app debug builds, report then reads the task's
 * private step map by reflection and logs the steps sorted by time.
 */
package com.meituan.doraemon.sdk.monitor;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.metrics.speedmeter.SpeedMeterTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 小程序加载页面性能Monitor
 */
public final class MCPageLoadSpeedMeter {
    /**
     * Robust hot-patch hook: each method first asks PatchProxy.isSupport whether a patch takes
     * over, and if so runs accessDispatch instead of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Step names already passed to the task; it is per instance, so the once-only rule applies to
     * each meter separately.
     */
    private Set<String> alreadyAddSet;
    private SpeedMeterTask speedMeterTask;

    /**
     * 容器打点
     */
    public static final String CONTAINER_PLUGIN_INIT = "pagePluginInit";
    /**
     * Paired points share a base name, with '-' for the BEFORE moment and '+' for the END moment,
     * e.g. pageCreate- then pageCreate+.
     */
    public static final String CONTAINER_ON_CREATE_BEFORE = "pageCreate-";
    public static final String CONTAINER_ON_CREATE_END = "pageCreate+";
    public static final String CONTAINER_LORD_BUNDLE = "deLoadBundleEnd";
    public static final String CONTAINER_NEW_FRAGMENT = "deNewFragment";
    public static final String CONTAINER_SET_CONTENT_VIEW = "deSetContentView";
    public static final String CONTAINER_FRAGMENT_ADD_VIEW_END = "deFragmentAddView";

    public static final String PAGE_ON_CREATE_END = "pageCreateEnd";
    public static final String PAGE_ON_START_END = "pageStartEnd";
    public static final String PAGE_ON_RESUME_BEFORE = "pageResume-";
    public static final String PAGE_ON_RESUME_END = "pageResume+";

    public static final String FRAGMENT_ON_ACTIVITY_CREATE_BEFORE = "fragmentActivityCreate-";
    public static final String FRAGMENT_ON_ACTIVITY_CREATE_END = "fragmentActivityCreate+";
    public static final String FRAGMENT_ON_CREATE_BEFORE = "fragmentCreate-";
    public static final String FRAGMENT_ON_CREATE_END = "fragmentCreate+";
    public static final String FRAGMENT_ON_CREATE_VIEW_BEFORE = "fragmentViewCreate-";
    public static final String FRAGMENT_ON_CREATE_VIEW_END = "fragmentViewCreate+";
    public static final String FRAGMENT_ON_RESUME_BEFORE = "fragmentResume-";
    public static final String FRAGMENT_ON_RESUME_END = "fragmentResume+";



    public static final String FRAGMENT_SHOW_ROOT_VIEW_BEFORE = "fragmentRootView-";
    public static final String FRAGMENT_SHOW_MRN_ROOT_VIEW_BEFORE = "fragmentMRNRootView-";
    public static final String FRAGMENT_SHOW_ROOT_VIEW_END = "fragmentRootView+";

    public static final String FRAGMENT_REACT_CONTEXT_CREATED_END="reactContextCreated-";
    public static final String LOAD_BUNDLE_BEFORE_IN_THREAD = "loadMrnThread-";
    public static final String LOAD_BUNDLE_END_IN_THREAD = "loadMrnThread+";

    public static final String LOAD_BUNDLE_PAGE_BEFORE = "deLoadPage-";
    public static final String LOAD_BUNDLE_PAGE_END = "deLoadPage+";
    public static final String LOAD_BUNDLE_INSTALL_BEFORE = "loadInstallMiniApp-";
    public static final String LOAD_BUNDLE_INSTALL_END = "loadInstallMiniApp+";

    public MCPageLoadSpeedMeter(@NonNull Activity activity, @NonNull String pageName) {
        if (PatchProxy.isSupport(new Object[]{activity, pageName}, this, changeQuickRedirect, false, "845985389312bdaa4df0d4b4e376e001", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, pageName}, this, changeQuickRedirect, false, "845985389312bdaa4df0d4b4e376e001");
        } else {
            alreadyAddSet = new HashSet<>();
            // The task id joins the activity class name and the page name with "$$", e.g.
            // com.example.HostActivity and "home" give "com.example.HostActivity$$home", so one
            // activity class hosting several pages gets separate ids.
            speedMeterTask = SpeedMeterTask.create(activity.getClass().getName() + "$$" + pageName);
        }
    }

    public MCPageLoadSpeedMeter(@NonNull String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "40651f74f71deb682245ab93b4048bd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "40651f74f71deb682245ab93b4048bd6");
        } else {
            alreadyAddSet = new HashSet<>();
            // The tag is used verbatim as the task id.
            speedMeterTask = SpeedMeterTask.create(tag);
        }
    }

    public MCPageLoadSpeedMeter record(@NonNull String step) {
        if (PatchProxy.isSupport(new Object[]{step}, this, changeQuickRedirect, false, "c75554e0f2c9fc3ec58c987f855db42f", 4611686018427387904L)) {
            return (MCPageLoadSpeedMeter)PatchProxy.accessDispatch(new Object[]{step}, this, changeQuickRedirect, false, "c75554e0f2c9fc3ec58c987f855db42f");
        } else {
            // Only the first record of a step reaches the task; later calls with the same name are
            // ignored, and the meter is returned either way so calls can be chained.
            if (!alreadyAddSet.contains(step)) {
                speedMeterTask.recordStep(step);
                alreadyAddSet.add(step);
            }
            return this;
        }
    }

    public void report(@Nullable HashMap<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "08ebc562eb1b152a9d8ba9757d23fb6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "08ebc562eb1b152a9d8ba9757d23fb6a");
        } else {
            // The report is sent before any debug printing, so a failure in the reflective code
            // below cannot stop it.
            speedMeterTask.report(map);
            if (MCDebug.isAppDebug()) {
                try {
                    // mMiddleSteps and id are private fields of SpeedMeterTask read by name; if
                    // either is absent or has another type, the empty catch swallows the exception
                    // and only the logging is lost.
                    Field field = speedMeterTask.getClass().getDeclaredField("mMiddleSteps");
                    field.setAccessible(true);
                    Map<String, Long> middleSteps = (Map<String, Long>) field.get(speedMeterTask);
                    // begin打印
                    if (middleSteps != null && !middleSteps.isEmpty()) {
                        Field idField = speedMeterTask.getClass().getDeclaredField("id");
                        idField.setAccessible(true);
                        // This copy of the step names drives the loop; a step leaves it only once
                        // it has been printed.
                        Set<String> keys = new HashSet<>(middleSteps.keySet());
                        MCLog.i("MCPageLoadSpeedMeter", "begin offset:===================== ");
                        MCLog.i("MCPageLoadSpeedMeter", "Name: " + idField.get(speedMeterTask));
                        // print the remaining steps in ascending order of their time
                        while (keys.iterator().hasNext()) {
                            // Selection sort: start from any remaining key, then scan every
                            // remaining entry for a smaller time. With steps {a:30, b:10, c:20},
                            // the first pass logs b : 10, then c : 20, then a : 30.
                            String key = keys.iterator().next();
                            Long minV = middleSteps.get(key);
                            for (Map.Entry<String, Long> entry : middleSteps.entrySet()) {
                                long v = entry.getValue();
                                if (v < minV) {
                                    minV = v;
                                    key = entry.getKey();
                                }
                            }
                            // Removing the printed entry from the task's own map lets the next
                            // scan find the next-smallest time; after the loop, that map is empty.
                            middleSteps.remove(key);
                            keys.remove(key);
                            MCLog.i("MCPageLoadSpeedMeter", key + " : " + minV);
                        }
                        MCLog.i("MCPageLoadSpeedMeter", "end ==========================");
                    }
                } catch (Exception ignore) {

                }
            }
        }
    }
}
