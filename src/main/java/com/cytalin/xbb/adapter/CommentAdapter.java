/*
 * Shows a list of product comments in a RecyclerView. Each row gets an avatar loaded through
 * Glide, a display name with a fallback when the name is blank, the comment text, and a grid of
 * comma-separated pictures that opens a full-image dialog when tapped. Callers replace the rows
 * with setComments or append with addComments, and both redraw every row. Holders bind their view
 * fields through ButterKnife once, when they are created.
 */
package com.cytalin.xbb.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cytalin.xbb.R;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.model.CommentModel;
import com.cytalin.xbb.mvp.view.dialog.ShowImgDialog;
import com.cytalin.xbb.widget.NinthPalaceViewGroup;
import com.cytalin.xbb.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品评价适配器
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private Context context;
    /**
     * The adapter owns this list: the setters copy entries into it, so later changes to the
     * caller's list do not show until the next set or add call.
     */
    private List<CommentModel.DataBean> comments = new ArrayList<>();


    public CommentAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RequestOptions options = new RequestOptions();
        // The same default image covers both loading and failure, so a row always shows some
        // avatar.
        options.placeholder(R.drawable.default_header).error(R.drawable.default_header);
        // The head image value is appended to a fixed base address, and a failed load falls back
        // to the default image.
        Glide.with(context).load("http://www.shop.example/image" + comments.get(position).getHeadImg()).apply(options).into(holder.rivHeader);
        // A null or empty nickname shows the anonymous-user label instead.
        if (TextUtils.isEmpty(comments.get(position).getNickName()))
            holder.tvCommName.setText("匿名用户");
        else
            holder.tvCommName.setText(comments.get(position).getNickName() + "");
        // Concatenating with "" turns any value, null included, into a String for setText.
        holder.tvCommDetail.setText(comments.get(position).getContent() + "");

        if (!TextUtils.isEmpty(comments.get(position).getImage())) {
            // For example, "a.jpg,b.jpg" becomes ["a.jpg", "b.jpg"]. The grid and the dialog share
            // this one list, so the tapped index points at the same picture in both.
            List<String> list = Arrays.asList(comments.get(position).getImage().split(","));
            holder.npvComment.setData(list);
            // The listener captures this bind's list, and each bind of a reused holder installs a
            // new one.
            holder.npvComment.setListener(index -> {
                ShowImgDialog showImgDialog = new ShowImgDialog();
                showImgDialog.setImgs(list, index);
                // The cast requires the adapter's Context to be a BaseActivity; any other Context
                // throws ClassCastException on tap.
                showImgDialog.show(((BaseActivity) context).getSupportFragmentManager(), "ShowImgDialog");
            });
        } else {
            // A reused holder may last have shown a row with pictures, so rows without pictures
            // reset the grid explicitly.
            holder.npvComment.setData(null);
        }
    }

    @Override
    public int getItemCount() {
        return comments != null ? comments.size() : 0;
    }

    public void setComments(List<CommentModel.DataBean> comments) {
        // A null list is ignored and the current rows stay as they are.
        if (comments == null)
            return;
        this.comments.clear();
        this.comments.addAll(comments);
        this.notifyDataSetChanged();
    }

    public void addComments(List<CommentModel.DataBean> comments) {
        if (comments == null)
            return;
        this.comments.addAll(comments);
        // Appending still redraws the whole list rather than only the new range.
        this.notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.riv_header)
        RoundImageView rivHeader;
        @BindView(R.id.tv_comm_name)
        TextView tvCommName;
        @BindView(R.id.tv_comm_detail)
        TextView tvCommDetail;
        @BindView(R.id.npv_comment)
        NinthPalaceViewGroup npvComment;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding runs once per holder at creation; onBindViewHolder then only sets content.
            ButterKnife.bind(this, itemView);
        }
    }
}
