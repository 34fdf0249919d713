/*
 * Checks a downloaded photo's size against fixed limits and the size of its view, and builds a
 * bitmask warning code from the results. checkAndReport returns true when any limit is exceeded.
 * About one in a hundred such warnings is queued on a single-thread executor as a ReportTask. That
 * task builds a JSON record with the page, view, image numbers, up to two stack frames and up to
 * four recent "show" scheme entries, then logs it as an error. Each method first asks PatchProxy
 * whether the call is dispatched elsewhere; if so, it returns that result and skips its own body.
 */
package com.dianping.imagemanager.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.imagemanager.utils.downloadphoto.DownloadResult;
import com.dianping.util.SchemaHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoWarningReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One worker thread with a one-second keep-alive and a queue of 128 tasks; when the queue is
     * full, DiscardOldestPolicy drops the oldest waiting report so the caller is never rejected.
     */
    private static Executor executor = new ThreadPoolExecutor(1, 1, 1,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128),
            new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * Shared source for the sampling decision in checkAndReport.
     */
    private static final Random random = new Random();

    /**
     * warningCode 按位组合: 1: 图片太大（宽或者高 > 1400）; 2: 文件过大（> 300k）; 4: 图片尺寸超过 view 的 3 倍
     */
    public static boolean checkAndReport(Context context,
                                         int viewId,
                                         int viewWidth,
                                         int viewHeight,
                                         String url,
                                         DownloadResult photo,
                                         StackTraceElement[] stackTrace,
                                         String business,
                                         String extra) {
        Object[] args = {context, viewId, viewWidth, viewHeight, url, photo, stackTrace, business, extra};
        // When PatchProxy reports a dispatch for this call, its Boolean result is returned and
        // nothing below runs.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true,
                "22846c1728b071a0ae9af785ac1a095f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "22846c1728b071a0ae9af785ac1a095f");
        }
        if (photo == null) {
            return false;
        }

        // A photo with either dimension equal to 0 is never flagged.
        if (photo.width == 0 || photo.height == 0) {
            return false;
        }

        int warningCode = 0;
        // Example: a 2000x1000 photo of 400 KB in a 300x300 view sets bit 1 (2000 > 1400), bit 2
        // (409600 > 307200) and bit 4 (2000 > 900), giving code 7.
        if (photo.width > 1400 || photo.height > 1400) {
            warningCode = warningCode | 1;
        }
        if (photo.getFileSize() > 300 * 1024) {
            warningCode = warningCode | 2;
        }

        // && binds tighter than ||, so each axis is compared only when that view dimension is
        // positive; a view with width 0 can still be flagged by its height.
        if (viewWidth > 0 && photo.width > viewWidth * 3 || viewHeight > 0 && photo.height > viewHeight * 3) {
            warningCode = warningCode | 4;
        }

        // With no bits set, nothing is sampled or queued.
        if (warningCode == 0) {
            return false;
        }
        // 按 1% 的比例采样上报
        if (random.nextInt(1000) < 10) {
            // The stack array is cloned so the queued task keeps its own copy of the frames, taken
            // when this call ran.
            executor.execute(new ReportTask(context, viewId, viewWidth, viewHeight, url, photo, stackTrace == null ? null : stackTrace.clone(), business, extra, warningCode));
        }
        // True means a warning was found, whether or not this call was sampled for reporting.
        return true;
    }

    /**
     * Carries every value checkAndReport saw, so the report can be built later on the executor
     * thread.
     */
    public static class ReportTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private int viewId;
        private int viewWidth, viewHeight;
        private String url;
        private DownloadResult photo;
        private StackTraceElement[] stackTrace;
        private String business;
        private String extra;
        private int warningCode;

        public ReportTask(Context context, int viewId, int viewWidth, int viewHeight, String url, DownloadResult photo, StackTraceElement[] stackTrace,
                          String business, String extra, int warningCode) {
            Object[] args = {context, viewId, viewWidth, viewHeight, url, photo, stackTrace, business, extra, warningCode};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false,
                    "e56bb59097e65d225598951e96592d21", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                        "e56bb59097e65d225598951e96592d21");
                return;
            }
            this.warningCode = 0;
            this.context = context;
            this.viewId = viewId;
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
            this.url = url;
            this.photo = photo;
            this.stackTrace = stackTrace;
            this.business = business;
            this.extra = extra;
            this.warningCode = warningCode;
        }

        @Override
        public void run() {
            // A dispatched call replaces the whole report.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "24dc410d2f39ba61139d5b83bb298f50", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "24dc410d2f39ba61139d5b83bb298f50");
                return;
            }

            try {
                JSONObject warnJson = new JSONObject();
                warnJson.put("warningCode", warningCode);
                // The simple class name of the Context is recorded as the page.
                warnJson.put("activity", context.getClass().getSimpleName());
                // judas scheme history: 从当前页面对应的 scheme 位置开始记录
                int startIndex = 0;
                // When the Context supplies a page scheme, the history scan starts at the first
                // listSchemaAll entry that splits into exactly four space-separated parts, has a
                // first part starting with "show", and has a second part that parses to a
                // "dianping" URI whose host equals that scheme. Otherwise the scan starts at index
                // 0.
                if (context instanceof com.dianping.judas.interfaces.PageSchemeProvider) {
                    String name = ((com.dianping.judas.interfaces.PageSchemeProvider) context).getPageScheme();
                    if (!TextUtils.isEmpty(name)) {
                        for (int i = 0; i < SchemaHelper.listSchemaAll.size(); i++) {
                            String str = SchemaHelper.listSchemaAll.get(i);
                            if (!TextUtils.isEmpty(str)) {
                                String[] array = str.split(" ");
                                if (array.length == 4 && array[0].startsWith("show")) {
                                    Uri uri = Uri.parse(array[1]);
                                    if ("dianping".equals(uri.getScheme()) && name.equals(uri.getHost())) {
                                        startIndex = i;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    warnJson.put("scheme", name);
                }
                // -1 marks a call with no view id; otherwise the id is turned into its resource
                // entry name.
                if (viewId != -1) {
                    warnJson.put("viewId", context.getResources().getResourceEntryName(viewId));
                }
                warnJson.put("viewWidth", viewWidth);
                warnJson.put("viewHeight", viewHeight);
                warnJson.put("originalWidth", photo.width);
                warnJson.put("originalHeight", photo.height);
                warnJson.put("fileSize", photo.getFileSize());
                warnJson.put("url", url);

                if (!TextUtils.isEmpty(business)) {
                    warnJson.put("business", business);
                }
                if (!TextUtils.isEmpty(extra)) {
                    warnJson.put("extra", extra);
                }

                // Only frames at index 4 and 5 are recorded; a trace shorter than five elements
                // adds no stackTrace key.
                if (stackTrace != null) {
                    if (stackTrace.length == 5) {
                        warnJson.put("stackTrace", stackTrace[4].toString());
                    } else if (stackTrace.length > 5) {
                        warnJson.put("stackTrace", stackTrace[4].toString() + "\n" + stackTrace[5].toString());
                    }
                }

                // Collects the second field of matching "show" entries from startIndex onward.
                // Each entry is cut to 250 characters and followed by a newline, a value equal to
                // the one just taken is skipped, and collection stops after four entries. For
                // entries A, A, B the result is "A\nB\n".
                int i = startIndex;
                String pref = null;
                int getCount = 0;
                StringBuilder builder = new StringBuilder();
                while (i < SchemaHelper.listSchemaAll.size()) {
                    String str = SchemaHelper.listSchemaAll.get(i);
                    if (!TextUtils.isEmpty(str)) {
                        String[] array = str.split(" ");
                        if (array.length == 4 && array[0].startsWith("show")) {
                            String current = array[1];
                            if (!TextUtils.isEmpty(current) && !current.equals(pref)) {
                                builder.append(current.length() > 250 ? current.substring(0, 250) : current).append("\n");
                                getCount++;
                                pref = current;
                                if (getCount >= 4) {
                                    break;
                                }
                            }
                        }
                    }
                    i++;
                }
                warnJson.put("schemeHistory", builder.toString());
                // The record is logged as an error under the tag "PhotoDetetive", attributed to
                // the Context's class.
                NovaCodeLog.e(context.getClass(), "PhotoDetetive", warnJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
