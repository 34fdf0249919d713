/*
 * Builds a scroll frame-rate event for one page, keeping the measured fps, page name, tech stack
 * and caller params in fields and in the inherited extras map, then writes a fixed subset of those
 * fields to JSON. The constructor fills extras in a deliberate order: derived page labels and
 * gathering flags first, then the raw params, then techStack and pageName. Later puts replace
 * earlier keys of the same name. When scroll hitch reporting is off or params is null,
 * pageNickname and pageBundle stay null.
 */
package com.meituan.metrics.sampler.fps;

import android.text.TextUtils;

import com.meituan.metrics.config.MetricsConfig2;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.meituan.metrics.model.FpsEvent;
import com.meituan.metrics.view.event.ViewEventCollector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FpsScrollRecord extends FpsEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public float fps;
    public String pageName;
    public String pageBundle;
    public String techStack;
    public Map<String, Object> params;
    public String pageNickname;

    //向Daqin上传的:$sr,gatherSource=js
    public FpsScrollRecord(float fps, String pageName, String techStack, Map<String, Object> params) {
        Object[] objArr = {new Float(fps), pageName, techStack, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the redirect reports support for this call, construction is handed to it and none
        // of the fields below are set.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d46495f87b86117edf9c9658ec7bf6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d46495f87b86117edf9c9658ec7bf6b");
            return;
        }
        this.fps = fps;
        this.pageName = pageName;
        this.techStack = techStack;
        this.params = params;
        // extras is inherited and is created here if absent, so the puts below never hit a null
        // map.
        if (extras == null) {
            extras = new HashMap<>();
        }
        //从params中获取Daqin所需数据
        if (MetricsConfig2.getInstance().isScrollHitchEnabled() && params != null) {
            Object biz = params.get("biz");
            Object entry_name = params.get("entry_name");
            Object component_name = params.get("component_name");

            // Labels are built only when all three values are strings; e.g. biz "a", entry_name
            // "b", component_name "c" give nickname "rn|a|b|c" and bundle "rn_a_b".
            if (component_name instanceof String && biz instanceof String && entry_name instanceof String) {
                this.pageNickname = "rn" + "|" + biz + "|" + entry_name + "|" + component_name;
                this.pageBundle = "rn" + "_" + biz + "_" + entry_name;
            }

            // Falls back to a caller-supplied pageNickname only when the triple above built none;
            // pageBundle then stays null.
            if (TextUtils.isEmpty(this.pageNickname)) {
                // 兼容 pageNickname 传参
                Object pageNickname = params.get("pageNickname");
                if (pageNickname instanceof String) {
                    this.pageNickname = (String) pageNickname;
                }
            }

            // These puts may store null values when no label was derived.
            extras.put("pageNickname", this.pageNickname);
            extras.put("pageBundle", this.pageBundle);
            extras.put("gatherSource", "js");
            MetricsRemoteConfigV2 subConfig = MetricsConfig2.getInstance().getRemoteConfigV2();
            if (subConfig != null && subConfig.scrollHitchConfig != null) {
                //$sr：由config和pageName决定
                extras.put("$sr", subConfig.getScrollHitchPageSR(this.pageName));
            }
        }
        if (params != null) {
            // Params are merged after the derived keys, so a params entry with the same key
            // replaces them.
            extras.putAll(params);
        }
        // Put after params, so these two always win over same-named params entries.
        extras.put("techStack", this.techStack);
        extras.put("pageName", this.pageName);
        if (MetricsConfig2.getInstance().isTouchInfoEnabled()) {
            JSONArray arr = ViewEventCollector.getInstance().getTouchInfo();
            // An empty touch list is skipped rather than stored.
            if (arr != null && arr.length() > 0) {
                extras.put("touchInfo", arr);
            }
        }
    }

    @Override
    public void fillJson(JSONObject json) throws JSONException {
        Object[] objArr = {json};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0e931b244c9461a4e3b96d521f5a9df7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0e931b244c9461a4e3b96d521f5a9df7");
            return;
        }
        // Only these six values are written here, not the extras map; value is the float fps
        // widened to double.
        json.put("type", getType());
        json.put("value", getFps());
        json.put("pageName", this.pageName);
        json.put("pageBundle", this.pageBundle);
        json.put("techStack", this.techStack);
        json.put("pageNickname", this.pageNickname);
    }

    @Override
    public String getPageName() {
        return this.pageName;
    }

    @Override
    public double getFps() {
        return this.fps;
    }

    @Override
    public String getType() {
        // The fixed metric key that fillJson reports as type.
        return "mobile.fps.scroll.avg.v2.n";
    }
}
