/*
 * Draws one day cell of a train-ticket calendar through the same BaseDayCard drawing hooks,
 * keeping lunar text and a fixed highlight color for the selected state. State comes from
 * base-class fields: priceModel for the title, the subtitle and the enabled flag, dayStyle for
 * color strings, dayMessage for extra text, and bounds, date and selected for layout and choice.
 * The subtitle appears only in the unselected state. In the selected state the content and overlay
 * text are stacked in the upper and lower halves and nudged 3dp apart. The unselected overlay and
 * both top hooks draw nothing.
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

public class TrainDayCard extends BaseDayCard {

    public TrainDayCard(Context context) {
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
     * Strokes only the top and bottom edge lines in the normal day color.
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
        // A non-null priceModel that is disabled gets no highlight; a null priceModel still gets
        // one.
        if (priceModel != null && !priceModel.isEnabled()) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The color is chosen by the selected flag rather than by clicked.
        if (selected) {
            paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_select_clicked));
        } else {
            paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_select));
        }
        canvas.drawRoundRect(bounds,
                CalendarUtils.dpToPx(getContext(), 2),
                CalendarUtils.dpToPx(getContext(), 2),
                paint);
    }

    @Override
    public void drawUnselectedOverlay(Canvas canvas) {
    }

    @Override
    public void drawSelectedOverlay(Canvas canvas) {
        // With no dayMessage or a null lunarText, no lower line is drawn.
        if (dayMessage == null || dayMessage.lunarText == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (dayStyle != null && !TextUtils.isEmpty(dayStyle.priceColor)) {
            paint.setColor(Color.parseColor(dayStyle.priceColor));
        } else {
            paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_price));
        }
        // The lunar text always ends up in the ready_go color.
        paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_ready_go));
        paint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_price));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

        Rect priceRect = new Rect();
        priceRect.set(0, this.getHeight() / 2, this.getWidth(), this.getHeight());
        // Centers the text's metric box on the middle of the lower half, then lifts it 3dp.
        // Example: with top 50, bottom 100, font top -20 and bottom 5, (150 - 5 + 20) / 2 = 82,
        // minus 3dp.
        float textY = (priceRect.bottom + priceRect.top - fontMetrics.bottom - fontMetrics.top) / 2
                -CalendarUtils.dpToPx(getContext(), 3);


        // The text is drawn without any clicked check whenever this selected overlay runs.
        canvas.drawText(dayMessage != null && !TextUtils.isEmpty(dayMessage.lunarText)
                        ? dayMessage.lunarText : "", bounds.centerX(),
                textY, paint);
    }

    @Override
    public void drawUnselectedTop(Canvas canvas) {
    }

    @Override
    public void drawSelectedTop(Canvas canvas) {
    }

    @Override
    public void drawUnselectedBottom(Canvas canvas) {
        if (priceModel != null && !TextUtils.isEmpty(priceModel.getSubtitle())) {
            Rect holidayRect = new Rect();
            // The box spans only from 8dp to 14dp, a 6dp band, and the baseline formula centers
            // the subtitle inside that band.
            holidayRect.set((int) (bounds.centerX() - CalendarUtils.dpToPx(getContext(), 14) / 2),
                    CalendarUtils.dpToPx(getContext(), 8),
                    (int) (bounds.centerX() + CalendarUtils.dpToPx(getContext(), 14) / 2),
                    CalendarUtils.dpToPx(getContext(), 14));
            Paint paint = new Paint();

            paint.setAntiAlias(true);
            if (dayStyle != null && !TextUtils.isEmpty(dayStyle.holidayColor)) {
                paint.setColor(Color.parseColor(dayStyle.holidayColor));
            } else {
                paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_holiday));
            }
            paint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_holiday));
            paint.setTextAlign(Paint.Align.CENTER);

            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            float textY = holidayRect.top
                    +
                    (holidayRect.bottom - holidayRect.top -
                            fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

            canvas.drawText(priceModel.getSubtitle(), holidayRect.centerX(), textY, paint);
        }
    }

    /**
     * Leaving this empty hides the subtitle once the day is selected.
     */
    @Override
    public void drawSelectedBottom(Canvas canvas) {
    }

    @Override
    public void drawUnselectedContent(Canvas canvas) {
        Paint dateLabelPaint = new Paint();
        dateLabelPaint.setTypeface(null);
        dateLabelPaint.setAntiAlias(true);
        dateLabelPaint.setShader(null);
        // The day_number size is used whether or not a subtitle exists.
        dateLabelPaint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_day_number));
        // Without a priceModel the no-info color is used, whatever dayStyle holds.
        if (priceModel != null) {
            if (dayStyle != null && !TextUtils.isEmpty(dayStyle.textColor)) {
                dateLabelPaint.setColor(Color.parseColor(dayStyle.textColor));
            } else {
                dateLabelPaint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_date));
            }
        } else {
            dateLabelPaint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_date_no_info));
        }
        String label = null;
        if (priceModel != null && !TextUtils.isEmpty(priceModel.getTitle())) {
            label = priceModel.getTitle();
        } else if (date != null) {
            label = Integer.toString(date.get(Calendar.DAY_OF_MONTH));
        }
        Paint.FontMetricsInt fontMetrics = dateLabelPaint.getFontMetricsInt();
        dateLabelPaint.setTextAlign(Paint.Align.CENTER);
        Rect dateTextRect = new Rect();
        dateTextRect.set(0, 0, getWidth(), getHeight() / 2);
        float startX = bounds.centerX();
        // Centers the metric box on bounds. The integer cast truncates before halving. Example:
        // bounds 0 to 80 with font top -20 and bottom 5 gives (80 - 5 + 20) / 2 = 47.
        float startY = (int) (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;

        // long labels are drawn with a smaller text size
        if (priceModel != null && priceModel.getTitle() != null && priceModel.getTitle().getBytes().length > 6) {
            dateLabelPaint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_day_text_small));

        }
        if (label != null) {
            canvas.drawText(label, startX, startY, dateLabelPaint);
        }

    }

    /**
     * Always uses the ready_go color and ignores dayStyle. A non-empty dayMessage.text replaces
     * the label, but the shrink check still looks only at the priceModel label.
     */
    @Override
    public void drawSelectedContent(Canvas canvas) {
        Paint dateLabelPaint = new Paint();
        dateLabelPaint.setTypeface(null);
        dateLabelPaint.setAntiAlias(true);
        dateLabelPaint.setShader(null);
        dateLabelPaint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_day_number));
        // The color does not depend on dayStyle or on whether priceModel exists.
        dateLabelPaint.setColor(getResources().getColor(R.color.trip_hplus_calendar_ready_go));
        String label = null;
        if (priceModel != null && !TextUtils.isEmpty(priceModel.getTitle())) {
            label = priceModel.getTitle();
        } else if (date != null) {
            label = Integer.toString(date.get(Calendar.DAY_OF_MONTH));
        }
        if (dayMessage != null && !TextUtils.isEmpty(dayMessage.text)) {
            label = dayMessage.text;
        }
        Paint.FontMetricsInt fontMetrics = dateLabelPaint.getFontMetricsInt();
        dateLabelPaint.setTextAlign(Paint.Align.CENTER);
        Rect dateTextRect = new Rect();
        // The reference box is the top half of the view, keeping the selected label clear of the
        // lunar text in the lower half.
        dateTextRect.set(0, 0, getWidth(), getHeight() / 2);
        float startX = bounds.centerX();
        // Centers on that top half and pushes down 3dp. Example: height 80 gives a box of 0 to 40,
        // and with font top -20 and bottom 5, (40 - 5 + 20) / 2 = 27, plus 3dp.
        float startY = (int) (dateTextRect.bottom + dateTextRect.top - fontMetrics.bottom - fontMetrics.top) / 2 + CalendarUtils.dpToPx(getContext(), 3);

        // long labels are drawn with a smaller text size
        if (priceModel != null && priceModel.getTitle() != null && priceModel.getTitle().getBytes().length > 6) {
            dateLabelPaint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_day_text_small));

        }
        if (label != null) {
            canvas.drawText(label, startX, startY, dateLabelPaint);
        }

    }
}
