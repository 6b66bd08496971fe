// Stand-in for the picture-selector library's LocalMedia: one chosen picture.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private final String path;
    private String compressPath;

    public LocalMedia(String path) {
        this.path = path;
    }

    /** The picture's own file. */
    public String getPath() {
        return path;
    }

    /** The compressed copy (the picture itself when it is under the minimum size); null without compress. */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
