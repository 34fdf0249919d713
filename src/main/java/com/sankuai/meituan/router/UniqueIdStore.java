/*
 * Provides one identifier string shared by all processes of the app, created as a random UUID on
 * first use and kept in a CIPStorageCenter store. getInstanceId returns the static cache when it
 * is set; otherwise it locks a lock file beside the store, reads the stored value, generates and
 * writes one only if none exists, and then releases the lock. The synchronized method guards
 * threads within one process, while the file lock keeps two processes from each writing a
 * different id.
 */
package com.sankuai.meituan.router;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Random;
import java.util.UUID;

public class UniqueIdStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String storeName = "arbiter";
    private static String keyName = "key";
    /**
     * Once non-empty, calls return it without touching the lock file or the storage.
     */
    private static volatile String cachedId;

    /**
     * 获取保存在本地、各进程共用的唯一标识，首次获取时生成并写入存储。
     * 读写时通过文件锁与其他进程互斥。
     *
     * @return 唯一标识
     */
    public static synchronized String getInstanceId(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "91e37a19024fc293367c1170f374b953", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, redirect, true, "91e37a19024fc293367c1170f374b953");
        }
        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        }

        // The lock file only serves as a mutex; if it cannot be opened, the read and write below
        // run without a lock.
        FileChannel channel = openLockChannel(CIPStorageCenter.requestFilePath(context, storeName, storeName + ".lock"));
        FileLock lock = null;
        if (channel != null) {
            try {
                // Blocks until no other process holds the lock; an IOException leaves lock null
                // and the code continues unlocked.
                lock = channel.lock();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            CIPStorageCenter center = CIPStorageCenter.instance(context, storeName, 2);
            cachedId = center.getString(keyName, null);
            if (TextUtils.isEmpty(cachedId)) {
                cachedId = generateUuid();
                center.setString(keyName, cachedId);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            CloseUtils.close(channel);
        }

        return cachedId;
    }

    /**
     * Creates missing parent directories and opens the file for writing, which truncates it; any
     * failure, including a path without a parent, gives null.
     */
    private static FileChannel openLockChannel(File file) {
        Object[] objArr = {file};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "c4078084435aa6540ba92f75efacdd16", 4611686018427387904L)) {
            return (FileChannel) PatchProxy.accessDispatch(objArr, null, redirect, true, "c4078084435aa6540ba92f75efacdd16");
        }
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fout = new FileOutputStream(file);
            return fout.getChannel();
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    private static String generateUuid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "b4c23da60e6d52fc6718f57b73bf6730", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, redirect, true, "b4c23da60e6d52fc6718f57b73bf6730");
        }
        UUID uuid = UUID.randomUUID();
        // The fallback joins two random doubles with a hyphen, such as 0.25-0.75.
        return uuid != null ? uuid.toString() : new Random().nextDouble() + "-" + new Random().nextDouble();
    }

}
