/*
 * Exposes ListItemView to React Native under the name ListItemView, creating one view per
 * JavaScript element and mapping its itemPosition and viewType props onto that view. It also
 * registers onUpdateItemPosition as a direct event, so the position event raised by the view
 * reaches the JavaScript prop of the same name.
 */
package com.meituan.android.mrn.component.listview;

import android.view.View;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ListItemViewManager extends ViewGroupManager<ListItemView> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds no state; apart from the PatchProxy check, the constructor does nothing.
     */
    public ListItemViewManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56e2fc3575d80c3d7a4b436d3c9ba0dc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56e2fc3575d80c3d7a4b436d3c9ba0dc", new Class[0], Void.TYPE);
        }
    }

    @Override
    public String getName() {
        return "ListItemView";
    }

    @Override
    public ListItemView createViewInstance(ThemedReactContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "b660617479b0382409de08c674610232", 4611686018427387904L, new Class[]{ThemedReactContext.class}, ListItemView.class)) {
            return (ListItemView) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "b660617479b0382409de08c674610232", new Class[]{ThemedReactContext.class}, ListItemView.class);
        }
        return new ListItemView(reactContext);
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b63bad5e00e90bea426fe5abd393d7a4", 4611686018427387904L, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b63bad5e00e90bea426fe5abd393d7a4", new Class[0], Map.class);
        }
        // The native event name and the JavaScript registration name are the same string, so a
        // handler passed as onUpdateItemPosition receives the event. Without this entry, React
        // Native would not deliver the event to JavaScript.
        return MapBuilder.builder().put(ListItemView.UPDATE_ITEM_POSITION_EVENT_NAME, MapBuilder.of("registrationName", ListItemView.UPDATE_ITEM_POSITION_EVENT_NAME)).build();
    }

    @ReactProp(name = "itemPosition")
    public void setItemPosition(ListItemView listItemView, int position) {
        if (PatchProxy.isSupport(new Object[]{listItemView, new Integer(position)}, this, changeQuickRedirect, false, "cbf8474119c34eb404147ac82b456579", 4611686018427387904L, new Class[]{ListItemView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listItemView, new Integer(position)}, this, changeQuickRedirect, false, "cbf8474119c34eb404147ac82b456579", new Class[]{ListItemView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The order matters: setPosition hides the view when the position changes, and the next
        // line shows it again. After this prop update the row is visible whether or not the
        // position changed.
        listItemView.setPosition(position);
        listItemView.setVisibility(View.VISIBLE);
    }

    @ReactProp(name = "viewType")
    public void setViewType(ListItemView listItemView, int viewType) {
        if (PatchProxy.isSupport(new Object[]{listItemView, new Integer(viewType)}, this, changeQuickRedirect, false, "a668047ab16d52c97bc1ec2a02c33edd", 4611686018427387904L, new Class[]{ListItemView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listItemView, new Integer(viewType)}, this, changeQuickRedirect, false, "a668047ab16d52c97bc1ec2a02c33edd", new Class[]{ListItemView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only stores the value, which the view returns through getViewType; no layout or event
        // follows from it here.
        listItemView.setViewType(viewType);
    }

}
