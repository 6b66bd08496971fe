/*
 * Runs the checkout, order list, refund and review flows through the app's own screens under
 * Robolectric, and checks what the screens show, what checkout sends and what the server then
 * lists. Setup helpers build the server state by blocking on the same HttpService the app uses.
 * They read the session token, buyer id and phone from SPUtils, so each test logs in before it
 * seeds anything. Screen helpers click views, collect the next started activity, hand results back
 * to parents and drain the main looper, so each step sees the previous one finished. Order lists
 * are read row by row, scrolling each row into view first.
 */
package com.cytalin.xbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.cytalin.xbb.adapter.CommentPostAdapter;
import com.cytalin.xbb.adapter.TabOrderAdapter;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.http.HttpService;
import com.cytalin.xbb.mvp.model.AddressListModel;
import com.cytalin.xbb.mvp.model.CarGoodsModel;
import com.cytalin.xbb.mvp.model.CommentModel;
import com.cytalin.xbb.mvp.model.OrderModel;
import com.cytalin.xbb.mvp.view.activity.AddressSettingActivity;
import com.cytalin.xbb.mvp.view.activity.CommentPostActivity;
import com.cytalin.xbb.mvp.view.activity.DiscountCouponActivity;
import com.cytalin.xbb.mvp.view.activity.LoginActivity;
import com.cytalin.xbb.mvp.view.activity.MainActivity;
import com.cytalin.xbb.mvp.view.activity.NoteInfoActivity;
import com.cytalin.xbb.mvp.view.activity.OrderActivity;
import com.cytalin.xbb.mvp.view.activity.PayActivity;
import com.cytalin.xbb.mvp.view.activity.RefundActivity;
import com.cytalin.xbb.mvp.view.activity.ShoppingCarActivity;
import com.cytalin.xbb.mvp.view.activity.agent.JoinAgentActivity;
import com.cytalin.xbb.mvp.view.activity.agent.MyInviteCodeActivity;
import com.cytalin.xbb.mvp.view.dialog.PaySelectDialog;
import com.cytalin.xbb.mvp.view.dialog.RefundDialog;
import com.cytalin.xbb.mvp.view.dialog.TipDialog;
import com.cytalin.xbb.server.ShopServer;
import com.cytalin.xbb.widget.ninegrid.BGASortableNinePhotoLayout;
import com.cytalin.xbb.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Jobs of checkout, orders, refunds and posting reviews. The seeded buyer RICH pays from its balance;
 * REFUNDED holds a refused and a refunded order. Alipay's payV2 refuses calls within 3 s of
 * SystemClock.elapsedRealtime(), which starts near 0 here: it answers {5000, 重复请求} at once.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends ShopTest {
    static final String RICH = "13900000010";
    static final String REFUNDED = "13900000012";

    // ------------------------------------------------------------------ set-up through the app's calls

    static HttpService api() {
        // Every setup helper goes through the app's own HttpService, so seeded carts, addresses
        // and orders are the ones the screens later load.
        return HttpManager.getHttpService();
    }

    static RequestBody body(Object... keyValues) {
        JsonObject o = new JsonObject();
        // Takes alternating key/value pairs, so keyValues[i] must be a String and the array must
        // have even length, or the cast or keyValues[i + 1] throws; Gson keeps numbers as JSON
        // numbers, e.g. body("itemId", "g105-1", "itemNum", 1) gives
        // {"itemId":"g105-1","itemNum":1}.
        for (int i = 0; i < keyValues.length; i += 2) o.add((String) keyValues[i], new Gson().toJsonTree(keyValues[i + 1]));
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), o.toString());
    }

    static String sp(String key) {
        // The setup calls read the keys "token", "user_phone" and "buyer_id" from the default
        // SPUtils store.
        return SPUtils.getInstance().getString(key);
    }

    static void addToCart(String specId) {
        // toBlocking().single() waits for the one answer, so the line is in the cart before the
        // next call; the answer itself is ignored, so a refused add only shows up in later
        // assertions.
        api().addGoods2Car(sp("token"), body("itemId", specId, "itemNum", 1)).toBlocking().single();
    }

    static void addAddress(String name, String address) {
        api().addAddress(sp("token"), body("name", name, "mobile", sp("user_phone"), "address", address)).toBlocking().single();
    }

    static void claim(String couponId) {
        api().getCoupons(sp("token"), couponId, sp("buyer_id")).toBlocking().single();
    }

    /** Places an order of these goods (balance, or else Alipay) and returns its id. */
    static String order(boolean balance, String... specs) {
        for (String spec : specs) addToCart(spec);
        StringBuilder ids = new StringBuilder();
        // Orders every line now in store s1's cart, not only the specs just added; the ids are
        // comma-joined in list order, e.g. "7,8".
        for (CarGoodsModel.DataBean line : api().selectCar(sp("token"), body("sid", "s1")).toBlocking().single().getData()) {
            ids.append(ids.length() == 0 ? "" : ",").append(line.getItemCarId());
        }
        RequestBody order = body("itemCarIds", ids.toString(), "sid", "s1", "buyerId", sp("buyer_id"),
                "buyerAddress", "一环路1号", "buyerMobile", sp("user_phone"), "buyerName", "张三");
        // Only the endpoint differs between balance and Alipay; the order body is the same for
        // both.
        if (balance) api().payByCoin(sp("token"), order).toBlocking().single();
        else api().alipay(sp("token"), order).toBlocking().single();
        // Relies on getOrders listing the newest order first, so the order just placed is element
        // 0.
        return orders().get(0).getIndentVo().getId();
    }

    /** The buyer's ten newest orders as the server lists them. */
    static List<OrderModel.DataBean> orders() {
        // Page 1 with 10 rows and orderState 0; state() and order() rely on this listing orders of
        // every state, since unpaid and paid orders are both found through it.
        return api().getOrders(sp("token"), body("sid", "s1", "page", 1, "rows", 10, "orderState", 0)).toBlocking().single().getData();
    }

    static long balance() {
        // Tests compare the value before and after a payment, e.g. payWithBalance expects it to
        // fall by exactly 3780.
        return api().getWalletData(sp("token"), sp("buyer_id")).toBlocking().single().getData().getDdb();
    }

    static int state(String orderId) {
        // Gives -1 for an order missing from the ten newest, which orderActionsByState reads as
        // deleted; an order pushed past the first page also gives -1.
        for (OrderModel.DataBean o : orders()) if (o.getIndentVo().getId().equals(orderId)) return o.getIndentVo().getOrderState();
        return -1;
    }

    // ------------------------------------------------------------------ screens

    static MainActivity home(LoginActivity login) {
        return AppStartTest.home(next(login, MainActivity.class));
    }

    static <T extends Activity> T nextAfter(Activity from, Class<T> type) {
        // Only peeks, so the started intent stays queued for next(); this is needed where the
        // start follows a server answer rather than the click itself.
        waitUntil("the start of " + type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return nextLaidOut(from, type);
    }

    /** next(), holding the server's answers until the screen is laid out, as on a device (OrderActivity needs it). */
    static <T extends Activity> T nextLaidOut(Activity from, Class<T> type) {
        // Holding the monitor of ShopServer's private shop object blocks only server code that
        // synchronizes on that same object, until next() has returned the laid-out screen.
        synchronized (field(server, ShopServer.class, "shop")) {
            return next(from, type);
        }
    }

    /**
     * getDeclaredField does not search superclasses, so type must be the class that declares the
     * field; any reflection failure becomes an AssertionError that fails the test.
     */
    static Object field(Object owner, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What checkout sends with the order: total and actual price (fen), note and address. */
    static List<Object> sent(PayActivity pay) {
        // Casts addressBean and calls getAddress(), so an address must already be picked; with a
        // ¥1.00 coupon on a ¥30.90 checkout this gives [3090, 2990, note, address].
        return Arrays.asList(field(pay, PayActivity.class, "payTotalWithoutDiscount"), field(pay, PayActivity.class, "priceActual"),
                field(pay, PayActivity.class, "noteInfo"), ((AddressListModel.DataBean) field(pay, PayActivity.class, "addressBean")).getAddress());
    }

    /** Hands the finished child's result back to its parent. */
    static void back(Activity parent, Activity child) {
        // Checks finishing first, because a child that has not finished has no final result to
        // hand back.
        assertTrue(child + " did not finish", child.isFinishing());
        // Passes the child's own starting intent, so the parent's onActivityResult sees the
        // request code it used to start that child.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The row at this position of the list, scrolled into view. */
    static View row(RecyclerView rv, int position) {
        // findViewByPosition returns null for rows not laid out; scrolling and then idling runs
        // the layout pass that creates this row.
        rv.scrollToPosition(position);
        idle();
        return rv.getLayoutManager().findViewByPosition(position);
    }

    static String tip(OrderActivity orders) {
        TipDialog tip = dialog(orders, TipDialog.class);
        String title = ((TextView) tip.getDialog().findViewById(R.id.tv_title)).getText().toString();
        // Dismissed here, so the next tip() call finds a fresh TipDialog instead of this one.
        tip.dismissAllowingStateLoss();
        idle();
        return title;
    }

    static ShoppingCarActivity checkout(MainActivity main, int lines) {
        click(main, R.id.rl_float_car);
        ShoppingCarActivity car = next(main, ShoppingCarActivity.class);
        // The cart adapter holds one row more than it has goods lines, e.g. 2 rows for one line;
        // waiting for that count means the server's cart answer has arrived.
        waitUntil("the cart's lines", () -> ((RecyclerView) car.findViewById(R.id.rv_goods)).getAdapter().getItemCount() == lines + 1);
        // Starts checkout; callers collect the PayActivity with nextAfter, since the start may
        // follow a server call.
        click(car, R.id.tv_count);
        return car;
    }

    static View footer(PayActivity pay) {
        RecyclerView rv = pay.findViewById(R.id.rv_content);
        // The last adapter row is where the tests find the coupon, note and pay-type controls and
        // the totals.
        return row(rv, rv.getAdapter().getItemCount() - 1);
    }

    /** Picks the address of this row (the default one comes first). */
    static void pickAddress(PayActivity pay, int position) {
        click(pay, R.id.rl_pay_address);
        AddressSettingActivity addresses = next(pay, AddressSettingActivity.class);
        RecyclerView rv = addresses.findViewById(R.id.rv_address);
        waitUntil("the addresses", () -> rv.getAdapter().getItemCount() > position);
        // Clicking a row's content chooses it; back() then delivers the choice to checkout.
        row(rv, position).findViewById(R.id.ll_content).performClick();
        back(pay, addresses);
    }

    static void pickCoupon(PayActivity pay) {
        footer(pay).findViewById(R.id.rl_coupons).performClick();
        DiscountCouponActivity coupons = next(pay, DiscountCouponActivity.class);
        RecyclerView rv = coupons.findViewById(R.id.rv_coupons);
        // Expects exactly one usable coupon, and each caller claims one before checkout.
        waitUntil("the coupons", () -> rv.getAdapter().getItemCount() == 1);
        row(rv, 0).performClick();
        back(pay, coupons);
    }

    static OrderActivity openOrders(MainActivity main) {
        click(main, R.id.fl_my_order);
        OrderActivity orders = nextLaidOut(main, OrderActivity.class);
        // Also passes when actingDialog was never created; either way the first load has ended,
        // with a list or with a refusal toast such as 当前没有店铺.
        waitUntil("the orders", () -> orders.actingDialog == null || !orders.actingDialog.isAdded());
        return orders;
    }

    static RecyclerView tab(OrderActivity orders, int index) {
        ((TabLayout) orders.findViewById(R.id.tl_order)).getTabAt(index).select();
        // Idling after select lets the pager create the fragment's view before getView() is
        // called, which would otherwise be null.
        idle();
        ViewPager vp = orders.findViewById(R.id.vp_order);
        // A page that drifts two tabs away loses its view, so callers fetch the list again after
        // such a switch instead of keeping an old one.
        return ((TabOrderAdapter) vp.getAdapter()).getItem(index).getView().findViewById(R.id.rv_order);
    }

    static boolean emptyShown(OrderActivity orders) {
        // Searches the whole window, so the empty text of any page still attached counts, not only
        // the selected tab's.
        return texts(orders.getWindow().getDecorView()).contains("当前没有订单");
    }

    /** The order's row in the list (null when it is not there). */
    static View orderRow(RecyclerView rv, String orderId) {
        // Visits every row, scrolling each into view, and matches the label prefix 订单号: plus the
        // id.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            if (((TextView) row.findViewById(R.id.tv_order_id)).getText().toString().equals("订单号:" + orderId)) return row;
        }
        return null;
    }

    /** The order's state and shown buttons, e.g. "未支付 继续支付 取消订单" (null: not listed). */
    static String status(RecyclerView rv, String orderId) {
        // Each part goes through texts(), whose pieces are newline-separated; trim and replace
        // turn them into one spaced line such as "已完成 删除订单".
        View row = orderRow(rv, orderId);
        if (row == null) return null;
        return (texts(row.findViewById(R.id.tv_state)) + texts(row.findViewById(R.id.tv_action_left))
                + texts(row.findViewById(R.id.tv_action_right))).trim().replace('\n', ' ');
    }

    static void tap(RecyclerView rv, String orderId, int id) {
        // Throws NullPointerException when the order is not listed, which fails the test at the
        // tap.
        orderRow(rv, orderId).findViewById(id).performClick();
        idle();
    }

    static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, with no modifier keys.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Lets the list settle, scrolls it to its top and pulls its BounceLayout down past the header. */
    static void pullDown(Activity activity, RecyclerView rv) {
        rv.scrollToPosition(0);
        // Waits 500 ms of main-looper time so the scroll to the top has ended before the drag
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View bl = activity.findViewById(R.id.bl);
        touch(bl, MotionEvent.ACTION_DOWN, 100, 100);
        // Moves from y=120 to y=1000 in 40 px steps, 23 moves, so the layout sees a gradual pull
        // rather than a jump.
        for (int y = 120; y <= 1000; y += 40) touch(bl, MotionEvent.ACTION_MOVE, 100, y);
        touch(bl, MotionEvent.ACTION_UP, 100, 1000);
        // The idle after ACTION_UP runs the refresh the release starts.
        idle();
    }

    /** WeChat's answer to a payment, sent through the SDK's own channel to the app's WXPayEntryActivity. */
    static WXPayEntryActivity weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.bundle = new Bundle();
        // The PayResp goes into the bundle that the SDK sends as its message.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // send() reports whether it could start the target activity.
        assertTrue(MMessageActV2.send(app(), args));
        Intent intent;
        // Drains every started activity until the WXPayEntryActivity one; if no such start was
        // recorded, intent becomes null and the loop throws NullPointerException.
        do intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!WXPayEntryActivity.class.getName().equals(intent.getComponent().getClassName()));
        // setup() runs the activity through create, start and resume with the SDK's intent, which
        // is where it reads the answer.
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    /** Scrolls the list from its top to its end, which loads more while the footer can. */
    static void scrollToEnd(RecyclerView rv) {
        rv.scrollToPosition(0);
        // The 100 ms wait lets the jump to the top settle, so the following scrollBy moves from
        // row 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 100000 px is far past any list here, so the list ends at its last row and the footer's
        // load-more starts; the idle waits for that page.
        rv.scrollBy(0, 100000);
        idle();
    }

    // ------------------------------------------------------------------ jobs

    /**
     * Job 1 and Alipay: address, note, coupon and pay type; the order is created and stays unpaid. The
     * coupon is another store's, and only the goods with the delivery fee reach its threshold.
     */
    @Test public void checkoutWithAddressNoteCouponAndAlipay() {
        LoginActivity login = login(newAccount());
        // The first address added is the one checkout shows by default.
        addAddress("张三", "成都市武侯区一环路1号");
        addAddress("李四", "成都市武侯区武侯祠大街5号");
        claim("k8");
        addToCart("g105-1");
        ShoppingCarActivity car = checkout(home(login), 1);
        PayActivity pay = nextAfter(car, PayActivity.class);
        assertEquals("成都市武侯区一环路1号", text(pay, R.id.tv_pay_address));
        String shown = texts(footer(pay));
        // ¥25.90 of goods plus the ¥5.00 delivery fee gives ¥30.90, and the footer counts one
        // usable coupon.
        assertTrue(shown, shown.contains("1张可用\n") && shown.contains("商品小计\n￥25.90\n配送费\n￥5.00\n合计\n￥30.90\n"));

        pickAddress(pay, 1);
        assertEquals("成都市武侯区武侯祠大街5号", text(pay, R.id.tv_pay_address));
        footer(pay).findViewById(R.id.rl_note).performClick();
        NoteInfoActivity note = next(pay, NoteInfoActivity.class);
        ((EditText) note.findViewById(R.id.et_note)).setText("放门口");
        click(note, R.id.tv_save);
        back(pay, note);
        pickCoupon(pay);
        shown = texts(footer(pay));
        // The ¥1.00 coupon gives ¥30.90 − ¥1.00 = ¥29.90; the footer shows the new total next to
        // the old one.
        assertTrue(shown, shown.contains("- ￥1.00\n") && shown.contains("合计\n￥29.90\n￥30.90\n"));
        assertEquals("￥29.90", text(pay, R.id.tv_pay_last_total));

        // The same figures in fen: 3090 before the coupon and 2990 after.
        assertEquals(Arrays.asList(3090L, 2990L, "放门口", "成都市武侯区武侯祠大街5号"), sent(pay));
        footer(pay).findViewById(R.id.rl_alipay).performClick();
        click(pay, R.id.tv_count);
        OrderActivity orders = nextAfter(pay, OrderActivity.class);
        // Alipay answers 重复请求 at once in this clock, so payment fails, yet checkout still opens
        // the order list.
        assertEquals("支付失败", lastToast());
        assertTrue(pay.isFinishing() && car.isFinishing());
        OrderModel.DataBean.IndentVoBean placed = orders().get(0).getIndentVo();
        // State 1 is the unpaid state, listed under tab 1 with pay-again and cancel buttons.
        assertEquals(1, placed.getOrderState());
        assertEquals(2990, placed.getActualPrice());
        waitUntil("the order under 待支付", () -> "未支付 继续支付 取消订单".equals(status(tab(orders, 1), placed.getId())));
    }

    /** Job 2: the balance pays the order, the badge drops, cart and checkout close, the orders open. */
    @Test public void payWithBalance() {
        LoginActivity login = login(RICH);
        long before = balance();
        addToCart("g109-1");
        addToCart("g108-1");
        MainActivity main = home(login);
        // Two cart adds give the badge "2"; after payment it reads " ".
        assertEquals("2", text(main, R.id.ndv_car));
        ShoppingCarActivity car = checkout(main, 2);
        PayActivity pay = nextAfter(car, PayActivity.class);
        assertEquals("成都市武侯区武侯祠大街20号", text(pay, R.id.tv_pay_address));
        click(pay, R.id.tv_count);
        OrderActivity orders = nextAfter(pay, OrderActivity.class);
        assertEquals("支付成功", lastToast());
        assertTrue(pay.isFinishing() && car.isFinishing());
        assertEquals(" ", text(main, R.id.ndv_car));
        // The balance pays the two goods, 3780 in the wallet's units.
        assertEquals(before - 3780, balance());
        String id = orders().get(0).getIndentVo().getId();
        waitUntil("the order under 未配送", () -> "未配送 提醒发货 申请退款".equals(status(tab(orders, 2), id)));
    }

    /** Refusals (no address, small balance); a rate coupon spares the delivery fee; WeChat leaves it unpaid. */
    @Test public void checkoutRefusalsRateCouponAndWeChat() {
        LoginActivity login = login(newAccount());
        claim("k2");
        addToCart("g105-1");
        PayActivity pay = nextAfter(checkout(home(login), 1), PayActivity.class);
        // A new account has no address, so checkout shows the prompt and refuses to submit.
        assertEquals("请选择地址", text(pay, R.id.tv_pay_address));
        click(pay, R.id.tv_count);
        assertEquals("请选择收货地址", lastToast());

        addAddress("王五", "成都市武侯区一环路9号");
        // The new account's only address is at position 0.
        pickAddress(pay, 0);
        pickCoupon(pay);
        click(pay, R.id.tv_count);
        // Waits because the refusal arrives with the server's answer, not on the click.
        waitUntil("the refusal", () -> "余额不足，请先充值".equals(lastToast()));
        // After the refusal, checkout stays open and its acting dialog is closed.
        assertFalse(pay.isFinishing() || pay.actingDialog.isAdded());
        // The rate coupon lowers the actual price from 3090 to 2702 while the total stays 3090.
        assertEquals(Arrays.asList(3090L, 2702L), sent(pay).subList(0, 2));

        footer(pay).findViewById(R.id.rl_weinxin_pay).performClick();
        click(pay, R.id.tv_count);
        waitUntil("WeChat", () -> "你没有安装微信".equals(lastToast()));
        // The order is created before WeChat is found missing, so it exists unpaid at the
        // discounted 2702.
        OrderModel.DataBean.IndentVoBean placed = orders().get(0).getIndentVo();
        assertEquals(1, placed.getOrderState());
        assertEquals(2702, placed.getActualPrice());
    }

    /** WeChat's answers act for the screen that paid: checkout (0), pay again (1), an agent tier (1000). */
    @Test public void weChatAnswersActForTheScreenThatPaid() {
        LoginActivity login = login(newAccount());
        addAddress("张三", "成都市武侯区一环路1号");
        addToCart("g110-1");
        ShoppingCarActivity car = checkout(home(login), 1);
        PayActivity pay = nextAfter(car, PayActivity.class);
        footer(pay).findViewById(R.id.rl_weinxin_pay).performClick();
        click(pay, R.id.tv_count);
        waitUntil("WeChat", () -> "你没有安装微信".equals(lastToast()));
        // ERR_OK on the checkout's payment closes the answer screen, checkout and the cart, then
        // opens the order list.
        WXPayEntryActivity answer = weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功", lastToast());
        assertTrue(answer.isFinishing() && pay.isFinishing() && car.isFinishing());
        OrderActivity orders = nextLaidOut(answer, OrderActivity.class);

        String id = orders().get(0).getIndentVo().getId();
        RecyclerView all = tab(orders, 0);
        waitUntil("the order", () -> status(all, id) != null);
        // On an unpaid order the left button is pay again, which opens the pay-type dialog.
        tap(all, id, R.id.tv_action_left);
        dialog(orders, PaySelectDialog.class).getDialog().findViewById(R.id.rl_weinxin_pay).performClick();
        waitUntil("WeChat", () -> "你没有安装微信".equals(lastToast()));
        // A cancel answer for a pay-again payment only toasts 支付失败 and leaves the order list open.
        assertTrue(weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        assertEquals("支付失败", lastToast());
        assertFalse(orders.isFinishing());

        JoinAgentActivity join = Robolectric.buildActivity(JoinAgentActivity.class).setup().get();
        RecyclerView tiers = join.findViewById(R.id.rv_join);
        waitUntil("tiers", () -> tiers.getAdapter().getItemCount() == 4);
        // The list is given a size by hand, 1080 by 4000 px, so all four tiers are laid out as
        // children.
        tiers.measure(0, 0);
        tiers.layout(0, 0, 1080, 4000);
        tiers.getChildAt(1).performClick();
        // Laid out again after the tier click, so rows changed by the selection are measured
        // before their buttons are clicked.
        tiers.layout(0, 0, 1080, 4000);
        tiers.getChildAt(3).findViewById(R.id.rl_weinxin_pay).performClick();
        tiers.getChildAt(3).findViewById(R.id.tv_confirm).performClick();
        waitUntil("WeChat", () -> "你没有安装微信".equals(lastToast()));
        // An ERR_OK answer for a tier payment opens MyInviteCodeActivity.
        next(weChatAnswers(BaseResp.ErrCode.ERR_OK), MyInviteCodeActivity.class);
    }

    /** Job 3: tabs by state, load more on 全部 and on a state tab, empty view, pull to refresh. */
    @Test public void ordersTabsLoadMoreAndRefresh() {
        LoginActivity login = login(newAccount());
        List<String> ids = new ArrayList<>();
        // Alipay refuses each payment, so all 12 orders stay unpaid; add(0, …) keeps the list
        // newest first, so ids.get(0) is the newest and ids.get(11) the oldest.
        for (int i = 0; i < 12; i++) ids.add(0, order(false, "g107-1"));
        OrderActivity orders = openOrders(home(login));
        RecyclerView all = tab(orders, 0);
        assertEquals("未支付 继续支付 取消订单", status(all, ids.get(0)));
        scrollToEnd(all);
        // Pages hold 10 rows, so the second page adds the last 2.
        waitUntil("page 2 of 全部", () -> all.getAdapter().getItemCount() == 12);
        assertTrue(status(all, ids.get(11)) != null);

        RecyclerView unpaid = tab(orders, 1);
        // All 12 orders are unpaid, so tab 1 also starts with one page of 10 and reaches 12.
        assertEquals(10, unpaid.getAdapter().getItemCount());
        scrollToEnd(unpaid);
        waitUntil("page 2 of 待支付", () -> unpaid.getAdapter().getItemCount() == 12);
        // No order is paid, so tab 2 is empty and shows the empty text.
        assertEquals(0, tab(orders, 2).getAdapter().getItemCount());
        assertTrue(emptyShown(orders));

        RecyclerView top = tab(orders, 0); // a new list: the tab's view was dropped two tabs away
        // A 13th order makes the refresh's page 1 hold the newest ten, pushing ids.get(9) to page
        // 2.
        String newest = order(false, "g107-1");
        pullDown(orders, top);
        waitUntil("the refresh", () -> status(top, newest) != null);
        assertEquals(10, top.getAdapter().getItemCount());
        assertNull(status(top, ids.get(9)));
        assertFalse(emptyShown(orders));
    }

    /**
     * Job 3 where tabs hold a few of their state's orders: 未配送 reaches its older ones from its own
     * page 1; without a store the loading ends and no page is lost.
     */
    @Test public void stateTabsReachTheirOlderOrders() {
        LoginActivity login = login(RICH);
        List<String> paid = new ArrayList<>();
        // Eleven balance-paid orders and then one unpaid one, so the newest order is not in the
        // 未配送 state.
        for (int i = 0; i < 11; i++) paid.add(order(true, "g104-1"));
        order(false, "g104-1");
        MainActivity main = home(login);
        String store = DDShopApplication.sellerId;
        DDShopApplication.sellerId = "";  // as a failed location leaves it
        OrderActivity orders = openOrders(main);  // the loading dialog closes
        assertEquals("当前没有店铺", lastToast());
        DDShopApplication.sellerId = store;
        RecyclerView undelivered = tab(orders, 2);
        pullDown(orders, undelivered);
        // After the refresh, tab 2 shows 9 of the 11 paid orders.
        waitUntil("the newest orders", () -> undelivered.getAdapter().getItemCount() == 9);

        // A load-more with no store fails; the next load must still ask for the page it was on.
        DDShopApplication.sellerId = "";
        scrollToEnd(undelivered);
        DDShopApplication.sellerId = store;
        scrollToEnd(undelivered);
        // That load is still page 1 of the tab's own list, 10 rows, showing no page was skipped
        // after the failure.
        waitUntil("page 1 of 未配送", () -> undelivered.getAdapter().getItemCount() == 10);
        scrollToEnd(undelivered);
        waitUntil("page 2 of 未配送", () -> undelivered.getAdapter().getItemCount() > 10);
        // Every one of the 11 paid orders is reachable once page 2 has loaded.
        for (String id : paid) assertTrue(id, status(undelivered, id) != null);
    }

    /**
     * Job 4: pay again, cancel, remind (greyed and doing nothing for 10 minutes after a reminder: the
     * stand-in ships a reminded order, so the last remind time is put as OrderActivity stores it),
     * confirm receipt and delete, each by its state's buttons.
     */
    @Test public void orderActionsByState() {
        LoginActivity login = login(RICH);
        String unpaid = order(false, "g104-1");
        String paid = order(true, "g104-1");
        // The remind time is stored under the order id in epoch milliseconds; 9 minutes ago is
        // still inside the 10-minute window.
        SPUtils.getInstance().put(paid, System.currentTimeMillis() - 9 * 60 * 1000);
        OrderActivity orders = openOrders(home(login));
        RecyclerView all = tab(orders, 0);
        assertEquals("未支付 继续支付 取消订单", status(all, unpaid));
        tap(all, unpaid, R.id.tv_action_left);
        dialog(orders, PaySelectDialog.class).getDialog().findViewById(R.id.rl_alipay).performClick();
        waitUntil("Alipay's answer", () -> "支付失败".equals(lastToast()));
        tap(all, unpaid, R.id.tv_action_left);
        dialog(orders, PaySelectDialog.class).getDialog().findViewById(R.id.rl_weinxin_pay).performClick();
        waitUntil("WeChat", () -> "你没有安装微信".equals(lastToast()));
        assertEquals(1, state(unpaid));
        tap(all, unpaid, R.id.tv_action_right);
        waitUntil("the cancel", () -> "订单已取消".equals(lastToast()) && status(all, unpaid) == null);

        // Inside the window the remind button's tag is -1 and tapping it leaves the order in state
        // 2.
        assertEquals(-1, orderRow(all, paid).findViewById(R.id.tv_action_left).getTag());
        tap(all, paid, R.id.tv_action_left);
        assertEquals(2, state(paid));
        // 11 minutes ago is past the window; the refresh rebinds the row, and its tag becomes 2.
        SPUtils.getInstance().put(paid, System.currentTimeMillis() - 11 * 60 * 1000);
        pullDown(orders, all);
        waitUntil("the refresh", () -> Integer.valueOf(2).equals(orderRow(all, paid).findViewById(R.id.tv_action_left).getTag()));
        tap(all, paid, R.id.tv_action_left);
        // Reminding ships the order here, so its row changes to in delivery with a confirm button.
        waitUntil("the reminder", () -> "配送中 确认收货".equals(status(all, paid)));
        // A successful reminder stores the current time, so the stored time is less than a minute
        // old.
        assertTrue(System.currentTimeMillis() - SPUtils.getInstance().getLong(paid) < 60000);
        tap(all, paid, R.id.tv_action_right);
        waitUntil("the receipt", () -> "已完成 立即评价 删除订单".equals(status(all, paid)));
        // -1 is SPUtils' default for a missing long, so after receipt the stored remind time is
        // gone or set to -1.
        assertEquals(-1, SPUtils.getInstance().getLong(paid));
        tap(all, paid, R.id.tv_action_right);
        waitUntil("the delete", () -> "订单已删除".equals(lastToast()) && orderRow(all, paid) == null);
        // A deleted order is no longer among the listed orders, so state() gives -1.
        assertEquals(-1, state(paid));
    }

    /** Job 4: the buyer's refund reason and the shop's rejection reason of refused and refunded orders. */
    @Test public void refundAndRejectionReasons() {
        OrderActivity orders = openOrders(home(login(REFUNDED)));
        RecyclerView all = tab(orders, 0);
        // A refused refund shows both buttons; the right one holds the shop's rejection reason and
        // the left one the buyer's reason.
        assertEquals("退款失败 退款原因 驳回原因", status(all, "20190000000001"));
        tap(all, "20190000000001", R.id.tv_action_right);
        assertEquals("商品已送达，不能退款", tip(orders));
        tap(all, "20190000000001", R.id.tv_action_left);
        assertEquals("配送太慢", tip(orders));
        RecyclerView refunded = tab(orders, 6);
        // Tab 6 lists only the refunded order; tab 5 has none.
        assertEquals(1, refunded.getAdapter().getItemCount());
        assertEquals("退款成功 退款原因", status(refunded, "20190000000002"));
        assertEquals(0, tab(orders, 5).getAdapter().getItemCount());
    }

    /** Job 5: amount, a reason (required) and a note; the order moves to 退款中 and shows the reason. */
    @Test public void refund() {
        LoginActivity login = login(RICH);
        String paid = order(true, "g111-1");
        OrderActivity orders = openOrders(home(login));
        RecyclerView all = tab(orders, 0);
        tap(all, paid, R.id.tv_action_right);
        RefundActivity refund = next(orders, RefundActivity.class);
        // The refund maximum is the order's ¥13.90, which includes the ¥5.00 delivery fee.
        assertEquals("￥13.90", text(refund, R.id.tv_refund_money));
        assertEquals("最多￥13.90，包含配送费￥5.00", text(refund, R.id.tv_refund_tip));
        Object logo = refund.findViewById(R.id.iv_shoper).getTag(); // Glide's request
        // The image view's tag is Glide's request, and its private model field is the store logo
        // URL being loaded.
        assertEquals("http://www.shop.example/image/store/s1.png", field(logo, logo.getClass(), "model"));

        click(refund, R.id.tv_submit);
        // Submitting without a reason is refused with a toast, and the screen stays open.
        assertEquals("请选择退款原因", lastToast());
        click(refund, R.id.rl_refund_reason);
        ((ViewGroup) dialog(refund, RefundDialog.class).getDialog().findViewById(R.id.ll_reasons)).getChildAt(1).performClick();
        assertEquals("商品缺货", text(refund, R.id.tv_selecting));
        ((EditText) refund.findViewById(R.id.et_refund_note)).setText("少了一件");
        click(refund, R.id.tv_submit);
        waitUntil("the refund", refund::isFinishing);
        assertEquals("退款申请已提交", lastToast());
        back(orders, refund);
        waitUntil("the order under 退款中", () -> "退款中 退款原因".equals(status(all, paid)));
        tap(all, paid, R.id.tv_action_right);
        // The reason tip joins the chosen reason and the note with a full-width colon.
        assertEquals("商品缺货：少了一件", tip(orders));
        // State 6 is the 退款中 state the row shows.
        assertEquals(6, state(paid));
    }

    static String picture(String name) throws Exception {
        // Files go into the public Pictures directory; mkdirs() creates it if it is missing, and a
        // file with the same name is overwritten.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4×4 PNG is enough for a real file the picker result can point to.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Answers the picker (allowing max pictures) the way PictureSelector reads it. */
    static BGASortableNinePhotoLayout pick(CommentPostActivity post, int max, String path) {
        // Takes the next started-for-result intent, so each pick() must follow exactly one click
        // on a picture slot.
        ShadowActivity.IntentForResult started = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        // maxSelectNum shows how many slots are left: 2 on an empty goods, 1 once a picture is in.
        assertEquals(max, PictureSelectionConfig.getInstance().maxSelectNum);
        LocalMedia media = new LocalMedia(path);
        // The compressed path is set to the file itself, so whichever path the app reads from the
        // result points to the same picture.
        media.setCompressPath(path);
        Intent data = new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(Arrays.asList(media)));
        shadowOf(post).receiveResult(started.intent, Activity.RESULT_OK, data);
        // Returns the first goods' picture grid as rebound after the result.
        return row((RecyclerView) post.findViewById(R.id.rv_comment), 0).findViewById(R.id.bga_nine_photo);
    }

    /** Job 6: stars, text (default when empty), up to 2 pictures a goods, re-picking one; then shown reviewed. */
    @Test public void reviewFinishedOrder() throws Exception {
        LoginActivity login = login(RICH);
        String done = order(true, "g104-2", "g106-1");
        // The reminder ships the order and confirming receives it, leaving a finished order with a
        // review button.
        api().orderTip(sp("token"), done, "s1").toBlocking().single();
        api().orderConfirm(sp("token"), done).toBlocking().single();
        OrderActivity orders = openOrders(home(login));
        RecyclerView all = tab(orders, 0);
        assertEquals("已完成 立即评价 删除订单", status(all, done));
        tap(all, done, R.id.tv_action_left);
        CommentPostActivity post = next(orders, CommentPostActivity.class);
        RecyclerView rows = post.findViewById(R.id.rv_comment);
        // One review row for each of the two goods.
        assertEquals(2, rows.getAdapter().getItemCount());

        View first = row(rows, 0);
        View stars = first.findViewById(R.id.rs_comment);
        // Touching just right of the third star's left edge gives a rank of 3, as checked after
        // posting.
        touch(stars, MotionEvent.ACTION_DOWN, ((ViewGroup) stars).getChildAt(2).getLeft() + 1, 5);
        touch(stars, MotionEvent.ACTION_UP, ((ViewGroup) stars).getChildAt(2).getLeft() + 1, 5);
        ((EditText) first.findViewById(R.id.et_comment)).setText("很脆");
        String a = picture("a.png"), b = picture("b.png"), c = picture("c.png");
        ((ViewGroup) first.findViewById(R.id.bga_nine_photo)).getChildAt(0).performClick(); // "+"
        BGASortableNinePhotoLayout photos = pick(post, 2, a);
        photos.getChildAt(1).performClick(); // "+"
        photos = pick(post, 1, b);
        // At the limit of 2 the add slot is gone, so the grid holds just the two pictures.
        assertEquals(2, photos.getChildCount()); // no "+" at 2
        ((ViewGroup) photos.getChildAt(0)).getChildAt(0).performClick(); // picture a
        // Clicking picture a's inner view re-picks that slot, so c takes a's place, giving [c, b].
        assertEquals(Arrays.asList(c, b), pick(post, 1, c).getData());

        click(post, R.id.tv_commit);
        waitUntil("the post", post::isFinishing);
        assertEquals("评价成功", lastToast());
        assertEquals(3, ((CommentPostAdapter) rows.getAdapter()).getStars()[0]); // the rank it sent
        back(orders, post);
        // Once reviewed, the order keeps only the delete button.
        waitUntil("the reload", () -> "已完成 删除订单".equals(status(all, done)));
        CommentModel.DataBean mine = api().getComments(sp("token"), "g104", 1, 10).toBlocking().single().getData().get(0);
        // Images come back comma-joined, so two picked pictures split into 2 parts.
        assertEquals("很脆 2", mine.getContent() + " " + mine.getImage().split(",").length);
        // The second goods had no text, so its review holds the default good-review text.
        assertEquals("用户默认好评", api().getComments(sp("token"), "g106", 1, 10).toBlocking().single().getData().get(0).getContent());
    }
}
