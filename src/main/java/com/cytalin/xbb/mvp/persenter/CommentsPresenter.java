/*
 * Fetches and posts goods reviews, and builds the review JSON for an order. getComments and
 * postComment are network calls wired like the other presenters, through HttpManager,
 * ScheduleTransformer, ObserverImp and addSubscribe. getCommentJsonStr does no network work: it
 * assembles the body inside an Observable and hands the finished string to getCommentJsonStrSus.
 * It walks goodsList by index and reads stars, commentStrs and pics at the same index, so all four
 * must line up item by item.
 */
package com.cytalin.xbb.mvp.persenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytalin.xbb.base.ObserverImp;
import com.cytalin.xbb.base.RxPresenter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.contract.CommentContract;
import com.cytalin.xbb.mvp.model.CommentModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.model.OrderModel;
import com.cytalin.xbb.transformer.ScheduleTransformer;
import com.cytalin.xbb.utils.Base64Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class CommentsPresenter extends RxPresenter<CommentContract.View> implements CommentContract.Presenter {

    @Override
    public void getComments(String token, String goodsId, int page, int rows) {
        addSubscribe(HttpManager.getHttpService().getComments(token, goodsId, page, rows)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String message) {
                        mView.showError(code, message);
                    }

                    @Override
                    protected void doNext(Object response) {
                        mView.getCommentsSus((CommentModel) response);
                    }
                }));
    }

    /**
     * jsonData is sent unchanged as the UTF-8 JSON body, so any escaping or structure must already
     * be correct. The string from getCommentJsonStr has that form.
     */
    @Override
    public void postComment(String token, String jsonData) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
        addSubscribe(HttpManager.getHttpService().postComment(token, requestBody)
                .compose(ScheduleTransformer.getInstance())
                .subscribe(new ObserverImp() {
                    @Override
                    protected void onErr(int code, String message) {
                        mView.showError(code, message);
                    }

                    @Override
                    protected void doNext(Object response) {
                        mView.postCommentSus((NormalSusModel) response);
                    }
                }));
    }

    @Override
    public void getCommentJsonStr(final String sid, final String indentId, final String buyerId,
                                  final List<OrderModel.DataBean.IndentItemsBean> goodsList, final String[] commentStrs, final int[] stars, final SparseArray<ArrayList<String>> pics) {

        // The body is built inside Observable.create, so it goes through ScheduleTransformer like
        // the network calls. An exception thrown while building, such as from a null goodsList,
        // reaches onError rather than the caller.
        addSubscribe(Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                JsonObject object = new JsonObject();
                object.addProperty("sid", sid);
                object.addProperty("indentId", indentId);
                object.addProperty("buyerId", buyerId);

                JsonArray array = new JsonArray();
                // Makes one JSON object per goods item. The loop runs over goodsList only, so any
                // extra entries in stars, commentStrs or pics are ignored.
                for (int i = 0; i < goodsList.size(); i++) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("itemId", goodsList.get(i).getItemId());

                    // A missing or short array just omits the field. For example, with three items
                    // and stars of length 2, the third item gets no rank.
                    if (stars != null && stars.length > i) {
                        jsonObject.addProperty("rank", stars[i]);
                    }

                    if (commentStrs != null && commentStrs.length > i) {
                        // A null or empty comment is replaced by a fixed default text. The
                        // replacement is written back into the caller's commentStrs array, not
                        // into a copy.
                        if (TextUtils.isEmpty(commentStrs[i])) {
                            commentStrs[i] = "用户默认好评";
                        }
                        jsonObject.addProperty("content", commentStrs[i]);
                    }

                    String picStr = "";
                    // SparseArray.get returns null for an index with no entry, so items without
                    // pictures skip encoding.
                    if (pics != null && pics.get(i) != null) {
                        picStr = Base64Util.getBase64ByList(pics.get(i), Bitmap.CompressFormat.PNG);

                    }
                    // reviewsImages is added for every item. Items with no pictures carry an empty
                    // string, and the others carry the PNG encoding that Base64Util returns for
                    // the whole list.
                    jsonObject.addProperty("reviewsImages", picStr);

                    array.add(jsonObject);
                }

                object.add("reviewsDtos", array);


                // Emits exactly one string, the whole request body, which onNext then passes to
                // the view.
                subscriber.onNext(object.toString());
            }
        }).compose(ScheduleTransformer.getInstance())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every build failure is reported with code 0 and one fixed message, and
                        // the Throwable's own details are not passed on.
                        mView.showError(0, "评价生成失败");
                    }

                    @Override
                    public void onNext(Object o) {
                        mView.getCommentJsonStrSus((String) o);
                    }
                }));
    }


}
