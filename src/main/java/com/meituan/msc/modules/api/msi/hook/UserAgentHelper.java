/*
 * Builds the user agent string for mini-program webviews from per-phase fragments plus fixed and
 * host-supplied parts. A single lazily created instance holds a concurrent map from
 * PageRenderPhase to a UA fragment. setPageAgent stores a fragment, and getUserAgent reads the map
 * at call time, so it reflects every fragment set before the call. Fragments are joined in
 * PageRenderPhase declaration order, followed by the JVM's http.agent property, fixed
 * MicroMessenger, MMP and MSC tokens, the host app code and version, and an optional custom
 * name/version pair.
 */
package com.meituan.msc.modules.api.msi.hook;

import android.text.TextUtils;
import android.util.Pair;

import com.meituan.msc.extern.IEnvInfo;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.page.render.PageRenderPhase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 为小程序webview管理和维护UserAgent
 */
public class UserAgentHelper {
    /**
     * Read once at class load; if the property is unset this is null and getUserAgent appends the
     * text "null".
     */
    private static final String defaultAgent = System.getProperty("http.agent");
    /**
     * ConcurrentHashMap lets pages set fragments while another thread builds the string; it
     * rejects null keys and values, so setPageAgent with a null phase or ua throws.
     */
    private Map<PageRenderPhase, String> pageAgents;
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserAgentHelper() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "67dfc0ae9835bfa561c9c1d544657c10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "67dfc0ae9835bfa561c9c1d544657c10");
            return;
        }
        pageAgents = new ConcurrentHashMap<>();
    }

    private static volatile UserAgentHelper instance;

    public static UserAgentHelper getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "4ccc2d850c435a44719b78ca695f2c07", 4611686018427387904L)) {
            return (UserAgentHelper) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "4ccc2d850c435a44719b78ca695f2c07");
        }
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads.
        if (instance == null) {
            synchronized (UserAgentHelper.class) {
                if (instance == null) {
                    instance = new UserAgentHelper();
                }
            }
        }
        return instance;
    }

    public void setPageAgent(PageRenderPhase phase, String ua) {
        if (PatchProxy.isSupport(new Object[]{phase, ua}, this, changeQuickRedirect, false, "f3607a4d799f7c0cae25344c7fd1efa8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{phase, ua}, this, changeQuickRedirect, false, "f3607a4d799f7c0cae25344c7fd1efa8");
            return;
        }
        // A later call for the same phase replaces the earlier fragment.
        pageAgents.put(phase, ua);
    }

    public String getUserAgent() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a880a8e7c81dc25a71923986cc56e0b6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a880a8e7c81dc25a71923986cc56e0b6");
        }
        StringBuilder sb = new StringBuilder();
        // 按阶段顺序拼接各页面设置的UA
        for (PageRenderPhase phase : PageRenderPhase.values()) {
            // Phases with no entry or an empty fragment add nothing, not even a space; with "A" on
            // one phase and "B" on a later one the result starts "A B " before the default agent.
            if (pageAgents.containsKey(phase) && !TextUtils.isEmpty(pageAgents.get(phase))) {
                sb.append(pageAgents.get(phase)).append(" ");
            }
        }
        sb.append(defaultAgent).append(" ");

        sb.append("MicroMessenger/6.5.7  miniprogram");
        sb.append(" MMP/").append("1.0").append(".").append("1.86.1");
        sb.append(" MSC/").append("1.86.1");

        // 追加宿主的 appCode/版本号
        IEnvInfo envInfo = MSCEnvHelper.getEnvInfo();
        // envInfo is used without a null check, so getEnvInfo must return an object here.
        sb.append(' ').append(envInfo.getAppCode())
                .append('/').append(envInfo.getAppVersionName());

        Pair<String, String> customUA = MSCEnvHelper.getCustomUA();
        // The custom pair is appended as " first/second" only when one is supplied.
        if (customUA != null) {
            sb.append(" ").append(customUA.first).append("/").append(customUA.second);
        }

        return sb.toString();
    }
}
