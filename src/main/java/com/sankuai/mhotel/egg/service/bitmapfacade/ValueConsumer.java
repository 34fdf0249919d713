/*
 * Receives values of any type, either one at a time or several per call.
 */
package com.sankuai.mhotel.egg.service.bitmapfacade;

public interface ValueConsumer {
    <T> void accept(T value);

    <T> void acceptAll(T... values);
}
