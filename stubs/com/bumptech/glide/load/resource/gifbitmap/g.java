// Stand-in for the patched Glide's decode failure (unchecked, so decoders can throw it without a throws clause).
package com.bumptech.glide.load.resource.gifbitmap;

public class g extends RuntimeException {
    public g(String message) {
        super(message);
    }
}
