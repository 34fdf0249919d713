/*
 * A length filter that keeps the platform LengthFilter's cap of max characters and also notifies
 * the owning MSIBaseInput whenever an edit arrives with no room left.
 */
package com.meituan.msi.api.component.input;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MaxLengthFilter extends InputFilter.LengthFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives afterTextChanged with the field's current text each time an edit finds the limit
     * already reached.
     */
    private MSIBaseInput input;

    public MaxLengthFilter(int max, MSIBaseInput input) {
        super(max);
        Object[] objArr = {new Integer(max), input};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8d58bd822884bf8594c01ca952d509ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8d58bd822884bf8594c01ca952d509ab");
        } else {
            this.input = input;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Object[] objArr = {source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb30f990b7d42a949352ab2c393f2b25", 4611686018427387904L)) {
            return (CharSequence) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb30f990b7d42a949352ab2c393f2b25");
        }
        // Room left once the replaced range is removed. For example, max 10, text length 10 and 2
        // characters selected give 10 - (10 - 2) = 2; a plain insert at length 10 gives 0.
        int allow = getMax() - (dest.length() - (dend - dstart));
        if (allow <= 0) {
            // The text passed is dest before this edit is applied, so the listener sees the
            // content that the limit is protecting.
            this.input.afterTextChanged(SpannableStringBuilder.valueOf(dest));
        }
        // The superclass still enforces the limit by cutting or rejecting the source, so the
        // notification above does not change what is accepted.
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
