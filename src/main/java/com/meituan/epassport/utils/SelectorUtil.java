/*
 * Builds state-dependent drawables and text colours in code. Resource ids are loaded into a
 * StateListDrawable whose entries are added in priority order, and three colours are mapped onto a
 * ColorStateList for selected and activated states. Neither method keeps state between calls.
 */
package com.meituan.epassport.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 选择器工具类
 *
 */
public class SelectorUtil {
    /**
     * Redirect handle passed to the PatchProxy checks below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 创建新的Drawable选择器
     *
     * @param activity        环境
     * @param normalDrawable  正常的Drawable,不需要可以设置-1
     * @param pressedDrawable 按下的Drawable,不需要可以设置-1
     * @param focusDrawable   获取焦点的Drawable,不需要可以设置-1
     * @param windowDrawable  当前Window获取焦点的Drawable,不需要可以设置-1
     * @return StateListDrawable
     */
    public static StateListDrawable newDrawableSelector(Context activity, int normalDrawable, int pressedDrawable, int focusDrawable, int windowDrawable) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(normalDrawable), new Integer(pressedDrawable), new Integer(focusDrawable), new Integer(windowDrawable)}, null, changeQuickRedirect, true, "ce722c4559e0b8264914c67c14b60cdf", 4611686018427387904L)) {
            return (StateListDrawable) PatchProxy.accessDispatch(new Object[]{activity, new Integer(normalDrawable), new Integer(pressedDrawable), new Integer(focusDrawable), new Integer(windowDrawable)}, null, changeQuickRedirect, true, "ce722c4559e0b8264914c67c14b60cdf");
        }
        StateListDrawable stateListDrawable = new StateListDrawable();


        // build a stateList selector
        Drawable nd = null;
        // -1 marks a state as unused and leaves its drawable null. Any other value goes to
        // getResources().getDrawable and must be a valid drawable id.
        if (normalDrawable != -1) {
            nd = activity.getResources().getDrawable(normalDrawable);
        }

        Drawable pd = null;
        if (pressedDrawable != -1) {
            pd = activity.getResources().getDrawable(pressedDrawable);
        }

        Drawable fd = null;
        if (focusDrawable != -1) {
            fd = activity.getResources().getDrawable(focusDrawable);
        }

        Drawable wd = null;
        if (windowDrawable != -1) {
            wd = activity.getResources().getDrawable(windowDrawable);
        }

        // StateListDrawable uses the first entry whose state set matches the view, so this order
        // matters. Example: enabled and focused but not pressed picks fd from the second entry,
        // and enabled alone picks nd. Disabled but focused picks fd from the fourth entry, and
        // disabled and unfocused with the window focused picks wd. Because the enabled-only entry
        // comes first, an enabled view never reaches wd.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                pd);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused},
                fd);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled},
                nd);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused},
                fd);
        stateListDrawable.addState(new int[]{android.R.attr.state_window_focused},
                wd);
        // The empty state set matches anything, so it is the fallback and has to stay last.
        stateListDrawable.addState(new int[]{},
                nd);
        return stateListDrawable;
    }

    /**
     * create a new ColorStateList for PW Circle selected text
     *
     * @param defaultColor   默认的颜色,其他状态都没有用到该颜色
     * @param pressedColor   激活并选中时的颜色
     * @param selectedColor  选中的颜色
     * @return ColorStateList
     */
    public static ColorStateList newPwCircleTextSelector(int defaultColor, int pressedColor, int selectedColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(defaultColor), new Integer(pressedColor), new Integer(selectedColor)}, null, changeQuickRedirect, true, "e9023ccf1b23ff1d5e29ea9cc1bf703f", 4611686018427387904L)) {
            return (ColorStateList) PatchProxy.accessDispatch(new Object[]{new Integer(defaultColor), new Integer(pressedColor), new Integer(selectedColor)}, null, changeQuickRedirect, true, "e9023ccf1b23ff1d5e29ea9cc1bf703f");
        }
        // actionBg and states are parallel arrays: colour i applies to state set i, and the first
        // matching set wins. Example: selected but not activated gives selectedColor, both gives
        // pressedColor, and anything else gives defaultColor.
        int[] actionBg = new int[]{
                pressedColor,
                selectedColor,
                defaultColor,
        };
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_activated, android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected},
                new int[]{},
        };
        return new ColorStateList(states, actionBg);
    }
}
