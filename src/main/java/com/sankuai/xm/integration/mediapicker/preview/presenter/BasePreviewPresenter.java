/*
 * Drives the preview of one ImageMessage. initView looks on disk for a thumbnail to use as
 * placeholderPath and for a normal or origin image to use as previewPath, then starts downloads
 * for any that are missing. The constructor hands itself to the view and registers a
 * DownloadListener with the shared DownloadManager; onDestroy removes it. Download callbacks keep
 * only this message's URLs and post their work through JarvisThreadPoolScheduler, checking first
 * that the view is still alive. A success reruns initView so the new file is found, and a failure
 * ends loading and shows what is available. showMessage must come before initView, and subclasses
 * display the two paths after calling super.initView.
 */
package com.sankuai.xm.integration.mediapicker.preview.presenter;

import android.support.annotation.CallSuper;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.im.transfer.download.DownloadListener;
import com.sankuai.xm.im.transfer.download.DownloadManager;
import com.sankuai.xm.imui.base.BasePresenter;
import com.sankuai.xm.imui.common.util.LogUtil2;
import com.sankuai.xm.integration.mediapicker.preview.base.PreviewContract;
import com.sankuai.xm.threadpool.scheduler.JarvisThreadPoolScheduler;

public abstract class BasePreviewPresenter<T extends PreviewContract.PreviewPresenter> extends BasePresenter<T> implements PreviewContract.PreviewView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The image being previewed; the download callbacks ignore every URL that is not one of its
     * own.
     */
    public ImageMessage message;

    /**
     * Local file to show at full size: the origin file when present, else the normal file, else
     * null.
     */
    public String previewPath;
    /**
     * Local file to show first: the thumbnail file, else the normal file, else the origin file,
     * else null.
     */
    public String placeholderPath;

    public BasePreviewPresenter(T view) {
        super(view);
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8cdc0e078c568413c545ddfb5dcd25e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8cdc0e078c568413c545ddfb5dcd25e9");
            return;
        }

        this.view.setPresenter(this);

        // The listener is built and registered in the constructor, so callbacks can arrive before
        // showMessage. For that reason each callback returns early while message is null.
        downloadListener = new DownloadListener() {
            @Override
            public void onSuccess(final String url, final String filePath) {
                if (PatchProxy.isSupport(new Object[]{url, filePath}, this, changeQuickRedirect, false, "dd4baf0a84c50c3793f54f7f2ee7d50c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{url, filePath}, this, changeQuickRedirect, false, "dd4baf0a84c50c3793f54f7f2ee7d50c");
                    return;
                }
                if (message == null) {
                    return;
                }
                // Only the normal or origin URL triggers a refresh. A finished thumbnail download
                // is ignored by this callback.
                if (message.getNormalUrl().equals(url) || message.getOriginUrl().equals(url)) {
                    JarvisThreadPoolScheduler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27a0cf077483dc602538ec985de02aad", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27a0cf077483dc602538ec985de02aad");
                                return;
                            }
                            // The view may be gone by the time the posted work runs, and then
                            // nothing is touched.
                            if (view == null || view.isActivityGone()) {
                                return;
                            }
                            // Runs the subclass's overriding initView, which rescans disk. The
                            // file just downloaded now exists, so its path is set and no second
                            // download starts for it.
                            initView();
                        }
                    });
                }
            }

            @Override
            public void onProgress(final String url, String filePath, int progress) {

            }

            @Override
            public void onFailure(final String url, String filePath, final int errorCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{url, filePath, errorCode, errorMsg}, this, changeQuickRedirect, false, "aecf88e2cae879697d6fa8c142b691be", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{url, filePath, errorCode, errorMsg}, this, changeQuickRedirect, false, "aecf88e2cae879697d6fa8c142b691be");
                    return;
                }
                // Only a failed download of this message's own images ends loading here.
                if (message == null || !(TextUtils.equals(message.getNormalUrl(), url)
                        || TextUtils.equals(message.getOriginUrl(), url)
                        || TextUtils.equals(message.getThumbnailUrl(), url))) {
                    return;
                }
                JarvisThreadPoolScheduler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76e6f9599ce5d8dcf579ab12dec588ac", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76e6f9599ce5d8dcf579ab12dec588ac");
                            return;
                        }
                        if (view == null || view.isActivityGone()) {
                            return;
                        }
                        // On failure, loading ends. The placeholder file is shown as the image if
                        // one was found; otherwise showPlaceholder is called.
                        view.setLoading(false);
                        if (!TextUtils.isEmpty(placeholderPath)) {
                            view.showImage(placeholderPath);
                        } else {
                            view.showPlaceholder();
                        }
                    }
                });
            }

            @Override
            public void onStateChanged(String url, String filePath, int state) {

            }
        };

        // Stays registered with the shared DownloadManager until onDestroy unregisters it.
        DownloadManager.getInstance().registerListener(downloadListener);
    }

    private DownloadListener downloadListener;

    /**
     * Subclass overrides call this first so that placeholderPath and previewPath are filled before
     * they display them.
     */
    @CallSuper
    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e7948b9dcec940a2ae96951f970f10d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e7948b9dcec940a2ae96951f970f10d");
            return;
        }
        String tag = getClass().getSimpleName();
        view.setLoading(true);
        // Both paths are cleared first so that a path from an earlier run, or a file deleted
        // since, does not survive a rerun.
        placeholderPath = null;
        previewPath = null;
        String placeHolderUrl = message.getThumbnailUrl();
        String placeholderFile = message.getThumbnailPath();
        // Without a stored thumbnail path, the expected location is built from the thumbnail
        // directory plus the file name taken from the thumbnail URL. The same path is the download
        // target below.
        if (TextUtils.isEmpty(placeholderFile)) {
            placeholderFile = FileUtils.getFilePath(IMClient.getInstance().getThumbnailDir(), FileUtils.getFileName(placeHolderUrl));
        }
        if (FileUtils.exists(placeholderFile)) {
            placeholderPath = placeholderFile;
        }

        // A local preview file also serves as placeholder when no thumbnail is present
        String imageDir = IMClient.getInstance().getFileDir(4);
        String previewUrl = message.getNormalUrl();
        String previewFile = message.getNormalPath();
        if (TextUtils.isEmpty(previewFile)) {
            previewFile = FileUtils.getFilePath(imageDir, FileUtils.getFileName(previewUrl));
        }
        // Example: with no thumbnail file and both the normal and origin files present,
        // placeholderPath becomes the normal file and previewPath becomes the origin file, because
        // the origin check runs later and overwrites previewPath.
        if (FileUtils.exists(previewFile)) {
            if (TextUtils.isEmpty(placeholderPath)) {
                placeholderPath = previewFile;
            }
            previewPath = previewFile;
        }

        // The origin file has no stored-path lookup; only its derived name in the image directory
        // is checked.
        String backupPlaceholderFile = FileUtils.getFilePath(imageDir, FileUtils.getFileName(message.getOriginUrl()));
        if (FileUtils.exists(backupPlaceholderFile)) {
            if (TextUtils.isEmpty(placeholderPath)) {
                placeholderPath = backupPlaceholderFile;
            }
            previewPath = backupPlaceholderFile;
        }
        LogUtil2.info("%s::start::mPlaceHolderPath %s mPreviewPath %s", tag, placeholderPath, previewPath);
        // Download whatever is still missing; the listener refreshes the view when done
        if (TextUtils.isEmpty(placeholderPath) && !TextUtils.isEmpty(placeHolderUrl)) {
            // Downloads are written to the same paths checked above, so a later initView finds
            // them.
            IMClient.getInstance().downloadFile(message, placeHolderUrl, placeholderFile, 2);
        }
        if (TextUtils.isEmpty(previewPath) && !TextUtils.isEmpty(previewUrl)) {
            IMClient.getInstance().downloadFile(message, previewUrl, previewFile, 2);
        }
    }

    @Override
    public void showMessage(ImageMessage message) {
        // Must be called before initView, which reads the message without a null check.
        this.message = message;
    }

    @Override
    public ImageMessage getMessage() {
        return message;
    }

    @Override
    public String getImagePath() {
        // Null before initView has run, or while no normal or origin file is on disk.
        return previewPath;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "237533fb589488bff7ddb7492d64f605", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "237533fb589488bff7ddb7492d64f605");
            return;
        }
        super.onDestroy();
        // Unregistering stops later download callbacks from reaching this presenter and its view.
        DownloadManager.getInstance().unregisterListener(downloadListener);
    }
}
