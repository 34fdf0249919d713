/*
 * Appends one CRLF-terminated line to a file, creating the file when its directory exists, and
 * silently ignores any failure to open or write.
 */
package com.meituan.android.hplus.overwatch.track.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public final class FileUtil2 {

    public static void appendLine(String filePath, String line) {
        FileOutputStream fOut = null;
        try {
            File file = new File(filePath);
            fOut = new FileOutputStream(file, true);
            BufferedWriter myOutWriter =
                    new BufferedWriter(new OutputStreamWriter(fOut));
            myOutWriter.write(line + "\r\n");
            // Closing the writer flushes the buffered text and closes fOut; the finally block
            // still closes fOut when an exception skipped this line.
            myOutWriter.close();
        } catch (Exception e) {
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
