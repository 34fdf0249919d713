/*
 * Shows download progress for a PDF whose URL comes from fragment arguments, and reuses a local
 * copy for one day. onViewCreated derives a file name, checks for a recent copy and either shows
 * it or starts a download. download builds an Rx chain: the API client fetches the body on io,
 * ResponseToFileMapper writes it on computation through the callback's writeBodyToFile, and three
 * action classes deliver success, error and completion on the main thread through the static
 * notify helpers. The anonymous callback in startDownload turns these events into label, progress
 * and image visibility, reading the file name back through getFileName.
 */
package com.sankuai.mhotel.egg.component.pdfreader;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.common.MD5;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.fragment.RxBaseFragment;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.TimeUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PdfNetFragment extends RxBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source URL from the arguments; when it is empty no download starts and only the help image
     * is shown.
     */
    private String pdfUrl;
    /**
     * Folder checked for a cached copy. It defaults to the same Download folder that
     * writeBodyToFile writes into, but a supplied path is used only for that check.
     */
    private String pdfPath;
    /**
     * Final file name, with .pdf appended when it comes from the arguments or an MD5 hash; the
     * download callbacks read it back via getFileName.
     */
    private String pdfName;
    private ViewGroup progressContainer;
    private TextView helpText;
    private ImageView helpImage;

    /**
     * 必填pdf文件地址
     */
    private static final String PDF_URL_KEY = "pdf_url";
    /**
     * 表示本地pdf文件路径
     */
    private static final String PDF_PATH_KEY = "pdf_path";
    /**
     * 表示本地文件名
     */
    private static final String PDF_NAME_KEY = "pdf_name";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "86b6b9d25115e470c19af814f28659d8", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "86b6b9d25115e470c19af814f28659d8");
        }
        return inflater.inflate(R.layout.mh_fragment_pdf_net, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "86770d3c3e0ca3a61ba5daab83079247", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "86770d3c3e0ca3a61ba5daab83079247");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Without arguments all three fields stay null, which later leads to the missing-URL
        // branch.
        if (getArguments() != null) {
            pdfUrl = getArguments().getString(PDF_URL_KEY);
            pdfPath = getArguments().getString(PDF_PATH_KEY);
            pdfName = getArguments().getString(PDF_NAME_KEY);
            // Naming order: an explicit name gets .pdf appended (report becomes report.pdf).
            // Otherwise the MD5 hash of the URL plus .pdf is used. If hashing yields nothing, the
            // name is the text after the last separator (a/b/c.pdf gives c.pdf), or the whole URL
            // when there is no separator.
            if (TextUtils.isEmpty(pdfName)) {
                //本地文件名为空
                pdfName = MD5.getHashString(pdfUrl);
                if (TextUtils.isEmpty(pdfName)) {
                    //md5获取失败
                    int filePos = pdfUrl.lastIndexOf(File.separator);
                    if (filePos > -1) {
                        pdfName = pdfUrl.substring(filePos + 1);
                    } else {
                        pdfName = pdfUrl;
                    }
                } else {
                    pdfName = pdfName + ".pdf";
                }
            } else {
                pdfName = pdfName + ".pdf";
            }
        }
        // Views must be bound before any visibility call below, since every branch touches them.
        bindViews(view);
        if (TextUtils.isEmpty(pdfPath)) {
            pdfPath = CIPStorageCenter.requestExternalFilePath(MHotelApplication.getInstance(), "mhotel_bitmap", null).getAbsolutePath() + File.separator + "Download";
        }
        // After the default above, pdfPath is never empty, so in practice the URL decides between
        // the cache check and the help image.
        if (!TextUtils.isEmpty(pdfPath) && !TextUtils.isEmpty(pdfUrl)) {
            File f = new File(pdfPath + File.separator + pdfName);
            if (f.exists()) {
                long lastModifiedTime = f.lastModified();

                // 24 * 3600 * 1000 = 86,400,000 ms, or one day; an older file is deleted and
                // fetched again, while a newer one is reused without network.
                if (TimeUtils.currentTimeMillis() - lastModifiedTime > 24 * 3600 * 1000) {
                    //大于1天
                    f.delete();
                    startDownload();
                } else {
                    showCachedFile(f);
                }
            } else {
                //不存在本地文件
                startDownload();
            }
        } else {
            //url不存在
            setHelpViewsVisible(false, false, true);
        }
    }

    /**
     * Caches the three child views; it must run before any set* method, because those dereference
     * the fields directly.
     */
    private void bindViews(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "842d331543cc399f91c4817df78c3b8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "842d331543cc399f91c4817df78c3b8e");
            return;
        }
        progressContainer = (ViewGroup) v.findViewById(R.id.help_progress_container);
        helpText = (TextView) v.findViewById(R.id.help_text);
        helpImage = (ImageView) v.findViewById(R.id.help_image);
    }

    /**
     * Switches the progress container and help image between VISIBLE and GONE; help text
     * visibility is handled by setTextVisible.
     */
    private void setHelpViewsVisible(boolean helpTextVisible, boolean progressVisible, boolean imageVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(helpTextVisible ? (byte) 1 : (byte) 0), new Byte(progressVisible ? (byte) 1 : (byte) 0), new Byte(imageVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1dbbc224330ad7e7771aae1d49cbc0b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(helpTextVisible ? (byte) 1 : (byte) 0), new Byte(progressVisible ? (byte) 1 : (byte) 0), new Byte(imageVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1dbbc224330ad7e7771aae1d49cbc0b5");
            return;
        }
        progressContainer.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
        helpImage.setVisibility(imageVisible ? View.VISIBLE : View.GONE);
    }

    private void setTextVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b195bd78a99b8f0163aefba9ace55bdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b195bd78a99b8f0163aefba9ace55bdf");
            return;
        }
        helpText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds the percentage label, for example 42%.
     */
    private void setHelpText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "5d3e4b4544b06605b3c0a1446ed63e68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "5d3e4b4544b06605b3c0a1446ed63e68");
            return;
        }
        helpText.setText(text);
    }

    /**
     * Hides the progress container and help image; used both for a recent cached copy and after a
     * successful download.
     */
    private void showCachedFile(File pdfFile) {
        if (PatchProxy.isSupport(new Object[]{pdfFile}, this, changeQuickRedirect, false, "4eca107a0920b8a03bcc327b6fe9654a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pdfFile}, this, changeQuickRedirect, false, "4eca107a0920b8a03bcc327b6fe9654a");
            return;
        }
        setHelpViewsVisible(true, false, false);
    }

    /**
     * 下载pdf
     */
    private void startDownload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fdb1d33a35a1929f0ca4a8d82e1a18a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fdb1d33a35a1929f0ca4a8d82e1a18a5");
            return;
        }
        // Progress is shown and the label hidden until onComplete posts the 0% label when writing
        // begins.
        setHelpViewsVisible(false, true, false);
        setTextVisible(false);
        // The anonymous callback keeps an implicit reference to this fragment and reads its fields
        // and views from each hook.
        download(pdfUrl, pdfName, new DownloadCallback<File>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(File file) {
                if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, "98edf59d3b4fe52fe7e02389402b53b9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, "98edf59d3b4fe52fe7e02389402b53b9");
                    return;
                }
                String root = CIPStorageCenter.requestExternalFilePath(MHotelApplication.getInstance(), "mhotel_bitmap", null).getAbsolutePath() + File.separator + "Download";
                // The file is looked up by name in the default folder, where writeBodyToFile
                // writes it. The argument is not used.
                File f = new File(root + File.separator + getFileName(PdfNetFragment.this));
                // If no file is found after a success, the help image is shown as the failure
                // state.
                if (!f.exists()) {
                    setHelpViewsVisible(false, false, true);
                } else {
                    showCachedFile(f);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "1c573acc465704d361e539e60384d3f2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "1c573acc465704d361e539e60384d3f2");
                    return;
                }
                // Shows the message, switches to the help image and deletes any partial file under
                // the same name in the default folder, so the one-day cache check does not find a
                // truncated copy when pdfPath is the default.
                ToastUtils.showToast(e.getLocalizedMessage());
                setHelpViewsVisible(false, false, true);
                String root = CIPStorageCenter.requestExternalFilePath(MHotelApplication.getInstance(), "mhotel_bitmap", null).getAbsolutePath() + File.separator + "Download";
                File file = new File(root + File.separator + getFileName(PdfNetFragment.this));
                if (file.exists()) {
                    file.delete();
                }

            }

            @Override
            public void onComplete() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8289ded0f4149eeb386985079824398", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8289ded0f4149eeb386985079824398");
                    return;
                }
                // writeBodyToFile calls this on the computation thread before the copy begins, so
                // the view update is passed to MainThreadPostUtils.post4 instead of touching views
                // directly.
                MainThreadPostUtils.post4(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36fdd3de62fe18f852fed657c63d4f85", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36fdd3de62fe18f852fed657c63d4f85");
                            return;
                        }
                        setTextVisible(true);
                        setHelpText("0%");
                    }
                });

            }

            @Override
            public void onProgress(final int progress, long total) {
                if (PatchProxy.isSupport(new Object[]{progress, new Long(total)}, this, changeQuickRedirect, false, "6a611185eeb41b9fb7946db4a080c396", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{progress, new Long(total)}, this, changeQuickRedirect, false, "6a611185eeb41b9fb7946db4a080c396");
                    return;
                }
                // Called from the copy loop after each chunk when the content length is known;
                // progress is final so the posted Runnable can capture it.
                MainThreadPostUtils.post4(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba5e6b5fd63a6a33fdb12623f5ceabd8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba5e6b5fd63a6a33fdb12623f5ceabd8");
                            return;
                        }
                        setHelpText(progress + "%");
                    }
                });
            }
        });
    }

    /**
     * Static accessor the anonymous callback uses to read the fragment's current pdfName at the
     * time of the call.
     */
    public static String getFileName(PdfNetFragment inst) {
        return inst.pdfName;
    }

    /**
     * callback gets onComplete and onProgress on the computation thread, and onSuccess, onError
     * and the completion action on the main thread; pdfName becomes the file name in the default
     * Download folder.
     */
    public void download(@NonNull final String url, final String pdfName, DownloadCallback<File> callback) {
        if (PatchProxy.isSupport(new Object[]{url, pdfName, callback}, this, changeQuickRedirect, false, "7d4b3eb7e02ba9b6f9fe735d2c5ff864", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, pdfName, callback}, this, changeQuickRedirect, false, "7d4b3eb7e02ba9b6f9fe735d2c5ff864");
            return;
        }

        // Each observeOn moves the steps after it: io, then computation, so map runs on
        // computation. The final switch to the main thread delivers results to the three actions;
        // without it, onSuccess and onError would touch views off the main thread.
        ApiClientHub.getInstance(getActivity()).downLoadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new ResponseToFileMapper(callback, pdfName))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FileSuccessAction(callback), new DownloadErrorAction(callback), new DownloadCompleteAction(callback));
    }

    /**
     * An IOException while writing is logged and rethrown unchecked, so it reaches onError. Other
     * exceptions thrown here reach the error action through map as well.
     */
    public static final File writeBodyToFile(DownloadCallback callback, String pdfName, ResponseBody body) {
        // If PatchProxy reports a patch for this static method, the patched result is returned and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{callback, pdfName, body}, null, changeQuickRedirect, true, "1fd0641f9676df54192bff4482b70d78", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{callback, pdfName, body}, null, changeQuickRedirect, true, "1fd0641f9676df54192bff4482b70d78");
        }
        try {
            return callback.writeBodyToFile(body, pdfName);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Reached from FileSuccessAction on the main thread.
     */
    public static final void notifySuccess(DownloadCallback callback, File file) {
        if (PatchProxy.isSupport(new Object[]{callback, file}, null, changeQuickRedirect, true, "80eaba7302568f3ab44c68e1f0034c29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, file}, null, changeQuickRedirect, true, "80eaba7302568f3ab44c68e1f0034c29");
            return;
        }
        callback.onSuccess(file);
    }

    /**
     * Reached from DownloadErrorAction, including for the RuntimeException thrown by
     * writeBodyToFile.
     */
    public static final void notifyError(DownloadCallback callback, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{callback, throwable}, null, changeQuickRedirect, true, "e677c70e7b950213e19ea0bfb8e15904", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, throwable}, null, changeQuickRedirect, true, "e677c70e7b950213e19ea0bfb8e15904");
            return;
        }
        callback.onError(throwable);
    }

    /**
     * Called by DownloadCompleteAction after the stream completes; it invokes onStart, which the
     * startDownload callback leaves as the empty default.
     */
    public static final void notifyComplete(DownloadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, "9b34bb900b09db16e5c28da5c4bacc3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, "9b34bb900b09db16e5c28da5c4bacc3d");
            return;
        }
        callback.onStart();
    }
}
