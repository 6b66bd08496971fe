/*
 * Shows the comments for one goods item, 10 per page, with pull-to-refresh and load-more.
 * initDatas takes the item id from the item_id extra, and configViews sets up the bounce layout
 * and adapter, then fetches the first page behind a progress dialog. Refresh and load-more both
 * call getCommentList with the shared pageNow, and isRefresh tells getCommentsSus whether to
 * replace or append the result. pageNow advances only after a full page arrives, so load-more asks
 * for the page after the last full one.
 */
package com.cytalin.xbb.mvp.view.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blcodes.views.refresh.BounceCallBack;
import com.blcodes.views.refresh.BounceLayout;
import com.blcodes.views.refresh.ForwardingHelper;
import com.blcodes.views.refresh.NormalBounceHandler;
import com.cytalin.xbb.R;
import com.cytalin.xbb.adapter.CommentAdapter;
import com.cytalin.xbb.base.BaseActivity;
import com.cytalin.xbb.mvp.contract.CommentContract;
import com.cytalin.xbb.mvp.model.CommentModel;
import com.cytalin.xbb.mvp.model.NormalSusModel;
import com.cytalin.xbb.mvp.persenter.CommentsPresenter;
import com.cytalin.xbb.widget.DefaultFooter;
import com.cytalin.xbb.widget.FrameRefreshHeader;

import java.util.ArrayList;

public class CommentActivity extends BaseActivity<CommentContract.View, CommentContract.Presenter> implements
        CommentContract.View {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;

    private CommentAdapter commentAdapter;
    @BindView(R.id.vs_empty_comment)
    ViewStub vsEmptyComment;

    /**
     * Goods id from the item_id extra; initDatas must run before the first request sends it.
     */
    private String itemId;

    //当前页
    private int pageNow = 1;
    @BindView(R.id.bl)
    BounceLayout bl;
    @BindView(R.id.fl_root)
    FrameLayout flRoot;

    private DefaultFooter defaultFooter;

    /**
     * True for refresh and the first load, false for load-more. getCommentsSus replaces the list
     * when it is true and appends when it is false.
     */
    private boolean isRefresh=true;
    @BindView(R.id.fl_back)
    FrameLayout flBack;

    private View vEmptyComment;

    @Override
    protected CommentContract.Presenter initPresenter() {
        mPresenter = new CommentsPresenter();
        mPresenter.attachView(this);
        return mPresenter;
    }

    @Override
    public void configViews() {

        BarUtils.addMarginTopEqualStatusBarHeight(getWindow().findViewById(android.R.id.content));
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_color), false);

        bl.setHeaderView(new FrameRefreshHeader(this), flRoot);
        defaultFooter = new DefaultFooter(this);
        // Load-more stays off until a full page has arrived.
        defaultFooter.setCanLoading(false);
        bl.setFooterView(defaultFooter, flRoot);
        bl.setBounceHandler(new NormalBounceHandler(), rvComment);
        // Moves are forwarded only when ForwardingHelper.isXMore returns false for them.
        bl.setEventForwardingHelper((downX, downY, moveX, moveY) -> !ForwardingHelper
                .isXMore(downX, downY, moveX, moveY));
        bl.setBounceCallBack(new BounceCallBack() {
            @Override
            public void startRefresh() {
                isRefresh=true;
                // Refresh goes back to page 1, and its result will replace the list.
                pageNow=1;
                getCommentList();
            }

            @Override
            public void startLoadingMore() {
                // Load-more keeps pageNow, which getCommentsSus has already advanced past the last
                // full page.
                isRefresh=false;
                Log.i("TANG", "startLoadingMore: +++++++++++++++++++");
                getCommentList();
            }
        });


        commentAdapter = new CommentAdapter(this);
        rvComment.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvComment.setAdapter(commentAdapter);

        // The first page is fetched directly. isRefresh starts as true, so that page replaces the
        // list.
        showDialog();
        getCommentList();


    }

    private void getCommentList() {
        // Sends pageNow with a page size of 10, the size that getCommentsSus compares against.
        mPresenter.getComments(SPUtils.getInstance().getString("token"), itemId, pageNow, 10);
    }

    @Override
    public void initDatas() {
        itemId = getIntent().getStringExtra("item_id");
    }

    @OnClick(R.id.fl_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void getCommentsSus(CommentModel commentModel) {
        disMissDialog();
        // One callback answers both refresh and load-more, so both states are ended.
        if(bl!=null){
            bl.setRefreshCompleted();
        }
        if(bl!=null){
            bl.setLoadingMoreCompleted();
        }
        if (commentModel != null && commentModel.getData() != null && commentModel.getData().size()>0) {
            if(vEmptyComment!=null&&vEmptyComment.getVisibility()==View.VISIBLE){
                vEmptyComment.setVisibility(View.GONE);
            }

            // Example: a refresh returns 10 comments, so pageNow becomes 2 and load-more is
            // enabled. Load-more then returns 4, which are appended; load-more turns off and
            // pageNow stays 2.
            if(commentModel.getData().size()>=10){
                pageNow++;
                defaultFooter.setCanLoading(true);
            }else{
                defaultFooter.setCanLoading(false);
            }

            if(isRefresh){
                commentAdapter.setComments(commentModel.getData());
            }else{
                commentAdapter.addComments(commentModel.getData());
            }
        }else{
            defaultFooter.setCanLoading(false);
            // An empty load-more keeps the current list. Only an empty refresh empties it and shows
            // the empty view, whose text is set once on first inflate.
            if(isRefresh){
                commentAdapter.setComments(new ArrayList<>());
                if (vEmptyComment == null) {
                    vEmptyComment = vsEmptyComment.inflate();
                    vEmptyComment.setVisibility(View.VISIBLE);
                    TextView textView = vEmptyComment.findViewById(R.id.tv_tip);
                    textView.setText("当前没有评论");
                }else{
                    vEmptyComment.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void getCommentJsonStrSus(String s) {

    }

    @Override
    public void postCommentSus(NormalSusModel normalSusModel) {

    }

    @Override
    public void showError(int errorCode, String msg) {
        disMissDialog();
        // Ends both states because either request may have been running. isRefresh keeps its last
        // value for the next result.
        if(bl!=null){
            bl.setRefreshCompleted();
            bl.setLoadingMoreCompleted();
        }
        ToastUtils.showShort(""+msg);
        // The two server messages for an expired login or a login on another phone send the user
        // to log in again.
        if(msg!=null&&(msg.equals("您的登录已过期,请重新登录")||msg.equals("您的账号可能在另一台手机上登录,无法继续操作"))){
            toLogin();
        }
    }

    @Override
    protected void canceledRequest() {

    }

    @Override
    public void complete() {

    }

    @Override
    public int getLayoutId() {
        // Layout that supplies the comment list, the bounce layout and the empty-view stub bound
        // above.
        return R.layout.activity_comment;
    }

    @Override
    public void initWindow() {

    }
}
