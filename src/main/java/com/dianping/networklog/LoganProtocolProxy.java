/*
 * Forwards LoganProtocol calls to a delegate that a ProtocolFactory picks once, in init. The
 * default factory gives the CLoganProtocol singleton when it is available, and null otherwise.
 * Until a delegate exists, the methods do nothing and return fallbacks: writeLog gives 0,
 * configure and getLogSize give -4, and getFilePath gives "". writeLog still reports to the
 * AppInfo2 reporter even without a delegate. A callback only reaches the delegate if it is set
 * before init.
 */
package com.dianping.networklog;

import android.util.Log;

import dianping.com.nvlinker.AppInfo2;

public class LoganProtocolProxy implements LoganProtocol {
    public static interface ProtocolFactory {
        LoganProtocol createProtocol();
    }

    public static class DefaultProtocolFactory implements ProtocolFactory {
        private DefaultProtocolFactory() {
        }

        @Override
        public LoganProtocol createProtocol() {
            if (CLoganProtocol.isAvailable()) {
                Log.d("LoganProtocol", "This is a CLoganProtocol");
                return CLoganProtocol.getInstance();
            } else {
                Log.d("LoganProtocol", "This is a JLoganProtocol");
                return null;
            }
        }
    }

    public static class InstanceHolder {
        public static final LoganProtocolProxy instance = new LoganProtocolProxy();
    }

    public static LoganProtocolProxy getInstance() {
        return InstanceHolder.instance;
    }

    private ProtocolFactory protocolFactory;
    private LoganProtocol delegate;
    private LoganCallback callback;
    private boolean usingCLogan;
    private boolean initialized;

    private LoganProtocolProxy() {
        protocolFactory = new DefaultProtocolFactory();
    }

    @Override
    public int writeLog(final int cmd, final String tag, final long timestamp, final long limit,
                        final String fileName, final long timeStamp5, final boolean useLogan, String extraInfo) {

        // When a reporter exists, a null extraInfo becomes "", so the delegate also receives ""
        // and not null. Splitting "a=1&b=2" gives ["a=1", "b=2"], and "" gives [""].
        if (AppInfo2.getReporter() != null) {
            extraInfo = extraInfo == null ? "" : extraInfo;
            AppInfo2.getReporter().report(tag, useLogan, timeStamp5, fileName, timestamp, limit, cmd, extraInfo.split("&"));
        }

        return delegate != null ? delegate.writeLog(cmd, tag, timestamp, limit, fileName, timeStamp5, useLogan, extraInfo) : 0;
    }

    @Override
    public int configure(String filePrefix, String path) {
        return delegate != null ? delegate.configure(filePrefix, path) : -4;
    }

    @Override
    public void setLimit(long globalLimit) {
        if (delegate != null) {
            delegate.setLimit(globalLimit);
        }
    }

    @Override
    public void setCallback(LoganCallback callback) {
        // Only stored here. It is never pushed to an existing delegate; init hands it over when it
        // creates the protocol.
        this.callback = callback;
    }

    @Override
    public void setDirectory(String directory) {
        if (delegate != null) {
            delegate.setDirectory(directory);
        }
    }

    @Override
    public void init(final String cachePath, final String localPath, final int timeOffset, final String loganEncryptKey, final int loganEncryptVersion) {
        // initialized becomes true only when the factory returns a protocol. After a null result,
        // a later init calls the factory again.
        if (initialized) {
            return;
        }
        LoganProtocol protocol = null;
        if (protocolFactory != null) {
            protocol = protocolFactory.createProtocol();
            usingCLogan = protocol instanceof CLoganProtocol;
        }
        if (protocol != null) {
            protocol.setCallback(callback);
            protocol.init(cachePath, localPath, timeOffset, loganEncryptKey, loganEncryptVersion);
            initialized = true;
        }
        // Assigned even when null, so a failed init leaves every forwarding method on its fallback
        // path.
        delegate = protocol;
    }

    @Override
    public void setDebug(boolean isDebug) {
        if (delegate != null) {
            delegate.setDebug(isDebug);
        }
    }

    @Override
    public void setMaxFileSize(long maxFileSize) {
        if (delegate != null) {
            delegate.setMaxFileSize(maxFileSize);
        }
    }

    /**
     * Stays false until init runs with a non-null factory that returns a CLoganProtocol.
     */
    public boolean isCLogan() {
        return usingCLogan;
    }

    @Override
    public String getFilePath() {
        return delegate != null ? delegate.getFilePath() : "";
    }

    @Override
    public void flush() {
        if (delegate != null) {
            delegate.flush();
        }
    }

    @Override
    public long getLogSize() {
        return delegate != null ? delegate.getLogSize() : -4;
    }
}
