/*
 * Builds a horizontal row of two text views, a title and a content, inflated from a layout
 * resource and styled from XML attributes. Every constructor chain reaches init, which inflates
 * the children, caches them in the fields and applies whichever title and content text, size and
 * colour attributes the layout set. After that, setTitle and setContent replace the text at run
 * time through the cached views, so they depend on init having run first.
 */
package com.sankuai.mhotel.biz.price.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PriceHistoryItemView extends LinearLayout {
    /**
     * Static hook passed to every PatchProxy.isSupport call in this class; when a method is
     * reported as supported, accessDispatch runs instead and, where a return follows, the body
     * below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in init from the inflated layout, together with contentView; setTitle and
     * setContent write through them.
     */
    private TextView titleView;
    private TextView contentView;

    public PriceHistoryItemView(Context context) {
        // Passes null attributes, so the row starts with the layout's own text and styling; init
        // runs inside the three-argument constructor reached through this chain.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c2060d18aa693d1a4f602cc81b29f835", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c2060d18aa693d1a4f602cc81b29f835");
        }
    }

    public PriceHistoryItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "75a1a99464e140c9a0d175f2cd19e80f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "75a1a99464e140c9a0d175f2cd19e80f");
        }
    }

    public PriceHistoryItemView(Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "9d868fee3026a4a99a9ce6cc754d0ccd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "9d868fee3026a4a99a9ce6cc754d0ccd");
            return;
        }
        init(context, attrs);
    }

    /**
     * Available only on Lollipop and later, where LinearLayout accepts a default style resource;
     * it calls init itself because it does not chain to the three-argument form.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PriceHistoryItemView(Context context, AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, false, "0c3a509ca55575ab454a3ea816262158", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, false, "0c3a509ca55575ab454a3ea816262158");
            return;
        }
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9ebfa15365c2396cb1821f1f7acedad7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9ebfa15365c2396cb1821f1f7acedad7");
            return;
        }
        this.setOrientation(HORIZONTAL);
        // Inflating with this as the root attaches the layout's children directly to this row,
        // which is why findViewById below can find them.
        inflate(context, R.layout.mh_price_history_item, this);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        // Only attributes that resolve to a value are visited by the index loop below, so any that
        // are left unset keep the layout's own text and styling.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PriceHistoryItemView);
        int N = array.getIndexCount(); // 获得属性的个数。
        for (int i = 0; i < N; i++) {
            int index = array.getIndex(i);// 获得具体的某个属性的索引值。
            switch (index) {
                case R.styleable.PriceHistoryItemView_priceHistoryTitle:
                    titleView.setText(array.getString(index));
                    break;
                case R.styleable.PriceHistoryItemView_priceHistoryTitleSize:
                    // getDimensionPixelSize already converts to whole pixels, so the size is
                    // applied in raw pixel units to avoid scaling it twice; for example 14sp at
                    // density 2 and normal font scale arrives as 28 and is set as 28px. Its
                    // fallback of 16 is therefore pixels, not sp.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(index, 16));
                    break;
                case R.styleable.PriceHistoryItemView_priceHistoryTitleColor:
                    titleView.setTextColor(array.getColor(index, Color.BLACK));
                    break;
                case R.styleable.PriceHistoryItemView_priceHistoryContent:
                    contentView.setText(array.getString(index));
                    break;
                case R.styleable.PriceHistoryItemView_priceHistoryContentSize:
                    contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(index, 16));
                    break;
                case R.styleable.PriceHistoryItemView_priceHistoryContentColor:
                    contentView.setTextColor(array.getColor(index, Color.BLACK));
                    break;
            }

        }
        // Returns the array for reuse once every attribute has been read; it must not be touched
        // after this.
        array.recycle();

    }

    /**
     * Overrides any title given by the priceHistoryTitle attribute.
     */
    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "89e5de99b579483e03a89aed61c0e9d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "89e5de99b579483e03a89aed61c0e9d3");
            return;
        }
        titleView.setText(title);
    }

    /**
     * Same as setTitle for the content view, overriding priceHistoryContent.
     */
    public void setContent(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, "d18fddb92f9e9f96245d6a64f7b76e7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, "d18fddb92f9e9f96245d6a64f7b76e7d");
            return;
        }
        contentView.setText(content);
    }
}
