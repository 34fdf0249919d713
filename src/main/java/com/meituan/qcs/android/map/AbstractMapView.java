/*
 * Hosts one of several interchangeable map implementations inside a FrameLayout and forwards the
 * QcsMapView calls to it. Each constructor settles an integer map type, from its argument or from
 * the mapType XML attribute, and then calls embedMapView. That method loads the matching
 * MapViewAdapter by reflection, asks the subclass through getInnerMapView for the child view and
 * its QcsMapView delegate, and adds that view as the only child. After construction, getMap and
 * every lifecycle method pass straight through to mIMapView, so the host must call the lifecycle
 * methods on this view for them to reach the inner map. Every method first offers its call to
 * PatchProxy, which may handle it instead.
 */
package com.meituan.qcs.android.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.qcs.android.map.business.MapCreateReporter;
import com.meituan.qcs.android.map.interfaces.MapViewAdapter;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.interfaces.QcsMapView;
import com.meituan.qcs.android.map.model.MapCreateException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;

/**
 * Subclasses supply the concrete child view, while this class picks the adapter and owns the
 * delegation.
 */
public abstract class AbstractMapView extends FrameLayout implements QcsMapView {

    /**
     * 当前的地图实现是高德地图的视图配置。
     */
    public static final int TYPE_AMAP = 1;

    /**
     * 当前的地图实现是腾讯地图的视图配置。
     */
    public static final int TYPE_TENCENT = 2;

    /**
     * 当前的地图实现是美团封装的高德地图的视图配置。
     */
    public static final int TYPE_MEITUAN_AMAP = 3;

    /**
     * 当前的地图实现是美团封装的腾讯地图的视图配置。
     */
    public static final int TYPE_MEITUAN_TENCENT = 4;

    /**
     * 当前的地图实现是百度导航地图的视图配置。
     */
    public static final int TYPE_NAVI_BAIDU = 5;

    /**
     * 当前地图实现是高德的导航地图的视图配置。
     */
    public static final int TYPE_NAVI_AMAP = 6;

    /**
     * 当前的地图是美团封装的腾讯地图。
     */
    public static final int TYPE_TENCENT_IN_MEITUAN = 7;

    /**
     * 当前的地图实现是百度地图的视图配置。
     */
    public static final int TYPE_MEITUAN_BAIDU = 8;

    /**
     * 当前的地图实现是高德2D地图的视图配置。
     */
    public static final int TYPE_AMAP_2D = 9;

    /**
     * Shared by every instance and passed to each PatchProxy check; as a static reference field it
     * starts out null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delegate taken from getInnerMapView; it is set only at the end of a successful embedMapView,
     * so it stays null if construction throws.
     */
    protected QcsMapView mIMapView;
    /**
     * Loaded by reflection in embedMapView before getInnerMapView runs, so subclasses may already
     * read it there.
     */
    protected MapViewAdapter mIMapViewAdapter;
    /**
     * Selected map type; -1 means not yet chosen, which lets embedMapView fall back to the XML
     * attribute and, if that is also missing, ends in MapCreateException.
     */
    private int mType;

    @Override
    public QcsMap getMap() {
        // If PatchProxy reports a replacement for this method, the call goes through
        // accessDispatch and the body below is skipped; every other method here begins with the
        // same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b32a68a3d2f7c6c6b6181166e48f4c8", 4611686018427387904L)) {
            return (QcsMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b32a68a3d2f7c6c6b6181166e48f4c8");
        }
        // Returns whatever map the inner view exposes; nothing is cached in this class.
        return mIMapView.getMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9bc72638ce99f3f620e3f77874550f91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9bc72638ce99f3f620e3f77874550f91");
            return;
        }
        // The bundle is passed on unchanged.
        mIMapView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38d0dde04f00489fd63876554db46786", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38d0dde04f00489fd63876554db46786");
            return;
        }
        mIMapView.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fee29873d7dba07452225db35c442af1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fee29873d7dba07452225db35c442af1");
            return;
        }
        mIMapView.onPause();
    }

    @Override
    public void onRestart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39425dec94640dc9cf0cbe72bdbcbd97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39425dec94640dc9cf0cbe72bdbcbd97");
            return;
        }
        mIMapView.onRestart();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0dcf5fa462c943e96c62d901a514675", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0dcf5fa462c943e96c62d901a514675");
            return;
        }
        mIMapView.onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b01b846e4551376e091c094ec2a59af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b01b846e4551376e091c094ec2a59af");
            return;
        }
        mIMapView.onStop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f80c868e93aa88cc15143d60d887476e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f80c868e93aa88cc15143d60d887476e");
            return;
        }
        mIMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c54ccafb257505bb81cd40036235e0f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c54ccafb257505bb81cd40036235e0f1");
            return;
        }
        mIMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "14faccfb71b8f7a9202f282058ed6c6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "14faccfb71b8f7a9202f282058ed6c6a");
            return;
        }
        mIMapView.onSaveInstanceState(outState);
    }

    public AbstractMapView(@NonNull Context context) {
        super(context);
        // When patched, the dispatch replaces the whole setup, so mType and the inner view are
        // left to the patch.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d865a7b636c2c829ce823e378ffdca6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d865a7b636c2c829ce823e378ffdca6c");
        } else {
            // No type and no attributes means embedMapView has nothing to read, so this path
            // always ends in MapCreateException unless a patch takes over.
            mType = -1;
            embedMapView(context, null, 0);
        }
    }

    public AbstractMapView(@NonNull Context context, int mType) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, mType}, this, changeQuickRedirect, false, "cf193707ee6ce3a21a40434011bdfeaa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, mType}, this, changeQuickRedirect, false, "cf193707ee6ce3a21a40434011bdfeaa");
        } else {
            this.mType = -1;
            // An explicit type wins; with attrs null, embedMapView uses it as given, and a value
            // outside 1 to 9 ends in MapCreateException.
            this.mType = mType;
            embedMapView(context, null, 0);
        }
    }

    public AbstractMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "4c05a36b7dd0985670fc414113f49b99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "4c05a36b7dd0985670fc414113f49b99");
        } else {
            // Leaving -1 here lets embedMapView read mapType from attrs.
            mType = -1;
            embedMapView(context, attrs, 0);
        }
    }

    public AbstractMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "bd463098e580a926c1aad14015e9d59d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "bd463098e580a926c1aad14015e9d59d");
        } else {
            mType = -1;
            // defStyleAttr reaches only getInnerMapView; the mapType lookup at the top of
            // embedMapView ignores it.
            embedMapView(context, attrs, defStyleAttr);
        }
    }

    private void embedMapView(Context context, AttributeSet attrs, int defStyle) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "a3c4c5c38f04f7ccb853e4c8251ccc0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "a3c4c5c38f04f7ccb853e4c8251ccc0a");
            return;
        }
        // The XML value is read only when no type came from a constructor, so an explicit type
        // always overrides the layout. For example, mapType 6 in XML selects the TYPE_NAVI_AMAP
        // branch, while an absent attribute keeps -1.
        if (attrs != null && mType == -1) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MapView);
            mType = typedArray.getInt(R.styleable.MapView_mapType, -1);
            // The TypedArray is recycled right after the single read, since it holds pooled
            // resources.
            typedArray.recycle();
        }
        // Start is reported before any loading, but reportCreateEnd is reached only on success, so
        // a failed creation leaves a start with no end.
        MapCreateReporter.
                reportCreateStart(this instanceof TextureMapView, mType);
        Exception exception = null;
        try {
            // Each branch loads its adapter class by name, so a class is only loaded when its type
            // is chosen; a missing class raises ClassNotFoundException, which is caught below.
            switch (mType) {
                case TYPE_NAVI_AMAP:
                    Constructor<?> ctor6 = Class.forName("com.meituan.qcs.android.navi.amap.map.NaviAMapMapAdapterImpl")
                            .getDeclaredConstructor();
                    // setAccessible allows a non-public constructor to be used.
                    ctor6.setAccessible(true);
                    mIMapViewAdapter = (MapViewAdapter) ctor6.newInstance();
                    break;
                case TYPE_NAVI_BAIDU:
                    // Unlike the others, this adapter takes a Context, and it gets getContext()
                    // rather than the context argument; the two are the same object once the View
                    // superclass has stored it.
                    Constructor<?> ctor5 = Class.forName("com.meituan.qcs.android.navi.map.baiduadapter.BaiduMapAdapterImpl")
                            .getDeclaredConstructor(Context.class);
                    ctor5.setAccessible(true);
                    mIMapViewAdapter = (MapViewAdapter) ctor5.newInstance(getContext());
                    break;
                // TYPE_MEITUAN_BAIDU, TYPE_MEITUAN_TENCENT and TYPE_MEITUAN_AMAP load the same
                // adapter class and differ only in the int passed to its constructor: 2, 1 and 0
                // respectively.
                case TYPE_MEITUAN_BAIDU:
                    Constructor<?> ctor8 = Class.forName("com.meituan.qcs.android.map.meituanadapter.mapsdk.MeituanMapAdapter")
                            .getDeclaredConstructor(int.class);
                    ctor8.setAccessible(true);
                    mIMapViewAdapter = (MapViewAdapter) ctor8.newInstance(2);
                    break;
                case TYPE_MEITUAN_TENCENT:
                    Constructor<?> ctor7 = Class.forName("com.meituan.qcs.android.map.meituanadapter.mapsdk.MeituanMapAdapter")
                            .getDeclaredConstructor(int.class);
                    ctor7.setAccessible(true);
                    mIMapViewAdapter = (MapViewAdapter) ctor7.newInstance(1);
                    break;
                case TYPE_MEITUAN_AMAP:
                    Constructor<?> ctor4 = Class.forName("com.meituan.qcs.android.map.meituanadapter.mapsdk.MeituanMapAdapter")
                            .getDeclaredConstructor(int.class);
                    ctor4.setAccessible(true);
                    mIMapViewAdapter = (MapViewAdapter) ctor4.newInstance(0);
                    break;
                case TYPE_AMAP:
                    Constructor<?> ctor3 = Class.forName("com.meituan.qcs.android.map.amapadapter.AmapMapAdapterImpl")
                            .getDeclaredConstructor();
                    ctor3.setAccessible(true);
                    mIMapViewAdapter = (MapViewAdapter) ctor3.newInstance();
                    break;
                case TYPE_TENCENT:
                    Constructor<?> ctor2 = Class.forName("com.meituan.qcs.android.map.tencentadapter.TencentMapAdapter")
                            .getDeclaredConstructor();
                    ctor2.setAccessible(true);
                    mIMapViewAdapter = (MapViewAdapter) ctor2.newInstance();
                    break;
                // TYPE_TENCENT_IN_MEITUAN and TYPE_TENCENT load different classes that share the
                // simple name TencentMapAdapter; only the package differs.
                case TYPE_TENCENT_IN_MEITUAN:
                    Constructor<?> ctor1 = Class.forName("com.meituan.qcs.android.map.meituanadapter.TencentMapAdapter")
                            .getDeclaredConstructor();
                    ctor1.setAccessible(true);
                    mIMapViewAdapter = (MapViewAdapter) ctor1.newInstance();
                    break;
                // TYPE_AMAP_2D likewise shares its simple class name with TYPE_AMAP but comes from
                // a different package.
                case TYPE_AMAP_2D:
                    Constructor<?> ctor9 = Class.forName("com.meituan.qcs.android.map.amap2dadapter.AmapMapAdapterImpl")
                            .getDeclaredConstructor();
                    ctor9.setAccessible(true);
                    mIMapViewAdapter = (MapViewAdapter) ctor9.newInstance();
                    break;
                default:
                    // Any other value, including the -1 left when no type was given, is rejected
                    // with the value in the message.
                    throw new MapCreateException("this mapType '" + mType + "' is not exist");
            }
        } catch (MapCreateException e) {
            // an unknown map type is reported as is, not wrapped
            throw e;
        } catch (Exception e) {
            // Reflection failures such as a missing class, a missing constructor, a failing
            // constructor or a failed cast are kept here and rethrown below.
            exception = e;
        }
        // A captured exception means no adapter was assigned, and it is wrapped in
        // MapCreateException so callers see one exception type.
        if (mIMapViewAdapter == null) {
            if (exception != null) {
                throw new MapCreateException(exception);
            } else {
                throw new MapCreateException("please set MapView's or TextureMapView's mapType in xml or constructor");
            }
        }
        // getInnerMapView runs while this constructor is still executing, before any subclass
        // field initializers, so implementations must not depend on their own instance fields;
        // mIMapViewAdapter is already set by then.
        Pair<? extends View, QcsMapView> pair = getInnerMapView(context, attrs, defStyle);
        mIMapView = pair.second;
        // Clears any existing children so the inner map view is the only one.
        removeAllViews();
        // Layouts created from XML get a child that fills this frame; the programmatic path
        // instead keeps the child's own layout params, or the frame's defaults if it has none.
        if (attrs != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(pair.first, params);
        } else {
            addView(pair.first);
        }
        // Reached only after the inner view is attached.
        MapCreateReporter.reportCreateEnd();
    }

    /**
     * Called once per construction from embedMapView. The pair's first element is the View added
     * as the child, and its second receives every forwarded QcsMapView call. attrs may be null and
     * defStyle may be 0.
     */
    public abstract Pair<? extends View, QcsMapView> getInnerMapView(Context context, AttributeSet attrs, int defStyle);
}
