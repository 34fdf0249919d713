package com.sankuai.mhotel.egg.component.tipsview;

import android.content.Context;
import android.view.View;

public class TipsViewUtils {

    public static View attachTip(View mainView, TipsState state) {
        if (mainView == null || state == null) {
            return null;
        }

        Context context = mainView.getContext();
        // No tip is shown when the state yields no helper.
        TipsViewHelper helper = state.getHelper(context);
        if (helper == null) {
            return null;
        }

        return helper.attachTip(mainView, state);
    }

    /**
     * Removes each listed state's tip in turn and skips states that yield no helper. Once the last
     * tip goes, mainView is unwrapped.
     */
    public static void detachTips(View mainView, TipsState... states) {
        if (mainView == null || states == null || states.length == 0) {
            return;
        }

        Context context;
        TipsViewHelper helper;

        for (TipsState state : states) {
            context = mainView.getContext();
            helper = state.getHelper(context);
            if (helper == null) {
                continue;
            }

            helper.detachTip(mainView, state);
        }
    }
}
