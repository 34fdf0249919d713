/*
 * Opens a local file in another app through an ACTION_VIEW intent. The path must name an existing
 * regular file under the storage, temp or user directory, and the MIME type comes from the
 * requested file type or, failing that, from the path. The file is shared as a FileProvider
 * content URI with read permission, and the call fails with 10001 when no activity can open it.
 */
package com.meituan.msi.api.file;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.util.file.FilePathUtils;
import com.meituan.msi.util.file.MimeTypeUtils;
import com.meituan.msi.util.file.FileUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class OpenDocumentApi implements IMsiApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "openDocument", request = OpenDocumentParam.class)
    @MsiApiDefaultImpl
    public void openDocument(OpenDocumentParam param, ApiContext context) {
        Object[] args = {param, context};
        ChangeQuickRedirect redirect = OpenDocumentApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "80c021973a8a7c49b3b455884a160a60",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "80c021973a8a7c49b3b455884a160a60");
            return;
        }

        // Paths starting with "/" are taken as real paths already; all others go through the file
        // provider's mapping.
        String fromPath = param.filePath;
        if (!fromPath.startsWith("/")) {
            fromPath = context.getFileProvider().getRealPath(param.filePath);
        }
        String fileType = param.fileType;
        File attachment = new File(fromPath);
        // isFile is false both for missing paths and for directories, so either is reported as 400
        // with code 20002.
        if (!attachment.isFile()) {
            context.onError(400, String.format("%s file path is error", param.filePath), ApiError.custom(20002));
            return;
        }

        // only files inside the app's own file directories may be opened
        if (!FilePathUtils.isUnderDir(fromPath, FileUtils2.getStorageDir(context))
                && !FilePathUtils.isUnderDir(fromPath, context.getFileProvider().getTmpDir())
                && !FilePathUtils.isUnderDir(fromPath, context.getFileProvider().getUsrDir())) {
            context.onError(401, String.format("fail permission denied, open %s", fromPath), ApiError.common(59995));
            return;
        }

        // A declared type such as "pdf" becomes ".pdf" for the MIME lookup; without one, the full
        // path is passed instead.
        String subfix = fileType;
        if (!TextUtils.isEmpty(subfix)) {
            subfix = "." + subfix;
        } else {
            subfix = fromPath;
        }

        String type = MimeTypeUtils.getMimeType(subfix);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the receiving app read the content URI; NEW_TASK keeps the start
        // from depending on the context being an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The authority is the package name plus ".msi.file.provider" and must match a provider
        // declared for the app; getUriForFile throws IllegalArgumentException for a file outside
        // that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(MsiApp.getContext().getApplicationContext(),
                context.getContext().getPackageName() + ".msi.file.provider",
                attachment);
        intent.setDataAndType(uri, type);

        if (intent.resolveActivity(context.getContext().getPackageManager()) == null) {
            context.onError(ApiResponse.API_EXCEPTION, "找不到能打开该文件的第三方应用", ApiError.common(10001));
            return;
        }
        context.getContext().startActivity(intent);
        // Success is sent once the viewer is launched, without waiting for it to open or close the
        // file.
        context.onSuccess("");
    }
}
