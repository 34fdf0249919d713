/*
 * Queues runtime permission requests and runs them one at a time on the main looper of the first
 * Activity passed in. Each permission in a request is checked with the Privacy permission guard,
 * and it is only requested when that check returns zero or less. request wraps its arguments in a
 * RequestPermissionModel and posts it as an add message. The handler starts the model at once, or
 * appends it to a waiting list if another model is running. When a model has no permissions left,
 * a check message starts the next waiting model or clears the running flag.
 */
package com.meituan.epassport.manage.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PermissionResultCallback;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class EpPermissionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "EpPermissionUtils";

    /**
     * Lazily created by getInstance, but the public constructor can still make separate instances,
     * each with its own queue and handler.
     */
    private static EpPermissionUtils instance;
    private Handler handlerForPerm;
    /**
     * Message codes handled by handleMessage: NEXT processes one permission of a model, CHECK
     * moves on to the next waiting model, and ADD starts or queues a model.
     */
    private static final int MSG_PERM_DO_NEXT = 10087;
    private static final int MSG_PERM_DO_CHECK = 10088;
    private static final int MSG_PERM_DO_ADD = 10089;

    /**
     * Set once the handler exists; while it is true and the handler is non-null, initHandler
     * returns early, so later Activities reuse the first Activity's looper.
     */
    private AtomicBoolean atomicForCreate;

    /**
     * Models waiting while another runs, taken in first-in-first-out order; only touched inside
     * handler messages, so changes happen in one sequence on the looper thread.
     */
    private LinkedList<RequestPermissionModel> linkedForPermModel;
    /**
     * True from the moment a model starts until doCheck finds the waiting list empty; it decides
     * whether a newly added model waits or starts.
     */
    private AtomicBoolean atomicCheckTaskRunning;

    public EpPermissionUtils() {
        atomicForCreate = new AtomicBoolean(false);
        linkedForPermModel = new LinkedList<>();
        atomicCheckTaskRunning = new AtomicBoolean(false);
    }

    public static EpPermissionUtils getInstance() {
        if (instance == null) {
            synchronized (EpPermissionUtils.class) {
                if (instance == null) {
                    instance = new EpPermissionUtils();
                }
            }
        }
        return instance;
    }


    /**
     * A null activity or empty tag is logged and dropped without any callback; the tag is passed
     * to the permission guard as businessId.
     */
    public void request(Activity context, String tag, final PermissionResult result, String... strings) {
        if (context == null || TextUtils.isEmpty(tag)) {
            LogUtils.message(TAG, "EpPermissionUtils#request function use invalid params");
            return;
        }
        // Must run before posting, because doAddPermissionTask silently drops the model when no
        // handler exists.
        initHandler(context);
        doAddPermissionTask(new RequestPermissionModel(tag, result, context, strings));
    }

    @SuppressLint("HandlerLeak")
    private void initHandler(Activity context) {
        if (handlerForPerm != null && atomicForCreate.get()) {
            return;
        }
        atomicForCreate.set(true);
        handlerForPerm = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PERM_DO_NEXT:
                        doAction((RequestPermissionModel) msg.obj);
                        break;
                    case MSG_PERM_DO_CHECK:
                        doCheck();
                        break;
                    case MSG_PERM_DO_ADD:
                        doAddTaskToList((RequestPermissionModel) msg.obj);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Runs on the handler's looper, so the flag read and the list add cannot interleave with
     * doCheck.
     */
    private void doAddTaskToList(RequestPermissionModel requestPermissionModel) {
        //判断当前是否正在检查
        if (atomicCheckTaskRunning.get()) {//写入队列阻塞
            //加入队列
            linkedForPermModel.add(requestPermissionModel);
        } else {
            atomicCheckTaskRunning.set(true);
            doRequestPermission(requestPermissionModel);
        }
    }

    private void doAddPermissionTask(final RequestPermissionModel requestPermissionModel) {
        if (requestPermissionModel == null || handlerForPerm == null) {
            return;
        }
        // Posting instead of adding directly moves the list and flag changes from the caller's
        // thread onto the handler's looper.
        Message msg = Message.obtain();
        msg.what = MSG_PERM_DO_ADD;
        msg.obj = requestPermissionModel;
        handlerForPerm.sendMessage(msg);
    }

    private void doRequestPermission(final RequestPermissionModel requestPermissionModel) {
        if (requestPermissionModel == null || handlerForPerm == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.obj = requestPermissionModel;
        msg.what = MSG_PERM_DO_NEXT;
        handlerForPerm.sendMessage(msg);
        LogUtils.message(TAG, "doRequestPermission, run MSG_PERM_DO_NEXT");
    }

    //交给UI线程完成本步骤
    private void doCheck() {
        //判断当前队列是否为空，如果为空，则更改线程运行状态--可以走下一个阻塞
        if (linkedForPermModel.size() == 0) {
            atomicCheckTaskRunning.set(false);
        } else {
            // Takes the oldest waiting model; the running flag stays true, so models added
            // meanwhile keep queueing behind it.
            RequestPermissionModel requestPermissionModel = linkedForPermModel.poll();
            doRequestPermission(requestPermissionModel);
        }
    }


    private void doAction(RequestPermissionModel requestPermissionModel) {
        try {
            // Each NEXT message takes one permission off the head of linkedListPermissions, while
            // listPermissions keeps the full original array.
            String perm1 = requestPermissionModel.linkedListPermissions.poll();
            int checkRes = Privacy.createPermissionGuard().checkPermission(requestPermissionModel.activity,
                    perm1, requestPermissionModel.businessId);
            // A positive check result counts as already granted and is reported as a step success
            // without asking; for example, with permissions A and B where A checks as 1,
            // onStepResult(A, true) fires and then a NEXT message is posted for B.
            if (checkRes > 0) {
                LogUtils.message(TAG, String.format("createPermissionGuard#checkPermission:%s -> %d",
                        perm1, checkRes));
                if (requestPermissionModel.permissionResult != null) {
                    requestPermissionModel.permissionResult.onStepResult(perm1, true);
                }
                //下一个 尝试读
                doNextRequest(requestPermissionModel);
                return;
            }

            LogUtils.message(TAG, requestPermissionModel.linkedListPermissions.toString()
                    + " " + requestPermissionModel.linkedListPermissions.size());

            // Progress for this model now waits for the guard's callback, and the waiting list
            // stays blocked until that callback leads to CHECK.
            Privacy.createPermissionGuard().requestPermission(requestPermissionModel.activity,
                    perm1, requestPermissionModel.businessId, new PermissionResultCallback() {
                        @Override
                        public void onResult(String s, int i) {
                            LogUtils.message(TAG, String.format("%s -> %d", s, i));
                            if (TextUtils.isEmpty(s)) {
                                LogUtils.message(TAG, "invalid param s in onResult ");
                            }
                            // The flag starts true and is never reset, so a single non-positive
                            // result makes the final onResult report false.
                            if (i <= 0) {//失败
                                requestPermissionModel.allPermissionsAllowed = false;
                            }
                            if (requestPermissionModel.permissionResult != null) {
                                requestPermissionModel.permissionResult.onStepResult(s, i > 0);
                            }
                            doNextRequest(requestPermissionModel);
                        }
                    });
        } catch (Throwable e) {
            // On any error the model is abandoned: its remaining permissions are skipped, CHECK is
            // posted so waiting models still run, and onResult(false) is reported.
            LogUtils.error(TAG, e);
            requestPermissionModel.allPermissionsAllowed = false;
            handlerForPerm.sendEmptyMessage(MSG_PERM_DO_CHECK);
            if (requestPermissionModel.permissionResult != null) {
                requestPermissionModel.permissionResult.onResult(false);
            }
        }
    }

    private void doNextRequest(final RequestPermissionModel requestPermissionModel) {
        try {
            // An empty list means every permission was handled, so the combined result is sent and
            // CHECK releases the running state or starts the next model.
            if (requestPermissionModel.linkedListPermissions.size() == 0) {
                if (requestPermissionModel.permissionResult != null) {
                    requestPermissionModel.permissionResult.onResult(requestPermissionModel.allPermissionsAllowed);
                }
                //检查队列
                handlerForPerm.sendEmptyMessage(MSG_PERM_DO_CHECK);
            } else {
                //执行下一个
                doRequestPermission(requestPermissionModel);
            }
        } catch (Throwable e) {
            // Errors here are only logged.
            LogUtils.error(TAG, e);
        }
    }


    /**
     * Per-request state shared across the NEXT messages of one request.
     */
    public static class RequestPermissionModel {
        public ArrayList<String> listPermissions;
        public LinkedList<String> linkedListPermissions;
        public PermissionResult permissionResult;
        public Activity activity;
        public String businessId;
        public boolean allPermissionsAllowed;

        public RequestPermissionModel(String tag, PermissionResult permissionResult, Activity activity, String... strings) {
            try {
                // When strings is null, Arrays.asList throws, and the catch leaves a model with
                // null lists and callback, an empty businessId and allPermissionsAllowed false.
                List<String> list1 = Arrays.asList(strings);
                listPermissions = new ArrayList<>(list1);
                linkedListPermissions = new LinkedList<>(list1);
                this.permissionResult = permissionResult;
                this.activity = activity;
                this.businessId = tag;
                allPermissionsAllowed = true;
            } catch (Throwable t) {
                listPermissions = null;
                this.permissionResult = null;
                linkedListPermissions = null;
                this.activity = null;
                businessId = "";
                allPermissionsAllowed = false;
            }
        }
    }

    /**
     * onStepResult reports each processed permission with whether it was granted; onResult carries
     * the combined flag at the end, or false after an error.
     */
    public interface PermissionResult {
        public void onResult(boolean allGranted);
        public void onStepResult(String permission, boolean success);
    }
}
