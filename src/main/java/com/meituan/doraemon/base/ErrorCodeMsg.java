/*
 * Maps numeric module error codes to Chinese messages, and provides shared helpers that report
 * common failures, or a bare success, through an IModuleResultCallback. The codes fall into
 * groups: basic near 1001–1013, device 1101, cache 4001–4013, file 4100–4119, permission
 * 5001–5180, network 6001–6201, image 7001–7006, map 7101, video 7201–7202 and scan 8001. The
 * static block fills codeMsgMap once at class load through put. That way getMsg and the failure
 * helpers always read from a table that is already filled. Each static method first asks
 * PatchProxy whether to divert the call, and runs its own body only when it is not diverted.
 */
package com.meituan.doraemon.base;

import android.util.SparseArray;

import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 模块errorcode对应错误信息的封装
 */
public class ErrorCodeMsg {
    /**
     * A static redirect handle passed to the PatchProxy check in every method here; whether that
     * check succeeds decides if a method's own body runs or is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 不存在的功能，对应Basic
    public static final int BASIC_ERROR_CODE_NOT_EXIST_FUNCTION = 1001;
    /**
     * Basic codes step by two from 1001. A new code must not reuse a value already put into
     * codeMsgMap, because SparseArray.put with an existing key replaces the earlier message.
     */
    public static final int BASIC_ERROR_CODE_PARAMS_ERROR = 1003;
    public static final int BASIC_ERROR_CODE_NO_LOGIN = 1005;
    public static final int BASIC_ERROR_CODE_RESOURCE_LIMITE = 1007;
    public static final int BASIC_ERROR_CODE_LOGOUT_FAIL = 1009;
    public static final int BASIC_ERROR_CODE_GET_USER_FAIL = 1011;
    public static final int BASIC_ERROR_CODE_CONTEXT_FAIL = 1013;
    //对应device
    public static final int DEVICE_ERROR_CODE_GET_SCREEN_BRIGHTNESS_FAIL = 1101;
    //permission授权的错误码
    public static final int PERMISSION_ERROR_CODE_USER_REJECT_TO_JS = 5001;
    /**
     * Permission codes are not contiguous (5001, 5003, 5005, then 5150 and 5180), so range checks
     * cannot be used to tell them apart; compare exact values.
     */
    public static final int PERMISSION_ERROR_CODE_PRAMAS_INVALIDE = 5003;
    public static final int PERMISSION_ERROR_CODE_INVALIDE_STATE = 5005;
    public static final int PERMISSION_ERROR_CODE_USER_REJECT = 5150;
    public static final int PERMISSION_ERROR_CODE_NO_PERIMISSIONS_INVOKE_API = 5180;

    //对应storage 缓存的报错
    public static final int CACHE_ERROR_CODE_NON_SUPPORT_TYPE = 4001;
    public static final int CACHE_ERROR_CODE_READ_FAIL = 4003;
    public static final int CACHE_ERROR_CODE_REMOVE_FAIL = 4005;
    public static final int CACHE_ERROR_CODE_CLEAR_FIAL = 4007;
    public static final int CACHE_ERROR_CODE_GET_INFO_FIAL = 4009;
    public static final int CACHE_ERROR_CODE_FULL = 4011;
    public static final int CLEAR_STORAGE_FILE_AND_CACHE_ERROR = 4013;

    //对应storage 文件操作的报错
    public static final int FILE_ERROR_CODE_MAKE_DIR_FAIL = 4101;
    /**
     * File codes are not listed in numeric order, and 4100 is the missing-file code. All of them
     * must stay distinct from the cache codes in the 4000s, because both groups share one key
     * space in codeMsgMap.
     */
    public static final int FILE_ERROR_CODE_WRITE_FIAL = 4107;
    public static final int FILE_ERROR_CODE_READ_FIAL = 4103;
    public static final int FILE_ERROR_CODE_DELETE_FIAL = 4105;
    public static final int FILE_ERROR_CODE_NO_EXSITS_FILE = 4100;
    public static final int FILE_ERROR_CODE_SAVE_FILE_FAIL = 4111;
    public static final int FILE_ERROR_CODE_RENAME_FILE_FAIL = 4113;
    public static final int FILE_ERROR_CODE_FULL = 4115;
    public static final int FILE_ERROR_CODE_ALREADY_EXSITS_FILE = 4117;
    public static final int FILE_ERROR_CODE_GET_FILE_PATH_FAIL = 4119;
    //对应network 的请求
    public static final int NETWORK_REQUEST_ERROR_CODE_FAIL = 6001;
    /**
     * Upload and download failures use their own hundreds (6101, 6201), apart from the plain
     * request failure 6001.
     */
    public static final int NETWORK_UPLOAD_FILE_FAIL = 6101;
    public static final int NETWORK_DOWNLOAD_FILE_FAIL = 6201;
    //对应image的错误码
    public static final int IMAGE_SELECT_IMAGE_ERROR_CODE_FAIL = 7001;
    /**
     * Image codes step by one from 7001, unlike the step-by-two basic and storage groups.
     */
    public static final int IMAGE_UPLOAD_ERROR_CODE_FAIL = 7002;
    public static final int IMAGE_CROP_ERROR_CODE_FAIL = 7003;
    public static final int IMAGE_SAVE_IMAGE_TO_ALBUM_FAIL = 7004;
    public static final int IMAGE_GET_IMAGE_INFO_FAIL = 7005;
    public static final int IMAGE_COMPRESS_IMAGE_FAIL = 7006;

    //对应map的错误码
    public static final int MAP_REQUEST_ERROR_CODE_FAIL = 7101;

    //对应video的错误码
    public static final int VIDEO_SELECT_VIDEO_ERROR_CODE_FAIL = 7201;
    public static final int VIDEO_SAVE_VIDEO_TO_ALBUM_FAIL = 7202;

    // 对应 barcode
    public static final int DEVICE_SCAN_CODE_ERROR_CODE_FAIL = 8001;

    //存放错误码对应的中文信息
    private static final SparseArray<String> codeMsgMap = new SparseArray<>();

    static {
        // The block runs once during class initialization, before any static method of this class
        // can be entered. A code declared above but never put here gets the empty string from
        // getMsg.
        put(BASIC_ERROR_CODE_NOT_EXIST_FUNCTION, "不存在相关功能");
        put(BASIC_ERROR_CODE_PARAMS_ERROR, "参数不正确");
        put(BASIC_ERROR_CODE_NO_LOGIN, "未登录账户");
        put(BASIC_ERROR_CODE_RESOURCE_LIMITE, "资源受限");
        put(BASIC_ERROR_CODE_LOGOUT_FAIL, "账户无法退出");
        put(BASIC_ERROR_CODE_GET_USER_FAIL, "无法获取用户信息");
        put(BASIC_ERROR_CODE_CONTEXT_FAIL, "上下文错误");
        put(DEVICE_ERROR_CODE_GET_SCREEN_BRIGHTNESS_FAIL, "无法获取当前屏幕亮度");
        put(PERMISSION_ERROR_CODE_USER_REJECT_TO_JS, "拒绝了相关的权限请求");
        put(PERMISSION_ERROR_CODE_PRAMAS_INVALIDE, "参数错误");
        put(PERMISSION_ERROR_CODE_INVALIDE_STATE, "有问题的状态");
        put(PERMISSION_ERROR_CODE_USER_REJECT, "用户拒绝授权");
        put(PERMISSION_ERROR_CODE_NO_PERIMISSIONS_INVOKE_API, "小程序无权限");
        put(CACHE_ERROR_CODE_NON_SUPPORT_TYPE, "不支持的类型");
        put(CACHE_ERROR_CODE_READ_FAIL, "读取失败");
        put(CACHE_ERROR_CODE_REMOVE_FAIL, "删除失败");
        put(CACHE_ERROR_CODE_CLEAR_FIAL, "清除失败");
        put(CACHE_ERROR_CODE_GET_INFO_FIAL, "获取缓存信息失败");
        put(CACHE_ERROR_CODE_FULL, "缓存数据已满");
        put(CLEAR_STORAGE_FILE_AND_CACHE_ERROR, "无法清除小程序的存储数据");
        put(FILE_ERROR_CODE_MAKE_DIR_FAIL, "无法创建文件夹");
        put(FILE_ERROR_CODE_WRITE_FIAL, "写文件失败");
        // The cache and file groups share the same text for read and delete failures, so callers
        // must tell them apart by code, not by message.
        put(FILE_ERROR_CODE_READ_FIAL, "读取失败");
        put(FILE_ERROR_CODE_DELETE_FIAL, "删除失败");
        put(FILE_ERROR_CODE_NO_EXSITS_FILE, "文件不存在");
        put(FILE_ERROR_CODE_SAVE_FILE_FAIL, "保存文件失败");
        put(FILE_ERROR_CODE_RENAME_FILE_FAIL, "保存文件失败");
        put(FILE_ERROR_CODE_FULL, "文件存储已满");
        put(FILE_ERROR_CODE_ALREADY_EXSITS_FILE, "文件已存在");
        put(FILE_ERROR_CODE_GET_FILE_PATH_FAIL, "文件路径获取失败");
        put(NETWORK_REQUEST_ERROR_CODE_FAIL, "网络请求失败");
        put(NETWORK_UPLOAD_FILE_FAIL, "上传文件失败");
        put(NETWORK_DOWNLOAD_FILE_FAIL, "下载文件失败");
        put(IMAGE_SELECT_IMAGE_ERROR_CODE_FAIL, "选择图片失败");
        put(IMAGE_UPLOAD_ERROR_CODE_FAIL, "图片上传失败");
        put(IMAGE_CROP_ERROR_CODE_FAIL, "filePath不能为空");
        put(IMAGE_SAVE_IMAGE_TO_ALBUM_FAIL, "保存图片到系统相册失败");
        put(IMAGE_GET_IMAGE_INFO_FAIL, "获取图片信息失败");
        put(IMAGE_COMPRESS_IMAGE_FAIL, "压缩图片失败");
        put(MAP_REQUEST_ERROR_CODE_FAIL, "地图有问题");
        put(VIDEO_SELECT_VIDEO_ERROR_CODE_FAIL, "选择视频失败");
        put(VIDEO_SAVE_VIDEO_TO_ALBUM_FAIL, "保存视频到系统相册失败");
        put(DEVICE_SCAN_CODE_ERROR_CODE_FAIL, "扫码失败");
    }

    /**
     * Stores one code-to-message pair in the sorted SparseArray, overwriting any message already
     * held for that code. Being private, it is reached only from the static block above.
     */
    private static void put(int errcode, String msg) {
        // When PatchProxy reports a redirect for this call, the arguments go through
        // accessDispatch and the map is left untouched.
        if (PatchProxy.isSupport(new Object[]{errcode,  msg}, null, changeQuickRedirect, true, "8eaf0853361cf3ba54e08394a1f97b7f", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{errcode, msg}, null, changeQuickRedirect, true, "8eaf0853361cf3ba54e08394a1f97b7f");
            return;
        }
        // Keys are plain ints, so any value is accepted here, including ones with no matching
        // constant.
        codeMsgMap.put(errcode, msg);
    }

    /**
     * 获取errorcode对应的错误信息
     *
     * @param errcode errorCode
     * @return errormsg
     */
    public static String getMsg(int errcode) {
        // A diverted call returns whatever the dispatched version returns, cast to String.
        if (PatchProxy.isSupport(new Object[]{errcode}, null, changeQuickRedirect, true, "ab7cbc1e018d04f1ba26c9266a908fa6", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{errcode}, null, changeQuickRedirect, true, "ab7cbc1e018d04f1ba26c9266a908fa6");
        }
        // An unknown code yields "" rather than null. For example, getMsg(1002) returns "", so
        // callers can concatenate the result without a null check.
        return codeMsgMap.get(errcode, "");
    }

    /**
     * 功能不存在的时候，统一的回调
     *
     * @param functionName 功能名
     * @param callback     module的回调
     */
    public static void notExistFunctionCallBack(String functionName, IModuleResultCallback callback) {
        // A diverted call returns right after dispatch, without touching the callback here.
        if (PatchProxy.isSupport(new Object[]{functionName, callback}, null, changeQuickRedirect, true, "c224cac5feb31b4d5796e9e2ba163339", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{functionName, callback}, null, changeQuickRedirect, true, "c224cac5feb31b4d5796e9e2ba163339");
            return;
        }
        // A null callback makes the call a silent no-op, and no error is raised.
        if (callback != null) {
            // The name is glued straight onto the message with no separator. For functionName
            // "scan" the failure text is "scan不存在相关功能" with code 1001, and a null name prints as
            // "null" by Java string concatenation.
            callback.fail(BASIC_ERROR_CODE_NOT_EXIST_FUNCTION, functionName + getMsg(BASIC_ERROR_CODE_NOT_EXIST_FUNCTION));
        }
    }

    /**
     * 参数不正确时的统一回调
     *
     * @param callback
     */
    public static void paramsErrorCallBack(IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, "4e3188c7cfded513bdc40b5b149158bc", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, "4e3188c7cfded513bdc40b5b149158bc");
            return;
        }
        if (callback != null) {
            // Reports code 1003 with its table message "参数不正确"; no detail about which parameter is
            // added.
            callback.fail(BASIC_ERROR_CODE_PARAMS_ERROR, getMsg(BASIC_ERROR_CODE_PARAMS_ERROR));
        }
    }

    /**
     * 上下文不正确时的统一回调
     *
     * @param callback
     */
    public static void contextErrorCallBack(IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, "cf843d3b27aa19cd1c8e78fc75710065", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, "cf843d3b27aa19cd1c8e78fc75710065");
            return;
        }
        if (callback != null) {
            // Reports code 1013 with "上下文错误", following the same null-callback rule as the other
            // helpers.
            callback.fail(BASIC_ERROR_CODE_CONTEXT_FAIL, getMsg(BASIC_ERROR_CODE_CONTEXT_FAIL));
        }
    }

    /**
     * //模块的默认回调
     *
     * @param callback
     */
    public static void defSuccessCallBack(IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, true, "490ecf298fbf03a3a4a038fe9e42f222", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, true, "490ecf298fbf03a3a4a038fe9e42f222");
            return;
        }
        if (callback != null) {
            // Success carries a null result; what the callback does with null is up to its
            // implementation.
            callback.success(null);
        }
    }
}
