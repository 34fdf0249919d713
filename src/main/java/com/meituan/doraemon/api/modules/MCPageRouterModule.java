/*
 * Exposes page navigation to mini-app code. invoke sends each method key to a handler that opens a
 * page, opens one for a result, returns a result, redirects, or closes the current activity, and
 * reports through the given callback. navigateToForResult stores its callback under a request code
 * taken in rotation from MCAPIConstants.REQUEST_CODE_FREE_FOR_RESULT_RANKS. onActivityResult later
 * looks that code up, removes the entry and answers the caller with its own request code, the
 * result code and the returned content. The sparse array and the rotation index are shared state
 * guarded by this object's monitor, and onDestroy drops the array so later results find no
 * callback.
 */
package com.meituan.doraemon.api.modules;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.doraemon.api.MCAPIConstants;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.mrn.ArgumentsWrapper;
import com.meituan.doraemon.api.router.MCPageRouter;
import com.meituan.doraemon.router.MCPageRouterUtil;
import com.meituan.doraemon.api.utils.PageAnimationHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MCPageRouterModule extends MCBaseModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MCPageRouterModule";
    /**
     * Request code echoed back when the caller passes no numeric requestCode.
     */
    private static final int DEFAULT_REQUEST_CODE = 1;

    /**
     * Maps the rotated request code handed to the router to the caller's own request code and
     * callback; created lazily on the first navigateToForResult and set to null in onDestroy, both
     * under this object's lock.
     */
    private SparseArray<RequestCodeAndCallbackData> navigateToForResultCallbackSparseArray;

    /**
     * Count of navigateToForResult calls so far, taken modulo the table length to pick the next
     * code; with a table of 4 codes, calls 0 to 3 use entries 0 to 3 and the fifth call reuses
     * entry 0.
     */
    private int requestCodeFreeForResultIndex;

    public MCPageRouterModule(MCContext context) {
        super(context);
        // When PatchProxy reports support for this call, the call goes to accessDispatch and the
        // body below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3fc578e414ffcb4c031e67228ece2f4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3fc578e414ffcb4c031e67228ece2f4c");
            return;
        }
        requestCodeFreeForResultIndex = 0;
    }

    @Override
    public void invoke(String methodKey, IModuleMethodArgumentMap argumentMap, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{methodKey, argumentMap, callback}, this, changeQuickRedirect, false, "fe390a1fb1ab9e07a7c7ae2945932256", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodKey, argumentMap, callback}, this, changeQuickRedirect, false, "fe390a1fb1ab9e07a7c7ae2945932256");
            return;
        }
        // Each known key runs a handler that answers the callback itself; quit reads no arguments.
        switch (methodKey) {
            case "navigateTo":
                navigateTo(argumentMap, callback);
                break;
            case "navigateToForResult":
                navigateToForResult(argumentMap, callback);
                break;
            case "setResult":
                setResult(argumentMap, callback);
                break;
            case "redirectTo":
                redirectTo(argumentMap, callback);
                break;
            case "quit":
                quit(callback);
                break;
            default:
                /**
                 * 未知的方法,按照约定返回错误。
                 */
                ErrorCodeMsg.notExistFunctionCallBack(methodKey, callback);
                // The Throwable carries the unknown key into the code log together with a stack
                // trace.
                MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + methodKey));
                break;
        }
    }

    @NonNull
    @Override
    public String getModuleName() {
        return TAG;
    }

    private void navigateTo(IModuleMethodArgumentMap argumentMap, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{argumentMap, callback}, this, changeQuickRedirect, false, "d668a8b8d415ddc7415ad7ae27d360d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{argumentMap, callback}, this, changeQuickRedirect, false, "d668a8b8d415ddc7415ad7ae27d360d8");
            return;
        }

        // A missing, non-string or empty targetUrl fails with a parameter error before any
        // activity is looked up.
        String targetUrl = getTargetUrlByMap(argumentMap);

        if (TextUtils.isEmpty(targetUrl)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        Activity runActivity = getCurrentActivity();
        if (runActivity == null) {
            ErrorCodeMsg.contextErrorCallBack(callback);
            return;
        }

        // Success or error 3800 is already reported inside startActivityWithCallback, so nothing
        // more is sent here.
        startActivityWithCallback(runActivity, targetUrl, callback);
    }

    private void navigateToForResult(IModuleMethodArgumentMap argumentMap, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{argumentMap, callback}, this, changeQuickRedirect, false, "8bc386bc11cc7e1b25f872f590864ae3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{argumentMap, callback}, this, changeQuickRedirect, false, "8bc386bc11cc7e1b25f872f590864ae3");
            return;
        }

        String targetUrl = getTargetUrlByMap(argumentMap);

        if (TextUtils.isEmpty(targetUrl)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        Activity runActivity = getCurrentActivity();
        if (runActivity == null) {
            ErrorCodeMsg.contextErrorCallBack(callback);
            return;
        }

        // A requestCode of any other type, or none, falls back to DEFAULT_REQUEST_CODE without an
        // error; this value is only echoed back in the result, never passed to the router.
        int requestCode = DEFAULT_REQUEST_CODE;
        if (argumentMap.hasKey("requestCode") && argumentMap.getType("requestCode") == ModuleArgumentType.Number) {
            requestCode = argumentMap.getInt("requestCode");
        }
        int freeRequestCode;
        // The lock covers lazy creation, the index bump and the insert, so two concurrent calls
        // never read the same index value.
        synchronized (this) {
            if (navigateToForResultCallbackSparseArray == null) {
                navigateToForResultCallbackSparseArray = new SparseArray<>();
            }
            freeRequestCode = MCAPIConstants.REQUEST_CODE_FREE_FOR_RESULT_RANKS[requestCodeFreeForResultIndex++ %
                    MCAPIConstants.REQUEST_CODE_FREE_FOR_RESULT_RANKS.length];
            // SparseArray replaces an existing entry with the same key, so once the rotation
            // wraps, a pending entry under the same code is replaced by the newer callback.
            navigateToForResultCallbackSparseArray.append(freeRequestCode, new RequestCodeAndCallbackData(requestCode, callback));
        }


        // Only the rotated code reaches the router; on success nothing is reported now and the
        // callback waits for onActivityResult, while a failed start reports error 3800 at once.
        if (!MCPageRouter.getInstance().build(targetUrl).withRequestCode(freeRequestCode).from(getMiniAppEvn().getMiniAppId()
        ).start(runActivity)) {
            ErrorCodeMsg.errorCallBack(3800, callback);
        }
    }

    private void setResult(IModuleMethodArgumentMap argumentMap, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{argumentMap, callback}, this, changeQuickRedirect, false, "18768c54235aaf579b80e764ee55e10d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{argumentMap, callback}, this, changeQuickRedirect, false, "18768c54235aaf579b80e764ee55e10d");
            return;
        }

        Activity runActivity = getCurrentActivity();
        if (runActivity == null) {
            ErrorCodeMsg.contextErrorCallBack(callback);
            return;
        }
        // -1 equals Activity.RESULT_OK, so leaving out resultCode or passing null reports success
        // to the opening page.
        int resultCode = -1;
        if (argumentMap != null && argumentMap.hasKey("resultCode")) {
            ModuleArgumentType type = argumentMap.getType("resultCode");
            if (type == ModuleArgumentType.Number) {
                resultCode = argumentMap.getInt("resultCode");
            } else if (type != ModuleArgumentType.Null) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
        }

        String jsonParams = null;
        if (argumentMap != null && argumentMap.hasKey("jsonParams")) {
            ModuleArgumentType type = argumentMap.getType("jsonParams");
            // A null jsonParams is accepted and the value read from the map is passed on as is.
            if (type == ModuleArgumentType.String || type == ModuleArgumentType.Null) {
                jsonParams = argumentMap.getString("jsonParams");
            } else {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
        }
        // The result is written before finish() so it is already in place when the activity
        // closes; the success callback follows both.
        MCPageRouterUtil.setResultData(runActivity, resultCode, jsonParams);
        runActivity.finish();

        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    private void redirectTo(IModuleMethodArgumentMap argumentMap, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{argumentMap, callback}, this, changeQuickRedirect, false, "b00e6e7c916ccf4e027e6a5e902f1cae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{argumentMap, callback}, this, changeQuickRedirect, false, "b00e6e7c916ccf4e027e6a5e902f1cae");
            return;
        }

        String targetUrl = getTargetUrlByMap(argumentMap);

        if (TextUtils.isEmpty(targetUrl)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        Activity runActivity = getCurrentActivity();
        if (runActivity == null) {
            ErrorCodeMsg.contextErrorCallBack(callback);
            return;
        }

        // The current page is closed only after the target started, so a failed redirect leaves
        // the user where they were; the callback has already been answered either way.
        if (startActivityWithCallback(runActivity, targetUrl, callback)) {
            runActivity.finish();
        }
    }

    /**
     * Starts the target tagged with the mini-app id, reports success or error 3800 to the
     * callback, and returns whether the start worked so redirectTo can decide whether to close the
     * current page.
     */
    private boolean startActivityWithCallback(Activity runActivity, String targetUrl, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{runActivity, targetUrl, callback}, this, changeQuickRedirect, false, "242273148d2a2622d6069500ff614eca", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{runActivity, targetUrl, callback}, this, changeQuickRedirect, false, "242273148d2a2622d6069500ff614eca");
        }

        boolean result = MCPageRouter.getInstance().build(targetUrl).from(getMiniAppEvn().getMiniAppId()).start(runActivity);
        if (result) {
            ErrorCodeMsg.defSuccessCallBack(callback);
        } else {
            ErrorCodeMsg.errorCallBack(3800, callback);
        }
        return result;
    }

    /**
     * Returns null unless targetUrl is present with String type; an empty string is returned as is
     * and rejected by callers through TextUtils.isEmpty.
     */
    private String getTargetUrlByMap(IModuleMethodArgumentMap argumentMap) {
        if (PatchProxy.isSupport(new Object[]{argumentMap}, this, changeQuickRedirect, false, "5b97227966bbcf47956a23afc729cbb2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{argumentMap}, this, changeQuickRedirect, false, "5b97227966bbcf47956a23afc729cbb2");
        }

        if (argumentMap == null || !argumentMap.hasKey("targetUrl") || argumentMap.getType("targetUrl") != ModuleArgumentType.String) {
            return null;
        }
        return argumentMap.getString("targetUrl");
    }

    private void quit(IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "89e7f449b4598e4731a60df87523d1c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "89e7f449b4598e4731a60df87523d1c1");
            return;
        }

        // Without a current activity the call fails with a context error and nothing is closed.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
            // The exit animation is applied after finish(), using the intent the activity was
            // opened with.
            PageAnimationHelper.handlePageAnimation(activity, activity.getIntent(), PageAnimationHelper.AnimType.EXIT_PAGE);

            ErrorCodeMsg.defSuccessCallBack(callback);
        } else {
            ErrorCodeMsg.contextErrorCallBack(callback);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9da4518905f603abfbdf8d36e8f79cde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9da4518905f603abfbdf8d36e8f79cde");
            return;
        }
        // With the map dropped, the lookup in onActivityResult treats the null as empty, so
        // results arriving later reach no callback.
        synchronized (this) {
            navigateToForResultCallbackSparseArray = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{activity, requestCode, resultCode, data}, this, changeQuickRedirect, false, "36f9f10d269f430d93cf596a85b2a767", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, requestCode, resultCode, data}, this, changeQuickRedirect, false, "36f9f10d269f430d93cf596a85b2a767");
            return;
        }

        // Passed to MCPageRouterUtil first, whether or not the code was issued by this module.
        MCPageRouterUtil.onPreActivityResult(activity, requestCode, resultCode, data);
        // Lookup is by the rotated code; results for codes this module did not issue find no entry
        // and are ignored here.
        RequestCodeAndCallbackData requestCodeAndCallbackData =
                getAndRemoveCallbackDataForStartActivityResult(requestCode, navigateToForResultCallbackSparseArray);
        if (requestCodeAndCallbackData != null) {
            IModuleResultCallback callback = requestCodeAndCallbackData.callback;
            // Swapped back to the caller's own request code before reporting.
            requestCode = requestCodeAndCallbackData.rawRequestCode;
            // A missing intent or any code other than RESULT_OK, e.g. RESULT_CANCELED (0), yields
            // resultContent "" together with the actual resultCode.
            if (data == null || resultCode != Activity.RESULT_OK) {
                callback.success(getModuleArgumentFactory().createMethodArgumentMapInstance()
                        .putInt("requestCode", requestCode)
                        .putInt("resultCode", resultCode)
                        .putString("resultContent", ""));

            } else {
                IModuleMethodArgumentMap argumentMap = getModuleArgumentFactory().createMethodArgumentMapInstance();
                // A resultData string extra takes priority; otherwise every extra is converted
                // into a nested map, and with no extras at all resultContent is an empty string.
                if (data.hasExtra("resultData")) {
                    String jsonData = data.getStringExtra("resultData");
                    if (jsonData != null) {
                        argumentMap.putString("resultContent", jsonData);
                    } else {
                        argumentMap.putString("resultContent", "");
                        MCLog.codeLog(TAG, "resultData is null");
                    }
                } else {
                    if (data.getExtras() != null) {
                        argumentMap.putMap("resultContent", ArgumentsWrapper.fromBundle(data.getExtras()));
                    } else {
                        argumentMap.putString("resultContent", "");
                    }
                }
                // resultCode is fixed to RESULT_OK (-1), the only value that reaches this branch.
                argumentMap.putInt("requestCode", requestCode).putInt("resultCode", Activity.RESULT_OK);
                callback.success(argumentMap);
            }
        }
    }

    /**
     * 根据requestCode 从SparseArray获取当前的回调信息，并移出SparseArray中相关的对象。
     */
    private synchronized RequestCodeAndCallbackData getAndRemoveCallbackDataForStartActivityResult(int requestCode,
                                                                                                   SparseArray<RequestCodeAndCallbackData> sparseArray) {
        if (PatchProxy.isSupport(new Object[]{requestCode, sparseArray}, this, changeQuickRedirect, false, "4dc790ed6e80966a9b07afc7ba934a27", 4611686018427387904L)) {
            return (RequestCodeAndCallbackData) PatchProxy.accessDispatch(new Object[]{requestCode, sparseArray}, this, changeQuickRedirect, false, "4dc790ed6e80966a9b07afc7ba934a27");
        }

        RequestCodeAndCallbackData requestCodeAndCallbackData = null;
        // A null map returns null; an entry is deleted only when found, so each stored callback is
        // handed out at most once.
        if (sparseArray != null) {
            requestCodeAndCallbackData = sparseArray.get(requestCode);
            if (requestCodeAndCallbackData != null) {
                sparseArray.delete(requestCode);
            }
        }
        return requestCodeAndCallbackData;
    }

    /**
     * Pairs the caller's requestCode with the callback that waits for the result of one
     * navigateToForResult call.
     */
    public static class RequestCodeAndCallbackData {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int rawRequestCode;
        private IModuleResultCallback callback;

        public RequestCodeAndCallbackData(int rawRequestCode, IModuleResultCallback callback) {
            if (PatchProxy.isSupport(new Object[]{new Integer(rawRequestCode), callback}, this, changeQuickRedirect, false, "2331c4c3b0d6b8b8fd0894ba77c228e7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(rawRequestCode), callback}, this, changeQuickRedirect, false, "2331c4c3b0d6b8b8fd0894ba77c228e7");
                return;
            }

            this.rawRequestCode = rawRequestCode;
            this.callback = callback;
        }
    }

    @Override
    public int getScheduleMode() {
        return 1;
    }
}
