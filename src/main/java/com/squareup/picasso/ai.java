package com.squareup.picasso;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 一次图片请求：先记下各项设置，到 into/get 时才交给 Glide 执行。
 */
public class ai {
    private static final int SIZE_ORIGINAL = com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

    final Picasso picasso;
    final Object model;

    private int placeholderResId;
    private Drawable placeholderDrawable;
    private int errorResId;
    private Drawable errorDrawable;
    private boolean noFade;
    private boolean centerCrop;
    private boolean centerInside;
    private int targetWidth;
    private int targetHeight;
    private final List<ap> transformations = new ArrayList<>();
    private Bitmap.Config config;
    private boolean skipMemoryCache;
    private j diskCacheStrategy;
    private aj listener;
    private Object tag;

    ai(Picasso picasso, Object model) {
        this.picasso = picasso;
        this.model = model;
    }

    public ai placeholder(int placeholderResId) {
        if (placeholderResId == 0) {
            throw new IllegalArgumentException("Placeholder image resource invalid.");
        }
        this.placeholderResId = placeholderResId;
        return this;
    }

    public ai placeholder(Drawable placeholderDrawable) {
        this.placeholderDrawable = placeholderDrawable;
        return this;
    }

    public ai error(int errorResId) {
        if (errorResId == 0) {
            throw new IllegalArgumentException("Error image resource invalid.");
        }
        this.errorResId = errorResId;
        return this;
    }

    public ai error(Drawable errorDrawable) {
        if (errorDrawable == null) {
            throw new IllegalArgumentException("Error image may not be null.");
        }
        this.errorDrawable = errorDrawable;
        return this;
    }

    /**
     * 按 ImageView 的大小解码；加载到 ImageView 时本就按视图尺寸解码。
     */
    public ai fit() {
        return this;
    }

    public ai centerCrop() {
        this.centerCrop = true;
        return this;
    }

    public ai centerInside() {
        this.centerInside = true;
        return this;
    }

    public ai noFade() {
        this.noFade = true;
        return this;
    }

    public ai resize(int targetWidth, int targetHeight) {
        if (targetWidth < 0 || targetHeight < 0) {
            throw new IllegalArgumentException("Width and height must be positive number.");
        }
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        return this;
    }

    public ai transform(ap transformation) {
        if (transformation == null) {
            throw new IllegalArgumentException("Transformation must not be null.");
        }
        transformations.add(transformation);
        return this;
    }

    public ai config(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    public ai memoryPolicy(MemoryPolicy policy, MemoryPolicy... additional) {
        this.skipMemoryCache = true;
        return this;
    }

    public ai tag(Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Tag invalid.");
        }
        this.tag = tag;
        return this;
    }

    // ---- 同一组设置的短名 ----

    public ai c(int placeholderResId) {
        return placeholder(placeholderResId);
    }

    public ai b(int placeholderResId) {
        return placeholder(placeholderResId);
    }

    public ai b(Drawable placeholderDrawable) {
        return placeholder(placeholderDrawable);
    }

    public ai a(int errorResId) {
        return error(errorResId);
    }

    public ai a(Drawable errorDrawable) {
        return error(errorDrawable);
    }

    public ai c() {
        return fit();
    }

    public ai d() {
        return centerCrop();
    }

    public ai f() {
        return centerInside();
    }

    public ai g() {
        return noFade();
    }

    public ai a(int targetWidth, int targetHeight) {
        return resize(targetWidth, targetHeight);
    }

    public ai b(int targetWidth, int targetHeight) {
        return resize(targetWidth, targetHeight);
    }

    public ai a(ap transformation) {
        return transform(transformation);
    }

    public ai a(Bitmap.Config config) {
        return config(config);
    }

    public ai a(MemoryPolicy policy, MemoryPolicy... additional) {
        return memoryPolicy(policy, additional);
    }

    public ai a(j strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    public ai a(aj listener) {
        this.listener = listener;
        return this;
    }

    public ai a(Object tag) {
        return tag(tag);
    }

    // ---- 执行 ----

    /**
     * 同步取 Bitmap，不能在主线程调用。
     */
    public Bitmap get() throws IOException {
        if (model == null) {
            return null;
        }
        int width = targetWidth > 0 ? targetWidth : SIZE_ORIGINAL;
        int height = targetHeight > 0 ? targetHeight : SIZE_ORIGINAL;
        try {
            return bitmapRequest(new ArrayList<BitmapTransformation>()).into(width, height).get();
        } catch (InterruptedException e) {
            throw new IOException("Interrupted while loading " + model, e);
        } catch (ExecutionException e) {
            throw new IOException("Failed to load " + model, e.getCause());
        }
    }

    public Bitmap o() throws IOException {
        return get();
    }

    /**
     * 只下载原始数据到磁盘缓存，结果为缓存文件。
     */
    public Future<File> c(int width, int height) {
        return glideLoad().downloadOnly(width, height);
    }

    /**
     * 预先加载到缓存，供之后同尺寸的请求直接使用。
     */
    public void d(int width, int height) {
        if (model != null) {
            drawableRequest(new ArrayList<BitmapTransformation>()).preload(width, height);
        }
    }

    public void into(ImageView target) {
        into(target, null);
    }

    public void a(ImageView target) {
        into(target, null);
    }

    public void into(ImageView target, final Callback callback) {
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        if (model == null) {
            Glide.clear(target);
            Drawable placeholder = placeholder();
            if (placeholder != null) {
                target.setImageDrawable(placeholder);
            } else if (placeholderResId != 0) {
                target.setImageResource(placeholderResId);
            } else {
                target.setImageDrawable(null);
            }
            return;
        }
        List<BitmapTransformation> base = new ArrayList<>();
        if (!centerCrop && !centerInside && transformations.isEmpty() && target.getScaleType() != null) {
            // 未指定变换时与 ImageView 的 scaleType 一致
            switch (target.getScaleType()) {
                case CENTER_CROP:
                    base.add(new CenterCrop(picasso.context));
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    base.add(new FitCenter(picasso.context));
                    break;
                default:
                    break;
            }
        }
        if (config != null) {
            BitmapTypeRequest<?> request = bitmapRequest(base);
            listen(request, new ResultListener(null));
            request.into(new BitmapImageViewTarget(target) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                    super.onResourceReady(resource, animation);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    if (callback != null) {
                        callback.onError();
                    }
                }
            });
        } else {
            DrawableTypeRequest<?> request = drawableRequest(base);
            listen(request, new ResultListener(null));
            request.into(new GlideDrawableImageViewTarget(target) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    if (callback != null) {
                        callback.onError();
                    }
                }
            });
        }
    }

    public void into(Target target) {
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        picasso.cancelRequest(target);
        if (model == null) {
            target.onPrepareLoad(placeholder());
            return;
        }
        TargetAdapter adapter = new TargetAdapter(target, targetWidth, targetHeight, picasso.context.getResources());
        BitmapTypeRequest<?> request = bitmapRequest(new ArrayList<BitmapTransformation>());
        listen(request, new ResultListener(adapter));
        picasso.track(target, request.into(adapter));
    }

    public void a(Target target) {
        into(target);
    }

    /**
     * 按给定尺寸加载到 target。
     */
    public void a(Target target, int width, int height) {
        resize(width, height);
        into(target);
    }

    // ---- Glide 请求 ----

    private DrawableTypeRequest<?> glideLoad() {
        RequestManager manager = picasso.requestManager;
        if (model instanceof String) {
            return manager.load((String) model);
        } else if (model instanceof Uri) {
            return manager.load((Uri) model);
        } else if (model instanceof File) {
            return manager.load((File) model);
        } else if (model instanceof Integer) {
            return manager.load((Integer) model);
        } else if (model instanceof byte[]) {
            return manager.load((byte[]) model);
        }
        return manager.load(model);
    }

    private DrawableTypeRequest<?> drawableRequest(List<BitmapTransformation> base) {
        DrawableTypeRequest<?> request = glideLoad();
        common(request);
        List<BitmapTransformation> all = transformations(base);
        if (!all.isEmpty()) {
            request.transform(all.toArray(new BitmapTransformation[all.size()]));
        }
        if (noFade) {
            request.dontAnimate();
        }
        return request;
    }

    private BitmapTypeRequest<?> bitmapRequest(List<BitmapTransformation> base) {
        BitmapTypeRequest<?> request = glideLoad().asBitmap();
        common(request);
        if (config != null) {
            request.format(config == Bitmap.Config.RGB_565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888);
        }
        List<BitmapTransformation> all = transformations(base);
        if (!all.isEmpty()) {
            request.transform(all.toArray(new BitmapTransformation[all.size()]));
        }
        if (noFade) {
            request.dontAnimate();
        }
        return request;
    }

    private void common(GenericRequestBuilder<?, ?, ?, ?> request) {
        if (placeholderDrawable != null) {
            request.placeholder(placeholderDrawable);
        } else if (placeholderResId != 0) {
            request.placeholder(placeholderResId);
        }
        if (errorDrawable != null) {
            request.error(errorDrawable);
        } else if (errorResId != 0) {
            request.error(errorResId);
        }
        if (targetWidth > 0 && targetHeight > 0) {
            request.override(targetWidth, targetHeight);
        }
        if (skipMemoryCache) {
            request.skipMemoryCache(true);
        }
        if (diskCacheStrategy != null) {
            request.diskCacheStrategy(diskCacheStrategy.strategy);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void listen(GenericRequestBuilder request, RequestListener listener) {
        request.listener(listener);
    }

    private List<BitmapTransformation> transformations(List<BitmapTransformation> base) {
        List<BitmapTransformation> all = new ArrayList<>(base);
        if (centerCrop) {
            all.add(new CenterCrop(picasso.context));
        } else if (centerInside) {
            all.add(new FitCenter(picasso.context));
        }
        for (ap transformation : transformations) {
            all.add(transformation instanceof BitmapTransformation
                    ? (BitmapTransformation) transformation : new Transform(picasso, transformation));
        }
        return all;
    }

    private Drawable placeholder() {
        if (placeholderDrawable != null) {
            return placeholderDrawable;
        }
        if (placeholderResId != 0) {
            return picasso.context.getResources().getDrawable(placeholderResId);
        }
        return null;
    }

    private boolean isRemote() {
        String scheme = null;
        if (model instanceof String) {
            scheme = Uri.parse((String) model).getScheme();
        } else if (model instanceof Uri) {
            scheme = ((Uri) model).getScheme();
        }
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** 把 ap 变换接到 Glide 的变换上 */
    private static final class Transform extends BitmapTransformation {
        private final ap transformation;

        Transform(Picasso picasso, ap transformation) {
            super(picasso.context);
            this.transformation = transformation;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // ap 的变换回收传给它的位图；toTransform 仍归 Glide（用完收进它的池子），所以交给变换一份复制
            Bitmap result = transformation.transform(toTransform.copy(toTransform.getConfig(), true));
            if (result == null) {
                throw new IllegalStateException("Transformation " + transformation.key() + " returned null.");
            }
            return result;
        }

        @Override
        public String getId() {
            return transformation.key();
        }
    }

    /** 记下结果来源，并把结果交给 aj 监听 */
    private final class ResultListener implements RequestListener<Object, Object> {
        private final TargetAdapter adapter;

        ResultListener(TargetAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target<Object> target,
                boolean isFirstResource) {
            return listener != null && listener.onException(e, target, isFirstResource);
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target<Object> target,
                boolean isFromMemoryCache, boolean isFirstResource) {
            if (adapter != null) {
                adapter.from = isFromMemoryCache ? v.c_2.MEMORY : isRemote() ? v.c_2.NETWORK : v.c_2.DISK;
            }
            return listener != null && listener.onResourceReady(model, target, isFirstResource, isFromMemoryCache);
        }
    }

    /** 把 Glide 的位图目标转给 Target（z 以 Drawable 接收，并可自定尺寸） */
    private final class TargetAdapter extends BaseTarget<Bitmap> {
        private final Target target;
        private final int width;
        private final int height;
        private final Resources resources;
        v.c_2 from = v.c_2.NETWORK;

        TargetAdapter(Target target, int width, int height, Resources resources) {
            this.target = target;
            this.width = width;
            this.height = height;
            this.resources = resources;
        }

        @Override
        public void getSize(final SizeReadyCallback cb) {
            if (width > 0 && height > 0) {
                cb.onSizeReady(width, height);
            } else if (target instanceof z) {
                ((z) target).getSize(new al() {
                    @Override
                    public void onSizeReady(int width, int height) {
                        cb.onSizeReady(width, height);
                    }
                });
            } else {
                cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
            }
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            target.onPrepareLoad(placeholder);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            if (target instanceof z) {
                ((z) target).onLoadFailed(e != null ? e : new IOException("Failed to load " + model), errorDrawable);
            } else {
                target.onBitmapFailed(errorDrawable);
            }
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
            if (target instanceof z) {
                ((z) target).onResourceReady(new w(resources, resource), from);
            } else {
                target.onBitmapLoaded(resource, Picasso.LoadedFrom.valueOf(from.name()));
            }
        }
    }
}
