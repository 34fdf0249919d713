/*
 * Receives the stages of a file download and writes a response body to disk while reporting
 * progress. Subclasses implement the four abstract hooks, and onStart is an empty default.
 * writeBodyToFile runs on whatever thread maps the response. It calls onComplete before reading
 * anything, then copies the body in 2048-byte chunks into a Download folder under the
 * CIPStorageCenter external path, calling onProgress after each chunk.
 */
package com.sankuai.mhotel.egg.component.pdfreader;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.mhotel.MHotelApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class DownloadCallback<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onStart() {
    }

    /**
     * percent is whole-number progress from 0 to 100 and total is the content length in bytes; it
     * is only called when that length is positive.
     */
    public abstract void onProgress(int percent, long total);

    public abstract void onSuccess(T result);

    public abstract void onError(Throwable error);

    public abstract void onComplete();

    public File writeBodyToFile(ResponseBody body, String pdfName) throws IOException {
        if (PatchProxy.isSupport(new Object[]{body, pdfName}, this, changeQuickRedirect, false, "4262f17ca6e0d8f254474b1c22a5c2a4", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{body, pdfName}, this, changeQuickRedirect, false, "4262f17ca6e0d8f254474b1c22a5c2a4");
        }
        // Called before any byte is read, so subclasses receive it first even if the copy later
        // throws.
        onComplete();
        byte[] fileReader = new byte[2048];
        long fileSizeDownloaded = 0;

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = body.source();
            long fileSize = body.contentLength();
            String root = CIPStorageCenter.requestExternalFilePath(MHotelApplication.getInstance(), "mhotel_bitmap", null).getAbsolutePath() + File.separator + "Download";
            File fileDir = new File(root + File.separator);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File f = new File(root + File.separator + pdfName);
            if (f.exists()) {
                f.delete();
            }
            outputStream = new FileOutputStream(f);

            while (true) {
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    break;
                }
                fileSizeDownloaded += read;
                outputStream.write(fileReader, 0, read);
                if (fileSize > 0) {
                    // Long arithmetic before the cast keeps large sizes from overflowing: 1,024 of
                    // 4,096 bytes gives 1024 * 100 / 4096 = 25.
                    onProgress((int) (fileSizeDownloaded * 100 / fileSize), fileSize);
                }
            }
            outputStream.flush();
            return f;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
