/*
 * Lists the names of the threads enumerated under the root thread group as a JSON array string. It
 * walks up from the current thread's group to the top group, then copies that group's threads,
 * including those in subgroups, into a buffer twice the size of activeCount. Doubling the buffer
 * leaves room for threads started during the copy.
 */
package com.meituan.android.common.holmes.scanner;

import org.json.JSONArray;

public class ThreadStackScanner {

    public static String getThreadInfo() {
        JSONArray threadArray = new JSONArray();
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        ThreadGroup topGroup = group;

        /* 遍历线程组树，获取根线程组 */
        while (group != null) {
            topGroup = group;
            group = group.getParent();
        }


        /* 激活的线程数加倍 */
        if (topGroup == null) {
            return "";
        }
        int estimatedSize = topGroup.activeCount() * 2;
        Thread[] slackList = new Thread[estimatedSize];

        /* 获取根线程组的所有线程 */
        int actualSize = topGroup.enumerate(slackList);

        /* copy into a properly-sized array */
        Thread[] list = new Thread[actualSize];
        System.arraycopy(slackList, 0, list, 0, actualSize);

        for (int i = 0; i < actualSize; i++) {
            // Only the first actualSize slots are read, so the null check is a guard rather than a
            // known case.
            if (list[i] != null) {
                threadArray.put(list[i].getName());
            }
        }
        return threadArray.toString();
    }
}
