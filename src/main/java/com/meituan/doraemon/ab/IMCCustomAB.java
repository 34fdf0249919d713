/*
 * Contract for returning the A/B value a caller has for a test key.
 */
package com.meituan.doraemon.ab;

public interface IMCCustomAB {
    String getAB(String abKey);
}
