/*
 * Pairs an experiment name with a type string. The constructor stores both as given and does not
 * check the type against the two constants.
 */
package com.meituan.android.degrade.interfaces;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class DegradeExpInfo {
    public static final String HORN_TYPE = "horn";
    public static final String ARENA_TYPE = "arena";
    public static ChangeQuickRedirect changeQuickRedirect;
    public String expName;
    public String expType;
    public DegradeExpInfo(String expName, String expType) {
        this.expName = expName;
        this.expType = expType;
    }
}
