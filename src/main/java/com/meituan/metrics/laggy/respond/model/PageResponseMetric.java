/*
 * Records how long a page took to respond and turns that into a metric with the key
 * metricx.response.duration. A constructor stores the start time and the page name. When page info
 * is enabled, it also works out the tech stack, bundle, nickname and render type from the
 * activity. Code outside this class sets responseTime and reported later, and the BaseMetricModel
 * overrides then report validity, the value and the JSON fields. Both constructors and
 * writeMetrics first ask PatchProxy whether a replacement is registered; if one is, the call goes
 * to it and the method's own body is skipped.
 */
package com.meituan.metrics.laggy.respond.model;

import android.app.Activity;

import com.meituan.metrics.config.MetricsConfig2;
import com.meituan.metrics.model.BaseMetricModel;
import com.meituan.metrics.util.PageInfoUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class PageResponseMetric extends BaseMetricModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String techStack;
    public String pageName;
    /**
     * Neither constructor sets this, so it stays 0 and isValid returns false until something
     * outside the class assigns it.
     */
    public long responseTime;
    public String gatherSource;
    public String pageBundle;
    public String pageNickname;
    public String renderType;

    /**
     * Starts false in both constructors, and nothing in this class sets it to true.
     */
    public boolean reported;
    public long startTime;

    public PageResponseMetric() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c943b6326b2a7ce0a125f311051779d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c943b6326b2a7ce0a125f311051779d0");
            return;
        }
        this.reported = false;
    }

    public PageResponseMetric(long start, String pageName, String techStack, Activity activity, Object page, String intoRefer, String gatherSource) {
        // The arguments are boxed into an array so that a registered patch gets the same inputs as
        // this constructor.
        Object[] objArr = {new Long(start), pageName, techStack, activity, page, intoRefer, gatherSource};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b720191ce159fb5f3252c7d08fe542d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b720191ce159fb5f3252c7d08fe542d4");
            return;
        }
        this.reported = false;
        this.startTime = start;
        this.pageName = pageName;
        // When enabled, page details are derived from the activity instead of the passed tech stack
        if (MetricsConfig2.getInstance().isPageInfoEnabled()) {
            // With page info enabled but no activity, the object keeps only its start time and
            // name. The tech stack, gather source and page details stay null, and the techStack
            // argument is ignored.
            if (activity == null) {
                return;
            }
            this.techStack = PageInfoUtil.getTechStack(activity, page);
            this.pageBundle = PageInfoUtil.getPageBundle(activity, page, this.techStack, intoRefer);
            this.pageNickname = PageInfoUtil.getPageNickname(activity, page, this.techStack, intoRefer);
            this.gatherSource = gatherSource;
            this.renderType = PageInfoUtil.getRenderType(activity, page);
            return;
        }
        // With page info disabled, gatherSource, pageBundle, pageNickname and renderType stay
        // null.
        this.techStack = techStack;
    }

    @Override
    public boolean isValid() {
        // Zero or negative durations are treated as invalid, and that includes a field that was
        // never set.
        return this.responseTime > 0;
    }

    @Override
    public String getPageName() {
        return this.pageName;
    }

    @Override
    public String getMetricKey() {
        return "metricx.response.duration";
    }

    @Override
    public double getMetricValue() {
        // The long duration is widened to a double without any scaling.
        return this.responseTime;
    }

    @Override
    public void writeMetrics(JSONObject jSONObject) throws JSONException {
        Object[] objArr = {jSONObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb35835227f203f17d8641909f5a6b34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb35835227f203f17d8641909f5a6b34");
            return;
        }
        // The fields go into a nested object. org.json removes a key when its value is null, so
        // missing page details are left out instead of being written as null.
        JSONObject jSONObject2 = new JSONObject();
        jSONObject2.put("pageName", this.pageName);
        jSONObject2.put("techStack", this.techStack);
        jSONObject2.put("responseTime", this.responseTime);
        jSONObject2.put("gatherSource", this.gatherSource);
        jSONObject2.put("pageBundle", this.pageBundle);
        jSONObject2.put("pageNickname", this.pageNickname);
        jSONObject2.put("renderType", this.renderType);
        // put replaces any existing "metrics" entry in the caller's object.
        jSONObject.put("metrics", jSONObject2);
    }
}
