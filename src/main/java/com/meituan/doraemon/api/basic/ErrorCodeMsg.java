/*
 * Maps integer error codes to Chinese message strings, and offers helpers that report a failure or
 * an empty success to an IModuleResultCallback. The static block fills one SparseArray through put
 * when the class loads. getMsg reads from it. The callback helpers pair a code either with
 * getMsg's text or with a permission message from getPermissionMsg or getPermissionContent. Every
 * method first asks PatchProxy whether changeQuickRedirect supplies a replacement; if so, it
 * dispatches there and skips its own body.
 */
package com.meituan.doraemon.api.basic;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.facebook.react.bridge.Arguments;
import com.meituan.doraemon.api.mrn.WritableMapWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrorCodeMsg {
    /**
     * Passed to the PatchProxy.isSupport check at the top of every method, which decides whether
     * that method runs its own body or the dispatched one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Codes from 1005 to 1099 cover account, location, merchant, memory and unknown failures.
     * Every constant in this class has a matching put in the static block, so getMsg never returns
     * an empty string for one of them; a new constant needs its own put line to keep that true.
     */
    public static final int BASIC_ERROR_CODE_NO_LOGIN = 1005;
    public static final int BASIC_ERROR_CODE_RESOURCE_LIMITE = 1007;
    public static final int BASIC_ERROR_CODE_LOGOUT_FAIL = 1009;
    public static final int BASIC_ERROR_CODE_LOGIN_FAIL = 1011;
    public static final int BASIC_ERROR_CODE_LOCATION_FAIL = 1015;
    public static final int BASIC_ERROR_CODE_GET_MERCHANT_FAIL = 1017;
    public static final int BASIC_ERROR_CODE_OOM = 1019;
    public static final int BASIC_ERROR_CODE_INTERNAL = 1099;

    public static final int BASIC_ERROR_CODE_DEEP_PRELOAD_API_INVOKE_REJECT = 1051;

    public static final int DEVICE_ERROR_CODE_GET_SCREEN_BRIGHTNESS_FAIL = 1101;

    /**
     * The permission group spans 5001 to 5199. errorPermissionCallback lets the caller pick any
     * code but takes its text from getPermissionMsg, not from this table.
     */
    public static final int PERMISSION_ERROR_CODE_USER_REJECT_TO_JS = 5001;
    public static final int PERMISSION_ERROR_CODE_PRAMAS_INVALIDE = 5003;
    public static final int PERMISSION_ERROR_CODE_INVALIDE_STATE = 5005;
    public static final int PERMISSION_ERROR_CODE_USER_REJECT = 5150;
    public static final int PERMISSION_ERROR_CODE_NO_PERIMISSIONS_INVOKE_API = 5180;
    public static final int PERMISSION_ERROR_CODE_NOT_SUPPORT = 5199;

    public static final int NETWORK_REQUEST_ERROR_CODE_FAIL = 6001;
    /**
     * Its value lies in the 3000 range used by the basic call codes below, not near 6001. A new
     * 3xxx code must avoid 3400, because a second put for the same key replaces the message.
     */
    public static final int NETWORK_UPLOAD_FILE_FAIL = 3400;

    public static final int IMAGE_SELECT_IMAGE_ERROR_CODE_FAIL = 7001;
    public static final int IMAGE_UPLOAD_ERROR_CODE_FAIL = 7002;
    public static final int IMAGE_CROP_ERROR_CODE_FAIL = 7003;
    public static final int IMAGE_SAVE_IMAGE_TO_ALBUM_FAIL = 7004;
    public static final int IMAGE_GET_IMAGE_INFO_FAIL = 7005;
    public static final int IMAGE_COMPRESS_IMAGE_FAIL = 7006;

    public static final int MAP_REQUEST_ERROR_CODE_FAIL = 7101;

    public static final int VIDEO_SELECT_VIDEO_ERROR_CODE_FAIL = 7201;
    public static final int VIDEO_SAVE_VIDEO_TO_ALBUM_FAIL = 7202;

    public static final int DEVICE_SCAN_CODE_ERROR_CODE_FAIL = 8001;

    /**
     * Shares the same message text as BASIC_ERROR_CODE_NO_LOGIN (1005), so the two codes differ
     * only in number.
     */
    public static final int ACCOUNT_NOT_LOGIN_CODE_FAIL = 21001;

    /**
     * Speech codes are negative. SparseArray accepts negative keys, so getMsg(-101) works like any
     * positive code.
     */
    public static final int SPEECH_NO_INIT_START_RECOGNIZE = -101;
    public static final int SPEECH_BEFORE_STOP_NO_START = -102;
    public static final int SPEECH_REPEAT_START_RECOGNIZE = -103;
    public static final int SPEECH_VERSION_NO_SUPPORT = -104;
    public static final int SPEECH_INIT_FAIL = -106;

    /**
     * The 3000 to 3800 codes are the ones the generic helpers below report: parameter, context,
     * run and unknown-function errors.
     */
    public static final int BASIC_ERROR_CODE_NOT_EXIST_FUNCTION = 3600;
    public static final int BASIC_ERROR_CODE_RUN_ERROR = 3300;
    public static final int BASIC_ERROR_CODE_PARAMS_ERROR = 3100;
    public static final int BASIC_ERROR_CODE_CONTEXT_FAIL = 3200;
    public static final int BASIC_ERROR_CODE_CANCEL = 3000;
    public static final int BASIC_ERROR_CODE_SHARE_MORE = 3001;
    public static final int BASIC_ERROR_CODE_RETURN_EMPTY = 3700;
    public static final int BASIC_ERROR_CODE_URI_OPEN_FAIL = 3800;

    public static final int HOST_INFO_NOT_INJECTION = 3500;

    /**
     * Cache codes use only odd numbers from 4001 to 4013.
     */
    public static final int CACHE_ERROR_CODE_NON_SUPPORT_TYPE = 4001;
    public static final int CACHE_ERROR_CODE_READ_FAIL = 4003;
    public static final int CACHE_ERROR_CODE_REMOVE_FAIL = 4005;
    public static final int CACHE_ERROR_CODE_CLEAR_FIAL = 4007;
    public static final int CACHE_ERROR_CODE_GET_INFO_FIAL = 4009;
    public static final int CACHE_ERROR_CODE_FULL = 4011;
    public static final int CLEAR_STORAGE_FILE_AND_CACHE_ERROR = 4013;

    /**
     * File codes are grouped by hundreds: 41xx file operations, 42xx path type, 43xx encoding,
     * 44xx directories, 4500 a missing key.
     */
    public static final int FILE_ERROR_CODE_FILE_NO_EXISTS = 4100;
    public static final int FILE_ERROR_CODE_FILE_ALREADY_EXISTS = 4101;
    public static final int FILE_ERROR_CODE_FILE_WRITE_FAIL = 4102;
    public static final int FILE_ERROR_CODE_FILE_DELETE_FAIL = 4103;
    public static final int FILE_ERROR_CODE_FILE_READ_FAIL = 4104;
    public static final int FILE_ERROR_CODE_PATH_NO_FILE = 4201;
    public static final int FILE_ERROR_CODE_PATH_NO_DIR = 4202;
    public static final int FILE_ERROR_CODE_ENCODING_FORMAT_NO_SUPPORT = 4300;
    public static final int FILE_ERROR_CODE_DIR_NO_EMPTY = 4400;
    public static final int FILE_ERROR_CODE_DIR_MAKE_FAIL = 4401;
    public static final int FILE_ERROR_CODE_DIR_DELETE_FAIL = 4402;
    public static final int FILE_ERROR_CODE_DIR_READ_FAIL = 4403;
    public static final int IO_ERROR_CODE_KEY_NOT_EXIST_FAIL = 4500;

    /**
     * Keys are error codes and values are messages. It must be declared above the static block,
     * because static initializers run in textual order; otherwise put would see a null map during
     * class loading.
     */
    private static final SparseArray<String> codeMsgMap = new SparseArray<>();

    static {
        // The order of puts does not matter except for duplicate keys, where the later call wins.
        // No two calls here use the same key.
        put(BASIC_ERROR_CODE_NOT_EXIST_FUNCTION, "不存在相关功能");
        put(BASIC_ERROR_CODE_NO_LOGIN, "未登录账户");
        put(BASIC_ERROR_CODE_RESOURCE_LIMITE, "资源受限");
        put(BASIC_ERROR_CODE_LOGOUT_FAIL, "账户无法退出");
        put(BASIC_ERROR_CODE_LOGIN_FAIL, "账户登录失败");
        put(BASIC_ERROR_CODE_LOCATION_FAIL, "定位失败");
        put(BASIC_ERROR_CODE_GET_MERCHANT_FAIL, "无法获取商户信息");
        put(BASIC_ERROR_CODE_DEEP_PRELOAD_API_INVOKE_REJECT, "启用深度预加载禁止API调用");
        put(DEVICE_ERROR_CODE_GET_SCREEN_BRIGHTNESS_FAIL, "无法获取当前屏幕亮度");

        // Both "user cancelled" (3000) and "share clicked more" (3001) are stored here, so callers
        // can report them through fail with readable text.
        put(BASIC_ERROR_CODE_CANCEL, "用户取消");
        put(BASIC_ERROR_CODE_SHARE_MORE, "分享点击更多");
        put(BASIC_ERROR_CODE_PARAMS_ERROR, "参数不合法");
        put(BASIC_ERROR_CODE_RUN_ERROR, "运行错误");
        put(HOST_INFO_NOT_INJECTION, "宿主没有注入信息");
        put(BASIC_ERROR_CODE_CONTEXT_FAIL, "上下文错误");
        put(BASIC_ERROR_CODE_RETURN_EMPTY, "返回数据为空");
        put(BASIC_ERROR_CODE_URI_OPEN_FAIL, "uri 无法跳转");
        put(BASIC_ERROR_CODE_OOM, "内存不足");
        put(BASIC_ERROR_CODE_INTERNAL, "未知异常");

        put(PERMISSION_ERROR_CODE_USER_REJECT_TO_JS, "用户拒绝相关权限请求");
        put(PERMISSION_ERROR_CODE_PRAMAS_INVALIDE, "参数错误");
        // -100 has no named constant. getMsg(-100) returns the same text as
        // PERMISSION_ERROR_CODE_INVALIDE_STATE (5005), but the two codes stay distinct to callers.
        put(-100, "有问题的状态");
        put(PERMISSION_ERROR_CODE_INVALIDE_STATE, "有问题的状态");
        put(PERMISSION_ERROR_CODE_USER_REJECT, "用户拒绝授权");
        put(PERMISSION_ERROR_CODE_NO_PERIMISSIONS_INVOKE_API, "小程序无权限");
        put(PERMISSION_ERROR_CODE_NOT_SUPPORT, "权限不支持");

        put(CACHE_ERROR_CODE_NON_SUPPORT_TYPE, "存在不支持的数据类型");
        put(CACHE_ERROR_CODE_READ_FAIL, "读取失败");
        put(CACHE_ERROR_CODE_REMOVE_FAIL, "删除失败");
        put(CACHE_ERROR_CODE_CLEAR_FIAL, "清除失败");
        put(CACHE_ERROR_CODE_GET_INFO_FIAL, "获取缓存信息失败");
        put(CACHE_ERROR_CODE_FULL, "缓存数据已满");
        put(CLEAR_STORAGE_FILE_AND_CACHE_ERROR, "无法清除小程序的存储数据");

        put(FILE_ERROR_CODE_FILE_NO_EXISTS, "文件(夹)不存在");
        put(FILE_ERROR_CODE_FILE_ALREADY_EXISTS, "文件(夹)已存在");
        put(FILE_ERROR_CODE_FILE_WRITE_FAIL, "文件写入失败");
        put(FILE_ERROR_CODE_FILE_DELETE_FAIL, "文件删除失败");
        put(FILE_ERROR_CODE_FILE_READ_FAIL, "文件读取失败");
        put(FILE_ERROR_CODE_PATH_NO_FILE, "传入的路径不是文件");
        put(FILE_ERROR_CODE_PATH_NO_DIR, "传入的路径不是文件夹");
        put(FILE_ERROR_CODE_ENCODING_FORMAT_NO_SUPPORT, "不支持的编码格式");
        put(FILE_ERROR_CODE_DIR_NO_EMPTY, "文件夹目录非空");
        put(FILE_ERROR_CODE_DIR_MAKE_FAIL, "文件夹创建失败");
        put(FILE_ERROR_CODE_DIR_DELETE_FAIL, "文件夹删除失败");
        put(FILE_ERROR_CODE_DIR_READ_FAIL, "文件夹读取失败");
        put(IO_ERROR_CODE_KEY_NOT_EXIST_FAIL, "指定的key不存在");

        put(NETWORK_REQUEST_ERROR_CODE_FAIL, "网络请求失败");
        put(NETWORK_UPLOAD_FILE_FAIL, "上传失败");

        put(IMAGE_SELECT_IMAGE_ERROR_CODE_FAIL, "选择图片失败");
        put(IMAGE_UPLOAD_ERROR_CODE_FAIL, "图片上传失败");
        put(IMAGE_CROP_ERROR_CODE_FAIL, "裁剪图片失败");
        put(IMAGE_SAVE_IMAGE_TO_ALBUM_FAIL, "保存图片到系统相册失败");
        put(IMAGE_GET_IMAGE_INFO_FAIL, "获取图片信息失败");
        put(IMAGE_COMPRESS_IMAGE_FAIL, "压缩图片失败");

        // The speech entries use the negative constants above, and they share the map with the
        // positive codes without clashing.
        put(SPEECH_NO_INIT_START_RECOGNIZE, "未初始化直接开始识别");
        put(SPEECH_BEFORE_STOP_NO_START, "停止识别之前未调用开始识别");
        put(SPEECH_REPEAT_START_RECOGNIZE, "识别中重复调用开始识别接口");
        put(SPEECH_VERSION_NO_SUPPORT, "版本不支持");
        put(SPEECH_INIT_FAIL, "AudioRecorder 初始化失败");

        put(MAP_REQUEST_ERROR_CODE_FAIL, "地图有问题");
        put(VIDEO_SELECT_VIDEO_ERROR_CODE_FAIL, "选择视频失败");
        put(VIDEO_SAVE_VIDEO_TO_ALBUM_FAIL, "保存视频到系统相册失败");

        put(DEVICE_SCAN_CODE_ERROR_CODE_FAIL, "扫码失败");
        // Same message as 1005, so a reader of the text alone cannot tell the two codes apart.
        put(ACCOUNT_NOT_LOGIN_CODE_FAIL, "未登录账户");

    }

    /**
     * Private, so entries can only be added from inside this class. Here that happens only in the
     * static block, so the map does not change once class initialization has finished.
     */
    private static void put(int i, String str) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), str}, null, changeQuickRedirect, true, "938671fbae8a3fb6b8d240a90f0bb5bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), str}, null, changeQuickRedirect, true, "938671fbae8a3fb6b8d240a90f0bb5bc");
        } else {
            codeMsgMap.put(i, str);
        }
    }

    /**
     * SparseArray.get with a default returns "" for any code without an entry. For example,
     * getMsg(-10) yields an empty string, not null.
     */
    public static String getMsg(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, "84c251ce6cafbeea3db70ecda0ea088e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, "84c251ce6cafbeea3db70ecda0ea088e");
        }
        return codeMsgMap.get(i, "");
    }


    /**
     * Puts the raw permission name between fixed text meaning "the app lacks … permission". For
     * example, "Camera" becomes "应用无Camera权限", with no translation of the name.
     */
    public static String getPermissionContent(@NonNull String permission) {
        if (PatchProxy.isSupport(new Object[]{permission}, null, changeQuickRedirect, true, "683b4148545eb56ff7ec6123bd8a6d15", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{permission}, null, changeQuickRedirect, true, "683b4148545eb56ff7ec6123bd8a6d15");
        }
        return "应用无" + permission + "权限";
    }

    /**
     * Turns a permission name into a Chinese category label in two steps: first the exact name
     * picks an index, then the index picks a label. Example: "Storage.read" maps to 4, 4 maps to
     * "存储", and the result is "应用无存储权限".
     */
    public static String getPermissionMsg(String permission) {
        if (PatchProxy.isSupport(new Object[]{permission}, null, changeQuickRedirect, true, "8943f4850baaef88175a4e3a4b478fc9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{permission}, null, changeQuickRedirect, true, "8943f4850baaef88175a4e3a4b478fc9");
        }
        // Stays empty for null, empty or unknown names, so those inputs all give "应用无权限" with no
        // category.
        String msg = "";
        // This guard is needed because a Java switch on a null String throws NullPointerException.
        if (!TextUtils.isEmpty(permission)) {
            int typePermission = -1;
            // Matching is exact and case-sensitive. "camera" or "Locate" match no case, leaving
            // typePermission at -1.
            switch (permission) {
                case "Locate.once":
                    typePermission = 0;
                    break;
                case "Locate.continuous":
                    typePermission = 1;
                    break;

                case "Storage":
                    typePermission = 2;
                    break;
                case "Storage.write":
                    typePermission = 3;
                    break;
                case "Storage.read":
                    typePermission = 4;
                    break;

                case "Contacts":
                    typePermission = 5;
                    break;
                case "Contacts.write":
                    typePermission = 6;
                    break;
                case "Contacts.read":
                    typePermission = 7;
                    break;

                case "Camera":
                    typePermission = 8;
                    break;

                case "Microphone":
                    typePermission = 9;
                    break;

                case "Calendar":
                    typePermission = 10;
                    break;
                case "Calendar.read":
                    typePermission = 11;
                    break;
                case "Calendar.write":
                    typePermission = 12;
                    break;

            }

            // Sub-permissions collapse into one family label, so "Contacts.write" and "Contacts"
            // both read "通讯录". An index of -1 matches no case and leaves msg empty.
            switch (typePermission){
                case 0:
                case 1:
                    msg = "位置";
                    break;

                case 2:
                case 3:
                case 4:
                    msg = "存储";
                    break;

                case 5:
                case 6:
                case 7:
                    msg = "通讯录";
                    break;

                case 8:
                    msg = "相机";
                    break;

                case 9:
                    msg = "麦克风";
                    break;

                case 10:
                case 11:
                case 12:
                    msg = "日历";
                    break;
            }
        }
        // The wrapper text is always added, so the result is never empty even when msg is.
        return "应用无" + msg + "权限";
    }

    /**
     * Reports a permission failure with the fixed code -10, which has no entry in codeMsgMap. The
     * callback is used without a null check, so callers must pass one.
     */
    public static void errorDefaultPermissionCallback(IModuleResultCallback iModuleResultCallback, @NonNull String permission) {
        if (PatchProxy.isSupport(new Object[]{iModuleResultCallback, permission}, null, changeQuickRedirect, true, "8836eac63886905ae131eeb264f42cf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleResultCallback, permission}, null, changeQuickRedirect, true, "8836eac63886905ae131eeb264f42cf8");
        } else if (TextUtils.isEmpty(permission)) {
            // Null and empty names both land here and produce the category-less text "应用无权限".
            iModuleResultCallback.fail(-10, getPermissionMsg(null));
        } else {
            // A non-empty name is shown as given through getPermissionContent. It is not mapped to
            // a category label, unlike in errorPermissionCallback.
            iModuleResultCallback.fail(-10, getPermissionContent(permission));
        }
    }

    public static void errorDefaultPermissionCallback(IModuleResultCallback iModuleResultCallback) {
        if (PatchProxy.isSupport(new Object[]{iModuleResultCallback}, null, changeQuickRedirect, true, "a88ac108af82d636c9b5cce86797100b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleResultCallback}, null, changeQuickRedirect, true, "a88ac108af82d636c9b5cce86797100b");
            return;
        }
        // Passing "" sends control to the empty branch of the overload above, so the message is
        // "应用无权限" with code -10.
        errorDefaultPermissionCallback(iModuleResultCallback, "");
    }

    /**
     * Unlike errorDefaultPermissionCallback, this maps the name through getPermissionMsg, so
     * "Locate.once" reads "应用无位置权限". The code comes from the caller. It expects a non-null
     * callback.
     */
    public static void errorPermissionCallback(int code, IModuleResultCallback iModuleResultCallback, String permission) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), iModuleResultCallback, permission}, null, changeQuickRedirect, true, "e03164bedf6258f894965f54b6989a89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), iModuleResultCallback, permission}, null, changeQuickRedirect, true, "e03164bedf6258f894965f54b6989a89");
        } else {
            iModuleResultCallback.fail(code, ErrorCodeMsg.getPermissionMsg(permission));
        }
    }

    /**
     * Puts funName before the table text for 3600. For example, "scan" gives "scan不存在相关功能". A null
     * callback makes this a no-op.
     */
    public static void notExistFunctionCallBack(String funName, IModuleResultCallback cb) {
        if (PatchProxy.isSupport(new Object[]{funName, cb}, null, changeQuickRedirect, true, "398e4a94e67ea086046a9ec2aae782d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{funName, cb}, null, changeQuickRedirect, true, "398e4a94e67ea086046a9ec2aae782d5");
        } else if (cb != null) {
            cb.fail(ErrorCodeMsg.BASIC_ERROR_CODE_NOT_EXIST_FUNCTION, funName + ErrorCodeMsg.getMsg(BASIC_ERROR_CODE_NOT_EXIST_FUNCTION));
        }
    }

    /**
     * Sends code 3100 with its table message. A null callback is ignored.
     */
    public static void paramsErrorCallBack(IModuleResultCallback cb) {
        if (PatchProxy.isSupport(new Object[]{cb}, null, changeQuickRedirect, true, "77a15954c8bdabac28f96fee7caeca22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cb}, null, changeQuickRedirect, true, "77a15954c8bdabac28f96fee7caeca22");
        } else if (cb != null) {
            cb.fail(ErrorCodeMsg.BASIC_ERROR_CODE_PARAMS_ERROR, ErrorCodeMsg.getMsg(BASIC_ERROR_CODE_PARAMS_ERROR));
        }
    }

    /**
     * Sends code 3200 with its table message. A null callback is ignored.
     */
    public static void contextErrorCallBack(IModuleResultCallback cb) {
        if (PatchProxy.isSupport(new Object[]{cb}, null, changeQuickRedirect, true, "126bb843b57c78dd55d2398d46a4daca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cb}, null, changeQuickRedirect, true, "126bb843b57c78dd55d2398d46a4daca");
        } else if (cb != null) {
            cb.fail(ErrorCodeMsg.BASIC_ERROR_CODE_CONTEXT_FAIL, ErrorCodeMsg.getMsg(BASIC_ERROR_CODE_CONTEXT_FAIL));
        }
    }

    /**
     * Sends any caller-chosen code with its table text. A code without an entry, such as -10, is
     * reported with an empty message rather than null.
     */
    public static void errorCallBack(int code, IModuleResultCallback cb) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), cb}, null, changeQuickRedirect, true, "be0fe692b39d0318907aca3463461a39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), cb}, null, changeQuickRedirect, true, "be0fe692b39d0318907aca3463461a39");
        } else if (cb != null) {
            cb.fail(code, ErrorCodeMsg.getMsg(code));
        }
    }

    /**
     * Reports success with a new empty React Native map wrapped in WritableMapWrapper, so the
     * receiver gets an empty object instead of null.
     */
    public static void defSuccessCallBack(IModuleResultCallback cb) {
        if (PatchProxy.isSupport(new Object[]{cb}, null, changeQuickRedirect, true, "18b909c5e423e17119fb64e6608cf81d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cb}, null, changeQuickRedirect, true, "18b909c5e423e17119fb64e6608cf81d");
        } else if (cb != null) {
            cb.success(new WritableMapWrapper(Arguments.createMap()));
        }
    }


    /**
     * Sends code 1099 with its table message. A null callback is ignored.
     */
    public static void internalErrorCallBack(IModuleResultCallback cb) {
        if (PatchProxy.isSupport(new Object[]{cb}, null, changeQuickRedirect, true, "a15aeaf883aa94aa128fed9f5907937d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cb}, null, changeQuickRedirect, true, "a15aeaf883aa94aa128fed9f5907937d");
        } else if (cb != null) {
            cb.fail(ErrorCodeMsg.BASIC_ERROR_CODE_INTERNAL, ErrorCodeMsg.getMsg(BASIC_ERROR_CODE_INTERNAL));
        }
    }


    /**
     * Sends code 3300 with its table message. A null callback is ignored, as in the other helpers
     * that check cb.
     */
    public static void runErrorCallBack(IModuleResultCallback cb) {
        if (PatchProxy.isSupport(new Object[]{cb}, null, changeQuickRedirect, true, "6e11eb5e69ed2617f26b56766d15a1d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cb}, null, changeQuickRedirect, true, "6e11eb5e69ed2617f26b56766d15a1d2");
        } else if (cb != null) {
            cb.fail(ErrorCodeMsg.BASIC_ERROR_CODE_RUN_ERROR, ErrorCodeMsg.getMsg(BASIC_ERROR_CODE_RUN_ERROR));
        }
    }

}
