/*
 * Declares loading a member list; getMembers takes an int levels choosing the member tier, and the
 * list reaches getMembersSus as a MyMembersModel.
 */
package com.cytalin.xbb.mvp.contract.agent;

import com.cytalin.xbb.base.BaseContract;
import com.cytalin.xbb.mvp.model.MyMembersModel;

public interface MyMemberContract {

    interface View extends BaseContract.BaseView {
        void getMembersSus(MyMembersModel myMembersModel);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        /**
         * 获取直属会员
         * token
         * buyerId
         * 第一级会员还是第二级会员
         */
        void getMembers(String token, String buyerId, int levels);
    }
}
