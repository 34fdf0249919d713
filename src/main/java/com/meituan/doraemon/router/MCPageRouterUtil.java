/*
 * Moves oversized Intent payloads off the normal parcel path when routing between pages, and
 * restores them on arrival. maybeWriteIntentToShareStorage measures the parceled Intent. Above
 * LIMIT_SIZE it stores the full content either in a memory file, passing its IBinder, or, in
 * single-process mode, in a static map under a generated key, and then strips the extras down to
 * that handle. maybeRestoreIntentFromShareStorage must then run on the receiving side to put the
 * original data and extras back. setResultData and onPreActivityResult pair up the same way for
 * activity results, parking long result strings in a shared cache and turning the key back into a
 * "resultData" extra.
 */
package com.meituan.doraemon.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.meituan.doraemon.ab.MCProcessHorn;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.meituan.doraemon.process.ipc.BundleUtil;
import com.meituan.doraemon.process.ipc.MCMemoryFileHelper;
import com.meituan.doraemon.process.ipc.MCTransactionTooLargeException;
import com.meituan.doraemon.api.storage.cache.MCCacheManager;
import com.meituan.doraemon.storage.cache.MCShareCacheManager;

import java.util.HashMap;
import java.util.Map;

public class MCPageRouterUtil {
    public static final String MC_SHARE_DATA_KEY = "MCShareDataKey";
    private static final String TAG = "MCPageRouterUtil";

    /*使用内存缓存模式的场景：
    IBinder写入数据失败且小程序为单进程时，将Intent暂存在内存中，接收方按key取回*/
    private static Map<String, Object> memoryCacheMap = new HashMap<>(2);

    /**
     * True only when MCProcessHorn reports a single process, the one case where the receiver can
     * reach memoryCacheMap.
     */
    private static boolean supportMemoryCache() {
        return !MCProcessHorn.getInstance().isMulProcess();
    }

    /*如果传输数据过大，则转为共享内存传输*/
    @UiThread
    public static Intent maybeWriteIntentToShareStorage(Intent intent) {
        if (intent == null) {
            return null;
        }
        long t1 = System.currentTimeMillis();
        int uriSize = BundleUtil.getParcelableSize(intent);
        // In debug builds an Intent above MAX_LIMIT_SIZE throws at once; release builds go on to
        // the share path instead.
        if (MCDebug.isDebug()) {
            if (uriSize > BundleUtil.MAX_LIMIT_SIZE) {
                throw new MCTransactionTooLargeException("传输的数据超过了3M");
            }
        }
        if (uriSize > BundleUtil.LIMIT_SIZE) {
            IBinder iBinder = null;
            try {
                byte[] content = BundleUtil.parcelableToBytes(intent);
                iBinder = MCMemoryFileHelper.writeMemoryFile(content);
            } catch (Throwable t) {
                // Serialization or memory-file failures are only logged, so iBinder stays null and
                // the memory-map or pass-through branch below takes over.
                MCLog.codeLog(TAG, t.getCause() != null ? t.getCause() : new Throwable(t.getMessage()));
            }
            Bundle bundle = new Bundle();
            if (iBinder != null) {
                bundle.putBinder(MC_SHARE_DATA_KEY, iBinder);
            } else if (supportMemoryCache()) {
                String key = MCCacheManager.genKey();
                // 缓存副本，下面会修改原Intent的data和extras
                memoryCacheMap.put(key, new Intent(intent));
                bundle.putString(MC_SHARE_DATA_KEY, key);
            } else {
                // With neither a binder nor an in-process map available, the Intent goes out
                // unchanged at full size.
                return intent;
            }

            String miniAppId = null;
            Uri uri = intent.getData();
            // The query string also counts toward the parcel size, so it is cleared and only
            // miniappid is put back, e.g. "?miniappid=a&payload=..." becomes "?miniappid=a".
            if (uri != null) {
                miniAppId = uri.getQueryParameter("miniappid");
                Uri.Builder builder = uri.buildUpon().clearQuery();
                if (!TextUtils.isEmpty(miniAppId)) {
                    builder.appendQueryParameter("miniappid", miniAppId);
                }
                intent.setData(builder.build());
            }
            MCMetricsData.obtain()
                    .addValue("MC_BIG_DATA_SEND_RECEIVER", 1)
                    .send();
            MCLog.codeLog(TAG, "big data Uri cost uriSize:" + uriSize + " miniAppId:" + miniAppId);
            // replaceExtras drops every original extra, leaving only the handle under
            // MC_SHARE_DATA_KEY; the full content now lives only in the memory file or the cached
            // copy.
            intent.replaceExtras(bundle);
        }
        MCLog.i(TAG, "maybeWriteIntentToShareStorage " + " cost time:" + (System.currentTimeMillis() - t1));
        return intent;
    }

    /*从共享内存中恢复传输*/
    @UiThread
    public static void maybeRestoreIntentFromShareStorage(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // Intents without the key were never rewritten and are left as they are.
        if (bundle == null || !bundle.containsKey(MC_SHARE_DATA_KEY)) {
            return;
        }

        long t1 = SystemClock.elapsedRealtime();
        Object object = bundle.get(MC_SHARE_DATA_KEY);
        // The value's type shows which branch the sender took: a String is a memoryCacheMap key,
        // an IBinder is a memory file.
        if (object instanceof String) {
            //是内存缓存场景
            String key = (String) object;
            // If the key is not in the map, for instance because it was already restored, the
            // Intent keeps only its handle and the key extra stays.
            if (memoryCacheMap.containsKey(key)) {
                // Using remove rather than get releases each cached Intent after one restore, so a
                // second restore with the same key finds nothing.
                Intent targetIntent = (Intent) memoryCacheMap.remove(key);
                if (targetIntent != null) {
                    intent.setData(targetIntent.getData());
                    intent.replaceExtras(targetIntent);
                }
                // The cached copy was taken before the handle was added, so this mainly clears the
                // handle when the stored value was null.
                intent.removeExtra(MC_SHARE_DATA_KEY);
                MCMetricsData.obtain()
                        .addValue("MC_BIG_DATA_SEND_RECEIVER", 0)
                        .addTag("MemoryType", "Memory")
                        .send();
            }

        } else if (object instanceof IBinder) {
            //是IBinder场景
            IBinder iBinder = (IBinder) object;
            try {
                byte[] bytes = MCMemoryFileHelper.readMemoryFile(iBinder);
                long t2 = SystemClock.elapsedRealtime();
                // A null or empty read keeps the slimmed Intent and is only logged; the handle is
                // still removed below.
                if (bytes != null && bytes.length > 0) {
                    Intent targetIntent = BundleUtil.bytesToIntent(bytes);
                    intent.setData(targetIntent.getData());
                    intent.replaceExtras(targetIntent);
                    MCMetricsData.obtain()
                            .addValue("MC_BIG_DATA_SEND_RECEIVER", 0)
                            .addTag("MemoryType", "MemoryFile")
                            .send();
                } else {
                    MCLog.codeLog(TAG, "恢复Bundle失败：" + intent.toString());
                }
                intent.removeExtra(MC_SHARE_DATA_KEY);
                long t3 = SystemClock.elapsedRealtime();
                MCLog.i(TAG, "maybeRestoreIntentFromShareStorage cost time2:" + (t3 - t2) + "  time1:" + (t2 - t1));
            } catch (Throwable t) {
                MCLog.codeLog(TAG, t.getCause() != null ? t.getCause() : new Throwable(t.getMessage()));
            }
        }
        MCLog.i(TAG, "maybeRestoreIntentFromShareStorage cost time:" + (SystemClock.elapsedRealtime() - t1));
    }

    @UiThread
    public static void setResultData(Activity activity, int resultCode, String resultData) {
        if (activity == null) {
            return;
        }
        Intent resultIntent = new Intent();
        // Strings longer than HALF_LIMIT_SIZE characters go to shared storage and only the
        // returned storage key travels in the result; shorter strings, and null, go straight under
        // "resultData".
        if (resultData != null && resultData.length() > BundleUtil.HALF_LIMIT_SIZE) {
            String fileKey = MCCacheManager.genKey();
            String shareStorageKey = MCShareCacheManager.instance().setShareStorage(fileKey, resultData);
            resultIntent.putExtra(MC_SHARE_DATA_KEY, shareStorageKey);
        } else {
            resultIntent.putExtra("resultData", resultData);
        }
        activity.setResult(resultCode, resultIntent);
    }

    @UiThread
    public static void onPreActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        // Rewrites the result in place, so later result handling can read "resultData" whichever
        // path setResultData took; the storage entry is deleted after this single read.
        if (data.hasExtra(MC_SHARE_DATA_KEY)) {
            String shareStorageKey = data.getStringExtra(MC_SHARE_DATA_KEY);
            data.putExtra("resultData", MCShareCacheManager.instance().getShareStorage(shareStorageKey));
            data.removeExtra(MC_SHARE_DATA_KEY);
            MCShareCacheManager.instance().removeShareStorage(shareStorageKey);
        }
    }
}
