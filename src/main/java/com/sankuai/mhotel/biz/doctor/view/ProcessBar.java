/*
 * Draws a horizontal pill-shaped progress bar: a solid background filling the whole view and, over
 * it from the left edge, a vertically graded fill whose width is progress times the view width.
 * All three constructors end in initPaints, which builds the two paints and a reusable rect and
 * sets the starting fraction. setPrecent changes the fraction and invalidates the view so that
 * onDraw repaints. Each member first checks PatchProxy and skips its own body when the call is
 * dispatched.
 */
package com.sankuai.mhotel.biz.doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.MiscUtils;

public class ProcessBar extends View {
    public static ChangeQuickRedirect patchRedirect;
    private Paint bgPaint;
    private Paint progressPaint;
    private RectF progressRect;
    /**
     * Fraction of the width that is filled; initPaints sets it to 0.8, and setPrecent stores any
     * value of 1 or more as 1.
     */
    private float progress;

    public ProcessBar(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a343a3e175601e45645c42f421cb5838", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a343a3e175601e45645c42f421cb5838");
        } else {
            initPaints();
        }
    }

    public ProcessBar(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b7dde091a2aedfaa48c71a9333772aed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b7dde091a2aedfaa48c71a9333772aed");
        } else {
            initPaints();
        }
    }

    public ProcessBar(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "515b98735337f64f76f6efaa02fad84e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "515b98735337f64f76f6efaa02fad84e");
        } else {
            initPaints();
        }
    }

    public void initPaints() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64cfdb479d67c32dc8167d366136d5ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64cfdb479d67c32dc8167d366136d5ef");
            return;
        }
        this.bgPaint = new Paint();
        this.bgPaint.setAntiAlias(true);
        this.progressPaint = new Paint();
        this.progressPaint.setAntiAlias(true);
        this.bgPaint.setColor(MiscUtils.getColor(R.color.mh_color_doctor_process_bg));
        // The gradient runs top to bottom over 8dp, and MIRROR repeats it back and forth, so a bar
        // taller than 8dp shows the colours reversing rather than a single sweep.
        this.progressPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, MiscUtils.dpToPx(8.0f), MiscUtils.getColor(R.color.mh_color_doctor_process_start), MiscUtils.getColor(R.color.mh_color_doctor_process_end), Shader.TileMode.MIRROR));
        // Built once and reset in each onDraw, so drawing allocates no new rect.
        this.progressRect = new RectF();
        this.progress = 0.8f;
    }

    public void setPrecent(float f) {
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "85e21656d93e0608e494cb898421587d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "85e21656d93e0608e494cb898421587d");
            return;
        }
        // Example: 1.25 becomes 1.0, so the fill stops at the right edge; smaller values are
        // stored as given.
        if (f >= 1.0f) {
            f = 1.0f;
        }
        this.progress = f;
        // invalidate schedules onDraw so the new fill width is shown.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1b2ded253e4f3c7233b5fe76381c1bf7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1b2ded253e4f3c7233b5fe76381c1bf7");
            return;
        }
        super.onDraw(canvas);
        // Half the height, using integer division, serves as the corner radius and makes both ends
        // round; a 16px-tall bar uses 8 and a 15px one uses 7.
        int height = getHeight() / 2;
        this.progressRect.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        canvas.drawRoundRect(this.progressRect, (float) height, (float) height, this.bgPaint);
        // Example: width 200px and progress 0.8 give a fill from 0 to 160px, drawn over the
        // background with the same radius.
        this.progressRect.set(0.0f, 0.0f, ((float) getWidth()) * this.progress, (float) getHeight());
        canvas.drawRoundRect(this.progressRect, (float) height, (float) height, this.progressPaint);
    }
}
