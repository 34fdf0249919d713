/*
 * Callback that accepts a File and may fail with IOException.
 */
package com.dianping.videoview.cache.file;

import java.io.File;
import java.io.IOException;

public interface FileConsumer {
    void accept(File file) throws IOException;
}
