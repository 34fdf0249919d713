/*
 * Shows the currently chosen PoiInfo in a bar and reports touches on that bar to a listener. The
 * constructor inflates the layout into this view and keeps the name text view and the select bar.
 * setSelectItem stores the item and writes its name into the text view. onTouchEvent hands that
 * stored item to the OnPoiLayoutClickListener when a touch starts. The bar colour and the list of
 * items are set by the caller.
 */
package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;

import java.util.List;

//授权对象选择组件
public class AuthPoiSelector extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnPoiLayoutClickListener poiLayoutClickListener;
    private LayoutInflater inflater;
    private TextView nameView;
    private RelativeLayout selectBar;
    private List<PoiInfo> poiInfos;
    /**
     * Holds the last item passed to setSelectItem. It is null until that call, and the listener
     * receives it as it stands.
     */
    private PoiInfo selectedItem;

    public void setOnPoiLayoutClickListener(OnPoiLayoutClickListener onPoiLayoutClickListener) {
        this.poiLayoutClickListener = onPoiLayoutClickListener;
    }

    public AuthPoiSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When PatchProxy reports support, the call goes to PatchProxy.accessDispatch and the body
        // below is skipped. Every method in these files that starts with this guard follows the
        // same pattern.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "cd6a6983741881d72981703055f9882d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "cd6a6983741881d72981703055f9882d");
            return;
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with this view as the root, so the layout's views become children here and the
        // findViewById calls below can find poi_name and poi_select_bar.
        inflater.inflate(R.layout.mh_common_component_auth_poi_selector_view, this);
        nameView = (TextView) findViewById(R.id.poi_name);
        selectBar = (RelativeLayout) findViewById(R.id.poi_select_bar);
    }

    public void setPoiLayoutColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "f3d60492066f8c37040d2b8a797458b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "f3d60492066f8c37040d2b8a797458b6");
            return;
        }
        selectBar.setBackgroundColor(color);
    }

    public void setSelectItem(PoiInfo poiInfo) {
        if (PatchProxy.isSupport(new Object[]{poiInfo}, this, changeQuickRedirect, false, "11aa3afa7d2890019fedb0ef53bb37f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{poiInfo}, this, changeQuickRedirect, false, "11aa3afa7d2890019fedb0ef53bb37f5");
            return;
        }
        // poiInfo must be non-null, because isAuthorized and getName are called on it directly. An
        // authorized item named A shows as [授权]A, and any other item shows as A.
        selectedItem = poiInfo;
        String label = poiInfo.isAuthorized() ? "[授权]" : "";
        String nameToShow = label + poiInfo.getName();
        nameView.setText(nameToShow);
    }

    public void setPoiInfos(List<PoiInfo> poiInfos) {
        this.poiInfos = poiInfos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "0eb85d3c07b23bc763854a9bdd3b8aa9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "0eb85d3c07b23bc763854a9bdd3b8aa9")).booleanValue();
        }
        int action = event.getAction();
        // Fires once per gesture, on ACTION_DOWN. The event is still handed to the parent
        // handler afterwards.
        if (action == MotionEvent.ACTION_DOWN) {
            if (poiLayoutClickListener != null) {
                poiLayoutClickListener.onPoiClick(selectedItem);
            }
        }
        // Returns whatever RelativeLayout decides, so calling the listener does not by itself
        // consume the touch.
        return super.onTouchEvent(event);
    }

    public interface OnPoiLayoutClickListener {
        void onPoiClick(PoiInfo selectedItem);
    }
}
