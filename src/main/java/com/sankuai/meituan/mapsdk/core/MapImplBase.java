/*
 * Abstract map base that adds text labels through the overlay manager behind an availability
 * check. It extends AbsMTMap and implements EnvChangeListener.
 */
package com.sankuai.meituan.mapsdk.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.interfaces.EnvChangeListener;
import com.sankuai.meituan.mapsdk.maps.AbsMTMap;
import com.sankuai.meituan.mapsdk.maps.model.Text;
import com.sankuai.meituan.mapsdk.maps.model.TextOptions;

public abstract class MapImplBase extends AbsMTMap implements EnvChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Text addText(TextOptions textOptions) {
        Object[] objArr = {textOptions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ef893f9544e6e65ccce35e4df098918", 4611686018427387904L)) {
            return (Text) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ef893f9544e6e65ccce35e4df098918");
        } else if (isUnavailable("addText")) {
            return null;
        } else {
            // The overlay manager builds the text from the options, and its result is wrapped in
            // the public Text type.
            return new Text(getOverlayManager().addText(textOptions));
        }
    }
}
