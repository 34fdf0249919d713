package com.meituan.robust.assistant;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.RobustCallBack;
import com.meituan.robust.common.MD5;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexClassLoader;

/**
 * Fetches, verifies and applies patches.
 *
 * A patch is a jar kept in the app's files under {@link Config#LOCAL_PATCH_DIR}, named
 * {@code <name>_<md5>.jar}. Its entry {@link #PATCHED_CLASSES_ENTRY} lists one
 * {@code originClass=redirectClass} pair a line: applying the patch loads each redirect class from the
 * jar and sets it into every static ChangeQuickRedirect field of the origin class, so the
 * origin's instrumented methods go to it from then on.
 */
public class PatchManipulateImpl {

    static final String PATCHED_CLASSES_ENTRY = "META-INF/robust/patched_classes.txt";
    private static final String PATCH_SUFFIX = ".jar";

    private static volatile Context sContext;
    /**
     * name_md5 of each patch applied in this process; a patch is applied once.
     */
    private static final Set<String> appliedPatches = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static void init(Context context) {
        if (context != null && sContext == null) {
            Context applicationContext = context.getApplicationContext();
            sContext = applicationContext != null ? applicationContext : context;
        }
    }

    public static File getPatchDir() {
        if (sContext == null) {
            return null;
        }
        return new File(sContext.getFilesDir(), Config.LOCAL_PATCH_DIR);
    }

    /**
     * The patches kept on the device, by name (numerically where both names are numbers). Empty
     * before init.
     */
    public static List<Patch> getSortedPatches() {
        List<Patch> patches = new ArrayList<>();
        File dir = getPatchDir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return patches;
        }
        for (File file : files) {
            String fileName = file.getName();
            if (!file.isFile() || !fileName.endsWith(PATCH_SUFFIX)) {
                continue;
            }
            String base = fileName.substring(0, fileName.length() - PATCH_SUFFIX.length());
            int split = base.lastIndexOf('_');
            if (split <= 0 || split == base.length() - 1) {
                continue;
            }
            Patch patch = new Patch();
            patch.setName(base.substring(0, split));
            patch.setMd5(base.substring(split + 1));
            patch.setLocalPath(file.getAbsolutePath());
            patches.add(patch);
        }
        Collections.sort(patches, new Comparator<Patch>() {
            @Override
            public int compare(Patch left, Patch right) {
                try {
                    return Long.compare(Long.parseLong(left.getName()), Long.parseLong(right.getName()));
                } catch (NumberFormatException e) {
                    return left.getName().compareTo(right.getName());
                }
            }
        });
        return patches;
    }

    /**
     * Asks the patch server for this install's patch list. The patch server is not here: the list
     * can't be had, so this answers null (a failed fetch) and the patches on the device are used.
     */
    protected List<Patch> fetchPatchList(Map<String, String> params) {
        return null;
    }

    /**
     * The file must be there and its content must have the md5 the patch names.
     */
    public boolean verifyPatch(Patch patch) {
        if (patch == null || TextUtils.isEmpty(patch.getLocalPath()) || TextUtils.isEmpty(patch.getMd5())) {
            return false;
        }
        return patch.getMd5().equalsIgnoreCase(MD5.getHashString(new File(patch.getLocalPath())));
    }

    /**
     * Sets each redirect the patch lists into its origin class. True when the patch lists at least
     * one class and every one of them was set.
     */
    public boolean applyPatch(Patch patch) throws Exception {
        File file = new File(patch.getLocalPath());
        List<String[]> pairs = readPatchedClasses(file);
        if (pairs.isEmpty()) {
            return false;
        }
        ClassLoader patchLoader = createClassLoader(file);
        ClassLoader hostLoader = PatchManipulateImpl.class.getClassLoader();
        for (String[] pair : pairs) {
            Class<?> originClass = Class.forName(pair[0], true, hostLoader);
            Class<?> redirectClass = Class.forName(pair[1], true, patchLoader);
            Object redirect = redirectClass.getDeclaredConstructor().newInstance();
            if (!(redirect instanceof ChangeQuickRedirect)) {
                return false;
            }
            boolean set = false;
            for (Field field : originClass.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == ChangeQuickRedirect.class) {
                    field.setAccessible(true);
                    field.set(null, redirect);
                    set = true;
                }
            }
            if (!set) {
                return false;
            }
        }
        return true;
    }

    /**
     * One patch run: the server's list first, the patches on the device when it can't be had;
     * each patch is verified and applied once per process.
     */
    public void executePatch(Map<String, String> params, RobustCallBack callBack, PatchExecutorStartEndCallBack startEndCallBack) {
        if (startEndCallBack != null) {
            startEndCallBack.start();
        }
        try {
            List<Patch> patches = null;
            try {
                patches = fetchPatchList(params);
            } catch (Throwable e) {
                notifyException(callBack, e, "fetchPatchList");
            }
            boolean isNet = patches != null;
            if (callBack != null) {
                callBack.onPatchListFetched(isNet, true, patches);
            }
            if (!isNet) {
                patches = getSortedPatches();
                if (callBack != null) {
                    callBack.onPatchListFetched(true, false, patches);
                }
            }
            for (Patch patch : patches) {
                String key = patch.getName() + "_" + patch.getMd5();
                if (appliedPatches.contains(key)) {
                    continue;
                }
                boolean verified = verifyPatch(patch);
                if (callBack != null) {
                    callBack.onPatchFetched(verified, isNet, patch);
                }
                if (!verified) {
                    if (callBack != null) {
                        callBack.logNotify("patch md5 mismatch: " + patch.getName(), "PatchManipulateImpl.verifyPatch");
                    }
                    continue;
                }
                boolean applied = false;
                try {
                    applied = applyPatch(patch);
                } catch (Throwable e) {
                    notifyException(callBack, e, "PatchManipulateImpl.applyPatch");
                }
                if (applied) {
                    appliedPatches.add(key);
                }
                if (callBack != null) {
                    callBack.onPatchApplied(applied, patch);
                }
            }
        } catch (Throwable e) {
            notifyException(callBack, e, "PatchManipulateImpl.executePatch");
        } finally {
            if (startEndCallBack != null) {
                startEndCallBack.end();
            }
        }
    }

    private static void notifyException(RobustCallBack callBack, Throwable e, String where) {
        if (callBack != null) {
            callBack.exceptionNotify(e, where);
        } else {
            ThrowableReporter.report(e);
        }
    }

    private static List<String[]> readPatchedClasses(File file) throws Exception {
        List<String[]> pairs = new ArrayList<>();
        JarFile jarFile = new JarFile(file);
        try {
            JarEntry entry = jarFile.getJarEntry(PATCHED_CLASSES_ENTRY);
            if (entry == null) {
                return pairs;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(jarFile.getInputStream(entry), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                int split = line.indexOf('=');
                if (split > 0) {
                    pairs.add(new String[]{line.substring(0, split).trim(), line.substring(split + 1).trim()});
                }
            }
        } finally {
            jarFile.close();
        }
        return pairs;
    }

    /**
     * A device reads the jar's dex; a JVM host (no Dalvik) reads its class files.
     */
    private static ClassLoader createClassLoader(File file) throws Exception {
        ClassLoader parent = PatchManipulateImpl.class.getClassLoader();
        if ("Dalvik".equals(System.getProperty("java.vm.name"))) {
            File optimizedDir = sContext.getDir("robust_opt", Context.MODE_PRIVATE);
            return new DexClassLoader(file.getAbsolutePath(), optimizedDir.getAbsolutePath(), null, parent);
        }
        return new URLClassLoader(new URL[]{file.toURI().toURL()}, parent);
    }
}
