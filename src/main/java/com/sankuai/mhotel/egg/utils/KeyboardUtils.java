/*
 * Measures the soft keyboard's height and shows or hides the input method for a view. Height is
 * the root view's height minus the bottom of the visible display frame, less the navigation bar on
 * Lollipop and later. The navigation bar height is the real display height minus the usable one.
 * The first three methods first ask PatchProxy whether changeQuickRedirect supplies a replacement,
 * and return its result instead of running their own body. The class also colours a span of text
 * and flattens an object's fields into a string map.
 */
package com.sankuai.mhotel.egg.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public final class KeyboardUtils {
    private static final String TAG = "z";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isKeyboardShowing(Activity activity) {
        // Only a strictly positive height counts as showing, so the negative heights that
        // getKeyboardHeight can return read as hidden.
        return PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "319e588965523e75280973dc7ffeba6b", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "319e588965523e75280973dc7ffeba6b")).booleanValue() : getKeyboardHeight(activity) > 0;
    }

    public static int getKeyboardHeight(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "174ea5bd4751651d389a96b2a2bcfa60", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "174ea5bd4751651d389a96b2a2bcfa60")).intValue();
        }
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Example: root height 2340, frame bottom 1400 and navigation bar 126 give 814. Before
        // Lollipop nothing is subtracted for the bar.
        int height = (activity.getWindow().getDecorView().getRootView().getHeight() - rect.bottom) - (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getNavigationBarHeight(activity) : 0);
        // A negative result is only logged and is still returned unchanged.
        if (height < 0) {
            Log.e(TAG, "键盘高度小于0，按道理不应该出现，不过android 9.0设备存在误判");
        }
        return height;
    }

    @TargetApi(17)
    private static int getNavigationBarHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "4e601724588a36e3372534978bad77b6", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "4e601724588a36e3372534978bad77b6")).intValue();
        }
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
        int realHeightPixels = realDisplayMetrics.heightPixels;
        // Example: real height 2340 and usable height 2214 give 126. An equal or smaller real
        // height gives 0.
        if (realHeightPixels > heightPixels) {
            return realHeightPixels - heightPixels;
        }
        return 0;
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first so the input method is shown for this view. With SHOW_IMPLICIT
        // the system may decline the request.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes through the view's window token with no extra flags. A null view or a
            // missing manager does nothing.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 把 text 中 [start, end) 一段标成 color；区间不在文字内时原样返回。
     */
    public static CharSequence highlightText(int color, String text, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        // Example: in "abcdef", start 2 and end 4 colour "cd". An empty range (start equal to end)
        // or an end past the length returns the text uncoloured.
        if (start >= 0 && start < end && end <= text.length()) {
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 把参数对象的非静态字段（含父类）按“字段名 -> 字符串值”放进表单参数，值为 null 的字段不放；再放入 ext 中的附加参数。
     */
    public static Map<String, String> toParamMap(Object param, Map<String, String> ext) {
        Map<String, String> map = new HashMap<>();
        // The walk runs from the object's own class up through its superclasses and stops before
        // Object. A null param yields only the ext entries.
        for (Class<?> c = param == null ? null : param.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Subclasses are visited first, so a subclass field wins over a same-named
                // superclass field. Static and synthetic fields are skipped.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(param);
                    if (value != null) {
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    // A field that cannot be read is logged and left out, and the rest are still
                    // collected.
                    Log.e("KeyboardUtils", "toParamMap", e);
                }
            }
        }
        if (ext != null) {
            // The ext entries are added last, so they replace any field value under the same key.
            map.putAll(ext);
        }
        return map;
    }
}
