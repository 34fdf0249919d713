/*
 * Runs a single background loop that drains the shared event queue of log tasks, writes log lines
 * to local files and hands upload jobs to a one-thread executor. Producers add tasks to eventQueue
 * and call wakeUp; run then passes each task to handleLogTask, which creates the writer on the
 * first task and dispatches on write, send, flush or rollover. Writes may first roll over the day
 * and delete expired files, check free space, apply privacy rules and per-type quotas. Sends are
 * serialized through sendStatus under sendLock: while one is in flight, later sends wait in
 * pendingQueue until the upload reports confirmation, and results reach the main thread as handler
 * messages.
 */
package com.dianping.networklog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.dianping.networklog.counter.LogCounter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.time.SntpClock;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

/**
 * 主要的工作线程，执行组装数据、写入数据、触发发送等操作
 */
public class LogWriteThread implements Runnable{

    /**
     * 用于唤醒和等待
     */
    private Object waitLock = new Object();

    /**
     * 主循环进入等待时为 false，等待结束后为 true
     */
    private volatile boolean waiting;

    /**
     * 当前线程是否在运行主循环中
     */
    private volatile boolean running = true;

    /**
     * 发送日志文件时的状态
     */
    private int sendStatus;

    /**
     * 用于发送日志文件时的状态同步
     */
    private Object sendLock = new Object();

    /**
     * 等待状态的发送请求列表
     */
    private ConcurrentLinkedQueue<LogTask> pendingQueue = new ConcurrentLinkedQueue<>();

    /**
     * Receives upload status messages from postStatusMessage, with what fixed at 273.
     */
    private Handler handler;

    /**
     * Shared with producers, which add tasks from other threads; this thread also re-adds tasks to
     * it, both the extra full-file sends and the pending sends released after confirmation.
     */
    private ConcurrentLinkedQueue<LogTask> eventQueue;

    /**
     * Start of the day the current log file belongs to; it is 0 until the first write, so
     * isCurrentDay is false then and the first write always runs the rollover.
     */
    private long logDayStart;

    /**
     * Set once by initLogDir; while it is null every task is dropped.
     */
    private String logDir;

    /**
     * Created lazily by the first valid task and then reused for all writes, flushes and uploads.
     */
    private LoganProtocolProxy logWriter;

    /**
     * Time of the last free-space check; starting at 0 makes the first write check at once.
     */
    private long lastCheckTime;

    private GsonRequestBodyConverter networkChecker;

    /**
     * Result of the last space check; false until the first check runs.
     */
    private boolean canWrite;

    /**
     * 上次配置的总文件大小
     */
    private long lastMaxLogFile;

    /**
     * Set when the configured total size changes or an upload is confirmed; the next task then
     * re-attaches the writer to the file manager.
     */
    private volatile boolean needsRefresh;

    /**
     * 判断当前使用的是设备号还是备用值
     */
    private volatile boolean usingFallbackId;

    private LogFileManager logFileManager;

    private RequestValidator requestValidator;

    /**
     * Single-thread executor, so uploads run one at a time, in submission order, off the write
     * thread.
     */
    private ExecutorService executor = Jarvis.newSingleThreadExecutor("LoganSend");

    /**
     * Chooses the upload job type for each send; replacing it changes how every later upload is
     * built.
     */
    private TaskFactory taskFactory = new DefaultTaskFactory();

    public interface TaskFactory {

        CameraErrorListener createTask(NetworkLogEntry logEntry);
    }

    public static class DefaultTaskFactory implements TaskFactory {

        @Override
        public CameraErrorListener createTask(NetworkLogEntry logEntry) {
            // Compressed entries use the incremental upload job RenderAttribute; all others use
            // PlainUploadTask.
            return logEntry.compressed ? new RenderAttribute(logEntry) : new PlainUploadTask(logEntry);
        }
    }


    public LogWriteThread(ConcurrentLinkedQueue<LogTask> eventQueue, LogFileManager logFileManager, GsonRequestBodyConverter networkChecker, Handler handler, RequestValidator requestValidator) {
        this.eventQueue = eventQueue;
        this.logFileManager = logFileManager;
        this.networkChecker = networkChecker;
        this.handler = handler;
        this.requestValidator = requestValidator;
    }

    /**
     * 获取android设备id
     */
    private String getDeviceId(Context mContext) {
        // Any exception from the privacy-wrapped lookup is swallowed, leaving the empty string, so
        // it is handled like a missing id.
        String androidID = "";
        try {
            androidID = Privacy.createTelephonyManager(mContext, "logan").getAndroidId();
        } catch (Exception ignored) {
        }

        //如果androidID为空，则是获取不到设备id的情况，使用固定的备用值代替
        if (TextUtils.isEmpty(androidID)) {
            // Never reset, so once set every later send also reports the fallback to LogCounter.
            usingFallbackId = true;//设置标志，方便统计
            androidID = new String(new char[] {'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', 'K', 'E', 'Y', '0'});
        }
        return androidID;
    }

    /**
     * Runs only on the loop thread. Before dispatching it makes sure the writer exists and matches
     * the current size configuration.
     */
    private void handleLogTask(LogTask task) {
       if (task == null || !task.isValid()) {
            return;
        }
        // A null directory means initLogDir found no context, so the task is discarded rather than
        // retried.
        if (logDir == null) {
            return;
        }
        // Reloads configuration before each task, so the size limit and upload flags read below
        // are current.
        Logan.handlerConfig();
        if (logWriter == null) {
            logWriter = LoganProtocolProxy.getInstance();
            logWriter.setCallback(new LoganCallback() {
                @Override
                public void onWriteStatus(String filePath, int status) {
                    Logan.onListenerLogWriteStatus(filePath, status);
                }
            });
            String logFileName = logFileManager.getFileName();
            String path = logFileManager.getDirectory();
            String deviceId = getDeviceId(Logan.getContext());
            // The total size limit is cast to int here, while later updates in non-incremental
            // mode pass the value to setLimit directly.
            logWriter.init(path, logFileName, (int) Logan.maxLogFile, deviceId, 0);
            logWriter.setDebug(false);
            // 本地日志文件总大小
        } else if (!Logan.enableIncrementalUpload) {
            logWriter.setLimit(Logan.maxLogFile);
        }
        // enableIncrementalUpload 为 true 且总日志大小改变时重新关联 writer
        if (Logan.enableIncrementalUpload) {
            // Example: a limit going from 10 MB to 20 MB triggers one re-attach; lastMaxLogFile is
            // then 20 MB, so later tasks skip it until the limit changes again.
            if (Logan.maxLogFile != lastMaxLogFile) {
                needsRefresh = true;
            }
            lastMaxLogFile = Logan.maxLogFile;
            if (needsRefresh) {
                logFileManager.attachListener(logWriter);
                needsRefresh = false;
            }
        }
        if (task.type == LogTask.TaskType.WRITE) {
            // 直接写入日志
            writeLogEntry(task.writeEntry);
        } else if (task.type == LogTask.TaskType.SEND) {
            // 尝试发送
            synchronized (sendLock) {
                // 如果正在发送，先入等待队列
                if (sendStatus == 10001) {
                    // The task is parked, not dropped; it returns to eventQueue when an upload
                    // reports status 10002.
                    pendingQueue.add(task);
                } else {
                    // Called while holding sendLock, so the write of sendStatus inside
                    // sendLogToNet is also under the lock.
                    sendLogToNet(task.sendEntry);
                }
            }
        } else if (task.type == LogTask.TaskType.FLUSH) {
            // 刷新日志，目的是让刚写入的日志确保写入硬盘
            flushLog();
        } else if (task.type == LogTask.TaskType.ROLLOVER) {
            // 切换日志tag
            setLogTag(task.rolloverTag);
        }
    }

    /**
     * 将合法的日志发送请求递交到发送线程
     */
    private void sendLogToNet(NetworkLogEntry entry) {
        // Validates and prepares one upload entry, then submits it to the executor and marks a
        // send as in progress.
        Log.d("LoganThread", "doSendLog2Net");
        if (TextUtils.isEmpty(logDir) || entry == null || !entry.isComplete()) {
            return;
        }
        // The entry's ip field is overwritten with a device id from DeviceInfoProvider.
        entry.ip = DeviceInfoProvider.getDeviceId(Logan.getContext());

        if (!requestValidator.validate(entry)) {
            // 本地检查发现appKey非法
            postStatusMessage(entry.appKey, -105);
            return;
        }

        // 首次处理时根据配置决定是否增量上传
        if (entry.encrypted) {
            // The encrypted flag marks an entry not yet processed: it takes the incremental mode
            // from configuration once, and is then cleared so a re-queued copy keeps its own mode.
            entry.compressed = Logan.enableIncrementalUpload;
            entry.encrypted = false;
        }
        // 增量上传时，若对应的全量日志文件有内容，则额外加入一次全量发送任务
        if (entry.compressed) {
            File copyFile = logFileManager.getLogFile(entry.url);
            if (copyFile != null && copyFile.length() > 0) {
                // Example trace: an incremental send for a day whose full file is not empty queues
                // a non-compressed copy; since sendStatus becomes 10001 at the end of this call,
                // the copy is moved to pendingQueue when dequeued and is sent only after
                // confirmation.
                NetworkLogEntry copyEntry = entry.copy();
                copyEntry.compressed = false;

                LogTask sendTask = new LogTask();
                sendTask.sendEntry = copyEntry;
                sendTask.type = LogTask.TaskType.SEND;
                eventQueue.add(sendTask);
                logFileManager.requestUpload(logWriter);
            }
        }

        // 捞取压缩数据需要通过子进程，所以可能需要启动
        if (entry.compressed) {
            if (Logan.enableOnSubProcess) {
                RenderChild.start(Logan.getContext(), entry.url);
                try {
                    // Blocks the write thread for 800 ms after starting the child process, before
                    // any files are collected; no log tasks are handled meanwhile.
                    Thread.sleep(800L);
                } catch (InterruptedException e) {
                    // ignore
                }
            }
            assignUploadNumber(entry);
        } else {
            prepareFilePath(entry);
        }

        // Records whether the network was reachable at submission time; the upload is submitted
        // either way.
        entry.success = isNetworkReady();
        entry.content = logWriter.getFilePath();
        // Incremental uploads carry the file manager's summary, full uploads the per-day size
        // summary.
        entry.method = entry.compressed ? logFileManager.getIncrementalSummary() : buildFileSizeSummary();

        // 日志监听器，用于外部
        CameraErrorListener wrapper = taskFactory.createTask(entry);

        wrapper.addLogListener(new Logan.UploadLogListener() {
            @Override
            public void onLisenterUploadLogStatus(String requestCode, int sendStatus) {
                postStatusMessage(requestCode, sendStatus);
            }
        });

        wrapper.addStatusListener(new CameraErrorListener.StatusListener() {
            @Override
            public void onStatus(int appKeyStatus) {
                // Runs on the executor thread, so the status and the pending queue are changed
                // under the same lock handleLogTask uses.
                synchronized (sendLock) {
                    sendStatus = appKeyStatus;
                    // 确认通过后，恢复等待中的发送请求
                    if (appKeyStatus == 10002) {
                        needsRefresh = true;
                        // Pending sends are appended behind any tasks already queued, then the
                        // loop is woken to handle them.
                        eventQueue.addAll(pendingQueue);
                        pendingQueue.clear();
                        wakeUp();
                    }
                }
            }
        });
        // Set after the job is built but before it runs; sends that arrive later are parked until
        // the job reports back.
        sendStatus = 10001;
        executor.execute(wrapper);
        if (usingFallbackId) {
            LogCounter.getInstance().reportFallbackId();
        }
    }

    /**
     * 根据情况写入日志或截断日志再写入
     */
    private void writeLogEntry(PushMessageBuilder attr) {
        // Without incremental upload, files are per day: a write outside the current day deletes
        // expired files, switches the writer to the new day and writes a marker line first.
        if (!Logan.enableIncrementalUpload) {
            // 旧逻辑
            if (!isCurrentDay()) {
                long currentDay = DismissCallback.getDayStartMillis();
                // Example: with currentDay 1,000,000 and saveTime 300,000, dayBefore is 700,000,
                // so a file stamped 700,000 is deleted and one stamped 700,001 is kept.
                long dayBefore = currentDay - Logan.saveTime;
                File dir = new File(logDir);
                if (dir.isDirectory()) {
                    String[] logFiles = dir.list();

                    if (logFiles != null) {
                        for (String fileName : logFiles) {
                            try {
                                if (!TextUtils.isEmpty(fileName)) {
                                    String date = DismissCallback.getFileTimestamp(fileName);
                                    if (!TextUtils.isEmpty(date)) {
                                        long logDay = Long.parseLong(date);
                                        if (logDay <= dayBefore) {
                                            // Names with no parsable timestamp either get an empty
                                            // date and are skipped, or throw inside the try, which
                                            // skips only that file.
                                            new File(logDir, fileName).delete();
                                            //移除过期的日志时，需要将其上报记录也移除防止增长
                                            LogCleaner.deleteLogRecord(Logan.getContext(), String.valueOf(logDay));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                logDayStart = currentDay;
                logWriter.setDirectory( String.valueOf(logDayStart));
                String initLog = logWriter.isCLogan() ? "this is a cLogan0" : "this is a jLogan0";
                logWriter.writeLog(1, initLog, SntpClock.currentTimeMillis(), System.currentTimeMillis(), "LoganThread", 0L, false, "abcdev");
            }
        } else {
            // 新逻辑
            logFileManager.refreshWriter(logWriter);
        }
        // 刷新类型统计信息
        LogTypeStats.refreshStats();
        // 每分钟最多检查一次存储空间是否足够
        if ((System.currentTimeMillis() - lastCheckTime) > 1000 * 60) {
            // Example: a write 61,000 ms after the last check re-checks space; one at 59,000 ms
            // reuses the cached canWrite result.
            canWrite = Logan.enableIncrementalUpload ? logFileManager.canWriteIncremental() : hasEnoughSpace();
            lastCheckTime = System.currentTimeMillis();
        }

        if (!canWrite) {
            return;
        }
        String uploadTag = null;
        if (attr.tags != null) {
            // Multiple tags are joined as "a&b"; with no tags null is passed to the writer.
            uploadTag = TextUtils.join("&", attr.tags);
        }
        if (Logan.enableIncrementalUpload) {
            logFileManager.attachWriter(logWriter);
        }
        //进行隐私过滤
        if (Logan.enablePrivacyFilter && Logan.privacyFilterRuleList != null && Logan.privacyFilterRuleList.size() > 0) {
            // Rules apply in list order, each on the output of the one before; a rule that throws
            // is skipped and the text keeps the earlier replacements.
            for (Pair<Pattern, String> pair : Logan.privacyFilterRuleList) {
                try {
                    attr.content = pair.first.matcher(attr.content).replaceAll(pair.second);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 是否启用分类型空间控制, 如果关闭或该类型没有限制规则则回落默认的写入方式
        if (Logan.enableTypeSpace && LoganSwitch.isTypeSpaceEnabled(Logan.getContext())) {
            // Invalid types and types with no rule are not returned from here, so they fall
            // through to the default write below.
            if (LogTypeStats.isInvalidType(attr.type)) {
                if (Logan.debug) {
                    Log.i("LoganThread","Invalid log type");
                }
            } else if (Logan.typeMaxSizeRules.containsKey(attr.type)) {
                int typeMax = Logan.typeMaxSizeRules.get(attr.type);
                long typeSize = LogTypeStats.getTypeSize(attr.type);
                // Only the size before the write is compared: with a limit of 1000, a size of 990
                // and a 50-byte write, the total becomes 1040 and later writes of that type are
                // refused.
                if (typeSize < typeMax) {
                    int type = LogTypeStats.getTypeId(attr.type);
                    // The writer's return value is counted as the number of bytes written for this
                    // type.
                    int logType = logWriter.writeLog(type, attr.content, attr.time, attr.localTime, attr.threadName, attr.threadId, attr.isMainThread, uploadTag);
                    LogCounter.getInstance().record(attr.type, logType);
                    // 更新该类型已写入的大小
                    typeSize += logType;
                    LogTypeStats.addTypeSize(attr.type, logType);
                    logWriter.setMaxFileSize(logType);
                } else {
                    if (Logan.debug) {
                        Log.i("LoganThread","log type " + attr.type + " is full");
                    }
                }
                // A type with a rule is never written again by the default path, even when it was
                // refused as full.
                return;
            }
        }
        int logType = logWriter.writeLog(attr.type, attr.content, attr.time, attr.localTime, attr.threadName, attr.threadId, attr.isMainThread, uploadTag);
        LogCounter.getInstance().record(attr.type, logType);
    }

    /**
     * 标记切换日志
     */
    private void setLogTag(String tag) {
        // Rollover tags apply only in incremental mode; otherwise the task is ignored.
        if (!Logan.enableIncrementalUpload || logFileManager == null) {
            return;
        }
        logFileManager.applyLogTag(logWriter, tag);
    }

    /**
     * 将日志发送状态回传给主线程
     */
    private void postStatusMessage(String requestCode, int sendStatus) {
        Message message = handler.obtainMessage();
        message.what = 273;
        message.arg1 = sendStatus;
        message.obj = requestCode;
        handler.sendMessage(message);
    }

    private void initLogDir() {
        Context context = Logan.getContext();
        if (context == null) {
            return;
        }
        logFileManager.initialize(context, Logan.enableIncrementalUpload);
        logDir = logFileManager.getLogDirectory();
    }

    /**
     * 执行发送前的文件准备工作
     */
    private void prepareFilePath(NetworkLogEntry entry) {
        String filePath = "";
        // A missing file leaves channel as the empty string.
        if (isLogFileReady(entry.url)) {
            filePath = logDir + File.separator + entry.url;
            // 当天的日志文件仍在写入，先刷新再复制一份用于发送
            if (!Logan.enableIncrementalUpload && entry.url.equals(String.valueOf(DismissCallback.getDayStartMillis()))) {
                flushLog();
                String newCopyPath = logDir + File.separator + entry.url + ".copy";
                if (IoUtils.copyFile(filePath, newCopyPath)) {
                    entry.channel = newCopyPath;
                }
                return;
            }
        }
        entry.channel = filePath;
    }

    /**
     * 本地是否存在日志文件
     */
    private boolean isLogFileReady(String fileName) {
        if (TextUtils.isEmpty(logDir)) {
            return false;
        }
        // Requires a regular file; a directory with the same name counts as absent.
        File file = new File(logDir + File.separator + fileName);
        if (!file.exists() || !file.isFile()) {
            return false;
        }
        return true;
    }

    private void flushLog() {
        if (logWriter != null) {
            logWriter.flush();
        }
    }

    /**
     * 增量上传时收集待发送的文件
     */
    private void assignUploadNumber(NetworkLogEntry entry) {
        // The file manager picks the files for this day and the deleted list, using the writer for
        // state it needs.
        entry.files = logFileManager.collectFiles(entry.url, entry.deleted, logWriter);
    }

    /**
     * 判断当前时间是否在日志日期范围中
     */
    private boolean isCurrentDay() {
        long currentMills = SntpClock.currentTimeMillis();
        // Exclusive at both ends: LOG_DAY is in seconds, so with a start D the range is D+1 to
        // D+86,399,999 ms, and a time exactly at D also counts as a new day.
        return (logDayStart < currentMills && logDayStart + LOG_DAY * 1000L > currentMills);
    }

    /**
     * 按日期汇总本地日志文件的大小，格式为 日期:大小，多项以 | 分隔
     */
    private String buildFileSizeSummary() {
        StringBuilder sizeBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(logDir)) {
            File dir = new File(logDir);
            if (dir.isDirectory()) {
                String[] logFiles = dir.list();
                if (logFiles != null) {
                    Map<String, Long> daySizeMap = new HashMap<>();
                    //遍历文件数组
                    for (int i = 0; i < logFiles.length; i++) {
                        // Copies made for sending are left out, so a day's size is not counted
                        // twice.
                        if (!TextUtils.isEmpty(logFiles[i]) && !logFiles[i].endsWith(".copy")) {
                            //将文件根据日期分为若干组，汇总各组的大小
                            try {
                                // Files whose names give no parsable timestamp throw here and are
                                // left out of the summary.
                                String formatDay = DismissCallback.formatDay(Long.parseLong(DismissCallback.getFileTimestamp(logFiles[i])));
                                long size = new File(logDir, logFiles[i]).length();
                                Long daySize = daySizeMap.get(formatDay);//查询当前日期有没有内容
                                if (daySize != null) {//如果存在,进行合并
                                    size += daySize;
                                }
                                daySizeMap.put(formatDay, size);
                            } catch (Exception ignored) {}
                        }
                    }
                    // HashMap order is not fixed, so days can appear in any order, as in
                    // "dayA:sizeA|dayB:sizeB"; with no files the result is the empty string.
                    for(Map.Entry<String, Long> entry: daySizeMap.entrySet()) {
                        if (sizeBuilder.length() > 0) {
                            sizeBuilder.append("|");
                        }
                        sizeBuilder.append(entry.getKey());
                        sizeBuilder.append(":");
                        sizeBuilder.append(DismissCallback.formatSize(entry.getValue()));
                    }
                }
            }
        }
        return sizeBuilder.toString();
    }

    /**
     * 检查网络是否可用
     */
    private boolean isNetworkReady() {
        return networkChecker.isAvailable();
    }

    /**
     * 本地是否存在足够空间
     */
    private boolean hasEnoughSpace() {
        try {
            // A path StatFs cannot read throws IllegalArgumentException and the result is false,
            // so writes stop until a later check succeeds.
            StatFs statFs = new StatFs(logDir);
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            long availableSize = blockSize * blocks;
            // Must be strictly greater: space exactly equal to minSDCard is treated as not enough.
            if (availableSize > Logan.minSDCard) {
                return true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 唤醒主循环
     */
    public void wakeUp() {
        // waiting is false only while the loop is about to wait or waiting, so the notify is
        // skipped while tasks are being handled; the loop checks the queue again under waitLock
        // before waiting, so tasks added then are not missed.
        if (!waiting) {
            synchronized (waitLock) {
                if (!waiting) {
                    waitLock.notify();
                }
            }
        }
    }

    @Override
    public void run() {
        // 初始化日志文件夹
        initLogDir();
        // Each pass drains every queued task, then sleeps until woken; an interrupt is ignored and
        // the loop continues.
        while (running) {
            try {
                while (true) {
                    LogTask task = eventQueue.poll();
                    if (task == null) {
                        break;
                    }
                    handleLogTask(task);
                }

                // 等待执行
                synchronized (waitLock) {
                    // running 不为 true 时不再等待
                    if (running) {
                        waiting = false;
                        try {
                            // Checking the queue under the lock skips the wait when a task arrived
                            // after the drain finished.
                            if (eventQueue.isEmpty()) {
                                waitLock.wait();
                            }
                        } finally {
                            waiting = true;
                        }
                    }
                }
            } catch (InterruptedException e) {
                // ignore
            }
        }
    }

    /**
     * One day in seconds; isCurrentDay multiplies it by 1000 to get milliseconds.
     */
    private static final long LOG_DAY = 60 * 60 * 24;
}
