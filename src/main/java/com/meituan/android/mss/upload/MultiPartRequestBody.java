/*
 * Streams one slice of a file as the HTTP request body of a part upload. The constructor records
 * the part's byte length, its 1-based index and the stride between part starts. writeTo derives
 * the slice from these: it skips to the part's offset and copies through a 1024-byte buffer until
 * partLength bytes are written or the slice or file runs out. contentLength reports partLength, so
 * that value has to match the bytes the slice actually holds.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.utils.MssLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MultiPartRequestBody extends RequestBody {

    public static ChangeQuickRedirect changeQuickRedirect;
    private File file;
    private String mediaType;
    private long partLength;
    /**
     * Measured once at construction; writeTo clamps the slice end to this value and does not
     * measure the file again.
     */
    private long fileLength;
    /**
     * Stride between part starts, used only to place this slice; partLength is this part's own
     * size.
     */
    private long partSize;

    private int partIndex;

    public MultiPartRequestBody(File file, long partLength, String mediaType, int partIndex, long partSize) {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[] { file, partLength, mediaType, partIndex, partSize }, this,
            changeQuickRedirect, false, "389113e1b9b8a5cb90d01b2a66da1a62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { file, partLength, mediaType, partIndex, partSize }, this,
                changeQuickRedirect, false, "389113e1b9b8a5cb90d01b2a66da1a62");
            return;
        }
        this.file = file;
        this.partLength = partLength;
        this.mediaType = mediaType;
        this.fileLength = file.length();
        this.partIndex = partIndex;
        this.partSize = partSize;
    }

    @Override
    public String contentType() {
        return this.mediaType;
    }

    @Override
    public long contentLength() {
        return this.partLength;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        if (changeQuickRedirect != null
            && PatchProxy.isSupport(new Object[] { os }, this, changeQuickRedirect, false, "c691d43598d7bb99e5c1f49bf949b174", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { os }, this, changeQuickRedirect, false, "c691d43598d7bb99e5c1f49bf949b174");
            return;
        }

        InputStream is = new FileInputStream(file);
        try {
            MssLog.logDebug("MultiPartRequestBody", "partIndex:" + partIndex + ";partLength:" + partSize);
            // Computed in long because partSize is long. For example, partIndex 3 and partSize
            // 4000 on a 10000-byte file give start 8000 and end 10000, so 2000 bytes are sent.
            long start = (partIndex - 1) * (partSize);
            long end = Math.min(start + partSize, fileLength);
            MssLog.logDebug("MultiPartRequestBody", "start:" + start + ";end:" + end + ";length:" + fileLength);
            is.skip(start);
            byte[] buffer = new byte[1024];
            long totalRead = 0;

            while (true) {
                // Every read is capped at the smaller of the buffer size and the bytes still left
                // in this part's range.
                int read = is.read(buffer, 0, (int) Math.min((long) buffer.length, end - start - totalRead));
                // A request for zero bytes returns 0, so the loop also ends once the slice range
                // is used up; -1 marks end of file.
                if (read <= 0) {
                    break;
                }
                os.write(buffer, 0, read);
                totalRead += read;
                // Stops as soon as partLength bytes are out, even if the range would allow more.
                if (totalRead == this.partLength) {
                    break;
                }
            }
        } finally {
            // The file stream is closed whether copying finishes or throws; os is not closed here.
            is.close();
        }
    }
}
