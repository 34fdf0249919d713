/*
 * Captures a PackageLoader, a file set, a package type, a path and a name so that one package load
 * can be passed around as a Runnable. run hands all five unchanged to the static
 * PackageLoader.load, on whichever thread executes the task.
 */
package com.meituan.msc.common.utils;

import java.util.HashSet;

public final class PackagePreloadTask implements Runnable {
    private final PackageLoader loader;
    private final HashSet files;
    private final PackageLoader.PackageType type;
    private final String path;
    private final String name;

    public PackagePreloadTask(PackageLoader loader, HashSet files, PackageLoader.PackageType type, String path, String name) {
        this.loader = loader;
        this.files = files;
        this.type = type;
        this.path = path;
        this.name = name;
    }

    /**
     * A factory that returns the task typed only as a Runnable.
     */
    public static Runnable create(PackageLoader loader, HashSet files, PackageLoader.PackageType type, String path, String name) {
        return new PackagePreloadTask(loader, files, type, path, name);
    }

    @Override
    public void run() {
        PackageLoader.load(loader, files, type, path, name);
    }
}
