/*
 * Gathers the inputs for a share poster in parallel, then notifies the caller on the main thread.
 * buildPoster moves to a pool thread and starts three tasks: a short-link request on the same
 * pool, and two image loads posted to the main thread. It then waits up to four seconds on a latch
 * that counts three. Each task counts the latch down once, whether it succeeds, fails or has
 * nothing to do. Results are written into the PosterConfig taken from the share bean. The callback
 * is posted to the main thread in every case: after all three tasks finish, after the timeout, or
 * after an exception.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.keymodule.shortURL.request.ShareShortUrlBean;
import com.sankuai.android.share.keymodule.shortURL.request.ShortUrlService;
import com.sankuai.android.share.util.PermissionSettings;
import com.sankuai.android.share.util.RoundedCornerTransform;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.meituan.retrofit2.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class PosterBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Runs both the outer coordinating runnable and ShortUrlTask. Because of this, the blocking
     * wait and the network call never occupy the main thread.
     */
    private final static ExecutorService executor;
    private final static MainThreadExecutor mainThreadExecutor;
    // Picasso holds targets weakly, so pending targets are kept here until a callback runs.
    // Only touched on the main thread.
    private final static Set<Target> pendingTargets = new HashSet<Target>();

    static {
        executor = Jarvis.newCachedThreadPool("share-poster");
        mainThreadExecutor = new MainThreadExecutor();
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static MainThreadExecutor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    /**
     * Called once for each buildPoster call, always through the main-thread executor.
     */
    public interface CompletionCallback {
        void onComplete();
    }

    /**
     * Returns at once; all work happens on the executor. The callback is invoked without a null
     * check, which is why it is marked NonNull.
     */
    public static void buildPoster(final Context context, final ShareBaseBean shareInfo, @NonNull final CompletionCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, shareInfo, callback}, null, changeQuickRedirect, true, "091cb33c7c1576d2697e7b844ff47b5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, shareInfo, callback}, null, changeQuickRedirect, true, "091cb33c7c1576d2697e7b844ff47b5b");
            return;
        }
        executor.execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e0bf219eedc3eaa28ed359fd7770397", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e0bf219eedc3eaa28ed359fd7770397");
                    return;
                }
                // The count of 3 must match the three tasks below. Every path of every task must
                // call countDown exactly once, or the wait runs until the timeout.
                CountDownLatch latch = new CountDownLatch(3);
                try {
                    long start = System.currentTimeMillis();
                    // The short-link request runs on the pool because it makes a blocking call.
                    // The two image tasks are posted to the main thread because pendingTargets may
                    // only be touched there.
                    getExecutor().execute(new ShortUrlTask(context, shareInfo, latch));
                    getMainThreadExecutor().execute(new PosterImageTask(context, shareInfo, latch));
                    getMainThreadExecutor().execute(new LogoTask(context, shareInfo, latch));
                    // The boolean result of await is ignored. After four seconds the code proceeds
                    // even if the count is above zero. For example, if the logo is still loading,
                    // the callback runs with the logo bitmap unset. A load that finishes later
                    // still writes into the same PosterConfig.
                    latch.await(4, TimeUnit.SECONDS);
                    ShareLogger.a("总执行耗时：" + (System.currentTimeMillis() - start));
                } catch (Exception e) {
                    // the callback is still posted in finally
                } finally {
                    // Posting from finally guarantees the callback even when the wait is
                    // interrupted. It still runs on the main thread, never on this pool thread.
                    getMainThreadExecutor().execute(new Runnable() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "11721162f501b492c256a56bdaa140da", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "11721162f501b492c256a56bdaa140da");
                            } else {
                                callback.onComplete();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces the PosterConfig's QR jump URL with the value returned by ShortUrlService, running
     * on the background executor.
     */
    public static class ShortUrlTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private CountDownLatch latch;
        private Context context;
        private ShareBaseBean shareBean;

        public ShortUrlTask(Context context, ShareBaseBean shareBaseBean, CountDownLatch latch) {
            if (PatchProxy.isSupport(new Object[]{context, shareBaseBean, latch}, this, changeQuickRedirect, false, "8f46d09b2b874f9787f201ab264e2379", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, shareBaseBean, latch}, this, changeQuickRedirect, false, "8f46d09b2b874f9787f201ab264e2379");
                return;
            }
            this.context = context;
            this.shareBean = shareBaseBean;
            this.latch = latch;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83fabe414fdbd8190881944a1f71e115", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83fabe414fdbd8190881944a1f71e115");
                return;
            }
            long start = System.currentTimeMillis();
            // Runs only when the bean, its PosterConfig from n(), a true o() and a non-empty QR
            // jump URL are all present. Otherwise the else branch releases the latch immediately.
            if (shareBean != null && shareBean.n() != null && shareBean.o() && !TextUtils.isEmpty(shareBean.n().getQrCodeJumpUrl())) {
                try {
                    PosterConfig posterConfig = shareBean.n();
                    PermissionSettings.a(context, shareBean, posterConfig);
                    // execute() runs the request synchronously on this thread and blocks until it
                    // returns or throws.
                    Response<ShareShortUrlBean> r = ShortUrlService.a(context.getApplicationContext())
                            .a(posterConfig.getQrCodeJumpUrl()).execute();
                    if (r != null && r.body() != null) {
                        String url = r.body().shortUrl;
                        // An empty or missing short URL leaves the existing jump URL in place.
                        if (!TextUtils.isEmpty(url)) {
                            posterConfig.setQrCodeJumpUrl(url);
                        }
                    }
                } catch (Throwable e) {
                    // on failure the original jump URL is kept
                } finally {
                    // Inside finally, so the latch is released even when the permission step or
                    // the request throws.
                    latch.countDown();
                    ShareLogger.a("RequestShort 执行耗时：" + (System.currentTimeMillis() - start));
                }
            } else {
                latch.countDown();
            }
        }
    }

    /**
     * Loads the poster image through Picasso on the main thread and stores the result, or null on
     * failure, in the PosterConfig.
     */
    public static class PosterImageTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private CountDownLatch latch;
        private Context context;
        private ShareBaseBean shareBean;

        public PosterImageTask(Context context, ShareBaseBean shareBean, CountDownLatch latch) {
            if (PatchProxy.isSupport(new Object[]{context, shareBean, latch}, this, changeQuickRedirect, false, "ee5c21ac11bb7a9c9eb4e69bf5b7d5cf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, shareBean, latch}, this, changeQuickRedirect, false, "ee5c21ac11bb7a9c9eb4e69bf5b7d5cf");
                return;
            }
            this.context = context;
            this.shareBean = shareBean;
            this.latch = latch;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1bcfb8dfdd4cbe66936424692d4c438", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1bcfb8dfdd4cbe66936424692d4c438");
                return;
            }
            final long start = System.currentTimeMillis();
            // Unlike the other two tasks, this one does not require o() to be true; a non-empty
            // poster image URL is enough.
            if (shareBean != null && shareBean.n() != null && !TextUtils.isEmpty(shareBean.n().getPosterImageUrl())) {
                final PosterConfig posterConfig = shareBean.n();
                // The anonymous Target adds itself to pendingTargets when it is constructed. It
                // stays strongly reachable until one of the two callbacks below removes it.
                Picasso.j(context)
                        .c(posterConfig.getPosterImageUrl())
                        .a(new Target() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            { pendingTargets.add(this); }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                if (PatchProxy.isSupport(new Object[]{bitmap, from}, this, changeQuickRedirect, false, "a07476794e4cdf08e430a9bb4e85c768", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{bitmap, from}, this, changeQuickRedirect, false, "a07476794e4cdf08e430a9bb4e85c768");
                                    return;
                                }
                                // Each outcome callback removes the target and counts down once,
                                // so one load releases exactly one latch slot.
                                pendingTargets.remove(this);
                                posterConfig.setPosterBitmap(bitmap);
                                latch.countDown();
                                ShareLogger.a("RequestPoster success 执行耗时：" + (System.currentTimeMillis() - start));
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect, false, "58e94ce949eab64de96d8302b6184d3f", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect, false, "58e94ce949eab64de96d8302b6184d3f");
                                    return;
                                }
                                pendingTargets.remove(this);
                                // On failure the bitmap is set to null rather than left as it was,
                                // and the latch is still released so the wait does not stall.
                                posterConfig.setPosterBitmap(null);
                                latch.countDown();
                                ShareLogger.a("RequestPoster fail 执行耗时：" + (System.currentTimeMillis() - start));
                            }

                            // Placeholder notification only; it must not count down, because a
                            // success or failure callback follows.
                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        });
            } else {
                // With no poster URL there is nothing to load, so the slot is released at once.
                latch.countDown();
            }
        }
    }

    /**
     * Loads the logo image on the main thread with a RoundedCornerTransform applied, and stores
     * the bitmap, or null on failure, in the PosterConfig.
     */
    public static class LogoTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private CountDownLatch latch;
        private Context context;
        private ShareBaseBean shareBean;

        public LogoTask(Context context, ShareBaseBean shareBean, CountDownLatch latch) {
            if (PatchProxy.isSupport(new Object[]{context, shareBean, latch}, this, changeQuickRedirect, false, "ecbd7cc04f56f40c70ada4343668d4fa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, shareBean, latch}, this, changeQuickRedirect, false, "ecbd7cc04f56f40c70ada4343668d4fa");
                return;
            }
            this.context = context;
            this.shareBean = shareBean;
            this.latch = latch;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0091536a4c2a583840dd4ee0d8cb6339", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0091536a4c2a583840dd4ee0d8cb6339");
                return;
            }
            final long start = System.currentTimeMillis();
            // Uses the same guard as ShortUrlTask, including o(), but checks the logo URL instead.
            if (shareBean != null && shareBean.n() != null && shareBean.o() && !TextUtils.isEmpty(shareBean.n().getLogoImageUrl())) {
                final PosterConfig posterConfig = shareBean.n();
                Picasso.j(context)
                        .c(posterConfig.getLogoImageUrl())
                        .a(new RoundedCornerTransform(context, DensityUtils.a(context, 10f), 0))
                        .a(new Target() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            { pendingTargets.add(this); }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                                if (PatchProxy.isSupport(new Object[]{bitmap, from}, this, changeQuickRedirect, false, "d92e6733901f5f9294f493eef8a6fd0d", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{bitmap, from}, this, changeQuickRedirect, false, "d92e6733901f5f9294f493eef8a6fd0d");
                                    return;
                                }
                                // Removal happens before countDown, matching the poster task, so
                                // the target leaves the set on every completed load.
                                pendingTargets.remove(this);
                                posterConfig.setLogoBitmap(bitmap);
                                latch.countDown();
                                ShareLogger.a("RequestLogo success 执行耗时：" + (System.currentTimeMillis() - start));
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect, false, "309a466f3f7c97257f1f97233c670dec", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect, false, "309a466f3f7c97257f1f97233c670dec");
                                    return;
                                }
                                pendingTargets.remove(this);
                                // A failed logo load leaves a null logo bitmap and still releases
                                // the latch.
                                posterConfig.setLogoBitmap(null);
                                latch.countDown();
                                ShareLogger.a("RequestLogo fail 执行耗时：" + (System.currentTimeMillis() - start));
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        });
            } else {
                // A missing bean, config or URL, or a false o(), skips the load but still releases
                // this task's latch slot.
                latch.countDown();
            }
        }
    }

    /**
     * An Executor that posts each command to a Handler bound to the main looper. Commands never
     * run inline, even when execute is called from the main thread; they run later in posting
     * order.
     */
    public static final class MainThreadExecutor implements Executor {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Handler handler;

        public MainThreadExecutor() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84fa76c95726f4fb33145de2751c3f76", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84fa76c95726f4fb33145de2751c3f76");
            } else {
                handler = new Handler(Looper.getMainLooper());
            }

        }

        @Override
        public final void execute(Runnable command) {
            if (PatchProxy.isSupport(new Object[]{command}, this, changeQuickRedirect, false, "36f3ebe334a854920f39369995ca3174", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{command}, this, changeQuickRedirect, false, "36f3ebe334a854920f39369995ca3174");
            } else {
                // The result of post is not checked, so a command that fails to enqueue is dropped
                // without notice.
                handler.post(command);
            }
        }
    }
}
