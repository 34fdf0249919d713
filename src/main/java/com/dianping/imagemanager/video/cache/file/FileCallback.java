/*
 * Callback that receives a File to handle and may throw IOException.
 */
package com.dianping.imagemanager.video.cache.file;

import java.io.File;
import java.io.IOException;

public interface FileCallback {
    void handle(File file) throws IOException;
}
