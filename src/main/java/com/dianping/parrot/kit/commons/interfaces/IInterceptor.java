package com.dianping.parrot.kit.commons.interfaces;

/**
 * 收到的消息翻译完成后调用的拦截器,可以给消息补充内容(如提示消息)。
 */
public interface IInterceptor<MESSAGE, DATA> {

    /**
     * @return true表示已拦截
     */
    boolean interceptorTranslator(MESSAGE message, DATA data);
}
