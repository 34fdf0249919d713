/*
 * LinearLayout that holds a text view with id tv_verify and lets callers set its text. The view is
 * looked up once inflation finishes, and setVerifyText writes into it. The three constructors only
 * pass their arguments on to LinearLayout.
 */
package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class BasicInfoVerifyBar extends LinearLayout {
    /**
     * Read by the guards in this class. When PatchProxy reports a replacement for a method or
     * constructor, that replacement runs and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until onFinishInflate runs. It stays null if the inflated children contain no tv_verify
     * view.
     */
    private TextView verifyTextView;

    public BasicInfoVerifyBar(Context context) {
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4a443da4d134d8fa0828beb63e74d15a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4a443da4d134d8fa0828beb63e74d15a");
            return;
        }
    }

    public BasicInfoVerifyBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "293e8a5b41ddb2c303cbe48a8c8a34c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "293e8a5b41ddb2c303cbe48a8c8a34c3");
            return;
        }
    }

    public BasicInfoVerifyBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleAttr is boxed into an Integer so it can sit in the Object[] handed to
        // PatchProxy.
        Object[] args = {context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1ac016b0e7b05b99553108117d764e83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1ac016b0e7b05b99553108117d764e83");
            return;
        }
    }

    /**
     * Android calls this only when the bar is inflated from XML. A bar built with new and never
     * inflated never runs it, so verifyTextView keeps its null value.
     */
    @Override
    public void onFinishInflate() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6025e7518fe505da2d141e7bbc894d85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6025e7518fe505da2d141e7bbc894d85");
            return;
        }
        super.onFinishInflate();
        verifyTextView = (TextView) findViewById(R.id.tv_verify);
    }

    /**
     * Must be called after onFinishInflate has found tv_verify, because the text is written
     * straight into verifyTextView without a null check.
     */
    public void setVerifyText(String verifyText) {
        Object[] args = {verifyText};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9dcc4e145317a7d5acb2c2ab1045c35f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9dcc4e145317a7d5acb2c2ab1045c35f");
            return;
        }
        verifyTextView.setText(verifyText);
    }
}
