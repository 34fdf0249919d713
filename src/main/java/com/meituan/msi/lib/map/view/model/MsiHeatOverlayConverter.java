/*
 * Turns a JSON request describing heat overlays into overlays drawn on the map, and removes them
 * again by id. convertJsonToMap first clears every overlay held in the caller-supplied
 * SparseArray. It then builds one overlay for each "heatOverlay" entry that has weighted points,
 * adds it to the map and stores it under an id. removeHeatOverlays deletes overlays from that same
 * array, so the array is the shared record of what is currently drawn. A full rebuild reports
 * success to the request context, and SDK failures are sent as messages.
 */
package com.meituan.msi.lib.map.view.model;

import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.lib.map.api.MapRequestContext;
import com.meituan.msi.lib.map.utils.ColorUtils;
import com.meituan.msi.lib.map.utils.CoordinateUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.WeightedLatLng;

import java.util.ArrayList;
import java.util.List;

public class MsiHeatOverlayConverter implements IMapElementConverter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MTMap mtMap;
    private MapRequestContext msiContext;
    private JsonObject heatOverlayObj;
    /**
     * The caller owns this array and shares it with this converter, keyed by overlay id; both
     * methods change it in place.
     */
    private SparseArray<MsiHeatOverlay> heatOverlaySparseArray;

    public MsiHeatOverlayConverter(MTMap mtMap, MapRequestContext msiContext, JsonObject heatOverlayObj, SparseArray<MsiHeatOverlay> heatOverlaySparseArray) {
        Object[] args = {mtMap, msiContext, heatOverlayObj, heatOverlaySparseArray};
        ChangeQuickRedirect redirect = MsiHeatOverlayConverter.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, redirect, false, "0e3d85a32c8b52ffd2dd1d734720ec1a",
                4611686018427387904L)) {
            // When a patch handles the call, the body is skipped, so the fields below are not
            // assigned here.
            PatchProxy.accessDispatch(args, this, redirect, false, "0e3d85a32c8b52ffd2dd1d734720ec1a");
            return;
        }
        this.mtMap = mtMap;
        this.msiContext = msiContext;
        this.heatOverlayObj = heatOverlayObj;
        this.heatOverlaySparseArray = heatOverlaySparseArray;
    }

    @Override
    public void convertJsonToMap() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = MsiHeatOverlayConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7da92fad429996a42d7a8d83ddc6563d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7da92fad429996a42d7a8d83ddc6563d");
            return;
        }
        // Without a "heatOverlay" key nothing changes: existing overlays stay drawn and no success
        // is notified.
        if (!heatOverlayObj.has("heatOverlay")) {
            return;
        }
        // Each stored overlay is taken off the map before the array is cleared, otherwise it would
        // stay drawn with no reference left to remove it.
        for (int i = 0; i < heatOverlaySparseArray.size(); i++) {
            int key = heatOverlaySparseArray.keyAt(i);
            MsiHeatOverlay heat = heatOverlaySparseArray.get(key);
            if (heat != null) {
                heat.removeFromMap();
            }
        }
        heatOverlaySparseArray.clear();

        JsonArray overlays = heatOverlayObj.get("heatOverlay").getAsJsonArray();
        // The counter starts at 0 and only advances for stored entries without an "id", so it can
        // clash with explicit ids. For entries [{id:0,...}, {no id,...}], both get id 0 and the
        // second replaces the first.
        int autoId = 0;
        for (int i = 0; i < overlays.size(); i++) {
            JsonElement ele = overlays.get(i);
            JsonObject heatObj = ele.getAsJsonObject();
            JsonArray points = null;
            if (heatObj.has("weightedData")) {
                points = heatObj.get("weightedData").getAsJsonArray();
            }
            // Entries with a missing or empty "weightedData" are skipped and consume no auto id.
            if (points == null || points.size() == 0) {
                continue;
            }
            int pointsSize = points.size();
            List<WeightedLatLng> weightedData = new ArrayList<>(pointsSize);
            for (int pointIndex = 0; pointIndex < pointsSize; pointIndex++) {
                JsonElement e = points.get(pointIndex);
                JsonObject p = e.getAsJsonObject();
                LatLng l = CoordinateUtils2.parseLatLng(p);
                // Points whose coordinates fail to parse are dropped, and so are points without
                // "intensity". The list can therefore end up empty while an overlay is still
                // created.
                if (l == null) {
                    continue;
                }
                if (p.has("intensity")) {
                    double intensity = p.get("intensity").getAsDouble();
                    weightedData.add(new WeightedLatLng(l, intensity));
                }
            }

            MsiHeatOverlay heat = new MsiHeatOverlay(mtMap);
            heat.weightedData(weightedData);
            // Optional style keys are applied only when present; otherwise MsiHeatOverlay keeps
            // its own values.
            if (heatObj.has("alpha")) {
                heat.alpha(heatObj.get("alpha").getAsFloat());
            }
            if (heatObj.has("radius")) {
                heat.radius(heatObj.get("radius").getAsInt());
            }
            if (heatObj.has("gradientColors")) {
                JsonArray colorArr = heatObj.get("gradientColors").getAsJsonArray();
                int colorSize = colorArr.size();
                int[] colors = new int[colorSize];
                for (int colorIndex = 0; colorIndex < colorSize; colorIndex++) {
                    JsonElement colorItem = colorArr.get(colorIndex);
                    // Each color string is parsed in order, with the key name passed along to
                    // ColorUtils.
                    colors[colorIndex] = ColorUtils.parseColor(colorItem.getAsString(), "gradientColors");
                }
                heat.colors(colors);
            }
            if (heatObj.has("gradientStartPoints")) {
                JsonArray startArr = heatObj.get("gradientStartPoints").getAsJsonArray();
                int startSize = startArr.size();
                float[] startPoints = new float[startSize];
                for (int startIndex = 0; startIndex < startSize; startIndex++) {
                    JsonElement startItem = startArr.get(startIndex);
                    startPoints[startIndex] = startItem.getAsFloat();
                }
                heat.startPoints(startPoints);
            }
            heat.addToMap();
            // A null overlay after addToMap means the map SDK did not create it. The entry is not
            // stored, and the loop goes on with the next entry.
            if (heat.getHeatOverlay() == null) {
                msiContext.sendMessage("HeatOverlay is null, MapSDK Error");
            } else {
                int id;
                if (heatObj.has("id")) {
                    id = heatObj.get("id").getAsInt();
                } else {
                    id = autoId++;
                }
                // A duplicate id within one request makes the later entry win, and the earlier
                // overlay is removed from the map.
                MsiHeatOverlay previous = heatOverlaySparseArray.get(id);
                if (previous != null) {
                    previous.removeFromMap();
                }
                heatOverlaySparseArray.put(id, heat);
            }
        }

        // Success is reported even when some entries were skipped or failed in the SDK.
        msiContext.notifySuccess(null);
    }

    /**
     * 清除指定的热力图
     */
    public void removeHeatOverlays(JsonObject params) {
        Object[] args = {params};
        ChangeQuickRedirect redirect = MsiHeatOverlayConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c2542ae2a986eb0858a92f9f66f6d025",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c2542ae2a986eb0858a92f9f66f6d025");
            return;
        }
        // A request without "ids" returns silently. Ids with no stored overlay are ignored, and
        // this method sends no notification.
        JsonArray idsJsonArray = null;
        if (params.has("ids")) {
            idsJsonArray = params.get("ids").getAsJsonArray();
        }
        if (idsJsonArray == null) {
            return;
        }
        for (int i = 0; i < idsJsonArray.size(); i++) {
            int id = idsJsonArray.get(i).getAsInt();
            MsiHeatOverlay heat = heatOverlaySparseArray.get(id);
            if (heat != null) {
                // Removing from the map before deleting the array entry keeps the overlay
                // reachable until it is gone from the map.
                heat.removeFromMap();
                heatOverlaySparseArray.remove(id);
            }
        }
    }
}
