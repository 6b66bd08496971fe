// Stand-in for the picture-selector library's PictureSelectionModel: the setters of a selection chain.
package com.luck.picture.lib;

import com.luck.picture.lib.config.PictureSelectionConfig;

/**
 * Each setter writes the setting PictureSelectorActivity reads: maxSelectNum, compress,
 * minimumCompressSize and isGif shape the pick; the camera, crop, format and video settings are
 * kept as given.
 */
public final class PictureSelectionModel {

    private final PictureSelectionConfig config;

    PictureSelectionModel(PictureSelectionConfig config) {
        this.config = config;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        config.maxSelectNum = Math.max(1, maxSelectNum);
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        config.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel imageFormat(String imageFormat) {
        config.imageFormat = imageFormat;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        config.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        config.compress = compress;
        return this;
    }

    /** In KB: images up to this size are returned as they are. */
    public PictureSelectionModel minimumCompressSize(int size) {
        config.minimumCompressSize = size;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        config.aspectRatioX = aspectRatioX;
        config.aspectRatioY = aspectRatioY;
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        config.isGif = isGif;
        return this;
    }

    public PictureSelectionModel previewVideo(boolean previewVideo) {
        config.previewVideo = previewVideo;
        return this;
    }
}
