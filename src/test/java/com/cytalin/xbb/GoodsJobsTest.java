/*
 * Runs shopping flows end to end inside Robolectric. Each test opens the home screen through
 * AppStartTest and walks to category lists, goods detail, review and cart screens by clicks and
 * synthetic touch gestures. It then checks what the views show against the seeded server data. The
 * main looper is advanced by hand between steps, with idle(ms) or by waitUntil, so replies and
 * posted UI updates land before assertions. Some setup and checks call the server directly through
 * HttpManager, using the token and buyer id that the login left in preferences.
 */
package com.cytalin.xbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.model.CarGoodsModel;
import com.cytalin.xbb.mvp.model.MainModel;
import com.cytalin.xbb.mvp.view.activity.ClassifyDetailActivity;
import com.cytalin.xbb.mvp.view.activity.CommentActivity;
import com.cytalin.xbb.mvp.view.activity.GoodsDetailActivity;
import com.cytalin.xbb.mvp.view.activity.LoginActivity;
import com.cytalin.xbb.mvp.view.activity.MainActivity;
import com.cytalin.xbb.mvp.view.activity.PayActivity;
import com.cytalin.xbb.mvp.view.activity.ShoppingCarActivity;
import com.cytalin.xbb.mvp.view.dialog.GoodsSelectDialog;
import com.cytalin.xbb.mvp.view.dialog.ShowImgDialog;
import com.cytalin.xbb.mvp.view.dialog.TipDialog;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs of goods browsing and the cart (issue 9): category list, goods detail, the add-to-cart
 * dialog, reviews and the cart, from the home screen against the stand-in server. Seed: category
 * 饮料 holds 11 goods of the home store (进口矿泉水 has 11 reviews, the newest anonymous with three
 * pictures; 鲜榨果汁 has a stock of 2), category 文具 none; 红富士苹果 has a spec without a size
 * between 500g and 1kg.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest extends ShopTest {

    /** SPUtils keeps its preferences in a static cache, so they would pass from one test to the next. */
    @Before @After public void clearPreferences() {
        // clear(true) commits synchronously, so the wipe is done before the next test's first
        // read.
        SPUtils.getInstance().clear(true);
    }

    @Test public void categoryListSortsRefreshesLoadsMoreAndShowsEmpty() {
        MainActivity main = openHome();
        ClassifyDetailActivity list = openCategory(main, "饮料");
        RecyclerView rv = list.findViewById(R.id.rv_content);
        // The list loads ten rows per page: the 饮料 seed holds 11 goods, so page 1 shows 10 and
        // scrolling to the end adds the 11th.
        waitUntil("page 1", () -> rv.getAdapter().getItemCount() == 10);
        assertEquals("饮料", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        String first = row(rv, 0);
        assertTrue(first, first.contains("进口矿泉水\n（进口,库存:200）\n￥2.00\n400人已付款"));
        toEnd(rv);
        waitUntil("page 2", () -> rv.getAdapter().getItemCount() == 11);
        assertTrue(row(rv, 10).contains("鲜榨果汁\n（库存:2）"));

        // The sort control toggles. The first click orders by price ascending and the second by
        // price descending, as the following waits show.
        click(list, R.id.rl_sort);
        waitUntil("price up, page 1", () -> names(rv).equals("进口矿泉水,绿茶,雪碧,可乐,苏打水,椰汁,纯牛奶,橙汁,酸奶,罐装咖啡"));
        click(list, R.id.rl_sort);
        waitUntil("price down", () -> names(rv).startsWith("鲜榨果汁,罐装咖啡,酸奶,"));
        // Sorting by sales starts again from the top, and the next page continues in sales order,
        // so the 11th row is again 鲜榨果汁.
        click(list, R.id.tv_sales);
        waitUntil("sales", () -> names(rv).startsWith("进口矿泉水,可乐,纯牛奶,雪碧,"));
        toEnd(rv);
        waitUntil("page 2 by sales", () -> rv.getAdapter().getItemCount() == 11 && row(rv, 10).contains("鲜榨果汁"));
        rv.scrollToPosition(0);
        idle(300);  // the footer slides back (250 ms) before the finger comes
        // Pulling down reloads from the first page and drops the row the earlier scroll loaded, so
        // the count goes from 11 back to 10.
        pull(list);
        waitUntil("refreshed to page 1", () -> rv.getAdapter().getItemCount() == 10);

        // 文具 has no goods in the seed, so the list shows its empty tip instead of rows.
        ClassifyDetailActivity empty = openCategory(main, "文具");
        waitUntil("the empty view", () -> empty.findViewById(R.id.tv_tip) != null && empty.findViewById(R.id.tv_tip).isShown());
        assertEquals("暂无商品", ((TextView) empty.findViewById(R.id.tv_tip)).getText().toString());
    }

    @Test public void goodsDetailShowsTheGoodsAndOpensAReviewPicture() {
        GoodsDetailActivity detail = openDetail(openCategory(openHome(), "饮料"), 0);
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_imgs)).getAdapter().getCount());
        String shown = texts(detail.findViewById(R.id.tv_nsv));
        for (String s : new String[]{"进口矿泉水", "（进口）", "￥2.00", "社区便利店(武侯祠店)为您配送现货", "产地：法国", "保质期：2年",
                "库存：200", "参数：550ml", "商品评价73%好评率", "11条评论", "匿名用户\n水很好喝", "小明\n第10条评价"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        LinearLayout reviews = detail.findViewById(R.id.ll_content_holder);
        // Only three reviews are embedded in the detail although the goods has 11; the first is
        // the anonymous one with three pictures.
        assertEquals(3, reviews.getChildCount());
        ViewGroup pictures = reviews.getChildAt(0).findViewById(R.id.npv_comment);
        assertEquals(3, pictures.getChildCount());
        // Pressing the second picture opens the viewer there. The pager's current item is
        // zero-based 1, while the label shows one-based "2/3".
        press(pictures.getChildAt(1));
        idle(300);
        ShowImgDialog big = dialog(detail, ShowImgDialog.class);
        assertEquals("2/3", ((TextView) big.getView().findViewById(R.id.tv_index)).getText().toString());
        assertEquals(1, ((ViewPager) big.getView().findViewById(R.id.cvp_img)).getCurrentItem());
        // the picture host can't be reached here: the failed load ends the spinner
        waitUntil("the failed picture", () -> big.getView().findViewById(R.id.pb_acting).getVisibility() == View.GONE);
    }

    @Test public void addToCartFromHomeListAndDetailRaisesEveryBadge() {
        // A fresh account starts with an empty cart, so the home badge is blank after trimming.
        String phone = newAccount();
        login(phone);
        MainActivity main = openHome();
        assertEquals("", badge(main, R.id.ndv_car));
        RecyclerView homeRows = main.findViewById(R.id.rv_content);
        View dialog = openSelect(main, homeRows, 0);  // 红富士苹果
        ViewGroup chips = dialog.findViewById(R.id.hrv_specification);
        assertEquals("500g\n1kg\n", texts(chips));
        press(chips.getChildAt(1));  // past the spec without a size
        assertEquals("￥18.80", text(dialog, R.id.tv_price));
        assertEquals("已选“1kg”", text(dialog, R.id.tv_selected));
        // Two presses of plus take the quantity from 1 to 3, which later shows up as the 1kg line
        // ×3.
        press(dialog.findViewById(R.id.iv_add));
        press(dialog.findViewById(R.id.iv_add));
        confirm(main, dialog);
        // The badge counts cart lines, not units: three 1kg apples make one line, so it reads 1.
        assertEquals("1", badge(main, R.id.ndv_car));

        ClassifyDetailActivity list = openCategory(main, "水果");
        RecyclerView rv = list.findViewById(R.id.rv_content);
        waitUntil("fruit", () -> rv.getAdapter().getItemCount() == 3);
        // The list screen reads the count when it opens, so its badge already shows the line added
        // from home.
        assertEquals("1", badge(list, R.id.ndv_goods_car));
        dialog = openSelect(list, rv, 1);  // 智利车厘子
        assertEquals("￥39.90", text(dialog, R.id.tv_price));
        assertEquals("（进口）", text(dialog, R.id.tv_goods_type));
        confirm(list, dialog);
        // Cherries make a second line, and both the list badge and the still-open home badge
        // update to 2.
        assertEquals("2", badge(list, R.id.ndv_goods_car));
        assertEquals("2", badge(main, R.id.ndv_car));

        GoodsDetailActivity detail = openDetail(list, 0);  // 红富士苹果
        for (int i = 0; i < 2; i++) {  // a new line (500g), then the same line again
            click(detail, R.id.tv_add_2_car);
            waitUntil("the dialog", () -> dialog(detail, GoodsSelectDialog.class) != null && dialog(detail, GoodsSelectDialog.class).getView() != null);
            View d = dialog(detail, GoodsSelectDialog.class).getView();
            assertEquals("已选“500g”", text(d, R.id.tv_selected));
            // The first pass adds the 500g line, making 3 lines. The second adds to that same
            // line, so every badge stays at 3 on both passes.
            confirm(detail, d);
            for (String b : new String[]{badge(detail, R.id.ndv_goods_car), badge(list, R.id.ndv_goods_car), badge(main, R.id.ndv_car)}) {
                assertEquals("3", b);
            }
        }
        // Lines come back in stored order: 1kg ×3, cherries ×1, then the 500g line ×2 from the two
        // detail adds of 1 each.
        StringBuilder lines = new StringBuilder();
        for (CarGoodsModel.DataBean line : cart()) lines.append(line.getName()).append('×').append(line.getNum()).append(',');
        assertEquals("红富士苹果 1kg×3,智利车厘子 250g×1,红富士苹果 500g×2,", lines.toString());
    }

    @Test public void selectDialogCapsTheQuantityAndLoggedOutGoesToLogin() {
        MainActivity main = openHome();
        ClassifyDetailActivity list = openCategory(main, "饮料");
        RecyclerView rv = list.findViewById(R.id.rv_content);
        waitUntil("page 1", () -> rv.getAdapter().getItemCount() == 10);
        // While logged out, the row's add button opens the login screen instead of the dialog; the
        // detail's add button does the same below.
        press(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_add));
        next(list, LoginActivity.class);
        GoodsDetailActivity detail = openDetail(list, 0);
        click(detail, R.id.tv_add_2_car);
        next(detail, LoginActivity.class);

        login(newAccount());
        View dialog = openSelect(list, rv, 0);  // 进口矿泉水, stock 200
        EditText num = dialog.findViewById(R.id.et_num);
        // Minus at quantity 1 is ignored, so the field stays at 1.
        press(dialog.findViewById(R.id.iv_decent));
        assertEquals("1", num.getText().toString());
        num.setText("99");
        // At 99, plus is refused with a toast naming the cap of 99.
        press(dialog.findViewById(R.id.iv_add));
        assertEquals("99", num.getText().toString());
        assertEquals("最多添加99个商品", lastToast());
        num.setText("12345678901");  // kept to two digits, which the buttons can read
        press(dialog.findViewById(R.id.iv_add));
        // The long entry leaves 12 in the field, so one press of plus gives 13.
        assertEquals("13", num.getText().toString());
        press(dialog.findViewById(R.id.fl_close));

        click(list, R.id.rl_sort);
        waitUntil("price up", () -> names(rv).startsWith("进口矿泉水,绿茶,"));
        click(list, R.id.rl_sort);
        waitUntil("price down", () -> names(rv).startsWith("鲜榨果汁,"));
        // Descending price puts 鲜榨果汁 first. It has stock 2 and only a default spec, and both the
        // list dialog and the detail dialog are checked for it.
        dialog = openSelect(list, rv, 0);  // 鲜榨果汁, stock 2, no size
        assertEquals("默认\n", texts(dialog.findViewById(R.id.hrv_specification)));
        addTwiceAtStockOfTwo(dialog);
        GoodsDetailActivity juice = openDetail(list, 0);
        click(juice, R.id.tv_add_2_car);
        waitUntil("the dialog", () -> dialog(juice, GoodsSelectDialog.class) != null && dialog(juice, GoodsSelectDialog.class).getView() != null);
        addTwiceAtStockOfTwo(dialog(juice, GoodsSelectDialog.class).getView());
    }

    @Test public void reviewsArePagedWithAnonymousNamesAndPicturesOrEmpty() {
        MainActivity main = openHome();
        GoodsDetailActivity detail = openDetail(openCategory(main, "饮料"), 0);
        // Page 1 holds ten reviews. The newest is anonymous with three pictures, while a review
        // without pictures hides its picture grid.
        click(detail, R.id.rl_comments);
        CommentActivity comments = next(detail, CommentActivity.class);
        RecyclerView rv = comments.findViewById(R.id.rv_comment);
        waitUntil("page 1", () -> rv.getAdapter().getItemCount() == 10);
        assertEquals("匿名用户\n水很好喝\n", texts(rv.findViewHolderForAdapterPosition(0).itemView));
        assertEquals(3, ((ViewGroup) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.npv_comment)).getChildCount());
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.npv_comment).getVisibility());
        toEnd(rv);
        waitUntil("page 2", () -> rv.getAdapter().getItemCount() == 11);
        // The 11th row arrives only with page 2.
        assertTrue(row(rv, 10).contains("第1条评价"));

        // The third fruit row has no reviews, so its review screen shows the empty tip.
        GoodsDetailActivity banana = openDetail(openCategory(main, "水果"), 2);
        click(banana, R.id.rl_comments);
        CommentActivity none = next(banana, CommentActivity.class);
        waitUntil("the empty view", () -> none.findViewById(R.id.tv_tip) != null && none.findViewById(R.id.tv_tip).isShown());
        assertEquals("当前没有评论", ((TextView) none.findViewById(R.id.tv_tip)).getText().toString());
    }

    @Test public void cartChangesSelectsDeletesAndChecksOut() {
        login(newAccount());
        // Three lines are put on the server before the app opens: g101-1 twice and g103-1 and
        // g105-1 once each, so the badge reads 3.
        addLine("g101-1", 2);
        addLine("g103-1", 1);
        addLine("g105-1", 1);
        MainActivity main = openHome();
        assertEquals("3", badge(main, R.id.ndv_car));
        click(main, R.id.rl_float_car);
        ShoppingCarActivity car = next(main, ShoppingCarActivity.class);
        RecyclerView rv = car.findViewById(R.id.rv_goods);
        waitUntil("the lines", () -> rv.getAdapter().getItemCount() == 4);
        // Row 0 is the store header; goods lines start at position 1.
        assertEquals("社区便利店(武侯祠店)\n", texts(rv.findViewHolderForAdapterPosition(0).itemView));
        assertTrue(row(rv, 1), row(rv, 1).matches("红富士苹果 500g\n \n￥9.90\n2\n删除\n"));
        // The 500g apples cost 9.90 each, so 2 make 19.80 of the ￥52.60. The banana and the
        // chocolate make up the other 32.80, which are 6.90 and 25.90 by the totals below.
        assertEquals("￥52.60", text(car.getWindow().getDecorView(), R.id.tv_total));

        // The total follows the quantity: 3 × 9.90 = 29.70 gives ￥62.50, and going back to 2 gives
        // ￥52.60 again.
        tap(rv, 1, R.id.iv_add);
        waitUntil("3 apples", () -> row(rv, 1).contains("\n3\n") && total(car).equals("￥62.50"));
        tap(rv, 1, R.id.iv_decent);
        waitUntil("2 apples", () -> row(rv, 1).contains("\n2\n") && total(car).equals("￥52.60"));
        tap(rv, 2, R.id.iv_decent);  // 海南香蕉 ×1 asks to delete
        TipDialog ask = dialog(car, TipDialog.class);
        assertEquals("删除海南香蕉?", text(ask.getView(), R.id.tv_title));
        press(ask.getView().findViewById(R.id.tv_confirm));
        // Deleting the ￥6.90 banana leaves ￥45.70, and the home badge drops to 2 lines.
        waitUntil("banana deleted", () -> rv.getAdapter().getItemCount() == 3 && total(car).equals("￥45.70"));
        assertEquals("2", badge(main, R.id.ndv_car));

        // Unselecting the apples takes their ￥19.80 out of the total, which leaves the chocolate's
        // ￥25.90.
        tap(rv, 1, R.id.fl_select);
        assertEquals("￥25.90", total(car));
        View chocolate = rv.findViewHolderForAdapterPosition(2).itemView;
        // The row slides open only under a left drag; a positive scrollX shows the delete button
        // is exposed.
        swipeLeft(car.findViewById(R.id.bl), chocolate);
        assertTrue(chocolate.getScrollX() > 0);
        press(chocolate.findViewById(R.id.tv_delete));
        // With the apples unselected and the chocolate gone, nothing selected remains. The total
        // is ￥0.00 and one line is left on the server.
        waitUntil("chocolate deleted", () -> rv.getAdapter().getItemCount() == 2 && total(car).equals("￥0.00"));
        assertEquals("1", badge(main, R.id.ndv_car));
        assertEquals(1, cart().size());

        // Checkout with nothing selected only shows a toast.
        click(car, R.id.tv_count);
        assertEquals("请选择商品", lastToast());
        tap(rv, 1, R.id.fl_select);
        assertEquals("￥19.80", total(car));
        click(car, R.id.tv_count);
        Intent[] started = new Intent[1];  // skips the starts left over from login and launch
        waitUntil("checkout", () -> (started[0] = shadowOf(car).getNextStartedActivity()) != null
                && PayActivity.class.getName().equals(started[0].getComponent().getClassName()));
        Intent pay = started[0];
        // The pay screen gets the selected line's cart id, a count of 1 and an order model.
        assertEquals(cart().get(0).getItemCarId(), pay.getStringExtra("cars_ids"));
        assertEquals(1, pay.getIntExtra("cars_num", 0));
        assertNotNull(pay.getSerializableExtra("order_pay_model"));

        // Two minus presses from 2: the first leaves 1, and the second asks to delete the last
        // line. Confirming that empties the cart.
        tap(rv, 1, R.id.iv_decent);
        waitUntil("1 apple", () -> row(rv, 1).contains("\n1\n"));
        tap(rv, 1, R.id.iv_decent);
        press(dialog(car, TipDialog.class).getView().findViewById(R.id.tv_confirm));
        waitUntil("the empty cart", () -> car.findViewById(R.id.tv_tip) != null && car.findViewById(R.id.tv_tip).isShown());
        addLine("g103-1", 1);  // added on another screen, then the cart is pulled
        pull(car);
        waitUntil("the new line", () -> rv.getAdapter().getItemCount() == 2);
        assertFalse(car.findViewById(R.id.tv_tip).isShown());
    }

    @Test public void refreshEndsAfterAFailedReviewRequestAndWithoutAStore() {
        String phone = newAccount();
        login(phone);
        MainActivity main = openHome();
        GoodsDetailActivity detail = openDetail(openCategory(main, "饮料"), 0);
        click(detail, R.id.rl_comments);
        CommentActivity comments = next(detail, CommentActivity.class);
        RecyclerView rv = comments.findViewById(R.id.rv_comment);
        waitUntil("page 1", () -> rv.getAdapter().getItemCount() == 10);
        JsonObject body = new JsonObject();  // the same account logs in on another phone
        body.addProperty("mobile", phone);
        body.addProperty("password", EncryptUtils.encryptMD5ToString("123456"));
        HttpManager.getHttpService().loginByPass(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .toBlocking().single();
        // The app's token is no longer accepted after the other login, so the pulled review
        // request fails with that toast.
        pull(comments);
        waitUntil("the failure", () -> "您的账号可能在另一台手机上登录,无法继续操作".equals(lastToast()));
        // The refresh must still end after the failure; translationY 0 means the pulled list slid
        // back.
        idle(500);
        assertEquals(0f, rv.getTranslationY(), 0f);

        DDShopApplication.sellerId = "";  // as a failed location leaves it
        click(main, R.id.rl_float_car);
        ShoppingCarActivity car = next(main, ShoppingCarActivity.class);
        idle(500);
        // With no store id, the cart screen says so in a toast and its list is not left pulled
        // down.
        assertEquals("当前没有店铺", lastToast());
        assertEquals(0f, car.findViewById(R.id.rv_goods).getTranslationY(), 0f);
        int toasts = ShadowToast.shownToastCount();
        // A pull without a store ends the same way and adds exactly one more toast.
        pull(car);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    // ------------------------------------------------------------------ helpers

    private static MainActivity openHome() {
        // first_install set to 1 makes the splash skip the guide and open home directly, as on a
        // later launch.
        SPUtils.getInstance().put("first_install", 1);
        return AppStartTest.home(next(AppStartTest.launch(), MainActivity.class));
    }

    /** Taps the home screen's category tile of this name. */
    private static ClassifyDetailActivity openCategory(MainActivity main, String name) {
        // Searches the category pager for the view whose tag is the category bean with this name.
        View tile = find(main.findViewById(R.id.vp_classify), v -> v.getTag() instanceof MainModel.DataBean.PageCategoryDoListBean
                && name.equals(((MainModel.DataBean.PageCategoryDoListBean) v.getTag()).getName()));
        assertNotNull(name, tile);
        press(tile);
        return next(main, ClassifyDetailActivity.class);
    }

    private static GoodsDetailActivity openDetail(ClassifyDetailActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.rv_content);
        // Waits for the row to exist before pressing it, and then until the detail has bound a
        // goods name, because both load asynchronously.
        waitUntil("the list", () -> rv.getAdapter().getItemCount() > position);
        press(rv.findViewHolderForAdapterPosition(position).itemView);
        GoodsDetailActivity detail = next(list, GoodsDetailActivity.class);
        waitUntil("the detail", () -> ((TextView) detail.findViewById(R.id.tv_goods_name)).length() > 0);
        return detail;
    }

    /** Taps a goods row's add button and returns the select dialog's view. */
    private static View openSelect(android.support.v4.app.FragmentActivity screen, RecyclerView rows, int position) {
        waitUntil("the rows", () -> rows.getAdapter().getItemCount() > position);
        press(rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fl_add));
        // The wait checks for both the dialog and its view, because the view is read right after.
        waitUntil("the dialog", () -> dialog(screen, GoodsSelectDialog.class) != null && dialog(screen, GoodsSelectDialog.class).getView() != null);
        return dialog(screen, GoodsSelectDialog.class).getView();
    }

    private static void confirm(android.support.v4.app.FragmentActivity screen, View dialog) {
        press(dialog.findViewById(R.id.tv_confirm));
        // The closing dialog signals that the add finished; only then is the success toast
        // checked.
        waitUntil("added", () -> dialog(screen, GoodsSelectDialog.class) == null);
        assertEquals("已加入购物车", lastToast());
    }

    private static void addTwiceAtStockOfTwo(View dialog) {
        press(dialog.findViewById(R.id.iv_add));
        press(dialog.findViewById(R.id.iv_add));
        assertEquals("2", ((EditText) dialog.findViewById(R.id.et_num)).getText().toString());
        assertEquals("最多添加2个商品", lastToast());
    }

    /** A tap; the main looper then runs what it posted (ButterKnife allows the next click only then). */
    private static void press(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View root, Predicate<View> p) {
        // Pre-order depth-first search: the root is tested first, then each child subtree in
        // order. It returns the first match, or null.
        if (p.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), p);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** What row i of the list shows (bound into a fresh holder, so rows off screen count too). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String row(RecyclerView rv, int i) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Binding into a new holder reads the adapter's data for any position, where
        // findViewHolderForAdapterPosition gives null for rows that are not laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return texts(holder.itemView);
    }

    private static String names(RecyclerView rv) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Takes the first line of each row's text, which is the goods name in the lists
            // checked here.
            out.append(i > 0 ? "," : "").append(row(rv, i).split("\n")[0]);
        }
        return out.toString();
    }

    /** Scrolls the list to its end, which loads the next page. */
    private static void toEnd(RecyclerView rv) {
        // Starting from the top gives the large relative scroll a known origin. 100000 px
        // overshoots these lists, and the idles let layout and the load-more trigger run.
        rv.scrollToPosition(0);
        idle(100);
        rv.scrollBy(0, 100000);
        idle(100);
    }

    private static void tap(RecyclerView rv, int position, int id) {
        press(rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
        // The extra 100 ms lets the row's posted work run before the caller reads the row or
        // total.
        idle(100);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String total(Activity car) {
        return text(car.getWindow().getDecorView(), R.id.tv_total);
    }

    private static String badge(Activity screen, int id) {
        // Trimmed so a blank badge compares equal to an empty string.
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger drags down over the screen's pull-to-refresh layout and lets go. */
    private static void pull(Activity screen) {
        View bl = screen.findViewById(R.id.bl);
        // Starts a quarter of the way down the layout and drags half its height downward. For
        // example, a height of 800 drags from y 200 to 600.
        gesture(bl, bl.getWidth() / 2f, bl.getHeight() / 4f, 0, bl.getHeight() / 2f);
    }

    private static void swipeLeft(View bl, View row) {
        int[] b = new int[2];
        int[] r = new int[2];
        bl.getLocationInWindow(b);
        row.getLocationInWindow(r);
        // Starts at 90% of the row's width, in the layout's coordinates, and drags left by 60% of
        // it. A 400 px row at the layout's left edge goes from x 360 to 120.
        gesture(bl, r[0] - b[0] + row.getWidth() * 0.9f, r[1] - b[1] + row.getHeight() / 2f, -row.getWidth() * 0.6f, 0);
    }

    private static void gesture(View target, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // One down event, then ten moves 30 ms apart that each cover a tenth of the distance, then
        // an up at 400 ms. After that, 500 ms of looper time let the release settle.
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(500);
    }

    private static void addLine(String specId, int num) {
        JsonObject body = new JsonObject();
        body.addProperty("sid", "s1");
        // Reads the buyer id and token that the login saved, so these tests call it only after
        // login().
        body.addProperty("buyerId", SPUtils.getInstance().getString("buyer_id"));
        body.addProperty("itemId", specId);
        body.addProperty("itemNum", num);
        HttpManager.getHttpService().addGoods2Car(SPUtils.getInstance().getString("token"),
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())).toBlocking().single();
    }

    /** The user's cart lines on the server. */
    private static List<CarGoodsModel.DataBean> cart() {
        JsonObject body = new JsonObject();
        body.addProperty("sid", "s1");
        body.addProperty("buyerId", SPUtils.getInstance().getString("buyer_id"));
        body.addProperty("page", 1);
        // Asks for page 1 with up to 60 rows, which covers every cart these tests build.
        body.addProperty("rows", 60);
        return HttpManager.getHttpService().selectCar(SPUtils.getInstance().getString("token"),
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())).toBlocking().single().getData();
    }
}
