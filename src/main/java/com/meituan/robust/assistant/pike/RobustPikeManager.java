/*
 * Subscribes the main process to a push topic for the app package and decides, from pushed patch
 * notices, whether the local patch list must be refreshed. init builds a PikeClient whose listener
 * passes each delivered batch to PatchTaskExecutor; handleMessageReceived acks each message,
 * queues it in mPendingMessages and schedules handlePikeMsgs two seconds later. A new batch first
 * cancels a run that has not started yet, so bursts are judged together. handlePikeMsgs compares
 * the queued notices with the stored patches and calls the registered callback at most once per
 * pass, so registerRobustPikeBizCallback has to be called before notices arrive.
 */
package com.meituan.robust.assistant.pike;

import android.content.Context;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.message.PikeAckMessage;
import com.dianping.sdk.pike.message.PikeMessageListener;
import com.dianping.sdk.pike.message.PikeRecvMessage;
import com.meituan.robust.Patch;
import com.meituan.robust.assistant.PatchManipulateImpl;
import com.meituan.robust.assistant.PatchTaskExecutor;
import com.meituan.robust.assistant.report.Robust;
import com.meituan.robust.horn.RobustHornUtil;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RobustPikeManager {

    private static final String TOPIC_PREFIX = "Android_";
    private static final String BIZ_ID = "dd_patch_modify";
    private static final int PATCH_STATUS_OFFLINE = 0; // 补丁下线
    private static final int PATCH_STATUS_ONLINE = 1; // 补丁上线

    private static final int PATCH_STATUS_GRAY = 2; // Patch灰度发布

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile RobustPikeManager mInstance;
    private PikeClient pikeClient;
    private Context mContext;
    private String packageName;
    private String mVersionName;
    private RobustPikeBizCallback robustPikeBizCallback;
    /**
     * Filled by handleMessageReceived and emptied by each handlePikeMsgs pass.
     */
    private List<PikeRecvMessage> mPendingMessages = new ArrayList<>();
    /**
     * One shared Runnable, so PatchTaskExecutor.cancel can remove the same task that executeDelay
     * queued.
     */
    private Runnable mHandlePikeMsgsRunnable = new Runnable() {
        @Override
        public void run() {
            handlePikeMsgs();
        }
    };

    private RobustPikeManager() {

    }

    public static RobustPikeManager getInstance() {
        if (mInstance == null) {
            synchronized (RobustPikeManager.class) {
                if (mInstance == null) {
                    mInstance = new RobustPikeManager();
                }
            }
        }
        return mInstance;
    }

    public void registerRobustPikeBizCallback(RobustPikeBizCallback robustPikeBizCallback) {
        this.robustPikeBizCallback = robustPikeBizCallback;
    }

    /**
     * Returns true only for the first call that passes every check; mContext is set only after the
     * checks, so a rejected call can be retried later.
     */
    public boolean init(Context context, String appId, String versionName) {
        if (mContext != null) {
            return false;
        }
        if (RobustHornUtil.getHornConfig(context) == null || !RobustHornUtil.getHornConfig(context).isEnablePike()
                || !ProcessUtils.isMainProcess(context)) {
            return false;
        }
        mContext = context;
        packageName = context.getPackageName();
        mVersionName = versionName;

        PikeConfig clientConfig = new PikeConfig.PikeConfigBuilder()
                .setBizId(BIZ_ID)
                .setAppId(appId)
                .build();
        pikeClient = PikeClient.create(context.getApplicationContext(), clientConfig);
        pikeClient.setMessageListener(new PikeMessageListener() {
            @Override
            public void onMessageReceived(final List<PikeRecvMessage> messages) {
                // 取消尚未执行的批量处理，稍后与新消息一起处理
                PatchTaskExecutor.cancel(mHandlePikeMsgsRunnable);
                // Message handling runs as a task on PatchTaskExecutor instead of inside the
                // listener callback.
                PatchTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        handleMessageReceived(messages);
                    }
                });
            }
        });
        pikeClient.start();
        // The topic is the prefix plus the package name, e.g. "Android_com.example.app".
        pikeClient.subscribe(TOPIC_PREFIX + packageName, new PikeCallback() {
            @Override
            public void onSuccess(String endpoint) {
                if (Robust.debug) {
                    System.out.println("Robust " + TOPIC_PREFIX + packageName + "  pike订阅成功");
                }
            }

            @Override
            public void onFailed(int paramInt, String paramString) {
                if (Robust.debug) {
                    System.out.println("Robust" + TOPIC_PREFIX + packageName + "  pike订阅失败");
                }
            }

        });
        return true;
    }


    /**
     * 判断版本号是否在appVersions列表中
     */
    private boolean findAvailableVersions(String version, JSONArray appVersionsArray) {
        boolean isAvailableVersion = false;
        try {
            // Exact string match, stopping at the first hit; a null array or version, or a failed
            // read, leaves the result false.
            for (int m = 0; m < appVersionsArray.length(); m++) {
                if (version.equals(appVersionsArray.getString(m))) {
                    isAvailableVersion = true;
                    break;
                }
            }
        } catch (Throwable e) {
        }
        return isAvailableVersion;
    }

    /**
     * 判断收到的Patch是否需要刷新
     */
    private boolean needRefreshPatch(PikeRecvMessage pikeMessage, HashMap<String, String> localPatchesMap) {
        boolean needRefreshPatch = false;
        try {
            // A message without a payload never asks for a refresh.
            if (pikeMessage == null || pikeMessage.getMessage() == null) {
                return false;
            }
            boolean isAvailableVersion = false;
            boolean isAvailableUserId = false;
            boolean isPatchNeedRefresh = false;
            String message = new String(pikeMessage.getMessage());
            JSONObject pikeMessagejObject = new JSONObject(message);
            JSONArray appVersionsArray = pikeMessagejObject.optJSONArray("appVersions");
            // A missing bound defaults to -1, which makes isAvailableUserId false below.
            int useridLowerBound = pikeMessagejObject.optInt("useridLowerBound", -1);
            int useridUpperBound = pikeMessagejObject.optInt("useridUpperBound", -1);
            String patchName = pikeMessagejObject.optString("name", "");
            String patchMd5 = pikeMessagejObject.optString("md5", "");

            int patchStatus = pikeMessagejObject.optInt("status", -1);
            // Gives a bucket from 0 to 99, e.g. user id -1234 gives -34 and then 34.
            long userId = Math.abs((Robust.getRobustParamsProvider().getUserID(mContext) % 100));
            isAvailableVersion = findAvailableVersions(mVersionName, appVersionsArray);
            // Both bounds are inclusive: with bounds 0 and 49, bucket 34 passes and bucket 50 does
            // not.
            isAvailableUserId = (useridLowerBound != -1 && useridUpperBound != -1 && userId >= useridLowerBound && userId <= useridUpperBound);
            // A stored patch with the same name but a different md5 counts as not present.
            final boolean isLocalExist = localPatchesMap.containsKey(patchName) && patchMd5.equals(localPatchesMap.get(patchName));
            // Online or gray notices ask for a refresh when the exact patch is missing, and
            // offline notices when it is present. For example, status 2, name "a", md5 "x" against
            // a local "a" with md5 "y" gives true. A missing status (-1) never asks.
            isPatchNeedRefresh = ((patchStatus == PATCH_STATUS_ONLINE || patchStatus == PATCH_STATUS_GRAY) && !isLocalExist
                    || patchStatus == PATCH_STATUS_OFFLINE && isLocalExist);

            if (Robust.debug) {
                System.out.println("Robust pike msg " + pikeMessage.getRrpcId() + "  status: " + patchStatus + "  isAvailableVersion: " + isAvailableVersion + "  isAvailableUser: " + isAvailableUserId + " isLocalExist: " + isLocalExist + " isPatchNeedRefresh: " + isPatchNeedRefresh);
            }
            needRefreshPatch = (isAvailableVersion && isAvailableUserId && isPatchNeedRefresh);
        } catch (Throwable e) {
            if (Robust.debug) {
                e.printStackTrace();
            }
            // Any failure while parsing or checking, such as a payload that is not JSON, counts as
            // needing a refresh.
            needRefreshPatch = true;
        }
        return needRefreshPatch;
    }

    private void handleMessageReceived(List<PikeRecvMessage> messages) {
        if (messages != null && !messages.isEmpty()) {
            for (PikeRecvMessage message : messages) {
                // Null entries or entries without a payload are neither acked nor queued.
                if (message == null || message.getMessage() == null) {
                    continue;
                }
                if (Robust.debug) {
                    System.out.println("Robust" + " onMessageReceived" + " message: " + message.getRrpcId() + " -- " + new String(message.getMessage()));
                }

                // Each message is acked by its rrpc id as soon as it is received, before the
                // delayed evaluation.
                PikeAckMessage ackMessage = new PikeAckMessage(message.getRrpcId());
                pikeClient.sendAck(ackMessage);
                mPendingMessages.add(message);
            }
        }
        if (!mPendingMessages.isEmpty()) {
            // Also reschedules notices left from a cancelled run even when the new batch added
            // nothing; with an empty queue nothing is scheduled.
            PatchTaskExecutor.executeDelay(mHandlePikeMsgsRunnable, 2 * 1000);
        }
    }

    private void handlePikeMsgs() {
        if (mPendingMessages.isEmpty()) {
            return;
        }
        // Maps patch name to md5; if a name repeats, the later patch in sorted order wins.
        List<Patch> patches = PatchManipulateImpl.getSortedPatches();
        HashMap<String, String> patchMap = new HashMap<>();
        if (patches != null && !patches.isEmpty()) {
            for (Patch patch : patches) {
                patchMap.put(patch.getName(), patch.getMd5());
            }
        }
        boolean needRefreshPatch = false;
        // Stops at the first notice that needs a refresh; later notices are not evaluated.
        for (PikeRecvMessage message : mPendingMessages) {
            if (needRefreshPatch(message, patchMap)) {
                needRefreshPatch = true;
                break;
            }
        }
        // The queue is cleared whatever the outcome, so each notice is judged in only one pass.
        mPendingMessages.clear();
        if (Robust.debug) {
            System.out.println("Robust handlePikeMsgs needRefreshPatch: " + needRefreshPatch);
        }
        if (needRefreshPatch) {
            robustPikeBizCallback.onRefreshPatchList();
        }
    }
}
