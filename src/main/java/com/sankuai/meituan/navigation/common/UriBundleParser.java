/*
 * Turns a URI into a Bundle of string parameters by matching the URI's full text against a regex.
 * Each capture group of that regex is paired with the name at the same position in paramNames.
 */
package com.sankuai.meituan.navigation.common;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UriBundleParser {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matches a leading scheme of hyphen-joined word runs followed by a colon, such as "my-app:".
     */
    private static final Pattern SCHEME_PATTERN = Pattern.compile(
            "^(\\w+-)*\\w+:");

    private Pattern uriPattern;
    private ArrayList<String> paramNames;

    @Nullable
    public Bundle parse(@NonNull Uri uri) {
        // When a patch is installed, the call is dispatched to it and its result returned instead.
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "facd50a22448f17ec57f9e164e6d1d92", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "facd50a22448f17ec57f9e164e6d1d92");
        }
        Matcher matcher = uriPattern.matcher(uri.toString());
        // matches() needs the whole URI text to fit the pattern, so a partial match also gives
        // null.
        if (!matcher.matches()) {
            return null;
        }

        // Each parameter name maps to the capture group at the same position (groups start at 1).
        Bundle bundle = new Bundle();
        for (int i = 0, size = paramNames.size(); i < size; i++) {
            String name = paramNames.get(i);
            // Percent-escapes are decoded, so "a%20b" is stored as "a b".
            bundle.putString(name, Uri.decode(matcher.group(i + 1)));
        }
        return bundle;
    }
}
