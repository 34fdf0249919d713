/*
 * Draws one day cell of a hotel calendar by filling in the background, overlay, bottom and content
 * drawing hooks inherited from BaseDayCard, each in an unselected and a selected form. Every hook
 * builds a fresh Paint and reads state held by the base class. priceModel supplies the title, the
 * subtitle and the enabled flag. dayStyle supplies optional color strings, dayMessage supplies
 * lunar and replacement text, and bounds, date and clicked decide placement and choice. A color
 * falls back to an app resource whenever dayStyle has no value for it, and the two top hooks and
 * the selected overlay draw nothing.
 */
package com.meituan.calendarcard.calendar.daycard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.meituan.calendarcard.utils.CalendarUtils;
import com.sankuai.mhotel.R;

import java.util.Calendar;

public class HotelDayCard extends BaseDayCard {

    public HotelDayCard(Context context) {
        super(context);
    }

    /**
     * Adds nothing of its own and passes straight through to BaseDayCard.onDraw.
     */
    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Strokes only two horizontal lines, one along the top edge and one along the bottom edge of
     * the view, in the normal day color, with no fill.
     */
    @Override
    public void drawUnselectedBackground(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_normal));
        canvas.drawLine(0, 0, getWidth(), 0, paint);
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
    }

    @Override
    public void drawSelectedBackground(Canvas canvas) {
        // Only a non-null priceModel that reports isEnabled() false skips the highlight; a null
        // priceModel still gets the fill.
        if (priceModel != null && !priceModel.isEnabled()) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The clicked flag picks between the clicked selection color and the plain selection
        // color.
        if (clicked) {
            paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_select_clicked));
        } else {
            paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_select));
        }
        // Fills bounds with a rounded rectangle whose corner radius is 2dp, converted to pixels
        // for the screen density.
        canvas.drawRoundRect(bounds,
                CalendarUtils.dpToPx(getContext(), 2),
                CalendarUtils.dpToPx(getContext(), 2), paint);
    }

    @Override
    public void drawUnselectedOverlay(Canvas canvas) {
        // With no dayMessage or a null lunarText, the lower half stays empty.
        if (dayMessage == null || dayMessage.lunarText == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
        // non-empty dayStyle.priceColor must be a valid color string such as "#RRGGBB".
        if (dayStyle != null && !TextUtils.isEmpty(dayStyle.priceColor)) {
            paint.setColor(Color.parseColor(dayStyle.priceColor));
        } else {
            paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_price));
        }
        paint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_price));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

        Rect priceRect = new Rect();
        // The price area is the lower half of the view, from half the height down to the bottom
        // edge.
        priceRect.set(0, this.getHeight() * 1 / 2, this.getWidth(), this.getHeight());
        // Puts the text's ascent-to-descent box at the vertical middle of priceRect. Example: with
        // top 50, bottom 100, font top -20 and bottom 5, (50 - 5 - 20) / 2 = 12 in integer math,
        // so textY = 50 + 12 + 20 = 82.
        float textY = priceRect.top
                +
                (priceRect.bottom - priceRect.top -
                        fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

        // The lunar text only appears while clicked is true; otherwise an empty string is drawn.
        // It is centered horizontally on bounds rather than on priceRect.
        canvas.drawText(clicked && dayMessage != null && !TextUtils.isEmpty(dayMessage.lunarText)
                        ? dayMessage.lunarText : "", bounds.centerX(),
                textY, paint);
    }

    @Override
    public void drawSelectedOverlay(Canvas canvas) {
    }

    @Override
    public void drawUnselectedTop(Canvas canvas) {
    }

    @Override
    public void drawSelectedTop(Canvas canvas) {
    }

    @Override
    public void drawUnselectedBottom(Canvas canvas) {
        // The subtitle line is drawn only when priceModel carries a non-empty subtitle.
        if (priceModel != null && !TextUtils.isEmpty(priceModel.getSubtitle())) {
            Rect holidayRect = new Rect();
            // Builds a 14dp-wide box centered on bounds.centerX(), running from the top edge down
            // to 14dp, so the subtitle sits at the very top of the cell.
            holidayRect.set((int) (bounds.centerX() - CalendarUtils.dpToPx(getContext(), 14) / 2),
                    0,
                    (int) (bounds.centerX() + CalendarUtils.dpToPx(getContext(), 14) / 2),
                    CalendarUtils.dpToPx(getContext(), 14));
            Paint paint = new Paint();

            paint.setAntiAlias(true);
            // Uses the holiday color from dayStyle when it is set, otherwise the holiday color
            // resource; a malformed string makes Color.parseColor throw.
            if (dayStyle != null && !TextUtils.isEmpty(dayStyle.holidayColor)) {
                paint.setColor(Color.parseColor(dayStyle.holidayColor));
            } else {
                paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_holiday));
            }
            paint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_holiday));
            paint.setTextAlign(Paint.Align.CENTER);

            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Uses the same baseline formula as the lower-half text, here centering the subtitle
            // vertically inside the 14dp box.
            float textY = holidayRect.top
                    +
                    (holidayRect.bottom - holidayRect.top -
                            fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

            canvas.drawText(priceModel.getSubtitle(), holidayRect.centerX(), textY, paint);
        }
    }

    @Override
    public void drawSelectedBottom(Canvas canvas) {
        // The subtitle is drawn in both states, so selecting a day does not hide it.
        drawUnselectedBottom(canvas);
    }

    @Override
    public void drawUnselectedContent(Canvas canvas) {
        Paint dateLabelPaint = new Paint();
        dateLabelPaint.setTypeface(null);
        dateLabelPaint.setAntiAlias(true);
        dateLabelPaint.setShader(null);
        // A cell with a subtitle uses the day_text dimension, and one without uses the day_number
        // dimension.
        if (priceModel == null || TextUtils.isEmpty(priceModel.getSubtitle())) {
            dateLabelPaint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_day_number));
        } else {
            dateLabelPaint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_day_text));
        }
        // A day with no priceModel is drawn in the no-info color, and any dayStyle color is
        // ignored for it.
        if (priceModel != null) {
            if (dayStyle != null && !TextUtils.isEmpty(dayStyle.textColor)) {
                dateLabelPaint.setColor(Color.parseColor(dayStyle.textColor));
            } else {
                dateLabelPaint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_date));
            }
        } else {
            dateLabelPaint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_date_no_info));
        }

        dateLabelPaint.setTextAlign(Paint.Align.CENTER);
        String label = null;
        // A non-empty priceModel title wins; otherwise the day of the month, such as "7", is used.
        // With neither a title nor a date, nothing is drawn.
        if (priceModel != null && !TextUtils.isEmpty(priceModel.getTitle())) {
            label = priceModel.getTitle();
        } else if (date != null) {
            label = Integer.toString(date.get(Calendar.DAY_OF_MONTH));
        }
        Rect dateTextRect = new Rect();
        if (label != null) {
            // When the label is null the rectangle stays empty, so its height is 0.
            dateLabelPaint.getTextBounds(label, 0, label.length(), dateTextRect);
        }
        float startX = bounds.centerX();
        // Places the baseline half the measured glyph height below the center. Example: centerY 40
        // with a glyph height of 20 gives a baseline of 50, so the glyphs span roughly 30 to 50.
        float startY = bounds.centerY() + dateTextRect.height() / 2;
        if (label != null) {
            canvas.drawText(label, startX, startY, dateLabelPaint);
        }

    }

    @Override
    public void drawSelectedContent(Canvas canvas) {
        // Follows the same size, color and label rules as the unselected content, except for the
        // dayMessage override below.
        Paint dateLabelPaint = new Paint();
        dateLabelPaint.setTypeface(null);
        dateLabelPaint.setAntiAlias(true);
        dateLabelPaint.setShader(null);
        if (priceModel == null || TextUtils.isEmpty(priceModel.getSubtitle())) {
            dateLabelPaint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_day_number));
        } else {
            dateLabelPaint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_day_text));
        }
        if (priceModel != null) {
            if (dayStyle != null && !TextUtils.isEmpty(dayStyle.textColor)) {
                dateLabelPaint.setColor(Color.parseColor(dayStyle.textColor));
            } else {
                dateLabelPaint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_date));
            }
        } else {
            dateLabelPaint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_date_no_info));
        }

        float startY = bounds.top;
        float stopY = bounds.bottom;
        float startX = bounds.top + CalendarUtils.dpToPx(getContext(), 8);
        startX = bounds.top;
        dateLabelPaint.setTextAlign(Paint.Align.CENTER);
        String label = null;
        if (priceModel != null && !TextUtils.isEmpty(priceModel.getTitle())) {
            label = priceModel.getTitle();
        } else if (date != null) {
            label = Integer.toString(date.get(Calendar.DAY_OF_MONTH));
        }
        // In the selected state, a non-empty dayMessage.text overrides both the priceModel
        // label and the day number.
        if (dayMessage != null && !TextUtils.isEmpty(dayMessage.text)) {
            label = dayMessage.text;
        }
        // The label is measured after the override, so the centering matches the text actually
        // drawn.
        Rect dateTextRect = new Rect();
        if (label != null) {
            dateLabelPaint.getTextBounds(label, 0, label.length(), dateTextRect);
        }
        startX = bounds.centerX();
        startY = bounds.centerY() + dateTextRect.height() / 2;
        if (label != null) {
            canvas.drawText(label, startX, startY, dateLabelPaint);
        }
    }


}
