/*
 * Draws one calendar day cell for the travel layout. It draws an outlined border, the date or a
 * title near the upper third, a description line in the lower half, a footnote in the top-left
 * corner and a subtitle in the top-right corner. Every method first offers its call to PatchProxy
 * through the static changeQuickRedirect field, and runs its own body only when no replacement
 * takes it. The selected overlay, top, bottom and content methods call their unselected
 * counterparts, so selection changes only the background: a thicker border and a corner icon. Text
 * colors come from the inherited dayStyle when its color string is non-empty, and otherwise from
 * app resources.
 */
package com.meituan.calendarcard.calendar.daycard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.meituan.calendarcard.utils.CalendarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.Calendar;

/**
 * Travel DayCard
 * <p>
 * 旅游模版
 */
public class TravelDayCard extends BaseDayCard {
    /**
     * Each method checks PatchProxy.isSupport against this field. When that returns true, the call
     * goes to accessDispatch and the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TravelDayCard(Context context) {
        super(context);
        // The arguments are packed into an array so they can be forwarded unchanged if the call is
        // dispatched.
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = TravelDayCard.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7ae7610fc69127bbfac97839d6c417d1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7ae7610fc69127bbfac97839d6c417d1");
            return;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Object[] os = {canvas};
        ChangeQuickRedirect changeQuickRedirect = TravelDayCard.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "6175f1412e183e433ba370c82c23f70b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "6175f1412e183e433ba370c82c23f70b");
            return;
        }
        // Nothing travel-specific happens here; drawing of the cell is left to the base class.
        super.onDraw(canvas);
    }

    @Override
    public void drawUnselectedBackground(Canvas canvas) {
        Object[] os = {canvas};
        ChangeQuickRedirect changeQuickRedirect = TravelDayCard.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a14a54374863d658cd216edb4ab55890",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "a14a54374863d658cd216edb4ab55890");
            return;
        }
        // A new Paint is built on every draw, so no paint state carries over between calls or
        // cells.
        Paint paint = new Paint();
        //抗锯齿
        paint.setAntiAlias(true);
        //填充模式，空心外框
        paint.setStyle(Paint.Style.STROKE);
        // This is a 0.5dp stroke, a third of the 1.5dp stroke used for the selected border.
        paint.setStrokeWidth(CalendarUtils.dp2px(getContext(), 0.5f));
        paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_normal));
        // With STROKE style, the rectangle is drawn as an outline along the edges of bounds and
        // its inside is left unfilled.
        canvas.drawRect(bounds, paint);
    }

    @Override
    public void drawSelectedBackground(Canvas canvas) {
        Object[] os = {canvas};
        ChangeQuickRedirect changeQuickRedirect = TravelDayCard.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "4693a568391636999dbe88ad76e7ff27",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "4693a568391636999dbe88ad76e7ff27");
            return;
        }
        //背景改变，去掉点击态
        if (priceModel != null && !priceModel.isEnabled()) {
            return;
        }
        Paint paint = new Paint();
        //抗锯齿
        paint.setAntiAlias(true);
        //填充模式，空心外框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(CalendarUtils.dp2px(getContext(), 1.5f));
        paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_select_clicked));
        //右下角icon
        Bitmap bitmapFlag = drawableToBitmap(getResources().getDrawable(R.drawable.trip_hplus_calendar_day_select));
        // The icon position is taken from bounds' width and height, not from its left and top. The
        // icon sits 20dp left of the right edge and 18dp up from the bottom edge.
        canvas.drawBitmap(bitmapFlag, bounds.width() - CalendarUtils.dp2px(getContext(), 20), bounds.height() - CalendarUtils.dp2px(getContext(), 18), paint);
        // The bitmap is recycled only after drawBitmap, because drawing a recycled bitmap fails.
        if (bitmapFlag != null) {
            bitmapFlag.recycle();
        }
        // The border is drawn after the icon, so the 1.5dp outline sits over any part of the icon
        // that reaches the edge.
        canvas.drawRect(bounds, paint);
    }

    @Override
    public void drawUnselectedOverlay(Canvas canvas) {
        Object[] os = {canvas};
        ChangeQuickRedirect changeQuickRedirect = TravelDayCard.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "23b7a181d43a2a02798b1ebdcb8d7725",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "23b7a181d43a2a02798b1ebdcb8d7725");
            return;
        }
        // Without a model there is no description, so the lower half stays empty.
        if (priceModel == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a bad
        // dayStyle.priceColor stops the draw.
        if (dayStyle != null && !TextUtils.isEmpty(dayStyle.priceColor)) {
            paint.setColor(Color.parseColor(dayStyle.priceColor));
        } else {
            paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_price));
        }
        paint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_price));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        Rect rect = new Rect();

        // The text box is the lower half of the view. The integer math rounds the top down, so a
        // height of 101 gives a top of 50.
        rect.set(0, getHeight() * 1 / 2, getWidth(), getHeight());
        // This centers the glyph box vertically and turns that into a baseline. For example, with
        // rect 50..100, fm.top -30 and fm.bottom 8: 50 + (50 - 8 - 30) / 2 + 30 = 86. The text
        // then spans 56..94, which is centered on 75.
        float y = rect.top + (rect.bottom - rect.top - fm.bottom + fm.top) / 2 - fm.top;
        String price = priceModel.getDescription();
        // A null or empty description is drawn as "", so nothing shows. The x position comes from
        // bounds while the y position comes from the view's own height.
        canvas.drawText(TextUtils.isEmpty(price) ? "" : price, bounds.centerX(), y, paint);
    }

    @Override
    public void drawSelectedOverlay(Canvas canvas) {
        Object[] os = {canvas};
        ChangeQuickRedirect changeQuickRedirect = TravelDayCard.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "e74f075cf5d42f5e500e3576664981fc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "e74f075cf5d42f5e500e3576664981fc");
            return;
        }
        //点击态的文字绘制
        drawUnselectedOverlay(canvas);
    }

    @Override
    public void drawUnselectedTop(Canvas canvas) {
        Object[] os = {canvas};
        ChangeQuickRedirect changeQuickRedirect = TravelDayCard.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "6e82bb504bb04dabb0882e9050c2fbac",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "6e82bb504bb04dabb0882e9050c2fbac");
            return;
        }
        // The footnote is drawn only when the model exists and the footnote text is non-empty.
        if (priceModel == null || TextUtils.isEmpty(priceModel.getFootnote())) {
            return;
        }
        //休
        Rect rect = new Rect();
        // The footnote is centered in a 14dp square in the top-left corner of the canvas.
        rect.set(0, 0, CalendarUtils.dp2px(getContext(), 14), CalendarUtils.dp2px(getContext(), 14));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_rest));
        paint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_rest));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // This is the same baseline-centering formula as in the overlay, applied to the 14dp
        // square.
        float y = rect.top + (rect.bottom - rect.top - fm.bottom + fm.top) / 2 - fm.top;
        canvas.drawText(priceModel.getFootnote(), rect.centerX(), y, paint);
    }

    @Override
    public void drawSelectedTop(Canvas canvas) {
        Object[] os = {canvas};
        ChangeQuickRedirect changeQuickRedirect = TravelDayCard.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d6ce2887b542ac1ee284210fd4e32dc6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "d6ce2887b542ac1ee284210fd4e32dc6");
            return;
        }
        //点击态的文字绘制
        drawUnselectedTop(canvas);
    }

    @Override
    public void drawUnselectedBottom(Canvas canvas) {
        Object[] os = {canvas};
        ChangeQuickRedirect changeQuickRedirect = TravelDayCard.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "e4dad7c5426a6f3bbac17ca27611a784",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "e4dad7c5426a6f3bbac17ca27611a784");
            return;
        }
        // Despite the method name, this draws the subtitle, and in the top-right corner rather
        // than at the bottom.
        if (priceModel == null || TextUtils.isEmpty(priceModel.getSubtitle())) {
            return;
        }
        //节假日文字
        Rect rectText = new Rect();
        // This is a 14dp square whose right edge is the view's right edge. The subtitle is
        // centered in it, mirroring the footnote square on the left.
        rectText.set(getWidth() - CalendarUtils.dp2px(getContext(), 14), 0, getWidth(), CalendarUtils.dp2px(getContext(), 14));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        //字体颜色
        if (dayStyle != null && !TextUtils.isEmpty(dayStyle.holidayColor)) {
            paint.setColor(Color.parseColor(dayStyle.holidayColor));
        } else {
            paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_holiday));
        }
        paint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_holiday));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float y = rectText.top + (rectText.bottom - rectText.top - fm.bottom + fm.top) / 2 - fm.top;
        canvas.drawText(priceModel.getSubtitle(), rectText.centerX(), y, paint);
    }

    @Override
    public void drawSelectedBottom(Canvas canvas) {
        Object[] os = {canvas};
        ChangeQuickRedirect changeQuickRedirect = TravelDayCard.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "86a3226848db53f629808b64e46b0a81",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "86a3226848db53f629808b64e46b0a81");
            return;
        }
        //点击态的底部绘制
        drawUnselectedBottom(canvas);
    }

    @Override
    public void drawUnselectedContent(Canvas canvas) {
        Object[] os = {canvas};
        ChangeQuickRedirect changeQuickRedirect = TravelDayCard.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f30ab7ff79e0f045723e775318dea19a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "f30ab7ff79e0f045723e775318dea19a");
            return;
        }
        //绘制文本
        Paint paint = new Paint();
        paint.setTypeface(null);
        paint.setAntiAlias(true);
        paint.setShader(null);
        //大小
        if (priceModel != null && !TextUtils.isEmpty(priceModel.getSubtitle())) {
            // A subtitle switches the main text to the day_text size instead of the day_number
            // size. The main text is the title or the day number.
            paint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_day_text));
        } else {
            paint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_day_number));
        }
        // With no model, dayStyle is ignored and the "no info" color is always used.
        if (priceModel != null) {
            //正常
            if (dayStyle != null && !TextUtils.isEmpty(dayStyle.textColor)) {
                paint.setColor(Color.parseColor(dayStyle.textColor));
            } else {
                paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_date));
            }
        } else {
            //无日历信息
            paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_date_no_info));
        }

        //旅游模版，绘制不居中。为格子高度的1/3
        float baseY = bounds.top + (bounds.bottom - bounds.top) / 3f + CalendarUtils.dp2px(getContext(), 8);
        // The baseY above is a text baseline, not a center. For a cell 90px tall at top 0, it is
        // 30 + dp2px(8).
        paint.setTextAlign(Paint.Align.CENTER);
        //显示日期
        String day = null;
        // A non-empty title from the model takes precedence over the day of the month from date.
        if (priceModel != null && !TextUtils.isEmpty(priceModel.getTitle())) {
            day = priceModel.getTitle();
        } else if (date != null) {
            // Calendar.DATE is the day of the month, so the 5th is drawn as "5".
            day = Integer.toString(date.get(Calendar.DATE));
        }

        Rect rect = new Rect();
        if (day != null) paint.getTextBounds(day, 0, day.length(), rect);
        //居中
        float x = bounds.centerX();
        // If there is no title and date is null, the content area is left blank.
        if (day != null) canvas.drawText(day, x, baseY, paint);
    }

    @Override
    public void drawSelectedContent(Canvas canvas) {
        Object[] os = {canvas};
        ChangeQuickRedirect changeQuickRedirect = TravelDayCard.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "26c97612ed73ee276c586224032da6e7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "26c97612ed73ee276c586224032da6e7");
            return;
        }
        //点击态的文字绘制
        drawUnselectedContent(canvas);
    }
}
