/*
 * Lets a user rate and review each product of an order. Each row has a star rating, a text box,
 * the product image and name, and a picker for up to two photos. Per-row input is kept in the
 * adapter, not in the views, so it survives holder reuse: stars and commentStrs are arrays indexed
 * by position, and pics maps a position to its chosen photo paths. setData must run before rows
 * bind, because it sizes both arrays. Photo picks go out through CommentPostCallBack and come back
 * through updatePicsData or addOnePic, and the getters hand all collected input to the caller.
 */
package com.cytalin.xbb.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.cytalin.xbb.R;
import com.cytalin.xbb.mvp.model.OrderModel;
import com.cytalin.xbb.widget.CenterAlignImageSpan;
import com.cytalin.xbb.widget.RatingBar;
import com.cytalin.xbb.widget.ninegrid.BGASortableNinePhotoLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单评价适配器（一个订单可能含多个商品，因此需要对每个商品都进行评价）
 */
public class CommentPostAdapter extends RecyclerView.Adapter<CommentPostAdapter.ViewHolder> {
    private Context context;
    private List<OrderModel.DataBean.IndentItemsBean> goodsList = new ArrayList<>();
    // 任意下标的一个商品，能够选择最多两张，需要一个sparseArray存储
    private SparseArray<ArrayList<String>> pics = new SparseArray<>();
    /**
     * One hint shared by every row's text box. Its first character is drawn as an icon by the span
     * set in the constructor.
     */
    private SpannableString etSpan;
    /**
     * Must be set through setCallBack before the user taps add or a photo, because it is called
     * without a null check.
     */
    CommentPostCallBack callBack;
    /**
     * Text typed for each row, written by ListTextWatcher. An entry stays null for a row that was
     * never edited.
     */
    private String[] commentStrs;
    /**
     * Rating for each row. Each entry starts at 5 in setData and is updated by the rating
     * listener.
     */
    private int[] stars;

    public CommentPostAdapter(Context context) {
        this.context = context;
        etSpan = new SpannableString("　 欢迎评价!");
        // The span covers index 0 only (end 1 is exclusive), so only the leading space becomes the
        // image.
        etSpan.setSpan(
                new CenterAlignImageSpan(context, R.drawable.comment_kiss, 1),
                0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_post, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // stars is indexed without a check here, so setData must have sized it first.
        viewHolder.rsComment.setStar(stars[i]);
        viewHolder.rsComment.setOnRatingChangeListener(rating -> {
            // 记录到数组中
            if (stars == null || stars.length <= i)
                return;
            // The rating is truncated to an int, e.g. 3.5 is stored as 3.
            stars[i] = (int) rating;
        });
        viewHolder.etComment.setHint(etSpan);
        // The tag tells the holder's single ListTextWatcher which index to write. It must be set
        // before setText below, because setText fires onTextChanged, and with the old tag this
        // row's text would be written into the holder's previous position.
        viewHolder.etComment.setTag(i);
        // Restores the saved text, or empties the box so a reused holder does not keep another
        // row's text.
        if (commentStrs != null) {
            if (commentStrs.length > i)
                viewHolder.etComment.setText(commentStrs[i]);
            else
                viewHolder.etComment.setText("");
        } else
            viewHolder.etComment.setText("");
        Glide.with(context).load("http://www.shop.example/image" + goodsList.get(i).getItemImage()).into(viewHolder.ivGoodsImg);
        viewHolder.tvGoods.setText(goodsList.get(i).getItemName() + "");

        //为商品预留的图片选择器，最多选择两张
        viewHolder.bgaNinePhoto.setMaxItemCount(2);
        viewHolder.bgaNinePhoto.setEditable(true);
        viewHolder.bgaNinePhoto.setPlusEnable(true);
        // pics.get(i) is null for a row with no photos yet.
        viewHolder.bgaNinePhoto.setData(pics.get(i));
        viewHolder.bgaNinePhoto.setDelegate(new BGASortableNinePhotoLayout.Delegate() {
            @Override
            public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
                // Adding is refused at two photos. Otherwise the caller is asked for the remaining
                // room: with one saved photo it gets 2 - 1 = 1, and clickedIndex is -1 because no
                // existing photo is targeted.
                if (pics.get(i) != null && pics.get(i).size() >= 2) {
                    ToastUtils.showShort("最多添加2张");
                } else {
                    int count = pics.get(i) == null ? 0 : pics.get(i).size();
                    callBack.selectPics(i, -1, 2 - count);
                }
            }


            @Override
            public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
                viewHolder.bgaNinePhoto.removeItem(position);
                // After removing the photo, the layout's current list is stored back so the
                // adapter's state matches what is shown.
                pics.put(i, viewHolder.bgaNinePhoto.getData());
            }

            @Override
            public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
                // Tapping a photo asks the caller for a replacement of that one photo, which comes
                // back later through addOnePic.
                callBack.selectOnePic(i, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public void setData(List<OrderModel.DataBean.IndentItemsBean> list) {
        if (list == null)
            return;
        // New arrays discard the text and ratings entered for the previous list. pics is not
        // cleared, so photos stay keyed by position.
        commentStrs = new String[list.size()];
        stars = new int[list.size()];
        for (int i = 0; i < stars.length; i++) {
            stars[i] = 5;
        }
        // Keeps the caller's list itself, not a copy.
        goodsList = list;
        notifyDataSetChanged();
    }

    //选择多张图片后回调更新
    public void updatePicsData(int position, ArrayList<String> picData) {
        if (picData == null)
            return;
        // The first pick for a row stores the given list object itself, and later picks append
        // into it. For example, [a] plus a pick of [b] gives [a, b].
        if (pics.get(position) == null) {
            pics.put(position, picData);
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < picData.size(); i++) {
            pics.get(position).add(picData.get(i));
        }
        notifyDataSetChanged();
    }

    //选择一张图片后回调更新
    public void addOnePic(int position, String picData, int clickedIndex) {
        // This only replaces a picture of an existing list. clickedIndex must lie within
        // 0..size-1 of that list.
        if (pics.get(position) == null)
            return;
        // Replaces the photo in place: clickedIndex 1 on [a, b] with c gives [a, c].
        pics.get(position).set(clickedIndex, picData);
        notifyDataSetChanged();
    }

    /**
     * This getter and the two below return the live structures, so edits the caller makes show up
     * in the adapter.
     */
    public SparseArray<ArrayList<String>> getPics() {
        return pics;
    }

    public String[] getCommentStrs() {
        return commentStrs;
    }

    public int[] getStars() {
        return stars;
    }

    public void setCallBack(CommentPostCallBack callBack) {
        this.callBack = callBack;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RatingBar rsComment;
        EditText etComment;
        BGASortableNinePhotoLayout bgaNinePhoto;
        ImageView ivGoodsImg;
        TextView tvGoods;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rsComment = itemView.findViewById(R.id.rs_comment);
            etComment = itemView.findViewById(R.id.et_comment);
            // Each holder gets one watcher, attached once. Because holders are reused, the watcher
            // reads the current position from the tag on every change.
            etComment.addTextChangedListener(new ListTextWatcher(etComment));
            bgaNinePhoto = itemView.findViewById(R.id.bga_nine_photo);
            ivGoodsImg = itemView.findViewById(R.id.iv_goods_img);
            tvGoods = itemView.findViewById(R.id.tv_goods);
        }
    }

    public interface CommentPostCallBack {
        /**
         * num is how many more photos may be chosen. The add path passes -1 as clickedIndex.
         */
        void selectPics(int itemPosition, int clickedIndex, int num);

        void selectOnePic(int itemPosition, int clickedIndex);
    }

    class ListTextWatcher implements TextWatcher {
        private EditText etCache;

        public ListTextWatcher(EditText etCache) {
            this.etCache = etCache;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The position comes from the tag set in onBindViewHolder.
            int p = (int) etCache.getTag();
            if (commentStrs == null || commentStrs.length <= p)
                return;
            // Stores the whole current text on every change, so the last change wins.
            commentStrs[p] = charSequence.toString();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
