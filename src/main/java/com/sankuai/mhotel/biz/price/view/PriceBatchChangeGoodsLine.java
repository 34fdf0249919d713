/*
 * Removable row that shows a single value next to a remove button. Unlike the detail panels, each
 * constructor inflates the row's own layout into itself through inflateLayout, so it works whether
 * it is created in code or from XML. The two getters let the caller set the value text and attach
 * a click handler to the button.
 */
package com.sankuai.mhotel.biz.price.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PriceBatchChangeGoodsLine extends LinearLayout {

    
    /**
     * Passed to each PatchProxy.isSupport check; when one succeeds, the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private TextView valueText;
    private ImageView removeButton;

    /**
     * All three constructors end in inflateLayout, so the children exist before any getter is
     * called; if a patch takes over a constructor, that call is skipped too.
     */
    public PriceBatchChangeGoodsLine(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        if(PatchProxy.isSupport(new Object[]{context,attrs,new Integer(defStyleAttr)},this,patchRedirect,false,"b7118eaf19c011c2496a07cdcc19d085",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[]{context,attrs,new Integer(defStyleAttr)},this,patchRedirect,false,"b7118eaf19c011c2496a07cdcc19d085");
        return;
        }
        
        inflateLayout(context);
    }

    public PriceBatchChangeGoodsLine(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        
        if(PatchProxy.isSupport(new Object[]{context,attrs},this,patchRedirect,false,"432b0bc74aa41bdb3199be0631920764",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[]{context,attrs},this,patchRedirect,false,"432b0bc74aa41bdb3199be0631920764");
        return;
        }
        
        inflateLayout(context);
    }

    public PriceBatchChangeGoodsLine(final Context context) {
        super(context);
        
        if(PatchProxy.isSupport(new Object[]{context},this,patchRedirect,false,"55538d4486255162159527c6103b184b",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[]{context},this,patchRedirect,false,"55538d4486255162159527c6103b184b");
        return;
        }
        
        inflateLayout(context);
    }

    private void inflateLayout(final Context context) {
        
        if(PatchProxy.isSupport(new Object[]{context},this,patchRedirect,false,"293eec193019cba69c4f2c5e72b3b65b",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[]{context},this,patchRedirect,false,"293eec193019cba69c4f2c5e72b3b65b");
        return;
        }
        
        // Because this view is passed as the root, the layout's views become its children, and
        // findViewById can find them straight away.
        inflate(context, R.layout.mh_price_batch_change_goods_line_view, this);
        this.valueText = (TextView) findViewById(R.id.field);
        this.removeButton = (ImageView) findViewById(R.id.btn_remove);
    }

    /**
     * The child lookups happen here as well as right after the inflate call in inflateLayout, so
     * the getters return values for instances created in code too.
     */
    @Override
    public void onFinishInflate() {
        
        if(PatchProxy.isSupport(new Object[0],this,patchRedirect,false,"d226b819407e2efbe6247a44c7474fab",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[0],this,patchRedirect,false,"d226b819407e2efbe6247a44c7474fab");
        return;
        }
        
        super.onFinishInflate();
        this.valueText = (TextView) findViewById(R.id.field);
        this.removeButton = (ImageView) findViewById(R.id.btn_remove);
    }

    /**
     * Non-null once a constructor has finished its inflateLayout call and the layout contains
     * these ids.
     */
    public TextView getValueText() {
        return valueText;
    }

    public ImageView getRemoveButton() {
        return removeButton;
    }
}
