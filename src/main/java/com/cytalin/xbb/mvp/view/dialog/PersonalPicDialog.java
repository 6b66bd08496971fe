/*
 * Bottom sheet whose album row sets up the picture-selector library for one image and then
 * launches the picker activity from the host activity. Because of that, the result goes to the
 * activity and not to this dialog. The album row does not close the dialog itself; only cancel
 * does.
 */
package com.cytalin.xbb.mvp.view.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseDialogV4;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 头像选择（底部弹出）：从相册选一张图（可拍照、1:1裁剪、压缩），
 * 由Activity发起请求，结果回到Activity的onActivityResult（PictureConfig.CHOOSE_REQUEST）
 */
public class PersonalPicDialog extends BaseDialogV4 {

    @Override
    protected void initView(View view) {
        // A detached dialog has no activity, so the tap is ignored.
        view.findViewById(R.id.tv_album).setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }
            // The chain's return value is not kept. Settings are one image, camera entry allowed,
            // PNG output, 1:1 crop, compression on, no GIF and no video preview.
            PictureSelector.create(getActivity())
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .isCamera(true)
                    .imageFormat(PictureMimeType.PNG)
                    .enableCrop(true)// 是否裁剪
                    .withAspectRatio(1, 1)// 裁剪比例
                    .compress(true)// 是否压缩，头像只读取压缩后的路径
                    .isGif(false)
                    .previewVideo(false);
            // The start is made from the activity rather than from this fragment, so
            // onActivityResult must be handled there and must check CHOOSE_REQUEST.
            getActivity().startActivityForResult(new Intent(getActivity(), PictureSelectorActivity.class), PictureConfig.CHOOSE_REQUEST);
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void config(Dialog dialog) {

    }

    @Override
    protected void initOnStart() {
        if (getDialog() == null) {
            return;
        }
        // The window setup is the same as the other bottom sheets: bottom gravity, full width, dim
        // level 0.4 and the slide-up animation.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.dimAmount = 0.4f;
        wlp.windowAnimations = R.style.DialogUpAnim;
        window.setAttributes(wlp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_personal_pic;
    }

    @Override
    protected int setStyle() {
        return R.style.DialogFragment;
    }
}
