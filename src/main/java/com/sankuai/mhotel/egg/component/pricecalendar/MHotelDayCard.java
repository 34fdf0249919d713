/*
 * Paints one day cell of a price calendar as a BaseDayCard subclass, with each overridden hook
 * drawing one layer on the Canvas. Hooks a and b fill the background: a uses the PriceDayModel
 * colour and adds top and bottom rules, and b uses a purple fill chosen by the flag e. Hooks c and
 * d draw the date label a third of the way down the rect c, and e and f draw the price centred in
 * the lower half of the view. They share the fields h (the day model), i (optional colours in a
 * and b), e, g (a Calendar), j (an optional label) and the Rect c.
 */
package com.sankuai.mhotel.egg.component.pricecalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.meituan.calendarcard.calendar.daycard.BaseDayCard;
import com.meituan.calendarcard.utils.BaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.Calendar;

public class MHotelDayCard extends BaseDayCard {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MHotelDayCard(Context context) {
        super(context);
        // When PatchProxy.isSupport reports a redirect, the call goes to PatchProxy.accessDispatch
        // and the body is skipped. Every non-empty method in this class starts with the same
        // check.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2452ac260426e3069bb6b0b66a4f5503", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2452ac260426e3069bb6b0b66a4f5503");
            return;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "4c4eebfa56f2701f2655254f3f9f51fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "4c4eebfa56f2701f2655254f3f9f51fd");
            return;
        }
        // Adds no drawing of its own and leaves the frame to BaseDayCard.onDraw.
        super.onDraw(canvas);
    }

    /**
     * An empty body with no super call drops whatever the base class draws in this hook. The same
     * holds for g, h and i below.
     */
    @Override
    public void j(Canvas canvas) {
    }

    @Override
    public void a(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "bf0ec97bd495d7c5f61b12a99fde3ce0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "bf0ec97bd495d7c5f61b12a99fde3ce0");
            return;
        }
        // Each hook builds a fresh anti-aliased Paint, so no style or colour carries over from one
        // layer to the next.
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The fill runs only when h is a PriceDayModel with a non-empty background colour.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        if (h != null && h instanceof PriceDayModel) {
            String color = ((PriceDayModel) h).getBackgroundColor();
            if (!TextUtils.isEmpty(color)) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor(color));
                canvas.drawRect(c, paint);
            }
        }
        // The same Paint is switched to STROKE, so the rules at y = 0 and y = getHeight() are
        // drawn whether or not a background was filled.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_normal));
        canvas.drawLine(0, 0, getWidth(), 0, paint);
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
    }

    @Override
    public void b(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "f908d7a29789b7beb8ad5dcadb70a9a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "f908d7a29789b7beb8ad5dcadb70a9a4");
            return;
        }
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // A true e gives the opaque purple; otherwise the transparent purple is used. Either
        // colour covers all of rect c.
        if (e) {
            paint.setColor(getResources().getColor(R.color.mh_color_purple_text));
        } else {
            paint.setColor(getResources().getColor(R.color.mh_color_transparent_purple_text));
        }
        canvas.drawRect(c, paint);
    }

    @Override
    public void g(Canvas canvas) {
    }

    @Override
    public void e(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "e11f9eb96eb6f09ed4ebf28d225e5158", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "e11f9eb96eb6f09ed4ebf28d225e5158");
            return;
        }
        if (h == null) {
            return;
        }

        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        // A non-empty i.b overrides the default price colour. Unlike f, this hook never turns the
        // price white when e is set.
        if (i != null && !TextUtils.isEmpty(i.b)) {
            paint.setColor(Color.parseColor(i.b));
        } else {
            paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_price));
        }

        paint.setTextSize(getResources().getDimension(R.dimen.mh_sp_h8));
        paint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

        Rect rect = new Rect();
        rect.set(0, getHeight() * 1 / 2, getWidth(), getHeight());
        // Centres the font box vertically in the lower half. For a height of 100 the box is
        // 50..100; with fontMetrics.top = -30 and bottom = 8, (50 - 8 - 30) / 2 = 6, so the
        // baseline is 50 + 6 + 30 = 86 and the text spans 56..94. Both divisions here are integer
        // divisions and truncate.
        final float baseline = rect.top +
                (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

        String priceText = h.c();

        priceText = TextUtils.isEmpty(priceText) ? "" : priceText;

        // The x position is the centre of rect c, but the baseline comes from the view height
        // rather than from c.
        canvas.drawText(priceText, c.centerX(), baseline, paint);
    }

    @Override
    public void h(Canvas canvas) {
    }

    @Override
    public void c(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "a6b2eb3feb04b05cdcc8f12213062862", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "a6b2eb3feb04b05cdcc8f12213062862");
            return;
        }
        final Paint paint = new Paint();

        paint.setTypeface(null);
        paint.setAntiAlias(true);
        paint.setShader(null);

        // A non-empty h.e() selects the day-text size. With no h, or an empty h.e(), the number
        // size is used.
        if (h != null && !TextUtils.isEmpty(h.e())) {
            paint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_day_text));
        } else {
            paint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_day_number));
        }

        // Colour precedence: i.a when h exists and i.a is non-empty, then the default date colour.
        // Whenever h is null the no-info colour is used, even if i.a is set.
        if (h != null) {
            if (i != null && !TextUtils.isEmpty(i.a)) {
                paint.setColor(Color.parseColor(i.a));
            } else {
                paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_date));
            }
        } else {
            paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_date_no_info));
        }

        // The baseline sits one third down rect c plus BaseConfig.a(getContext(), 8.0f). For c.top
        // = 0 and c.bottom = 90 that is 30 plus the returned offset.
        final float baseLine = c.top + (c.bottom - c.top) / 3.0f + BaseConfig.a(getContext(), 8.0f);
        paint.setTextAlign(Paint.Align.CENTER);

        String day_header_top = null;
        // The label is a non-empty h.b() if there is one, otherwise the day of month from g, e.g.
        // "7". If neither is available the label stays null and nothing is drawn.
        if (h != null && !TextUtils.isEmpty(h.b())) {
            day_header_top = h.b();
        } else if (g != null) {
            day_header_top = Integer.toString(g.get(Calendar.DATE));
        }

        Rect rect = new Rect();

        if (day_header_top != null) {
            paint.getTextBounds(day_header_top, 0, day_header_top.length(), rect);
        }

        final float centerX = c.centerX();

        if (day_header_top != null) {
            canvas.drawText(day_header_top, centerX, baseLine, paint);
        }
    }

    @Override
    public void d(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "679550f1fc322b8733ce59316ca1cbaa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "679550f1fc322b8733ce59316ca1cbaa");
            return;
        }
        final Paint paint = new Paint();

        paint.setTypeface(null);
        paint.setAntiAlias(true);
        paint.setShader(null);

        // The day-text size is used only when j.a equals this fixed literal. Any other j.a keeps
        // the number size, even though it still replaces the label below.
        if (j != null && "开始/结束".equals(j.a)) {
            paint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_day_text));
        } else {
            paint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_day_number));
        }

        if (h != null) {
            // Unlike c, a true e forces white over any i.a colour, but only while h is present.
            if (e) {
                paint.setColor(getResources().getColor(R.color.white));
            } else {
                if (i != null && !TextUtils.isEmpty(i.a)) {
                    paint.setColor(Color.parseColor(i.a));
                } else {
                    paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_date));
                }
            }
        } else {
            paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_date_no_info));
        }

        final float baseLine = c.top + (c.bottom - c.top) / 3.0f + BaseConfig.a(getContext(), 8.0f);
        paint.setTextAlign(Paint.Align.CENTER);

        String day_header_top = null;
        if (h != null && !TextUtils.isEmpty(h.b())) {
            day_header_top = h.b();
        } else if (g != null) {
            day_header_top = Integer.toString(g.get(Calendar.DATE));
        }

        // A non-empty j.a overrides the label taken from h.b() or g, so it is drawn even when both
        // of those are empty.
        if (j != null && !TextUtils.isEmpty(j.a)) {
            day_header_top = j.a;
        }

        Rect rect = new Rect();

        if (day_header_top != null) {
            paint.getTextBounds(day_header_top, 0, day_header_top.length(), rect);
        }

        final float centerX = c.centerX();

        if (day_header_top != null) {
            canvas.drawText(day_header_top, centerX, baseLine, paint);
        }
    }

    @Override
    public void f(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "a4c19544032266471f65d59ca93af04c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "a4c19544032266471f65d59ca93af04c");
            return;
        }
        // Like e, this returns early without a day model. From here the box, baseline and text are
        // the same as in e; only the colour choice differs.
        if (h == null) {
            return;
        }

        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        // When e is set the price is white, whatever colour i gives.
        if (e) {
            paint.setColor(getResources().getColor(R.color.white));
        } else if (i != null && !TextUtils.isEmpty(i.b)) {
            paint.setColor(Color.parseColor(i.b));
        } else {
            paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_price));
        }

        paint.setTextSize(getResources().getDimension(R.dimen.mh_sp_h8));
        paint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

        Rect rect = new Rect();
        rect.set(0, getHeight() * 1 / 2, getWidth(), getHeight());
        final float baseline = rect.top +
                (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

        String priceText = h.c();

        priceText = TextUtils.isEmpty(priceText) ? "" : priceText;

        canvas.drawText(priceText, c.centerX(), baseline, paint);
    }

    @Override
    public void i(Canvas canvas) {
    }
}
