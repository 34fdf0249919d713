/*
 * Runs one-time setup that passes the context, DioFile.class, InputStream.class and a new
 * DioFileLoaderFactory to v.a. A flag and a class-level lock make repeated or concurrent init
 * calls do this at most once.
 */
package com.meituan.android.picassohelper;

import android.content.Context;

import com.meituan.dio.easy.DioFile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.v;

import java.io.InputStream;

/**
 * picasso用于加载dio文件的辅助类
 */
public class PicassoDioHelper {

    /**
     * Set to true only inside the synchronized block after v.a returns; it is read outside the
     * lock as a fast path.
     */
    private static boolean initialized = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b52f631d834d87a79271be246e3d3806", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b52f631d834d87a79271be246e3d3806");
            return;
        }

        //防多线程重复初始化
        if (initialized) return;
        // Double-checked: the first test skips the lock once setup is done, and this second test
        // stops a thread that waited on the lock from calling v.a again. If v.a throws, the flag
        // stays false and a later init tries again.
        synchronized (PicassoDioHelper.class) {
            if (initialized) return;
            v.a(context, DioFile.class, InputStream.class, new DioFileLoaderFactory());
            initialized = true;
        }
    }
}
