/*
 * Gathers the inputs of a share poster for a ShortBaseBean-style bean: a pool thread shortens the
 * QR code jump URL, while the main thread loads the poster image and the logo. generatePoster
 * hands the work to a pool thread. There, generatePosterBlocking starts the three tasks on one
 * CountDownLatch of 3 and waits up to 4 seconds. Each task writes its result into the bean's
 * PosterConfig instead of returning it, and counts the latch down once on each of its paths. The
 * PosterCallback is then posted to the main thread through MainThreadExecutor.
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
import com.sankuai.android.share.keymodule.shortURL.request.ShortUrlRequest;
import com.sankuai.android.share.util.AsyncUtils;
import com.sankuai.android.share.util.ImageTransformation;
import com.sankuai.android.share.util.ShareLog;
import com.sankuai.meituan.retrofit2.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class SharePosterUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pool for PosterRunnable and ShortUrlTask. Both can be busy at once: the PosterRunnable
     * thread sits in the latch wait while ShortUrlTask makes its blocking network call.
     */
    private static final ExecutorService posterExecutor = Jarvis.newCachedThreadPool("share-poster");
    /**
     * Posts to the main looper. The two image tasks and the three callback wrappers all run there.
     */
    private static final MainThreadExecutor mainExecutor = new MainThreadExecutor();
    /**
     * Holds image targets strongly until one of their callbacks runs, because the image loader
     * keeps only weak references to them. Used on the main thread only.
     */
    private static final Set<Target> pendingTargets = new HashSet<Target>();

    /**
     * The only callback method. CompleteRunnable, ExceptionRunnable and ThrowableRunnable all call
     * it, so success and failure reach the implementer the same way.
     */
    public interface PosterCallback {
        void onComplete();
    }

    public static final class MainThreadExecutor implements Executor {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Handler handler;

        public MainThreadExecutor() {
            Object[] objArr = new Object[0];
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "84fa76c95726f4fb33145de2751c3f76", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "84fa76c95726f4fb33145de2751c3f76");
                return;
            }
            // The handler is bound to the main looper whatever thread constructs it, so the static
            // instance posts to the main thread wherever SharePosterUtil is first loaded.
            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public final void execute(Runnable command) {
            Object[] objArr = new Object[]{command};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "36f3ebe334a854920f39369995ca3174", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "36f3ebe334a854920f39369995ca3174");
                return;
            }
            // Handler.post queues commands in order, so PosterImageLoadTask starts before
            // LogoLoadTask. A callback wrapper posted after the wait runs after both tasks have
            // started.
            this.handler.post(command);
        }
    }

    /**
     * Replaces the QR code jump URL in PosterConfig with a short URL from ShortUrlRequest. It runs
     * on posterExecutor because execute() makes a synchronous request.
     */
    public static class ShortUrlTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ShareBaseBean bean;
        private Context context;
        /**
         * This latch is shared with the two image tasks, and this task must count it down exactly
         * once.
         */
        private CountDownLatch latch;

        public ShortUrlTask(Context context, ShareBaseBean bean, CountDownLatch latch) {
            Object[] objArr = new Object[]{context, bean, latch};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8f46d09b2b874f9787f201ab264e2379", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8f46d09b2b874f9787f201ab264e2379");
                return;
            }
            this.context = context;
            this.bean = bean;
            this.latch = latch;
        }

        @Override
        public void run() {
            Object[] objArr = new Object[0];

            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "83fabe414fdbd8190881944a1f71e115", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "83fabe414fdbd8190881944a1f71e115");
                return;
            }
            long currentTime = System.currentTimeMillis();
            // The request is skipped, with an immediate count-down, when the bean or its
            // PosterConfig is null, QR codes are disabled, or there is no jump URL. For example, a
            // bean whose isQrCodeEnabled is false keeps its jump URL unchanged.
            if (this.bean != null && this.bean.getPosterConfig() != null && this.bean.isQrCodeEnabled() && !TextUtils.isEmpty(this.bean.getPosterConfig().getQrCodeJumpUrl())) {
                try {
                    PosterConfig posterConfig = this.bean.getPosterConfig();
                    // This call sits inside the try, so anything it throws is swallowed like a
                    // failed request and the latch is still released.
                    AsyncUtils.preparePosterConfig(context, this.bean, posterConfig);
                    // The request blocks this pool thread until the response arrives. The 4-second
                    // wait in generatePosterBlocking limits only how long the caller waits, so a
                    // slow request can still set the URL after the callback has been posted.
                    Response<ShareShortUrlBean> response = ShortUrlRequest.getInstance(this.context.getApplicationContext()).getShortUrl(posterConfig.getQrCodeJumpUrl()).execute();
                    if (response != null && response.body() != null) {
                        String shortUrl = response.body().shortUrl;
                        // An empty or missing shortUrl leaves the original jump URL in place.
                        if (!TextUtils.isEmpty(shortUrl)) {
                            posterConfig.setQrCodeJumpUrl(shortUrl);
                        }
                    }
                } catch (Throwable e) {
                    // a failed request keeps the original QR code URL
                } finally {
                    // The count-down sits in finally, so it happens once whether the request
                    // succeeds, returns no body or throws.
                    latch.countDown();
                    ShareLog.log("RequestShort 执行耗时：" + (System.currentTimeMillis() - currentTime));
                }
            } else {
                this.latch.countDown();
            }
        }
    }

    /**
     * Loads the logo through ImageTransformation into PosterConfig's logo bitmap. It runs on the
     * main thread, like every use of pendingTargets.
     */
    public static class LogoLoadTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ShareBaseBean bean;
        private Context context;
        private CountDownLatch latch;

        public LogoLoadTask(Context context, ShareBaseBean bean, CountDownLatch latch) {
            Object[] objArr = new Object[]{context, bean, latch};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ecbd7cc04f56f40c70ada4343668d4fa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ecbd7cc04f56f40c70ada4343668d4fa");
                return;
            }
            this.context = context;
            this.bean = bean;
            this.latch = latch;
        }

        @Override
        public void run() {
            Object[] objArr = new Object[0];

            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0091536a4c2a583840dd4ee0d8cb6339", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0091536a4c2a583840dd4ee0d8cb6339");
                return;
            }
            long currentTime = System.currentTimeMillis();
            // The gate is the same as in ShortUrlTask, except that it needs a logo URL. With QR
            // codes disabled no logo is loaded, and the logo bitmap is left as it was.
            if (this.bean != null && this.bean.getPosterConfig() != null && this.bean.isQrCodeEnabled() && !TextUtils.isEmpty(this.bean.getPosterConfig().getLogoImageUrl())) {
                final PosterConfig posterConfig = this.bean.getPosterConfig();
                Picasso picasso = Picasso.k(this.context);
                String logoImageUrl = posterConfig.getLogoImageUrl();
                // The latch is counted down only from the Target's loaded or failed callback, so
                // run returns before the image arrives. If neither callback fires within 4
                // seconds, the wait ends without this task's count-down.
                picasso.c(logoImageUrl).a(new ImageTransformation(this.context, ShareImageUtils.dpToPx(this.context, 10.0f), 0)).a(new Target() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    {
                        // The Target is added in its initialiser, so it is held from the moment it
                        // is created, before the load starts.
                        pendingTargets.add(this);
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        Object[] objArr = new Object[]{bitmap, from};
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d92e6733901f5f9294f493eef8a6fd0d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d92e6733901f5f9294f493eef8a6fd0d");
                            return;
                        }
                        // The Target is removed first, so finished loads do not stay in the set.
                        pendingTargets.remove(this);
                        posterConfig.setLogoBitmap(bitmap);
                        LogoLoadTask.this.latch.countDown();
                        ShareLog.log("RequestLogo success 执行耗时：" + (System.currentTimeMillis() - currentTime));
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        Object[] objArr = new Object[]{errorDrawable};
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "309a466f3f7c97257f1f97233c670dec", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "309a466f3f7c97257f1f97233c670dec");
                            return;
                        }
                        pendingTargets.remove(this);
                        // Storing null on failure clears any logo bitmap left from an earlier load
                        // of this config.
                        posterConfig.setLogoBitmap(null);
                        // The count-down also runs on failure, so a bad logo URL ends the wait
                        // early instead of running it to the timeout.
                        LogoLoadTask.this.latch.countDown();
                        ShareLog.log("RequestLogo fail 执行耗时：" + (System.currentTimeMillis() - currentTime));
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });
            } else {
                this.latch.countDown();
            }
        }
    }

    /**
     * Loads the main poster image into PosterConfig's poster bitmap. Unlike the other two tasks,
     * it does not depend on isQrCodeEnabled.
     */
    public static class PosterImageLoadTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ShareBaseBean bean;
        private Context context;
        private CountDownLatch latch;

        public PosterImageLoadTask(Context context, ShareBaseBean bean, CountDownLatch latch) {
            Object[] objArr = new Object[]{context, bean, latch};
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ee5c21ac11bb7a9c9eb4e69bf5b7d5cf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ee5c21ac11bb7a9c9eb4e69bf5b7d5cf");
                return;
            }
            this.context = context;
            this.bean = bean;
            this.latch = latch;
        }

        @Override
        public void run() {
            Object[] objArr = new Object[0];
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b1bcfb8dfdd4cbe66936424692d4c438", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b1bcfb8dfdd4cbe66936424692d4c438");
                return;
            }
            long currentTime = System.currentTimeMillis();
            // With a null bean or config, or an empty poster URL, the task only counts down and no
            // poster bitmap is set.
            if (this.bean != null && this.bean.getPosterConfig() != null && !TextUtils.isEmpty(this.bean.getPosterConfig().getPosterImageUrl())) {
                final PosterConfig posterConfig = this.bean.getPosterConfig();
                Picasso picasso = Picasso.k(this.context);
                // No transformation is applied to the poster image, unlike the logo.
                picasso.c(posterConfig.getPosterImageUrl()).a(new Target() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    {
                        pendingTargets.add(this);
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        Object[] objArr = new Object[]{bitmap, from};
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a07476794e4cdf08e430a9bb4e85c768", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a07476794e4cdf08e430a9bb4e85c768");
                            return;
                        }
                        pendingTargets.remove(this);
                        posterConfig.setPosterBitmap(bitmap);
                        PosterImageLoadTask.this.latch.countDown();
                        ShareLog.log("RequestPoster success 执行耗时：" + (System.currentTimeMillis() - currentTime));
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        Object[] objArr = new Object[]{errorDrawable};
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "58e94ce949eab64de96d8302b6184d3f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "58e94ce949eab64de96d8302b6184d3f");
                            return;
                        }
                        pendingTargets.remove(this);
                        // Storing null on failure clears any poster bitmap from an earlier load.
                        posterConfig.setPosterBitmap(null);
                        PosterImageLoadTask.this.latch.countDown();
                        ShareLog.log("RequestPoster fail 执行耗时：" + (System.currentTimeMillis() - currentTime));
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });
            } else {
                this.latch.countDown();
            }
        }
    }

    /**
     * Returns at once. The work and the wait happen on posterExecutor, and the callback later
     * arrives on the main thread. If generatePosterBlocking were called directly on the main
     * thread, the two image tasks could not run until the wait ended, so it would always last the
     * full 4 seconds.
     */
    public static void generatePoster(Context context, ShareBaseBean bean, @NonNull PosterCallback posterCallback) {
        Object[] objArr = new Object[]{context, bean, posterCallback};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "091cb33c7c1576d2697e7b844ff47b5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "091cb33c7c1576d2697e7b844ff47b5b");
        } else {
            posterExecutor.execute(new PosterRunnable(context, bean, posterCallback));
        }
    }

    public static final void generatePosterBlocking(Context context, ShareBaseBean bean, PosterCallback posterCallback) {
        Object[] objArr = new Object[]{context, bean, posterCallback};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4d6a9014505c7fcbf3532eda9a15f8bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4d6a9014505c7fcbf3532eda9a15f8bf");
            return;
        }
        // the short URL, poster image and logo tasks each release the latch once
        CountDownLatch latch = new CountDownLatch(3);
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // ShortUrlTask goes to the pool because it blocks on the network. The image tasks go
            // to the main thread, where pendingTargets is used.
            posterExecutor.execute(new ShortUrlTask(context, bean, latch));
            mainExecutor.execute(new PosterImageLoadTask(context, bean, latch));
            mainExecutor.execute(new LogoLoadTask(context, bean, latch));
            // This returns when the count reaches zero or after 4 seconds, and its boolean result
            // is not checked, so a timeout also leads to CompleteRunnable. For example, if the
            // short URL returns in 1 s, the poster in 2 s and the logo never, the callback is
            // posted at about 4 s before any logo bitmap is set.
            latch.await(4, TimeUnit.SECONDS);
            ShareLog.log("总执行耗时：" + (System.currentTimeMillis() - currentTimeMillis));
        } catch (Exception e) {
            SharePosterUtil.mainExecutor.execute(ExceptionRunnable.create(posterCallback));
            return;
        } catch (Throwable e) {
            SharePosterUtil.mainExecutor.execute(ThrowableRunnable.create(posterCallback));
            throw e;
        }
        // Reached after the wait ends normally or times out. The callback then runs on the main
        // thread.
        SharePosterUtil.mainExecutor.execute(CompleteRunnable.create(posterCallback));
    }
}
