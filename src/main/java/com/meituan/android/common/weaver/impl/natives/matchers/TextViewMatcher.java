/*
 * Decides whether a view counts as a visible, non-empty text view, choosing a looser or stricter
 * test per page. match(View, PagePathHelper) rejects views that are not TextViews, then hands the
 * TextView to matchOld or to the stricter private match according to the page helper's flags. Each
 * method first asks PatchProxy whether a replacement is registered for it and, if so, returns that
 * result instead.
 */
package com.meituan.android.common.weaver.impl.natives.matchers;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.impl.utils.FFPDebugger;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

public class TextViewMatcher extends AbstractViewMatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Exact label texts that the stricter check rejects, filled once at class load.
     */
    private static final Set<CharSequence> debugViewTexts = new HashSet();

    static {
        debugViewTexts.add("MRN");
        debugViewTexts.add("CSR");
        debugViewTexts.add("SSR");
        debugViewTexts.add("新容器");
        debugViewTexts.add("网络实验室");
    }

    @Override
    public boolean match(View view, PagePathHelper pageHelper) {
        Object[] args = {view, pageHelper};
        ChangeQuickRedirect redirect = TextViewMatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bae1e8843279cec8788bae11cb48b8ce",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "bae1e8843279cec8788bae11cb48b8ce");
        }
        if (!(view instanceof TextView)) {
            return false;
        }
        TextView v = (TextView) view;
        boolean isMatch;
        // The stricter check runs only when the helper is non-null and both flags equal 1; for
        // example, correctFfp 1 with detectEmptyText 0 falls back to matchOld.
        if (pageHelper == null || pageHelper.correctFfp() != 1 || pageHelper.detectEmptyText() != 1) {
            isMatch = matchOld(v);
        } else {
            isMatch = match(v);
        }
        return isMatch;
    }

    private boolean matchOld(TextView textView) {
        Object[] args = {textView};
        ChangeQuickRedirect redirect = TextViewMatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7e3bc63685e7fb1ccae923297753a1b6",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "7e3bc63685e7fb1ccae923297753a1b6");
        }
        // Any eyeable text with at least one character passes, even whitespace-only text.
        if (FFPUtil.eyeable(textView) && !TextUtils.isEmpty(textView.getText()))
            return true;
        return false;
    }

    private boolean match(TextView textView) {
        Object[] args = {textView};
        ChangeQuickRedirect redirect = TextViewMatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "28895fc4348b2de299d029e93c19ba59",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "28895fc4348b2de299d029e93c19ba59");
        }
        if (!FFPUtil.eyeable(textView)) return false;
        CharSequence text = textView.getText();
        if (FFPDebugger.isDebug()) {
            Logger.getLogger().d("match text:", text);
        }
        // Requires more than one non-whitespace-trimmed character, so " A " is rejected and "AB"
        // accepted, then rejects exact debug labels such as "MRN" and any text the remote config
        // ignores.
        return !TextUtils.isEmpty(text) &&
                TextUtils.getTrimmedLength(text) > 1 &&
                !debugViewTexts.contains(text) &&
                !RemoteConfig.sConfig.ignoreText(text.toString());
    }

    /**
     * Returns the same one-letter tag on every call, for any view.
     */
    @Override
    public String getViewType() {
        return "T";
    }
}
