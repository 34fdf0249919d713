/*
 * Builds state-list drawables and color lists for views from resource IDs, drawables or color
 * values. Each builder adds its state sets in order, because Android picks the first entry whose
 * states all match the view's current state. The most specific sets therefore come first, and an
 * empty set, which matches any state, comes last as the fallback. Every method is static and first
 * offers the call to PatchProxy.
 */
package com.meituan.epassport.manage.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * drawable selector
 */
public class SelectorUtil {
    /**
     * Handle passed to each PatchProxy check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A resource ID of -1 means no drawable and adds a null entry; other IDs are looked up through
     * the context's resources.
     */
    public static StateListDrawable newDrawableSelector(Context context, int normalDrawableID, int pressedDrawableID, int focusedDrawableID, int disabledDrawableID) {
        if (PatchProxy.isSupport(new Object[]{context, normalDrawableID, pressedDrawableID, focusedDrawableID, disabledDrawableID}, null, changeQuickRedirect, true, "54356cb2c6cf9b5d921da628ffbb9ff4", 4611686018427387904L)) {
            return (StateListDrawable) PatchProxy.accessDispatch(new Object[]{context, normalDrawableID, pressedDrawableID, focusedDrawableID, disabledDrawableID}, null, changeQuickRedirect, true, "54356cb2c6cf9b5d921da628ffbb9ff4");
        }
        StateListDrawable so = new StateListDrawable();

        Drawable nd = normalDrawableID == -1 ? null : context.getResources().getDrawable(normalDrawableID);
        Drawable pd = pressedDrawableID == -1 ? null : context.getResources().getDrawable(pressedDrawableID);
        Drawable fd = focusedDrawableID == -1 ? null : context.getResources().getDrawable(focusedDrawableID);
        Drawable dd = disabledDrawableID == -1 ? null : context.getResources().getDrawable(disabledDrawableID);

        // Worked example: an enabled, pressed view gets pd; enabled and focused but not pressed
        // gets fd; enabled only gets nd; disabled but focused gets fd; disabled and unfocused in a
        // focused window gets dd; anything else falls to nd.
        so.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pd);
        so.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, fd);
        so.addState(new int[]{android.R.attr.state_enabled}, nd);
        so.addState(new int[]{android.R.attr.state_focused}, fd);
        so.addState(new int[]{android.R.attr.state_window_focused}, dd);
        so.addState(new int[]{}, nd);
        return so;
    }

    /**
     * colors[i] is used for states[i], so the two arrays must keep the same length and order.
     * Activated plus selected gives activatedAndPressedColor, selected alone gives seletedColor,
     * and every other state gives normalColor.
     */
    public static ColorStateList newPwCircleTextSelector(int normalColor, int activatedAndPressedColor, int seletedColor) {
        if (PatchProxy.isSupport(new Object[]{normalColor, activatedAndPressedColor, seletedColor}, null, changeQuickRedirect, true, "13fb12ba8fef2c58f6e090fa24d4eae5", 4611686018427387904L)) {
            return (ColorStateList) PatchProxy.accessDispatch(new Object[]{normalColor, activatedAndPressedColor, seletedColor}, null, changeQuickRedirect, true, "13fb12ba8fef2c58f6e090fa24d4eae5");
        }
        int[] colors = new int[]{activatedAndPressedColor, seletedColor, normalColor};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_activated, android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_selected};
        states[2] = new int[]{};
        ColorStateList gd = new ColorStateList(states, colors);
        return gd;
    }


    public static Drawable generatePressedSelector(Drawable normal, Drawable pressed, Drawable selected) {
        if (PatchProxy.isSupport(new Object[]{normal, pressed, selected}, null, changeQuickRedirect, true, "8dae9fcebe07760720e543a83fab1bb5", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{normal, pressed, selected}, null, changeQuickRedirect, true, "8dae9fcebe07760720e543a83fab1bb5");
        }
        StateListDrawable so = new StateListDrawable();
        // The drawable named pressed is shown only when the view is both selected and activated;
        // selected alone shows selected, and every other state shows normal.
        so.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_activated}, pressed);
        so.addState(new int[]{android.R.attr.state_selected}, selected);
        so.addState(new int[]{}, normal);
        return so;
    }

    public static Drawable selectColorSelector(int defaultColor, int selectedColor) {
        if (PatchProxy.isSupport(new Object[]{defaultColor, selectedColor}, null, changeQuickRedirect, true, "3284085388c4bc7d4e378507cc31bb1c", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{defaultColor, selectedColor}, null, changeQuickRedirect, true, "3284085388c4bc7d4e378507cc31bb1c");
        }
        StateListDrawable bg = new StateListDrawable();

        // The int arguments are ARGB color values, not resource IDs, and are wrapped directly in
        // ColorDrawables.
        ColorDrawable selected = new ColorDrawable(selectedColor);
        ColorDrawable normal = new ColorDrawable(defaultColor);

        // Selected views show selectedColor; the empty set added after it gives defaultColor in
        // every other state.
        bg.addState(new int[]{android.R.attr.state_selected}, selected);
        bg.addState(new int[]{}, normal);
        return bg;
    }
}
