/*
 * Rx map step that turns the downloaded ResponseBody into the saved File via
 * PdfNetFragment.writeBodyToFile, which delegates to the callback's own writeBodyToFile. It runs
 * on the computation scheduler chosen before map, keeping the disk copy off the main thread.
 */
package com.sankuai.mhotel.egg.component.pdfreader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.File;

import rx.functions.Func1;

public final class ResponseToFileMapper implements Func1<ResponseBody, File> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final DownloadCallback callback;
    /**
     * Holds the target file name, not a URL; it is passed through unchanged as pdfName.
     */
    private final String url;

    public ResponseToFileMapper(DownloadCallback callback, String pdfName) {
        this.callback = callback;
        this.url = pdfName;
    }

    @Override
    public File call(ResponseBody body) {
        if (PatchProxy.isSupport(new Object[]{body}, this, changeQuickRedirect, false, "ae6a9d30230cf07cb585fe9cdad44420", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{body}, this, changeQuickRedirect, false, "ae6a9d30230cf07cb585fe9cdad44420");
        }
        return PdfNetFragment.writeBodyToFile(callback, url, body);
    }
}
