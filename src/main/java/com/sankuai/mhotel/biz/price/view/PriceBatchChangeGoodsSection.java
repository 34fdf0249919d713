/*
 * Titled list section: a header text view above a LinearLayout into which callers add item views.
 * Every constructor inflates the section layout into this view through initView, so the header and
 * list references are set in whichever way the section is created. Callers fill both through the
 * getters.
 */
package com.sankuai.mhotel.biz.price.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PriceBatchChangeGoodsSection extends LinearLayout {

    
    /**
     * Passed to each PatchProxy.isSupport check; a matching patch runs instead of the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private TextView headerText;
    private LinearLayout itemList;

    /**
     * Each constructor defers to initView, unless a patch handles that constructor.
     */
    public PriceBatchChangeGoodsSection(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        if(PatchProxy.isSupport(new Object[]{context,attrs,new Integer(defStyleAttr)},this,patchRedirect,false,"5a3c0f4ce492adfbc95b16ef561c917a",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[]{context,attrs,new Integer(defStyleAttr)},this,patchRedirect,false,"5a3c0f4ce492adfbc95b16ef561c917a");
        return;
        }
        
        initView(context);
    }

    public PriceBatchChangeGoodsSection(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        
        if(PatchProxy.isSupport(new Object[]{context,attrs},this,patchRedirect,false,"7821dca47f27f6faa38cff9e0fa89c44",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[]{context,attrs},this,patchRedirect,false,"7821dca47f27f6faa38cff9e0fa89c44");
        return;
        }
        
        initView(context);
    }

    public PriceBatchChangeGoodsSection(final Context context) {
        super(context);
        
        if(PatchProxy.isSupport(new Object[]{context},this,patchRedirect,false,"440ad7321ca357d6aef918b151e1c3af",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[]{context},this,patchRedirect,false,"440ad7321ca357d6aef918b151e1c3af");
        return;
        }
        
        initView(context);
    }

    /**
     * Children are looked up right after inflating, as in PriceBatchChangeGoodsLine. The
     * getters therefore work for instances created in code as well as from XML.
     */
    private void initView(final Context context) {
        
        if(PatchProxy.isSupport(new Object[]{context},this,patchRedirect,false,"b531077d38f33431d2bcc77a5deb0bfd",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[]{context},this,patchRedirect,false,"b531077d38f33431d2bcc77a5deb0bfd");
        return;
        }
        
        // With this view as the root, the inflated header and list are attached as its children,
        // so the lookups below find them.
        inflate(context, R.layout.mh_price_batch_change_goods_section_view, this);
        this.headerText = (TextView) findViewById(R.id.header);
        this.itemList = (LinearLayout) findViewById(R.id.list);
    }

    public TextView getHeaderText() {
        return headerText;
    }

    /**
     * Container that callers fill with item views, for example PriceBatchChangeGoodsLine rows; it
     * stays empty until they do.
     */
    public LinearLayout getItemList() {
        return itemList;
    }
}
