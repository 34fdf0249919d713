/*
 * Holds an integer shape code fixed at construction; only subclasses or this package can create
 * instances.
 */
package com.sankuai.xm.integration.imageloader.view.shape;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ImageShape {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Shape {
    }

    public int shape;

    protected ImageShape(int shape) {
        this.shape = shape;
    }
}
