/*
 * Decides whether a new app preload may start, keeping one static, insertion-ordered queue of
 * pending app ids shared by every instance. canPreloadApp compares engine and running-preload
 * counts against limits. When the preload limit is reached, it defers to preloadFromQueue. That
 * method picks a non-whitelisted queued app, in queue order or by fewest preload instances
 * depending on the A/B test string, and starts it through the callback instead. A false result
 * tells the caller not to preload its own app now.
 */
package com.meituan.msc.modules.preload;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.meituan.msc.modules.engine.LocalAppStackHelper;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.EngineUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class PreloadManager2 {

    public static final PreloadManager2 INSTANCE = new PreloadManager2();

    /**
     * The LinkedHashSet order is the queue order used when picking candidates. The synchronized
     * wrapper only guards single calls, so every iteration below holds its lock explicitly.
     */
    private static final Set<String> pendingApps = Collections.synchronizedSet(new LinkedHashSet<String>());

    // AB配置 A组，重复添加的 app 移到队尾
    private static final Set<String> groupAKeys = new HashSet<>(Arrays.asList("shiyanzu2", "shiyanzu4"));
    // AB配置 B组，预加载栈少的先被预加载
    private static final Set<String> groupBKeys = new HashSet<>(Arrays.asList("shiyanzu3", "shiyanzu5"));

    /**
     * In group A the id is removed first so a repeat moves it to the tail, e.g. [x, y] plus x
     * gives [y, x]. Otherwise add leaves an existing id in place, so [x, y] stays.
     */
    public void addPendingApp(String appId) {
        if (inGroupA()) {
            pendingApps.remove(appId);
        }
        pendingApps.add(appId);
    }

    public void removePendingApp(String appId) {
        pendingApps.remove(appId);
    }

    public boolean isPendingApp(String appId) {
        return pendingApps.contains(appId);
    }

    public boolean canPreloadApp(String preloadingAppId) {
        // 开启时检查引擎总数是否达到上限
        boolean commonActive = MSCHornRollbackConfig.isCommonAbTestEnabled();
        if (commonActive) {
            // The engine count plus the preload count is compared with MAX_APP_COUNT only when the
            // common A/B test is on.
            int totalEngineCount = EngineUtils.getEngineCount() + getPreloadCount();
            if (totalEngineCount >= EngineUtils.MAX_APP_COUNT) {
                if (getPreloadCount() >= MSCHornPreloadConfig.getInstance().getConfig().preloadAppLimitCount) {
                    // 预加载数量已达上限，从排队列表中选取
                    return preloadFromQueue(PreloadCallback.INSTANCE, preloadingAppId);
                } else {
                    // Under the preload limit but at the app limit, clearEngine(null) is called
                    // and the preload is still allowed.
                    EngineUtils.clearEngine(null);
                }
            }
        } else {
            // 只检查最大预加载数量
            if (getPreloadCount() >= MSCHornPreloadConfig.getInstance().getConfig().preloadAppLimitCount) {
                return preloadFromQueue(PreloadCallback.INSTANCE, preloadingAppId);
            }
        }
        return true;
    }

    @VisibleForTesting
    public static boolean preloadFromQueue(PreloadCallback preloadCallback, String preloadingAppId) {
        // With an empty queue there is nothing to prefer, so the caller may preload even though it
        // is over the limit.
        if (pendingApps.isEmpty()) {
            return true;
        }
        String preloadAppId = selectCandidate(preloadingAppId);
        // Null means every queued app is whitelisted, or in group B the caller's app has fewer
        // preload instances than every candidate.
        if (preloadAppId == null) {
            return false;
        }
        // A candidate that is already preloading lets the caller proceed.
        if (PreloadTaskManager.getInstance().isPreloading(preloadAppId)) {
            return true;
        }
        // The queued candidate is preloaded here in place of the caller's preload.
        preloadCallback.preloadApp(preloadAppId, null);
        return false;
    }

    @Nullable
    private static String selectCandidate(String preloadingAppId) {
        if (inGroupB()) {
            // B 组，取预加载实例最少的，相同多个时取列表中的第一个
            return selectByPriority(preloadingAppId);
        }
        // Iterating a synchronized set without holding its lock could throw
        // ConcurrentModificationException if another thread adds or removes an id.
        synchronized (pendingApps) {
            // 跳过白名单 app，取列表中的第一个
            for (String appId : pendingApps) {
                if (!MSCHornPreloadConfig.getInstance().isInWhiteList(appId)) {
                    return appId;
                }
            }
        }
        return null;
    }

    @Nullable
    private static String selectByPriority(String preloadingAppId) {
        // For example, with queue a:2, b:1, c:1 the minimum is 1. A caller with 0 gets null, and a
        // caller with 1 gets b. If every entry is whitelisted, the minimum stays MAX_VALUE, so the
        // result is null.
        int minPreloadInstanceCount = Integer.MAX_VALUE;
        synchronized (pendingApps) {
            // 第一轮，计算预加载实例最少的数量
            for (String appId : pendingApps) {
                // 不选白名单
                if (MSCHornPreloadConfig.getInstance().isInWhiteList(appId)) {
                    continue;
                }
                int preloadInstanceCount = LocalAppStackHelper.getPreloadInstanceCount(appId);
                if (preloadInstanceCount < minPreloadInstanceCount) {
                    minPreloadInstanceCount = preloadInstanceCount;
                }
            }
            // 如果预加载实例最少的值大于当前实例，则不预加载
            if (preloadingAppId != null
                    && LocalAppStackHelper.getPreloadInstanceCount(preloadingAppId) < minPreloadInstanceCount) {
                return null;
            }

            // 第二轮，等于最小值时返回
            for (String appId : pendingApps) {
                // 不选白名单
                if (MSCHornPreloadConfig.getInstance().isInWhiteList(appId)) {
                    continue;
                }
                int preloadInstanceCount = LocalAppStackHelper.getPreloadInstanceCount(appId);
                if (preloadInstanceCount == minPreloadInstanceCount) {
                    return appId;
                }
            }
        }
        return null;
    }

    /**
     * Sums engines in the engine list and preload tasks currently running.
     */
    public int getPreloadCount() {
        return EngineUtils.getEngineList().size() + PreloadTaskManager.getInstance().getRunningCount();
    }


    private static boolean inGroupA() {
        // Membership needs an exact match of the A/B string. Apps in neither group get in-order
        // selection with no move-to-tail.
        return groupAKeys.contains(MSCHornRollbackConfig.getCommonAbTestString());
    }

    private static boolean inGroupB() {
        return groupBKeys.contains(MSCHornRollbackConfig.getCommonAbTestString());
    }
}
