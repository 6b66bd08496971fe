// Stand-in for the picture-selector library's PictureSelector: starts a selection chain and reads the picker's result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private PictureSelector(Activity activity) {
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Starts a chain from the defaults; mimeType from PictureMimeType (ofImage()). */
    public PictureSelectionModel openGallery(int mimeType) {
        PictureSelectionConfig config = PictureSelectionConfig.reset();
        config.mimeType = mimeType;
        return new PictureSelectionModel(config);
    }

    /** The media PictureSelectorActivity returned in data; empty when there is none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = null;
        if (data != null) {
            result = (List<LocalMedia>) data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        }
        return result != null ? result : new ArrayList<LocalMedia>();
    }
}
