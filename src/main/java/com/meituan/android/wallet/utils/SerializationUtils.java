/*
 * Writes one object to a file with Java serialization and reads it back. saveObject and loadObject
 * share no state. They meet only through the file path, and loadObject returns the object graph
 * most recently saved there, which the caller must cast. Failures in either method are printed and
 * swallowed rather than thrown.
 */
package com.meituan.android.wallet.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 文件序列化和读取对象的工具类
 */
public final class SerializationUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void saveObject(String fileName, Object object) {
        if (PatchProxy.isSupport(new Object[]{fileName, object}, null, changeQuickRedirect, true, "1017a390521f95276b6975b7f3c047f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fileName, object}, null, changeQuickRedirect, true, "1017a390521f95276b6975b7f3c047f5");
            return;
        }
        File file = new File(fileName);
        ObjectOutputStream objectOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // FileOutputStream replaces any existing content, so a successful save leaves only
            // this object in the file.
            fileOutputStream = new FileOutputStream(file);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            // An object that is not Serializable makes writeObject throw NotSerializableException.
            // That is an IOException, so it lands in the catch and the caller gets no signal.
            objectOutputStream.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both references are closed because the ObjectOutputStream constructor can fail after
            // the file is already open, leaving only fileOutputStream to close. Closing the object
            // stream first flushes its buffered data.
            try {
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static Object loadObject(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, "596d71fe8a945f7d99ab5e38a7cfc64d", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, "596d71fe8a945f7d99ab5e38a7cfc64d");
        }
        File file = new File(fileName);
        // A missing file yields null. So does a failed read, or a saved null, so one value covers
        // all three cases.
        if (!file.exists()) {
            return null;
        }
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            objectInputStream = new ObjectInputStream(fileInputStream);
            // The finally block still closes both streams after this value is read and before it
            // is returned.
            return objectInputStream.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
