/*
 * Works with content URIs for the app's own FileProvider: it builds the provider authority from
 * the package name, tests whether a URI points at that provider, turns a File into such a URI and
 * copies any URI's content into a local file through a privacy-wrapped content resolver.
 * isOwnContentUri and toProviderUri both take the authority from getFileProviderAuthority, so they
 * always agree; copyUriToFile closes the streams it opens.
 */
package com.meituan.passport.utils;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.ContentResolverProxy;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUriUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static String getFileProviderAuthority() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "bb94df135edaed94d5880a9bef44b3d0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "bb94df135edaed94d5880a9bef44b3d0");
        }
        // Built on each call from the package name of the ContextHolder context, so ContextHolder
        // must hold a context before any method here runs.
        return ContextHolder.getContext().getPackageName() + ".MeituanPassportFileProvider";
    }

    /**
     * 是否是自己App的FileProvider的Uri 即 content://authority
     */
    public static boolean isOwnContentUri(@NonNull Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, true, "00eedd086c2793679deaaf7794538666", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, true, "00eedd086c2793679deaaf7794538666");
        }
        String authority = getFileProviderAuthority();
        // The scheme must be exactly "content"; TextUtils.equals also lets a URI without an
        // authority compare as a non-match instead of failing.
        return "content".equals(uri.getScheme()) &&
                TextUtils.equals(authority, uri.getAuthority());
    }


    public static void copyUriToFile(Uri uri, File target, @Nullable String mtRequestAuthKey) throws IOException {
        if (PatchProxy.isSupport(new Object[]{uri, target, mtRequestAuthKey}, null, changeQuickRedirect, true, "311fe3b5a8f81957f3d2f87e50d0a005", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri, target, mtRequestAuthKey}, null, changeQuickRedirect, true, "311fe3b5a8f81957f3d2f87e50d0a005");
            return;
        }
        InputStream is = null;
        FileOutputStream os = null;
        try {
            // A null or empty key is replaced with a fixed placeholder string before the resolver
            // is created.
            if (TextUtils.isEmpty(mtRequestAuthKey)) {
                mtRequestAuthKey = "PRIVACY_TOKEN_PLACEHOLDER";
            }
            ContentResolverProxy proxy = Privacy.createContentResolver(ContextHolder.getContext(),
                    mtRequestAuthKey);
            if (proxy == null) {
                throw new IOException("MtContentResolver is null");
            }
            // Missing parent folders are created first and the target file next, so a later
            // failure to open the source leaves an empty target behind.
            if (!target.getParentFile().exists() && !target.getParentFile().mkdirs()) {
                throw new IOException("创建文件夹失败, path = " + target.getParent());
            }
            if (!target.exists() && !target.createNewFile()) {
                throw new IOException("创建文件失败, path = " + target.getAbsolutePath());
            }
            is = proxy.openInputStream(uri);
            if (is != null) {
                // FileOutputStream without append truncates an existing target, so the copy
                // replaces old content; readAll reads the source to its end.
                os = new FileOutputStream(target);
                okio.Okio.buffer(okio.Okio.source(is)).readAll(okio.Okio.sink(os));
            } else {
                throw new IOException("copyUri InputStream is null");
            }
        } finally {
            // Both streams are closed whether the copy succeeded or threw; either may still be
            // null if the failure came early.
            Utils.closeQuietly(is);
            Utils.closeQuietly(os);
        }
    }

    /**
     * 文件路径转为FileProvider所代表的Uri
     */
    public static Uri toProviderUri(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, "91447aa3ee1eb3c87ce566725492824a", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, "91447aa3ee1eb3c87ce566725492824a");
        }
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the paths the provider is set up to share.
        return FileProvider.getUriForFile(ContextHolder.getContext(), getFileProviderAuthority(), file);
    }
}
