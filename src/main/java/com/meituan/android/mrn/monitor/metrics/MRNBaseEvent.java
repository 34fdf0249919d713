/*
 * Turns an MRNMetricsReporter's collected values into one metrics event. The constructor keeps a
 * reference to the reporter, and the getters read its event type, page name and value.
 * convertToJson builds one metric entry whose params merge device and app details with the
 * reporter's own params. The reporter is read when convertToJson runs, not copied at construction,
 * so changes made to it after the event is created still show up in the output. The constructor,
 * convertToJson and the private helpers first ask PatchProxy; when a redirect is active, the call
 * goes there and their own body is skipped.
 */
package com.meituan.android.mrn.monitor.metrics;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.hotel.android.compat.geo.CityController;
import com.meituan.metrics.model.AbstractEvent;
import com.meituan.metrics.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MRN 上报
 */
public class MRNBaseEvent extends AbstractEvent {
    private static final String TAG = MRNBaseEvent.class.getCanonicalName();
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The pattern "#.##" keeps at most two fraction digits and drops trailing zeros, so 2.5
     * formats as "2.5" and 3.14159 as "3.14".
     */
    protected static final DecimalFormat df = new DecimalFormat("#.##");
    /**
     * This is the source of every reported field. It stays null only when the constructor was
     * handed off to PatchProxy, which is why the getters fall back to empty values.
     */
    private MRNMetricsReporter metricsReporter;

    public MRNBaseEvent(MRNMetricsReporter mrnMetricsInfo) {
        Object[] objects = new Object[]{mrnMetricsInfo};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        // When PatchProxy reports a redirect for this constructor, the redirect runs instead and
        // metricsReporter is left unset.
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "41a6a5ced830b8ce27478e6d11e8258a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "41a6a5ced830b8ce27478e6d11e8258a");
            return;
        }
        this.metricsReporter = mrnMetricsInfo;
        // The field is assigned before this check, so a null argument still ends in a
        // RuntimeException and no usable event.
        if (mrnMetricsInfo == null) {
            throw new RuntimeException("mrnMetricsInfo should not be null");
        }
    }

    @Override
    public void convertToJson(JSONObject jsonObject) throws JSONException {
        Object[] objects = new Object[]{jsonObject};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "f39c9951dcb05f9716ca7aa41a90dd93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "f39c9951dcb05f9716ca7aa41a90dd93");
            return;
        }
        // The result has the shape {"metrics": [metric]}: a one-element array holding the entry
        // built from event type, value, params and ts.
        JSONArray metrics = new JSONArray();
        JSONObject params = new JSONObject();
        params.put("pageName", getPageName());
        Context context = getApplicationContext();
        // Without an application context, the platform, OS, city, build type, version, env and
        // network fields are all left out. Only pageName and the reporter's params remain.
        if (context != null) {
            // A JSONException here stops the remaining device fields, but the reporter params and
            // the metric are still written.
            try {
                params.put("platform", "android");
                params.put("system_version", Build.VERSION.RELEASE);
                params.put("city_name", obtainCityName(context));
                params.put("build_type", obtainAppBuildType(context));
                params.put("mrn_version", "2.2.18");
                params.put("env", Environments.APP_ONLINE ? "prod" : "dev");
                // 添加网络类型
                params.put("network_type", AppProvider.instance().getNetworkStatus());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reporter params are copied last, so a custom key such as "env" or "pageName" replaces
        // the value set above.
        if (metricsReporter != null && metricsReporter.params != null) {
            for (Map.Entry<String, Object> entry : metricsReporter.params.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // The metric is named by the reporter's eventType via getLocalEventType, not by
        // getEventType, which always returns "default".
        metrics.put(JsonUtil.buildMetric(getLocalEventType(), getMetricValue(), params, ts));
        jsonObject.put("metrics", metrics);
    }

    @Override
    public String getEventType() {
        return "default";
    }

    @Override
    public String getLocalEventType() {
        // The empty-string and 0.0 fallbacks here and in the next two getters cover a redirected
        // constructor that left metricsReporter null.
        return metricsReporter == null ? "" : metricsReporter.eventType;
    }

    @Override
    public String getPageName() {
        return metricsReporter == null ? "" : metricsReporter.pageName;
    }

    @Override
    public double getMetricValue() {
        return metricsReporter == null ? 0.0 : metricsReporter.value;
    }

    /**
     * Reaches the process Application through reflection on
     * android.app.ActivityThread.currentApplication, so no Context has to be passed in. Any
     * failure, including a null Application, is caught and yields null.
     */
    private Context getApplicationContext() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "775919dc73feaa908d1431e143ca490f", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(objects, this, redirectTarget, false, "775919dc73feaa908d1431e143ca490f");
        }
        Context application = null;
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentApplication = activityThread.getDeclaredMethod("currentApplication");
            application = ((Application) currentApplication.invoke(null)).getApplicationContext();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return application;
    }

    /**
     * Looks up the name of the city for the controller's location ID. Returns "unknown" when there
     * is no controller, no city for that ID, or the lookup throws.
     */
    private String obtainCityName(Context context) {
        Object[] objects = new Object[]{context};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "439acea084c4f845f317e3512dbfe6c5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objects, this, redirectTarget, false, "439acea084c4f845f317e3512dbfe6c5");
        }
        try {
            CityController cityController = com.meituan.hotel.android.compat.geo.CityControllerFactory.getCityController(context);
            if (cityController != null && cityController.getCity(cityController.getLocationCityID()) != null) {
                com.meituan.hotel.android.compat.bean.CityBean city = cityController.getCity(cityController.getLocationCityID());
                if (city != null) {
                    return city.name;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return "unknown";
    }

    private String obtainAppBuildType(Context context) {
        Object[] objects = new Object[]{context};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "ee92409eb02fa437c7b75c41514bbfc4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objects, this, redirectTarget, false, "ee92409eb02fa437c7b75c41514bbfc4");
        }
        // The bit with value 2 in ApplicationInfo.flags decides the label: set gives "debug",
        // clear gives "release".
        if ((context.getApplicationInfo().flags & 2) != 0) {
            return "debug";
        } else {
            return "release";
        }
    }
}
