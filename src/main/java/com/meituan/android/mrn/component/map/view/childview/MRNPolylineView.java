/*
 * Backs a React Native map polyline: React props land in setters that store them in fields, and
 * addToMap turns those fields into a fresh n options object with a single-color, multi-color or
 * dot pattern item before handing it to the map through addPolylineToMap. Once a polyline object
 * is held, setColor, setWidth, setZIndex, setVisible and setPoints also pass their new values
 * straight to it, while the other setters only affect the next build. A texture URI is loaded with
 * Picasso; while the load is pending, isLoadingTexture makes addPolylineToMap return early, and
 * the load callbacks clear the flag and rebuild the line. Line type and line conditions must be
 * set before addToMap, since only that method reads them.
 */
package com.meituan.android.mrn.component.map.view.childview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.views.view.ReactViewGroup;
import com.meituan.android.mrn.component.map.utils.DensityUtils;
import com.meituan.android.mrn.component.map.utils.MRNLog;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.interfaces.a;
import com.meituan.qcs.android.map.interfaces.m;
import com.meituan.qcs.android.map.interfaces.o;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.android.map.model.n;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.ai;
import com.squareup.picasso.z;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MRNPolylineView extends ReactViewGroup implements MRNMapChildView{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These line-type values pick the pattern class in addToMap; any value other than 1 or 2,
     * including 0, takes the default single-color branch.
     */
    public static final int LINE_TYPE_SINGLE_COLOR = 0;
    public static final int LINE_TYPE_MULTI_COLOR = 1;
    public static final int LINE_TYPE_DOT_COLOR = 2;
    /**
     * Used as the color of a line-condition segment whose color string fails to parse.
     */
    public static final int LEVEL_COLOR_FAST_DRIVE = 0xFF00BA1E;
    public static final int LEVEL_COLOR_UNKNOW = 0xFF0097FF;
    /**
     * Kept so that a pending image request can be passed to Picasso.b before a new texture request
     * replaces it.
     */
    private z mImageRequestTarget;

    private o mPolyline;
    private n mOptions;
    private int mColor;
    private float mWidth;
    private float mZIndex;
    /**
     * Pattern item built by addToMap and stored in mOptions; addPolylineToMap later reads it back
     * through mOptions.h() to attach a late texture.
     */
    private n.d mPatternItem;
    private int mLineType;
    private boolean mVisible;
    private float mAlpha;
    private a mTextureBitmapDescriptor;
    private String mTextureName;
    private int mTextureSpacing;
    private boolean mClickable;
    /**
     * True from the moment a texture request is issued until onBitmapLoaded or onBitmapFailed
     * runs; while true, addPolylineToMap does nothing.
     */
    private boolean isLoadingTexture;
    private List<LatLng> mPoints;
    private ReadableArray mLineConditions;
    /**
     * Parallel arrays filled by ensurePointsAndLineConditions: mColors[i] is the color that starts
     * at point index mIndexs[i]; they stay null until both points and conditions have been set.
     */
    private int[] mColors;
    private int[] mIndexs;
    private QcsMap mMap;

    public MRNPolylineView(Context context) {

        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9997d32584422bd1940ca2509b79bb4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9997d32584422bd1940ca2509b79bb4c");
            return;
        }
        // Width 32 and spacing 64 are used as given here, whereas setWidth and setTextureSpacing
        // convert their arguments from dp to pixels.
        mColor = Color.GREEN;
        mWidth = 32f;
        mLineType = LINE_TYPE_SINGLE_COLOR;
        mVisible = true;
        mAlpha = 1f;
        mTextureName = "";
        mTextureSpacing = 64;
        mClickable = false;
        isLoadingTexture = false;
    }

    @Override
    public m getFeature() {
        return mPolyline;
    }

    @Override
    public void addToMap(QcsMap map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "40dfc47dcd1694237971d4e8e95bf7ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "40dfc47dcd1694237971d4e8e95bf7ca");
            return;
        }
        // The map is kept because addPolylineToMap is also called later from the texture
        // callbacks, which have no map argument.
        mMap = map;
        if (mMap != null) {
            // Options are rebuilt from the current fields on every call, so values stored by
            // setters that don't update a live polyline (alpha, clickable, spacing, line type)
            // take effect here.
            mOptions = new n();

            switch (mLineType) {
                // The default branch covers LINE_TYPE_SINGLE_COLOR as well as any unknown line
                // type.
                default:
                    n.e singleColorPatternItem = new n.e();
                    singleColorPatternItem.a(mColor);
                    singleColorPatternItem.a(mTextureBitmapDescriptor);
                    singleColorPatternItem.d(mTextureSpacing);
                    mPatternItem = singleColorPatternItem;
                    break;
                case LINE_TYPE_MULTI_COLOR:
                    n.c multiColorPatternItem = new n.c();
                    // The color and index arrays come from ensurePointsAndLineConditions, so
                    // setPoints and setLineCondition must both have run before this call for them
                    // to be filled.
                    multiColorPatternItem.a(mColors, mIndexs);
                    multiColorPatternItem.a(mTextureSpacing);
                    multiColorPatternItem.a(mTextureBitmapDescriptor);
                    mPatternItem = multiColorPatternItem;
                    break;
                case LINE_TYPE_DOT_COLOR:
                    n.b dotPatternItem = new n.b();
                    dotPatternItem.a(mTextureBitmapDescriptor);
                    dotPatternItem.a(mTextureSpacing);
                    mPatternItem = dotPatternItem;
                    break;
            }

            mOptions.a(mPatternItem);

            mOptions.b(mWidth);
            mOptions.c(mZIndex);
            mOptions.a(mVisible);
            mOptions.a(mAlpha);
            mOptions.b(mClickable);
            // An empty or missing point list leaves the options without points rather than passing
            // an empty list.
            if (mPoints != null && mPoints.size() > 0) {
                mOptions.a((Iterable<LatLng>) mPoints);
            }
            // If a texture is still loading, this call returns early, and the load callback makes
            // the real call once the bitmap or failure arrives.
            addPolylineToMap();
        }
    }

    @Override
    public void removeFromMap(QcsMap map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "f8313e210003c54f01631f5acfd5034f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "f8313e210003c54f01631f5acfd5034f");
            return;
        }
        // Does nothing unless both a map is given and a polyline is held; clearing the reference
        // lets the setters skip live updates afterward.
        if (map != null && mPolyline != null) {
            mPolyline.d();
            mPolyline = null;
        }
    }

    /**
     * 设置线条颜色
     */
    public void setColor(String color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "77072e23c9a4cebb5bec1b9104fa530d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, "77072e23c9a4cebb5bec1b9104fa530d");
            return;
        }
        try {
            // If parsing throws, the error goes to MRNLog.throwException and mColor keeps its
            // earlier value.
            mColor = Color.parseColor(color);
        } catch (Exception e) {
            MRNLog.throwException(e, "param");
        }

        // With a live polyline the new color is passed straight to it; without one it is only used
        // at the next addToMap.
        if (mPolyline != null) {
            mPolyline.a(mColor);
        }
    }

    /**
     * 设置线条类型，暂时不支持动态修改
     */
    public void setLineType(int lineType) {
        // Only addToMap reads this, so a change after the line is on the map shows only after
        // addToMap runs again.
        mLineType = lineType;
    }

    /**
     * 设置线条宽度
     */
    public void setWidth(float width) {
        if (PatchProxy.isSupport(new Object[]{width}, this, changeQuickRedirect, false, "1482c19128ef6475600162edd3d2bf73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{width}, this, changeQuickRedirect, false, "1482c19128ef6475600162edd3d2bf73");
            return;
        }
        // Stored in pixels: on a screen with density 2, a width of 16 becomes 32.
        mWidth = (float) DensityUtils.dip2px(getContext(), width);
        if (mPolyline != null) {
            mPolyline.a(mWidth);
        }
    }


    /**
     * 设置图层z index
     */
    public void setZIndex(float zIndex) {
        if (PatchProxy.isSupport(new Object[]{zIndex}, this, changeQuickRedirect, false, "01bc6ab1d3a69dcce27dea9ce99df17d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{zIndex}, this, changeQuickRedirect, false, "01bc6ab1d3a69dcce27dea9ce99df17d");
            return;
        }
        mZIndex = zIndex;
        if (mPolyline != null) {
            mPolyline.b(mZIndex);
        }
    }

    /**
     * 设置图层是否可见
     */
    public void setVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f3c99b8cc320ede608cf6600b3a68e3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f3c99b8cc320ede608cf6600b3a68e3e");
            return;
        }
        mVisible = visible;
        if (mPolyline != null) {
            mPolyline.a(mVisible);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        // Only stored; addToMap copies it into the options, and no live polyline is updated.
        mAlpha = alpha;
    }

    /**
     * 设置线条贴图
     */
    public void setTextureName(ReadableMap texture) {
        if (PatchProxy.isSupport(new Object[]{texture}, this, changeQuickRedirect, false, "68bfe7dd19ff9db82a1f0ef45c5daa90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{texture}, this, changeQuickRedirect, false, "68bfe7dd19ff9db82a1f0ef45c5daa90");
            return;
        }
        if (null != texture) {
            // The "uri" value is kept in mTextureName, and the width and height are passed on as
            // the requested bitmap size.
            mTextureName = texture.getString("uri");
            int width = texture.getInt("width");
            int height = texture.getInt("height");
            setTextureName(mTextureName, width, height);
        }
    }

    /**
     * Replaces any held polyline with a new one built from mOptions, after attaching the current
     * texture descriptor to the pattern item in those options.
     */
    public void addPolylineToMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea5d39e69887b68cf897ae77bdcc33f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea5d39e69887b68cf897ae77bdcc33f2");
            return;
        }
        // While a texture is loading, the rebuild is deferred; the load callback calls this method
        // again.
        if (isLoadingTexture) {
            return;
        }
        // The old polyline is dropped first, so each call leaves at most one line from this view
        // on the map.
        if (mPolyline != null) {
            mPolyline.d();
            mPolyline = null;
        }
        if (mPolyline == null) {
            // The texture may arrive after addToMap built the pattern item, so it is attached
            // here, using the same three pattern classes addToMap chooses from.
            if (mOptions != null && mTextureBitmapDescriptor != null) {
                n.d patternItem = mOptions.h();
                if (patternItem instanceof n.c) {
                    ((n.c) mOptions.h()).a(mTextureBitmapDescriptor);
                } else if (patternItem instanceof n.b) {
                    ((n.b) mOptions.h()).a(mTextureBitmapDescriptor);
                } else {
                    ((n.e) mOptions.h()).a(mTextureBitmapDescriptor);
                }
            }
            // With no map yet, mPolyline stays null and the setters store values without pushing
            // them anywhere.
            if (mMap != null) {
                mPolyline = mMap.a(mOptions);
            }
        }
    }

    /**
     * 设置线条贴图间距
     */
    public void setTextureSpacing(int textureSpacing) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureSpacing)}, this, changeQuickRedirect, false, "3b964a82cefb911e833765010bfa43f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureSpacing)}, this, changeQuickRedirect, false, "3b964a82cefb911e833765010bfa43f6");
            return;
        }
        // Stored in pixels like the width, but never passed to a live polyline; it is read only by
        // addToMap.
        mTextureSpacing = DensityUtils.dip2px(getContext(), textureSpacing);
    }

    /**
     * 设置线条是否可点击
     */
    @Override
    public void setClickable(boolean clickable) {
        // Only stored; like alpha, it reaches the map through the options built in addToMap.
        mClickable = clickable;
    }


    /**
     * 设置点
     */
    public void setPoints(ReadableArray points) {
        if (PatchProxy.isSupport(new Object[]{points}, this, changeQuickRedirect, false, "be2dde9a8a269572a3114401c4a930ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{points}, this, changeQuickRedirect, false, "be2dde9a8a269572a3114401c4a930ff");
            return;
        }
        // A null or empty array leaves the previous points in place, but the condition arrays are
        // still recomputed below.
        if (points != null && points.size() > 0) {
            mPoints = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                ReadableMap readableMap = points.getMap(i);
                double latitude = readableMap.getDouble("latitude");
                double longitude = readableMap.getDouble("longitude");
                mPoints.add(new LatLng(latitude, longitude));
            }
            // A live polyline gets the new list at once, so it does not have to be rebuilt.
            if (mPolyline != null) {
                mPolyline.a(mPoints);
            }
        }
        // Runs last so that the condition indexes are clamped against the new point count.
        ensurePointsAndLineConditions();
    }

    /**
     * 设置颜色渐变节点，暂时不支持动态修改
     */
    public void setLineCondition(ReadableArray lineConditions) {
        if (PatchProxy.isSupport(new Object[]{lineConditions}, this, changeQuickRedirect, false, "d79e52ac79445bcd787888605ab53391", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{lineConditions}, this, changeQuickRedirect, false, "d79e52ac79445bcd787888605ab53391");
            return;
        }
        if (lineConditions != null && lineConditions.size() > 0) {
            mLineConditions = lineConditions;
            ensurePointsAndLineConditions();
        }
    }

    /**
     * 获取线条点
     */
    public List<LatLng> getPoints() {
        return mPoints;
    }

    /**
     * 确认点和颜色渐变节点
     */
    private void ensurePointsAndLineConditions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "377e78667b8854d3563db9b808a4edbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "377e78667b8854d3563db9b808a4edbe");
            return;
        }
        // Nothing is computed until both conditions and a non-empty point list exist, so the two
        // setters may be called in either order.
        if (null != mLineConditions && null != mPoints && mPoints.size() > 0) {
            if (mLineConditions.size() > 0) {
                mColors = new int[mLineConditions.size()];
                mIndexs = new int[mLineConditions.size()];
                // The last valid point index, used to clamp each startIndex into range.
                final int maxIndex = mPoints.size() - 1;
                for (int i = 0; i < mLineConditions.size(); i++) {
                    ReadableMap map = mLineConditions.getMap(i);
                    int index = map.getInt("startIndex");
                    String color = map.getString("color");
                    int colorInt = MRNPolylineView.LEVEL_COLOR_FAST_DRIVE;
                    try {
                        colorInt = Color.parseColor(color);
                    } catch (Exception e) {
                        MRNLog.throwException(e, "param");
                    }
                    mColors[i] = colorInt;
                    // Clamps startIndex into [0, maxIndex]: with 5 points, maxIndex is 4, so
                    // startIndex 7 becomes 4 and startIndex -2 becomes 0.
                    mIndexs[i] = Math.max(Math.min(index, maxIndex), 0);
                }
            } else {
                mColors = new int[1];
                mIndexs = new int[1];
                mColors[0] = MRNPolylineView.LEVEL_COLOR_UNKNOW;
                mIndexs[0] = 0;
            }
        }
    }

    /**
     * 设置贴图名字
     *
     * @param textureName :贴图图片地址
     */
    private void setTextureName(final String textureName, int textureWidth, int textureHeight) {
        if (PatchProxy.isSupport(new Object[]{textureName, new Integer(textureWidth), new Integer(textureHeight)}, this, changeQuickRedirect, false, "e108bee65aa962fe8d0e4c8bd6c9733d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textureName, new Integer(textureWidth), new Integer(textureHeight)}, this, changeQuickRedirect, false, "e108bee65aa962fe8d0e4c8bd6c9733d");
            return;
        }
        // An empty or null name starts no load, so isLoadingTexture stays false and the line is
        // not held back.
        if (TextUtils.isEmpty(textureName)) {
            return;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(textureName);
        } catch (Exception e) {
            MRNLog.throwException(e, "param");
        }
        if (null == uri) {
            return;
        }
        if (TextUtils.equals(uri.getScheme(), "file")) {
            String filePath = textureName.length() > 7 ? textureName.substring(7) : null;
            if (filePath == null || !new File(filePath).exists()) {
                return;
            }
        }
        // The previous request target is passed to Picasso.b before the field is overwritten with
        // the new target.
        if (mImageRequestTarget != null) {
            Picasso.b(mImageRequestTarget);
        }
        ai requestCreator = Picasso.h(getContext()).a(uri);
        // Both result callbacks clear the loading flag and call addPolylineToMap; that call also
        // needs a map from addToMap before any line is added.
        mImageRequestTarget = new z() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (PatchProxy.isSupport(new Object[]{bitmap, from}, this, changeQuickRedirect, false, "a72a03a5cafdd8e401a4065b2073a698", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{bitmap, from}, this, changeQuickRedirect, false, "a72a03a5cafdd8e401a4065b2073a698");
                    return;
                }
                isLoadingTexture = false;
                // The bitmap is wrapped into the descriptor that addPolylineToMap attaches to the
                // pattern item.
                mTextureBitmapDescriptor = com.meituan.qcs.android.map.factory.a.a(bitmap);
                addPolylineToMap();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect, false, "4d826dc4f6563a6d83d3d3e298ad0c2b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect, false, "4d826dc4f6563a6d83d3d3e298ad0c2b");
                    return;
                }
                // Failure clears the flag and builds the line with whatever descriptor is
                // already held.
                isLoadingTexture = false;
                addPolylineToMap();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // The flag is set before the request is issued, so a callback that runs during the request
        // call clears it instead of being overwritten afterward.
        isLoadingTexture = true;
        requestCreator.a(mImageRequestTarget, textureWidth, textureHeight);
    }

}
