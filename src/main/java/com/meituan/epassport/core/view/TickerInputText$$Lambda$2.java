package com.meituan.epassport.core.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Forwards countdown completion to TickerInputText.onCountdownComplete. The owner then re-checks
 * the current phone text before re-enabling the button.
 */
public final class TickerInputText$$Lambda$2 implements CountdownButton.OnCompletionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final TickerInputText owner;

    public TickerInputText$$Lambda$2(TickerInputText tickerInputText) {
        this.owner = tickerInputText;
    }

    /**
     * Builds a new instance on each call, the same as lambdaFactory$, which is the one init uses.
     */
    private static CountdownButton.OnCompletionListener get$Lambda(TickerInputText tickerInputText) {
        return PatchProxy.isSupport(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "3c9cc6aa209128cc74e33ddb4e668298", 4611686018427387904L) ? (CountdownButton.OnCompletionListener) PatchProxy.accessDispatch(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "3c9cc6aa209128cc74e33ddb4e668298") : new TickerInputText$$Lambda$2(tickerInputText);
    }

    public static CountdownButton.OnCompletionListener lambdaFactory$(TickerInputText tickerInputText) {
        return PatchProxy.isSupport(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "52b2f338d68c4c00fe2fd2b0630dea3e", 4611686018427387904L) ? (CountdownButton.OnCompletionListener) PatchProxy.accessDispatch(new Object[]{tickerInputText}, null, changeQuickRedirect, true, "52b2f338d68c4c00fe2fd2b0630dea3e") : new TickerInputText$$Lambda$2(tickerInputText);
    }

    @Override
    public void onComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b453cc447f9819ba11453efd7fa7616", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b453cc447f9819ba11453efd7fa7616");
        } else {
            // No state is kept here. Each completion is passed straight to the owner.
            this.owner.onCountdownComplete();
        }
    }
}
