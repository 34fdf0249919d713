package com.squareup.picasso;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.squareup.picasso.load.data.b_2;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片加载入口，基于 Glide 实现。with(context) 取全局实例，load(...) 生成一次请求。
 */
public class Picasso {

    /** 结果来源 */
    public enum LoadedFrom {
        MEMORY,
        DISK,
        NETWORK
    }

    static volatile Picasso singleton;

    final Context context;
    final RequestManager requestManager;
    /** Target 与其 Glide 目标的对应，取消时用；弱引用持有 Target */
    private final Map<Target, com.bumptech.glide.request.target.Target<?>> targets =
            Collections.synchronizedMap(new WeakHashMap<Target, com.bumptech.glide.request.target.Target<?>>());

    Picasso(Context context) {
        this.context = context;
        this.requestManager = Glide.with(context);
    }

    public static Picasso with(Context context) {
        if (singleton == null) {
            synchronized (Picasso.class) {
                if (singleton == null) {
                    if (context == null) {
                        throw new IllegalArgumentException("Context must not be null.");
                    }
                    singleton = new Builder(context).build();
                }
            }
        }
        return singleton;
    }

    public static Picasso k(Context context) {
        return with(context);
    }

    public static Picasso j(Context context) {
        return with(context);
    }

    public static Picasso h(Context context) {
        return with(context);
    }

    /**
     * 设置全局实例，只能在第一次 with 之前设置一次。
     */
    public static void setInstance(Picasso picasso) {
        if (picasso == null) {
            throw new IllegalArgumentException("Picasso must not be null.");
        }
        synchronized (Picasso.class) {
            if (singleton != null) {
                throw new IllegalStateException("Singleton instance already exists.");
            }
            singleton = picasso;
        }
    }

    /** 恢复该 context 下暂停的请求 */
    public static void i(Context context) {
        with(context).requestManager.resumeRequests();
    }

    /** 取消发往该 Target 的请求 */
    public static void b(Target target) {
        Picasso picasso = singleton;
        if (picasso != null) {
            picasso.cancelRequest(target);
        }
    }

    /**
     * 为自定义模型类注册数据获取方式，之后可直接 load 该模型。
     */
    public static <T, Y> void a(Context context, Class<T> modelClass, Class<Y> resourceClass, final b_2<T, Y> factory) {
        Glide.get(context).register(modelClass, resourceClass, new ModelLoaderFactory<T, Y>() {
            @Override
            public ModelLoader<T, Y> build(Context context, GenericLoaderFactory factories) {
                return new ModelLoader<T, Y>() {
                    @Override
                    public DataFetcher<Y> getResourceFetcher(T model, int width, int height) {
                        return factory.a(model, width, height);
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    public RequestCreator load(String path) {
        if (path == null) {
            return new RequestCreator(this, null);
        }
        if (path.trim().length() == 0) {
            throw new IllegalArgumentException("Path must not be empty.");
        }
        return new RequestCreator(this, model(path));
    }

    public RequestCreator load(Uri uri) {
        return new RequestCreator(this, uri);
    }

    public RequestCreator load(File file) {
        return new RequestCreator(this, file);
    }

    public RequestCreator load(int resourceId) {
        if (resourceId == 0) {
            throw new IllegalArgumentException("Resource ID must not be zero.");
        }
        return new RequestCreator(this, resourceId);
    }

    public ai c(String path) {
        return load(path);
    }

    public ai d(String path) {
        return load(path);
    }

    public ai a(Uri uri) {
        return load(uri);
    }

    public ai a(int resourceId) {
        return load(resourceId);
    }

    public ai a(byte[] bytes) {
        return new RequestCreator(this, bytes);
    }

    public void cancelRequest(ImageView view) {
        if (view == null) {
            throw new IllegalArgumentException("view cannot be null.");
        }
        Glide.clear(view);
    }

    public void a(ImageView view) {
        cancelRequest(view);
    }

    public void cancelRequest(Target target) {
        if (target == null) {
            throw new IllegalArgumentException("target cannot be null.");
        }
        com.bumptech.glide.request.target.Target<?> glideTarget = targets.remove(target);
        if (glideTarget != null) {
            Glide.clear(glideTarget);
        }
    }

    void track(Target target, com.bumptech.glide.request.target.Target<?> glideTarget) {
        targets.put(target, glideTarget);
    }

    /**
     * 有 scheme 或绝对路径的按地址加载；其余视为随包图片名：先找同名 drawable（去掉扩展名），
     * 没有时取 assets 下的同名文件。
     */
    Object model(String path) {
        if (path.startsWith("/") || !TextUtils.isEmpty(Uri.parse(path).getScheme())) {
            return path;
        }
        String name = path;
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "drawable", context.getPackageName());
        if (id != 0) {
            return id;
        }
        return Uri.parse("file:///android_asset/" + path);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Picasso build() {
            return new v(context);
        }
    }
}
