/*
 * Returns an identifier kept in a CIPStorageCenter store, creating and saving it on first use. An
 * exclusive lock on a file beside the store serialises the read-or-create step across processes,
 * so processes that take the lock read the same stored value. Within one process, threads are
 * covered by the synchronized method and the volatile cache, and after a successful call the
 * cached value is returned without touching storage.
 */
package com.sankuai.meituan.router;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.common.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Random;
import java.util.UUID;

public class ProcessIdStore {
    private static String storeName = "arbiter";
    private static String idKey = "key";

    private static volatile String cachedId;

    public synchronized static String getArbiterId(Context context){
        if (!TextUtils.isEmpty(cachedId)){
            return cachedId;
        }

        // If opening or locking fails, the error is only printed and the read-or-create step runs
        // without the file lock.
        FileChannel channel = openLockChannel(CIPStorageCenter.requestFilePath(context,storeName,storeName + ".lock"));
        FileLock lock = null;
        try {
            if (channel != null) {
                // channel.lock blocks until no other process holds the lock.
                lock = channel.lock();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            CIPStorageCenter storageCenter = CIPStorageCenter.instance(context, storeName, 2);
            cachedId = storageCenter.getString(idKey,null);
            // A new ID is generated and written only when none is stored, so the first process to
            // take the lock fixes the value for all later readers.
            if (TextUtils.isEmpty(cachedId)){
                cachedId = generateId();
                storageCenter.setString(idKey,cachedId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The lock is released before the channel is closed. If the try block threw, cachedId
            // may still be empty, so the next call tries again.
            if (lock != null) {
                try {
                    lock.release();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            IOUtils.close(channel);
        }
        return cachedId;
    }

    private static FileChannel openLockChannel(File file){
        try {
            // Creates the store directory if needed, and opening the FileOutputStream creates the
            // lock file. Any failure returns null instead of throwing.
            if (!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
            return new FileOutputStream(file).getChannel();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String generateId() {
        UUID uuid = UUID.randomUUID();
        return uuid != null ? uuid.toString() : new Random().nextDouble() + "-" + new Random().nextDouble();
    }
}
