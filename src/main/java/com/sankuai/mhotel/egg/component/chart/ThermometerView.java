/*
 * Draws a thermometer shape, a round-capped vertical bar sitting on a larger bulb, and shows value
 * against maxValue. It fills the shape with a vertical gradient, then repaints the part not
 * reached in the outline color. Sizes, colors, maxValue and text options come from XML attributes
 * in the constructor. updatePaths rebuilds the outline, the fill (inset by gap) and the level
 * cover from the current width, value and maxValue. It runs on each layout and in setValue and
 * setMaxValue, and onDraw only paints those paths plus text centered in the bulb.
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
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

/**
 * 温度计
 */
public class ThermometerView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by updatePaths, so both fields stay 0 until the first path update; onDraw uses them to
     * place the text.
     */
    public float centerX;
    public float ballCenterY;

    /**
     * Used as a divisor when computing the level, so it must not be zero.
     */
    private float maxValue;//最大值
    private float barWidth;//柱形宽度
    private float barHeight;//柱形高度
    private float ballRadius;//球半径
    /**
     * Inset in pixels between the outline and the gradient fill on every side.
     */
    private float gap;//间隙
    private float value;//当前值

    private int outerColor;//外围颜色
    /**
     * Reused by each shape built in updatePaths; every use calls set first.
     */
    private RectF rect;//作为辅助矩形
    private Path outlinePath;//外轮廓
    private Path fillPath;//填充路径
    private Path levelPath;//值的层级路径
    /**
     * Built once in the constructor, running from y = 0 down to barHeight + 20. With CLAMP,
     * everything lower, including most of the bulb, gets the end color.
     */
    private LinearGradient gradient;

    //文字
    private boolean showNumber;//是否显示数字
    private String textSuffix;//文本后缀
    private int textSuffixColor;
    private int textSuffixSize;
    private Paint paint;

    public ThermometerView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0f0ed63fd82d49a20d3bfed22a64b9db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0f0ed63fd82d49a20d3bfed22a64b9db");
            return;
        }
    }

    public ThermometerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "3a98b4000af82f6a873d117d1a17fe12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "3a98b4000af82f6a873d117d1a17fe12");
            return;
        }
    }

    public ThermometerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "9fe63a2b72a0753d0c4bdb1c37addf9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "9fe63a2b72a0753d0c4bdb1c37addf9d");
            return;
        }
        initAttributes(context, attrs);
    }

    public void setMaxValue(float maxValue) {
        if (PatchProxy.isSupport(new Object[]{maxValue}, this, changeQuickRedirect, false, "3e650ba663a10bcc58dea492feba190e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{maxValue}, this, changeQuickRedirect, false, "3e650ba663a10bcc58dea492feba190e");
            return;
        }
        this.maxValue = maxValue;
        updatePaths();
        invalidate();
    }

    public void setValue(float value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "778a6bdf5657191f0ed222332213db9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "778a6bdf5657191f0ed222332213db9e");
            return;
        }
        this.value = value;
        updatePaths();
        invalidate();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "edff85a8e4ab0f0137ee92b893f0511d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "edff85a8e4ab0f0137ee92b893f0511d");
            return;
        }
        rect = new RectF();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        outlinePath = new Path();
        fillPath = new Path();
        levelPath = new Path();


        // The indexes in the getters below are positions in this array: 0 ball radius, 1 bar
        // height, 2 bar width, 3 gap, 4 inner end color, 5 inner start color, 6 outer color, 7
        // showNumber, 8 suffix, 9 suffix color, 10 suffix size, 11 max value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.ballRadius, R.attr.barHeight, R.attr.barWidth, R.attr.gap, R.attr.innerEndColor,
                R.attr.innerStartColor, R.attr.outerColor, R.attr.showNumber, R.attr.textSuffix,
                R.attr.textSuffixColor, R.attr.textSuffixSize, R.attr.thermometerMaxValue
        });
        //温度计
        barWidth = typedArray.getDimensionPixelSize(2, 75);
        // The fallbacks are raw pixels: width 75, height 600, radius 200, gap 12.
        barHeight = typedArray.getDimensionPixelSize(1, 600);
        ballRadius = typedArray.getDimensionPixelSize(0, 200);
        gap = typedArray.getDimensionPixelSize(3, 12);
        // maxValue falls back to 9 when the attribute is absent.
        maxValue = typedArray.getFloat(11, 9);
        //渐变填充
        int cornerColor = typedArray.getColor(5, Color.parseColor("#FF6D88"));
        int centerColor = typedArray.getColor(4, Color.parseColor("#865BE6"));
        // Index 5 supplies the top color and index 4 the bottom color.
        gradient = new LinearGradient(0, 0, 0, barHeight + 20, cornerColor, centerColor, Shader.TileMode.CLAMP);
        outerColor = typedArray.getColor(6, Color.GRAY);
        //文字
        showNumber = typedArray.getBoolean(7, true);
        // The suffix is null when the attribute is absent; onDraw treats null as empty text.
        textSuffix = typedArray.getString(8);
        textSuffixColor = typedArray.getColor(9, Color.WHITE);
        textSuffixSize = typedArray.getDimensionPixelSize(10, 36);
        typedArray.recycle();
    }

    private void updatePaths() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9de5047dd47d68cf71a4eaa06acffa6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9de5047dd47d68cf71a4eaa06acffa6c");
            return;
        }
        // beta is the half-angle, at the bulb center, between straight up and the point where a
        // bar edge meets the bulb, since sin(beta) = (barWidth/2)/ballRadius. With the defaults,
        // 37.5/200 = 0.1875 gives about 10.8°.
        double beta = Math.asin(barWidth / 2f / ballRadius);//底部大球圆心和侧边在人体温度计底部大球圆心的角度
        // The same half-angle for the inset fill, with both the half-width and the radius reduced
        // by gap. With the defaults, (37.5 - 12)/188 gives about 7.8°.
        double angle = Math.asin((barWidth / 2f - gap) / (ballRadius - gap));//填充的球心和竖柱的连线，与竖柱的夹角
        // getWidth() / 2 is integer division, so on odd widths the center is rounded down.
        centerX = getWidth() / 2;
        // ballRadius·cos(beta) is the vertical distance from the bulb center up to where the bar
        // edges cross the circle, so the bulb meets the bar exactly at barHeight. With the
        // defaults, 600 + 196.5 gives about 796.5.
        ballCenterY = (float) (barHeight + ballRadius * Math.cos(beta));
        //绘制轮廓
        outlinePath.reset();
        // The top cap is the upper half of a circle whose diameter is barWidth, so its center sits
        // at y = barWidth / 2.
        rect.set((getWidth() - barWidth) / 2, 0, (getWidth() + barWidth) / 2, barWidth);
        outlinePath.addArc(rect, 180, 180);
        // The bar runs from the cap center down to barHeight, overlapping the lower half of the
        // cap's bounds.
        outlinePath.addRect((getWidth() - barWidth) / 2, barWidth / 2, (getWidth() + barWidth) / 2, barHeight, Path.Direction.CW);
        rect.set(centerX - ballRadius, ballCenterY - ballRadius, centerX + ballRadius, ballCenterY + ballRadius);
        // Starting at beta - 90 (just right of straight up) and sweeping 360 - 2·beta leaves an
        // opening where the bar enters. With the defaults, the arc starts at about -79.2° and
        // sweeps about 338.4°.
        outlinePath.addArc(rect, (float) (Math.toDegrees(beta) - 90), (float) (360 - Math.toDegrees(beta) * 2));

        //绘制填充
        fillPath.reset();
        final float r = ballRadius - gap;
        // The fill repeats the outline shapes, inset by gap. Its bar stops where the inset bar
        // edges meet the inset circle.
        rect.set((getWidth() - barWidth) / 2 + gap, gap, (getWidth() + barWidth) / 2 - gap, barWidth - gap);
        fillPath.addArc(rect, 180, 180);
        fillPath.addRect((getWidth() - barWidth) / 2 + gap, barWidth / 2, (getWidth() + barWidth) / 2 - gap, (float) (ballCenterY - Math.cos(angle) * r), Path.Direction.CW);
        rect.set(centerX - r, ballCenterY - r, centerX + r, ballCenterY + r);
        fillPath.addArc(rect, (float) (Math.toDegrees(angle) - 90), (float) (360 - Math.toDegrees(angle) * 2));
        //绘制示数，填充和覆盖层的交界
        levelPath.reset();
        // The cover sits 2 pixels less inset than the fill, so it overhangs the fill's edges and
        // hides them.
        final float padding = gap - 2;//多个2个像素
        // The uncovered fraction is value/maxValue of the span from padding down to the bulb
        // center. For value 3 and max 9 with the defaults, (6/9) · (796.5 - 10) gives about 524.3.
        float height = (maxValue - value) / maxValue * (ballCenterY - padding);//覆盖层长度(顶部到交界)
        // The cover length at which the bar part of the fill ends. With the defaults, it is 796.5
        // - 188·cos(7.8°) - 10, about 600.2.
        float whiteLevelHeight = ((float) (ballCenterY - Math.cos(angle) * r)) - padding; //竖柱部分的覆盖长度
        // In the 524.3 example the cover is shorter than 600.2, so a single rectangle from y = 10
        // to about 534.3 is enough.
        if (height < whiteLevelHeight) {//只在矩形路径
            levelPath.addRect((getWidth() - barWidth) / 2 + padding, padding, (getWidth() + barWidth) / 2 - padding, padding + height, Path.Direction.CW);
        } else {//矩形路径+圆弧路径
            levelPath.addRect((getWidth() - barWidth) / 2 + padding, padding, (getWidth() + barWidth) / 2 - padding, padding + whiteLevelHeight, Path.Direction.CW);
            //加1个像素, 正好覆盖矩形路径
            rect.set(centerX - r - 1, ballCenterY - r - 1, centerX + r + 1, ballCenterY + r + 1);
            // The cover reaches (height - whiteLevelHeight) below the bar-bulb junction. The chord
            // at that depth lies cos(angle)·r minus that depth above the center, which gives the
            // half-angle of the arc. For value 1 and max 9, height is about 699.1, the depth is
            // about 98.9, and acos((186.3 - 98.9)/188) is about 62.3°.
            float levelAngle = (float) Math.toDegrees(Math.acos((Math.cos(angle) * r - (height - whiteLevelHeight)) / r));//圆弧半角
            float startAngle = -90 - levelAngle;//起始角
            float sweepAngle = levelAngle * 2;
            // The arc is centered on straight up, from -90 - levelAngle across 2·levelAngle.
            // Filling it closes it along the chord, which covers the cap of the bulb above the
            // level.
            levelPath.addArc(rect, startAngle, sweepAngle);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "7924c1d477d5563f9b72eb580fad7499", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "7924c1d477d5563f9b72eb580fad7499");
            return;
        }
        double beta = Math.asin(barWidth / 2f / ballRadius);//底部大球圆心和侧边在人体温度计底部大球圆心的角度
        // The view is sized exactly to the shape and the measure specs are ignored: width
        // 2·ballRadius, height down to the bulb's bottom. With the defaults, that is 400 by about
        // 996.
        setMeasuredDimension((int) (2 * ballRadius), (int) (barHeight + ballRadius * Math.cos(beta) + ballRadius));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "7f6808a326891142ea338ae618be18c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "7f6808a326891142ea338ae618be18c7");
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // updatePaths reads getWidth(), so paths built in the setters before the first layout use
        // width 0 and are rebuilt here.
        updatePaths();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "7a4bf3558cdbdf90e6397899f18a5b5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "7a4bf3558cdbdf90e6397899f18a5b5a");
            return;
        }
        super.onDraw(canvas);
        //绘制温度计
        //轮廓
        paint.setColor(outerColor);
        // The whole outline is painted first in outerColor.
        canvas.drawPath(outlinePath, paint);
        // A value of 0 skips both the fill and the cover, so only the outline shows.
        if (value != 0) {
            //填充
            paint.setShader(gradient);
            canvas.drawPath(fillPath, paint);
            // The shader is cleared so that the cover and the text use plain colors.
            paint.setShader(null);
            //覆盖未达到的部分
            paint.setColor(outerColor);
            // Repaints the unreached top part of the fill in the outline color.
            canvas.drawPath(levelPath, paint);
        }
        //绘制中心文字
        String text = showNumber ? ((int) value + (textSuffix == null ? "" : textSuffix)) : (textSuffix == null ? "" : textSuffix);
        // text holds the truncated integer value followed by the suffix when showNumber is set,
        // for example 36.6 with suffix "C" gives "36C". Otherwise it holds only the suffix.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textSuffixColor);
        paint.setTextSize(textSuffixSize);
        // The baseline sits half a text height below the bulb center, with the text centered
        // horizontally on centerX.
        float baseline = ballCenterY + (paint.descent() - paint.ascent()) / 2f;
        canvas.drawText(text, centerX, baseline, paint);
    }
}
