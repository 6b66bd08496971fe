package com.cytalin.xbb.mvp.view.activity.agent;

import com.cytalin.xbb.mvp.view.activity.RegisterActivity;

/**
 * 代理注册：与普通注册相同（布局、绑定与LoginPresenter），由AgentLoginActivity以0x110启动，
 * 成功后以RESULT_OK返回mobile与pass
 */
public class AgentRegisterActivity extends RegisterActivity {
}
