/*
 * Drives the wallet, balance and coupon screens under Robolectric against the shared shop server
 * that ShopTest starts. Each test registers or reuses an account, logs in through the login screen
 * and reaches the home page, then walks screen to screen with next(). Some steps also call
 * HttpManager's service directly to change server data behind the screens: claiming coupons,
 * logging in again, or paying from the cart. The WeChat SDK's classes carry no stack map frames,
 * so the JVM verifies them only once Robolectric has rewritten them.
 */
package com.cytalin.xbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.model.CarGoodsModel;
import com.cytalin.xbb.mvp.view.activity.BalanceActivity;
import com.cytalin.xbb.mvp.view.activity.DiscountCouponActivity;
import com.cytalin.xbb.mvp.view.activity.LoginActivity;
import com.cytalin.xbb.mvp.view.activity.MainActivity;
import com.cytalin.xbb.mvp.view.activity.WalletActivity;
import com.cytalin.xbb.mvp.view.dialog.ActingDialog;
import com.cytalin.xbb.mvp.view.dialog.CouponsDialog;
import com.cytalin.xbb.mvp.view.fragment.CouponsFragment;
import com.cytalin.xbb.mvp.view.fragment.CouponsNoneFragment;
import com.google.gson.JsonObject;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs: wallet, balance recharge and coupons (issue 11). The WeChat SDK's classes carry no stack map
 * frames, so the JVM verifies them only once Robolectric has rewritten them.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends ShopTest {

    /** Logs in and opens the home page. */
    private static MainActivity home(String phone) {
        // The login screen finishes once login succeeds, so next() can start the MainActivity it
        // launched; AppStartTest.home then takes over that screen.
        return AppStartTest.home(next(login(phone), MainActivity.class));
    }

    /** Claims the coupons of the home page's popup (issue 6's): k1 (usable), k2 (imported only), k3 (not started). */
    private static void claimFromPopup(MainActivity main) {
        // The popup comes from a server answer, so the test polls for it. Tapping the background
        // image claims the coupons, and rl_holder showing marks the claim as done.
        waitUntil("the coupon popup", () -> dialog(main, CouponsDialog.class) != null);
        View popup = dialog(main, CouponsDialog.class).getView();
        popup.findViewById(R.id.iv_coupons_bg).performClick();
        waitUntil("the claim", () -> popup.findViewById(R.id.rl_holder).isShown());
    }

    private static WalletActivity wallet(MainActivity main) {
        click(main, R.id.fl_money);
        WalletActivity wallet = next(main, WalletActivity.class);
        // The wallet loads behind an ActingDialog, so the test treats the data as landed once the
        // dialog is absent or detached; reading the wallet's texts earlier would see placeholders.
        waitUntil("the wallet", () -> dialog(wallet, ActingDialog.class) == null || !dialog(wallet, ActingDialog.class).isAdded());
        return wallet;
    }

    /**
     * The usable and not-usable tabs are separate fragments, each with its own rv_coupons. The
     * search goes by fragment class, so it works whichever tab is selected.
     */
    private static <T extends Fragment> RecyclerView list(DiscountCouponActivity coupons, Class<T> tab) {
        for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.rv_coupons);
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The shown row whose texts contain the given text. */
    private static View row(RecyclerView rv, String text) {
        // Only attached child views are searched, so a row that has scrolled off screen counts as
        // missing and fails with the list's visible texts.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(rv));
    }

    /** DiscountCouponActivity as PayActivity starts it (request 273). */
    private static DiscountCouponActivity fromCheckout(float total, int couponsType, String couponId) {
        // The extras give the order total in yuan, the coupons_type of the goods (0 or 1 in these
        // tests), the data_return flag, and the id of an already chosen coupon (or null).
        Intent intent = new Intent(app(), DiscountCouponActivity.class);
        intent.putExtra("price_reject", total);
        intent.putExtra("coupons_type", couponsType);
        intent.putExtra("data_return", true);
        intent.putExtra("coupon_id", couponId);
        DiscountCouponActivity coupons = Robolectric.buildActivity(DiscountCouponActivity.class, intent).setup().get();
        RecyclerView usable = list(coupons, CouponsFragment.class);
        // After claimFromPopup, k1 and k2 are the two usable coupons, so two rows mean the list
        // has loaded.
        waitUntil("the usable coupons", () -> usable.getChildCount() == 2);
        return coupons;
    }

    private static void tap(View v) {
        v.performClick();
        idle();
    }

    private static int background(View v) {
        // Robolectric records which drawable resource the background was inflated from, so
        // selection state is compared by resource id.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static RequestBody json(JsonObject body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
    }

    @Test public void walletShowsBalanceAndUsableCouponCount() {
        MainActivity main = home(newAccount());
        claimFromPopup(main);
        WalletActivity wallet = wallet(main);
        // The new account's balance is zero. Of the three popup coupons, two count as usable; k3
        // has not started yet.
        assertEquals("0.00", text(wallet, R.id.tv_rest_count));
        assertEquals("2", text(wallet, R.id.tv_coupon_count));
    }

    @Test public void balanceOffersRechargesThatStayUnpaidWithAlipayAndWeChat() {
        WalletActivity wallet = wallet(home(newAccount()));
        click(wallet, R.id.rl_rest_coin);
        BalanceActivity balance = next(wallet, BalanceActivity.class);
        ViewGroup grid = balance.findViewById(R.id.ll_recharge_holder);
        waitUntil("the recharge options", () -> grid.getChildCount() == 2);
        // Four recharge options appear as two rows of two cards, and each card's texts are joined
        // with newlines by texts().
        assertEquals("50元\n赠5个熊熊币\n100元\n赠15个熊熊币\n", texts(grid.getChildAt(0)));
        assertEquals("200元\n赠40个熊熊币\n500元\n赠120个熊熊币\n", texts(grid.getChildAt(1)));
        View first = ((ViewGroup) grid.getChildAt(0)).getChildAt(0), second = ((ViewGroup) grid.getChildAt(0)).getChildAt(1);
        // The first card starts selected; clicking the second moves the selected background to it.
        assertEquals(R.drawable.balance_selected, background(first));
        second.performClick();
        assertEquals(R.drawable.balance_selected, background(second));
        assertEquals(R.drawable.balance_unselected, background(first));

        // WeChat is the default payment method, and it fails because the app is not installed.
        // Switching to Alipay fails at payment time, after which the loading dialog must be
        // closed.
        click(balance, R.id.tv_pay);
        waitUntil("WeChat's answer", () -> "你没有安装微信".equals(lastToast()));
        click(balance, R.id.rl_alipay);
        click(balance, R.id.tv_pay);
        waitUntil("Alipay's answer", () -> "支付失败".equals(lastToast()));
        assertFalse(balance.actingDialog.isAdded());
        // The server balance stays 0 because a recharge that was never paid adds nothing.
        assertEquals(0, HttpManager.getHttpService().getWalletData(SPUtils.getInstance().getString("token"),
                SPUtils.getInstance().getString("buyer_id")).toBlocking().single().getData().getDdb());
        assertEquals("0.00", text(balance, R.id.tv_balance));
    }

    /** Slip: showError left the loading dialog open (here: the account has logged in on another phone). */
    @Test public void failedRechargeClosesTheLoadingDialog() {
        String phone = newAccount();
        WalletActivity wallet = wallet(home(phone));
        click(wallet, R.id.rl_rest_coin);
        BalanceActivity balance = next(wallet, BalanceActivity.class);
        waitUntil("the recharge options", () -> ((ViewGroup) balance.findViewById(R.id.ll_recharge_holder)).getChildCount() == 2);
        JsonObject other = new JsonObject();
        other.addProperty("mobile", phone);
        other.addProperty("password", EncryptUtils.encryptMD5ToString("123456"));
        // A second login of the same account through the API replaces the session, so the balance
        // screen's stored token is now rejected.
        HttpManager.getHttpService().loginByPass(json(other)).toBlocking().single();
        click(balance, R.id.rl_alipay);
        click(balance, R.id.tv_pay);
        waitUntil("the refusal", () -> "您的账号可能在另一台手机上登录,无法继续操作".equals(lastToast()));
        assertFalse(balance.actingDialog.isAdded());
        // The rejection also sends the user back to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
    }

    /** Slip: the balance screen showed SP "ddb" as the wallet stored it, not the balance after a payment. */
    @Test public void balanceIsCurrentAfterABalancePayment() {
        // 13900000011 is a fixed server account with a balance of 123.45.
        WalletActivity wallet = wallet(home("13900000011"));
        assertEquals("123.45", text(wallet, R.id.tv_rest_count));
        click(wallet, R.id.rl_rest_coin);
        BalanceActivity balance = next(wallet, BalanceActivity.class);
        assertEquals("123.45", text(balance, R.id.tv_balance));

        String token = SPUtils.getInstance().getString("token"), buyerId = SPUtils.getInstance().getString("buyer_id");
        JsonObject add = new JsonObject();
        add.addProperty("sid", DDShopApplication.sellerId);
        add.addProperty("buyerId", buyerId);
        add.addProperty("itemId", "g101-1");
        add.addProperty("itemNum", 1);
        HttpManager.getHttpService().addGoods2Car(token, json(add)).toBlocking().single();
        JsonObject cart = new JsonObject();
        cart.addProperty("sid", DDShopApplication.sellerId);
        cart.addProperty("buyerId", buyerId);
        cart.addProperty("page", 1);
        cart.addProperty("rows", 10);
        // The cart lookup supplies the itemCarId that payByCoin needs. The order's prices are in
        // cents, so 1490 is 14.90.
        CarGoodsModel lines = HttpManager.getHttpService().selectCar(token, json(cart)).toBlocking().single();
        JsonObject order = new JsonObject();
        order.addProperty("itemCarIds", lines.getData().get(0).getItemCarId());
        order.addProperty("sid", DDShopApplication.sellerId);
        order.addProperty("buyerId", buyerId);
        order.addProperty("buyerAddress", "成都市武侯区武侯祠大街1号");
        order.addProperty("buyerMobile", "13900000011");
        order.addProperty("buyerName", "张三");
        order.addProperty("totalPrice", 1490);
        order.addProperty("actualPrice", 1490);
        assertEquals("支付成功", HttpManager.getHttpService().payByCoin(token, json(order)).toBlocking().single().getMsg());
        // what PayActivity sends after a balance payment
        app().sendBroadcast(new Intent("com.cytalin.xbb.Car").setPackage("com.cytalin.xbb"));
        // 123.45 - 14.90 = 108.55 on screen, and SP "ddb" holds the same amount in cents, 10855.
        waitUntil("the balance after paying 14.90", () -> text(balance, R.id.tv_balance).equals("108.55"));
        assertEquals(10855, SPUtils.getInstance().getLong("ddb"));
    }

    @Test public void couponsShowUsableAndNotUsableTabs() {
        MainActivity main = home(newAccount());
        claimFromPopup(main);
        WalletActivity wallet = wallet(main);
        click(wallet, R.id.rl_rest_money);
        DiscountCouponActivity coupons = next(wallet, DiscountCouponActivity.class);
        TabLayout tabs = coupons.findViewById(R.id.tl_coupons);
        assertEquals("可用", tabs.getTabAt(0).getText().toString());
        assertEquals("未开始或已过期", tabs.getTabAt(1).getText().toString());
        RecyclerView usable = list(coupons, CouponsFragment.class), none = list(coupons, CouponsNoneFragment.class);
        waitUntil("both tabs", () -> usable.getChildCount() == 2 && none.getChildCount() == 1);
        // Rows show the amount or rate first, then the rule, the scope and the expiry; only a
        // prefix is compared because the expiry text varies.
        String first = texts(usable.getChildAt(0));
        assertTrue(first, first.startsWith("￥5.00\n满30元减5元\n全场通用\n过期时间："));
        assertTrue(texts(usable.getChildAt(1)), texts(usable.getChildAt(1)).startsWith("8.50折\n进口商品8.5折\n进口使用\n"));
        assertTrue(texts(none), texts(none).startsWith("￥10.00\n满50元减10元\n普通使用\n"));
    }

    /**
     * Empty views, then pages of 10 rows on both tabs: pulling up past the end of a full page
     * appends the next, and a refused page is asked for again; another account's pull empties both.
     */
    @Test public void couponsShowEmptyViewAndLoadPages() {
        WalletActivity wallet = wallet(home(newAccount()));
        click(wallet, R.id.rl_rest_money);
        DiscountCouponActivity coupons = next(wallet, DiscountCouponActivity.class);
        // Both tabs start empty, so the empty text appears twice.
        waitUntil("the empty views", () -> tips(coupons) == 2);

        // The account claims 22 coupons (k3 and k6 through k26), filling both tabs past one page
        // of 10, which is why the totals reach 22 below.
        HttpManager.getHttpService().getCoupons(SPUtils.getInstance().getString("token"),
                "k3,k6,k7,k8,k9,k10,k11,k12,k13,k14,k15,k16,k17,k18,k19,k20,k21,k22,k23,k24,k25,k26",
                SPUtils.getInstance().getString("buyer_id")).toBlocking().single();
        RecyclerView usable = list(coupons, CouponsFragment.class), none = list(coupons, CouponsNoneFragment.class);
        // settle() lets the claim land before the pulls ask for page 1 again.
        settle();
        pull(usable);
        pull(none);
        waitUntil("the first pages", () -> usable.getAdapter().getItemCount() == 10 && none.getAdapter().getItemCount() == 10 && tips(coupons) == 0);
        // the server refuses the next pages (another buyer's data), then gives them
        String buyer = SPUtils.getInstance().getString("buyer_id");
        // With another buyer's id stored, each tab's next-page request is refused with a toast, so
        // the test waits for two new toasts.
        SPUtils.getInstance().put("buyer_id", "10001");
        int toasts = ShadowToast.shownToastCount();
        // toEnd always answers false, so the wait ends only on its other conditions; calling it on
        // each poll keeps scrolling both lists to the end to trigger the next page.
        waitUntil("both refusals", () -> ShadowToast.shownToastCount() >= toasts + 2 || toEnd(usable) || toEnd(none));
        // Restoring the real buyer id lets the same page be asked for again and succeed.
        SPUtils.getInstance().put("buyer_id", buyer);
        waitUntil("the second pages", () -> usable.getAdapter().getItemCount() + none.getAdapter().getItemCount() == 22 || toEnd(usable) || toEnd(none));
        usable.scrollBy(0, 100000);
        idle();
        // That text belongs to a coupon from a second page, so the usable tab has appended beyond
        // its first 10 rows.
        assertTrue(texts(usable), texts(usable).contains("满110元减1元"));

        // Logging in as a fresh account replaces the stored token and buyer id, so the pulls
        // refresh both tabs to empty.
        login(newAccount());
        pull(usable);
        pull(none);
        waitUntil("the empty views again", () -> tips(coupons) == 2);
        assertEquals(0, usable.getAdapter().getItemCount() + none.getAdapter().getItemCount());
    }

    private static int tips(DiscountCouponActivity coupons) {
        // Counts how often the empty-view text appears on screen: split with limit -1 keeps
        // trailing empty pieces, so two occurrences give three pieces, and 3 - 1 = 2.
        return texts(coupons.getWindow().getDecorView()).split("您还没有这类优惠券", -1).length - 1;
    }

    /** Pulls the list's refresh layout down from its top, once its header or footer has slid back. */
    private static void pull(RecyclerView list) {
        // Scrolling to the top and letting 300 ms of looper time pass gives a header or footer
        // still sliding back time to settle before the drag. The drag is applied to the list's
        // parent, the refresh layout.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        HomeJobsTest.drag((View) list.getParent(), 400);
    }

    private static boolean toEnd(RecyclerView list) {
        // Scrolling up a little first makes the later scroll to the end a real movement, even if
        // the list already sat at its end.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        return false;
    }

    @Test public void fromCheckoutPickingAFittingCouponReturnsIt() {
        claimFromPopup(home(newAccount()));
        DiscountCouponActivity coupons = fromCheckout(39.8f, 0, null);
        // A total of 39.8 meets the 30-yuan threshold of k1, so picking it finishes the screen
        // with a result.
        row(list(coupons, CouponsFragment.class), "满30元减5元").performClick();
        assertTrue(coupons.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        Intent result = shadowOf(coupons).getResultIntent();
        // coupons_price is in cents (5.00 becomes 500), and discount_type 1 marks an amount
        // coupon.
        assertEquals(500, result.getIntExtra("coupons_price", 0));
        assertEquals(1, result.getIntExtra("discount_type", 0));
        assertEquals("k1", result.getStringExtra("coupon_id"));
    }

    /** A coupon for other goods or over the total is refused; a rate coupon returns its rate; the chosen one is marked. */
    @Test public void fromCheckoutCouponsMustFitGoodsAndTotal() {
        claimFromPopup(home(newAccount()));
        // A total of 29.9 is below k1's 30-yuan threshold, and coupons_type 0 is not imported
        // goods, so both usable coupons are refused. Passing k2 as coupon_id marks k2's row as the
        // chosen one.
        DiscountCouponActivity coupons = fromCheckout(29.9f, 0, "k2");
        RecyclerView usable = list(coupons, CouponsFragment.class);
        assertEquals(R.drawable.selected_coupons, background(row(usable, "进口商品8.5折").findViewById(R.id.iv_tip)));
        assertEquals(R.drawable.unselected_coupons, background(row(usable, "满30元减5元").findViewById(R.id.iv_tip)));
        tap(row(usable, "满30元减5元"));
        assertEquals("商品满30.00元才可用", lastToast());
        tap(row(usable, "进口商品8.5折"));
        assertEquals("仅限进口商品使用", lastToast());
        RecyclerView none = list(coupons, CouponsNoneFragment.class);
        waitUntil("the coupon not started", () -> none.getChildCount() == 1);
        // Tapping the coupon that has not started yet neither returns it nor finishes the screen.
        tap(none.getChildAt(0));
        assertFalse(coupons.isFinishing());

        // coupons_type 1 is imported goods, so k2 fits. Its 8.5 rate comes back as 850 with
        // discount_type 2.
        DiscountCouponActivity imported = fromCheckout(29.9f, 1, null);
        row(list(imported, CouponsFragment.class), "进口商品8.5折").performClick();
        assertTrue(imported.isFinishing());
        Intent result = shadowOf(imported).getResultIntent();
        assertEquals(850, result.getIntExtra("coupons_price", 0));
        assertEquals(2, result.getIntExtra("discount_type", 0));
        assertEquals("k2", result.getStringExtra("coupon_id"));
    }
}
