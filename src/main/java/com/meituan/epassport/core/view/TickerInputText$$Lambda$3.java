package com.meituan.epassport.core.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Forwards taps on the countdown button to TickerInputText.onButtonClick. That method drops them
 * when no listener is set.
 */
public final class TickerInputText$$Lambda$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final TickerInputText owner;

    public TickerInputText$$Lambda$3(TickerInputText tickerInputText) {
        this.owner = tickerInputText;
    }

    private static View.OnClickListener get$Lambda(TickerInputText tickerInputText) {
        // Builds a new instance on each call, the same as lambdaFactory$, which is the one init
        // uses.
        return PatchProxy.isSupport(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "dc58b3b3ba4a00e86b1244f602e4e757", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "dc58b3b3ba4a00e86b1244f602e4e757") : new TickerInputText$$Lambda$3(tickerInputText);
    }

    public static View.OnClickListener lambdaFactory$(TickerInputText tickerInputText) {
        return PatchProxy.isSupport(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "d56e94b8cad51826cbc959c0ba6422b9", 4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "d56e94b8cad51826cbc959c0ba6422b9") : new TickerInputText$$Lambda$3(tickerInputText);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e54c4a2c5e953e3ab93f409a4bf41d07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e54c4a2c5e953e3ab93f409a4bf41d07");
        } else {
            // The tapped view is passed through unchanged to the external ButtonClickListener.
            this.owner.onButtonClick(view);
        }
    }
}
