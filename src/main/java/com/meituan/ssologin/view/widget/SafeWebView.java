/*
 * A WebView subclass that restricts its settings during construction. It turns off file access and
 * password saving, then appends a fixed token to its user agent string. The one-argument
 * constructor reaches this setup by delegating to the two-argument one with null attributes. The
 * two- and three-argument constructors run configureSettings only when PatchProxy does not
 * redirect them.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SafeWebView extends WebView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SafeWebView(Context context) {
        // Delegation means configureSettings has already run in the two-argument constructor
        // before this patch check is reached.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "809ae842e59225efbfa594cb49c1234e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "809ae842e59225efbfa594cb49c1234e");
        }
    }

    public SafeWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "eb4af3ed3393b4b2b66389b26d99af0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "eb4af3ed3393b4b2b66389b26d99af0e");
        } else {
            configureSettings();
        }
    }

    public SafeWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, Integer.valueOf(i)}, this, changeQuickRedirect, false, "cf29c01f76189345fb1e61f421125464", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, Integer.valueOf(i)}, this, changeQuickRedirect, false, "cf29c01f76189345fb1e61f421125464");
        } else {
            configureSettings();
        }
    }

    /**
     * Runs only from constructors, after the WebView base is fully built, so getSettings() is
     * usable.
     */
    private void configureSettings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9844c8ea35fc9c4580bf6ee8154b4c08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9844c8ea35fc9c4580bf6ee8154b4c08");
            return;
        }
        // Stops this view from loading content from the device file system.
        getSettings().setAllowFileAccess(false);
        // Keeps the WebView from offering to store passwords typed into its pages.
        getSettings().setSavePassword(false);
        // This view's own settings, not yet changed, supply the stock user agent. The token is appended after a space
        // so it stays a separate product token. No extra WebView is created on the
        // constructing thread.
        getSettings().setUserAgentString(getSettings().getUserAgentString() + " com.meituan.sso");
        int i = Build.VERSION.SDK_INT;
    }
}
