package com.cytalin.xbb.mvp.contract;

import android.util.SparseArray;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.CommentModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.model.OrderModel;

import java.util.ArrayList;
import java.util.List;

public interface CommentContract {
    /**
     * Callbacks for the comment list, the built comment JSON string, and posting.
     */
    interface View extends BaseContract.BaseView {
        //获取评论成功回调
        void getCommentsSus(CommentModel model);

        //获取评论json字符串
        void getCommentJsonStrSus(String json);

        //发送评论成功
        void postCommentSus(NormalSusModel model);
    }

    /**
     * getCommentJsonStr takes order items with commentStrs and stars arrays and a SparseArray of string
     * lists; postComment sends a comment string.
     */
    interface  Presenter extends BaseContract.BasePresenter<View> {
        //获取评论
        void getComments(String token, String goodsId, int page,int rows);

        //获取评论json字符串
        void getCommentJsonStr(String sid, String indentId, String buyerId, List<OrderModel.DataBean.IndentItemsBean> goodsList, String[] commentStrs, int[] stars, SparseArray<ArrayList<String>> pics);

        //发送评论
        void postComment(String token, String jsonData);
    }
}
