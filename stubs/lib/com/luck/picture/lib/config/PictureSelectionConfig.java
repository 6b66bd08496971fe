// Stand-in for the picture-selector library's selection settings: what the last PictureSelector chain asked for.
package com.luck.picture.lib.config;

/**
 * The callers start PictureSelectorActivity with a bare Intent, so the chain's settings are kept
 * here and read by the activity.
 */
public final class PictureSelectionConfig {

    private static PictureSelectionConfig instance = new PictureSelectionConfig();

    public int mimeType = PictureConfig.TYPE_IMAGE;
    public int maxSelectNum = 9;
    public boolean isCamera;
    public String imageFormat = PictureMimeType.PNG;
    public boolean enableCrop;
    public boolean compress;
    /** KB; smaller images are not compressed. */
    public int minimumCompressSize = 100;
    public int aspectRatioX;
    public int aspectRatioY;
    public boolean isGif;
    public boolean previewVideo;

    public static PictureSelectionConfig getInstance() {
        return instance;
    }

    /** Starts a new chain from the defaults. */
    public static PictureSelectionConfig reset() {
        instance = new PictureSelectionConfig();
        return instance;
    }
}
