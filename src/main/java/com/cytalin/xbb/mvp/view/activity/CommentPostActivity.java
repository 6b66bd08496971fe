/*
 * Screen where the buyer writes reviews for the items of one order and attaches pictures to each.
 * initDatas reads the item list and order id from the intent extras, and configViews hands that
 * list to a CommentPostAdapter whose callbacks open the image picker. Picker results come back
 * through onActivityResult and go to the adapter row and slot saved in itemPosition and
 * picPosition. Submitting takes two presenter round trips: getCommentJsonStr builds a JSON string,
 * getCommentJsonStrSus posts it, and postCommentSus or showError ends the request.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cytalin.xbb.DDShopApplication;
import com.cytalin.xbb.R;
import com.cytalin.xbb.adapter.CommentPostAdapter;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.mvp.contract.CommentContract;
import com.cytalin.xbb.mvp.model.CommentModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.model.OrderModel;
import com.cytalin.xbb.mvp.persenter.CommentsPresenter;
import com.cytalin.xbb.mvp.view.dialog.TipDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class CommentPostActivity extends BaseActivity<CommentContract.View, CommentContract.Presenter> implements CommentContract.View {

    private static final String TAG = "CommentPostActivity";
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;

    //接收过来的商品列表
    private List<OrderModel.DataBean.IndentItemsBean> goodsList = new ArrayList<>();

    //判断是否添加了单个评论图片
    private int picPosition = -1;
    //记录所有的随手拍
    private SparseArray<ArrayList<String>> pics = new SparseArray<>();
    /**
     * Row of the adapter item whose picker is open; picPosition beside it is -1 for a multi-pick
     * and a slot index for a single-picture pick.
     */
    private int itemPosition;
    private CommentPostAdapter adapter;
    private String orderId;
    /**
     * True from postComment until postCommentSus or showError; it refuses a second submit and
     * makes back ask for confirmation.
     */
    private boolean locked;

    @Override
    protected CommentContract.Presenter initPresenter() {
        mPresenter = new CommentsPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    @Override
    public void initWindow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_post;
    }

    @Override
    protected void canceledRequest() {

    }

    @Override
    public void configViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(CommentPostActivity.this, ContextCompat.getColor(CommentPostActivity.this, R.color.app_color), false);
        adapter = new CommentPostAdapter(CommentPostActivity.this);
        adapter.setCallBack(new CommentPostAdapter.CommentPostCallBack() {
            @Override
            public void selectPics(int item, int pic, int picSize) {
                itemPosition = item;
                picPosition = pic;
                PictureSelector.create(CommentPostActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(picSize)
                        .isCamera(true)
                        .imageFormat(PictureMimeType.PNG)
                        .enableCrop(true)// 是否裁剪 true or false
                        .compress(true)// 是否压缩 true or false
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .isGif(false)// 是否显示gif图片 true or false
                        .previewVideo(false);// 是否预览视频
                startActivityForResult(new Intent(CommentPostActivity.this, PictureSelectorActivity.class), PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void selectOnePic(int item, int pic) {
                itemPosition = item;
                picPosition = pic;
                PictureSelector.create(CommentPostActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .imageFormat(PictureMimeType.PNG)
                        .isCamera(true)
                        .enableCrop(true)// 是否裁剪 true or false
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .compress(true)// 是否压缩 true or false
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .isGif(false)// 是否显示gif图片 true or false
                        .previewVideo(false);// 是否预览视频
                startActivityForResult(new Intent(CommentPostActivity.this, PictureSelectorActivity.class), PictureConfig.CHOOSE_REQUEST);
            }
        });
        rvComment.setLayoutManager(new LinearLayoutManager(CommentPostActivity.this, LinearLayoutManager.VERTICAL, false));
        rvComment.setAdapter(adapter);
        Log.i("TANG", "configViews: "+goodsList.size());
        // initDatas replaces goodsList rather than filling it, so items show only if initDatas ran
        // before this line.
        adapter.setData(goodsList);
    }

    @Override
    public void initDatas() {
        // The launching intent must carry an extras bundle with a serializable "goods_list" and an
        // "order_id"; without a bundle this line throws.
        goodsList = (List<OrderModel.DataBean.IndentItemsBean>) getIntent().getExtras().getSerializable("goods_list");
        orderId = getIntent().getExtras().getString("order_id");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, a focused EditText touched outside its bounds loses the keyboard;
        // the event is still passed on, so the tap reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前焦点控件
            View v = getCurrentFocus();
            //判断点击事件是否由EditText分发的
            if (isShouldHideKeyboard(v, ev)) {
                //隐藏输入法键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 当前焦点view 触屏的位置
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Example: a field at left 40, top 300, 600 wide and 100 high spans x 40 to 640 and y 300
        // to 400, so a touch at (100, 450) returns true; the strict comparisons make a touch
        // exactly on an edge count as outside.
        if (v != null && (v instanceof EditText)) {//判断焦点控件是否是EditText
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @OnClick({R.id.fl_back, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                // Confirming calls canceledRequest, whose body is empty in this class, and then
                // finishes.
                if (locked) {
                    TipDialog tipDialog = new TipDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "正在发表评论，确定取消当前操作？");
                    tipDialog.setArguments(bundle);
                    tipDialog.setTipClickListener(new TipDialog.OnTipClickListener() {
                        @Override
                        public void onPositiveClick() {
                            canceledRequest();
                            finish();
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
                    tipDialog.show(getSupportFragmentManager(), "TipDialog");
                } else {
                    finish();
                }
                break;
            case R.id.tv_commit:
                if (!locked) {
                    postComment();
                } else {
                    ToastUtils.showShort("正在发表当前评论");
                }
                break;
        }
    }

    private void postComment() {
        // The dialog and lock are set before the request so a second tap is refused; comment
        // texts, star ratings and picture lists come from the adapter.
        showDialog();
        locked=true;
        mPresenter.getCommentJsonStr(DDShopApplication.sellerId, orderId, SPUtils.getInstance().getString("buyer_id"), goodsList, adapter.getCommentStrs(), adapter.getStars(), adapter.getPics());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 图片选择结果回调
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // With picPosition -1, every chosen image's compressed path goes to updatePicsData for
            // row itemPosition, e.g. three picks give a list of three paths; otherwise only the
            // first image goes to addOnePic at slot picPosition, and picPosition is reset to -1
            // for the next pick.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (picPosition == -1) {
                ArrayList<String> picPaths = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    picPaths.add(selectList.get(i).getCompressPath());
                }
                adapter.updatePicsData(itemPosition, picPaths);
            } else {
                if (selectList.size() > 0) {
                    LocalMedia localMedia = selectList.get(0);
                    String picPath = localMedia.getCompressPath();
                    adapter.addOnePic(itemPosition, picPath, picPosition);
                }
                picPosition = -1;
            }
        }
    }

    @Override
    public void getCommentsSus(CommentModel model) {

    }

    @Override
    public void postCommentSus(NormalSusModel model) {
        // Shows the server message when a model came back, then finishes with RESULT_OK and
        // "refresh" set true for the calling screen to read.
        disMissDialog();
        locked=false;
        if (model!=null){
            ToastUtils.showShort(""+model.getMsg());
        }
        Intent intent = new Intent();
        intent.putExtra("refresh", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void getCommentJsonStrSus(String jsonStr) {
        // Second step of the submit: the built JSON is posted with the saved token, and locked
        // stays true until a result arrives.
        mPresenter.postComment(SPUtils.getInstance().getString("token"), jsonStr);
    }

    @Override
    public void showError(int code, String errorMsg) {
        disMissDialog();
        locked = false;
        ToastUtils.showShort(""+errorMsg);
        if(errorMsg!=null&&(errorMsg.equals("您的登录已过期,请重新登录")||errorMsg.equals("您的账号可能在另一台手机上登录,无法继续操作"))){
            toLogin();
        }
    }

    /**
     * Casts mPresenter to RxPresenter to cancel its current request, so the cast fails for any
     * presenter of another type.
     */
    @Override
    public void complete() {
        ((RxPresenter) mPresenter).cancelCurrent();
    }
}
