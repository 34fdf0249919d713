/*
 * Holds run-state codes from idle 0 to stopped 4 and a clipper name; all are public static but not
 * final.
 */
package com.meituan.elsa.constants;

import com.meituan.robust.ChangeQuickRedirect;

public class ElsaConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int stateIdle = 0;
    public static int stateStart = 1;
    public static int stateRunning = 2;
    public static int statePaused = 3;
    public static int stateStopped = 4;
    public static String clipperName = "elsa_clipper";
}
