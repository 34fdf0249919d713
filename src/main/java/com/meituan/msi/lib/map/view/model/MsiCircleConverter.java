/*
 * Turns the "circles" array of a JSON request into circle overlays on an MTMap and tracks them in
 * a caller-supplied SparseArray keyed by integer id. The constructor only stores the map, the
 * request context, the JSON object and that SparseArray. convertJsonToMap removes every tracked
 * circle, rebuilds the set from the array, then reports success on the context. removeCircles
 * reads an "ids" array and drops the matching entries. Both methods change the same SparseArray,
 * so the caller sees the current set after each call.
 */
package com.meituan.msi.lib.map.view.model;

import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.msi.lib.map.api.MapRequestContext;
import com.meituan.msi.lib.map.utils.ColorUtils;
import com.meituan.msi.lib.map.utils.CoordinateUtils2;
import com.meituan.msi.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class MsiCircleConverter implements com.meituan.msi.lib.map.view.model.IMapElementConverter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MapRequestContext msiContext;
    private MTMap mtMap;
    private JsonObject circlesObj;
    /**
     * Shared with the caller; keys are either the item's JSON "id" or an auto-assigned index.
     */
    private SparseArray<com.meituan.msi.lib.map.view.model.MsiCircle> circles;

    public MsiCircleConverter(MTMap map, MapRequestContext msiContext, JsonObject circlesObj, SparseArray<com.meituan.msi.lib.map.view.model.MsiCircle> circles) {
        Object[] os = {map, msiContext, circlesObj, circles};
        ChangeQuickRedirect changeQuickRedirect = MsiCircleConverter.changeQuickRedirect;
        // When PatchProxy reports support for this call, the call goes through accessDispatch
        // instead and none of the fields are assigned.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "85e0b15d93aace18480e35158559da33",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "85e0b15d93aace18480e35158559da33");
            return;
        }
        this.mtMap = map;
        this.msiContext = msiContext;
        this.circlesObj = circlesObj;
        this.circles = circles;
    }

    /**
     * JSON数据解析为地图上的Circle
     */
    @Override
    public void convertJsonToMap() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MsiCircleConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "e91b896f4ca9a2f88db5dbfd236b1f81",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "e91b896f4ca9a2f88db5dbfd236b1f81");
            return;
        }
        JsonArray circleArray;
        int autoCircleID = 0;

        // Without a "circles" key the method returns before clearing, so existing circles stay on
        // the map and notifySuccess is not sent.
        if (!circlesObj.has("circles")) {
            return;
        }

        // Each tracked circle is taken off the map before clear(), so no overlay stays drawn once
        // it is no longer referenced.
        for (int i = 0; i < circles.size(); i++) {
            int key = circles.keyAt(i);
            MsiCircle circleModel = circles.get(key);
            if (circleModel != null) {
                circleModel.removeFromMap();
            }
        }
        circles.clear();
        circleArray = circlesObj.get("circles").getAsJsonArray();
        for (int i = 0; i < circleArray.size(); i++) {
            JsonObject item = circleArray.get(i).getAsJsonObject();
            LatLng latLng = CoordinateUtils2.getLatLng(item);
            // Items without a usable coordinate are skipped before the auto counter advances, so
            // they consume no auto id.
            if (latLng == null) {
                continue;
            }
            com.meituan.msi.lib.map.view.model.MsiCircle circleModel = new com.meituan.msi.lib.map.view.model.MsiCircle(mtMap);
            // 赋值给Circle对象，需要保存JSON中的有用参数至CircleModel，如id，label等
            circleModel.setParams(item);

            circleModel.center(latLng);

            if (item.has("color")) {
                circleModel.strokeColor(ColorUtils.parseColor(item.get("color").getAsString(), "circleColor"));
            }
            if (item.has("fillColor")) {
                circleModel.fillColor(ColorUtils.parseColor(item.get("fillColor").getAsString(), "circleFillColor"));
            }
            if (item.has("strokeWidth")) {
                // strokeWidth arrives in dp and is converted to pixels, while radius below is
                // passed through unconverted.
                circleModel.strokeWidth(DensityUtils.dpToPx(item.get("strokeWidth").getAsFloat()));
            }
            if (item.has("radius")) {
                circleModel.radius(item.get("radius").getAsFloat());
            }
            if (item.has("level")) {
                // "aboveroads" maps to 0 and "abovelabels" to 2; "abovebuildings" and any unknown
                // string both map to 1.
                switch (item.get("level").getAsString()) {
                    case "abovebuildings":
                        circleModel.level(1);
                        break;
                    case "abovelabels":
                        circleModel.level(2);
                        break;
                    case "aboveroads":
                        circleModel.level(0);
                        break;
                    default:
                        circleModel.level(1);
                }
            }
            if (item.has("zIndex")) {
                circleModel.zIndex(item.get("zIndex").getAsInt());
            }
            if (item.has("visible")) {
                // A "visible" value that cannot be read as a boolean is caught and printed, and
                // the circle is still added with its default visibility.
                try {
                    circleModel.visible(item.get("visible").getAsBoolean());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            circleModel.addToMap();
            // The auto counter advances for every added item, even when "id" overrides it. For
            // example, items [no id, id 5, no id] get keys 0, 5 and 2.
            int circleId = autoCircleID++;
            if (item.has("id")) {
                circleId = item.get("id").getAsInt();
            }
            // If the SDK produced no circle, the context gets a message and nothing is stored,
            // although the counter has already advanced.
            if (circleModel.getCircle() == null) {
                msiContext.sendMessage("Circle is null, MapSDK Error");
                continue;
            }
            // When ids repeat, the later item wins and the earlier circle is removed from the map
            // before being replaced.
            MsiCircle displacedCircle = circles.get(circleId);
            if (displacedCircle != null) {
                displacedCircle.removeFromMap();
            }
            circles.put(circleId, circleModel);
        }
        // Sent even when some items were skipped or failed.
        msiContext.notifySuccess(null);
    }

    /**
     * 从地图上删除Circle
     */
    public void removeCircles(JsonObject circleParam) {
        Object[] os = new Object[1];
        os[0] = circleParam;
        ChangeQuickRedirect changeQuickRedirect = MsiCircleConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "07cc7ff0a19924c2e1c22f13927f6cc5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "07cc7ff0a19924c2e1c22f13927f6cc5");
            return;
        }

        // A missing "ids" key leaves circlesIds null, so the method returns without changes; ids
        // with no tracked circle are ignored.
        JsonArray circlesIds = null;
        if (circleParam.has("ids")) {
            circlesIds = circleParam.get("ids").getAsJsonArray();
        }

        if (circlesIds == null) {
            return;
        }

        for (int i = 0; i < circlesIds.size(); i++) {
            int markerID = circlesIds.get(i).getAsInt();
            com.meituan.msi.lib.map.view.model.MsiCircle tempMarkerModel = circles.get(markerID);
            if (tempMarkerModel != null) {
                tempMarkerModel.removeFromMap();
                circles.remove(markerID);
            }
        }
    }
}
