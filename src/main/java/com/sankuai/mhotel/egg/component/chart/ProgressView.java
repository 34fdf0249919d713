/*
 * Draws a horizontal progress bar: a fill from the left edge to width × percent, painted with a
 * linear gradient from startColor to endColor, over an optional solid background track. Style
 * comes from XML attributes read once in the constructor, or from the setters. Each setter stores
 * its value, rebuilds the gradient when the gradient's span depends on that value, and calls
 * invalidate. onDraw rebuilds one shared Path on each pass. It picks the fill outline from where
 * the progress end falls relative to the two end caps, and from the roundCorner bits and endFlat.
 */
package com.sankuai.mhotel.egg.component.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 进度View，宽度小于高度时不绘制
 */
public class ProgressView extends View {
    /**
     * Every method first passes this to PatchProxy.isSupport. When that returns true, the call
     * goes to accessDispatch and the rest of the body is skipped, except in the two chained
     * constructors, whose bodies have already run by then.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 进度起始颜色
     */
    @ColorInt
    private int startColor;
    /**
     * 进度终止颜色
     */
    @ColorInt
    private int endColor;
    /**
     * 进度条位置
     */
    private float percent;
    /**
     * 背景颜色
     */
    @ColorInt
    private int bgColor;
    /**
     * 是否在画背景颜色
     */
    private boolean drawBackground;
    /**
     * 渐变色模式，0 = 跟进度长度变化，1 = 跟背景长度一致
     */
    private int gradientMode;
    /**
     * endMode 为 0 时为 true；true -> 圆终点  false -> 平终点
     */
    private boolean endFlat;
    /**
     * 圆角系数，二进制 00b = 不绘制圆角，01b = 绘制左侧圆角，10b = 绘右侧圆角，11b = 同时绘两侧圆角，默认为0即不绘制圆角
     */
    private int roundCorner;
    /**
     * path, rect and paint are created in readAttributes and refilled on each draw, so onDraw
     * makes no new objects for them. path holds the background outline first, then is reset and
     * rebuilt as the fill outline.
     */
    private Path path;
    private RectF rect;
    private Paint paint;
    /**
     * Built only by updateGradient. Until then setShader(null) is in effect and the fill uses the
     * paint's current colour.
     */
    private LinearGradient gradient;

    /**
     * Chains through to the three-argument constructor, so attributes are read exactly once,
     * there.
     */
    public ProgressView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c977d954fce705cf6fb8353c5ba1e38c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c977d954fce705cf6fb8353c5ba1e38c");
        }
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9290a9df29afa0311646bc0e6dc813a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9290a9df29afa0311646bc0e6dc813a1");
        }
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "a26366a8cf43fe61455e59eeda89f92b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "a26366a8cf43fe61455e59eeda89f92b");
            return;
        }
        // gradientMode starts at 0 and is overridden by the gradientMode attribute when it is
        // present. readAttributes must run before the first draw because it creates path, rect and
        // paint.
        gradientMode = 0;
        readAttributes(context, attrs);
    }

    /**
     * 设定进度，范围在0.0-1.0之间
     *
     * @param percent 进度百分比
     */
    public void setPercent(@FloatRange(from = 0.0f, to = 1.0f) final float percent) {
        if (PatchProxy.isSupport(new Object[]{new Float(percent)}, this, changeQuickRedirect, false, "36603931f2a7da36dde2b4736ae70abd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(percent)}, this, changeQuickRedirect, false, "36603931f2a7da36dde2b4736ae70abd");
            return;
        }
        // percent is not clamped. In mode 1 the gradient spans the whole width and does not depend
        // on percent, so only other modes rebuild it. Example: width 200, percent 0.5 in mode 0
        // gives a gradient over x 0 to 100, so endColor lands exactly at the fill's end.
        this.percent = percent;
        if (gradientMode != 1) {
            updateGradient();
        }
        invalidate();
    }

    /**
     * 设定背景颜色
     *
     * @param colorId 颜色值
     */
    public void setBgColor(@ColorInt final int colorId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(colorId)}, this, changeQuickRedirect, false, "050649dd2810d695239c49b47452ed11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(colorId)}, this, changeQuickRedirect, false, "050649dd2810d695239c49b47452ed11");
            return;
        }
        this.bgColor = colorId;
        // Any background colour turns the track on. No setter turns drawBackground off again.
        drawBackground = true;
        invalidate();
    }

    /**
     * 设定进度颜色
     *
     * @param startColor 进度起始颜色
     * @param endColor   进度终止颜色
     */
    public void setColor(@ColorInt final int startColor, @ColorInt final int endColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startColor), new Integer(endColor)}, this, changeQuickRedirect, false, "5220c0550f6e2ce23862c4a6867e96be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startColor), new Integer(endColor)}, this, changeQuickRedirect, false, "5220c0550f6e2ce23862c4a6867e96be");
            return;
        }
        this.startColor = startColor;
        this.endColor = endColor;
        // Both gradient modes bake the colours into the shader, so it is rebuilt regardless of
        // mode.
        updateGradient();
        invalidate();
    }

    public void setGradientMode(int modeId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(modeId)}, this, changeQuickRedirect, false, "fb7740788040806eb99f09d7b7ab36e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(modeId)}, this, changeQuickRedirect, false, "fb7740788040806eb99f09d7b7ab36e2");
            return;
        }
        // Any value other than 1 behaves like mode 0 in updateGradient.
        this.gradientMode = modeId;
        updateGradient();
        invalidate();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d6a7c5d89908218b63454de4eb510186", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d6a7c5d89908218b63454de4eb510186");
            return;
        }
        path = new Path();
        rect = new RectF();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        // getIndex below returns a position in this array, so reordering the array means
        // renumbering the switch cases.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.bgColor, R.attr.endColor, R.attr.endMode, R.attr.gradientMode, R.attr.roundCorner,
                R.attr.startColor});
        // Only attributes actually given are visited. Absent ones keep Java defaults: colours 0,
        // roundCorner 0 and endFlat false.
        int attrCount = typedArray.getIndexCount();

        for (int i = 0; i < attrCount; i++) {
            int index = typedArray.getIndex(i);

            // 索引对应上面数组中属性的位置
            switch (index) {
                case 5:
                    startColor = typedArray.getColor(index, Color.RED);
                    break;
                case 1:
                    endColor = typedArray.getColor(index, Color.RED);
                    break;
                // Background drawing is turned on when the bgColor attribute is present.
                // setBgColor also sets this flag.
                case 0:
                    bgColor = typedArray.getColor(index, Color.GRAY);
                    drawBackground = true;
                    break;
                case 3:
                    gradientMode = typedArray.getInt(index, 0);
                    break;
                case 2:
                    // endFlat is true only when endMode is given as 0; leaving endMode out gives
                    // false.
                    endFlat = typedArray.getInt(index, 0) == 0;
                    break;
                case 4:
                    roundCorner = typedArray.getInt(index, 0);
                    break;
                default:
                    break;
            }
        }

        // The values are already copied into fields, so the TypedArray can be released here.
        typedArray.recycle();
    }

    private void updateGradient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4984668b6e2e6e5e34215ebf7087647b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4984668b6e2e6e5e34215ebf7087647b");
            return;
        }
        // Example: width 200 in mode 1 gives a span of 0 to 200, so at percent 0.5 the fill ends
        // on the colour halfway between. getWidth() is 0 before layout, which is why onLayout
        // rebuilds the gradient.
        if (gradientMode == 1) {
            gradient = new LinearGradient(0f, 0f, getWidth(), 0f, startColor, endColor, Shader.TileMode.CLAMP);
        } else {
            gradient = new LinearGradient(0f, 0f, getWidth() * percent, 0f, startColor, endColor, Shader.TileMode.CLAMP);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "aeacfc5c94a1ba8d0fbdfc70beb8d438", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "aeacfc5c94a1ba8d0fbdfc70beb8d438");
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Both gradient spans are absolute pixels taken from getWidth(), so a changed layout may
        // move them.
        if (changed) {
            updateGradient();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "eeb8a702191a1b2234c0055d0b310d64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "eeb8a702191a1b2234c0055d0b310d64");
            return;
        }
        super.onDraw(canvas);

        // The cap geometry needs height ≤ width. Example: width 10, height 20 would make the
        // middle rectangle run from 10 back to 0.
        if (getWidth() < getHeight()) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        // Example: width 100, height 20 gives radius 10, and percent 0.95 gives progressWidth 95.
        float progressWidth = width * percent;

        if (drawBackground) {
            path.reset();
            // Bit 0x1 makes the left cap a half disc. The arc in the square [0,0,h,h] runs from
            // 90° through 180° to 270° (bottom, left, top), and filling closes it with the chord
            // at x = radius. Without the bit, the cap is a radius-wide square.
            if (1 == (roundCorner & 0x0001)) {
                rect.set(0, 0, height, height);
                path.addArc(rect, 90, 180);
            } else {
                rect.set(0, 0, radius, height);
                path.addRect(rect, Path.Direction.CW);
            }
            rect.set(radius, 0, width - radius, height);
            path.addRect(rect, Path.Direction.CW);
            // Bit 0x2 does the same on the right: the arc goes from -90° through 0° to 90°, in the
            // square ending at width.
            if (2 == (roundCorner & 0x0002)) {
                rect.set(width - height, 0, width, height);
                path.addArc(rect, -90, 180);
            } else {
                rect.set(width - radius, 0, width, height);
                path.addRect(rect, Path.Direction.CW);
            }
            paint.setColor(bgColor);
            canvas.drawPath(path, paint);
        }

        // The fill outline depends on where progressWidth falls: past width - radius (inside the
        // right cap), at least height, at least radius, or below radius.
        path.reset();
        // Example: width 100, height 20 takes this branch once progressWidth exceeds 90.
        if (progressWidth > width - radius) {
            if ((roundCorner & 0x0001) == 1) {
                rect.set(0, 0, height, height);
                path.addArc(rect, 90, 180);
            } else {
                rect.set(0, 0, radius, height);
                path.addRect(rect, Path.Direction.CW);
            }
            if (endFlat) {
                // The fill is squared off to the full width only when the right bit is clear and
                // percent is at least 1. Otherwise the end is a half disc whose rightmost point is
                // progressWidth.
                if ((roundCorner & 0x0002) != 2 && percent >= 1) {
                    rect.set(radius, 0, width, height);
                    path.addRect(rect, Path.Direction.CW);
                } else {
                    rect.set(radius, 0, progressWidth - radius, height);
                    path.addRect(rect, Path.Direction.CW);
                    rect.set(progressWidth - height, 0, progressWidth, height);
                    path.addArc(rect, -90, 180);
                }
            } else {
                if ((roundCorner & 0x0002) == 2) {
                    rect.set(radius, 0, width - radius, height);
                    path.addRect(rect, Path.Direction.CW);
                    // The cosine is (progressWidth - (width - radius)) / radius, the depth into
                    // the cap over its radius. Example: width 100, height 20, progressWidth 95
                    // gives 0.5, so jiao is 60°. The first arcTo sweeps from -90° to -60°, where x
                    // = 90 + 10·cos 60° = 95. The second starts at the matching lower point, +60°,
                    // and sweeps to 90°. The cap is thus cut at progressWidth.
                    double jiao = Math.acos((radius - width + progressWidth) / radius);
                    float progressJiao = (float) Math.toDegrees(jiao);
                    rect.set(width - height, 0, width, height);
                    path.moveTo(width - radius, height);
                    path.lineTo(width - radius, 0);
                    path.arcTo(rect, -90, 90 - progressJiao);
                    path.lineTo(progressWidth, -(float) (radius * Math.sin(jiao)));
                    path.arcTo(rect, progressJiao, 90 - progressJiao);
                } else {
                    rect.set(radius, 0, progressWidth, height);
                    path.addRect(rect, Path.Direction.CW);
                }
            }
        } else if (progressWidth >= height) {
            if ((roundCorner & 0x0001) == 1) {
                rect.set(0, 0, height, height);
                path.addArc(rect, 90, 180);
            } else {
                rect.set(0, 0, radius, height);
                path.addRect(rect, Path.Direction.CW);
            }
            if (endFlat) {
                rect.set(radius, 0, progressWidth - radius, height);
                path.addRect(rect, Path.Direction.CW);
                rect.set(progressWidth - height, 0, progressWidth, height);
                path.addArc(rect, -90, 180);
            } else {
                rect.set(radius, 0, progressWidth, height);
                path.addRect(rect, Path.Direction.CW);
            }
        } else if (progressWidth >= radius) {
            if ((roundCorner & 0x0001) == 1) {
                if (endFlat) {
                    // Two circles of radius radius, centred at radius and progressWidth - radius,
                    // cross on the line x = progressWidth / 2. jiao is that crossing's angle from
                    // the left circle's leftward direction. Example: height 20, progressWidth 15
                    // gives (10 - 7.5)/10 = 0.25, about 75.5°. The left arc spans 180° ± jiao and
                    // the right arc ±jiao, and both close on the chord at x 7.5.
                    double jiao = Math.acos((radius - progressWidth / 2) / radius);
                    float jiaoD = (float) Math.toDegrees(jiao);
                    rect.set(0, 0, height, height);
                    path.addArc(rect, 180 - jiaoD, 2 * jiaoD);
                    rect.set(progressWidth - height, 0, progressWidth, height);
                    path.addArc(rect, -jiaoD, 2 * jiaoD);
                } else {
                    rect.set(0, 0, height, height);
                    path.addArc(rect, 90, 180);
                    rect.set(radius, 0, progressWidth, height);
                    path.addRect(rect, Path.Direction.CW);
                }
            } else {
                if (endFlat) {
                    // The rectangle reaches progressWidth - radius, which is at least 0 here. The
                    // right half disc starts exactly there and reaches progressWidth.
                    rect.set(0, 0, progressWidth - radius, height);
                    path.addRect(rect, Path.Direction.CW);
                    rect.set(progressWidth - height, 0, progressWidth, height);
                    path.addArc(rect, -90, 180);
                } else {
                    rect.set(0, 0, progressWidth, height);
                    path.addRect(rect, Path.Direction.CW);
                }
            }
        } else {
            if ((roundCorner & 0x0001) == 1) {
                if (endFlat) {
                    // Same lens as above with a narrower fill. Example: height 20, progressWidth 5
                    // gives (10 - 2.5)/10 = 0.75, about 41.4°.
                    double jiao = Math.acos((radius - progressWidth / 2) / radius);
                    float jiaoD = (float) Math.toDegrees(jiao);
                    rect.set(0, 0, height, height);
                    path.addArc(rect, 180 - jiaoD, 2 * jiaoD);
                    rect.set(progressWidth - height, 0, progressWidth, height);
                    path.addArc(rect, -(float) Math.toDegrees(jiao), (float) (2 * Math.toDegrees(jiao)));
                } else {
                    // A circular segment of the left cap, cut by the vertical line at
                    // progressWidth. Example: radius 10, progressWidth 5 gives acos(0.5) = 60°, an
                    // arc from 120° to 240° whose ends sit at x = 10 - 10·0.5 = 5. close adds the
                    // chord.
                    float progressJiao = (float) Math.toDegrees(Math.acos((radius - progressWidth) / radius));
                    rect.set(0, 0, height, height);
                    path.addArc(rect, 180 - progressJiao, 2 * progressJiao);
                    path.close();
                }
            } else {
                if (endFlat) {
                    // This is the circle through the top-left (0,0) and bottom-left (0,height)
                    // corners whose rightmost point is progressWidth. Its centre is (progressWidth
                    // - r, radius), and solving (r - progressWidth)² + radius² = r² gives this r.
                    // The half-angle has sine radius / r. Example: radius 10, progressWidth 5
                    // gives r = 12.5 and sine 0.8, about 53.1°, so the arc ends at x = -7.5 +
                    // 12.5·0.6 = 0.
                    float r = (progressWidth * progressWidth + radius * radius) / (2 * progressWidth);
                    float progressJiao = (float) Math.toDegrees(Math.asin((radius * 2 * progressWidth) / (progressWidth * progressWidth + radius * radius)));
                    rect.set(progressWidth - 2 * r, radius - r, progressWidth, radius + r);
                    path.addArc(rect, -progressJiao, 2 * progressJiao);
                    path.close();
                } else {
                    rect.set(0, 0, progressWidth, height);
                    path.addRect(rect, Path.Direction.CW);
                }
            }
        }
        // The shader is attached only for the fill and then removed, so the next background pass
        // paints in plain bgColor.
        paint.setShader(gradient);
        canvas.drawPath(path, paint);
        paint.setShader(null);
    }
}
