/*
 * Keeps an in-memory registry of layout files, keyed by their extension-stripped file name.
 * putFileInfo stores or replaces an entry, and getContent returns the stored content for a key.
 * getFileNames lists only the keys with one of five prefixes, as "project/name" strings in sorted
 * order. getInstance lazily creates one shared instance, but the public constructor can still make
 * separate registries with their own maps. Every method first asks the Robust PatchProxy whether a
 * patch is registered; if so the call is dispatched to it and the body below is skipped.
 */
package com.dianping.picassomodule.utils;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicassoJsFileManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process.
     */
    private static PicassoJsFileManager instance;
    /**
     * Keys are PicassoFileInfo.fileName values, so each name maps to the latest info put under it.
     */
    private Map<String, PicassoFileInfo> fileInfoMap;

    public PicassoJsFileManager() {
        Object[] objArr = new Object[0];
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoJsFileManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "da79ebfeb4dc997cf718432211135c51",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "da79ebfeb4dc997cf718432211135c51");
        } else {
            // The map is created only on the unpatched path; a patched constructor must set it up
            // itself.
            this.fileInfoMap = new HashMap();
        }
    }

    public static PicassoJsFileManager getInstance() {
        Object[] objArr = new Object[0];
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoJsFileManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4d9eca467c0513c3c7d4549ac9be922e",
                4611686018427387904L)) {
            return (PicassoJsFileManager) PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect, true, "4d9eca467c0513c3c7d4549ac9be922e");
        }
        if (instance == null) {
            instance = new PicassoJsFileManager();
        }
        return instance;
    }

    public void putFileInfo(PicassoFileInfo fileInfo) {
        Object[] objArr = {fileInfo};
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoJsFileManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2c68447ac8415fac2cf8ff4e35ee18a9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "2c68447ac8415fac2cf8ff4e35ee18a9");
            return;
        }
        // Entries without a file name, such as fromJson results lacking layoutFileName, are never
        // stored.
        if (!TextUtils.isEmpty(fileInfo.fileName)) {
            String fileName = fileInfo.fileName;
            Log.i("debug", "debug---picassoJSFileChanged:" + fileName);
            if (!TextUtils.isEmpty(fileName)) {
                // A second file with the same name replaces the first, so content always reflects
                // the most recent put.
                this.fileInfoMap.put(fileName, fileInfo);
            }
        }
    }

    public String getContent(String key) {
        Object[] objArr = {key};
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoJsFileManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "41e2f10d65268141d5089333e2fc931c",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "41e2f10d65268141d5089333e2fc931c");
        }
        // The key must be the stripped name, e.g. "picasso_home" rather than "picasso_home.js"; an
        // unknown key gives null, while a known entry with no content key gives "".
        PicassoFileInfo fileInfo = this.fileInfoMap.get(key);
        if (fileInfo != null) {
            return fileInfo.content;
        }
        return null;
    }

    public List<String> getFileNames() {
        Object[] objArr = new Object[0];
        Object[] objArr2 = objArr;
        ChangeQuickRedirect changeQuickRedirect = PicassoJsFileManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e7d2b7611c778611b3e249e0742ffcdc",
                4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect, false, "e7d2b7611c778611b3e249e0742ffcdc");
        }
        List<String> fileNames = new ArrayList<>();
        for (String fileName : this.fileInfoMap.keySet()) {
            // Keys without one of these prefixes stay readable through getContent but are left out
            // of this list.
            if (fileName.startsWith("picasso_") || fileName.startsWith("picassotab_") || fileName.startsWith("picassoscrolltab_") || fileName.startsWith("picassocontainer_") || fileName.startsWith("picassovc_")) {
                String value = null;
                PicassoFileInfo fileInfo = this.fileInfoMap.get(fileName);
                if (fileInfo != null) {
                    value = fileInfo.fileName;
                }
                // With project "food" and name "picasso_list" the value becomes
                // "food/picasso_list"; an empty project name leaves just "picasso_list".
                if (!TextUtils.isEmpty(fileInfo.projectName) && !TextUtils.isEmpty(value)) {
                    value = fileInfo.projectName + "/" + value;
                }
                if (!TextUtils.isEmpty(value)) {
                    fileNames.add(value);
                }
            }
        }
        // Sorts by String.compareTo, which is case-sensitive, so "Zeta" comes before "alpha"; the
        // comparison goes through compareStrings so a registered patch can change the ordering.
        Collections.sort(fileNames, new Comparator<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(String first, String second) {
                return compareStrings(first, second);
            }

            public int compareStrings(String first, String second) {
                Object[] objArr = {first, second};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "995f6ba27cad724447749136d11f5f45",
                        4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false,
                            "995f6ba27cad724447749136d11f5f45");
                }
                return first.compareTo(second);
            }
        });
        return fileNames;
    }
}
