/*
 * Builds threads for Mach work through Jarvis, naming each from a fixed prefix and a per-factory
 * counter, then logging the name and the new thread's id.
 */
package com.sankuai.waimai.mach.manager_new.download;

import android.support.annotation.NonNull;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.waimai.mach.manager_new.common.Logger2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

//Mach线程工厂类，通过Jarvis创建线程，线程名为 "mach-" + 前缀 + "#" + 序号
public class MachThreadFactory implements ThreadFactory {
    private AtomicInteger threadCount;
    private String namePrefix;

    public MachThreadFactory(String nameProfix) {
        // Counter starts at 1, so with prefix "dl" the first two threads are "mach-dl#1" and
        // "mach-dl#2"; the atomic increment keeps numbers distinct when threads are requested
        // concurrently.
        this.threadCount = new AtomicInteger(1);
        this.namePrefix = nameProfix;
    }

    @Override
    public Thread newThread(@NonNull Runnable r) {
        String name = "mach-" + namePrefix + "#" + threadCount.getAndIncrement();
        Thread t = Jarvis.newThread(name, r);
        Logger2.e("mach-thread " + name + " " + t.getId());
        return t;
    }
}
