/*
 * Holder class for a nested page class that extends the mini-app base UI and reports page identity
 * to metrics. Its biz, entry and component values are parsed from the launching intent's data Uri
 * with CommonUtils, and the same three values feed getTags. onCreate passes the intent to
 * MCPageRouterUtil after the base setup. The three getters and getTags re-read getIntent() on
 * every call, so they follow whatever intent the activity holds at that moment.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.android.common.weaver.interfaces.ffp.IFFPPageMRN;
import com.meituan.doraemon.sdk.process.MCMiniAppBaseUI;
import com.meituan.doraemon.sdk.utils.CommonUtils;
import com.meituan.doraemon.router.MCPageRouterUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;

import java.util.HashMap;
import java.util.Map;

public final class HotelMCMiniAppUI {

    /**
     * Belongs to the outer holder only; the nested class's methods check their own static field of
     * the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final class MCMiniAppUI extends MCMiniAppBaseUI implements IFFPPageMRN, com.meituan.metrics.TechStackProvider, com.meituan.metrics.PageTagsProvider {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Class getMiniService() {
            // Returns a fixed Class object, the same for every instance.
            return IPCBaseService.IPCService1.class;
        }

        @Override
        public String getTechStack() {
            return "mrn";
        }

        @Override
        public boolean isMRNPage() {
            return true;
        }

        @Nullable
        @Override
        public String mrnBiz() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "690def569a8fd7972597dd21ecfab754", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "690def569a8fd7972597dd21ecfab754");
            } else {
                // Unlike getTags, this passes the data Uri on without a null check, so the result
                // when the Uri is absent depends on CommonUtils.
                return CommonUtils.getBizByUri(getIntent().getData());
            }
        }

        @Nullable
        @Override
        public String mrnEntry() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f62f804f872035f51f4f9ba334e17d6f", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f62f804f872035f51f4f9ba334e17d6f");
            } else {
                return CommonUtils.getEntryByUri(getIntent().getData());
            }
        }

        @Nullable
        @Override
        public String mrnComponent() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21c2d8ad1b001d09fa5b8b72de8b861d", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21c2d8ad1b001d09fa5b8b72de8b861d");
            } else {
                return CommonUtils.getComponentByUri(getIntent().getData());
            }
        }

        @Override
        public Map<String, Object> getTags(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "f17f25fba68b54f16c1fb2b7dc1aad98", 4611686018427387904L)) {
                return (Map) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "f17f25fba68b54f16c1fb2b7dc1aad98");
            }
            // Tags come from the intent's data Uri; the url argument is not read.
            Uri uri = getIntent().getData();
            Map<String, Object> tags = new HashMap<>();
            // With no Uri the result is an empty mutable map, not null.
            if (uri == null) {
                return tags;
            }
            String biz = CommonUtils.getBizByUri(uri);
            String entryName = CommonUtils.getEntryByUri(uri);
            String componentName = CommonUtils.getComponentByUri(uri);
            // When a Uri is present the map gets exactly three entries, biz, entry_name and
            // component_name, holding whatever CommonUtils returns, null included, since HashMap
            // accepts null values.
            tags.put("biz", biz);
            tags.put("entry_name", entryName);
            tags.put("component_name", componentName);
            return tags;
        }

        @Override
        public void onCreate(Bundle bundle) {
            if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "515da88726f4bb2c48d5b0c78fac48c7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "515da88726f4bb2c48d5b0c78fac48c7");
            } else {
                // The base onCreate runs before the intent is passed to MCPageRouterUtil; a patch
                // that claims onCreate skips both, so it must call the base itself.
                super.onCreate(bundle);
                MCPageRouterUtil.maybeRestoreIntentFromShareStorage(this.getIntent());
            }
        }
    }
}
