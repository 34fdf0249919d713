/*
 * Implements the loadFontFace API: it loads the font named by the request's source, registers it
 * with the app's FontProvider under the request's family and answers with status loaded or error.
 * A front-end config flag picks the flow. The older flow resolves the source to a local or dio
 * file and registers it where it lies. resolveSource first reuses a font cached in memory or
 * recorded in CipStorage, then fetches from HTTP(S), a dio path or a local path, each ending in
 * installFont, which copies the font into the font directory, registers it and records its path.
 * Code 20004 marks source problems, 20003 parse problems.
 */
package com.meituan.msi.api.font;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.meituan.dio.easy.DioFile;
import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.MsiFeConfig;
import com.meituan.msi.util.NetworkManager;
import com.meituan.msi.util.cipStorage.CipStorage;
import com.meituan.msi.util.file.FileDirUtils;
import com.meituan.msi.util.file.FileUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class FontApi implements IMsiApi {
    /**
     * Read by the PatchProxy.isSupport guard at the start of each method; a supported call is
     * answered by PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 加载字体，成功时回调 status 为 loaded，失败时为 error
     */
    @MsiApiMethod(name = "loadFontFace", request = FontFaceParams.class, response = FontFaceResponse.class)
    public void loadFontFace(final FontFaceParams params, final ApiContext apiContext) {
        Object[] args = {params, apiContext};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b8f6cf2c00b278f57b31854804bb648e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b8f6cf2c00b278f57b31854804bb648e");
            return;
        }
        MsiFeConfig.FeConfig feConfig = MsiFeConfig.getCurrentConfig();
        // A null config also falls through to the older flow below.
        if (feConfig != null && feConfig.isLoadFontFaceV2()) {
            resolveSource(params, apiContext);
            return;
        }
        // The file provider maps the source to a real path; a dio path is first copied out to a
        // plain temp file so Typeface.createFromFile can read it.
        String fontfacePath = apiContext.getFileProvider().getRealPath(params.source);
        if (FileUtils2.isDioPath(fontfacePath)) {
            fontfacePath = cacheDioFile(apiContext, fontfacePath);
            // An empty path after the dio copy is only logged here; the shared empty check below
            // turns it into the error answer.
            if (TextUtils.isEmpty(fontfacePath)) {
                MsiLog.info("FontApidio文件解析失败, fontfacePath为空 source: " + params.source);
            }
        } else if (TextUtils.isEmpty(fontfacePath)) {
            fontfacePath = null;
        }
        if (TextUtils.isEmpty(fontfacePath)) {
            apiContext.onError(400, "source解析失败", createResponse("error"), ApiError.fromCode(20004));
            return;
        }

        // A resolved path whose file is missing is reported as a source error, not a parse error.
        File f = new File(fontfacePath);
        if (TextUtils.isEmpty(fontfacePath) || !f.exists()) {
            apiContext.onError(400, "source解析失败, 文件不存在", createResponse("error"), ApiError.fromCode(20004));
            return;
        }
        try {
            // A null face or an exception from createFromFile both answer with code 20003 and
            // status error.
            Typeface fontFace = Typeface.createFromFile(f);
            if (fontFace == null) {
                apiContext.onError(400, "字体解析失败", createResponse("error"), ApiError.fromCode(20003));
                return;
            }
            // This flow registers the file in place, with no copy into the font directory and no
            // CipStorage record, so only the in-memory cache knows about it.
            MsiApp.getFontProvider().registerTypeface(params.family, fontFace, f.getAbsolutePath());
            apiContext.onSuccess(createResponse("loaded"));
        } catch (Exception e) {
            MsiLog.error("FontApi字体解析失败, fontFacePath: " + fontfacePath + " e: " + e.getMessage());
            apiContext.onError(400, "字体解析失败", createResponse("error"), ApiError.fromCode(20003));
        }
    }

    public void resolveSource(FontFaceParams params, ApiContext context) {
        Object[] args = {params, context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0f113b271f386270f5c4309e7ba4a63f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0f113b271f386270f5c4309e7ba4a63f");
            return;
        }
        // A true result means a callback, success or error, was already sent, so nothing else
        // runs.
        if (loadFromCache(params, context)) {
            return;
        }
        String filePath = context.getFileProvider().getRealPath(params.source);
        if (URLUtil.isHttpsUrl(params.source) || URLUtil.isHttpUrl(params.source)) {
            downloadFont(params, context);
        } else if (FileUtils2.isDioPath(filePath)) {
            loadDioFont(filePath, params, context);
        } else {
            loadLocalFont(filePath, params, context);
        }
    }

    private boolean loadFromCache(FontFaceParams params, ApiContext apiContext) {
        Object[] args = {params, apiContext};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d39528411eb77f5c179706e039687094",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "d39528411eb77f5c179706e039687094");
        }
        // The memory check keys on family only, so a face already registered for that family from
        // any source answers this request without reading the new source.
        Typeface cachedTypeface = MsiApp.getFontProvider().getCachedTypeface(params.family);
        if (cachedTypeface != null) {
            apiContext.onSuccess(createResponse("loaded"));
            return true;
        }
        MsiLog.info("命中 loadFontFaceV2");
        // Disk fallback: installFont records each installed font's path under its family in the
        // font_face_storage store; a stored path whose file is gone falls through to a fresh load.
        final String fontPath = CipStorage.getString(params.family, "font_face_storage");
        if (!TextUtils.isEmpty(fontPath) && new File(fontPath).exists()) {
            try {
                Typeface fontFace = Typeface.createFromFile(fontPath);
                MsiApp.getFontProvider().registerTypeface(params.family, fontFace, fontPath);
                apiContext.onSuccess(createResponse("loaded"));
            } catch (Exception e) {
                apiContext.onError(400, "磁盘缓存的字体解析失败", createResponse("error"), ApiError.fromCode(20003));
            }
            // Returns true even when the stored file fails to parse, so the caller sends no second
            // callback and does not fetch the source.
            return true;
        }
        return false;
    }

    private void downloadFont(FontFaceParams params, ApiContext apiContext) {
        Object[] args = {params, apiContext};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "936355b2e166436b45d7b6a2f7a1e50f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "936355b2e166436b45d7b6a2f7a1e50f");
            return;
        }
        // OkHttp's enqueue returns at once and runs the request on another thread, so this API's
        // answer comes later from one of the callbacks below.
        Request request = new Request.Builder().url(params.source).build();
        NetworkManager.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(Call call, IOException e) {
                Object[] callbackArgs = {call, e};
                if (PatchProxy.isSupport(callbackArgs, this, changeQuickRedirect, false,
                        "9f9e135e30fbbafc25940a69adefd431", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(callbackArgs, this, changeQuickRedirect, false,
                            "9f9e135e30fbbafc25940a69adefd431");
                    return;
                }
                apiContext.onError(400, "source解析异常", createResponse("error"), ApiError.fromCode(20004));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object[] callbackArgs = {call, response};
                if (PatchProxy.isSupport(callbackArgs, this, changeQuickRedirect, false,
                        "0203566963c357ac551215ff006173e3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(callbackArgs, this, changeQuickRedirect, false,
                            "0203566963c357ac551215ff006173e3");
                    return;
                }
                // Try-with-resources closes the response, and with it the body stream, once the
                // file is written or an error is reported.
                try (Response finalResponse = response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // The random UUID gives each download its own temp name; the body is
                        // always saved with a .ttf suffix whatever its real format.
                        String tempFileName = apiContext.getFileProvider()
                                .getTempFileName(UUID.randomUUID().toString() + ".ttf", 0);
                        File tempFile = new File(apiContext.getFileProvider().getTmpDir(), tempFileName);
                        if (FileUtils2.writeToFile(response.body().byteStream(), tempFile.getAbsolutePath())) {
                            // installFont copies the temp file into the font directory first, so
                            // this delete removes only the downloaded copy.
                            installFont(tempFile.getAbsolutePath(), params, apiContext);
                            tempFile.delete();
                        } else {
                            apiContext.onError(400, "远程字体文件写入失败", createResponse("error"), ApiError.fromCode(20004));
                        }
                    } else {
                        apiContext.onError(400, "远程字体文件下载失败", createResponse("error"), ApiError.fromCode(20004));
                    }
                } catch (Exception e) {
                    apiContext.onError(400, "source解析异常", createResponse("error"), ApiError.fromCode(20004));
                }
            }
        });
    }

    private void loadDioFont(String filePath, final FontFaceParams params, final ApiContext apiContext) {
        Object[] args = {filePath, params, apiContext};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0e27cd9548147ad799fbb61018ff92db",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0e27cd9548147ad799fbb61018ff92db");
            return;
        }
        // Runs on the calling thread: the dio content is copied to a uniquely named temp file,
        // installed, and then the temp copy is removed.
        String tempPath = downloadDioToTemp(apiContext, filePath);
        if (TextUtils.isEmpty(tempPath)) {
            apiContext.onError(400, "dio文件解析失败", createResponse("error"), ApiError.fromCode(20004));
            return;
        }
        installFont(tempPath, params, apiContext);
        new File(tempPath).delete();
    }

    private void loadLocalFont(String filePath, FontFaceParams params, ApiContext apiContext) {
        Object[] args = {filePath, params, apiContext};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "97cef05ccfa0459983043c2231126584",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "97cef05ccfa0459983043c2231126584");
            return;
        }
        installFont(filePath, params, apiContext);
    }

    private void installFont(final String tempFontPath, FontFaceParams params, ApiContext apiContext) {
        Object[] args = {tempFontPath, params, apiContext};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "94d9541b744025b99b0c40e5419420e4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "94d9541b744025b99b0c40e5419420e4");
            return;
        }
        //文件名与用户输入familyName一致
        File fontDir = new File(FileDirUtils.getSubDir(MsiApp.getContext(), "font"), "");
        // The target name is the family plus .ttf, so loading the same family again targets the
        // same file.
        File fontPath = new File(fontDir, params.family + ".ttf");
        // Families that would place the file outside the font directory are refused before any
        // copy: e.g. ../x or a/b give a canonical parent other than fontDir.
        if (!isInDirectory(fontPath, fontDir)) {
            apiContext.onError(400, "字体文件创建失败", createResponse("error"), ApiError.fromCode(20004));
            return;
        }
        //拷贝字体文件到字体目录
        boolean result = FileUtils2.copyFile(tempFontPath, fontPath.getAbsolutePath());
        if (!fontPath.exists() || !result) {
            apiContext.onError(400, "字体文件创建失败", createResponse("error"), ApiError.fromCode(20004));
            return;
        }
        try {
            Typeface fontFace = Typeface.createFromFile(fontPath);
            if (fontFace == null) {
                apiContext.onError(400, "字体解析失败", createResponse("error"), ApiError.fromCode(20003));
                return;
            }
            MsiApp.getFontProvider().registerTypeface(params.family, fontFace, fontPath.getAbsolutePath());
            // The path is recorded only after a successful parse and registration, which lets
            // loadFromCache reuse this file when the memory cache misses on a later call.
            CipStorage.putString(params.family, fontPath.getAbsolutePath(), 0, "font_face_storage");
            apiContext.onSuccess(createResponse("loaded"));
        } catch (Exception e) {
            apiContext.onError(400, "字体存储失败 fontPath: " + fontPath.getAbsolutePath(), createResponse("error"),
                    ApiError.fromCode(20003));
        }
    }

    /**
     * Compares canonical forms, which resolve .. segments and symbolic links, so only a file whose
     * resolved parent is exactly dir passes; an IOException counts as outside.
     */
    private static boolean isInDirectory(File file, File dir) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * read dio to file
     */
    private String cacheDioFile(ApiContext apiContext, String filePath) {
        Object[] args = {apiContext, filePath};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8d13fe98242a3b6209a8126ad6c130d0",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "8d13fe98242a3b6209a8126ad6c130d0");
        }
        // The temp name is the path's hashCode, so the same dio path maps to the same temp file
        // and an existing one is reused without copying again.
        File f = new File(apiContext.getFileProvider().getTmpDir(), String.valueOf(filePath.hashCode()));
        if (!f.exists()) {
            try {
                DioFile dioFile = new DioFile(filePath);
                dioFile.copyTo(f);
            } catch (IOException e) {
                // A failed copy returns null, which loadFontFace reports as a source error.
                return null;
            }
        }
        return f.getAbsolutePath();
    }

    private String downloadDioToTemp(ApiContext apiContext, String filePath) {
        Object[] args = {apiContext, filePath};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4d5534059b86ca3a6f383e1d2066bb62",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "4d5534059b86ca3a6f383e1d2066bb62");
        }
        // The random UUID ahead of the hash makes each call's temp name new, so every call copies
        // afresh and loadDioFont deletes the file afterwards.
        String tempFileName = apiContext.getFileProvider()
                .getTempFileName(UUID.randomUUID().toString() + String.valueOf(filePath.hashCode()) + ".dio", 0);
        File f = new File(apiContext.getFileProvider().getTmpDir(), tempFileName);
        if (!f.exists()) {
            try {
                DioFile dioFile = new DioFile(filePath);
                dioFile.copyTo(f);
            } catch (IOException e) {
                MsiLog.info("dio文件解析失败, tempFile: " + f.getAbsolutePath() + " e: " + e.getMessage());
                return null;
            }
        }
        return f.getAbsolutePath();
    }

    private FontFaceResponse createResponse(String status) {
        Object[] args = {status};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c733571e64ae09209310d3043c1a6b4c",
                4611686018427387904L)) {
            return (FontFaceResponse) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "c733571e64ae09209310d3043c1a6b4c");
        }
        // Carries only the status string, and every caller in this class passes either loaded or
        // error.
        FontFaceResponse faceResponse = new FontFaceResponse();
        faceResponse.status = status;
        return faceResponse;
    }
}
