/*
 * Exposes file-system operations to script callers: invoke routes a method-name string to a
 * private handler, which reads typed arguments from the map, maps the caller's path into sandbox
 * directories through MCContext, delegates the disk work to MCFileOperate and turns its result
 * enum into a numeric fail code or a success map on the callback. pickSystemFile is a two-step
 * flow: after a storage-read permission grant it opens a system content picker, and the callback
 * and scene token wait in fields until onActivityResult receives the picked file. Reads stop at
 * MAX_LIMIT_SIZE bytes, and encodings resolve to UTF-8 or US-ASCII.
 */
package com.meituan.doraemon.api.modules;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentArray;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.api.storage.file.MCFileOperate;
import com.meituan.doraemon.api.utils.DataFormatChecker;
import com.meituan.doraemon.api.utils.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * Each operation reports its outcome through the callback and never throws a result back to
 * invoke, so each switch branch must end in exactly one fail or success call for the caller to
 * hear back.
 */
public final class MCFileModule extends MCBaseModule {
    public static final String TAG = "MCFileModule";

    /**
     * Holds the callback of the latest pickSystemFile request until onActivityResult answers it; a
     * second pick before the result arrives replaces it, so only the newer request is answered.
     */
    protected IModuleResultCallback pathCallback;
    /**
     * Scene token of the pending pick, set in pickSystemFile and passed to
     * FileUtils.getPathFromUri when the result comes back.
     */
    private String sceneToken;
    /**
     * 单个文件的最大大小 最大10M
     */
    public static final int MAX_LIMIT_SIZE = 10 * 1024 * 1024;

    /**
     * All path mapping, sandbox creation and permission requests go through the MCContext held by
     * the base class.
     */
    public MCFileModule(MCContext context) {
        super(context);
    }

    /**
     * Method names are matched case-sensitively; for example "readfile" is not "readFile" and ends
     * in the default branch.
     */
    @Override
    public void invoke(String method, IModuleMethodArgumentMap argMap, IModuleResultCallback callback) {
        switch (method) {
            case "mkdir":
                mkdir(argMap, callback);
                break;
            case "rmdir":
                rmdir(argMap, callback);
                break;
            case "readdir":
                readdir(argMap, callback);
                break;
            case "readFile":
                readFile(argMap, callback);
                break;
            case "writeFile":
                writeFile(argMap, callback);
                break;
            case "delete":
                deleteFile(argMap, callback);
                break;
            case "exists":
                exists(argMap, callback);
                break;
            case "appendFile":
                appendFile(argMap, callback);
                break;
            case "saveFile":
                saveFile(argMap, callback);
                break;
            case "rename":
                rename(argMap, callback);
                break;
            case "copyFile":
                copyFile(argMap, callback);
                break;
            case "getFileInfo":
                getFileInfo(argMap, callback);
                break;
            case "pickSystemFile":
                pickSystemFile(argMap, callback);
                break;
            // Unknown names get the "function does not exist" callback and a code log tagged with
            // getModuleName, not TAG.
            default:
                ErrorCodeMsg.notExistFunctionCallBack(method, callback);
                MCLog.codeLog(getModuleName(), "MethodKey:" + method);
                break;
        }
    }

    /**
     * 请求调用系统 picker 选择文件
     */
    private void pickSystemFile(final IModuleMethodArgumentMap argMap, final IModuleResultCallback callback) {
        // The picker is started from this activity, so without one the call fails at once with a
        // context error and no permission is requested.
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            ErrorCodeMsg.contextErrorCallBack(callback);
            return;
        }
        // The token is stored before the permission request because it is needed again in
        // onActivityResult, after this method has returned.
        sceneToken = DataFormatChecker.getSceneToken(argMap);
        // The picker only opens in onGranted; a denial goes straight to the callback and leaves
        // pathCallback unchanged.
        getMCContext().requestAPIPermissons("pickSystemFile", new String[]{"Storage.read"}, sceneToken,
                new IPermissionCallback() {
                    @Override
                    public void onGranted(String permission) {
                        String type = null;
                        // A missing or non-String "type" leaves type null, which falls through to
                        // the image-and-video default below.
                        if (argMap != null && argMap.hasKey("type") && argMap.getType("type") == ModuleArgumentType
                                .String) {
                            type = argMap.getString("type");
                        }
                        String mimeTypes;
                        if (!TextUtils.isEmpty(type)) {
                            switch (type) {
                                case "image":
                                    mimeTypes = "image/*";
                                    break;
                                case "video":
                                    mimeTypes = "video/*";
                                    break;
                                case "audio":
                                    mimeTypes = "audio/*";
                                    break;
                                default:
                                    mimeTypes = "image/*;video/*";
                                    break;
                            }
                        } else {
                            mimeTypes = "image/*;video/*";
                        }
                        Log.i(TAG, "pickSystemFile: " + mimeTypes);
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        if (mimeTypes.contains(";")) {
                            intent.setType("*/*");
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.split(";"));
                        } else {
                            intent.setType(mimeTypes);
                        }
                        // CATEGORY_OPENABLE limits the picker to entries that can be opened as a
                        // stream, which the later Uri-to-path step reads from.
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        // The callback is stored just before the launch, so it is only set once a
                        // picker is actually started.
                        pathCallback = callback;
                        // The request code here must match the one tested in onActivityResult, or
                        // the result is ignored.
                        activity.startActivityForResult(intent, 61016);
                    }

                    @Override
                    public void onDenied(int deniedCount, String deniedPermission) {
                        // The denied count and permission name are passed through so the error
                        // callback can report which permission failed.
                        ErrorCodeMsg.errorPermissionCallback(deniedCount, callback, deniedPermission);
                    }
                });

    }

    /**
     * Results for other request codes are left to the base class; this module only answers its own
     * picker request.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(activity, requestCode, resultCode, intent);
        if (requestCode == 61016) {
            // Without a stored callback there is nobody to answer, so the result is dropped
            // silently.
            if (pathCallback == null) {
                return;
            }
            // A cancelled picker (resultCode other than RESULT_OK) and a missing intent both fail
            // with 4104.
            if (intent == null || resultCode != Activity.RESULT_OK) {
                pathCallback.fail(4104, ErrorCodeMsg.getMsg(4104));
                return;
            }
            Uri uri = intent.getData();
            if (uri == null) {
                pathCallback.fail(4104, ErrorCodeMsg.getMsg(4104));
                return;
            }
            // The Uri is turned into a local path using the token kept from the request; an empty
            // path fails with 3700 instead of succeeding.
            String filePath = FileUtils.getPathFromUri(getContext(), uri, sceneToken);
            Log.i(TAG, "onActivityResult: uri=" + uri + "，filePath=" + filePath);
            // The token is cleared once path resolution has used it, so a later pick starts from
            // its own token.
            resetToken();
            IModuleMethodArgumentMap map;
            if (TextUtils.isEmpty(filePath)) {
                pathCallback.fail(3700, ErrorCodeMsg.getMsg(3700));
                return;
            } else {
                map = getModuleArgumentFactory().createMethodArgumentMapInstance();
                map.putString("filePath", "file://" + filePath);
            }
            pathCallback.success(map);
        }
    }

    /**
     * Clears the token stored by pickSystemFile.
     */
    private void resetToken() {
        sceneToken = null;
    }

    /**
     * Two-step mapping: the caller's path is first translated into a sandbox-relative path, then
     * resolved under the user file directory; most handlers pass their paths through here.
     */
    private String getFilePath(String url) {
        String sandBoxPath = getMCContext().filePathTranslateToSandBoxPath(url);
        return getMCContext().getUserFilePath(sandBoxPath);
    }

    /**
     * Same translation as getFilePath, but resolved under the temp directory; saveFile and
     * getFileInfo read their sources from there.
     */
    private String getTempFilePath(String url) {
        String sandBoxPath = getMCContext().filePathTranslateToSandBoxPath(url);
        return getMCContext().getTempFilePath(sandBoxPath);
    }

    /**
     * Same translation, resolved under the cache directory.
     */
    private String getCacheFilePath(String url) {
        String sandBoxPath = getMCContext().filePathTranslateToSandBoxPath(url);
        return getMCContext().getCacheFilePath(sandBoxPath);
    }

    /**
     * 增加用户 Sandbox
     */
    private void createSandbox() {
        // Called before non-recursive mkdir and before every writeFile so the user directory
        // exists when the target path is resolved inside it.
        getMCContext().createUserSandbox();
    }

    /**
     * 新建目录 可以递归创建
     *
     * @param argMap   参数
     * @param callback 结果回调
     */
    private void mkdir(IModuleMethodArgumentMap argMap, IModuleResultCallback callback) {
        // The null check comes first because the "recursive" lookup below calls argMap directly.
        if (argMap == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        boolean recursive = false;
        // An absent "recursive" means false, but a present one of the wrong type, for example the
        // string "true", is rejected rather than coerced.
        if (argMap.hasKey("recursive")) {
            // 如果传了 recursive 参数 就一定要检测合法性
            if (argMap.getType("recursive") != ModuleArgumentType.Boolean) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
            recursive = argMap.getBoolean("recursive");
        }
        String dirPath = getStringValueByKey(argMap, "dirPath");
        if (dirPath == null) {
            callback.fail(3100, ErrorCodeMsg.getMsg(3100));
            return;
        }
        // 非递归创建目录时，需要预创建SandBox
        if (!recursive) {
            // When recursive is true the sandbox is not created here.
            createSandbox();
        }
        // The result enum maps to callbacks: an existing directory gives 4101 and any other
        // failure 4401.
        MCFileOperate.MkDirReturnType returnType = MCFileOperate.mkdir(getFilePath(dirPath), recursive);

        switch (returnType) {
            case PARAMS_ERROR:
                ErrorCodeMsg.paramsErrorCallBack(callback);
                break;
            case FILE_ALREADY_EXIST:
                callback.fail(4101, ErrorCodeMsg.getMsg(4101));
                break;
            case SUCCESS:
                ErrorCodeMsg.defSuccessCallBack(callback);
                break;
            case FAILURE:
                callback.fail(4401, ErrorCodeMsg.getMsg(4401));
                break;
            default:
                break;
        }
    }

    /**
     * 读取文件
     *
     * @param argMap   参数
     * @param callback 结果回调
     */
    private void readFile(IModuleMethodArgumentMap argMap, IModuleResultCallback callback) {
        // A null argMap or a missing or non-String filePath both end here as a params error.
        String filePath = getStringValueByKey(argMap, "filePath");
        if (filePath == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // 检测encoding参数的合法性
        if (!checkEncodingParam(argMap)) {
            ErrorCodeMsg.errorCallBack(4300, callback);
            return;
        }
        filePath = getFilePath(filePath);
        // 预先取得文件大小，用于分配读取空间
        int fileLength = MCFileOperate.getFileSize(filePath).getSize();
        // 文件不存在
        if (fileLength < 0) {
            callback.fail(4100, ErrorCodeMsg.getMsg(4100));
            return;
        }
        // The limit is exclusive: a file of exactly 10 * 1024 * 1024 = 10,485,760 bytes is
        // rejected with 4104.
        if (fileLength >= MAX_LIMIT_SIZE) {
            callback.fail(4104, ErrorCodeMsg.getMsg(4104));
            return;
        }
        // 长度为0的文件不用读取
        if (fileLength == 0) {
            // An empty file returns "" at once without opening it or reading the encoding.
            IModuleMethodArgumentMap resultCallbackMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
            resultCallbackMap.putString("content", "");
            callback.success(resultCallbackMap);
            return;
        }
        // Called only after filePath was found, which proves argMap is not null, as
        // transformEncoding requires.
        String encoding = transformEncoding(argMap);
        // The buffer is sized in bytes, which is enough for UTF-8 and US-ASCII because neither
        // decodes more chars than bytes; a 6-byte UTF-8 file holding "你好" fills only 2 of the 6
        // slots.
        char[] content = new char[fileLength];
        MCFileOperate.ReadFileReturnType readFileReturnType = MCFileOperate.readFile(filePath, encoding, content);
        switch (readFileReturnType.getFlag()) {
            case FILE_NO_EXIST:
                callback.fail(4100, ErrorCodeMsg.getMsg(4100));
                break;
            case PARAMS_ERROR:
                ErrorCodeMsg.paramsErrorCallBack(callback);
                break;
            case FAILURE:
                callback.fail(4104, ErrorCodeMsg.getMsg(4104));
                break;
            case SUCCESS:
                IModuleMethodArgumentMap resultCallbackMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                // Only the first readLength chars are real text; in the example above readLength
                // is 2, so the 4 unused slots are cut off.
                int readLength = readFileReturnType.getReadLength();
                resultCallbackMap.putString("content", readLength > 0 ? String.valueOf(content, 0, readLength) : "");
                callback.success(resultCallbackMap);
                break;
            default:
                break;
        }
    }

    /**
     * 写文件
     *
     * @param argMap   参数
     * @param callback 结果回调
     */
    private void writeFile(IModuleMethodArgumentMap argMap, IModuleResultCallback callback) {
        // Checks run in this order: path, then encoding, then data, so a call missing both path
        // and data reports only the path error (3100).
        String filePath = getStringValueByKey(argMap, "filePath");
        if (filePath == null) {
            callback.fail(3100, ErrorCodeMsg.getMsg(3100));
            return;
        }
        // 检测encoding参数的合法性
        if (!checkEncodingParam(argMap)) {
            ErrorCodeMsg.errorCallBack(4300, callback);
            return;
        }

        String data = getStringValueByKey(argMap, "data");
        if (data == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // 写文件前需要预先创建SandBox
        createSandbox();
        String encoding = transformEncoding(argMap);
        // The whole file is written with data, and any failure to write is reported as 4102.
        MCFileOperate.WriteFileReturnType writeFileReturnType = MCFileOperate.writeFile(getFilePath(filePath), data, encoding);
        switch (writeFileReturnType) {
            case PARAMS_ERROR:
                ErrorCodeMsg.paramsErrorCallBack(callback);
                break;
            case FAILURE:
                callback.fail(4102, ErrorCodeMsg.getMsg(4102));
                break;
            case SUCCESS:
                ErrorCodeMsg.defSuccessCallBack(callback);
                break;
            default:
                break;
        }
    }

    /**
     * 删除文件
     *
     * @param argMap   参数
     * @param callback 结果回调
     */
    private void deleteFile(IModuleMethodArgumentMap argMap, IModuleResultCallback callback) {
        // Deleting targets only files: a path that is not a file gives 4201, a missing one 4100
        // and a failed delete 4103.
        String filePath = getStringValueByKey(argMap, "filePath");
        if (filePath == null) {
            callback.fail(3100, ErrorCodeMsg.getMsg(3100));
            return;
        }
        MCFileOperate.DeleteFileReturnType deleteFileReturnType = MCFileOperate.deleteFile(getFilePath(filePath));
        switch (deleteFileReturnType) {
            case PARAMS_ERROR:
                ErrorCodeMsg.paramsErrorCallBack(callback);
                break;
            case PATH_NO_FILE:
                callback.fail(4201, ErrorCodeMsg.getMsg(4201));
                break;
            case FILE_NO_EXIST:
                callback.fail(4100, ErrorCodeMsg.getMsg(4100));
                break;
            case FAILURE:
                callback.fail(4103, ErrorCodeMsg.getMsg(4103));
                break;
            case SUCCESS:
                ErrorCodeMsg.defSuccessCallBack(callback);
                break;
            default:
                break;
        }
    }

    /**
     * 查找文件是否存在
     *
     * @param argMap   参数
     * @param callback 结果回调
     */
    private void exists(IModuleMethodArgumentMap argMap, IModuleResultCallback callback) {
        String filePath = getStringValueByKey(argMap, "filePath");
        if (filePath == null) {
            callback.fail(3100, ErrorCodeMsg.getMsg(3100));
            return;
        }
        // 非绝对路径转换为用户目录下的路径
        if (!filePath.startsWith("/")) {
            filePath = getFilePath(filePath);
        }
        // Existence is reported only through success or fail 4100, with no result map.
        if (MCFileOperate.exists(filePath)) {
            ErrorCodeMsg.defSuccessCallBack(callback);
        } else {
            callback.fail(4100, ErrorCodeMsg.getMsg(4100));
        }
    }

    /**
     * 追加写文件
     *
     * @param argMap   参数
     * @param callback 结果回调
     */
    private void appendFile(IModuleMethodArgumentMap argMap, IModuleResultCallback callback) {
        String filePath = getStringValueByKey(argMap, "filePath");
        if (filePath == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String data = getStringValueByKey(argMap, "data");
        if (data == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // 检测encoding参数的合法性
        if (!checkEncodingParam(argMap)) {
            ErrorCodeMsg.errorCallBack(4300, callback);
            return;
        }

        // Unlike writeFile, no sandbox is created first, so appending to a file that is not there
        // reports 4100 instead of creating it.
        String encoding = transformEncoding(argMap);
        MCFileOperate.AppendFileReturnType appendFileReturnType = MCFileOperate.appendFile(getFilePath(filePath), data, encoding);
        switch (appendFileReturnType) {
            case PARAMS_ERROR:
                ErrorCodeMsg.paramsErrorCallBack(callback);
                break;
            case FILE_NO_EXIST:
                callback.fail(4100, ErrorCodeMsg.getMsg(4100));
                break;
            case FAILURE:
                callback.fail(4102, ErrorCodeMsg.getMsg(4102));
                break;
            case SUCCESS:
                ErrorCodeMsg.defSuccessCallBack(callback);
                break;
            default:
                break;
        }
    }

    /**
     * 保存文件
     *
     * @param argMap   参数
     * @param callback 结果回调
     */
    private void saveFile(IModuleMethodArgumentMap argMap, IModuleResultCallback callback) {
        // The explicit check is needed because the "filePath" lookup below reads argMap directly.
        if (argMap == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // An empty string is rejected as well as a missing one, because the temp path must name a
        // file.
        String tempFilePath = getStringValueByKey(argMap, "tempFilePath");
        if (TextUtils.isEmpty(tempFilePath)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String customFilePath = null;
        // "filePath" may be a String or Null; any other type, such as a number, is a params error.
        if (argMap.hasKey("filePath")) {
            // 如果传了 filePath 参数 就一定要检测合法性
            if (argMap.getType("filePath") != ModuleArgumentType.String && argMap.getType("filePath") != ModuleArgumentType.Null) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
            customFilePath = argMap.getString("filePath");
        }
        String realPath = null;
        // With no custom target the file keeps the temp path's relative name, resolved under the
        // user directory instead of the temp directory.
        if (customFilePath != null) {
            realPath = getFilePath(customFilePath);
        } else {
            realPath = getFilePath(tempFilePath);
        }
        // The source is always looked up in the temp directory, never the user directory, so only
        // temp files can be saved.
        String tempPath = getTempFilePath(tempFilePath);
        if (tempPath == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        File tempFile = new File(tempPath);
        // isFile already implies the file exists, so a directory or missing source both fail with
        // 4100 before any move.
        if (!tempFile.isFile() || !tempFile.exists()) {
            ErrorCodeMsg.errorCallBack(4100, callback);
            return;
        }

        // Moving rather than copying means the temp file is gone after a successful save.
        MCFileOperate.MoveFileReturnType moveFileReturnType = MCFileOperate.moveFile(tempPath, realPath);
        switch (moveFileReturnType) {
            // 路径出错
            case PARAMS_ERROR:
                ErrorCodeMsg.paramsErrorCallBack(callback);
                break;
            // 源文件不存在
            case FILE_NO_EXIST:
                callback.fail(4100, ErrorCodeMsg.getMsg(4100));
                break;
            case PATH_NO_FILE:
                callback.fail(4201, ErrorCodeMsg.getMsg(4201));
                break;
            case FAILURE:
                callback.fail(4102, ErrorCodeMsg.getMsg(4102));
                break;
            case SUCCESS:
                IModuleMethodArgumentMap resultCallbackMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                // The returned path is the absolute destination, with a file scheme added where
                // the context helper decides to add one.
                resultCallbackMap.putString("savedFilePath", MCContext.absoluteFilePathMaybeAddFileScheme(realPath));
                callback.success(resultCallbackMap);
                break;
            default:
                break;
        }
    }

    /**
     * 删除目录 可递归
     *
     * @param argMap   参数
     * @param callback 结果回调
     */
    private void rmdir(IModuleMethodArgumentMap argMap, IModuleResultCallback callback) {
        String dirPath = getStringValueByKey(argMap, "dirPath");
        if (dirPath == null) {
            callback.fail(3100, ErrorCodeMsg.getMsg(3100));
            return;
        }
        boolean recursive = false;
        // argMap cannot be null here because dirPath was found in it, so hasKey is reached only
        // with a real map.
        if (argMap.hasKey("recursive")) {
            // 如果传了 recursive 参数 就一定要检测合法性
            if (argMap.getType("recursive") != ModuleArgumentType.Boolean) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;

            }
            recursive = argMap.getBoolean("recursive");
        }
        // Whether a non-empty directory can go is decided by the recursive flag inside
        // MCFileOperate; a path that is not a directory gives 4202.
        MCFileOperate.DeleteDirReturnType deleteDirReturnType = MCFileOperate.deleteDir(getFilePath(dirPath), recursive);
        switch (deleteDirReturnType) {
            case PARAMS_ERROR:
                ErrorCodeMsg.paramsErrorCallBack(callback);
                break;
            case PATH_NO_DIR:
                callback.fail(4202, ErrorCodeMsg.getMsg(4202));
                break;
            case FAILURE:
                callback.fail(4402, ErrorCodeMsg.getMsg(4402));
                break;
            case SUCCESS:
                ErrorCodeMsg.defSuccessCallBack(callback);
                break;
            default:
                break;
        }
    }

    /**
     * 重命名文件
     *
     * @param argMap   参数
     * @param callback 结果回调
     */
    private void rename(IModuleMethodArgumentMap argMap, IModuleResultCallback callback) {
        String oldPath = getStringValueByKey(argMap, "oldPath");
        if (oldPath == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String newPath = getStringValueByKey(argMap, "newPath");
        if (newPath == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // Both paths are mapped into the user directory, so a rename cannot move a file between
        // the user and temp areas.
        MCFileOperate.MoveFileReturnType moveFileReturnType = MCFileOperate.moveFile(getFilePath(oldPath), getFilePath(newPath));
        switch (moveFileReturnType) {
            case PARAMS_ERROR:
                ErrorCodeMsg.paramsErrorCallBack(callback);
                break;
            case FILE_NO_EXIST:
                callback.fail(4100, ErrorCodeMsg.getMsg(4100));
                break;
            case PATH_NO_FILE:
                callback.fail(4201, ErrorCodeMsg.getMsg(4201));
                break;
            case FAILURE:
                callback.fail(4102, ErrorCodeMsg.getMsg(4102));
                break;
            case SUCCESS:
                ErrorCodeMsg.defSuccessCallBack(callback);
                break;
            default:
                break;
        }
    }

    /**
     * Lists a directory in the user area and returns its entry names under "files".
     */
    private void readdir(IModuleMethodArgumentMap argMap, IModuleResultCallback callback) {
        String dirPath = getStringValueByKey(argMap, "dirPath");
        if (dirPath == null) {
            callback.fail(3100, ErrorCodeMsg.getMsg(3100));
            return;
        }

        MCFileOperate.ReadDirReturnType readDirReturnType = MCFileOperate.readdir(getFilePath(dirPath));
        switch (readDirReturnType.getFlag()) {
            case PARAMS_ERROR:
                ErrorCodeMsg.paramsErrorCallBack(callback);
                break;
            case PATH_NO_DIR:
                callback.fail(4202, ErrorCodeMsg.getMsg(4202));
                break;
            case FAILURE:
                callback.fail(4403, ErrorCodeMsg.getMsg(4403));

                break;
            case SUCCESS:
                List<String> list = readDirReturnType.getResult();
                IModuleMethodArgumentMap resultCallbackMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                IModuleMethodArgumentArray files = getModuleArgumentFactory().createMethodArgumentArrayInstance();
                // An empty listing still produces an empty "files" array rather than leaving the
                // key out.
                if (list.size() > 0) {
                    files.copyFrom(list);
                }

                resultCallbackMap.putArray("files", files);
                callback.success(resultCallbackMap);
                break;
            default:
                break;
        }
    }

    /**
     * Copies one file within the user area; the destination is mapped the same way as the source.
     */
    private void copyFile(IModuleMethodArgumentMap argMap, IModuleResultCallback callback) {
        String srcPath = getStringValueByKey(argMap, "srcPath");
        if (srcPath == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String desPath = getStringValueByKey(argMap, "desPath");
        if (desPath == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // The source maps into the user sandbox like readFile's path, so no file outside it is copied in
        MCFileOperate.CopyFileReturnType copyFileReturnType = MCFileOperate.copyFile(getFilePath(srcPath), getFilePath(desPath));
        // Failures match rename's mapping: missing source 4100, not a file 4201, any other failure
        // 4102.
        switch (copyFileReturnType) {
            case PARAMS_ERROR:
                ErrorCodeMsg.paramsErrorCallBack(callback);
                break;
            case FILE_NO_EXIST:
                callback.fail(4100, ErrorCodeMsg.getMsg(4100));
                break;
            case PATH_NO_FILE:
                callback.fail(4201, ErrorCodeMsg.getMsg(4201));
                break;
            case FAILURE:
                callback.fail(4102, ErrorCodeMsg.getMsg(4102));
                break;
            case SUCCESS:
                ErrorCodeMsg.defSuccessCallBack(callback);
                break;
            default:
                break;
        }
    }

    /**
     * TextUtils.isEmpty rejects "" as well as null here, unlike most handlers, which only reject
     * null.
     */
    private void getFileInfo(IModuleMethodArgumentMap argMap, IModuleResultCallback callback) {
        String filePath = getStringValueByKey(argMap, "filePath");
        if (TextUtils.isEmpty(filePath)) {
            callback.fail(3100, ErrorCodeMsg.getMsg(3100));
            return;
        }
        // 相对路径转换为临时目录路径，file:// 前缀直接去掉
        if (!filePath.startsWith("file://") && !filePath.startsWith("/")) {
            // Relative paths resolve in the temp directory, unlike exists, which resolves them in
            // the user directory.
            filePath = getTempFilePath(filePath);
        } else if (filePath.startsWith("file://")) {
            filePath = filePath.substring(7);
        }
        // 检测文件是否存在
        if (!MCFileOperate.exists(filePath)) {
            callback.fail(4100, ErrorCodeMsg.getMsg(4100));
            return;
        }
        // Existence is checked first so a missing file reports 4100 instead of a negative size.
        MCFileOperate.GetFileSizeReturnType getFileSizeReturnType = MCFileOperate.getFileSize(filePath);
        switch (getFileSizeReturnType.getFlag()) {
            case PARAMS_ERROR:
                ErrorCodeMsg.paramsErrorCallBack(callback);
                break;
            // A failed size read is reported as a params error, the same as PARAMS_ERROR.
            case FAILURE:
                ErrorCodeMsg.paramsErrorCallBack(callback);
                break;
            case SUCCESS:
                int size = getFileSizeReturnType.getSize();
                IModuleMethodArgumentMap resultCallbackMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                resultCallbackMap.putInt("size", size);
                callback.success(resultCallbackMap);
                break;
            default:
                break;
        }
    }

    /**
     * Returns null when the map is null, the key is absent or the value is not a String, so
     * handlers treat missing and wrongly typed arguments alike.
     */
    private String getStringValueByKey(@NonNull IModuleMethodArgumentMap argMap, @NonNull String key) {
        if (argMap != null && argMap.hasKey(key) && argMap.getType(key) == ModuleArgumentType.String) {
            return argMap.getString(key);
        }
        return null;
    }

    /**
     * 取得大写的 encoding 参数，未传时返回默认值
     */
    private String getEncodingType(IModuleMethodArgumentMap argMap, String defaultEncoding) {
        // The encoding is upper-cased with the default locale, and defaultEncoding is returned
        // when no String "encoding" is given.
        String encoding = getStringValueByKey(argMap, "encoding");
        return encoding != null ? encoding.toUpperCase(Locale.getDefault()) : defaultEncoding;
    }

    /**
     * 编码从请求入参中取得
     *
     * @param args 请求参数
     * @return 编码
     */
    private String transformEncoding(IModuleMethodArgumentMap args) {
        // The caller must pass a non-null map, since hasKey is called on it directly.
        String encoding;
        String result = StandardCharsets.UTF_8.name();
        // A present key is read with getString without a type check; checkEncodingParam has
        // already run in each handler before this point.
        if (args.hasKey("encoding")) {
            encoding = args.getString("encoding");
        } else {
            encoding = "utf8";
        }
        // The match is exact and case-sensitive: "utf8" gives UTF-8, "ascii" gives US-ASCII, and
        // anything else, such as "ASCII" or "base64", falls back to the UTF-8 set on result.
        if ("utf8".equals(encoding)) {
            result = StandardCharsets.UTF_8.name();
        } else if ("ascii".equals(encoding)) {
            result = StandardCharsets.US_ASCII.name();
        }
        return result;
    }

    /**
     * 检测encoding参数的合法性
     */
    private boolean checkEncodingParam(IModuleMethodArgumentMap argMap) {
        // A false result makes readFile, writeFile and appendFile fail with 4300 before any disk
        // access.
        return DataFormatChecker.checkParamsValid(argMap, "encoding", false, ModuleArgumentType.String, true);
    }

    /**
     * True when the reported size is below the 10,485,760-byte limit, which also holds for the
     * negative size readFile treats as a missing file.
     */
    private boolean checkFilesSizeValide(String filePath) {
        return MCFileOperate.getFileSize(filePath).getSize() < MAX_LIMIT_SIZE;
    }

    /**
     * This name, not TAG, is what the default branch of invoke writes into its code log.
     */
    @Override
    public String getModuleName() {
        return "MCFileManager";
    }

}
