/*
 * Static entry points for tip views. attachTip and detachTips get a TipsViewHelper for each
 * TipsState through the view's context and delegate to it. Every other method forwards directly to
 * TipsHelper, and several names map to the same call.
 */
package com.sankuai.mhotel.egg.component.tipsview;

import android.content.Context;
import android.view.View;

public class TipsViewUtils {

    /**
     * Returns the shown tip view, or null when an argument is null, the state yields no helper, or
     * the helper can't wrap the view.
     */
    public static View attachTip(View mainView, TipsState state) {
        if (mainView == null || state == null) {
            return null;
        }

        Context context = mainView.getContext();
        TipsViewHelper helper = state.getHelper(context);
        if (helper == null) {
            return null;
        }

        return helper.attachTip(mainView, state);
    }

    /**
     * Each state uses its own helper, and states without one are skipped. Removing the last tip
     * puts the view back in its original place in its parent.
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

    /**
     * show and showTips with a TipsType make the same call.
     */
    public static View show(View view, TipsType type) {
        return TipsHelper.show(view, type);
    }

    public static View showTips(View view, TipsType type) {
        return TipsHelper.show(view, type);
    }

    public static View showTips(View view, String message) {
        return TipsHelper.showMessage(view, message);
    }

    public static View showTips(View view, View customView) {
        return TipsHelper.showCustomView(view, customView);
    }

    /**
     * show(View, String), showEmpty, showMessage, showText and showTips(View, String) all call
     * showMessage.
     */
    public static View show(View view, String message) {
        return TipsHelper.showMessage(view, message);
    }

    public static View show(View view, String message, View.OnClickListener listener) {
        return TipsHelper.show(view, message, listener);
    }

    public static View showEmpty(View view, String message) {
        return TipsHelper.showMessage(view, message);
    }

    public static View showMessage(View view, String message) {
        return TipsHelper.showMessage(view, message);
    }

    public static View showText(View view, String message) {
        return TipsHelper.showMessage(view, message);
    }

    /**
     * Both Runnable variants forward to showWithRetry. showTextWithRetry takes a click listener
     * instead and uses the three-argument show.
     */
    public static View showMessageWithAction(View view, String message, Runnable action) {
        return TipsHelper.showWithRetry(view, message, action);
    }

    public static View showRetryMessage(View view, String message, Runnable retry) {
        return TipsHelper.showWithRetry(view, message, retry);
    }

    public static View showTextWithRetry(View view, String message, View.OnClickListener listener) {
        return TipsHelper.show(view, message, listener);
    }

    /**
     * hide, hideTips and dismiss with types forward to TipsHelper.hide. A call with no types
     * resolves to the one-argument overload, because Java picks a non-varargs match first.
     */
    public static void hide(View view, TipsType... types) {
        TipsHelper.hide(view, types);
    }

    public static void hideTips(View view, TipsType... types) {
        TipsHelper.hide(view, types);
    }

    public static void dismiss(View view, TipsType... types) {
        TipsHelper.hide(view, types);
    }

    /**
     * The one-argument hide, hideTips, hideAll and hideAllTips all call hideAllTips.
     */
    public static void hide(View view) {
        TipsHelper.hideAllTips(view);
    }

    public static void hideTips(View view) {
        TipsHelper.hideAllTips(view);
    }

    public static void hideAll(View view) {
        TipsHelper.hideAllTips(view);
    }

    public static void hideAllTips(View view) {
        TipsHelper.hideAllTips(view);
    }
}
