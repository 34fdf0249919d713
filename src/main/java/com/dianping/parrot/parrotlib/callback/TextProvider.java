/*
 * Supplies a text string on demand through a single getter.
 */
package com.dianping.parrot.parrotlib.callback;

public interface TextProvider {
    String getText();
}
