/*
 * Supplies same-layer clients to SameLayerManager. Only the "map" type is reported as supported.
 * Client creation is delegated to the SameLayerProvider singleton unless a PatchProxy redirect
 * handles the call.
 */
package com.meituan.msc.modules.page.embeddedwidget;

import com.meituan.mtwebkit.internal.hyper.SameLayerClient;
import com.meituan.mtwebkit.internal.hyper.SameLayerManager;
import com.meituan.mtwebkit.internal.hyper.SameLayerWidget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashSet;

public class EmbeddedWidgetManager implements SameLayerManager.ClientProvider {
    public static final String[] SUPPORTED_TYPES = {"map"};
    /**
     * isSupported does an exact, case-sensitive lookup in this set, so "Map" is rejected and a
     * null type yields false.
     */
    public static final HashSet<String> SUPPORTED_TYPE_SET = new HashSet<>(Arrays.asList(SUPPORTED_TYPES));
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isSupported(String type) {
        return SUPPORTED_TYPE_SET.contains(type);
    }

    @Override
    public SameLayerClient createClient(SameLayerWidget sameLayerWidget) {
        Object[] args = {sameLayerWidget};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Nothing here checks the type again, so the widget is passed to the provider as given.
        return PatchProxy.isSupport(args, this, redirect, false, "3519608ed9c4bb11a2904af658ccb3d6", 4611686018427387904L) ? (SameLayerClient) PatchProxy.accessDispatch(args, this, redirect, false, "3519608ed9c4bb11a2904af658ccb3d6") : SameLayerProvider.getInstance().createClient(sameLayerWidget);
    }
}
