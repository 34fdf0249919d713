/*
 * Process-wide static switches; PersonaManager enables a feature only when the matching flag here
 * and the A/B result are both true.
 */
package com.sankuai.meituan.video.persona;

public class PersonaFlags {
    public static boolean sdkInitialized;
    public static boolean abEnabled;
    public static boolean hornEnabled;
    public static boolean ksVodEnabled;
    public static boolean debugEnabled;
    public static boolean ksLiveEnabled;
    public static boolean ksOptionEnabled;
    public static volatile boolean abTestEnabled;

    public PersonaFlags() {
    }
}
