/*
 * Draws one day cell on a Canvas through BaseDayCard's overridable hooks. a fills a background
 * colour from MHotelDayInfo and draws border lines at the top and bottom edges, and b fills the
 * rect b with one of two purple shades chosen by d. c and d draw a centred label, and e and f draw
 * the string from g.c() centred in the lower half of the view. The d and f variants switch to
 * white text when d is true, and d also lets a non-empty i.a replace the label.
 */
package com.sankuai.mhotel.egg.widget.pricecalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.meituan.calendarcard.calendar.daycard.BaseDayCard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import com.sankuai.mhotel.egg.utils.ScreenUtils;

public class MHotelDayCard extends BaseDayCard {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MHotelDayCard(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No drawing of its own here beyond the superclass call.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 16011)) {
            PatchProxy.accessDispatchVoid(new Object[]{canvas}, this, changeQuickRedirect, false, 16011);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public final void a(Canvas canvas) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 16012)) {
            PatchProxy.accessDispatchVoid(new Object[]{canvas}, this, changeQuickRedirect, false, 16012);
        } else {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The colour string is used only when g is an MHotelDayInfo and the string is
            // non-empty; Color.parseColor throws IllegalArgumentException for a string it cannot
            // parse.
            if (g != null && (g instanceof MHotelDayInfo)) {
                String color = ((MHotelDayInfo) g).getBackgroundColor();
                if (!TextUtils.isEmpty(color)) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.parseColor(color));
                    canvas.drawRect(b, paint);
                }
            }
            // The same paint is reused for the borders: one full-width line along y = 0 and one
            // along y = getHeight().
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_normal));
            canvas.drawLine(0, 0, getWidth(), 0, paint);
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
        }
    }

    @Override
    public final void b(Canvas canvas) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 16013)) {
            PatchProxy.accessDispatchVoid(new Object[]{canvas}, this, changeQuickRedirect, false, 16013);
        } else {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            // Fills b solid, choosing text_purple when d is true and text_transparent_purple
            // otherwise.
            if (d) {
                paint.setColor(getResources().getColor(R.color.text_purple));
            } else {
                paint.setColor(getResources().getColor(R.color.text_transparent_purple));
            }
            canvas.drawRect(b, paint);

        }

    }

    @Override
    public final void c(Canvas canvas) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 16018)) {
            PatchProxy.accessDispatchVoid(new Object[]{canvas}, this, changeQuickRedirect, false, 16018);
        } else {
            Paint mTextPaint = new Paint();
            mTextPaint.setTypeface(null);
            mTextPaint.setAntiAlias(true);
            mTextPaint.setShader(null);
            // A non-empty g.e() picks the day_text size; otherwise the day_number size is used.
            if (g != null && !TextUtils.isEmpty(g.e())) {
                mTextPaint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_day_text));
            } else {
                mTextPaint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_day_number));
            }
            // Colour order: with g present, a non-empty h.a parsed as a colour, else the default
            // date colour; with g absent, the no-info colour.
            if (g != null) {
                if (h != null && !TextUtils.isEmpty(h.a)) {
                    mTextPaint.setColor(Color.parseColor(h.a));
                } else {
                    mTextPaint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_date));
                }
            } else {
                mTextPaint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_date_no_info));
            }
            // The baseline sits one third of the way down b plus dp2px(8); for b spanning 0 to 90,
            // that is 30 plus the dp2px(8) offset.
            float baseLine = b.top + (b.bottom - b.top) / 3.0f + ScreenUtils.dp2px(getContext(), 8.0f);
            mTextPaint.setTextAlign(Paint.Align.CENTER);

            String text = null;
            // The label is g.b() when non-empty, else Integer.toString(f.get(5)); with neither
            // available, text stays null and nothing is drawn.
            if (g != null && !TextUtils.isEmpty(g.b())) {
                text = g.b();
            } else if (this.f != null) {
                text = Integer.toString(this.f.get(5));
            }
            Rect tmpRect = new Rect();
            if (text != null) {
                mTextPaint.getTextBounds(text, 0, text.length(), tmpRect);
            }
            float x = b.centerX();
            if (text != null) {
                canvas.drawText(text, x, baseLine, mTextPaint);
            }
        }
    }

    @Override
    public final void d(Canvas canvas) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 16019)) {
            PatchProxy.accessDispatchVoid(new Object[]{canvas}, this, changeQuickRedirect, false, 16019);
        } else {
            Paint mTextPaint = new Paint();
            mTextPaint.setTypeface(null);
            mTextPaint.setAntiAlias(true);
            mTextPaint.setShader(null);
            // The day_text size is used only when i.a equals the fixed string 开始/结束.
            if (i != null && "开始/结束".equals(i.a)) {
                mTextPaint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_day_text));
            } else {
                mTextPaint.setTextSize(getResources().getDimension(R.dimen.trip_hplus_calendar_text_size_day_number));
            }
            if (g != null) {
                // White wins whenever d is true; otherwise the same h.a, default and no-info order
                // as in c applies.
                if (d) {
                    mTextPaint.setColor(getResources().getColor(R.color.white));
                } else if (h != null && !TextUtils.isEmpty(h.a)) {
                    mTextPaint.setColor(Color.parseColor(h.a));
                } else {
                    mTextPaint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_date));
                }
            } else {
                mTextPaint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_date_no_info));
            }
            float baseLine = b.top + (b.bottom - b.top) / 3.0f + ScreenUtils.dp2px(getContext(), 8.0f);
            mTextPaint.setTextAlign(Paint.Align.CENTER);

            String text = null;
            if (g != null && !TextUtils.isEmpty(g.b())) {
                text = g.b();
            } else if (this.f != null) {
                text = Integer.toString(this.f.get(5));
            }

            // A non-empty i.a replaces whichever label was picked above.
            if (i != null && !TextUtils.isEmpty(i.a)) {
                text = i.a;
            }
            Rect tmpRect = new Rect();
            if (text != null) {
                mTextPaint.getTextBounds(text, 0, text.length(), tmpRect);
            }
            float x = b.centerX();
            if (text != null) {
                canvas.drawText(text, x, baseLine, mTextPaint);
            }
        }
    }

    @Override
    public final void e(Canvas canvas) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 16014)) {
            PatchProxy.accessDispatchVoid(new Object[]{canvas}, this, changeQuickRedirect, false, 16014);
        } else {
            // Nothing is drawn when g is null.
            if (g != null) {
                Paint mPricePaint = new Paint();
                mPricePaint.setAntiAlias(true);

                if (h != null && !TextUtils.isEmpty(h.b)) {
                    mPricePaint.setColor(Color.parseColor(h.b));
                } else {
                    mPricePaint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_price));
                }
                mPricePaint.setTextSize(getResources().getDimension(R.dimen.text_size_h8));
                mPricePaint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetricsInt fm = mPricePaint.getFontMetricsInt();
                Rect rect = new Rect();
                // rect is the lower half of the whole view, not of b; only the horizontal centre
                // is taken from b.
                rect.set(0, getHeight() * 1 / 2, getWidth(), getHeight());

                // Centres the font's top-to-bottom box in rect. With height 100, fm.top -20 and
                // fm.bottom 5: rect.top is 50, (50 - 5 + (-20)) / 2 = 12 by integer division, and
                // the baseline is 50 + 12 + 20 = 82, so the box spans 62 to 87.
                float baseLine = rect.top + ((rect.bottom - rect.top - fm.bottom + fm.top) / 2)
                        - fm.top;
                String text = g.c();
                // An empty or null g.c() becomes an empty string, so drawText always gets a
                // non-null argument.
                if (TextUtils.isEmpty(text)) {
                    text = "";
                }
                canvas.drawText(text, b.centerX(), baseLine, mPricePaint);
            }
        }

    }

    /**
     * Draws the same g.c() string in the same place as e; only the colour rule differs.
     */
    @Override
    public final void f(Canvas canvas) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 16020)) {
            PatchProxy.accessDispatchVoid(new Object[]{canvas}, this, changeQuickRedirect, false, 16020);
        } else {
            if (g != null) {
                Paint mPricePaint = new Paint();
                mPricePaint.setAntiAlias(true);

                // White is used whenever d is true. Otherwise a non-empty price colour from h
                // applies, else the default price colour.
                if (d) {
                    mPricePaint.setColor(getResources().getColor(R.color.white));
                } else if (h != null && !TextUtils.isEmpty(h.b)) {
                    mPricePaint.setColor(Color.parseColor(h.b));
                } else {
                    mPricePaint.setColor(getResources().getColor(R.color.trip_hplus_calendar_day_price));
                }
                mPricePaint.setTextSize(getResources().getDimension(R.dimen.text_size_h8));
                mPricePaint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetricsInt fm = mPricePaint.getFontMetricsInt();
                Rect rect = new Rect();
                rect.set(0, getHeight() * 1 / 2, getWidth(), getHeight());

                float baseLine = rect.top + ((rect.bottom - rect.top - fm.bottom + fm.top) / 2)
                        - fm.top;
                String text = g.c();
                if (TextUtils.isEmpty(text)) {
                    text = "";
                }
                canvas.drawText(text, b.centerX(), baseLine, mPricePaint);
            }
        }
    }

    /**
     * The hooks g, h, i and j are overridden with empty bodies, which replaces any drawing
     * BaseDayCard does in them with nothing.
     */
    @Override
    public final void g(Canvas canvas) {
    }

    @Override
    public final void h(Canvas canvas) {

    }

    @Override
    public final void i(Canvas canvas) {

    }

    @Override
    public final void j(Canvas canvas) {
    }

}
