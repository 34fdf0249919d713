/*
 * Routes log output from the VOD and live playback libraries, the player kit's own logger and two
 * native klog sources into one KSMediaPlayerLogListener supplied by the app. init installs the
 * adapters. Every adapter reads the shared static listener at the moment a message arrives, so the
 * listener can be set before or after init, and a later setLogListener call takes effect at once.
 * While no listener is set, these adapters drop each message instead of queuing it.
 */
package com.kwai.video.ksmediaplayerkit.config;

import android.support.annotation.Keep;
import android.util.Log;

import com.kwai.video.ksmediaplayerkit.logger.KSMediaPlayerLogListener;
import com.kwai.video.ksmediaplayerkit.logger.KSMediaPlayerLogger;
import com.kwai.video.player.KlogObserver;
import com.kwai.video.waynecommon.log.Logger;
import com.kwai.video.waynelive.log.LiveLogManager;
import com.kwai.video.waynevod.log.VodLogManager;

import java.io.UnsupportedEncodingException;

public class LogConfig {
    /**
     * Single process-wide sink shared by every adapter below; null means nothing is forwarded.
     */
    private static KSMediaPlayerLogListener logListener;
    /**
     * Installs the Java-side logger adapters first, then the two klog callbacks; no step uses the
     * result of another.
     */
    public static void init(String logCacheDir) {
        initLibraryLoggers();
        initHodorKlog();
        initWaynevodKlog();
    }

    @Keep
    public static void setLogListener(KSMediaPlayerLogListener logListener) {
        LogConfig.logListener = logListener;
    }

    /**
     * The Vod and Live adapters are identical. Each level method passes the matching
     * android.util.Log constant to dispatchLog, which maps it back to the listener method of the
     * same level.
     */
    private static void initLibraryLoggers() {
        VodLogManager.setLogger(new Logger() {
            @Override
            public void verbose(String tag, String msg) {
                dispatchLog(Log.VERBOSE, tag, msg, null);
            }

            @Override
            public void debug(String tag, String msg) {
                dispatchLog(Log.DEBUG, tag, msg, null);
            }

            @Override
            public void info(String tag, String msg) {
                dispatchLog(Log.INFO, tag, msg, null);
            }

            @Override
            public void warn(String tag, String msg) {
                dispatchLog(Log.WARN, tag, msg, null);
            }

            @Override
            public void error(String tag, String msg) {
                dispatchLog(Log.ERROR, tag, msg, null);
            }
        });

        LiveLogManager.setLogger(new Logger() {
            @Override
            public void verbose(String tag, String msg) {
                dispatchLog(Log.VERBOSE, tag, msg, null);
            }

            @Override
            public void debug(String tag, String msg) {
                dispatchLog(Log.DEBUG, tag, msg, null);
            }

            @Override
            public void info(String tag, String msg) {
                dispatchLog(Log.INFO, tag, msg, null);
            }

            @Override
            public void warn(String tag, String msg) {
                dispatchLog(Log.WARN, tag, msg, null);
            }

            @Override
            public void error(String tag, String msg) {
                dispatchLog(Log.ERROR, tag, msg, null);
            }
        });

        // This callback has only debug, info and error methods, so messages from the kit's own
        // logger arrive at just those three levels.
        KSMediaPlayerLogger.setCallback(new KSMediaPlayerLogger.Callback() {
            @Override
            public void debug(String tag, String msg, Exception e) {
                dispatchLog(Log.DEBUG, tag, msg, null);
            }

            @Override
            public void info(String tag, String msg, Exception e) {
                dispatchLog(Log.INFO, tag, msg, null);
            }

            @Override
            public void error(String tag, String msg, Exception e) {
                dispatchLog(Log.ERROR, tag, msg, null);
            }
        });
    }

    /**
     * Bridges native log bytes from the player core into the listener under the fixed tag
     * "aemonplayer".
     */
    public static void initWaynevodKlog() {
        KlogObserver.KlogParam klogParam = new KlogObserver.KlogParam();
        // Console echo is turned off for this source, unlike the Hodor source below, which turns
        // it on.
        klogParam.isConsoleEnable = false;
        klogParam.logCb = new KlogObserver() {
            @Override
            public void onLog(int logLevel, byte[] logData) {
                try {
                    // Reading the field once into a local keeps the null check and the calls on
                    // the same object, even if setLogListener runs on another thread in between.
                    KSMediaPlayerLogListener listener = logListener;
                    if (listener != null) {
                        // The String(byte[], String) constructor declares
                        // UnsupportedEncodingException, hence the catch. UTF-8 is a charset every
                        // Java platform must support, so it is not thrown here. The whole array is
                        // decoded, so a 12-byte payload becomes one message string.
                        String bodyStr = new String(logData, "UTF-8");
                        // Klog levels: 0 debug, 1 info, 2 warn, anything else error
                        switch (logLevel) {
                            case 0:
                                listener.d("aemonplayer", bodyStr, null);
                                break;
                            case 1:
                                listener.i("aemonplayer", bodyStr, null);
                                break;
                            case 2:
                                listener.w("aemonplayer", bodyStr, null);
                                break;
                            default:
                                listener.e("aemonplayer", bodyStr, null);
                                break;
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        };
        VodLogManager.setKlogParam(klogParam);
    }

    /**
     * Same bridge as initWaynevodKlog, but for the Hodor klog source and tagged "HodorLog". Its
     * KlogParam comes from the hodor package, so VodLogManager.setKlogParam receives a different
     * parameter type here.
     */
    private static void initHodorKlog() {
        com.kwai.video.hodor.KlogObserver.KlogParam klogParam = new com.kwai.video.hodor.KlogObserver.KlogParam();
        klogParam.isConsoleEnable = true;
        klogParam.logCb = new com.kwai.video.hodor.KlogObserver() {
            @Override
            public void onLog(int logLevel, byte[] logData) {
                try {
                    KSMediaPlayerLogListener listener = logListener;
                    if (listener != null) {
                        String bodyStr = new String(logData, "UTF-8");
                        // Klog levels: 0 debug, 1 info, 2 warn, anything else error
                        switch (logLevel) {
                            case 0:
                                listener.d("HodorLog", bodyStr, null);
                                break;
                            case 1:
                                listener.i("HodorLog", bodyStr, null);
                                break;
                            case 2:
                                listener.w("HodorLog", bodyStr, null);
                                break;
                            default:
                                listener.e("HodorLog", bodyStr, null);
                                break;
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        };
        VodLogManager.setKlogParam(klogParam);
    }

    /**
     * Maps an android.util.Log level back to the listener call of the same level. For example,
     * Log.WARN (5) becomes w(tag, msg, tr). A level outside VERBOSE to ERROR matches no case and
     * is ignored.
     */
    private static void dispatchLog(int level, String tag, String msg, Throwable tr) {
        KSMediaPlayerLogListener configListener = logListener;
        if (null == configListener) {
            return;
        }
        try {
            switch (level) {
                case Log.VERBOSE:
                    configListener.v(tag, msg, tr);
                    break;
                case Log.DEBUG:
                    configListener.d(tag,msg, tr);
                    break;
                case Log.INFO:
                    configListener.i(tag,msg, tr);
                    break;
                case Log.WARN:
                    configListener.w(tag, msg,tr);
                    break;
                case Log.ERROR:
                    configListener.e(tag, msg,tr);
                    break;
            }
        } catch (Exception e) {
            // Exceptions thrown by the listener are caught here, so they do not propagate into the
            // library that was logging. They go straight to logcat, because routing them through
            // the listener again could fail the same way.
            Log.e("SLVodLogConfig", Log.getStackTraceString(e));
        }
    }
}
