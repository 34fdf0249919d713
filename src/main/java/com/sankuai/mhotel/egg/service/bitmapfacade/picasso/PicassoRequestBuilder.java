/*
 * Implements ImageRequestBuilder on top of the object held in picasso: each option method forwards
 * to one of its methods and returns this, so options chain before one terminal call. There are
 * three terminal paths: into hands the request to an ImageView; fetch runs loadBitmap on a shared
 * five-thread pool and reports through LoadCallback; download queues a save task on a shared
 * serial executor, and downloadToFile copies the fetched file to a destination. The source uri and
 * resourceId are fixed by the constructor. The placeholder values are also kept here, so into can
 * show one without starting a load when there is no source.
 */
package com.sankuai.mhotel.egg.service.bitmapfacade.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapLoadCallback;
import com.sankuai.mhotel.egg.service.bitmapfacade.ImageRequestBuilder;
import com.sankuai.mhotel.egg.service.bitmapfacade.LoadCallback;
import com.sankuai.mhotel.egg.service.bitmapfacade.TransformationFactory;
import com.sankuai.mhotel.egg.service.bitmapfacade.picasso.transformation.RoundedCornersTransformation;
import com.sankuai.mhotel.egg.utils.FileUtils2;
import com.squareup.picasso.ai;
import com.squareup.picasso.ap;
import com.squareup.picasso.MemoryPolicy;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PicassoRequestBuilder implements ImageRequestBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by every builder: at most five fetch loads run at once, and further tasks wait in the
     * pool's queue.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(5);
    /**
     * Also static, so downloads from all builders go through this one executor.
     */
    private static final Executor serialExecutor = Jarvis.obtainSerialExecutor();


    public ai picasso;
    /**
     * Must return objects that can be cast to ap, because transformSize casts its result.
     */
    public TransformationFactory transformerFactory;
    private int resourceId;
    private Uri uri;
    /**
     * Kept as well as forwarded, so into can set a placeholder itself when there is no source; 0
     * and null mean unset.
     */
    private int placeholderResId;
    private Drawable placeholderDrawable;

    /**
     * uri and resourceId never change after this, and they decide into's short cut and resize's
     * decoding; resourceId 0 means no resource. If this call is redirected, every field keeps its
     * default.
     */
    public PicassoRequestBuilder(@NonNull ai picasso, @NonNull TransformationFactory transformerFactory, Uri uri, int resourceId) {
        if (PatchProxy.isSupport(new Object[]{picasso, transformerFactory, uri, new Integer(resourceId)}, this, changeQuickRedirect, false, "7b51cf8bb7890cd0ace5971929128620", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{picasso, transformerFactory, uri, new Integer(resourceId)}, this, changeQuickRedirect, false, "7b51cf8bb7890cd0ace5971929128620");
            return;
        }

        this.picasso = picasso;
        this.transformerFactory = transformerFactory;
        this.uri = uri;
        this.resourceId = resourceId;
    }

    /**
     * Records the id for into's no-source case and also passes it on through c.
     */
    @Override
    public ImageRequestBuilder placeholder(int placeholderResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(placeholderResId)}, this, changeQuickRedirect, false, "46e600ad10ce5150bfec7c62c936aff9", 4611686018427387904L)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(placeholderResId)}, this, changeQuickRedirect, false, "46e600ad10ce5150bfec7c62c936aff9");
        }

        this.placeholderResId = placeholderResId;
        picasso.c(placeholderResId);
        return this;
    }

    /**
     * Stored the same way as the id variant; in into a stored drawable is used before a stored id.
     */
    @Override
    public ImageRequestBuilder placeholder(Drawable placeHolderDrawable) {
        if (PatchProxy.isSupport(new Object[]{placeHolderDrawable}, this, changeQuickRedirect, false, "69c4cb44e05c98d33f31abd8c3d3d1bb", 4611686018427387904L)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{placeHolderDrawable}, this, changeQuickRedirect, false, "69c4cb44e05c98d33f31abd8c3d3d1bb");
        }

        this.placeholderDrawable = placeHolderDrawable;
        picasso.b(placeHolderDrawable);
        return this;
    }

    @Override
    public ImageRequestBuilder fit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "edf5d27ea320c7d9cb9d31a4921f4109", 4611686018427387904L)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "edf5d27ea320c7d9cb9d31a4921f4109");
        }

        picasso.c();
        return this;
    }

    @Override
    public ImageRequestBuilder centerCrop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "25c03b8f5b42c70fd9ca5c6833170025", 4611686018427387904L)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "25c03b8f5b42c70fd9ca5c6833170025");
        }

        picasso.d();
        return this;
    }

    @Override
    public ImageRequestBuilder centerInside() {
        picasso.f();
        return this;
    }

    @Override
    public ImageRequestBuilder asBitmap() {
        // Picasso 总是解码为 Bitmap
        return this;
    }

    @Override
    public ImageRequestBuilder noFade() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5eb5fd7ebdd76f847d67f364f7a1efc5", 4611686018427387904L)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5eb5fd7ebdd76f847d67f364f7a1efc5");
        }

        picasso.g();
        return this;
    }

    @Override
    public ImageRequestBuilder error(int errorResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorResId)}, this, changeQuickRedirect, false, "ac29335697edec5045bcfb96d777ae34", 4611686018427387904L)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(errorResId)}, this, changeQuickRedirect, false, "ac29335697edec5045bcfb96d777ae34");
        }

        picasso.a(errorResId);
        return this;
    }

    @Override
    public ImageRequestBuilder error(Drawable errorDrawable) {
        if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect, false, "5096bc7ca05bc4d38eae5db98f02bd88", 4611686018427387904L)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect, false, "5096bc7ca05bc4d38eae5db98f02bd88");
        }

        picasso.a(errorDrawable);
        return this;
    }

    /**
     * Decides in order: a null view throws; with no uri and resourceId 0, a stored placeholder
     * drawable is set, else a stored placeholder id; only otherwise does the request go to
     * picasso.a. Example: load(0) with placeholder(id) sets that id on the view, and no load
     * starts.
     */
    @Override
    public void into(ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageView}, this, changeQuickRedirect, false, "bbad961b58bb67b646d4ca1730e2261b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imageView}, this, changeQuickRedirect, false, "bbad961b58bb67b646d4ca1730e2261b");
            return;
        }

        if (imageView == null) {
            throw new IllegalArgumentException("imageView must not be null.");
        }

        if ((uri == null && resourceId == 0) && placeholderDrawable != null) {
            imageView.setImageDrawable(placeholderDrawable);
            return;
        }

        if ((uri == null && resourceId == 0) && placeholderResId != 0) {
            imageView.setImageResource(placeholderResId);
            return;
        }

        // Reached with a source, or with no source and no placeholder, in which case the request
        // still goes out.
        picasso.a(imageView);
    }

    /**
     * Maps the two flags onto MemoryPolicy: (false, true) gives NO_CACHE, (false, false) gives
     * NO_CACHE and NO_STORE, (true, false) gives NO_STORE, and (true, true) changes nothing.
     */
    @Override
    public ImageRequestBuilder cachePolicy(boolean download, boolean cache) {
        if (PatchProxy.isSupport(new Object[]{new Byte(download ? (byte) 1 : (byte) 0), new Byte(cache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "283533bddfa9180763b305db96a6eb02", 4611686018427387904L)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{new Byte(download ? (byte) 1 : (byte) 0), new Byte(cache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "283533bddfa9180763b305db96a6eb02");
        }

        if (!download && cache) {
            picasso.a(MemoryPolicy.NO_CACHE);
        } else if (!download && !cache) {
            picasso.a(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        } else if (download && !cache) {
            picasso.a(MemoryPolicy.NO_STORE);
        }

        return this;
    }

    /**
     * Returns at once; the callback runs later on a pool thread, not on the caller's thread, so
     * any view update in it needs a switch back to the main thread.
     */
    @Override
    public void fetch(LoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "8dc0dcc271174708658130a33ce56e38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "8dc0dcc271174708658130a33ce56e38");
            return;
        }

        submitLoad(callback);
    }

    private void submitLoad(LoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "cc1af1698dd03095ee4ef06542f78211", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "cc1af1698dd03095ee4ef06542f78211");
            return;
        }

        // Each fetch makes its own task, which holds this builder and the callback.
        BitmapLoadTask task = new BitmapLoadTask(this, callback);
        executorService.submit(task);
    }

    /**
     * Runs on the caller's thread, normally a pool worker through BitmapLoadTask. On an
     * IOException or a null result it calls onError; otherwise it calls onSuccess. The uri passed
     * on is String.valueOf(uri), so a resource load reports the text "null".
     */
    public final void loadBitmap(LoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "56d4f38c2c5e886f7b1af67b13c52b39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "56d4f38c2c5e886f7b1af67b13c52b39");
            return;
        }

        Bitmap toCallback = null;
        try {
            toCallback = picasso.o();
        } catch (IOException e) {
            e.printStackTrace();
            callback.onError(String.valueOf(uri), e);
            return;
        }
        // A null bitmap goes to onError with a null exception, so onError implementations must
        // accept null.
        if (toCallback == null) {
            Log.e(this.getClass().getSimpleName(), "bitmap is null ");
            callback.onError(String.valueOf(uri), null);
        } else {
            Log.e(this.getClass().getSimpleName(), "bitmap  " + toCallback.getClass().getSimpleName());
            callback.onSuccess(String.valueOf(uri), toCallback);
        }
    }

    /**
     * A negative size asks for half of the source's own size. Example: resize(-1, 300) on an
     * 800x600 file decodes only the bounds and then sets width 400 and height 300. The file path
     * comes from uri.getPath(); without a uri the resource is decoded from the application's
     * resources; with neither, it throws.
     */
    @Override
    public ImageRequestBuilder resize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "4f4ee98957ce5bdbd665df8df50e447a", 4611686018427387904L)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "4f4ee98957ce5bdbd665df8df50e447a");
        }

        if (width < 0 || height < 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // uri is used before resourceId when both are set.
            if(uri!=null) {
                BitmapFactory.decodeFile(uri.getPath(), options);
            } else if (resourceId != 0) {
                BitmapFactory.decodeResource(MHotelApplication.getInstance().getResources(), resourceId, options);
            } else {
                throw new IllegalStateException("当width < 0 || height < 0时，uri必须不为null 或者 rid != 0,否则无法解析bitmap," +
                        "请在BitmapFacade.load()中给出具体的URI、RID，或者调整width、height至满足条件");
            }

            // If the bounds decode failed, outWidth is -1 and is kept rather than halved, so the
            // check below throws; a width that was not negative is left alone.
            if (width < 0) {
                width = options.outWidth < 0 ? options.outWidth : options.outWidth / 2;
            }
            if (height < 0) {
                height = options.outHeight < 0 ? options.outHeight : options.outHeight / 2;
            }
        }

        // Catches a side whose decoded size stayed negative; zero is not rejected and goes on to
        // picasso.a.
        if (width < 0 || height < 0) {
            throw new IllegalStateException("解析URL失败！");
        }

        picasso.a(width, height);

        return this;
    }

    /**
     * radius and margin go into a RoundedCornersTransformation, with two zero arguments between
     * them, and transformerFactory converts it; the cast throws ClassCastException if the factory
     * returns anything but an ap.
     */
    @Override
    public ImageRequestBuilder transformSize(int radius, int margin) {
        if (PatchProxy.isSupport(new Object[]{new Integer(radius), new Integer(margin)}, this, changeQuickRedirect, false, "c0ae62b17755310220b89b5f18455a44", 4611686018427387904L)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(radius), new Integer(margin)}, this, changeQuickRedirect, false, "c0ae62b17755310220b89b5f18455a44");
        }

        picasso.a((ap) transformerFactory.create(new RoundedCornersTransformation(radius, 0, 0, margin)));
        return this;
    }

    @Override
    public ImageRequestBuilder config(Bitmap.Config config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "f4eee604276a2fadd01f3e971478971a", 4611686018427387904L)) {
            return (ImageRequestBuilder) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "f4eee604276a2fadd01f3e971478971a");
        }

        picasso.a(config);
        return this;
    }

    /**
     * Returns at once; the BitmapSaveTask holding this builder, callback and destFile runs later
     * on the shared serialExecutor.
     */
    @Override
    public void download(@NonNull File destFile, @Nullable BitmapLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{destFile, callback}, this, changeQuickRedirect, false, "0465400002d713eaec5cf6aae361608f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{destFile, callback}, this, changeQuickRedirect, false, "0465400002d713eaec5cf6aae361608f");
            return;
        }

        // 串行执行
        serialExecutor.execute(new BitmapSaveTask(this, callback, destFile));
    }

    /**
     * Steps: get the source file from c(Integer.MIN_VALUE, Integer.MIN_VALUE).get(), delete any
     * existing destFile, copy, then report. Each failure calls onFailure with a message and ends
     * the method, and callback may be null at every step; only success calls onSuccess, with a
     * one-element array holding destFile.
     */
    public final void downloadToFile(BitmapLoadCallback callback, File destFile) {
        if (PatchProxy.isSupport(new Object[]{callback, destFile}, this, changeQuickRedirect, false, "ba79a92a1feda1ffd16816c6d7e3ad7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, destFile}, this, changeQuickRedirect, false, "ba79a92a1feda1ffd16816c6d7e3ad7a");
            return;
        }

        File srcFile;
        try {
            srcFile = picasso.c(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (Exception e) {
            String msg = "failed to download from " + uri + " due to: " + e.getMessage();
            Logan.w(msg, 3);
            if (callback != null) {
                callback.onFailure(msg);
            }
            return;
        }

        if (srcFile != null) {
            // An existing target is deleted first; if that fails, nothing is copied and the old
            // file stays.
            if (destFile.exists() && !destFile.delete()) {
                if (callback != null) {
                    callback.onFailure("Error: Failed to delete exist target file.");
                }
                return;
            }
            try {
                // By this point any old target has already been deleted, so a copy failure leaves
                // no earlier version behind.
                FileUtils2.copyFile(srcFile, destFile);
            } catch (IOException e) {
                String msg = "failed to copy file from " + srcFile.getAbsolutePath() + " to " + destFile.getAbsolutePath() + " due to: " + e.getMessage();
                Logan.w(msg, 3);
                if (callback != null) {
                    callback.onFailure(msg);
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess(new File[]{destFile});
            }
        } else {
            if (callback != null) {
                callback.onFailure("Error: no downloaded file found");
            }
        }
    }
}
