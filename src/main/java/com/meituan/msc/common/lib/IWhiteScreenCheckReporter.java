/*
 * An empty interface that declares no members and serves only as a type.
 */
package com.meituan.msc.common.lib;

public interface IWhiteScreenCheckReporter {

}
