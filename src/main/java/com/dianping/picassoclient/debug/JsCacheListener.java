/*
 * Empty marker interface; PicassoJsManager keeps one field of this type.
 */
package com.dianping.picassoclient.debug;

public interface JsCacheListener {
}
