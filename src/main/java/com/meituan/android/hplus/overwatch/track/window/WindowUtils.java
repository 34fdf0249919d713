/*
 * Reads the window manager's list of attached window roots by reflection and pairs each shown root
 * view with its WindowManager.LayoutParams, producing WindowTracker's records. It also caches the
 * screen size. collectWindowRecords picks the field that holds the roots according to the API
 * level and turns the roots and params into arrays. collectRecords then walks both arrays in step
 * by index. Any failure while reading them yields an empty list instead of an exception.
 */
package com.meituan.android.hplus.overwatch.track.window;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.meituan.android.hplus.overwatch.track.util.ReflectUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Window相关的工具类
 */
public final class WindowUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both sizes stay zero until initScreenSize runs with a non-null context and succeeds.
     */
    private static int screenHeight;
    private static int screenWidth;

    public static void initScreenSize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "c9b77e84c283f2fceafa4f0064ed605d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "c9b77e84c283f2fceafa4f0064ed605d");
            return;
        }
        if (context == null) return;

        // If reading the metrics throws, the sizes keep their earlier values.
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static List<ViewLayoutHolder> collectWindowRecords(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "e7de8aebc38c4f733e632a15a62b558e", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "e7de8aebc38c4f733e632a15a62b558e");
        }
        try {
            // 通过反射查询所有正在显示的Window，应用内的所有View都被包括在里面了
            // 通过WindowManager获得所有根View列表和布局参数
            WindowManager windowManager = activity.getWindowManager();
            Object rootViewProvider;
            // On API 16 and below the root lists live under mWindowManager, and on later levels
            // under mGlobal. Either object is then read for mRoots and mParams.
            if (Build.VERSION.SDK_INT <= 16) {
                windowManager = activity.getWindowManager();
                rootViewProvider = ReflectUtil.getFieldValue("mWindowManager", windowManager);
            } else {
                windowManager = activity.getWindowManager();
                rootViewProvider = ReflectUtil.getFieldValue("mGlobal", windowManager);
            }
            Object rootViewListObj = ReflectUtil.getFieldValue("mRoots", rootViewProvider);
            Object layoutListObj = ReflectUtil.getFieldValue("mParams", rootViewProvider);


            Object[] rootViewList;
            LayoutParams[] layoutList;
            // From API 19 both fields are Lists and are copied to arrays; on earlier levels they
            // are arrays already. Index i of the roots goes with index i of the params.
            if (Build.VERSION.SDK_INT >= 19) {
                rootViewList = ((List) rootViewListObj).toArray();
                List arr = (List) layoutListObj;
                layoutList = (LayoutParams[]) arr.toArray(new LayoutParams[arr.size()]);

            } else {
                rootViewList = (Object[]) rootViewListObj;
                layoutList = (LayoutParams[]) layoutListObj;
            }
            return collectRecords(rootViewList, layoutList);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private static List<ViewLayoutHolder> collectRecords(Object[] rootList, LayoutParams[] layoutList) throws NoSuchFieldException, IllegalAccessException {
        if (PatchProxy.isSupport(new Object[]{rootList, layoutList}, null, changeQuickRedirect, true, "8d01f4646c4d90ac255ab165b4026cf6", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{rootList, layoutList}, null, changeQuickRedirect, true, "8d01f4646c4d90ac255ab165b4026cf6");
        }
        List<ViewLayoutHolder> records = new ArrayList<>();
        for (int i = 0; i < rootList.length; i++) {
            // The top view of each window is read from the root object's mView field.
            View mView = (View) ReflectUtil.getFieldValue("mView", rootList[i]);
            // Roots that are missing or not shown are skipped. For example, with three roots and
            // the middle one hidden, two records result: root 0 with params 0 and root 2 with
            // params 2.
            if (mView != null && mView.isShown()) {
                ViewLayoutHolder record = new ViewLayoutHolder();
                record.view = mView;
                // layoutList must be at least as long as rootList. A shorter array throws here,
                // and collectWindowRecords catches the exception.
                record.layoutParams = layoutList[i];
                records.add(record);
            }
        }
        return records;
    }
}
