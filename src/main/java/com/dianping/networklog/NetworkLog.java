package com.dianping.networklog;

/**
 * The network layers' name for the diagnostic log: each line goes to Logan.
 */
public class NetworkLog {

    public static void write(String log, int type) {
        Logan.w(log, type);
    }
}
