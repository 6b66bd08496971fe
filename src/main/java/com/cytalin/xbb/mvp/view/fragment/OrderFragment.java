/*
 * Shows a vertical list of orders through OrderAdapter, with no presenter, and passes each adapter
 * action on to an outside listener. Data can come before or after configViews. setOrders stores
 * the list in a field, which configViews hands to the new adapter, and it also pushes the list
 * into the adapter once the adapter exists. addOrders works only once the adapter exists. The
 * listener is read when each click happens, so setListener may be called before or after
 * configViews.
 */
package com.cytalin.xbb.mvp.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.cytalin.xbb.R;
import com.cytalin.xbb.adapter.OrderAdapter;
import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.base.BaseFragment;
import com.cytalin.xbb.mvp.model.OrderModel;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {

    @BindView(R.id.rv_order)
    RecyclerView rvOrder;

    OrderAdapter.OnItemActionClickListener listener;
    OrderAdapter adapter;

    /**
     * Starts as an empty list, so configViews can build the adapter even if setOrders was never
     * called.
     */
    private List<OrderModel.DataBean> orders=new ArrayList<>();

    @Override
    protected BaseContract.BasePresenter initPresenter() {
        // Returns no presenter; this fragment only shows rows that callers pass in.
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order;
    }

    @Override
    public void attachView() {
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvOrder.setLayoutManager(manager);
        adapter=new OrderAdapter(getActivity(),orders);
        // A wrapper that reads the listener field on each event lets a later setListener call take
        // effect without rebuilding the adapter.
        adapter.setListener(new OrderAdapter.OnItemActionClickListener() {
            @Override
            public void onActionClick(int actionType, String indentId, List<OrderModel.DataBean.IndentItemsBean> indentItems) {
                if(listener!=null){
                    listener.onActionClick(actionType,indentId,indentItems);
                }
            }
            @Override
            public void onRefund(String indentId, int actualPrice, int sendPrice) {
                if(listener!=null){
                    listener.onRefund(indentId,actualPrice,sendPrice);
                }
            }
            @Override
            public void onRefundTipBack(String tip) {
                if(listener!=null){
                    listener.onRefundTipBack(tip);
                }
            }

            @Override
            public void onPayAgain(String indentId, String goods, int payMode,int actualPrice) {
                if(listener!=null){
                    listener.onPayAgain(indentId,goods,payMode,actualPrice);
                }
            }
        });
        rvOrder.setAdapter(adapter);

    }

    public void setOrders(List<OrderModel.DataBean> orders){
        this.orders=orders;
        // Before configViews runs, only the field is set, and configViews later passes it to the
        // adapter.
        if(rvOrder!=null&&adapter!=null){
            adapter.setOrders(orders);
        }
    }
    public void addOrders(List<OrderModel.DataBean> orders){
        if(orders==null){
            return;
        }
        // Rows added before the adapter exists are not stored anywhere, unlike the list given to
        // setOrders.
        if(adapter==null){
            return;
        }
        adapter.addOrders(orders);
    }
    public void setListener(OrderAdapter.OnItemActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void canceledRequest() {

    }
}
