/*
 * Adapts a CardNumRecognitionFragment to View.OnTouchListener by passing each touch, along with
 * the fragment it was built for, to the fragment's static handleTouch, whose result becomes the
 * consumed flag.
 */
package com.meituan.android.pay.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CardNumTouchListener implements View.OnTouchListener {
    /**
     * Shared by both methods: when PatchProxy.isSupport reports a replacement through this field,
     * accessDispatch runs it and the plain body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final CardNumRecognitionFragment fragment;

    public CardNumTouchListener(CardNumRecognitionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Static factory; null is passed as the PatchProxy target and true as the static flag because
     * there is no instance yet.
     */
    public static View.OnTouchListener createTouchListener(CardNumRecognitionFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "92efa8fdd48a411dce496d47f4f54fc7", 4611686018427387904L))
            return (View.OnTouchListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "92efa8fdd48a411dce496d47f4f54fc7");
        else
            return new CardNumTouchListener(fragment);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The boolean from handleTouch is returned unchanged, so true stops further handling of
        // the event by the view.
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "d4d0343017f10bbe0048f7fdc4a6e4c6", 4611686018427387904L))
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "d4d0343017f10bbe0048f7fdc4a6e4c6");
        else
            return CardNumRecognitionFragment.handleTouch(fragment, v, event);
    }

}
