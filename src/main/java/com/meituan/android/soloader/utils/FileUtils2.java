/*
 * Deletes a file or a whole directory tree by first walking it breadth-first with a queue to
 * collect every entry, then deleting the collected entries in reverse order so children go before
 * their directory. The call is first offered to PatchProxy, which may handle it instead.
 */
package com.meituan.android.soloader.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FileUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void deleteRecursively(String delPath) {
        Object[] args = {delPath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "ffdb6adb3bdfe57a06d03b05db77d1fb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "ffdb6adb3bdfe57a06d03b05db77d1fb");
            return;
        }
        // A null or empty path deletes nothing.
        if (delPath == null || "".equals(delPath)) {
            return;
        }
        List<File> filesToDelete = new ArrayList<>();//结果上是广度优先，可是在删除时采用了后进先出的原则

        File file = new File(delPath);
        Queue<File> queue = new ConcurrentLinkedQueue<>();//将目录和文件都添加到队列中
        queue.add(file);

        while (!queue.isEmpty()) {
            File file1 = queue.poll();//遵循先进先出的原则轮询队列获取对象
            if (file1.isDirectory()) {
                File[] files = file1.listFiles();//如果是目录则列出其子项
                // listFiles returns null for an unreadable directory; the directory is still
                // collected, but its delete then fails if it is not empty.
                if (files != null) {
                    queue.addAll(Arrays.asList(files));//在轮询的时候添加子项
                }
            }
            filesToDelete.add(file1);//收集元素
        }
        // Example: if a/ lists b.txt and c/, and c/ holds d.txt, the list is a, b.txt, c, d.txt,
        // and deletion runs d.txt, c, b.txt, a.
        for (int i = filesToDelete.size() - 1; i >= 0; i--) {//一定要采用后进先出原则
            // The boolean result is ignored, so a failed delete neither stops the loop nor is
            // reported.
            filesToDelete.get(i).delete();//一边遍历一边删除
        }
    }
}
