/*
 * Declares the stage type, whose only member is the constant NAME.
 */
package com.meituan.android.mrn.containerplugin.stage;

public interface IStage {
    String NAME = "";
}
