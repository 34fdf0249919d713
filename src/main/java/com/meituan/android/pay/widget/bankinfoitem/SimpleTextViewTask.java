/*
 * Packages SimpleBankInfoItem.updateTextView for one TextView as a Runnable, so that update can be
 * passed wherever a Runnable is expected. The task keeps only the TextView reference.
 */
package com.meituan.android.pay.widget.bankinfoitem;

import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SimpleTextViewTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final TextView textView;

    public SimpleTextViewTask(TextView textView) {
        this.textView = textView;
    }

    /**
     * A redirected create returns the dispatched Runnable; otherwise each call builds a new task.
     */
    public static Runnable create(TextView textView) {
        if (PatchProxy.isSupport(new Object[]{textView}, null, changeQuickRedirect, true, "d4bdb9fb501348b368e0260eb1e73311", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{textView}, null, changeQuickRedirect, true, "d4bdb9fb501348b368e0260eb1e73311");
        }
        return new SimpleTextViewTask(textView);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a07515dfad20bf813d43e9bfcca9cc70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a07515dfad20bf813d43e9bfcca9cc70");
        } else {
            // The static helper takes only the TextView, and no SimpleBankInfoItem instance is
            // involved here.
            SimpleBankInfoItem.updateTextView(this.textView);
        }
    }
}
