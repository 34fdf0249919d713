/*
 * Parses one layout file description from a JSON object into a plain holder of file name, project
 * name and content. fromJson never returns null. A null input yields an object with all three
 * fields null, and a name with an extension is cut at its first dot.
 */
package com.dianping.picassomodule.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class PicassoFileInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String fileName;
    public String projectName;
    public String content;

    /**
     * Missing keys read through optString come back as empty strings, so projectName and content
     * are "" rather than null when absent from a non-null object.
     */
    public static PicassoFileInfo fromJson(JSONObject obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = PicassoFileInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "cf5fce7e3e372fe173132f94bf3f7376",
                4611686018427387904L)) {
            return (PicassoFileInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "cf5fce7e3e372fe173132f94bf3f7376");
        }
        PicassoFileInfo fileInfo = new PicassoFileInfo();
        if (obj == null) {
            return fileInfo;
        }
        String optString = obj.optString("layoutFileName");
        if (!TextUtils.isEmpty(optString)) {
            // strip the file extension
            int dotIndex = optString.indexOf(".");
            // The cut happens at the first dot, not the last, so "picasso_list.v2.js" becomes
            // "picasso_list"; a name without a dot is kept whole.
            fileInfo.fileName = dotIndex >= 0 ? optString.substring(0, dotIndex) : optString;
        }
        fileInfo.projectName = obj.optString("projectName");
        fileInfo.content = obj.optString("content");
        return fileInfo;
    }
}
