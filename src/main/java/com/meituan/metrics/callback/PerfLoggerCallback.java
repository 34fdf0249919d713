/*
 * Forwards PerfLogger output into Logan as JSON text tagged with the caller's tag, and gates that
 * output on the reporter's config. Each println builds a Gson JsonObject with "message" and "val",
 * plus "extra" in the four-argument form. It then writes the object's JSON string to Logan with
 * log type 52 and the tag as the only tag. enable reports false until MetricsReporter holds a
 * config.
 */
package com.meituan.metrics.callback;

import com.dianping.networklog.Logan;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.android.common.metricx.utils.PerfLogger;
import com.meituan.metrics.MetricsReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PerfLoggerCallback implements PerfLogger.IPerfLoggerCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The second parameter becomes "message" and the third "val"; for example, println("T", "a",
     * "b") writes {"message":"a","val":"b"} under tag "T".
     */
    @Override
    public void println(String tag, String value, String val) {
        if (PatchProxy.isSupport(new Object[]{tag, value, val}, this, changeQuickRedirect, false, "fab989ffa1fd83e0e8f1fb9ec45ed008", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, value, val}, this, changeQuickRedirect, false, "fab989ffa1fd83e0e8f1fb9ec45ed008");
            return;
        }
        Gson gson = new Gson();
        JsonObject object = new JsonObject();
        object.addProperty("message", value);
        object.addProperty("val", val);
        Logan.w(gson.toJson(object), 52, new String[]{tag});
    }

    /**
     * Same layout as the three-argument form, with "extra" added as a third property.
     */
    @Override
    public void println(String tag, String message, String value, String extra) {
        if (PatchProxy.isSupport(new Object[]{tag, message, value, extra}, this, changeQuickRedirect, false, "8a552bb1f014b13b68bbbda50ed4a352", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message, value, extra}, this, changeQuickRedirect, false, "8a552bb1f014b13b68bbbda50ed4a352");
            return;
        }
        JsonObject object3 = new JsonObject();
        object3.addProperty("message", message);
        object3.addProperty("val", value);
        object3.addProperty("extra", extra);
        Logan.w(new Gson().toJson(object3), 52, new String[]{tag});
    }

    @Override
    public boolean enable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ee37654c5a4dd1ac209d13279511904", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ee37654c5a4dd1ac209d13279511904");
        }
        // The null check comes first, so perf logging stays off while the reporter has no config
        // instead of failing.
        return MetricsReporter.getInstance().getConfig() != null && MetricsReporter.getInstance().getConfig().isPerfLogEnable();
    }
}
