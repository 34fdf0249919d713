/*
 * Header strip for a price batch change detail screen, with one label and value pair for the poi
 * and one for the date. The static inflate builds it from its layout resource. onFinishInflate
 * resolves the four text views, and the two getters expose only the value fields for callers to
 * fill. Built through a constructor alone, the view has no children and both getters return null.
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

public class PriceBatchChangeDetailHeaderView extends LinearLayout {

    
    /**
     * Passed to each PatchProxy.isSupport check; a matching patch replaces that method's body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private TextView poiLabel;
    private TextView poiField;
    private TextView dateLabel;
    private TextView dateField;

    /**
     * Constructors add no children and do no lookups; the children come from the layout passed to
     * inflate and are found in onFinishInflate.
     */
    public PriceBatchChangeDetailHeaderView(final Context context) {
        super(context);
        
        if(PatchProxy.isSupport(new Object[]{context},this,patchRedirect,false,"6846948e18c22ca85a40745edd9ebe65",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[]{context},this,patchRedirect,false,"6846948e18c22ca85a40745edd9ebe65");
        return;
        }
        
    }

    public PriceBatchChangeDetailHeaderView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        
        if(PatchProxy.isSupport(new Object[]{context,attrs},this,patchRedirect,false,"7de74176e882b230f39d4844fa44089c",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[]{context,attrs},this,patchRedirect,false,"7de74176e882b230f39d4844fa44089c");
        return;
        }
        
    }

    public PriceBatchChangeDetailHeaderView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        if(PatchProxy.isSupport(new Object[]{context,attrs,new Integer(defStyleAttr)},this,patchRedirect,false,"672079a305510e3ed411d363aab7af2c",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[]{context,attrs,new Integer(defStyleAttr)},this,patchRedirect,false,"672079a305510e3ed411d363aab7af2c");
        return;
        }
        
    }

    /**
     * The cast succeeds only while the root element of this layout is this class.
     */
    public static PriceBatchChangeDetailHeaderView inflate(final ViewGroup viewGroup) {
        
        if(PatchProxy.isSupport(new Object[]{viewGroup},null,patchRedirect,true,"c8c7d1ca94f62d58f21564dea398a028",4611686018427387904L)){
        return (PriceBatchChangeDetailHeaderView)PatchProxy.accessDispatch(new Object[]{viewGroup},null,patchRedirect,true,"c8c7d1ca94f62d58f21564dea398a028");
        }
        
        return (PriceBatchChangeDetailHeaderView) LayoutUtils.inflate(viewGroup,
                R.layout.mh_price_batch_change_detail_header_view);
    }

    @Override
    public void onFinishInflate() {
        
        if(PatchProxy.isSupport(new Object[0],this,patchRedirect,false,"92a925abb84ef1c5f21f802bf1fd0fb2",4611686018427387904L)){
        PatchProxy.accessDispatch(new Object[0],this,patchRedirect,false,"92a925abb84ef1c5f21f802bf1fd0fb2");
        return;
        }
        
        // Runs after the layout's children have been added, which is the first point at which
        // findViewById can see them.
        super.onFinishInflate();
        this.poiLabel = (TextView) findViewById(R.id.label_poi);
        this.poiField = (TextView) findViewById(R.id.field_poi);
        this.dateLabel = (TextView) findViewById(R.id.label_date);
        this.dateField = (TextView) findViewById(R.id.field_date);
    }

    /**
     * Returns null until onFinishInflate has run.
     */
    public TextView getPoiField() {
        return poiField;
    }

    public TextView getDateField() {
        return dateField;
    }
}
