/*
 * Contract for a logger that writes tagged entries, flushes them, reports its path and size, takes
 * settings such as name, maximum age, limit, enabled state and a callback, and counts or records
 * compressed log files.
 */
package com.dianping.networklog;

public interface LoganLogger {
    void setName(String newName);

    void setMaxAge(long newMaxAge);

    void setListener(LogCallback callback);

    void setLimit(long limit);

    void setEnabled(boolean enabled);

    String getPath();

    long getSize();

    void writeEntry(String threadName, String s, int tag, String logId, int logType);

    void flush();

    int queryCount(String startDate, String endDate);

    int insertRecord(int totalCompress, String pathname, long totalFileSize, long totalLogCount,
                     String filePath, long singleFileSize, boolean isZip, String date);

}
