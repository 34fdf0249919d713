package com.meituan.msc.modules.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Base router implementation
 * Provides common routing functionality and pattern matching
 */
public abstract class AbstractRouter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The field is public and never assigned here, so matching depends on whoever sets it.
     */
    public Uri uri;

    public Uri getUri() {
        return uri;
    }

    /**
     * Check if the given URI matches this router's pattern
     *
     * @param uri URI to check
     * @return true if matches this router's uri
     */
    public boolean matchesUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect,
                false, "49aed1e69490934e483e7be1a1d32248", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{uri},
                    this, changeQuickRedirect, false,
                    "49aed1e69490934e483e7be1a1d32248");
        }
        // This goes through getUri() rather than the field, so a subclass overriding getUri()
        // changes what is matched.
        return RouteMatcher.matches(uri, getUri());
    }

    /**
     * Handle the routing operation
     *
     * @param context Android context
     * @param uri URI to handle
     * @param intent intent
     * @param needStartA flag passed by the caller
     * @return true if handled
     */
    public abstract boolean handle(Context context, Uri uri, Intent intent, boolean needStartA);


    /**
     * Check if this router is enabled
     *
     * @return true if routable
     */
    public boolean isEnabled() {
        // Always true unless a subclass overrides it.
        return true;
    }

}
