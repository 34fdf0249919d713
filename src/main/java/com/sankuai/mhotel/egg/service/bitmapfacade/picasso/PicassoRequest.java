/*
 * Implements the app's RequestBuilder interface on top of the object held in requestCreator.
 * Builder options are forwarded to that object, and each option method returns this so calls can
 * be chained. There are three terminal paths. into either shows a recorded placeholder or hands
 * the ImageView on, intoCallback submits a BitmapLoadTask to a shared thread pool, and intoFile
 * queues a FileDownloadTask whose run calls back into downloadTo. The source is given by uri or
 * resourceId. Every method and the constructor first ask PatchProxy whether a redirect exists; if
 * one does, the call is forwarded and the method's own body is skipped.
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
import com.sankuai.mhotel.egg.service.bitmapfacade.ImageLoadCallback;
import com.sankuai.mhotel.egg.service.bitmapfacade.RequestBuilder;
import com.sankuai.mhotel.egg.service.bitmapfacade.TransformationAdapter;
import com.sankuai.mhotel.egg.service.bitmapfacade.ValueConsumer;
import com.sankuai.mhotel.egg.service.bitmapfacade.picasso.transformation.RoundedCornerTransformation;
import com.squareup.picasso.ad;
import com.squareup.picasso.aj;
import com.squareup.picasso.m;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PicassoRequest implements RequestBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;
    public ad requestCreator;
    public TransformationAdapter options;
    /**
     * Both placeholder values are kept as well as forwarded, because into must show them itself
     * when there is no source to load. A placeholderResId of zero means no resource placeholder
     * was set.
     */
    private Drawable placeholderDrawable;
    private int placeholderResId;
    /**
     * Static, so all instances share these five threads; when all five are busy, further
     * intoCallback work waits in the pool's queue.
     */
    private static final ExecutorService threadPool = Executors.newFixedThreadPool(5);

    /**
     * Preferred source: resize reads it as a local file path, and loadBitmap and downloadTo use it
     * in their callback keys and messages.
     */
    private Uri uri;

    /**
     * Zero means no resource source; into and resize treat uri null plus zero here as having
     * nothing to load.
     */
    private int resourceId;

    /**
     * Shared by all instances, and only used by intoFile to run FileDownloadTask instances.
     */
    private static final Executor serialExecutor = Jarvis.obtainSerialExecutor();

    public PicassoRequest(@NonNull ad requestCreator, @NonNull TransformationAdapter options, Uri uri,
                          int resourceId) {
        // On a redirect the return below leaves every field at its default, so requestCreator
        // stays null on this path.
        if (PatchProxy.isSupport(new Object[]{requestCreator, options, uri, resourceId}, this, changeQuickRedirect,
                false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCreator, options, uri, resourceId}, this,
                    changeQuickRedirect, false, "");
            return;
        }

        this.requestCreator = requestCreator;
        this.options = options;
        this.uri = uri;
        this.resourceId = resourceId;
    }


    @Override
    public RequestBuilder placeholderRes(int placeholderRes) {
        if (PatchProxy.isSupport(new Object[]{placeholderRes}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (RequestBuilder) PatchProxy.accessDispatch(new Object[]{placeholderRes}, this, changeQuickRedirect,
                    false, "");
        }
        // The id is stored before forwarding, so into can fall back to it when neither uri nor
        // resourceId is set.
        placeholderResId = placeholderRes;
        this.requestCreator.b(placeholderRes);
        return this;
    }

    @Override
    public RequestBuilder placeholderDrawable(Drawable placeholder) {
        if (PatchProxy.isSupport(new Object[]{placeholder}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (RequestBuilder) PatchProxy.accessDispatch(new Object[]{placeholder}, this, changeQuickRedirect,
                    false, "");
        }
        placeholderDrawable = placeholder;
        this.requestCreator.b(placeholder);
        return this;
    }

    @Override
    public RequestBuilder reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (RequestBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        this.requestCreator.b();
        return this;
    }

    @Override
    public RequestBuilder centerCrop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (RequestBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        this.requestCreator.c();
        return this;
    }

    @Override
    public RequestBuilder centerInside() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (RequestBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        this.requestCreator.f();
        return this;
    }

    @Override
    public RequestBuilder errorRes(int errorResId) {
        if (PatchProxy.isSupport(new Object[]{errorResId}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (RequestBuilder) PatchProxy.accessDispatch(new Object[]{errorResId}, this, changeQuickRedirect,
                    false, "");
        }
        this.requestCreator.a(errorResId);
        return this;
    }

    @Override
    public RequestBuilder errorDrawable(Drawable errorDrawable) {
        if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (RequestBuilder) PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect,
                    false, "");
        }
        this.requestCreator.a(errorDrawable);
        return this;
    }

    @Override
    public void into(ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageView}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imageView}, this, changeQuickRedirect, false, "");
            return;
        }

        // A null view fails fast, before any placeholder or forwarding logic runs.
        if (imageView == null) {
            throw new IllegalArgumentException("imageView must not be null.");
        } else {
            // With no source there is nothing to load, so the placeholder is shown directly and
            // requestCreator never receives the view. The drawable wins over the resource id:
            // placeholderDrawable(d) followed by placeholderRes(5) shows d.
            if (uri == null && resourceId == 0 && placeholderDrawable != null) {
                imageView.setImageDrawable(placeholderDrawable);
                return;
            }

            if (uri == null && resourceId == 0 && placeholderResId != 0) {
                imageView.setImageResource(placeholderResId);
                return;
            }

            // Reached when a source exists, or when no source exists and no placeholder was
            // recorded.
            this.requestCreator.a(imageView);
        }
    }


    @Override
    public RequestBuilder setFlags(boolean noStore, boolean noCache) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(noStore ? (byte) 1 : (byte) 0),
                Byte.valueOf(noCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (RequestBuilder) PatchProxy.accessDispatch(
                    new Object[]{Byte.valueOf(noStore ? (byte) 1 : (byte) 0),
                            Byte.valueOf(noCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "");
        }

        if (!noStore && noCache) {
            requestCreator.a(m.NO_CACHE, new m[0]);
        } else if (!noStore && !noCache) {
            requestCreator.a(m.NO_CACHE, new m[0]);
        } else if (noStore && !noCache) {
            requestCreator.a(m.NO_STORE, new m[0]);
        }

        return this;
    }


    @Override
    public void intoCallback(ImageLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "");
            return;
        }

        submitLoad2(callback);
    }

    private void submitLoad2(ImageLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "");
            return;
        }

        // submit returns at once, so intoCallback does not wait for the load to finish.
        BitmapLoadTask bitmapLoadTask = new BitmapLoadTask(this, callback);

        threadPool.submit(bitmapLoadTask);
    }

    public final void loadBitmap(ImageLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "");
            return;
        }

        Bitmap bitmap = null;

        try {
            // Precondition: uri must be set, because both the success and the error report below
            // are keyed by uri.toString().
            bitmap = requestCreator.k();
        } catch (IOException e) {
            e.printStackTrace();
            callback.onError(uri.toString(), e);
        }

        // A null bitmap is reported through onError with a null Throwable. A non-null bitmap goes
        // to onSuccess.
        if (bitmap == null) {
            Log.e(getClass().getSimpleName(), "bitmap is null ");
            callback.onError(uri.toString(), null);
        } else {
            Log.e(getClass().getSimpleName(), "bitmap  " + bitmap.getClass().getSimpleName());

            callback.onSuccess(uri.toString(), bitmap);
        }
    }

    @Override
    public RequestBuilder resize(int resizeWidth, int resizeHeight) {
        if (PatchProxy.isSupport(new Object[]{resizeWidth, resizeHeight}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (RequestBuilder) PatchProxy.accessDispatch(new Object[]{resizeWidth, resizeHeight}, this,
                    changeQuickRedirect, false, "");
        }

        // Only negative dimensions need the source's bounds; zero or positive values skip this
        // block and are forwarded unchanged.
        if (resizeWidth < 0 || resizeHeight < 0) {
            // Negative sizes fall back to half of the source image's bounds
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding with inJustDecodeBounds fills in only outWidth and outHeight, without
            // allocating pixel memory.
            options.inJustDecodeBounds = true;

            if (uri != null) {
                // uri takes precedence over resourceId, and only its path component is handed to
                // decodeFile.
                BitmapFactory.decodeFile(uri.getPath(), options);
            } else if (resourceId != 0) {
                BitmapFactory.decodeResource(MHotelApplication.getInstance().getResources(), resourceId, options);

            } else {
                throw new IllegalStateException("当width < 0 || height < 0时，uri必须不为null 或者 rid != 0,否则无法解析bitmap,请在BitmapFacade.load()中给出具体的URI、RID，或者调整width、height至满足条件");
            }

            // Example: resize(-1, 300) on an 800x600 file gives 400x300. If decoding fails,
            // BitmapFactory leaves outWidth at -1, and that value is kept so the check below
            // throws.
            if (resizeWidth < 0) {
                resizeWidth = options.outWidth < 0 ? options.outWidth : options.outWidth / 2;
            }

            if (resizeHeight < 0) {
                resizeHeight = options.outHeight < 0 ? options.outHeight : options.outHeight / 2;
            }
        }

        // A dimension can still be negative here only when its source bounds could not be read.
        if (resizeWidth >= 0 && resizeHeight >= 0) {
            this.requestCreator.a(resizeWidth, resizeHeight);
        } else {
            throw new IllegalStateException("");
        }

        return this;
    }

    @Override
    public RequestBuilder resizeDown(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (RequestBuilder) PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect,
                    false, "");
        }

        // The adapted transformation is cast to aj, so adapt must return that type or this throws
        // ClassCastException. width and height become the first and fourth constructor arguments.
        this.requestCreator.a((aj) options.adapt(new RoundedCornerTransformation(width, 0, 0, height)));
        return this;
    }

    @Override
    public RequestBuilder config(Bitmap.Config config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (RequestBuilder) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false,
                    "");
        }

        requestCreator.a(config);
        return this;
    }

    @Override
    public void intoFile(@NonNull File file, @Nullable ValueConsumer callback) {
        if (PatchProxy.isSupport(new Object[]{file, callback}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{file, callback}, this, changeQuickRedirect, false, "");
            return;
        }

        // intoFile returns at once. The fetch, copy and callback all happen later on an executor
        // thread, when FileDownloadTask.run calls downloadTo.
        FileDownloadTask downloadTask = new FileDownloadTask(this, callback, file);
        serialExecutor.execute(downloadTask);
    }

    public final void downloadTo(ValueConsumer callback, File file) {
        if (PatchProxy.isSupport(new Object[]{callback, file}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, file}, this, changeQuickRedirect, false, "");
            return;
        }

        File sourceFile;
        try {
            // Any failure here, including a result that is not a File and fails the cast, is
            // caught below. It is logged through Logan and reported as a message, and the target
            // file is left untouched.
            sourceFile = (File) requestCreator.c(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (Exception e) {
            String msg = "failed to download from " + uri + "" + e.getMessage();
            Logan.w(msg, 3);
            // callback is nullable, so every report in this method is guarded by a null check.
            if (callback != null) {
                callback.accept(msg);
            }
            return;
        }

        if (sourceFile != null) {
            // An existing target is deleted before copying. If the delete fails, the old file
            // stays in place and nothing is copied.
            if (file.exists()) {
                if (!file.delete()) {
                    if (callback != null) {
                        callback.accept("Error: Failed to delete exist target file.");
                    }
                    return;
                }
            }

            try {
                com.sankuai.mhotel.egg.utils.FileUtils.copyFile(sourceFile, file);
                if (callback != null) {
                    // Success goes through acceptAll with a one-element array holding the target,
                    // while every failure path uses accept with a message string.
                    callback.acceptAll(new File[]{file});
                }
            } catch (IOException e) {
                String err = "failed to copy file from " + sourceFile.getAbsolutePath() + "" + file.getAbsolutePath() + "" + e.getMessage();
                Logan.w(err, 3);
                if (callback != null) {
                    callback.accept(err);
                }
            }
        } else {
            // A null source produces a fixed error message and leaves the target file unchanged.
            if (callback != null) {
                callback.accept("Error: no downloaded file found");
            }
        }
    }
}
