/*
 * Heading span that restyles the heading text from a ThemeStyle and can put a theme drawable in
 * the heading's leading margin. Each paint callback (measure, draw and a(TextPaint)) first lets
 * HeadingSpan style the paint and then calls applyTextStyle. That way the theme's color, typeface
 * and, when set, size win over the base heading style. When the theme has a drawable, it replaces
 * the heading margin: getLeadingMargin returns d() and drawLeadingMargin paints the drawable on
 * the first line.
 */
package com.meituan.android.markdown.internal.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.TextPaint;

import com.meituan.android.markdown.theme.ThemeStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.core.spans.HeadingSpan;
import io.noties.markwon.utils.b_2;
import io.noties.markwon.utils.c_2;

public class DrawableMarginSpan extends HeadingSpan {
    /**
     * When PatchProxy reports support for a method, the call goes to PatchProxy.accessDispatch and
     * the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    private Typeface typeface;
    /**
     * Raw theme value; getTextSize converts it with dimens.a only when it is positive.
     */
    private int textSize;
    private int color;
    /**
     * Null means no drawable: the margin then comes from HeadingSpan, and drawLeadingMargin draws
     * nothing.
     */
    private Drawable drawable;

    private b_2 dimens;

    public DrawableMarginSpan(Context context, @NonNull MarkwonTheme markwon, int level, @NonNull ThemeStyle theme, b_2 dimens) {
        super(markwon, level);

        // This check runs after super(markwon, level), so HeadingSpan is built even when the call
        // is dispatched.
        if (PatchProxy.isSupport(new Object[]{context, markwon, new Integer(level), theme, dimens}, this, changeQuickRedirect, false, "aeebee3d7d17d9da8d64bf7c6f364bd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, markwon, new Integer(level), theme, dimens}, this, changeQuickRedirect, false, "aeebee3d7d17d9da8d64bf7c6f364bd6");
            return;
        }

        this.context = context;
        this.textSize = theme.textSize;
        this.color = theme.color;
        this.typeface = theme.typeface;
        this.drawable = theme.drawable;
        this.dimens = dimens;
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint textPaint) {
        if (PatchProxy.isSupport(new Object[]{textPaint}, this, changeQuickRedirect, false, "f819190ae1e66639635006669db47896", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textPaint}, this, changeQuickRedirect, false, "f819190ae1e66639635006669db47896");
            return;
        }

        // The superclass runs first so the theme values set afterwards are not overwritten.
        super.updateMeasureState(textPaint);
        applyTextStyle(textPaint);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        if (PatchProxy.isSupport(new Object[]{textPaint}, this, changeQuickRedirect, false, "11939efa8a4443c3983b31878c0a8dac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textPaint}, this, changeQuickRedirect, false, "11939efa8a4443c3983b31878c0a8dac");
            return;
        }

        super.updateDrawState(textPaint);
        applyTextStyle(textPaint);
    }

    @Override
    public void a(TextPaint textPaint) {
        if (PatchProxy.isSupport(new Object[]{textPaint}, this, changeQuickRedirect, false, "3558dc0f8e13e1bc5f2d96c5e6cb8943", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textPaint}, this, changeQuickRedirect, false, "3558dc0f8e13e1bc5f2d96c5e6cb8943");
            return;
        }

        super.a(textPaint);
        applyTextStyle(textPaint);
    }

    @Override
    public Drawable a() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f70822f764e5968a5ba5d6c065e093f4", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f70822f764e5968a5ba5d6c065e093f4");
        }

        Drawable d = this.drawable;
        if (d != null) {
            // The drawable goes through c_2.a with d() as both its second and third arguments, and
            // a null drawable is returned as is.
            return c_2.a(d, d(), d());
        } else {
            return d;
        }
    }

    @Override
    public int getLeadingMargin(boolean first) {
        if (PatchProxy.isSupport(new Object[]{new Byte(first ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "167b0ec5de0a0b36d85af904010389de", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Byte(first ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "167b0ec5de0a0b36d85af904010389de");
        }

        // With a drawable, the margin is d(), the same value a() passes to c_2.a. Otherwise
        // HeadingSpan decides, for first and later lines alike.
        if (drawable != null) {
            return d();
        } else {
            return super.getLeadingMargin(first);
        }
    }

    /**
     * Color and typeface are set on every call. The size is set only when getTextSize returns a
     * positive value; otherwise the size chosen by HeadingSpan stays.
     */
    private void applyTextStyle(TextPaint ds) {
        if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, "586bcb7693fcb9635df989512c7d7344", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, "586bcb7693fcb9635df989512c7d7344");
            return;
        }

        ds.setColor(color);
        ds.setTypeface(typeface);
        int textSize = getTextSize();
        if (textSize > 0)
            ds.setTextSize(textSize);
    }

    /**
     * Returns 0 for a theme text size of zero or less, which applyTextStyle reads as keeping the
     * current size. Otherwise it returns the theme size after dimens.a.
     */
    public int getTextSize() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c086d9151f6294a674bc2d601e7a09de", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c086d9151f6294a674bc2d601e7a09de");
        }

        int textSize = 0;
        if (this.textSize > 0)
            textSize = dimens.a(this.textSize);
        return textSize;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        if (PatchProxy.isSupport(new Object[]{c, p, new Integer(x), new Integer(dir), new Integer(top), new Integer(baseline), new Integer(bottom), text, new Integer(start), new Integer(end), new Byte(first ? (byte) 1 : (byte) 0), layout}, this, changeQuickRedirect, false, "ee3a521b57afeaaff5cd77bfac6f6a19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c, p, new Integer(x), new Integer(dir), new Integer(top), new Integer(baseline), new Integer(bottom), text, new Integer(start), new Integer(end), new Byte(first ? (byte) 1 : (byte) 0), layout}, this, changeQuickRedirect, false, "ee3a521b57afeaaff5cd77bfac6f6a19");
            return;
        }

        // Drawing goes through a(), so the drawable used is the one returned from c_2.a rather
        // than the raw theme drawable.
        Drawable drawable = a();
        // Only the heading's first line gets the drawable, and this method draws nothing else in
        // the margin, so HeadingSpan's own margin drawing is not used.
        if (first && drawable != null) {
            // Saving and restoring the canvas keeps the translation from shifting anything drawn
            // on it afterwards. The drawable is drawn at its bounds relative to x and to baseline
            // minus b.
            c.save();
            c.translate(x, baseline - b);
            drawable.draw(c);
            c.restore();
        }
    }
}
