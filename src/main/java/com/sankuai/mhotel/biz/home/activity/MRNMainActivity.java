/*
 * MainActivity variant that forces the beta-test flag on and reports fixed page identifiers to
 * metrics. The biz, entry and component values returned by the three getters are repeated as
 * literals in getTags, so a change in one place must be made in both.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.support.annotation.Nullable;

import com.meituan.android.common.weaver.interfaces.ffp.IFFPPageMRN;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MRNMainActivity extends MainActivity implements IFFPPageMRN, com.meituan.metrics.TechStackProvider, com.meituan.metrics.PageTagsProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void loadBetaTestFlag() {
        // Set to true with no lookup, in place of the base class's loading; this override has no
        // patch guard.
        betaTestEnabled = true;
    }

    @Override
    public boolean isMRNPage() {
        return true;
    }

    @Nullable
    @Override
    public String mrnBiz() {
        return "mc";
    }

    @Nullable
    @Override
    public String mrnEntry() {
        return "mhotel-mchome";
    }

    @Nullable
    @Override
    public String mrnComponent() {
        return "mchome";
    }

    @Override
    public String getTechStack() {
        return "mrn";
    }

    @Override
    public Map<String, Object> getTags(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "13cbec48eb0b480d4d473925987fbe7e", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "13cbec48eb0b480d4d473925987fbe7e");
        }
        // A new map is built on each call and the url argument is not read, so every page reports
        // biz mc, entry_name mhotel-mchome and component_name mchome.
        Map<String, Object> tags = new HashMap<>();
        String biz = "mc";
        String entryName = "mhotel-mchome";
        String componentName = "mchome";
        tags.put("biz", biz);
        tags.put("entry_name", entryName);
        tags.put("component_name", componentName);
        return tags;
    }
}
