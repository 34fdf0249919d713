/*
 * Declares a single no-argument callback, onAction, for signalling an action.
 */
package com.sankuai.mhotel.egg.service.map.abstracts;

public interface ActionListener {
    void onAction();
}
