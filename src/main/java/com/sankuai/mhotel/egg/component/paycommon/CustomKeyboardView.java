/*
 * Paints custom backgrounds and centered icons over particular keys after KeyboardView's standard
 * rendering. onDraw lets the parent draw first, then walks every key of the current keyboard
 * through drawKey. drawKey picks a background by the key's first code and paints it through
 * drawKeyBackground. Each method first asks PatchProxy whether a redirect applies; if it does, the
 * call is forwarded and the rest of that body is skipped.
 */
package com.sankuai.mhotel.egg.component.paycommon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

//继承自KeyboardView 实现自定义的KeyboardView的功能
public class CustomKeyboardView extends KeyboardView {

    /**
     * Static hook passed to every PatchProxy.isSupport check in this class, deciding whether the
     * methods run their own bodies or are forwarded.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomKeyboardView(Context context, AttributeSet attrs) {

        super(context, attrs);
        // super runs before the check, so the view is constructed either way; only the remaining
        // body is subject to redirect.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a36e2d75405f9c4501e4db356e40c8c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a36e2d75405f9c4501e4db356e40c8c1");
            return;
        }
    }

    public CustomKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "cfc6729cca22e950ef98ab3daeeefdeb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "cfc6729cca22e950ef98ab3daeeefdeb");
            return;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "e7940ed947023170f644c287ee751755", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "e7940ed947023170f644c287ee751755");
            return;
        }
        // The parent draws the whole keyboard first, so anything painted below sits on top of its
        // output.
        super.onDraw(canvas);
        // Relies on a keyboard having been set; getKeyboard() is used without a null check.
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            drawKey(key, canvas);
        }
    }

    private void drawKey(Keyboard.Key key, Canvas canvas) {

        if (PatchProxy.isSupport(new Object[]{key, canvas}, this, changeQuickRedirect, false, "4b35eb54d4d6c238cec82cc93ae34a72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, canvas}, this, changeQuickRedirect, false, "4b35eb54d4d6c238cec82cc93ae34a72");
            return;
        }
        // Only the first code of each key decides; codes with no case here keep the parent's
        // rendering.
        switch (key.codes[0]) {
            case 0:
                // Code 0 gets a color resource as its background, drawn without press state.
                drawKeyBackground(R.color.mh_color_paycommon_keyboard_special_button_bg, canvas, key);
                break;
            case Keyboard.KEYCODE_DELETE:
            case 46:
            case 88:
                // Delete and codes 46 and 88 share a state selector background and then get their
                // icon drawn over it.
                drawKeyBackground(R.drawable.mh_bg_paycommon_password_keyboard_special_button_selector, canvas, key);
                // Centers the icon on its intrinsic size, e.g. key x=0, width 100, icon width 40
                // gives left 50-20=30 and right 50+20=70.
                key.icon.setBounds(key.x + key.width / 2 - key.icon.getIntrinsicWidth() / 2, key.y + key.height / 2 - key.icon.getIntrinsicHeight() / 2,
                        key.x + key.width / 2 + key.icon.getIntrinsicWidth() / 2, key.y + key.height / 2 + key.icon.getIntrinsicHeight() / 2);
                key.icon.draw(canvas);
                break;
        }
    }

    private void drawKeyBackground(int id, Canvas canvas, Keyboard.Key key) {

        if (PatchProxy.isSupport(new Object[]{new Integer(id), canvas, key}, this, changeQuickRedirect, false, "632238075bfa935c2138bf1426f0bf47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), canvas, key}, this, changeQuickRedirect, false, "632238075bfa935c2138bf1426f0bf47");
            return;
        }
        // The id may name a color or a drawable resource, and getDrawable accepts both.
        Drawable dr = getContext().getResources().getDrawable(id);
        int stateCache[] = key.getCurrentDrawableState();
        // Code 0 keeps its default state so its background never changes when pressed; other keys
        // take the current press state, letting the selector show its pressed look.
        if (key.codes[0] != 0) {
            dr.setState(stateCache);
        }
        dr.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        dr.draw(canvas);
    }
}
