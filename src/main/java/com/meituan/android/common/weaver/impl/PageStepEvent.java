/*
 * Carries one page-step marker through the weaver event pipeline: a "ps:" layer type, a step name
 * or a page path, an activity, a map of extra timestamps, and a creation time. Events are built by
 * the two create factories, or rebuilt from toJson output by the parser registered in the static
 * block. addPageStep later merges the event's times, measured from a begin event, into that
 * layer's step object inside an ffp JSON. The consumed flag limits each event to one such merge.
 */
package com.meituan.android.common.weaver.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.WeaverParser;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLayer;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.meituan.android.common.weaver.interfaces.ffp.WithActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PageStepEvent implements WeaverEvent, WithActivity {
    public static final String TYPE_BIZ = "ps:biz";
    public static final String TYPE_CONTAINER = "ps:container";
    public static final String TYPE_FFP = "ps:ffp";
    public static final String TYPE_ROUTER = "ps:router";
    private static final String TYPE_PREFIX = "ps:";
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Registered once when the class is initialised; this parser claims every type that starts
        // with "ps:", including ones not among the four constants, and returns null for every
        // other type.
        WeaverParser.register(new WeaverParser() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public WeaverEvent fromJson(@NonNull String type, JSONObject json, long now) throws JSONException {
                // When PatchProxy reports support for this call, the result of accessDispatch is
                // returned instead of running the body; the same guard opens each non-trivial
                // method in this class.
                if (PatchProxy.isSupport(new Object[]{type, json, new Long(now)}, this, changeQuickRedirect, false,
                        "7f39c7b3ef099fcdaf3e32b7ea93e779", 4611686018427387904L)) {
                    return (WeaverEvent) PatchProxy.accessDispatch(new Object[]{type, json, new Long(now)}, this, changeQuickRedirect, false,
                            "7f39c7b3ef099fcdaf3e32b7ea93e779");
                }
                if (type.startsWith(TYPE_PREFIX)) {
                    PageStepEvent event = new PageStepEvent();
                    // The rebuilt event takes its time from now, not from the serialized data.
                    event.fromJson(type, json, now);
                    return event;
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * One of the four TYPE_ constants when built by create, or any "ps:"-prefixed string when
     * parsed; addPageStep handles only the four constants.
     */
    private String type;

    private String name;
    private String pagePath;
    private String activity;

    /**
     * Creation time in milliseconds; create takes it from the caller and fromJson from the now
     * argument, and addPageStep compares it with the begin and end events' createMs.
     */
    private long millis;

    private Map<String, Object> steps;

    // for addPageStep()
    private boolean consumed;

    private PageStepEvent() {
    }

    /**
     * Builds a single named marker with no page path, activity or extra steps; addPageStep later
     * writes the name into the step object as its own key.
     */
    public static PageStepEvent create(@NonNull PageStepLayer layer,
                                       @NonNull String name,
                                       long millis) {
        if (PatchProxy.isSupport(new Object[]{layer, name, new Long(millis)}, null, changeQuickRedirect, true,
                "ffe5a4a23ad786dcd33e772134733661", 4611686018427387904L)) {
            return (PageStepEvent) PatchProxy.accessDispatch(new Object[]{layer, name, new Long(millis)}, null, changeQuickRedirect, true,
                    "ffe5a4a23ad786dcd33e772134733661");
        }

        PageStepEvent event = new PageStepEvent();
        switch (layer) {
            case BIZ_LAYER:
                event.type = TYPE_BIZ;
                break;
            case CONTAINER_LAYER:
                event.type = TYPE_CONTAINER;
                break;
            case METRICS_LAYER:
                event.type = TYPE_FFP;
                break;
            case ROUTER_LAYER:
                event.type = TYPE_ROUTER;
                break;
            default:
                break;
        }
        event.name = name;
        event.millis = millis;
        return event;
    }

    /**
     * Builds an event with no name, only extra timestamps in a copied steps map; addPageStep
     * filters these by pagePath and activity.
     */
    public static PageStepEvent create(@NonNull PageStepLayer layer,
                                       @Nullable String pagePath,
                                       String activity,
                                       long millis,
                                       @NonNull Map<String, Object> steps) {
        if (PatchProxy.isSupport(new Object[]{layer, pagePath, activity, new Long(millis), steps}, null, changeQuickRedirect, true,
                "2958a77fd27f790e464b89d7a32fb9f5", 4611686018427387904L)) {
            return (PageStepEvent) PatchProxy.accessDispatch(new Object[]{layer, pagePath, activity, new Long(millis), steps}, null, changeQuickRedirect, true,
                    "2958a77fd27f790e464b89d7a32fb9f5");
        }

        PageStepEvent event = new PageStepEvent();
        switch (layer) {
            case BIZ_LAYER:
                event.type = TYPE_BIZ;
                break;
            case CONTAINER_LAYER:
                event.type = TYPE_CONTAINER;
                break;
            case METRICS_LAYER:
                event.type = TYPE_FFP;
                break;
            case ROUTER_LAYER:
                event.type = TYPE_ROUTER;
                break;
            default:
                break;
        }
        event.pagePath = pagePath;
        event.activity = activity;
        event.millis = millis;
        event.steps = new HashMap<>(steps);
        return event;
    }

    /**
     * Type and time come from the arguments, not from the JSON, because toJson writes neither;
     * missing n, p or a keys become empty strings through optString, which TextUtils.isEmpty
     * treats like null.
     */
    @Override
    public void fromJson(@NonNull String type, @NonNull JSONObject json, long now) {
        if (PatchProxy.isSupport(new Object[]{type, json, new Long(now)}, this, changeQuickRedirect, false, "298672fa0c99a5061568a056eee732d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, json, new Long(now)}, this, changeQuickRedirect, false,
                    "298672fa0c99a5061568a056eee732d7");
            return;
        }

        this.type = type;
        this.millis = now;
        name = json.optString("n");
        pagePath = json.optString("p");
        activity = json.optString("a");
        steps = FFPUtil.json2Map(json.optJSONObject("s"));
    }

    /**
     * Writes only n, p, a and, when non-empty, s; a null field leaves its key out, because
     * JSONObject.put with a null value removes the key. Any exception is swallowed and the partly
     * filled object is returned.
     */
    @Override
    @NonNull
    public JSONObject toJson() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "dd95fd3e12467b9b21bdadb3229fb116", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "dd95fd3e12467b9b21bdadb3229fb116");
        }

        JSONObject json = new JSONObject();
        try {
            json.put("n", name);
            json.put("p", pagePath);
            json.put("a", activity);
            if (null != steps && !steps.isEmpty()) {
                json.put("s", FFPUtil.map2Json(steps));
            }
        } catch (Throwable th) {
            // ignore
        }

        return json;
    }

    @Override
    @NonNull
    public String getType() {
        return type;
    }

    @Override
    public long createMs() {
        return millis;
    }

    public String getName() {
        return name;
    }

    /**
     * 往已有的pagestep事件添加step信息
     */
    public void addPageStep(@NonNull WeaverEvent begin, @NonNull WeaverEvent end,
                            @NonNull JSONObject ffp, @NonNull Map<String, Object> pageInfo) {
        if (PatchProxy.isSupport(new Object[]{begin, end, ffp, pageInfo}, this, changeQuickRedirect, false, "a631000d26c702af9737adce943e9e90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{begin, end, ffp, pageInfo}, this, changeQuickRedirect, false,
                    "a631000d26c702af9737adce943e9e90");
            return;
        }

        // Every path out of this block, including the early returns and any exception, ends in the
        // finally that sets consumed, so a rejected event is also spent and never merged later.
        try {
            // 1. 已经消费
            // 2. 时间错序
            if (consumed || millis < begin.createMs() || millis > end.createMs()) {
                return;
            }

            // optJSONObject returns the nested object itself, so the puts below edit ffp in place;
            // an unknown type or an absent key leaves step null and stops here.
            JSONObject step = null;
            if (TYPE_BIZ.equals(type)) {
                step = ffp.optJSONObject("ffp_biz_step");
            } else if (TYPE_CONTAINER.equals(type)) {
                step = ffp.optJSONObject("ffp_container_step");
            } else if (TYPE_FFP.equals(type)) {
                step = ffp.optJSONObject("ffp_sdk_step");
            } else if (TYPE_ROUTER.equals(type)) {
                step = ffp.optJSONObject("ffp_router_step");
            }

            if (step == null) {
                return;
            }

            // The name is recorded before the activity and pagePath checks, and an existing key is
            // never overwritten, so the first event with a given name wins; with begin at 1000 and
            // millis 1350 the name maps to 350.
            if (!TextUtils.isEmpty(name) && !step.has(name)) {
                step.put(name, millis - begin.createMs());
            }

            if (null == steps || steps.isEmpty()) {
                return;
            }

            // activity 不一致则不添加
            if (!TextUtils.isEmpty(activity)
                    && end instanceof WithActivity
                    && !TextUtils.equals(activity, ((WithActivity) end).activity())) {
                return;
            }

            // pagePath 不一致则不添加
            if (!TextUtils.isEmpty(pagePath)
                    && !pagePath.equals(pageInfo.get("pagePath"))) {
                return;
            }

            // Each extra entry needs a non-empty key not yet in step and a Number value; it is
            // stored relative to begin, so 1800 with begin at 1000 becomes 800, and other entries
            // are skipped one by one.
            for (String extra : steps.keySet()) {
                if (TextUtils.isEmpty(extra) || step.has(extra)) {
                    continue;
                }

                Object value = steps.get(extra);
                if (!(value instanceof Number)) {
                    continue;
                }
                step.put(extra, ((Number) value).longValue() - begin.createMs());
            }
        } catch (Throwable th) {
            Logger.getLogger().d("!!!", "PageStepEvent.addPageStep");
        } finally {
            consumed = true;
        }
    }

    @Override
    @NonNull
    public String activity() {
        return activity;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
