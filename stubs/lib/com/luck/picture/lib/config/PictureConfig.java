// Stand-in for the picture-selector library's PictureConfig: the request code and keys of the picker.
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** Request code the callers start PictureSelectorActivity with. */
    public static final int CHOOSE_REQUEST = 188;

    /** Result extra: the chosen LocalMedia list. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    /** Media type: images. */
    public static final int TYPE_IMAGE = 1;

    private PictureConfig() {
    }
}
