/*
 * Customizes how a KeyboardView is painted. The platform view first draws every key, then onDraw
 * walks the keyboard's keys again. drawKey repaints some keys according to their first key code,
 * using drawKeyBackground to stretch a drawable resource over the key's rectangle, and for some of
 * them it centers the key's icon on top. Every constructor and method first checks for a
 * PatchProxy redirect through the shared changeQuickRedirect field.
 */
package com.meituan.android.paycommon.lib.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class CustomKeyboardView extends KeyboardView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomKeyboardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        // The super constructor has already run, and no return follows the dispatch, so a redirect
        // here adds work after the normal setup rather than replacing it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b907fc2aaba36a1b82d3df29d421d7aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b907fc2aaba36a1b82d3df29d421d7aa");
        }
    }

    public CustomKeyboardView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4496ca15af153521e1a2d7fd5d36961a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4496ca15af153521e1a2d7fd5d36961a");
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7bd87266fda230818947766550e84ad6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7bd87266fda230818947766550e84ad6");
            return;
        }
        // The stock rendering comes first so the custom backgrounds and icons land on top of it.
        // getKeyboard must already return a keyboard when the view draws.
        super.onDraw(canvas);
        for (Keyboard.Key drawKey : getKeyboard().getKeys()) {
            drawKey(drawKey, canvas);
        }
    }

    private void drawKey(Keyboard.Key key, Canvas canvas) {
        Object[] objArr = {key, canvas};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b83ffbb088e94a2491db4d52129dfef2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b83ffbb088e94a2491db4d52129dfef2");
            return;
        }
        // Delete (-5), '.' (46) and 'X' (88) get the special background with their icon centered;
        // code 0 only gets the special background color.
        switch (key.codes[0]) {
            case -5:
            case 46:
            case 88:
                drawKeyBackground(R.drawable.paycommon__password_keyboard_special_button, canvas, key);
                // Centers the icon's intrinsic size on the key's midpoint using integer halves.
                // For a key at x=0 with width 100 and an icon 40 wide, left is 50-20=30 and right
                // is 50+20=70, and the vertical bounds follow the same rule. Keys with these codes
                // must carry an icon.
                key.icon.setBounds((key.x + (key.width / 2)) - (key.icon.getIntrinsicWidth() / 2), (key.y + (key.height / 2)) - (key.icon.getIntrinsicHeight() / 2), (key.x + (key.width / 2)) + (key.icon.getIntrinsicWidth() / 2), (key.y + (key.height / 2)) + (key.icon.getIntrinsicHeight() / 2));
                key.icon.draw(canvas);
                return;
            case 0:
                drawKeyBackground(R.color.paycommon__keyboard_special_button_bg, canvas, key);
                return;
            default:
                return;
        }
    }

    private void drawKeyBackground(int i, Canvas canvas, Keyboard.Key key) {
        Object[] objArr = {Integer.valueOf(i), canvas, key};
        // The check is inverted here: the drawing body runs when no redirect takes the call, and
        // the dispatch at the end handles the redirected case.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b963d065ab4eec7cc6e6fb4463daebdc", 4611686018427387904L)) {
            Drawable drawable = getContext().getResources().getDrawable(i);
            int[] currentDrawableState = key.getCurrentDrawableState();
            // Code 0 keys keep the drawable's default state, so their background does not follow
            // the key's pressed state. Every other key copies its current drawable state onto the
            // background.
            if (key.codes[0] != 0) {
                drawable.setState(currentDrawableState);
            }
            // The background spans the key's full rectangle and is drawn before any icon, so the
            // icon stays visible.
            drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
            drawable.draw(canvas);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b963d065ab4eec7cc6e6fb4463daebdc");
    }
}
