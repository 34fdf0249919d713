/*
 * Draws a horizontal two-thumb range selector over equal segments, with a track, tick dividers and
 * optional text labels, and lets the user drag either thumb by touch. Each Thumb stores its place
 * as a fraction from 0 to 1 of the track. positionToValue and valueToPosition convert between that
 * fraction and pixels, using paddingStart and paddingEnd derived from the thumb bitmap width.
 * onTouchEvent picks a thumb on down, moves it through moveThumb while dragging, and snaps it to a
 * tick on up or cancel; each step calls invalidate so onDraw repaints from the thumbs' current
 * fractions. Most methods first ask PatchProxy whether a redirect is registered on patchRedirect
 * and, if so, dispatch there instead of running their own body.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.meituan.android.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Touch handling writes the thumbs' position and pressed state, and onDraw only reads them, so the
 * drawn range always reflects the last touch step.
 */
public class RangeSeekBar extends ImageView {
    /**
     * Passed to PatchProxy.isSupport at the top of most methods; when that reports a redirect, the
     * method's own body is not run.
     */
    public static ChangeQuickRedirect patchRedirect;
    private OnRangeChangeListener listener;
    /**
     * Number of equal segments. Ticks and labels go at segmentCount+1 points, snapping rounds to
     * multiples of 1/segmentCount, and zero makes onMeasure report a 0x0 size.
     */
    private int segmentCount;
    private Thumb leftThumb;
    private Thumb rightThumb;
    /**
     * Pixel x of fraction 0: half the thumb width (integer division) plus one plus the left
     * padding, so a thumb centred at either end stays inside the view. paddingEnd mirrors it on
     * the right.
     */
    private float paddingStart;
    private float paddingEnd;
    private float lineHeight;
    /**
     * Read from the thumb bitmap in the constructor and used both for padding and for the minimum
     * gap that moveThumb keeps between thumbs.
     */
    public int thumbWidth;
    public int thumbHeight;
    private Drawable lineDrawable;
    private Drawable lineSelectedDrawable;
    private Drawable thumbDrawable;
    private Paint textPaint;
    private float density;
    /**
     * When non-null, onDraw reads indices 0 through segmentCount, so the list must hold at least
     * segmentCount+1 entries.
     */
    private List<String> labels;
    private Drawable dividerDrawable;
    /**
     * Reused on every draw; onDraw resets their edges each time before setting drawable bounds, so
     * no state carries over between frames.
     */
    private Rect lineRect;
    private Rect tickRect;

    /**
     * Delegates to the two-argument constructor, which supplies the default style attribute and
     * reaches the three-argument constructor where all fields are set.
     */
    public RangeSeekBar(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "6aa09e8215635c26643304f217ff3cbe", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "6aa09e8215635c26643304f217ff3cbe", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public RangeSeekBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.mtRangeSeekBarStyle);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, patchRedirect, false, "4ec3df7de5d7fc7f3537ef0dc9e8ac6b", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, patchRedirect, false, "4ec3df7de5d7fc7f3537ef0dc9e8ac6b", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * The style attribute i is also used as the default style when reading MTRangeSeekBar
     * attributes below.
     */
    public RangeSeekBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, patchRedirect, false, "150b30a7badf50c22f1aa75cf63c4cfc", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, patchRedirect, false, "150b30a7badf50c22f1aa75cf63c4cfc", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Starts with five segments, the left thumb at 0 and the right thumb at 1, so the whole
        // track is selected before any touch.
        this.segmentCount = 5;
        this.leftThumb = new Thumb();
        this.rightThumb = new Thumb();
        this.rightThumb.setPosition(1.0f);
        this.textPaint = new Paint();
        this.lineRect = new Rect();
        this.tickRect = new Rect();
        Resources resources = getResources();
        this.density = resources.getDisplayMetrics().density;
        // Every attribute falls back to a resource default, and the TypedArray is recycled only
        // after the last attribute is read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.MTRangeSeekBar, i, 0);
        this.lineHeight = obtainStyledAttributes.getDimension(R.styleable.MTRangeSeekBar_lineHeight, resources.getDimension(R.dimen.default_rangeseekbar_line_height));
        this.lineDrawable = loadDrawable(obtainStyledAttributes, resources, R.styleable.MTRangeSeekBar_drawableLine, R.drawable.commonui_range_seekbar_line);
        this.lineSelectedDrawable = loadDrawable(obtainStyledAttributes, resources, R.styleable.MTRangeSeekBar_drawableLineSelected, R.drawable.commonui_rangeseekbar_line_selected);
        this.thumbDrawable = loadDrawable(obtainStyledAttributes, resources, R.styleable.MTRangeSeekBar_drawableThumb, R.drawable.commonui_rangeseekbar_node_edge);
        this.dividerDrawable = resources.getDrawable(R.drawable.rangeseekbar_horizontal_divider);
        this.textPaint.setTextSize(obtainStyledAttributes.getDimension(R.styleable.MTRangeSeekBar_android_textSize, resources.getDimension(R.dimen.default_rangeseekbar_text_size)));
        // The paint keeps its default colour unless the attribute gives a text colour.
        int color = obtainStyledAttributes.getColor(R.styleable.MTRangeSeekBar_android_textColor, -1);
        if (obtainStyledAttributes.hasValue(R.styleable.MTRangeSeekBar_android_textColor)) {
            this.textPaint.setColor(color);
        }
        obtainStyledAttributes.recycle();
        this.textPaint.setAntiAlias(true);
        // The thumb drawable must be a BitmapDrawable, since its bitmap size is read here and its
        // bitmap is drawn directly in drawThumb.
        this.thumbWidth = ((BitmapDrawable) this.thumbDrawable).getBitmap().getWidth();
        this.thumbHeight = ((BitmapDrawable) this.thumbDrawable).getBitmap().getHeight();
        this.paddingStart = this.thumbWidth / 2 + 1 + getPaddingLeft();
        this.paddingEnd = this.thumbWidth / 2 + 1 + getPaddingRight();
    }

    /**
     * Static accessor that the inner Thumb uses in getSegmentIndex to read the outer view's
     * segment count.
     */
    public static int getSegmentCount(RangeSeekBar rangeSeekBar) {
        return rangeSeekBar.segmentCount;
    }

    /**
     * Returns the drawable set for attribute i, or resource i2 when the attribute is unset.
     */
    private Drawable loadDrawable(TypedArray typedArray, Resources resources, int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{typedArray, resources, new Integer(i), new Integer(i2)}, this, patchRedirect, false, "8cdb6faba0c598e78448ea55b88a92be", 4611686018427387904L, new Class[]{TypedArray.class, Resources.class, Integer.TYPE, Integer.TYPE}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{typedArray, resources, new Integer(i), new Integer(i2)}, this, patchRedirect, false, "8cdb6faba0c598e78448ea55b88a92be", new Class[]{TypedArray.class, Resources.class, Integer.TYPE, Integer.TYPE}, Drawable.class);
        }
        Drawable drawable = typedArray.getDrawable(i);
        return drawable == null ? resources.getDrawable(i2) : drawable;
    }

    /**
     * Clears both pressed flags; called before choosing a thumb on touch down and after snapping
     * on release.
     */
    private void resetPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d7079d61c9a11e471800ab03cd3ff09d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d7079d61c9a11e471800ab03cd3ff09d", new Class[0], Void.TYPE);
            return;
        }
        this.leftThumb.setPressed(false);
        this.rightThumb.setPressed(false);
    }

    /**
     * Moves the pressed thumb to the fraction under pixel x f. If no thumb is pressed, or the move
     * would bring the thumbs within one thumb width, or the fraction falls outside 0 to 1, the
     * thumb stays where it was rather than being clamped.
     */
    private void moveThumb(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, patchRedirect, false, "14595d5e498544ff61ad670dfa7e2a68", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, patchRedirect, false, "14595d5e498544ff61ad670dfa7e2a68", new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        Thumb pressedThumb = getPressedThumb();
        if (pressedThumb != null) {
            // With a 400 px wide view, a 40 px thumb and no padding, paddingStart is 21 and the
            // track is 358 px, so x = 200 gives (200 - 21) / 358 = 0.5.
            float positionToValue = positionToValue(f);
            // Keep the thumbs at least one thumb width apart
            if (this.leftThumb.isPressed()) {
                // Compared in track pixels. With a 358 px track, a 40 px thumb and the right thumb
                // at 1.0, the left thumb is refused at fractions whose pixel x plus 40 reaches
                // 358, that is from about 0.888 up.
                if (valueToPosition(positionToValue) + ((BitmapDrawable) this.thumbDrawable).getBitmap().getWidth() >= valueToPosition(this.rightThumb.getPosition())) {
                    return;
                }
            } else if (valueToPosition(positionToValue) <= ((float) ((BitmapDrawable) this.thumbDrawable).getBitmap().getWidth()) + valueToPosition(this.leftThumb.getPosition())) {
                return;
            }
            // Only the fraction range is checked here; the gap test above has already passed.
            if (positionToValue >= 0.0f && positionToValue <= 1.0f) {
                pressedThumb.setPosition(positionToValue);
            }
        }
    }

    /**
     * Draws the thumb bitmap centred on its track position, 5 dp below the view top.
     */
    private void drawThumb(Thumb thumb, Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{thumb, canvas}, this, patchRedirect, false, "1b4ed1c9547ff7aec3189e401c8ef1d6", 4611686018427387904L, new Class[]{Thumb.class, Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{thumb, canvas}, this, patchRedirect, false, "1b4ed1c9547ff7aec3189e401c8ef1d6", new Class[]{Thumb.class, Canvas.class}, Void.TYPE);
            return;
        }
        float position = thumb.getPosition();
        Drawable drawable = this.thumbDrawable;
        // A second redirect check guards the bitmap drawing itself, after the position and
        // drawable are read.
        if (PatchProxy.isSupport(new Object[]{new Float(position), drawable, canvas}, this, patchRedirect, false, "4af78387c2612fbb630f641243c7a430", 4611686018427387904L, new Class[]{Float.TYPE, Drawable.class, Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(position), drawable, canvas}, this, patchRedirect, false, "4af78387c2612fbb630f641243c7a430", new Class[]{Float.TYPE, Drawable.class, Canvas.class}, Void.TYPE);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Left edge = paddingStart + track pixels − half the bitmap width. Example: fraction 0.5
        // on a 358 px track with paddingStart 21 and a 40 px bitmap gives 21 + 179 − 20 = 180.
        float valueToPosition = (this.paddingStart + valueToPosition(position)) - ((float) (bitmap.getWidth() / 2));
        float f = this.density * 5.0f;
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, valueToPosition, f, paint);
    }

    /**
     * Track length in pixels; it depends on getWidth, so it is only meaningful once the view has
     * been laid out.
     */
    private float getTrackWidth() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "05d2977d8a73f5acb7eb2e3699f2aecc", 4611686018427387904L, new Class[0], Float.TYPE) ? ((Float) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "05d2977d8a73f5acb7eb2e3699f2aecc", new Class[0], Float.TYPE)).floatValue() : (((float) getWidth()) - this.paddingStart) - this.paddingEnd;
    }

    /**
     * Maps a view x to a track fraction; x values left of paddingStart give negative results and
     * those past the track give results above 1.
     */
    private float positionToValue(float f) {
        return PatchProxy.isSupport(new Object[]{new Float(f)}, this, patchRedirect, false, "21f07b2233fd9db515287f908771a4d4", 4611686018427387904L, new Class[]{Float.TYPE}, Float.TYPE) ? ((Float) PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, patchRedirect, false, "21f07b2233fd9db515287f908771a4d4", new Class[]{Float.TYPE}, Float.TYPE)).floatValue() : (f - this.paddingStart) / getTrackWidth();
    }

    private float valueToPosition(float f) {
        return PatchProxy.isSupport(new Object[]{new Float(f)}, this, patchRedirect, false, "7b5c0c894dff473bddafa837e068ac4f", 4611686018427387904L, new Class[]{Float.TYPE}, Float.TYPE) ? ((Float) PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, patchRedirect, false, "7b5c0c894dff473bddafa837e068ac4f", new Class[]{Float.TYPE}, Float.TYPE)).floatValue() : getTrackWidth() * f;
    }

    /**
     * Chooses the lower thumb by rounded segment index, not by raw fraction; on equal indices the
     * right thumb counts as min and the left as max.
     */
    private Thumb getMinThumb() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "948b15bad4c2a248aa330d2e2af093e7", 4611686018427387904L, new Class[0], Thumb.class)) {
            return (Thumb) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "948b15bad4c2a248aa330d2e2af093e7", new Class[0], Thumb.class);
        }
        return this.leftThumb.getSegmentIndex() < this.rightThumb.getSegmentIndex() ? this.leftThumb : this.rightThumb;
    }

    private Thumb getMaxThumb() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a57e27ecc9c26985fed178c6eda53e26", 4611686018427387904L, new Class[0], Thumb.class)) {
            return (Thumb) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a57e27ecc9c26985fed178c6eda53e26", new Class[0], Thumb.class);
        }
        return this.leftThumb.getSegmentIndex() < this.rightThumb.getSegmentIndex() ? this.rightThumb : this.leftThumb;
    }

    /**
     * The left thumb is checked first, so it is returned if both flags are ever set.
     */
    private Thumb getPressedThumb() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0acb8ef9cf0c63786f11b9324a4cac99", 4611686018427387904L, new Class[0], Thumb.class)) {
            return (Thumb) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0acb8ef9cf0c63786f11b9324a4cac99", new Class[0], Thumb.class);
        }
        if (this.leftThumb.isPressed()) {
            return this.leftThumb;
        }
        if (this.rightThumb.isPressed()) {
            return this.rightThumb;
        }
        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "955d5d8b8bb789efefe3a6e0be14c1bc", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "955d5d8b8bb789efefe3a6e0be14c1bc", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // These equal the thumbs' fractions scaled to segment units; they are divided by
        // segmentCount again below to get pixel x, so the selected span follows the thumbs'
        // unsnapped positions during a drag.
        float position = ((float) this.segmentCount) * getMinThumb().getPosition();
        float position2 = ((float) this.segmentCount) * getMaxThumb().getPosition();
        // Track band starts 15 dp from the top and is lineHeight tall; only its left and right
        // edges change in the three draws below.
        this.lineRect.set((int) this.paddingStart, (int) (this.density * 15.0f), (int) (((float) getWidth()) - this.paddingEnd), (int) (((float) this.lineHeight) + (this.density * 15.0f)));
        Rect rect = this.lineRect;
        if (PatchProxy.isSupport(new Object[]{canvas, rect, new Float(position), new Float(position2)}, this, patchRedirect, false, "cc8c49a791ab402b042e636ec860a4e9", 4611686018427387904L, new Class[]{Canvas.class, Rect.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas, rect, new Float(position), new Float(position2)}, this, patchRedirect, false, "cc8c49a791ab402b042e636ec860a4e9", new Class[]{Canvas.class, Rect.class, Float.TYPE, Float.TYPE}, Void.TYPE);
        } else {
            int i = (int) this.paddingStart;
            // Pixel x of the min and max thumbs and of the track end, each offset by paddingStart.
            // The track is drawn as plain, selected, plain pieces.
            int trackWidth = (int) (((position / ((float) this.segmentCount)) * getTrackWidth()) + this.paddingStart);
            int trackWidth2 = (int) (((position2 / ((float) this.segmentCount)) * getTrackWidth()) + this.paddingStart);
            int trackWidth3 = (int) (getTrackWidth() + this.paddingStart);
            Drawable drawable = this.lineDrawable;
            rect.left = i;
            rect.right = trackWidth;
            drawable.setBounds(rect);
            drawable.draw(canvas);
            Drawable drawable2 = this.lineSelectedDrawable;
            rect.left = trackWidth;
            rect.right = trackWidth2;
            drawable2.setBounds(rect);
            drawable2.draw(canvas);
            drawable = this.lineDrawable;
            rect.left = trackWidth2;
            rect.right = trackWidth3;
            drawable.setBounds(rect);
            drawable.draw(canvas);
        }
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, "988166b385e702087de836cbf22a86c8", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, "988166b385e702087de836cbf22a86c8", new Class[]{Canvas.class}, Void.TYPE);
        } else if (this.leftThumb.isPressed()) {
            // The pressed thumb is drawn last so it stays on top
            drawThumb(this.rightThumb, canvas);
            drawThumb(this.leftThumb, canvas);
        } else {
            drawThumb(this.leftThumb, canvas);
            drawThumb(this.rightThumb, canvas);
        }
        // Ticks start 30 dp plus the track height from the top and are the divider's minimum
        // height tall.
        float f = ((float) ((int) this.lineHeight)) + (this.density * 30.0f);
        this.tickRect.set((int) this.paddingStart, (int) f, (int) (((float) getWidth()) - this.paddingEnd), ((int) f) + this.dividerDrawable.getMinimumHeight());
        // Draws segmentCount+1 dividers with their left edge on each tick point; with 5 segments
        // they sit at fractions 0, 0.2, 0.4, 0.6, 0.8 and 1.
        for (int i2 = 0; i2 <= this.segmentCount; i2++) {
            this.tickRect.left = (int) ((((float) i2) / ((float) this.segmentCount)) * getTrackWidth() + this.paddingStart);
            this.tickRect.right = ((int) ((((float) i2) / ((float) this.segmentCount)) * getTrackWidth() + this.paddingStart)) + this.dividerDrawable.getIntrinsicWidth();
            this.dividerDrawable.setBounds(this.tickRect);
            this.dividerDrawable.draw(canvas);
        }
        // Labels start 5 dp below the bottom of the ticks.
        f = ((float) ((int) f)) + (((float) this.dividerDrawable.getMinimumHeight()) + (this.density * 5.0f));
        for (int i3 = 0; this.labels != null && i3 <= this.segmentCount; i3++) {
            String str = this.labels.get(i3);
            float f2 = ((float) i3) / ((float) this.segmentCount);
            if (PatchProxy.isSupport(new Object[]{str, new Float(f2), canvas, new Float(f)}, this, patchRedirect, false, "034b0b0102541ec39fcf6e37acb497cd", 4611686018427387904L, new Class[]{String.class, Float.TYPE, Canvas.class, Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{str, new Float(f2), canvas, new Float(f)}, this, patchRedirect, false, "034b0b0102541ec39fcf6e37acb497cd", new Class[]{String.class, Float.TYPE, Canvas.class, Float.TYPE}, Void.TYPE);
            } else {
                // Centres the label horizontally on its tick using its measured width; the
                // baseline is placed one text height (descent − ascent) below f.
                canvas.drawText(str, (valueToPosition(f2) + this.paddingStart) - (this.textPaint.measureText(str) / 2.0f), this.textPaint.descent() + (f - this.textPaint.ascent()), this.textPaint);
            }
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, patchRedirect, false, "2373554ab04830040bbb80329d43b119", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, patchRedirect, false, "2373554ab04830040bbb80329d43b119", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.segmentCount == 0) {
            setMeasuredDimension(0, 0);
        } else {
            // Width is always the spec size. Height is the spec size when the mode is
            // MeasureSpec.EXACTLY; otherwise it is the larger of line and thumb height, plus two
            // text heights, bottom padding, the divider height and 10 dp.
            setMeasuredDimension(View.MeasureSpec.getSize(i), (int) (View.MeasureSpec.getMode(i2) == 1073741824 ? (float) View.MeasureSpec.getSize(i2) : 0.0f + (Math.max(this.lineHeight, (float) this.thumbHeight) + ((this.textPaint.descent() - this.textPaint.ascent()) * 2.0f)) + ((float) getPaddingBottom()) + (((float) this.dividerDrawable.getIntrinsicHeight()) + (10.0f * this.density))));
        }
    }

    /**
     * Action 0 is down, 2 is move, and 1 and 3 are up and cancel. The view always returns true so
     * it keeps getting the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, patchRedirect, false, "1929dd9dcf970b6f65ba8e0abb488c4e", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, patchRedirect, false, "1929dd9dcf970b6f65ba8e0abb488c4e", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        switch (motionEvent.getAction()) {
            case 0:
                float positionToValue = positionToValue(motionEvent.getX());
                if (PatchProxy.isSupport(new Object[]{new Float(positionToValue)}, this, patchRedirect, false, "dea1feff268f57095074694540688943", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Float(positionToValue)}, this, patchRedirect, false, "dea1feff268f57095074694540688943", new Class[]{Float.TYPE}, Void.TYPE);
                } else {
                    resetPressed();
                    // A thumb is grabbed when the touch lands within 60% of a segment from it
                    float f = (1.0f / ((float) this.segmentCount)) * 0.6f;
                    // With 5 segments the window is 0.12. The left thumb is tested first, so it is
                    // the one grabbed when both are within reach; a touch near neither leaves both
                    // unpressed.
                    if (Math.abs(this.leftThumb.getPosition() - positionToValue) < f) {
                        this.leftThumb.setPressed(true);
                    } else if (Math.abs(this.rightThumb.getPosition() - positionToValue) < f) {
                        this.rightThumb.setPressed(true);
                    }
                }
                // A grabbed thumb jumps to the touch point at once, subject to the same gap and
                // range checks as a drag.
                moveThumb(motionEvent.getX());
                invalidate();
                break;
            case 1:
            case 3:
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "41fce83632e80f230fcaf4cebc8c693e", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "41fce83632e80f230fcaf4cebc8c693e", new Class[0], Void.TYPE);
                } else if (this.leftThumb.isPressed()) {
                    // Snaps the left thumb to its rounded tick if that stays left of the right
                    // thumb, otherwise to the tick below. Example: left at 0.55 with 5 segments
                    // rounds to 0.6; if the right thumb is at 0.58, it floors to 0.4 instead.
                    float segmentIndex = ((float) this.leftThumb.getSegmentIndex()) / ((float) this.segmentCount);
                    if (segmentIndex < this.rightThumb.getPosition()) {
                        this.leftThumb.setPosition(segmentIndex);
                    } else {
                        this.leftThumb.setPosition(((float) ((int) (this.leftThumb.getPosition() * ((float) this.segmentCount)))) / ((float) this.segmentCount));
                    }
                } else {
                    // Also runs when no thumb is pressed. The right thumb snaps to its rounded
                    // tick if that is right of the left thumb, otherwise to the tick above.
                    // Example: right at 0.45, left at 0.42: rounding gives 0.4, which is not
                    // greater than 0.42, so it goes to 0.6.
                    float segmentIndex = ((float) this.rightThumb.getSegmentIndex()) / ((float) this.segmentCount);
                    if (segmentIndex > this.leftThumb.getPosition()) {
                        this.rightThumb.setPosition(segmentIndex);
                    } else {
                        this.rightThumb.setPosition(((float) ((int) ((this.rightThumb.getPosition() * ((float) this.segmentCount)) + 1.0d))) / ((float) this.segmentCount));
                    }
                }
                // Flags are cleared only after snapping, because the snap branch above reads
                // leftThumb.isPressed.
                resetPressed();
                invalidate();
                if (this.listener != null) {
                    getMinThumb().getSegmentIndex();
                    getMaxThumb().getSegmentIndex();
                }
                break;
            case 2:
                moveThumb(motionEvent.getX());
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Stores the listener; the touch handler checks it for null after each release.
     */
    public void setOnRangeChangeListener(OnRangeChangeListener onRangeChangeListener) {
        this.listener = onRangeChangeListener;
    }

    /**
     * Holds a fraction of the track width and a pressed flag. Each thumb is created at 0 and not
     * pressed.
     */
    private class Thumb {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Fraction of the track width, nominally from 0 to 1; moveThumb only stores values in that
         * range, and release snapping stores multiples of 1/segmentCount.
         */
        private float position;
        /**
         * Set only on touch down for the grabbed thumb and cleared by resetPressed; it decides
         * which thumb moves, the gap rule in moveThumb and the draw order.
         */
        private boolean pressed;

        private Thumb() {
            if (PatchProxy.isSupport(new Object[]{RangeSeekBar.this}, this, patchRedirect, false, "1a9f785b6d6c67a9a6f076e5b39ca055", 4611686018427387904L, new Class[]{RangeSeekBar.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{RangeSeekBar.this}, this, patchRedirect, false, "1a9f785b6d6c67a9a6f076e5b39ca055", new Class[]{RangeSeekBar.class}, Void.TYPE);
            }
        }

        public final float getPosition() {
            return this.position;
        }

        public final void setPosition(float f) {
            this.position = f;
        }

        public final void setPressed(boolean z) {
            this.pressed = z;
        }

        public final boolean isPressed() {
            return this.pressed;
        }

        /**
         * Rounds position × segmentCount to the nearest whole number by adding 0.5 and truncating:
         * 0.5 with 5 segments gives 3, and 0.49 gives 2.
         */
        public final int getSegmentIndex() {
            return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b79deb8d68254851971c3cd449639eba", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b79deb8d68254851971c3cd449639eba", new Class[0], Integer.TYPE)).intValue() : (int) ((this.position * ((float) RangeSeekBar.getSegmentCount(RangeSeekBar.this))) + 0.5d);
        }
    }

    /**
     * Declares no methods; an instance is kept in listener once passed to
     * setOnRangeChangeListener.
     */
    public interface OnRangeChangeListener {
    }
}
