package com.dianping.imagemanager.utils;

/**
 * Where an image path points: a local file (plain path or file://), a content:// uri, or the network.
 */
public class ImageSource2 {
    public enum ImageSourceType {
        FILE, CONTENT, NETWORK, UNKNOWN
    }

    private final String uri;
    private final ImageSourceType type;
    private final String path;

    public ImageSource2(String uri) {
        this.uri = uri;
        if (uri == null || uri.length() == 0) {
            type = ImageSourceType.UNKNOWN;
            path = uri;
        } else if (uri.startsWith("/")) {
            type = ImageSourceType.FILE;
            path = uri;
        } else if (uri.startsWith("file://")) {
            type = ImageSourceType.FILE;
            path = uri.substring("file://".length());
        } else if (uri.startsWith("content://")) {
            type = ImageSourceType.CONTENT;
            path = uri;
        } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
            type = ImageSourceType.NETWORK;
            path = uri;
        } else {
            type = ImageSourceType.UNKNOWN;
            path = uri;
        }
    }

    public ImageSourceType getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return uri;
    }
}
