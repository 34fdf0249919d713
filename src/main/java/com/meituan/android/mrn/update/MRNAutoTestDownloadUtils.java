/*
 * Drives automated-test bundle downloads and shows an on-screen success or failure icon when a
 * tracked download run ends. adbDebug parses a JSON string into a static bundle list and asks
 * MRNUpdater to download it, and needLock checks name/version pairs against that list.
 * startAddDebugIconTask raises a running flag and registers listeners with the updater. A full
 * update-info result fixes the expected event count, each download or install success adds one,
 * and any failure ends the run at once. Ending a run resets the counters and has showStatusIcon
 * post the icon setup to the main thread; the counters change only inside synchronized static
 * methods.
 */
package com.meituan.android.mrn.update;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.utils.FloatViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MRNAutoTestDownloadUtils {
    /**
     * Checked at the top of each method: when PatchProxy reports support for the call,
     * accessDispatch handles it and the method body is skipped. Each anonymous class below
     * declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String TAG = "AutoTestDownloadUtils";
    /**
     * Replaced, not merged, by each adbDebug call with non-empty JSON, and read by needLock; Gson
     * returns null here when the JSON has no "bundles" member.
     */
    private static List<Bundle> bundleList;
    /**
     * True from startAddDebugIconTask until the run ends; counting, failing and setting the total
     * all do nothing while it is false.
     */
    private static boolean mIsAddDebugIconTaskRunning;
    /**
     * Expected number of success events for the current run; 0 means the total has not been set
     * yet.
     */
    private static int mBundleListSize;
    /**
     * Download and install successes counted so far in the current run; reset to 0 whenever a run
     * ends.
     */
    private static int mDownloadedBundleCount;
    /**
     * Bound to the main looper, so the posted float-view setup in showStatusIcon runs on the UI
     * thread whatever thread reports the result.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null or empty input is ignored. The top-level JSON value must be an object, since
     * getAsJsonObject throws otherwise; for example {"bundles":[...]} is parsed into Bundle
     * objects. Only a non-empty list is passed on for download.
     */
    public static synchronized void adbDebug(String json) {
        Object[] objArr = {json};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "13ae08f19ff1a04077f0dc19dd1e1fc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "13ae08f19ff1a04077f0dc19dd1e1fc9");
        } else if (TextUtils.isEmpty(json)) {
        } else {
            JsonElement element = new JsonParser().parse(json);
            // The anonymous TypeToken subclass keeps the generic type List<Bundle>, so Gson builds
            // Bundle instances instead of plain maps.
            bundleList = (List) new Gson().fromJson(element.getAsJsonObject().get("bundles"), new TypeToken<List<Bundle>>() {
                public static ChangeQuickRedirect changeQuickRedirect;
            }.getType());
            // An empty list still replaces the previous one, so needLock then returns false for
            // every pair.
            if (bundleList != null && bundleList.size() > 0) {
                MRNUpdater.getShareInstance().downloadExplicitBundles(bundleList);
            }
        }
    }

    /**
     * Returns true only when both name and version exactly match one entry of the last adbDebug
     * list. Null or empty arguments, or no list, give false; the same name with another version
     * also gives false.
     */
    public static synchronized boolean needLock(String name, String version) {
        Object[] objArr = {name, version};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "23eacb47a606a43c78f211d7b455acf1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "23eacb47a606a43c78f211d7b455acf1")).booleanValue();
        }
        if (bundleList == null || bundleList.size() <= 0 || TextUtils.isEmpty(name) || TextUtils.isEmpty(version)) {
            return false;
        }
        for (Bundle bundle : bundleList) {
            // Null entries in the parsed list are skipped rather than compared.
            if (bundle != null && TextUtils.equals(name, bundle.bundleName) && TextUtils.equals(version, bundle.bundleVersion)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only logs and posts work here. The view itself is built later, when FloatViewManager calls
     * the creator with an activity. isSuccess is captured, so the icon reflects the outcome at the
     * time of the call.
     */
    private static void showStatusIcon(final boolean isSuccess) {
        Object[] objArr = {new Byte(isSuccess ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "337cc7623f0887079c6f15cc0cfc151c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "337cc7623f0887079c6f15cc0cfc151c");
            return;
        }
        Object[] objArr2 = new Object[1];
        // Supplies the outcome word for the %s in the log format.
        objArr2[0] = isSuccess ? "成功" : "失败";
        Log.d(TAG, String.format("自动化测试-全量包拉取后增加 Debug Icon 任务: 开始显示任务%s图标", objArr2));
        sMainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr3 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect3, false, "4366807039ddd1d1e94ebcddacdd232a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect3, false, "4366807039ddd1d1e94ebcddacdd232a");
                } else {
                    // The config ties the created view to the activity class named by this string.
                    FloatViewManager.getInstance().addConfig(new FloatViewManager.FloatViewConfig("com.meituan.android.pt.homepage.activity.MainActivity", new FloatViewManager.IViewCreator() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public View onCreateView(Activity activity) {
                            Object[] objArr4 = {activity};
                            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr4, this, changeQuickRedirect4, false, "6710cf716a494b9e719b0096aea9ed72", 4611686018427387904L)) {
                                return (View) PatchProxy.accessDispatch(objArr4, this, changeQuickRedirect4, false, "6710cf716a494b9e719b0096aea9ed72");
                            }
                            Object[] objArr5 = new Object[1];
                            objArr5[0] = isSuccess ? "成功" : "失败";
                            Log.d(MRNAutoTestDownloadUtils.TAG, String.format("自动化测试-全量包拉取后增加 Debug Icon 任务: 创建任务%s图标", objArr5));
                            RelativeLayout container = new RelativeLayout(activity);
                            // -1 is MATCH_PARENT, so the container fills the area it is added to.
                            container.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                            TextView iconView = new TextView(activity);
                            // isSuccess picks one of two emoji texts for the icon.
                            iconView.setText(isSuccess ? "\ud83d\ude01" : "\ud83d\ude2d");
                            String contentDescription;
                            // The two outcomes get different content descriptions, so the result
                            // can be read from the view without relying on its emoji text.
                            if (isSuccess) {
                                contentDescription = "mrn_download_success";
                            } else {
                                contentDescription = "mrn_download_fail";
                            }
                            iconView.setContentDescription(contentDescription);
                            // WRAP_CONTENT size. Rule 11 is ALIGN_PARENT_RIGHT and rule 15 with -1
                            // (TRUE) is CENTER_VERTICAL, so the icon sits at the right edge,
                            // vertically centred.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                            layoutParams.addRule(11);
                            layoutParams.addRule(15, -1);
                            container.addView(iconView, layoutParams);
                            return container;
                        }
                    }));
                }
            }
        });
    }

    /**
     * Acts only while a run is active, so the first failure ends the run and later failures or
     * successes are ignored. Resetting both counters before showing the fail icon lets a later run
     * start from zero.
     */
    public static synchronized void addDebugIconTaskFail() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fa47fed8824d0518504781cd815248ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fa47fed8824d0518504781cd815248ba");
        } else if (mIsAddDebugIconTaskRunning) {
            Log.d(TAG, "自动化测试-全量包拉取后增加 Debug Icon 任务: 任务失败");
            mIsAddDebugIconTaskRunning = false;
            mDownloadedBundleCount = 0;
            mBundleListSize = 0;
            showStatusIcon(false);
        }
    }

    /**
     * Called once for each download success and once for each install success. Example: with 3
     * distinct bundles the total is 6, and the sixth call gives 6 >= 6, which resets the state and
     * shows the success icon. Calls after the run has ended are ignored because the flag is false.
     */
    private static synchronized void increaseDownloadedBundleCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f982b2403ed2fc158f758ec6f7f9cf2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f982b2403ed2fc158f758ec6f7f9cf2e");
        } else if (mIsAddDebugIconTaskRunning) {
            mDownloadedBundleCount++;
            Log.d(TAG, String.format("自动化测试-全量包拉取后增加 Debug Icon 任务: 增加包计数 %s/%s", Integer.valueOf(mDownloadedBundleCount), Integer.valueOf(mBundleListSize)));
            if (mDownloadedBundleCount >= mBundleListSize) {
                mIsAddDebugIconTaskRunning = false;
                mDownloadedBundleCount = 0;
                mBundleListSize = 0;
                showStatusIcon(true);
            }
        }
    }

    /**
     * True between startAddDebugIconTask and the end of the run by success or failure.
     */
    public static boolean isAddDebugIconTaskRunning() {
        return mIsAddDebugIconTaskRunning;
    }

    /**
     * Registers three listeners on the shared MRNUpdater: update info, download, and bundle
     * install. Between them they drive setBundleListSize, increaseDownloadedBundleCount and
     * addDebugIconTaskFail.
     */
    public static void startAddDebugIconTask(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c9e7c2975bd432a96d5c57996b36b57c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c9e7c2975bd432a96d5c57996b36b57c");
            return;
        }
        // Set before the listeners are added, so events that arrive right after registration are
        // already accepted by the synchronized handlers.
        mIsAddDebugIconTaskRunning = true;
        MRNUpdater.getShareInstance().addUpdateListener(new IMRNUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFetchUpdateInfoSuccess(boolean isFull, List<Bundle> bundles, List<BundleInfo> bundleInfos) {
                Object[] objArr2 = {new Byte(isFull ? (byte) 1 : (byte) 0), bundles, bundleInfos};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "3335d4ed38f8519d9aafd418d4452965", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "3335d4ed38f8519d9aafd418d4452965");
                    return;
                }
                Log.d(MRNAutoTestDownloadUtils.TAG, "自动化测试-全量包拉取后增加 Debug Icon 任务: 拉取更新信息成功");
                // Only a full update with a non-null list sets the total. Otherwise the total
                // stays 0 until a later full result arrives.
                if (isFull && bundles != null) {
                    // The set deduplicates bundles by Bundle's equals/hashCode. Example: bundles A
                    // and B that both list C in meta give {A, B, C}, 3 bundles. Each bundle is
                    // counted once on download and once on install, so the total is twice that.
                    Set<Bundle> set = new HashSet<>();
                    for (Bundle bundle : bundles) {
                        if (bundle.meta != null) {
                            for (Bundle bundleDep : bundle.meta) {
                                set.add(bundleDep);
                            }
                        }
                        set.add(bundle);
                    }
                    // setBundleListSize keeps only the first value of a run, so a second full
                    // result in the same run does not change the total.
                    MRNAutoTestDownloadUtils.setBundleListSize(set.size() * 2);
                }
            }

            @Override
            public void onFetchUpdateInfoFail(Throwable e) {
                Object[] objArr2 = {e};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "90803bbe8a2914928409e50571516c6b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "90803bbe8a2914928409e50571516c6b");
                    return;
                }
                Log.d(MRNAutoTestDownloadUtils.TAG, "自动化测试-全量包拉取后增加 Debug Icon 任务: 拉取更新信息失败");
                MRNAutoTestDownloadUtils.addDebugIconTaskFail();
            }
        });
        MRNUpdater.getShareInstance().addMRNDownloadListener(new MRNDownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDownloadFail(String bundleName, String message, String getBundleVersion, MRNUrlModel mrnUrlModel) {
                Object[] objArr2 = {bundleName, message, getBundleVersion, mrnUrlModel};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "a407bd271ebb1a5ba8c65e3bec0504c7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "a407bd271ebb1a5ba8c65e3bec0504c7");
                } else {
                    MRNAutoTestDownloadUtils.addDebugIconTaskFail();
                }
            }

            @Override
            public void onStartDownload(String bundleName, String bundleVersion, String url) {
            }

            @Override
            public void onDownloadSuccess(String name, String version, File fileV2, String bundlePath, MRNUrlModel mrnUrlModel) {
                Object[] objArr2 = {name, version, fileV2, bundlePath, mrnUrlModel};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "f49eed288afce8d38eebf55da7fb40a8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "f49eed288afce8d38eebf55da7fb40a8");
                } else {
                    MRNAutoTestDownloadUtils.increaseDownloadedBundleCount();
                }
            }

            @Override
            public void unZipSuccess(String bundleName, String getBundleVersion, File fileV2) {
            }

            @Override
            public void unZipFail(String bundleName, String message, String getBundleVersion) {
                Object[] objArr2 = {bundleName, message, getBundleVersion};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "35244c5e90dd692acafa09c59d09af6a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "35244c5e90dd692acafa09c59d09af6a");
                } else {
                    MRNAutoTestDownloadUtils.addDebugIconTaskFail();
                }
            }
        });
        MRNUpdater.getShareInstance().getBundleInstaller().addBundleInstallListener(new BundleInstallListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBundleInstallStart(@NonNull BundleInstallListener.BundleInstallStartEvent event) {
            }

            @Override
            public void onBundleInstallSuccess(@NonNull BundleInstallListener.BundleInstallSuccessEvent event) {
                Object[] objArr2 = {event};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "69f8ad5bf61096b85f27792b5efdd7bc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "69f8ad5bf61096b85f27792b5efdd7bc");
                } else {
                    MRNAutoTestDownloadUtils.increaseDownloadedBundleCount();
                }
            }

            @Override
            public void onBundleInstallFail(@NonNull BundleInstallListener.BundleInstallFailEvent event) {
                Object[] objArr2 = {event};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "4325fb819ba674178d84bbe7bf04d9ab", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "4325fb819ba674178d84bbe7bf04d9ab");
                } else {
                    MRNAutoTestDownloadUtils.addDebugIconTaskFail();
                }
            }
        });
    }

    /**
     * Applies only while a run is active and its total is still unset (<= 0), so the first full
     * update info of a run fixes the total. It can be set again only after success or failure
     * resets it to 0.
     */
    private static synchronized void setBundleListSize(int size) {
        Object[] objArr = {new Integer(size)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5dca2fba6c73ba457448266bdd643a9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5dca2fba6c73ba457448266bdd643a9b");
        } else if (mIsAddDebugIconTaskRunning && mBundleListSize <= 0) {
            Log.d(TAG, "自动化测试-全量包拉取后增加 Debug Icon 任务: 设置包总数");
            mBundleListSize = size;
        }
    }
}
