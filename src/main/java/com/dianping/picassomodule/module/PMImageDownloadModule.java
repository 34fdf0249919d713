/*
 * Lets a Picasso script have an image fetched ahead of display, under the bridge module name
 * moduleImageDownload. preDownload reads imageUrl from the params, starts a PhotoDownloader
 * download and returns at once. The anonymous listener finishes the bridge call later: success
 * carries the image's width, height and url, and failure sends an error. Only the failed and
 * succeeded callbacks touch the bridge; the started, progress and canceled callbacks do nothing.
 */
package com.dianping.picassomodule.module;

import android.support.annotation.Keep;

import com.dianping.imagemanager.utils.downloadphoto.DownloadRequest;
import com.dianping.imagemanager.utils.downloadphoto.DownloadResult;
import com.dianping.imagemanager.utils.downloadphoto.PhotoDownloadListener;
import com.dianping.imagemanager.utils.downloadphoto.PhotoDownloader;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

@PCSBModule(name = "moduleImageDownload", stringify = true)
@Keep
public class PMImageDownloadModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Keep
    @PCSBMethod
    public void preDownload(PicassoHost controller, final JSONObject params, final PicassoBridge bridge) {
        Object[] objArr = {controller, params, bridge};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6af28f027ab22fb86af2b7117d95d8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6af28f027ab22fb86af2b7117d95d8a");
            return;
        }
        // url and bridge are captured by the listener, whose callbacks run after preDownload has
        // returned, so both must be final.
        final String url = params.optString("imageUrl");
        PhotoDownloader.getInstance().download(url, -1, new PhotoDownloadListener() {
            // The listener's own patch hook, separate from the outer class's field of the same
            // name.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDownloadStarted(DownloadRequest downloadRequest) {
            }

            @Override
            public void onDownloadProgress(DownloadRequest downloadRequest, int i, int i2) {
            }

            @Override
            public void onDownloadFailed(DownloadRequest downloadRequest, DownloadResult downloadResult) {
                Object[] objArr = {downloadRequest, downloadResult};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "835fb4ddcedfd7088a23ea005b6844b9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "835fb4ddcedfd7088a23ea005b6844b9");
                } else {
                    // The failure is reported with a null payload, so none of the DownloadResult
                    // details reach the script.
                    bridge.error(null);
                }
            }

            @Override
            public void onDownloadCanceled(DownloadRequest downloadRequest) {
            }

            @Override
            public void onDownloadSucceed(DownloadRequest downloadRequest, DownloadResult downloadResult) {
                Object[] objArr = {downloadRequest, downloadResult};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ae79c2a5a7310f3bad7d9e55057e601a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ae79c2a5a7310f3bad7d9e55057e601a");
                    return;
                }
                // Example: a 640 by 480 image gives width 640, height 480, and imageUrl set to the
                // url that was requested.
                JSONObject object = new JSONObject();
                try {
                    object.put("width", downloadResult.width);
                    object.put("height", downloadResult.height);
                    object.put("imageUrl", url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bridge.success(object);
            }
        });
    }
}
