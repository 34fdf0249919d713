package com.dianping.parrot.parrotlib.cache;

import java.io.File;
import java.io.IOException;

/**
 * 磁盘缓存：每个 key 对应目录下的 valueCount 个文件（key.0、key.1 …）。
 */
public final class DiskLruCache {

    private final File directory;
    private final int valueCount;

    private DiskLruCache(File directory, int valueCount) {
        this.directory = directory;
        this.valueCount = valueCount;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskLruCache(directory, valueCount);
    }

    /**
     * 删除 key 的全部文件；key 不在缓存中时返回 false。
     */
    public synchronized boolean remove(String key) throws IOException {
        boolean found = false;
        for (int i = 0; i < valueCount; i++) {
            File file = new File(directory, key + "." + i);
            if (file.exists()) {
                found = true;
                if (!file.delete()) {
                    throw new IOException("failed to delete " + file);
                }
            }
        }
        return found;
    }

    /**
     * 清空缓存目录。
     */
    public synchronized void clear() throws IOException {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
        }
    }
}
