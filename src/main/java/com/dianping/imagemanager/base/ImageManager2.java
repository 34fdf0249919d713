/*
 * Holds process-wide image upload settings in one shared instance, which getInstance returns from
 * the nested holder class. init first passes the context on to ImageManager. On its first call
 * with a non-null context it also stores the application context and the upload cache directory
 * and sets inited, so later calls change nothing here. getMaxWidth and getMaxHeight fall back from
 * the current limit to the deprecated field, then to 2048.
 */
package com.dianping.imagemanager.base;

import android.app.Application;
import android.content.Context;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.imagemanager.utils.ImageConfig;
import com.dianping.imagemanager.utils.UploadCacheHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class ImageManager2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean inited;
    public Context appContext;
    public File cacheDir;
    private ImageConfig config;
    public MapiRequest mapiService;
    @Deprecated
    public int maxWidthDeprecated;
    @Deprecated
    public int maxHeightDeprecated;
    private int maxWidth;
    private int maxHeight;
    public int quality;

    private ImageManager2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the patch proxy reports support for this call, the body is delegated and skipped,
        // so the defaults below are not set here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "069b78c016d30602a806ade64d371ca6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "069b78c016d30602a806ade64d371ca6");
            return;
        }
        this.inited = false;
        // Default quality is 85; the field is public and callers may overwrite it.
        this.quality = 85;
    }

    public static ImageManager2 getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect2, false, "cbb97e20dfb72881f968dee1aac5a470", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect2, false, "cbb97e20dfb72881f968dee1aac5a470");
            return;
        }
        // ImageManager is initialised on every call, even when this instance is already inited or
        // context is null.
        ImageManager.getInstance().init(context);
        // Only the first call with a non-null context takes effect; a null context leaves inited
        // false, so a later call can still initialise.
        if (!this.inited && context != null) {
            // The singleton keeps an application-level context rather than a shorter-lived one
            // such as an activity.
            if (context instanceof Application) {
                this.appContext = context;
            } else {
                this.appContext = context.getApplicationContext();
            }
            this.cacheDir = UploadCacheHelper.getUploadDir(context);
            this.inited = true;
        }
    }

    public MapiRequest getMapiService() {
        return this.mapiService;
    }

    /**
     * Non-positive values count as unset: maxWidth 0 and maxWidthDeprecated 1080 gives 1080, and
     * both 0 gives 2048.
     */
    public int getMaxWidth() {
        int i = this.maxWidth;
        if (i > 0) {
            return i;
        }
        int i2 = this.maxWidthDeprecated;
        if (i2 > 0) {
            return i2;
        }
        return 2048;
    }

    /**
     * Same fallback order as getMaxWidth, applied to heights.
     */
    public int getMaxHeight() {
        int i = this.maxHeight;
        if (i > 0) {
            return i;
        }
        int i2 = this.maxHeightDeprecated;
        if (i2 > 0) {
            return i2;
        }
        return 2048;
    }

    public ImageConfig getConfig() {
        return this.config;
    }

    /**
     * The instance is created when this class is first initialised, which the JVM does once and
     * thread-safely.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ImageManager2 instance = new ImageManager2();
    }
}
