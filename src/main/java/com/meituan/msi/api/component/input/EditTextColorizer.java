/*
 * Applies caller-chosen colors to an EditText's text cursor, selection highlight and selection
 * handles. On API 29 and above it uses the public cursor and handle drawable getters and setters,
 * calling mutate() first so that tinting one view's drawable does not change shared drawable
 * state. Below API 29, except on API 28 which is left unchanged, it reads resource ids from
 * private TextView fields, tints drawables loaded from those ids and writes them into the private
 * editor object located by findEditorClass. Every method first offers the call to the
 * changeQuickRedirect patch hook and skips its own body when a patch takes it.
 */
package com.meituan.msi.api.component.input;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.msi.util.NavigationBarUtils;
import com.meituan.msi.util.GrayscaleManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class EditTextColorizer {
    /**
     * Patch hook checked at the start of every method; when PatchProxy.isSupport reports a patch,
     * accessDispatch runs it in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor; every setter below acts on this view.
     */
    private EditText editText;

    public EditTextColorizer(@NonNull EditText editText) {
        Object[] objArr = {editText};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch takes the constructor, the method returns before editText is assigned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "481025ee4da721468c71e1f3d3e77861", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "481025ee4da721468c71e1f3d3e77861");
            return;
        }
        this.editText = editText;
    }

    /**
     * A null color is a no-op, so the current cursor is kept rather than reset to a default.
     */
    public void setCursorColor(@Nullable Integer color) {
        Object[] objArr = {color};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ada327f969bffa5a6246e9b1ae0db416", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ada327f969bffa5a6246e9b1ae0db416");
        } else if (color == null) {
        } else {
            if (Build.VERSION.SDK_INT >= 29) {
                Drawable cursorDrawable = this.editText.getTextCursorDrawable();
                // A null drawable means the view has no drawable cursor to tint, so nothing
                // changes.
                if (cursorDrawable == null) {
                    return;
                }
                Drawable cursorDrawable2 = cursorDrawable.mutate();
                // SRC_IN keeps the cursor drawable's alpha shape and replaces its color; the tint
                // on the next line is set as well.
                cursorDrawable2.setColorFilter(new BlendModeColorFilter(color.intValue(), BlendMode.SRC_IN));
                cursorDrawable2.setTint(color);
                // Handing the tinted drawable back to the view makes it use the recolored cursor.
                this.editText.setTextCursorDrawable(cursorDrawable2);
            } else if (Build.VERSION.SDK_INT != 28) {
                // Older releases: replace the editor's cursor drawables via reflection
                try {
                    Field f_resId = android.widget.TextView.class.getDeclaredField("mCursorDrawableRes");
                    f_resId.setAccessible(true);
                    int resId = f_resId.getInt(this.editText);
                    // A zero id means no cursor resource is set, so there is nothing to recolor.
                    if (resId == 0) {
                        return;
                    }
                    Drawable mutate = ContextCompat.getDrawable(this.editText.getContext(), resId);
                    if (mutate == null) {
                        return;
                    }
                    Drawable cursorDrawable3 = mutate.mutate();
                    cursorDrawable3.setColorFilter(color.intValue(), PorterDuff.Mode.SRC_IN);
                    cursorDrawable3.setTint(color);
                    // Both entries of the array written to the editor field get the same tinted
                    // drawable.
                    Drawable[] drawables = {cursorDrawable3, cursorDrawable3};
                    Field f_editor = android.widget.TextView.class.getDeclaredField("mEditor");
                    f_editor.setAccessible(true);
                    Object obj_editor = f_editor.get(this.editText);
                    // With a null editor, findEditorClass returns Object, whose getDeclaredField
                    // throws NoSuchFieldException, and the catch below ends the attempt without a
                    // change.
                    Field f_cursordrawable = findEditorClass(obj_editor).getDeclaredField("mCursorDrawable");
                    f_cursordrawable.setAccessible(true);
                    f_cursordrawable.set(obj_editor, drawables);
                } catch (NoSuchFieldException ignored) {
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    /**
     * Null leaves the current highlight color; otherwise the platform setter is used directly on
     * every API level.
     */
    public void setHighlightColor(@Nullable Integer color) {
        Object[] objArr = {color};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "182bbcee5f2d9b6a1c25933552679913", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "182bbcee5f2d9b6a1c25933552679913");
        } else if (color == null) {
        } else {
            this.editText.setHighlightColor(color);
        }
    }

    /**
     * Unlike setCursorColor, a null color here clears color filters and tints, so the handles go
     * back to their undecorated drawables.
     */
    public void setSelectionHandleColor(@Nullable Integer color) {
        Object[] objArr = {color};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ee7f1be272687db0bc5df6ba4b7b5503", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ee7f1be272687db0bc5df6ba4b7b5503");
            return;
        }
        // When the device check and the grayscale switch are both true, the method changes no
        // handle at all.
        boolean isGrayscale = NavigationBarUtils.isXiaomi() && GrayscaleManager.isGrayscale("1222400_85248369_setSelectionHandleColor");
        if (!isGrayscale) {
            if (Build.VERSION.SDK_INT >= 29) {
                // mutate() gives each handle its own state before it is filtered or tinted.
                Drawable select = this.editText.getTextSelectHandle().mutate();
                Drawable selectLeft = this.editText.getTextSelectHandleLeft().mutate();
                Drawable selectRight = this.editText.getTextSelectHandleRight().mutate();
                if (color != null) {
                    BlendModeColorFilter colorFilter = new BlendModeColorFilter(color, BlendMode.SRC_IN);
                    select.setColorFilter(colorFilter);
                    selectLeft.setColorFilter(colorFilter);
                    selectRight.setColorFilter(colorFilter);
                    select.setTint(color);
                    selectLeft.setTint(color);
                    selectRight.setTint(color);
                } else {
                    select.clearColorFilter();
                    selectLeft.clearColorFilter();
                    selectRight.clearColorFilter();
                    // Passing a null tint list removes any tint that an earlier call applied with
                    // setTint.
                    select.setTintList(null);
                    selectLeft.setTintList(null);
                    selectRight.setTintList(null);
                }
                this.editText.setTextSelectHandle(select);
                this.editText.setTextSelectHandleLeft(selectLeft);
                this.editText.setTextSelectHandleRight(selectRight);
            } else if (Build.VERSION.SDK_INT != 28) {
                // Older releases: tint each handle resource and put it into the editor via reflection
                for (int i = 0; i < cursorResFieldNames.length; i++) {
                    // Index i pairs cursorResFieldNames[i] with handleFieldNames[i]: the left,
                    // right and center handles, in that order.
                    Drawable tintDrawable = null;
                    try {
                        Field f_cursorRes = android.widget.TextView.class.getDeclaredField(cursorResFieldNames[i]);
                        f_cursorRes.setAccessible(true);
                        int resId = f_cursorRes.getInt(this.editText);
                        // A zero id returns from the whole method, not only from this iteration,
                        // so handles later in the loop keep their current drawables.
                        if (resId == 0) {
                            return;
                        }
                        Drawable drawable = ContextCompat.getDrawable(this.editText.getContext(), resId).mutate();
                        if (color != null) {
                            // On this path a null color only clears the filter, because no tint is
                            // set here.
                            drawable.setColorFilter(color.intValue(), PorterDuff.Mode.SRC_IN);
                        } else {
                            drawable.clearColorFilter();
                        }
                        tintDrawable = drawable;
                        Field f_editor = android.widget.TextView.class.getDeclaredField("mEditor");
                        f_editor.setAccessible(true);
                        Object obj_editor = f_editor.get(this.editText);
                        // The drawable is written into the editor field at the same index as the
                        // resource field it was loaded from.
                        Field f_cursorDrawable = findEditorClass(obj_editor).getDeclaredField(handleFieldNames[i]);
                        f_cursorDrawable.setAccessible(true);
                        f_cursorDrawable.set(obj_editor, tintDrawable);
                    } catch (NoSuchFieldException ignored) {
                    } catch (IllegalAccessException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Editor fields that receive the tinted handle drawables; the order must match
     * cursorResFieldNames.
     */
    private static final String[] handleFieldNames = {"mSelectHandleLeft", "mSelectHandleRight", "mSelectHandleCenter"};
    /**
     * TextView fields holding the handle resource ids; the order must match handleFieldNames.
     */
    private static final String[] cursorResFieldNames = {"mTextSelectHandleLeftRes", "mTextSelectHandleRightRes", "mTextSelectHandleRes"};

    // Walks up the hierarchy to android.widget.Editor, falling back to Object
    private Class findEditorClass(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f362a3b4054266901483792b8ff6c3f9", 4611686018427387904L)) {
            return (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f362a3b4054266901483792b8ff6c3f9");
        }
        // A null object gives a null class, which skips the loop and reaches the Object fallback.
        Class clazz = obj == null ? null : obj.getClass();
        while (clazz != null && !"android.widget.Editor".equals(clazz.getName())) {
            clazz = clazz.getSuperclass();
        }
        // Returning Object instead of null lets callers call getDeclaredField directly; the lookup
        // then throws NoSuchFieldException, which both callers catch.
        return clazz == null ? Object.class : clazz;
    }
}
