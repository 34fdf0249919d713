/*
 * Preloads MRN JS bundles in the background through one process-wide instance. setActivity must be
 * called before scheduleFetchHomeIcons, because activityRef is dereferenced without a null check.
 * The scheduled fetch requests the home grid icons for the current account. On success, bundles
 * matching grid items are queued ahead of the rest of the configured list; on failure, the
 * configured list is queued in its own order. Preloading then starts in preloadNextBundle, which
 * takes one bundle at a time and chains the next from each preload callback until the queue
 * empties, the activity is gone, or the configured count is reached.
 */
package com.sankuai.mhotel.egg.mrn;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.meituan.android.mrn.config.MRNErrorType;
import com.meituan.android.mrn.engine.MRNManager;
import com.meituan.android.mrn.engine.MRNPreRenderUtil;
import com.meituan.epassport.base.datastore.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeGridItemModel;
import com.sankuai.mhotel.biz.home.model.HomeGridModel;
import com.sankuai.mhotel.egg.service.abhorn.MRNPreloadJsBundleABTest;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.model.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * MRN预加载管理器
 * 负责管理JS Bundle的预加载调度
 */
public class MrnPreloadManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held weakly so the long-lived singleton does not keep a finished activity alive; each step
     * stops once the reference is cleared.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Counts successful preloads only; failed preloads do not count toward the AB-test limit.
     */
    private int preloadedCount;
    /**
     * FIFO queue of bundle names, filled by the icon callbacks and drained one at a time by
     * preloadNextBundle.
     */
    private Queue<String> pendingBundles;
    /**
     * Bound to a dedicated background thread; it only delays the start of the fetch.
     */
    private Handler handler;

    public MrnPreloadManager() {
        if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b4ac2963b7fe19f2a6d3f084f6c27ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b4ac2963b7fe19f2a6d3f084f6c27ac");
            return;
        }
        preloadedCount = 0;
        pendingBundles = new LinkedList<>();
        // The thread is started here and never quit, so it lives as long as the singleton.
        HandlerThread handlerThread = new HandlerThread("MrnPreloadManager");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static MrnPreloadManager getInstance() {
        if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2f95f5b9cb136ef436160e98fbafc7c2", 4611686018427387904L)) {
            return (MrnPreloadManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2f95f5b9cb136ef436160e98fbafc7c2");
        }
        // The holder's static field is created when the holder class is first loaded, so the
        // instance is built once, lazily, under class-loading guarantees.
        return MrnPreloadManagerHolder.getInstance();
    }

    public static class MrnPreloadManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static MrnPreloadManager instance = new MrnPreloadManager();

        public static MrnPreloadManager getInstance() {
            return instance;
        }
    }

    /**
     * 设置当前Activity引用
     *
     * @param activity Activity实例
     */
    public void setActivity(Activity activity) {
        if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "e65a6d53e57f7456411bdbc51650d64b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "e65a6d53e57f7456411bdbc51650d64b");
            return;
        }
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * 安排获取首页图标的操作
     * 只安排异步操作，不直接执行
     *
     * @param delayMs 延迟毫秒数
     */
    public void scheduleFetchHomeIcons(long delayMs) {
        if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[]{delayMs}, this, changeQuickRedirect, false, "0e2261653b25fac52f4e37c893fdadac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delayMs}, this, changeQuickRedirect, false, "0e2261653b25fac52f4e37c893fdadac");
            return;
        }
        // Only the start of the fetch runs on the handler thread after delayMs; the request itself
        // is then subscribed on the io scheduler.
        handler.postDelayed(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "301aea4f9008ea559f30ac21f8227f0b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "301aea4f9008ea559f30ac21f8227f0b");
                    return;
                }
                fetchHomeModelIcons();
            }
        }, delayMs);
    }

    /**
     * 预加载下一个Bundle
     */
    private void preloadNextBundle() {
        if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5dbd2cbde1d3582b7779e366ca1706da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5dbd2cbde1d3582b7779e366ca1706da");
            return;
        }
        // Ends the chain when the activity is gone or nothing is queued.
        if (activityRef.get() == null || pendingBundles.isEmpty()) {
            return;
        }
        // The name is polled before the limit check, so once the limit is reached one more name is
        // removed from the queue. An empty name also ends the chain without trying later entries.
        String nextBundle = pendingBundles.poll();
        if (preloadedCount >= MRNPreloadJsBundleABTest.getPreloadBundleCount() || TextUtils.isEmpty(nextBundle)) {
            return;
        }
        // Each callback, on success or on error, starts the next preload, so bundles load strictly
        // one after another. Example: limit 2 with queue [a,b,c,d], where a fails: b succeeds
        // (count 1), c succeeds (count 2), then d is polled and the chain stops.
        MRNManager.preLoadJsBundle(activityRef.get(), nextBundle, new MRNPreRenderUtil.IMRNPreLoadCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPreLoadSuccess() {
                if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6508329b9855585a236e27352206482", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6508329b9855585a236e27352206482");
                    return;
                }
                preloadedCount++;
                preloadNextBundle();
            }

            @Override
            public void onPreLoadError(MRNErrorType error) {
                if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "f3806ce47cc02a6203ff638678370ad7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "f3806ce47cc02a6203ff638678370ad7");
                    return;
                }
                preloadNextBundle();
            }
        });
    }

    /**
     * 通过Retrofit获取首页图标数据
     */
    private void fetchHomeModelIcons() {
        if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38547ef965fa658f288a960bb1dd0eea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38547ef965fa658f288a960bb1dd0eea");
            return;
        }
        // When the activity is already gone, nothing is fetched or queued and the chain never
        // starts.
        if (activityRef.get() == null) {
            return;
        }

        ApiClientHub.getInstance(activityRef.get())
                .getHomeModelIcons(getBizAcctId())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onHomeIconsLoaded, this::onHomeIconsError, new Action0() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a3b4adb18a21c93843bc8ee44a5dc09", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a3b4adb18a21c93843bc8ee44a5dc09");
                            return;
                        }
                        preloadNextBundle();
                    }
                });
    }

    /**
     * 首页图标数据加载成功回调
     *
     * @param homeModel 首页图标数据
     */
    public final void onHomeIconsLoaded(HomeGridModel homeModel) {
        if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[]{homeModel}, this, changeQuickRedirect, false, "e4eacd9142a2c88353242d6c6267113f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{homeModel}, this, changeQuickRedirect, false, "e4eacd9142a2c88353242d6c6267113f");
            return;
        }
        // A response counts as usable only with status 0 and a non-empty data list; anything else
        // queues the configured list in its own order.
        if (homeModel != null && homeModel.getStatus() == 0 && !CollectionUtils.isEmpty(homeModel.getData())) {
            Map<String, String> urlBundleMap = MRNPreloadJsBundleABTest.getPreloadBundleMap();
            Set<String> priorityBundles = new HashSet<>();
            for (HomeGridItemModel item : homeModel.getData()) {
                // A grid item marks its mapped bundle as priority when its showType qualifies and
                // its type has an entry in the AB-test map.
                if (isPreloadableItem(item) && urlBundleMap.containsKey(item.getType())) {
                    priorityBundles.add(urlBundleMap.get(item.getType()));
                }
            }
            // Two passes over the configured list keep its order within each group, priority
            // bundles first. Example: configured [a,b,c] with priority {c} gives the queue
            // [c,a,b]. A priority bundle that is not in the configured list is never queued.
            for (String bundle : MRNPreloadJsBundleABTest.getPreloadBundles()) {
                if (priorityBundles.contains(bundle)) {
                    pendingBundles.offer(bundle);
                }
            }
            for (String bundle : MRNPreloadJsBundleABTest.getPreloadBundles()) {
                if (!priorityBundles.contains(bundle)) {
                    pendingBundles.offer(bundle);
                }
            }
        } else {
            // This path does not start preloading itself; the onCompleted action does that
            // afterwards.
            pendingBundles.addAll(MRNPreloadJsBundleABTest.getPreloadBundles());
        }
    }

    /**
     * 首页图标数据加载失败回调
     *
     * @param throwable 异常信息
     */
    public final void onHomeIconsError(Throwable throwable) {
        if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "709253178c204e5fe67a8e399cafc5f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "709253178c204e5fe67a8e399cafc5f7");
            return;
        }
        // Queues the configured list in its own order, then starts the chain directly, because
        // onCompleted does not run after an error.
        pendingBundles.addAll(MRNPreloadJsBundleABTest.getPreloadBundles());
        preloadNextBundle();
    }

    /**
     * 判断对象是否是可以预加载的协议
     *
     * @param item 对象
     * @return 是否是可以预加载的协议
     */
    private boolean isPreloadableItem(HomeGridItemModel item) {
        if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "9aa7b9a5086b2056394e56d3ce51d7a2", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "9aa7b9a5086b2056394e56d3ce51d7a2");
        }
        // Only showType "1" or "2" qualifies; TextUtils.equals makes a null showType simply not
        // match.
        return TextUtils.equals("1", item.getShowType()) || TextUtils.equals("2", item.getShowType());
    }

    /**
     * 获取BizAcctId
     *
     * @return BizAcctId
     */
    private int getBizAcctId() {
        if (ChangeQuickRedirect.class != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b1c630e4a78f8af71457d74654c5c67", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b1c630e4a78f8af71457d74654c5c67");
        }
        // Returns 0 when there is no user center module or no user, and that 0 is then sent as the
        // account id in the request.
        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (userCenter == null) {
            return 0;
        }
        final User user = userCenter.getUser();
        if (user == null) {
            return 0;
        }
        return user.getBizAcctId();
    }

}
