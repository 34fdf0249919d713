/*
 * Makes sure the package files behind a list of resource paths exist on disk before rendering
 * continues, blocking the caller until that is known. ensureResFiles prefixes the paths, calls
 * ensureFiles, and turns a non-empty errorMessage into a reported RenderException. ensureFiles
 * looks up each path's package through the UpdateManager and keeps the number of outstanding files
 * in an AtomicInteger. It starts loadPackage for each package whose local file is missing, then
 * waits on a one-shot CountDownLatch that countDownIfDone releases once the count reaches zero or
 * the failure value -1.
 */
package com.meituan.msc.common.ensure;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.modules.engine.EvalCallback;
import com.meituan.msc.modules.page.render.webview.WebViewRenderer2;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.update.UpdateCallback;
import com.meituan.msc.modules.update.UpdateManager;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class ResFilesEnsure {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used both to map a path to its package and to reach the runtime's package loader.
     */
    private UpdateManager packageManager;

    public ResFilesEnsure(@NonNull UpdateManager packageManager) {
        if (PatchProxy.isSupport(new Object[]{packageManager}, this, changeQuickRedirect, false, "44bc5a512f45bf112c74d77b42812ad9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{packageManager}, this, changeQuickRedirect, false, "44bc5a512f45bf112c74d77b42812ad9");
            return;
        }
        this.packageManager = packageManager;
    }

    /**
     * files must be non-null when useFileSystem is true; with useFileSystem false nothing is
     * checked and nothing is thrown.
     */
    public void ensureResFiles(boolean useFileSystem, String prefix, String[] files) throws WebViewRenderer2.RenderException {
        if (PatchProxy.isSupport(new Object[]{new Byte(useFileSystem ? (byte) 1 : (byte) 0), prefix, files}, this, changeQuickRedirect, false, "f7c2018c1359e6367a71530870f2cd34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(useFileSystem ? (byte) 1 : (byte) 0), prefix, files}, this, changeQuickRedirect, false, "f7c2018c1359e6367a71530870f2cd34");
            return;
        }
        if (!useFileSystem) {
            return;
        }
        EnsureRequest ensureRequest = new EnsureRequest();
        if (!TextUtils.isEmpty(prefix)) {
            String[] destFiles = new String[files.length];
            int i = 0;
            for (String file : files) {
                file = file.trim();
                // Only one leading slash is removed, and the prefix is joined without adding a
                // separator. Example: prefix "pkg/" and " /index.js " give "index.js" after
                // trimming and stripping, so the result is "pkg/index.js".
                if (file.startsWith("/")) {
                    file = file.substring(1);
                }
                destFiles[i++] = prefix + file;
            }
            ensureRequest.files = destFiles;
        } else {
            ensureRequest.files = files;
        }

        // No callback is needed because this call blocks until the result is filled in.
        EnsureResult ensureResult = new EnsureResult(null);
        ensureFiles(true, ensureRequest, ensureResult);
        // The error text is the only failure signal, which is why loadPackage makes sure every
        // failure carries a non-empty message.
        if (!TextUtils.isEmpty(ensureResult.errorMessage)) {
            ErrorReporter.reportError("ResFilesEnsure", "ensure result fail. => " + ensureResult.errorMessage);
            throw new WebViewRenderer2.RenderException(ensureResult.errorMessage);
        }
    }

    public void ensureFiles(boolean useFileSystem, @NonNull EnsureRequest ensureRequest, @NonNull EnsureResult ensureResult) {
        if (PatchProxy.isSupport(new Object[]{new Byte(useFileSystem ? (byte) 1 : (byte) 0), ensureRequest, ensureResult}, this, changeQuickRedirect, false, "fc416328467eaa5f21afd06cf011ab2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(useFileSystem ? (byte) 1 : (byte) 0), ensureRequest, ensureResult}, this, changeQuickRedirect, false, "fc416328467eaa5f21afd06cf011ab2c");
            return;
        }
        if (!useFileSystem) {
            return;
        }
        String[] files = ensureRequest.files;
        // One count on the latch is enough: the caller waits for a single release, whether every
        // file is ready or one has failed.
        final CountDownLatch signal = new CountDownLatch(1);
        // Example: ["a.js", "", "b.js"] starts at 3, the empty entry makes it 2, an a.js already
        // on disk makes it 1, and a completed load of b.js brings it to 0 and releases the latch.
        final AtomicInteger count = new AtomicInteger(files.length);
        for (String file : files) {
            if (TextUtils.isEmpty(file)) {
                count.decrementAndGet();
                countDownIfDone(signal, count);
                continue;
            }
            PackageInfoWrapper wrapper = packageManager.getPackageByPath(file, false);
            // An unknown path fails the whole request at once: -1 releases the latch, and the
            // method returns without awaiting it.
            if (wrapper == null) {
                ensureResult.errorMessage = "path is not illegal.";
                count.set(-1);
                countDownIfDone(signal, count);
                return;
            }
            String localPath = wrapper.getLocalPath();
            // The file is loaded when its package has no recorded local path or the recorded file
            // is no longer on disk.
            if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
                loadPackage(wrapper, new EvalCallback<String>() {
                    @Override
                    public void onReceiveValue(String result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "d379b302638c90cdd58da826fde59247", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "d379b302638c90cdd58da826fde59247");
                            return;
                        }
                        count.decrementAndGet();
                        countDownIfDone(signal, count);
                    }

                    @Override
                    public void onFailure(@NonNull Exception throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "b8fe2a37e7877570fbbca9bcb7501dc2", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "b8fe2a37e7877570fbbca9bcb7501dc2");
                            return;
                        }
                        // Once a failure has stored -1, later decrements keep the count below
                        // zero, so the latch stays released and the value is never read as a
                        // remaining total.
                        ensureResult.errorMessage = throwable.getMessage();
                        count.set(-1);
                        countDownIfDone(signal, count);
                    }
                });
            } else {
                count.decrementAndGet();
                countDownIfDone(signal, count);
            }
            ErrorReporter.logInfo("AppService", "importScripts: ", file, " -> ", wrapper);
        }
        // release the latch when there was nothing to wait for
        countDownIfDone(signal, count);
        try {
            // Blocks the calling thread until every file is ready or one fails. The load callbacks
            // therefore have to arrive on another thread, or synchronously before this point.
            signal.await();
        } catch (InterruptedException e) {
            // On interruption the method returns with whatever ensureResult holds so far.
            ErrorReporter.logException("ResFilesEnsure", e.getMessage());
        }
    }

    private void countDownIfDone(@NonNull CountDownLatch signal, @NonNull AtomicInteger count) {
        if (PatchProxy.isSupport(new Object[]{signal, count}, this, changeQuickRedirect, false, "fb751906c0761ce22dfdefd975c5ef57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{signal, count}, this, changeQuickRedirect, false, "fb751906c0761ce22dfdefd975c5ef57");
            return;
        }
        // Both zero (all done) and -1 (failed) count as finished.
        if (count.get() <= 0) {
            // The guard makes repeated calls harmless after the single release.
            if (signal.getCount() > 0) {
                signal.countDown();
            }
        }
    }

    private void loadPackage(@NonNull PackageInfoWrapper packageInfo, @NonNull final EvalCallback<String> callback) {
        if (PatchProxy.isSupport(new Object[]{packageInfo, callback}, this, changeQuickRedirect, false, "5d422f6b1e12e0a6ff43a3e9999bef15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{packageInfo, callback}, this, changeQuickRedirect, false, "5d422f6b1e12e0a6ff43a3e9999bef15");
            return;
        }
        // Failure is reported synchronously here, before ensureFiles reaches await.
        if (packageManager.getRuntime() == null || packageManager.getRuntime().getPackageLoader() == null) {
            callback.onFailure(new Exception("runtime is not suitable."));
            return;
        }
        packageManager.getRuntime().getPackageLoader().loadPackage(packageInfo, "launch", new UpdateCallback() {
            @Override
            public void onPackageLoaded(PackageInfoWrapper pkgInfo) {
                if (PatchProxy.isSupport(new Object[]{pkgInfo}, this, changeQuickRedirect, false, "0d59042175e5e4e4001d61783e686e65", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{pkgInfo}, this, changeQuickRedirect, false, "0d59042175e5e4e4001d61783e686e65");
                    return;
                }
                // Only success matters to ensureFiles, so no value is passed on.
                callback.onReceiveValue(null);
            }

            @Override
            public void onPackageListLoaded(List<PackageInfoWrapper> packages) {

            }

            @Override
            public void onError(String msg, Exception e) {
                if (PatchProxy.isSupport(new Object[]{msg, e}, this, changeQuickRedirect, false, "d16d18459b146aecac4112a77d8c80f1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg, e}, this, changeQuickRedirect, false, "d16d18459b146aecac4112a77d8c80f1");
                    return;
                }
                // Wrapping ensures onFailure always gets a non-empty message: msg if present,
                // otherwise a fixed text, with the original exception kept as the cause.
                if (e == null || TextUtils.isEmpty(e.getMessage())) {
                    e = new Exception(TextUtils.isEmpty(msg) ? "load package failed." : msg, e);
                }
                callback.onFailure(e);
            }
        });
    }
}
