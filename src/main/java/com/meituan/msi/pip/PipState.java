/*
 * Holds the exit listener that PipManager notifies when a session ends.
 */
package com.meituan.msi.pip;

public class PipState {
    public PipExitListener listener;
}
