/*
 * Read-only detail panel with four label and value rows: date, sub ratio, normal price and weekend
 * price. The static inflate builds it from its layout resource. onFinishInflate then looks up each
 * row container and text view, and the getters hand selected rows and fields to the caller to fill
 * or hide. Child references are set only when inflation completes, so an instance built with a
 * constructor alone returns null from every getter.
 */
package com.sankuai.mhotel.biz.price.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutUtils;

public class PriceBatchChangeCalendarDetailView extends LinearLayout {

    
    /**
     * Checked by each PatchProxy.isSupport call below; when a patch applies, it runs in place of
     * the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Row containers, which callers can show or hide as a whole through the getters; each is
     * paired with the label and field text views below.
     */
    private LinearLayout dateLine;
    private LinearLayout subRatioLine;
    private LinearLayout normalPriceLine;
    private LinearLayout weekPriceLine;
    private TextView dateLabel;
    private TextView dateField;
    private TextView subRatioLabel;
    private TextView subRatioField;
    private TextView normalPriceLabel;
    private TextView normalPriceField;
    private TextView weekPriceLabel;
    private TextView weekPriceField;

    /**
     * Callers should use this factory rather than the constructors, because the child references
     * are filled only when the view comes from this layout; the cast holds only while that
     * layout's root element is this class.
     */
    public static PriceBatchChangeCalendarDetailView inflate(final ViewGroup viewGroup) {
        
        if(PatchProxy.isSupport(new Object[]{viewGroup},null,patchRedirect,true,"a8263c3082fab6128463f0c23833fa90",4611686018427387904L)){
        return (PriceBatchChangeCalendarDetailView)PatchProxy.accessDispatch(new Object[]{viewGroup},null,patchRedirect,true,"a8263c3082fab6128463f0c23833fa90");
        }
        
        return (PriceBatchChangeCalendarDetailView) LayoutUtils.inflate(viewGroup,
                R.layout.mh_price_batch_change_calendar_detail_view);
    }

    /**
     * The constructors only pass through to LinearLayout and find no children, because the
     * layout's children are added after the constructor returns.
     */
    public PriceBatchChangeCalendarDetailView(final Context context) {
        super(context);
        
        if(PatchProxy.isSupport(new Object[]{context},this,patchRedirect,false,"6e8594066dbab96b84d64124f6ad760b",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[]{context},this,patchRedirect,false,"6e8594066dbab96b84d64124f6ad760b");
        return;
        }
        
    }

    public PriceBatchChangeCalendarDetailView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        
        if(PatchProxy.isSupport(new Object[]{context,attrs},this,patchRedirect,false,"52a80b576dfd9c92fcd324d3f2cc30c4",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[]{context,attrs},this,patchRedirect,false,"52a80b576dfd9c92fcd324d3f2cc30c4");
        return;
        }
        
    }

    public PriceBatchChangeCalendarDetailView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        if(PatchProxy.isSupport(new Object[]{context,attrs,new Integer(defStyleAttr)},this,patchRedirect,false,"d1fbe5d0dde94fd701ff6dcb21a1f645",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[]{context,attrs,new Integer(defStyleAttr)},this,patchRedirect,false,"d1fbe5d0dde94fd701ff6dcb21a1f645");
        return;
        }
        
    }

    @Override
    public void onFinishInflate() {
        
        if(PatchProxy.isSupport(new Object[0],this,patchRedirect,false,"ca5ddff9b57ac326c77d9cfa3e2b4ed3",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[0],this,patchRedirect,false,"ca5ddff9b57ac326c77d9cfa3e2b4ed3");
        return;
        }
        
        // The lookups follow the super call; an id absent from the layout leaves its field null,
        // since casting null does not fail.
        super.onFinishInflate();
        this.dateLine = (LinearLayout) findViewById(R.id.line_date);
        this.subRatioLine = (LinearLayout) findViewById(R.id.line_sub_ratio);
        this.normalPriceLine = (LinearLayout) findViewById(R.id.line_normal_price);
        this.weekPriceLine = (LinearLayout) findViewById(R.id.line_week_price);
        this.dateLabel = (TextView) findViewById(R.id.label_date);
        this.dateField = (TextView) findViewById(R.id.field_date);
        this.subRatioLabel = (TextView) findViewById(R.id.label_sub_ratio);
        this.subRatioField = (TextView) findViewById(R.id.field_sub_ratio);
        this.normalPriceLabel = (TextView) findViewById(R.id.label_normal_price);
        this.normalPriceField = (TextView) findViewById(R.id.field_normal_price);
        this.weekPriceLabel = (TextView) findViewById(R.id.label_week_price);
        this.weekPriceField = (TextView) findViewById(R.id.field_week_price);
    }

    /**
     * Each getter returns the reference stored in onFinishInflate, or null if that method has not
     * yet run.
     */
    public LinearLayout getNormalPriceLine() {
        return normalPriceLine;
    }

    public LinearLayout getWeekPriceLine() {
        return weekPriceLine;
    }

    public TextView getDateLabel() {
        return dateLabel;
    }

    public TextView getDateField() {
        return dateField;
    }

    public TextView getSubRatioField() {
        return subRatioField;
    }

    public TextView getNormalPriceLabel() {
        return normalPriceLabel;
    }

    public TextView getNormalPriceField() {
        return normalPriceField;
    }

    public TextView getWeekPriceField() {
        return weekPriceField;
    }
}
