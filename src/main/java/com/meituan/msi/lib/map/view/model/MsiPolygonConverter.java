/*
 * Builds and updates map polygons from a JSON request and keeps them in a SparseArray keyed by
 * polygon id. convertJsonToMap either clears every tracked polygon and rebuilds from the
 * "polygons" array, or, in append mode, replaces only entries whose ids match. Each entry goes
 * through addPolygonFromJSON, which reads points, colors, texture, holes, level, zIndex and
 * dashes, adds the polygon to the map and records it under its id. removePolygons takes polygons
 * off the map and out of the array by id. The array is the caller's own object, and polygonCount
 * supplies ids for entries that carry none.
 */
package com.meituan.msi.lib.map.view.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.msi.lib.map.api.MapRequestContext;
import com.meituan.msi.lib.map.utils.ColorUtils;
import com.meituan.msi.lib.map.utils.CoordinateUtils2;
import com.meituan.msi.lib.map.utils.TextureLoader;
import com.meituan.msi.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.HoleOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

/**
 * Also exposes removePolygons, which deletes polygons by id and does not depend on the request
 * object passed to the constructor.
 */
public class MsiPolygonConverter implements IMapElementConverter {


    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Next default id for an entry without "id"; it is advanced on every add, even when the entry
     * supplies its own id.
     */
    private int polygonCount;
    private MTMap mtMap;
    private MapRequestContext msiContext;
    private JsonObject polygonsObj;
    /**
     * Live polygons by id; it is the same object the caller passed in, so every add and removal
     * here is visible to the caller.
     */
    private SparseArray<MsiPolygon> polygons;

    public MsiPolygonConverter(MTMap mtmap, MapRequestContext msiBaseContext, JsonObject polygons, SparseArray<MsiPolygon> polygonArray) {
        Object[] objArr = {mtmap, msiBaseContext, polygons, polygonArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call is handed to it and the
        // body below is skipped; every method here starts with the same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f7c7829b42bff5f8bb47497df354ac3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f7c7829b42bff5f8bb47497df354ac3b");
            return;
        }
        this.polygonCount = 0;
        this.mtMap = mtmap;
        this.msiContext = msiBaseContext;
        this.polygonsObj = polygons;
        this.polygons = polygonArray;
    }

    @Override // com.meituan.msi.lib.map.view.model.IMapElementConverter
    public void convertJsonToMap() {
        JsonArray polygonArr;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "6aff84b46151d531bf7f6cf20047053f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "6aff84b46151d531bf7f6cf20047053f");
        } else if (this.polygonsObj.has("polygons")) {
            // Append mode applies only when "isAppend" is present and true; a missing or false
            // flag means full replacement.
            if (!this.polygonsObj.has("isAppend") || !this.polygonsObj.get("isAppend").getAsBoolean()) {
                // Keys can be sparse, for example 0, 7 and 12, so entries are reached through
                // keyAt rather than by treating i as an id.
                for (int i = 0; i < this.polygons.size(); i++) {
                    MsiPolygon msiPolygon = this.polygons.get(this.polygons.keyAt(i));
                    if (msiPolygon != null) {
                        msiPolygon.removeFromMap();
                    }
                }
                // Cleared only after every polygon has been taken off the map, so no drawn shape
                // is left without an entry.
                this.polygons.clear();
                JsonArray asJsonArray = this.polygonsObj.get("polygons").getAsJsonArray();
                for (int i2 = 0; i2 < asJsonArray.size(); i2++) {
                    addPolygonFromJSON(asJsonArray.get(i2).getAsJsonObject());
                }
                // Reset after the batch, so ids for entries without "id" start again from 0 on the
                // next request.
                this.polygonCount = 0;
            } else if (this.polygonsObj.has("polygons")) {
                polygonArr = this.polygonsObj.get("polygons").getAsJsonArray();
                for (int i3 = 0; i3 < polygonArr.size(); i3++) {
                    JsonObject asJsonObject = polygonArr.get(i3).getAsJsonObject();
                    if (asJsonObject != null) {
                        // For this lookup an entry without "id" is matched by its position in the
                        // array; addPolygonFromJSON then assigns its id from polygonCount.
                        int id = i3;
                        if (asJsonObject.has("id")) {
                            id = asJsonObject.get("id").getAsInt();
                        }
                        MsiPolygon polygon = this.polygons.get(id);
                        if (polygon != null) {
                            polygon.removeFromMap();
                            this.polygons.remove(id);
                        }
                        addPolygonFromJSON(asJsonObject);
                    }
                }
            }
            // Success is reported once for the whole batch, in both replace and append mode.
            this.msiContext.notifySuccess((Object) null);
        }
    }

    /**
     * Builds one MsiPolygon from a JSON entry, adds it to the map and stores it under its id. The
     * entry is expected to carry a "points" array; points that parse to null are dropped, so the
     * outline keeps only the valid coordinates.
     */
    private void addPolygonFromJSON(JsonObject jsonObject) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect2, false, "9812bbdc2a08fcb0cb4c4c0456237651", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect2, false, "9812bbdc2a08fcb0cb4c4c0456237651");
        } else if (jsonObject != null) {
            JsonArray asJsonArray = jsonObject.get("points").getAsJsonArray();
            if (asJsonArray != null) {
                ArrayList<LatLng> arrayList = new ArrayList<>();
                for (int i = 0; i < asJsonArray.size(); i++) {
                    LatLng parseLatLng = CoordinateUtils2.parseLatLng(asJsonArray.get(i).getAsJsonObject());
                    if (parseLatLng != null) {
                        arrayList.add(parseLatLng);
                    }
                }
                MsiPolygon msiPolygon = new MsiPolygon(this.mtMap);
                msiPolygon.setParams(jsonObject);
                msiPolygon.pointsList(arrayList);
                // Example: entries [{"id":7},{}] in one batch get ids 7 and 1, because the counter
                // moves from 0 to 1 on the first entry even though "id" overrides it.
                int i2 = this.polygonCount;
                this.polygonCount = i2 + 1;
                int i3 = i2;
                if (jsonObject.has("id")) {
                    i3 = jsonObject.get("id").getAsInt();
                }
                msiPolygon.id(i3);
                // An existing polygon with the same id is taken off the map before the new one is
                // added, so two shapes never share an id on screen.
                MsiPolygon polygon = this.polygons.get(i3);
                if (polygon != null) {
                    polygon.removeFromMap();
                }
                if (jsonObject.has("fillColor")) {
                    msiPolygon.fillColor(ColorUtils.parseColor(jsonObject.get("fillColor").getAsString(), "polygonFillColor"));
                }
                if (jsonObject.has("fillTexture")) {
                    // The callback holds this msiPolygon, so whenever the bitmap arrives the
                    // texture goes onto this same polygon, even though addToMap may already have
                    // run.
                    TextureLoader.getInstance(this.msiContext.getActivity()).loadTexture(this.msiContext, jsonObject.get("fillTexture").getAsString(), "polygon", new Target() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                            if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect3, false, "60fc32584b0e6ab806cf2a81d074eb2a", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect3, false, "60fc32584b0e6ab806cf2a81d074eb2a");
                            } else {
                                // A failed load reports error code 1201 through the request
                                // context; the polygon itself stays on the map without a texture.
                                MsiPolygonConverter.this.msiContext.notifyError(1201, "polygon texture bitmap load fail");
                            }
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                            if (PatchProxy.isSupport(new Object[]{bitmap, from}, this, changeQuickRedirect3, false, "4a87b1e23219b2c9cfd282a5571c6fa2", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{bitmap, from}, this, changeQuickRedirect3, false, "4a87b1e23219b2c9cfd282a5571c6fa2");
                                return;
                            }
                            // A null descriptor leaves the fill as it was.
                            BitmapDescriptor texture = BitmapDescriptorFactory.fromBitmap(bitmap);
                            if (texture == null) {
                                return;
                            }
                            msiPolygon.fillTexture(texture);
                        }
                    });
                }
                if (jsonObject.has("holes")) {
                    JsonArray asJsonArray2 = jsonObject.get("holes").getAsJsonArray();
                    ArrayList<HoleOptions> arrayList2 = new ArrayList<>();
                    for (int i4 = 0; i4 < asJsonArray2.size(); i4++) {
                        // Each inner array becomes one HoleOptions. It is added to the list before
                        // it is filled, and the points go into that same object, so an empty inner
                        // array still yields an empty hole.
                        JsonArray asJsonArray3 = asJsonArray2.get(i4).getAsJsonArray();
                        HoleOptions holeOptions = new HoleOptions();
                        arrayList2.add(holeOptions);
                        for (int i5 = 0; i5 < asJsonArray3.size(); i5++) {
                            LatLng holePoint = CoordinateUtils2.parseLatLng(asJsonArray3.get(i5).getAsJsonObject());
                            if (holePoint != null) {
                                holeOptions.add(holePoint);
                            }
                        }
                    }
                    msiPolygon.holes(arrayList2);
                }
                if (jsonObject.has("visible")) {
                    msiPolygon.visible(jsonObject.get("visible").getAsBoolean());
                }
                if (jsonObject.has("visible")) {
                    msiPolygon.visible(jsonObject.get("visible").getAsBoolean());
                }
                if (jsonObject.has("strokeColor")) {
                    msiPolygon.strokeColor(ColorUtils.parseColor(jsonObject.get("strokeColor").getAsString(), "polygonStrokeColor"));
                }
                if (jsonObject.has("strokeWidth")) {
                    msiPolygon.strokeWidth(DensityUtils.dp2px(jsonObject.get("strokeWidth").getAsFloat()));
                }
                if (jsonObject.has("level")) {
                    String asString = jsonObject.get("level").getAsString();
                    // 65535 marks no match. Each branch compares hashCode first and then confirms
                    // with equals, so a different string that happens to share a hash still falls
                    // through to the default.
                    char c2 = 65535;
                    int hashCode = asString.hashCode();
                    if (hashCode != -1226728996) {
                        if (hashCode != -400236222) {
                            if (hashCode == 1906047958 && asString.equals("aboveroads")) {
                                c2 = 2;
                            }
                        } else if (asString.equals("abovebuildings")) {
                            c2 = 1;
                        }
                    } else if (asString.equals("abovelabels")) {
                        c2 = 0;
                    }
                    // abovelabels -> 2, abovebuildings -> 1, aboveroads -> 0, anything else -> 1
                    int i6 = 1;
                    // Any value other than the three names keeps i6 at 1, the same as
                    // "abovebuildings".
                    if (c2 != 0) {
                        if (c2 == 1) {
                            i6 = 1;
                        } else if (c2 == 2) {
                            i6 = 0;
                        }
                    } else {
                        i6 = 2;
                    }
                    msiPolygon.level(i6);
                }
                if (jsonObject.has("zIndex")) {
                    msiPolygon.zIndex(jsonObject.get("zIndex").getAsInt());
                }
                if (jsonObject.has("clickable")) {
                    msiPolygon.clickable(jsonObject.get("clickable").getAsBoolean());
                }
                // Only the first two numbers are used: [10,5,3] becomes {10,5}, and an array with
                // fewer than two entries leaves the dash setting untouched.
                if (jsonObject.has("dashArray")) {
                    JsonArray asJsonArray4 = jsonObject.get("dashArray").getAsJsonArray();
                    if (asJsonArray4.size() >= 2) {
                        msiPolygon.dashArray(new int[]{asJsonArray4.get(0).getAsInt(), asJsonArray4.get(1).getAsInt()});
                    }
                }
                // Every property is set before this call, apart from a texture that may load
                // later.
                msiPolygon.addToMap();
                // When the map returns no polygon, a message is sent and the new object is not
                // stored.
                if (msiPolygon.getPolygon() == null) {
                    this.msiContext.sendMessage("polygon is null, MapSDK Error");
                } else {
                    // Looked up again right before put, and any polygon found is removed from the
                    // map, so the entry being overwritten never stays drawn.
                    MsiPolygon displacedPolygon = this.polygons.get(msiPolygon.getId());
                    if (displacedPolygon != null) {
                        displacedPolygon.removeFromMap();
                    }
                    this.polygons.put(msiPolygon.getId(), msiPolygon);
                }
            }
        }
    }

    /**
     * Removes each listed id from both the map and the array. A request without "ids" does
     * nothing, and ids that are not tracked are skipped.
     */
    public void removePolygons(JsonObject jsonObject) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect2, false, "c0feb8543dc9b4262a77e8e75adf6a58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect2, false, "c0feb8543dc9b4262a77e8e75adf6a58");
            return;
        }
        JsonArray asJsonArray = jsonObject.has("ids") ? jsonObject.get("ids").getAsJsonArray() : null;
        if (asJsonArray == null) {
            return;
        }
        for (int i = 0; i < asJsonArray.size(); i++) {
            int id = asJsonArray.get(i).getAsInt();
            // The removal from the array happens only when a polygon was found, so an unknown id
            // leaves the array unchanged.
            MsiPolygon polygon = this.polygons.get(id);
            if (polygon != null) {
                polygon.removeFromMap();
                this.polygons.remove(id);
            }
        }
    }
}
