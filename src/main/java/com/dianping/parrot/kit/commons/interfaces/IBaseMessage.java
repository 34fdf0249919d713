/*
 * Declares the one method each message type must supply: returning the MessageTranslator that
 * handles it.
 */
package com.dianping.parrot.kit.commons.interfaces;

import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;

public interface IBaseMessage {


    /**
     * 获取指定翻译器
     *
     * @return {@link MessageTranslator}
     */
    MessageTranslator getTranslate();
}
