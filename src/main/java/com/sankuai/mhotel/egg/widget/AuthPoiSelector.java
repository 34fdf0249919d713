/*
 * Compound view that inflates a layout with a name label and shows the chosen PoiInfo in it, with
 * a "[授权]" prefix when that entry is authorized. setSelectItem stores the choice and updates the
 * label. onTouchEvent hands that stored choice to the registered listener. The list passed to
 * setPoiInfos is only kept in a field.
 */
package com.sankuai.mhotel.egg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.home.PoiInfo;

import java.util.List;

public class AuthPoiSelector extends RelativeLayout  {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<PoiInfo> poiInfos;
    private OnPoiLayoutClickListener poiLayoutClickListener;
    private TextView poiNameView;
    private LayoutInflater inflater;
    /**
     * Last PoiInfo passed to setSelectItem; it stays null until then, so a touch before any
     * selection hands the listener null.
     */
    private PoiInfo selectedPoi;

    public void setOnPoiLayoutClickListener(OnPoiLayoutClickListener poiLayoutClickListener) {
        this.poiLayoutClickListener = poiLayoutClickListener;
    }

    public AuthPoiSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's views to this view, which lets
        // findViewById on the next line find the name label.
        inflater.inflate(R.layout.layout_auth_poi_selector, this);
        poiNameView = (TextView) findViewById(R.id.poi_name);
    }

    public void setSelectItem(PoiInfo poiInfo) {
        // When a ChangeQuickRedirect is installed and PatchProxy reports support for this method,
        // the call is sent to PatchProxy and the body below is skipped; other methods here use the
        // same guard.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{poiInfo}, this, changeQuickRedirect, false, 15694)) {
            PatchProxy.accessDispatchVoid(new Object[]{poiInfo}, this, changeQuickRedirect, false, 15694);
            return;
        }
        selectedPoi = poiInfo;
        String text = "";
        // poiInfo must be non-null because isAuthorized is called on it; an authorized entry named
        // A shows "[授权]A", any other shows just A.
        if (poiInfo.isAuthorized()) {
            text = "[授权]";
        }
        text += poiInfo.getName();
        poiNameView.setText(text);
    }

    public void setPoiInfos(List<PoiInfo> poiInfos) {
        this.poiInfos = poiInfos;
    }


    /**
     * The listener gets the current selection on the press and again on every move event; the
     * event then goes on to RelativeLayout, so its return value and click handling still apply.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15696)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15696)).booleanValue();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (poiLayoutClickListener != null)
                    poiLayoutClickListener.onPoiLayoutClick(selectedPoi);
                break;
        }
        return super.onTouchEvent(event);
    }

}
