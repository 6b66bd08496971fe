package com.cytalin.xbb.mvp.view.activity.agent;

import com.cytalin.xbb.mvp.view.activity.UpdatePassActivity;

/**
 * 代理找回密码：与普通找回密码相同（布局、绑定与LoginPresenter），由AgentLoginActivity以0x111启动，
 * 成功后以RESULT_OK返回mobile与pass
 */
public class AgentFindPassActivity extends UpdatePassActivity {
}
