/*
 * Bottom sheet for picking one variant of a product, choosing a quantity and adding it to the
 * cart. setDataBeans supplies the variants, name and type before initView builds one chip per
 * variant that has a size and shows the first variant. A chip tap maps the chip index back to a
 * variant and updates the picture, price, label and goodsId. Confirm checks the quantity against
 * maxGoodsNum and 99, shows ActingDialog and calls CarGoodsPresenter.addGoods2Car. The result
 * comes back to addGoods2CarSus or showError, and both close the progress dialog.
 */
package com.cytalin.xbb.mvp.view.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cytalin.xbb.DDShopApplication;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseDialogV4;
import com.cytalin.xbb.mvp.contract.CarGoodsContract;
import com.cytalin.xbb.mvp.model.Add2CarModel;
import com.cytalin.xbb.mvp.model.CarGoodsModel;
import com.cytalin.xbb.mvp.model.GroupGoodsModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.model.OrderPayModel;
import com.cytalin.xbb.mvp.persenter.CarGoodsPresenter;
import com.cytalin.xbb.widget.HotRecommendViewGroup;
import com.cytalin.xbb.widget.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GoodsSelectDialog extends BaseDialogV4 implements CarGoodsContract.View {
    private static final String TAG = "GoodsSelectDialog";
    @BindView(R.id.riv_goods_img)
    RoundImageView rivGoodsImg;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_selected)
    TextView tvSelected;
    @BindView(R.id.hrv_specification)
    HotRecommendViewGroup hrvSpecification;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.iv_decent)
    ImageView ivDecent;
    /**
     * Told after a successful add, just before this dialog dismisses.
     */
    OnGoodsSelectCallBack callBack;
    @BindView(R.id.tv_goods_type)
    TextView tvGoodsType;
    /**
     * Created and attached in initData and detached in onDestroy; results arrive through the
     * CarGoodsContract.View methods below.
     */
    private CarGoodsPresenter mPresenter;

    @Override
    protected void initView(View view) {
        hrvSpecification.setListener(new HotRecommendViewGroup.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // position counts only the chips, and initView drops empty sizes from them, so the
                // beans without a size before the tapped chip are skipped.
                for (int i = 0; i <= position && i < dataBeans.size(); i++) {
                    if (TextUtils.isEmpty(dataBeans.get(i).getSize())) position++;
                }
                // Example: sizes "", "S", "", "M" give chips S and M, and tapping chip 1 skips
                // both blanks and ends at bean 3, "M". When no bean has a size, the lone 默认 chip
                // maps past the end, so nothing changes and the first bean shown by initView stays
                // selected.
                if (dataBeans.size() > position && !TextUtils.isEmpty(dataBeans.get(position).getSize())) {
                    // The bean's image path is appended to a fixed base address.
                    Glide.with(getActivity()).load("http://www.shop.example/image" + dataBeans.get(position).getImages()).into(rivGoodsImg);
                    DecimalFormat format = new DecimalFormat("#0.00");
                    // Two decimals are always shown, e.g. 1250 gives "￥12.50".
                    SpannableString price = new SpannableString("￥" + format.format((float) dataBeans.get(position).getPrice() / 100));
                    // Shrinks only the leading ￥ to 10sp.
                    price.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(10)), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvPrice.setText(price);
                    // Each variant change resets the quantity to 1.
                    etNum.setText("1");
                    if (!TextUtils.isEmpty(dataBeans.get(position).getSize())) {
                        tvSelected.setText("已选“" + dataBeans.get(position).getSize() + "”");
                    } else {
                        tvSelected.setText("已选“默认”");
                    }
                    // goodsId is the variant that confirm sends to the cart.
                    goodsId = dataBeans.get(position).getId();
                }
            }
        });

        // Only non-empty sizes become chips; if none remain, a single 默认 chip is shown so the
        // group is never empty.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < dataBeans.size(); i++) {
            if (!TextUtils.isEmpty(dataBeans.get(i).getSize())) {
                list.add("" + dataBeans.get(i).getSize());
            }
        }
        Log.i(TAG, "setDataBeans: " + list.size());
        if (list != null && list.size() > 0) {
            hrvSpecification.setData(list, -1, 0);
        } else {
            list.add("默认");
            hrvSpecification.setData(list, -1, 0);
        }
        // The first bean is shown and chosen even when its size is empty, so goodsId can point to
        // a variant that has no chip. An empty list leaves goodsId null.
        if (dataBeans.size() > 0) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.goods_loading);
            options.error(R.drawable.goods_loading);
            Glide.with(getActivity()).load("http://www.shop.example/image" + dataBeans.get(0).getImages()).apply(options).into(rivGoodsImg);
            SpannableString price = new SpannableString("￥" + new DecimalFormat("#0.00").format(dataBeans.get(0).getPrice() / 100f));
            price.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(10)), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvPrice.setText(price);
            etNum.setText("1");
            if (!TextUtils.isEmpty(dataBeans.get(0).getSize())) {
                tvSelected.setText("已选“" + dataBeans.get(0).getSize() + "”");
            } else {
                tvSelected.setText("已选“默认”");
            }
            goodsId = dataBeans.get(0).getId();
        }


        tvGoodsName.setText("" + nameGoods);
        // goodsType 1 marks an imported product; any other value, including the default -1, shows
        // a blank space.
        if (goodsType == 1) {
            tvGoodsType.setText("（进口）");
        } else {
            tvGoodsType.setText(" ");
        }

    }

    @Override
    protected void initData() {
        mPresenter = new CarGoodsPresenter();
        mPresenter.attachView(this);
        // getInt returns 0 when max_goods_num is missing, which would allow no quantity at all, so
        // callers must pass it. Without any arguments, getArguments() is null and this line
        // throws.
        maxGoodsNum = getArguments().getInt("max_goods_num");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    protected void config(Dialog dialog) {
        // Keeps the keyboard closed when the sheet opens, even though the sheet holds the quantity
        // field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Upper bound from the arguments; the limit in force is the smaller of this and 99.
     */
    private int maxGoodsNum = 99;

    @Override
    protected void initOnStart() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.dimAmount = 0.34f;
        wlp.gravity = Gravity.BOTTOM;
        wlp.windowAnimations = R.style.DialogUpAnim;
        window.setAttributes(wlp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_goods_select;
    }

    @Override
    protected int setStyle() {
        return R.style.DialogFragment;
    }


    @OnClick({R.id.fl_close, R.id.iv_decent, R.id.iv_add, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_close:
                dismiss();
                break;
            case R.id.iv_decent:
                if (TextUtils.isEmpty(etNum.getText().toString())) {
                    ToastUtils.showShort("请输入数量");
                    return;
                }
                // Decrement stops at 1, so minus never yields zero.
                if (Integer.valueOf(etNum.getText().toString()) > 1) {
                    etNum.setText("" + (Integer.valueOf(etNum.getText().toString()) - 1));
                }
                break;
            case R.id.iv_add:
                if (TextUtils.isEmpty(etNum.getText().toString())) {
                    ToastUtils.showShort("请输入数量");
                    return;
                }
                // The fixed 99 cap is checked first. With maxGoodsNum 5 and a value of 5, plus
                // shows 最多添加5个商品 and leaves the number as it is.
                if (Integer.valueOf(etNum.getText().toString()) >= 99) {
                    ToastUtils.showShort("最多添加99个商品");
                } else if (Integer.valueOf(etNum.getText().toString()) >= maxGoodsNum) {
                    ToastUtils.showShort("最多添加" + maxGoodsNum + "个商品");
                } else {
                    etNum.setText("" + (Integer.valueOf(etNum.getText().toString()) + 1));
                }
                break;
            case R.id.tv_confirm:
                if (TextUtils.isEmpty(etNum.getText().toString())) {
                    ToastUtils.showShort("请输入数量");
                    return;
                }
                // A typed quantity keeps to the same bounds as the minus and plus buttons.
                int num = Integer.valueOf(etNum.getText().toString().replace(" ", ""));
                // With maxGoodsNum 5, typing 7 shows 最多添加5个商品 and typing 0 shows 请输入数量; in both
                // cases no request is sent.
                if (num < 1 || num > Math.min(99, maxGoodsNum)) {
                    ToastUtils.showShort(num < 1 ? "请输入数量" : "最多添加" + Math.min(99, maxGoodsNum) + "个商品");
                    return;
                }
                // The progress dialog goes up first, so cancelling it can cancel this request
                // through the presenter.
                showDialog();
                // Token and buyer id come from the default SPUtils store; the quantity is parsed
                // again with spaces removed, matching the check above.
                mPresenter.addGoods2Car(SPUtils.getInstance().getString("token"), DDShopApplication.sellerId, SPUtils.getInstance().getString("buyer_id"), goodsId, Integer.valueOf(etNum.getText().toString().replace(" ", "")));
                break;
        }
    }


    /**
     * Variants from setDataBeans; initView reads them, so they must be set before the view is
     * built.
     */
    private List<GroupGoodsModel.DataBean> dataBeans = new ArrayList<>();
    private String nameGoods;
    private int goodsType = -1;

    public void setDataBeans(List<GroupGoodsModel.DataBean> dataBeans, String nameGoods, int goodsType) {
        // A null list is ignored, and the earlier name and type are kept as well.
        if (dataBeans == null) {
            return;
        }
        this.dataBeans = dataBeans;
        this.nameGoods = nameGoods;
        this.goodsType = goodsType;
    }

    /**
     * Null until initView or a chip tap picks a variant.
     */
    private String goodsId;

    @Override
    public void selectCarSus(CarGoodsModel model) {

    }

    @Override
    public void addGoods2CarSus(Add2CarModel model) {
        // The dismissal below happens whether or not a model arrived.
        if (model != null) {
            ToastUtils.showShort("" + model.getMsg());
            disMissDialog();
            // Only an item not already in the cart raises the stored goods_num by one. The
            // broadcast, limited to this app's package, announces the change under the
            // com.cytalin.xbb.Car action.
            if (model.getData() != null && !model.getData().isIsExist()) {
                //购物车数量更新
                int goodsNum = SPUtils.getInstance().getInt("goods_num", 0);
                SPUtils.getInstance().put("goods_num", goodsNum + 1);
                Intent intent = new Intent("com.cytalin.xbb.Car");
                intent.setPackage("com.cytalin.xbb");
                getActivity().sendBroadcast(intent);
            }
            if (callBack != null) {
                callBack.onConfirm();
            }
        }
        dismiss();
    }

    @Override
    public void ascentCarNumSus(NormalSusModel model) {

    }

    @Override
    public void descentCarNumSus(NormalSusModel model) {

    }

    @Override
    public void deleteGoodsSus(NormalSusModel model) {

    }

    @Override
    public void countGoodsSus(OrderPayModel model, String id) {

    }

    /**
     * The sheet stays open after an error, so the quantity can be changed and confirmed again.
     */
    @Override
    public void showError(int code, String msg) {
        ToastUtils.showShort("" + msg);
        disMissDialog();
    }

    @Override
    public void complete() {

    }

    /**
     * Created once and reused for every request.
     */
    public ActingDialog actingDialog;

    public void showDialog() {
        if (actingDialog == null) {
            actingDialog = new ActingDialog();
            // ActingDialog calls this when it is dismissed. It cancels the presenter's current
            // request, and does nothing if no presenter was created.
            actingDialog.setCallBack(new ActingDialog.OnDisMissCallBack() {
                @Override
                public void disMiss() {
                    if (mPresenter == null) {
                        return;
                    }
                    mPresenter.cancelCurrent();
                    canceledRequest();
                }
            });
        }

        // Prevents showing the same fragment twice, also before its view is shown.
        if (actingDialog.isAdded()) {
            return;
        }
        actingDialog.show(getFragmentManager(), "ActingDialog");
    }

    private void canceledRequest() {

    }

    public void disMissDialog() {
        if (actingDialog != null) {
            // Errors from dismiss are printed and not rethrown, so the result handlers always go
            // on.
            try {
                actingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCallBack(OnGoodsSelectCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnGoodsSelectCallBack {
        void onConfirm();
    }
}
