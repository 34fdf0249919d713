/*
 * Shows a deal's detail web page. getUrlFromIntent reads the deal id from the activity's intent
 * and builds the page URL from it, and loadUrl passes a URL through the inherited processUrl
 * before the base class loads it. Methods that check the static patch redirect hand the call to
 * the installed patch when it claims them, and otherwise run their own body.
 */
package com.sankuai.mhotel.biz.rival;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.web.BaseWebActivity;

public class DealDetailWebActivity extends BaseWebActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    private long dealId;

    protected final void initViews() {
    }

    public void onCreate(Bundle bundle) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 13228)) {
            super.onCreate(bundle);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{bundle}, this, changeQuickRedirect, false, 13228);
        }
    }

    protected final void initData() {
    }

    protected final String getUrlFromIntent(Intent intent) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 13229)) {
            return (String) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 13229);
        }
        // The id is read from the activity's own intent, not from the parameter. A missing "id"
        // extra gives 0, so the path becomes deal/0.html.
        this.dealId = getIntent().getLongExtra("id", 0);
        return String.format("http://i.deals.example/deal/%d.html?f=android&nodown", new Object[]{Long.valueOf(this.dealId)});
    }

    protected final String getDefaultTitle() {
        return "本单详情";
    }

    protected final void loadUrl(String str) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 13231)) {
            // The URL is rewritten by the inherited processUrl before the base load, so callers
            // can pass the raw URL.
            super.loadUrl(processUrl(str));
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{str}, this, changeQuickRedirect, false, 13231);
        }
    }
}
