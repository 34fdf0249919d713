/*
 * Relays marker selection and deselection events: each callback first updates the marker's own map
 * element, then passes the same marker to an optional outer listener. The element changes only
 * when it exists and reports itself selectable, while the outer listener is called either way,
 * even for a null marker. A redirect hook checked at the top of each callback can take over the
 * call entirely.
 */
package com.sankuai.meituan.mapsdk.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.annotations.SelectableMapElement;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

public class MarkerSelectDispatcher implements MTMap.OnMarkerSelectChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Outer listener, null until set; setListener replaces it rather than adding to it.
     */
    public MTMap.OnMarkerSelectChangeListener listener;

    public void setListener(MTMap.OnMarkerSelectChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelected(Marker marker) {
        Object[] objArr = {marker};
        ChangeQuickRedirect changeQuickRedirect = MarkerSelectDispatcher.changeQuickRedirect;
        // When the hook reports support, the call is dispatched to it and returns, so neither the
        // element update nor the outer listener runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d48cc3423db7b9aa7c144decdb8116be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d48cc3423db7b9aa7c144decdb8116be");
            return;
        }
        if (marker != null) {
            // Assumes the element is a SelectableMapElement; any other element type makes this
            // cast throw.
            SelectableMapElement selectableMapElement = (SelectableMapElement) marker.getMapElement();
            if (selectableMapElement != null && selectableMapElement.isSelectable()) {
                selectableMapElement.select();
            }
        }
        // Read once into a local so the null check and the call use the same reference.
        MTMap.OnMarkerSelectChangeListener listener = this.listener;
        if (listener != null) {
            // Runs after the element is selected, so the listener sees the updated state.
            listener.onSelected(marker);
        }
    }

    @Override
    public void onDeselected(Marker marker) {
        Object[] objArr = {marker};
        ChangeQuickRedirect changeQuickRedirect = MarkerSelectDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7b56127e8f91c8aed6a9083f8b78e44f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7b56127e8f91c8aed6a9083f8b78e44f");
            return;
        }
        // Mirrors onSelected, calling deselect on the element instead.
        if (marker != null) {
            SelectableMapElement selectableMapElement = (SelectableMapElement) marker.getMapElement();
            if (selectableMapElement != null && selectableMapElement.isSelectable()) {
                selectableMapElement.deselect();
            }
        }
        MTMap.OnMarkerSelectChangeListener listener = this.listener;
        if (listener != null) {
            listener.onDeselected(marker);
        }
    }
}
