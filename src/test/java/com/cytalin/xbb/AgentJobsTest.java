/*
 * Runs the agent screens under Robolectric against the app's backend, and each test starts logged
 * out because SPUtils is cleared before it. Logins go through the agent entry of LoginActivity:
 * the seed agent reaches AgentMainActivity and its data, while a fresh buyer from newAccount() is
 * sent to RegulationActivity and on to the invite-code and tier screens. Screens started for a
 * result are built with forResult() from the recorded intent and closed with returnTo(), which
 * hands the child's result back to its parent. toastAfter() reads the toast that answers a click,
 * and server.lastCode() supplies the confirmation code issued for a phone.
 */
package com.cytalin.xbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.model.GetInviteCodeModel;
import com.cytalin.xbb.mvp.view.activity.LoginActivity;
import com.cytalin.xbb.mvp.view.activity.MainActivity;
import com.cytalin.xbb.mvp.view.activity.agent.AgentFindPassActivity;
import com.cytalin.xbb.mvp.view.activity.agent.AgentLoginActivity;
import com.cytalin.xbb.mvp.view.activity.agent.AgentMainActivity;
import com.cytalin.xbb.mvp.view.activity.agent.AgentRegisterActivity;
import com.cytalin.xbb.mvp.view.activity.agent.BankPayActivity;
import com.cytalin.xbb.mvp.view.activity.agent.DealTotalActivity;
import com.cytalin.xbb.mvp.view.activity.agent.EarningsActivity;
import com.cytalin.xbb.mvp.view.activity.agent.InviteInputActivity;
import com.cytalin.xbb.mvp.view.activity.agent.JoinAgentActivity;
import com.cytalin.xbb.mvp.view.activity.agent.MyInviteCodeActivity;
import com.cytalin.xbb.mvp.view.activity.agent.MyMembersActivity;
import com.cytalin.xbb.mvp.view.activity.agent.PromoteActivity;
import com.cytalin.xbb.mvp.view.activity.agent.RegulationActivity;
import com.cytalin.xbb.mvp.view.dialog.AgentRulesDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs of the agent (partner) part: agent login, register and find password, becoming an agent,
 * the agent hub and its screens. Only the withdraw test takes the seed agent's earnings.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentJobsTest extends ShopTest {

    /**
     * Clearing all of SPUtils drops the stored token, buyer_id and isAgent flag, so no test
     * inherits a login.
     */
    @Before public void loggedOut() {
        SPUtils.getInstance().clear();
    }

    /** The agent login screen, opened from the login screen. */
    private static AgentLoginActivity agentLogin() {
        // LoginActivity is built without an intent; its agent entry starts the agent login, which
        // next() returns.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.rl_login_agent);
        return next(login, AgentLoginActivity.class);
    }

    /**
     * This helper only taps login. Callers wait for the outcome themselves, because an agent and a
     * plain buyer land on different screens.
     */
    private static AgentLoginActivity byPassword(String phone, String pass) {
        AgentLoginActivity login = agentLogin();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pass, pass);
        click(login, R.id.tv_login);
        return login;
    }

    /** The agent hub after a password login, with its data shown. */
    private static AgentMainActivity hub(String phone) {
        AgentLoginActivity login = byPassword(phone, "123456");
        // An agent's login finishes itself before the hub is built, and the hub is returned only
        // once its agent info text is filled.
        waitUntil("agent login", login::isFinishing);
        AgentMainActivity hub = next(login, AgentMainActivity.class);
        waitUntil("hub data", () -> text(hub, R.id.tv_agent_info).length() > 0);
        return hub;
    }

    /** Logs a plain buyer in on the agent login and returns the rules screen it is sent to. */
    private static RegulationActivity rules(String phone) {
        AgentLoginActivity login = byPassword(phone, "123456");
        // A plain buyer's login starts the rules screen but, unlike an agent's, does not finish.
        waitUntil("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertFalse(login.isFinishing());
        return next(login, RegulationActivity.class);
    }

    private static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Clicks and waits for the toast that answers. */
    private static String toastAfter(Runnable click) {
        // Clearing the recorded toasts first keeps lastToast() null until this click is answered,
        // so an earlier toast with the same text cannot pass for the answer.
        ShadowToast.reset();
        click.run();
        waitUntil("a toast", () -> lastToast() != null);
        return lastToast();
    }

    /** Starts the activity the given one started for a result. */
    private static <T extends Activity> T forResult(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result from " + from, started);
        // Popping it here keeps startedClass() and next() from meeting this start later.
        shadowOf(from).getNextStartedActivity(); // the same start, in the queue of all starts
        // The started component must be the expected class before the child is built from the same
        // intent, which carries its extras to it.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the finished child's result back to the activity that started it. */
    private static void returnTo(Activity from, Activity child) {
        // Fails unless the child has finished; its result code and result intent are then
        // delivered together with its own launch intent.
        assertTrue(child.isFinishing());
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static String startedClass(Activity from) {
        // Each call removes the intent it reads, so repeated calls see successive starts, and null
        // means nothing more was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The join list laid out, so its rows and footer can be clicked. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Measure specs of 0 are unspecified, and the 1080 by 4000 box is tall enough that every
        // child the tests reach, up to index 3, is attached.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test public void agentLogsInToTheHubAndAPlainBuyerGoesToTheRules() {
        AgentMainActivity hub = hub("13800000001");
        assertTrue(shown(hub), shown(hub).contains("熊大"));
        // The seed agent reaches the hub and the isAgent flag is stored as true.
        assertTrue(SPUtils.getInstance().getBoolean("isAgent"));

        String phone = newAccount();
        AgentLoginActivity login = agentLogin();
        ((TabLayout) login.findViewById(R.id.tl_login)).getTabAt(1).select();
        assertEquals(View.GONE, login.findViewById(R.id.rl_pass).getVisibility());
        type(login, R.id.et_phone, phone);
        click(login, R.id.fl_confirm_get);
        // The get-code button shows a countdown in seconds once the code is sent, and lastCode()
        // then gives the code issued for that phone.
        waitUntil("code sent", () -> text(login, R.id.tv_get_confirm).contains("秒"));
        type(login, R.id.et_confirm_code, server.lastCode(phone));
        // A fresh account is a plain buyer, so the code login sends it to the rules screen and
        // isAgent stays false.
        click(login, R.id.tv_login);
        waitUntil("code login", () -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, RegulationActivity.class);
        assertFalse(SPUtils.getInstance().getBoolean("isAgent"));
    }

    @Test public void wrongPasswordStaysOnTheAgentLogin() {
        AgentLoginActivity login = agentLogin();
        // Digits are typed with a trailing space; the space is dropped and the five digits show
        // grouped as 138 00.
        type((EditText) login.findViewById(R.id.et_phone), "13800 ");
        assertEquals("138 00", text(login, R.id.et_phone));
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_pass, "654321");
        // A wrong password only shows a toast: nothing is started and the login stays open.
        assertEquals("账号或密码错误", toastAfter(() -> click(login, R.id.tv_login)));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /**
     * Counts registrations within this JVM so that each run registers a new number; the first
     * gives 1360000 followed by 0001, eleven digits in all.
     */
    private static int registered;

    @Test public void agentRegisterAndFindPassReturnToTheLoginWhichLogsIn() {
        AgentLoginActivity login = agentLogin();
        click(login, R.id.ll_register);
        // Register is started for a result, and that result later tells the login screen to log
        // the new account in.
        AgentRegisterActivity reg = forResult(login, AgentRegisterActivity.class);
        String phone = String.format("1360000%04d", ++registered);
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.fl_confirm_get);
        waitUntil("register code", () -> text(reg, R.id.tv_get_confirm).contains("秒"));
        type(reg, R.id.et_confirm_code, server.lastCode(phone));
        type(reg, R.id.et_pass, "abcdef");
        click(reg, R.id.tv_register);
        waitUntil("registered", reg::isFinishing);
        // Returning the registration result makes the login screen log in by itself, and the new
        // plain account lands on the rules screen.
        returnTo(login, reg);
        waitUntil("login of the new account", () -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, RegulationActivity.class);

        click(login, R.id.ll_forget_pass);
        AgentFindPassActivity find = forResult(login, AgentFindPassActivity.class);
        type(find, R.id.et_phone, phone);
        click(find, R.id.fl_confirm_get);
        waitUntil("password code", () -> text(find, R.id.tv_get_confirm).contains("秒"));
        type(find, R.id.et_confirm_code, server.lastCode(phone));
        type(find, R.id.et_pass, "ghijkl");
        click(find, R.id.tv_confirm);
        waitUntil("password changed", find::isFinishing);
        // SPUtils is cleared before the find-password result is returned, so the token checked at
        // the end can only come from the login that this result triggers with the new password.
        SPUtils.getInstance().clear();
        returnTo(login, find);
        waitUntil("login with the new password", () -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, RegulationActivity.class);
        assertFalse(SPUtils.getInstance().getString("token").isEmpty());
    }

    @Test public void becomeAgentThroughRulesInviteCodeAndTiersStaysUnpaid() {
        String phone = newAccount();
        RegulationActivity rules = rules(phone);
        click(rules, R.id.tv_confirm);
        InviteInputActivity invite = next(rules, InviteInputActivity.class);
        // The seed agent's invite code is accepted here in lower case.
        type(invite, R.id.et_invite, "xbb001");
        assertEquals("邀请码填写成功", toastAfter(() -> click(invite, R.id.tv_confirm)));
        JoinAgentActivity join = next(invite, JoinAgentActivity.class);
        RecyclerView tiers = join.findViewById(R.id.rv_join);
        // Four items are loaded; two tiers are then checked by name and price in the laid-out
        // text.
        waitUntil("tiers", () -> tiers.getAdapter().getItemCount() == 4);
        String listed = texts(laidOut(tiers));
        assertTrue(listed, listed.contains("白银熊\n199元") && listed.contains("铂金熊\n999元"));
        // Clicking the second child picks a tier; the child at index 3 after layout holds the
        // payment choices and the confirm button.
        tiers.getChildAt(1).performClick();
        View footer = laidOut(tiers).getChildAt(3);
        footer.findViewById(R.id.rl_alipay).performClick();
        // the server takes the chosen tier at its price; Alipay can't pay here
        assertEquals("支付失败", toastAfter(() -> footer.findViewById(R.id.tv_confirm).performClick()));
        // With WeChat chosen instead, confirming reports that WeChat is not installed.
        footer.findViewById(R.id.rl_weinxin_pay).performClick();
        assertEquals("你没有安装微信", toastAfter(() -> footer.findViewById(R.id.tv_confirm).performClick()));

        // After the stored login is cleared and the account signs in again, it still goes to the
        // rules screen, so the unpaid attempt did not make it an agent.
        SPUtils.getInstance().clear();
        rules(phone);
    }

    @Test public void inviteCodeAndTierChoiceRules() {
        RegulationActivity rules = rules(newAccount());
        click(rules, R.id.tv_confirm);
        InviteInputActivity invite = next(rules, InviteInputActivity.class);
        // The invite screen refuses an empty code and codes the server does not know, and starts
        // nothing for them.
        assertEquals("请输入邀请码", toastAfter(() -> click(invite, R.id.tv_confirm)));
        type(invite, R.id.et_invite, "XBB999");
        assertEquals("邀请码不存在", toastAfter(() -> click(invite, R.id.tv_confirm)));
        type(invite, R.id.et_invite, "XBB003");
        assertEquals("邀请码不存在", toastAfter(() -> click(invite, R.id.tv_confirm)));
        assertNull(shadowOf(invite).getNextStartedActivity());

        // Skip goes to the tiers without a code.
        click(invite, R.id.tv_skip);
        JoinAgentActivity join = next(invite, JoinAgentActivity.class);
        RecyclerView tiers = join.findViewById(R.id.rv_join);
        waitUntil("tiers", () -> tiers.getAdapter().getItemCount() == 4);
        View confirm = laidOut(tiers).getChildAt(3).findViewById(R.id.tv_confirm);
        // Confirm checks that a tier is chosen first and the payment type second.
        assertEquals("请选择合伙人类型", toastAfter(confirm::performClick));
        tiers.getChildAt(0).performClick();
        View confirmAgain = laidOut(tiers).getChildAt(3).findViewById(R.id.tv_confirm);
        assertEquals("请选择支付类型", toastAfter(confirmAgain::performClick));
    }

    @Test public void hubShowsItsDataOpensItsScreensAndGoesHome() {
        AgentMainActivity hub = hub("13800000001");
        String info = text(hub, R.id.tv_agent_info);
        // The seed agent's info carries its invite code and a total of 40.8.
        assertTrue(info, info.contains("XBB001") && info.contains("总收益：40.8元"));
        // Each entry is clicked in turn and startedClass() pops the start it made, so each
        // iteration checks only its own screen.
        int[] entries = {R.id.tv_promote, R.id.tv_members, R.id.tv_earnings, R.id.tv_deal_total, R.id.tv_invite_code};
        Class<?>[] screens = {PromoteActivity.class, MyMembersActivity.class, EarningsActivity.class,
                DealTotalActivity.class, MyInviteCodeActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(hub, entries[i]);
            assertEquals(screens[i].getName(), startedClass(hub));
        }
        click(hub, R.id.tv_to_home);
        // Going home starts MainActivity and finishes the hub.
        MainActivity main = AppStartTest.home(next(hub, MainActivity.class));
        assertTrue(hub.isFinishing());
        // an agent's home menu opens the hub again
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_agent).getVisibility());
        click(main, R.id.fl_agent);
        assertEquals(AgentMainActivity.class.getName(), startedClass(main));
    }

    @Test public void inviteCodeAndPromoteShowTheCodeQrAndRules() {
        AgentMainActivity hub = hub("13800000001");
        click(hub, R.id.tv_invite_code);
        MyInviteCodeActivity code = next(hub, MyInviteCodeActivity.class);
        waitUntil("QR code", () -> ((ImageView) code.findViewById(R.id.iv_code)).getDrawable() != null);
        assertEquals("XBB001", text(code, R.id.tv_code));
        code.getInviteCodeSus(new GetInviteCodeModel()); // an answer without its data keeps the code
        assertEquals("XBB001", text(code, R.id.tv_code));
        // Opened from the hub, the invite-code screen hides its back-to-home button.
        assertEquals(View.GONE, code.findViewById(R.id.tv_back_to_main).getVisibility());
        click(code, R.id.tv_rules);
        // dialog() finds the rules dialog shown from the screen; its confirm closes the dialog,
        // after which the lookup returns null.
        AgentRulesDialog rulesDialog = dialog(code, AgentRulesDialog.class);
        assertTrue(rulesDialog.getDialog().isShowing());
        rulesDialog.getDialog().findViewById(R.id.tv_confirm).performClick();
        waitUntil("rules closed", () -> dialog(code, AgentRulesDialog.class) == null);
        // Sharing needs WeChat, so confirming shows the not-installed toast.
        assertEquals("你没有安装微信", toastAfter(() -> click(code, R.id.tv_confirm)));

        // The hub is still usable after the code screen; promote loads its own QR image and opens
        // the same rules dialog.
        click(hub, R.id.tv_promote);
        PromoteActivity promote = next(hub, PromoteActivity.class);
        waitUntil("promote QR", () -> ((ImageView) promote.findViewById(R.id.iv_code)).getDrawable() != null);
        click(promote, R.id.tv_rules);
        assertNotNull(dialog(promote, AgentRulesDialog.class));
        assertEquals("你没有安装微信", toastAfter(() -> click(promote, R.id.tv_confirm)));
    }

    @Test public void myMembersShowsBothGrades() {
        AgentMainActivity hub = hub("13800000001");
        click(hub, R.id.tv_members);
        MyMembersActivity members = next(hub, MyMembersActivity.class);
        RecyclerView grid = members.findViewById(R.id.rv_members);
        // The first grade lists only the level-1 members. tv_user switches to the second grade,
        // whose whole text must equal a single member's name and level.
        waitUntil("first grade", () -> texts(grid).contains("小明\n1级"));
        assertTrue(texts(grid), texts(grid).contains("小红\n1级") && !texts(grid).contains("小刚"));
        click(members, R.id.tv_user);
        waitUntil("second grade", () -> texts(grid).equals("小刚\n2级\n"));
    }

    @Test public void earningsAndDealTotalWithdrawToABankCardAndReload() {
        AgentMainActivity hub = hub("13800000001");
        click(hub, R.id.tv_earnings);
        EarningsActivity earnings = next(hub, EarningsActivity.class);
        // Team earnings show 20.8 with their detail rows; tv_type switches to agency earnings of
        // 20.0.
        waitUntil("team earnings", () -> text(earnings, R.id.tv_total_earnings).equals("20.8"));
        assertTrue(shown(earnings), shown(earnings).contains("小刚\n13800000004") && shown(earnings).contains("购买消费5.6元"));
        click(earnings, R.id.tv_type);
        waitUntil("agency earnings", () -> text(earnings, R.id.tv_total_earnings).equals("20.0"));
        // a refresh of the team list, pulled before the switch, answers late
        earnings.getTotalDealSus(HttpManager.getHttpService().getTotalDeal(SPUtils.getInstance().getString("token"),
                SPUtils.getInstance().getString("buyer_id")).toBlocking().single());
        // The team answer delivered by hand must not replace the agency total now shown.
        assertEquals("20.0", text(earnings, R.id.tv_total_earnings));
        // Withdraw opens the bank form for a result; the form asks for the card number first and
        // the name second.
        click(earnings, R.id.tv_submit);
        BankPayActivity pay = forResult(earnings, BankPayActivity.class);
        assertEquals("请输入银行卡号", toastAfter(() -> click(pay, R.id.tv_confirm)));
        type(pay, R.id.et_num, "6222020000001234");
        assertEquals("请输入姓名", toastAfter(() -> click(pay, R.id.tv_confirm)));
        type(pay, R.id.et_name, "熊大");
        // The confirmation toast shows the 20.0 agency total as 20.00 and the last four digits of
        // the typed card number.
        assertEquals("提现申请已提交，金额￥20.00，熊大，卡号尾号1234", toastAfter(() -> click(pay, R.id.tv_confirm)));
        // Returning the form's result makes the earnings screen reload, and the withdrawn pool
        // then reads 0.0 with no detail rows.
        returnTo(earnings, pay);
        waitUntil("reloaded", () -> text(earnings, R.id.tv_total_earnings).equals("0.0"));
        assertEquals(0, ((RecyclerView) earnings.findViewById(R.id.rv_detail)).getAdapter().getItemCount());

        click(hub, R.id.tv_deal_total);
        DealTotalActivity deal = next(hub, DealTotalActivity.class);
        // The deal total still shows 20.8, a pool kept apart from the agency earnings just
        // withdrawn.
        waitUntil("deal total", () -> text(deal, R.id.tv_total_earnings).equals("20.8"));
        click(deal, R.id.tv_submit);
        BankPayActivity payAll = forResult(deal, BankPayActivity.class);
        type(payAll, R.id.et_num, "6222020000005678");
        type(payAll, R.id.et_name, "熊大");
        assertEquals("提现申请已提交，金额￥20.80，熊大，卡号尾号5678", toastAfter(() -> click(payAll, R.id.tv_confirm)));
        returnTo(deal, payAll);
        waitUntil("reloaded", () -> text(deal, R.id.tv_total_earnings).equals("0.0"));
        // Once the reload shows 0.0, a second withdraw is refused with a toast.
        assertEquals("数据已经失效，请刷新", toastAfter(() -> click(deal, R.id.tv_submit)));
    }

    @Test public void onlyAPlatinumAgentWithdrawsTheDealTotalAndNothingLeftIsNoWithdraw() {
        // The second seed agent's deal total has no withdraw button, and its earnings of 0.0
        // answer withdraw with a toast instead of the bank form.
        AgentMainActivity hub = hub("13800000002");
        click(hub, R.id.tv_deal_total);
        DealTotalActivity deal = next(hub, DealTotalActivity.class);
        waitUntil("deal total", () -> text(deal, R.id.tv_total_earnings).length() > 0);
        assertEquals(View.GONE, deal.findViewById(R.id.tv_submit).getVisibility());
        click(hub, R.id.tv_earnings);
        EarningsActivity earnings = next(hub, EarningsActivity.class);
        waitUntil("earnings", () -> text(earnings, R.id.tv_total_earnings).equals("0.0"));
        assertEquals("数据失效，重新刷新数据", toastAfter(() -> click(earnings, R.id.tv_submit)));
        assertNull(shadowOf(earnings).getNextStartedActivity());
    }
}
