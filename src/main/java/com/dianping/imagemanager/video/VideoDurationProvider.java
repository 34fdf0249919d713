/*
 * Lets a caller ask any implementing object for a duration as an int.
 */
package com.dianping.imagemanager.video;

public interface VideoDurationProvider {

    public int getDuration();
}
