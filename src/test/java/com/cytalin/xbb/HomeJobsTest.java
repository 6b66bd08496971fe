package com.cytalin.xbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.SPUtils;
import com.cytalin.xbb.mvp.view.activity.AboutUsActivity;
import com.cytalin.xbb.mvp.view.activity.AddressSettingActivity;
import com.cytalin.xbb.mvp.view.activity.FeedbackActivity;
import com.cytalin.xbb.mvp.view.activity.LocationSettingActivity;
import com.cytalin.xbb.mvp.view.activity.LoginActivity;
import com.cytalin.xbb.mvp.view.activity.MainActivity;
import com.cytalin.xbb.mvp.view.activity.OrderActivity;
import com.cytalin.xbb.mvp.view.activity.PersonalUpdateActivity;
import com.cytalin.xbb.mvp.view.activity.SettingActivity;
import com.cytalin.xbb.mvp.view.activity.WalletActivity;
import com.cytalin.xbb.mvp.view.activity.agent.AgentMainActivity;
import com.cytalin.xbb.mvp.view.dialog.CouponsDialog;
import com.cytalin.xbb.mvp.view.dialog.GoodsSelectDialog;
import com.cytalin.xbb.widget.DefaultFooter;
import com.cytalin.xbb.widget.FrameRefreshHeader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Jobs of the home screen: locate and load, load more, search, coupons, side menu, update, back. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends ShopTest {

    /**
     * Job 2 with a position: AMap's fix is kept as the local address and the home page is the nearest
     * store's (first the onResume request's, for 0/0).
     */
    @Test public void locatesThenLoadsTheNearestStore() {
        MainActivity main = store(Robolectric.buildActivity(MainActivity.class).setup().get(), "武侯祠店");
        main.onLocationChanged(amap(0, 104.0835, 30.6546));
        store(main, "春熙路店");
        assertTrue(SPUtils.getInstance().getString("address_local").contains("\"104.0835,30.6546\""));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_classify)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_indicator)).getChildCount());
        assertEquals(4, rows(main).getAdapter().getItemCount());
        assertTrue(texts(row(main, 3)).contains("进口威士忌\n（进口,库存:5）"));
        assertTrue(texts(row(main, 0)).contains("攀枝花芒果"));
        assertFalse(child(main, DefaultFooter.class).isCanLoading());
    }

    /** Job 2 refused: the prompt's close resumes the home screen, which doesn't ask again (it would loop). */
    @Test public void aRefusedLocationIsNotAskedAgainOnResume() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(home.get()).getLastRequestedPermission();
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        home.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        home.pause().resume();
        assertSame(asked, shadowOf(home.get()).getLastRequestedPermission());
    }

    /**
     * Job 2 without a fix: the onResume request loads the store. Load more pages on, and again from
     * page 2 after a reload; quick add on a loaded row keeps the goods' stock.
     */
    @Test public void withoutAFixTheStoreLoadsAndLoadMorePagesOnAfterReloads() {
        String phone = newAccount();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login(phone)).getNextStartedActivity()).setup();
        MainActivity main = store(home.get(), "武侯祠店");
        assertEquals(10, rows(main).getAdapter().getItemCount());
        loadMore(main, 20);
        loadMore(main, 23);
        assertFalse(child(main, DefaultFooter.class).isCanLoading());
        View wine = row(main, 11);
        assertEquals("（进口,库存:6）", ((TextView) wine.findViewById(R.id.tv_recomm_type)).getText().toString());
        tap(wine.findViewById(R.id.fl_add));
        GoodsSelectDialog add = goodsDialog(main);
        tap(add.getView().findViewById(R.id.iv_add));
        assertEquals("2", ((EditText) add.getView().findViewById(R.id.et_num)).getText().toString());
        tap(add.getView().findViewById(R.id.tv_confirm));
        TextView badge = main.findViewById(R.id.ndv_car);
        waitUntil("the cart badge", () -> "1".equals(badge.getText().toString()));

        home.pause().resume();
        waitUntil("page 1 again", () -> rows(main).getAdapter().getItemCount() == 10);
        assertEquals("1", badge.getText().toString());
        loadMore(main, 20);
        assertTrue(texts(row(main, 11)).contains("进口红葡萄酒"));
    }

    /**
     * The error path: a pull to refresh asks AMap again, and its error (13: no cell or Wi-Fi, its
     * answer here) ends the refresh, clears the store and shows the location error view, which
     * offers LocationSettingActivity (279); the place chosen there is loaded.
     */
    @Test public void whenLocatingFailsTheUserChoosesALocationByHand() {
        MainActivity main = store(Robolectric.buildActivity(MainActivity.class).setup().get(), "武侯祠店");
        drag(main.findViewById(R.id.bl), 400);
        View header = child(main, FrameRefreshHeader.class);
        assertTrue(header.isShown());
        main.onLocationChanged(amap(13, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(header.isShown());
        View error = main.findViewById(R.id.tv_location_set);
        assertTrue("no location error view", error != null && error.isShown());
        assertEquals("", DDShopApplication.sellerId);

        // a place geocoded by the picker before (临园路, 绵阳) is in its history
        SPUtils.getInstance().put("his_address", "{\"formatted_address\":\"四川省绵阳市涪城区临园路\",\"location\":\"104.7420,31.4640\"}");
        tap(error);
        ShadowActivity.IntentForResult choose = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(279, choose.requestCode);
        LocationSettingActivity picker = Robolectric.buildActivity(LocationSettingActivity.class, choose.intent).setup().get();
        RecyclerView cities = picker.findViewById(R.id.rv_city);
        waitUntil("the picker's history", () -> texts(cities).contains("四川省绵阳市涪城区临园路"));
        LocationJobsTest.tap(cities, "四川省绵阳市涪城区临园路");
        shadowOf(main).receiveResult(choose.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        store(main, "涪城店");
        assertFalse(error.isShown());
        assertEquals("s4", DDShopApplication.sellerId);
    }

    /** Job 3: search the store's goods, add from a result (its stock caps the amount), an empty result, cancel. */
    @Test public void searchesTheStoresGoods() {
        login(newAccount());
        MainActivity main = store(Robolectric.buildActivity(MainActivity.class).setup().get(), "武侯祠店");
        click(main, R.id.fl_search_action);
        assertTrue(main.findViewById(R.id.sv_content).isShown());
        assertFalse(main.findViewById(R.id.fl_root).isShown());
        EditText input = main.findViewById(R.id.et_search);
        input.setText("进口");
        click(main, R.id.fl_go);
        RecyclerView found = main.findViewById(R.id.rv_search);
        waitUntil("search results", () -> found.getAdapter().getItemCount() == 3);
        tap(found.getChildAt(0).findViewById(R.id.fl_add));
        GoodsSelectDialog add = goodsDialog(main);
        tap(add.getView().findViewById(R.id.iv_add));
        assertEquals("2", ((EditText) add.getView().findViewById(R.id.et_num)).getText().toString());
        add.dismiss();

        input.setText("榴莲");
        click(main, R.id.fl_go);
        waitUntil("the empty result", () -> "没有搜索到任何商品".equals(lastToast()));
        click(main, R.id.tv_cancel);
        assertFalse(main.findViewById(R.id.sv_content).isShown());
        assertTrue(main.findViewById(R.id.fl_root).isShown());
        assertEquals("", input.getText().toString());
    }

    /** Job 4: no popup logged out; logged in the store's coupons pop up, a tap claims them all, and they don't pop up again. */
    @Test public void couponsPopUpForALoggedInUserAndAreClaimed() {
        loggedOut();
        MainActivity out = store(Robolectric.buildActivity(MainActivity.class).setup().get(), "武侯祠店");
        assertNull(dialog(out, CouponsDialog.class));

        login(newAccount());
        MainActivity main = store(Robolectric.buildActivity(MainActivity.class).setup().get(), "武侯祠店");
        CouponsDialog coupons = dialog(main, CouponsDialog.class);
        assertNotNull(coupons);
        assertEquals("满30元减5元\n全场通用", texts(coupons.getView().findViewById(R.id.tv_detail)) + texts(coupons.getView().findViewById(R.id.tv_condition)).trim());
        tap(coupons.getView().findViewById(R.id.iv_coupons_bg));
        waitUntil("the claimed coupons", () -> !coupons.getView().findViewById(R.id.iv_coupons_bg).isClickable());

        MainActivity again = store(Robolectric.buildActivity(MainActivity.class).setup().get(), "武侯祠店");
        assertNull(dialog(again, CouponsDialog.class));
    }

    /** Job 5: logged out the menu sends to login; logged in it shows the user and opens each screen; agents get the hub. */
    @Test public void sideMenuOpensTheUsersScreens() {
        loggedOut();
        MainActivity out = store(Robolectric.buildActivity(MainActivity.class).setup().get(), "武侯祠店");
        click(out, R.id.rl_mine);
        assertTrue(next(out, LoginActivity.class).getIntent().getBooleanExtra("back_to_main", false));

        String phone = newAccount();
        login(phone);
        MainActivity main = store(Robolectric.buildActivity(MainActivity.class).setup().get(), "武侯祠店");
        assertFalse(main.findViewById(R.id.fl_agent).isShown());
        click(main, R.id.rl_mine);
        assertTrue(main.findViewById(R.id.ll_dialog).isShown());
        assertEquals("用户" + phone + "\n" + phone + "\n", texts(main.findViewById(R.id.rl_personal)));
        click(main, R.id.rl_personal);
        ShadowActivity.IntentForResult personal = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PersonalUpdateActivity.class.getName(), personal.intent.getComponent().getClassName());
        assertEquals(280, personal.requestCode);
        int[] items = {R.id.fl_my_order, R.id.fl_money, R.id.fl_address, R.id.fl_setting, R.id.fl_about_us};
        Class<?>[] screens = {OrderActivity.class, WalletActivity.class, AddressSettingActivity.class, SettingActivity.class, AboutUsActivity.class};
        for (int i = 0; i < items.length; i++) {
            click(main, items[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        click(main, R.id.fl_feedback);
        assertEquals("s1", next(main, FeedbackActivity.class).getIntent().getStringExtra("seller"));
        click(main, R.id.v_mask);
        assertFalse(main.findViewById(R.id.ll_dialog).isShown());

        loggedOut();
        login("13800000001");
        MainActivity agent = store(Robolectric.buildActivity(MainActivity.class).setup().get(), "武侯祠店");
        click(agent, R.id.rl_mine);
        assertEquals("熊大\n13800000001\n", texts(agent.findViewById(R.id.rl_personal)));
        assertTrue(agent.findViewById(R.id.fl_agent).isShown());
        click(agent, R.id.fl_agent);
        next(agent, AgentMainActivity.class);
    }

    /** Job 6: a newer version for apkType 2 makes the updater download its apk and open the installer. */
    @Test public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        server.setVersion(2, "2", "/apk/app-2.apk");
        try {
            store(Robolectric.buildActivity(MainActivity.class).setup().get(), "武侯祠店");
            Intent[] install = new Intent[1];
            waitUntil("the installer", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            File apk = new File(app().getExternalCacheDir(), "xbb.apk");
            assertEquals("stand-in apk, apkType 2, version 2", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        } finally {
            server.setVersion(2, "1", "/apk/app-1.apk");
        }
    }

    /** Job 7: Back closes the menu, then the search, then asks for a second press within 2 s to exit. */
    @Test public void backClosesMenuAndSearchThenExitsOnASecondPress() throws Exception {
        login(newAccount());
        MainActivity main = store(Robolectric.buildActivity(MainActivity.class).setup().get(), "武侯祠店");
        click(main, R.id.rl_mine);
        back(main);
        assertFalse(main.findViewById(R.id.ll_dialog).isShown());
        click(main, R.id.fl_search_action);
        back(main);
        assertFalse(main.findViewById(R.id.sv_content).isShown());
        assertFalse(main.isFinishing());

        back(main);
        assertEquals("再按一次退出程序", lastToast());
        Thread.sleep(2100);
        back(main);
        assertFalse("a press after 2 s only warns again", main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Logged out (utilcode's SPUtils keeps one SharedPreferences for the whole run: clear what other tests left). */
    static void loggedOut() {
        SPUtils.getInstance().clear(true);
    }

    /** Waits for the home page of the store whose name contains this text. */
    static MainActivity store(MainActivity main, String name) {
        TextView location = main.findViewById(R.id.tv_location);
        waitUntil("the home page of " + name, () -> location.getText().toString().contains(name));
        return main;
    }

    /**
     * AMap's answer to the home screen: 0 with a position, else an error code. The tests hand it
     * over as AMap would (ShopTest cuts off the client's own answers: it can't locate here).
     */
    static AMapLocation amap(int code, double lng, double lat) {
        AMapLocation answer = new AMapLocation(code == 0 ? "gps" : "lbs");
        answer.setErrorCode(code);
        answer.setLongitude(lng);
        answer.setLatitude(lat);
        return answer;
    }

    static RecyclerView rows(MainActivity main) {
        return main.findViewById(R.id.rv_content);
    }

    /** The shown row at this position of the home list. */
    static View row(MainActivity main, int position) {
        rows(main).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = rows(main).findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    /** The refresh layout's header or footer (it puts them into fl_root). */
    static <T extends View> T child(MainActivity main, Class<T> type) {
        ViewGroup root = main.findViewById(R.id.fl_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i))) return type.cast(root.getChildAt(i));
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Scrolls the list to its end, which loads the next page, and waits for that many rows. */
    static void loadMore(MainActivity main, int count) {
        rows(main).scrollBy(0, 100000);
        waitUntil(count + " rows", () -> rows(main).getAdapter().getItemCount() == count);
    }

    static GoodsSelectDialog goodsDialog(MainActivity main) {
        waitUntil("the goods dialog", () -> dialog(main, GoodsSelectDialog.class) != null
                && dialog(main, GoodsSelectDialog.class).getView() != null);
        return dialog(main, GoodsSelectDialog.class);
    }

    /** A finger drag of dy px over the view (down: pull to refresh). */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 10 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a view, then the main looper runs (ButterKnife takes one click per looper turn). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
