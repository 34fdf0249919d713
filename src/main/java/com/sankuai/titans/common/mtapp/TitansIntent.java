/*
 * Builds a VIEW intent whose data is the web scheme with the target address as its url query
 * parameter, the data TitansInstrumentation checks for.
 */
package com.sankuai.titans.common.mtapp;

import android.content.Intent;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TitansIntent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String uri = "appscheme://www.app.example/web";
    private static final String ARG_URL = "url";

    public static Intent getIntent(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "9d169d7ffb6b0b6a58af9ce75ca910c2", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "9d169d7ffb6b0b6a58af9ce75ca910c2");
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        builder = builder.appendQueryParameter(ARG_URL, url);
        intent.setData(builder.build());
        return intent;
    }

}
