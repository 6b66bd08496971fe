/*
 * Robolectric tests that drive the home screen into the store picker and the city and district
 * picker, then check what each picker hands back. homeAt delivers a hand-made location fix to
 * MainActivity and waits for that store's name. openPicker starts LocationSettingActivity with
 * request 279 and waits for its city list. Views are found and tapped by their visible text. Each
 * picker's result intent is passed back to the home screen with receiveResult, so that reload, and
 * the history kept for the next opening, can be checked in one test.
 */
package com.cytalin.xbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.SPUtils;
import com.cytalin.xbb.mvp.view.activity.LocationSettingActivity;
import com.cytalin.xbb.mvp.view.activity.MainActivity;
import com.cytalin.xbb.mvp.view.activity.StoreSearchActivity;
import com.cytalin.xbb.mvp.view.dialog.PosEditDialog;
import com.cytalin.xbb.utils.PinyinUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

/** Jobs: the store picker and the city / district picker, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest extends ShopTest {

    /** The home screen after the location SDK reported the device at (lng, lat). */
    static MainActivity homeAt(double lng, double lat, String city, String adcode, String street, String number, String store) {
        MainActivity main = AppStartTest.home(Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get());
        // Error code 0 makes the fix count as a position. City, adcode, street and number are
        // filled in because the picker later shows them, as in "当前位置：绵阳市" and "临园路20号".
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLongitude(lng);
        fix.setLatitude(lat);
        fix.setCity(city);
        fix.setAdCode(adcode);
        fix.setStreet(street);
        fix.setNumber(number);
        // The fix is handed straight to the activity's listener, so no location SDK answer is
        // needed.
        main.onLocationChanged(fix);
        TextView location = main.findViewById(R.id.tv_location);
        // Returns only once tv_location names the store loaded for this position.
        waitUntil("the home page of " + store, () -> location.getText().toString().contains(store));
        return main;
    }

    /** Taps the shown view with this text (or its clickable parent). */
    static void tap(View root, String text) {
        View view = find(root, text);
        // On failure the message carries the whole visible text of root, so a wrong label is easy
        // to spot.
        assertTrue("no view shows " + text + " in\n" + texts(root), view != null);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Runs the looper's pending work, so whatever the click posted has happened before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Hidden views and their whole subtrees are skipped, so only on-screen text can match.
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().replace("\u3000", "").trim().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** As waitUntil, letting the clock run (the city search waits 400 ms on the main thread). */
    static void waitTimed(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            // Each check first moves the main looper's clock on by 100 ms, so a task posted 400 ms
            // ahead runs after about four checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Opens the city picker the way the home screen does (request 279). */
    static LocationSettingActivity openPicker(MainActivity main, Intent request) {
        // 279 is the request code the home screen's location error view uses, so the result can be
        // delivered back the same way.
        main.startActivityForResult(request, 279);
        LocationSettingActivity picker = next(main, LocationSettingActivity.class);
        RecyclerView cities = picker.findViewById(R.id.rv_city);
        // "北京市" appearing is taken as the sign that the city list has been filled.
        waitUntil("the city list", () -> texts(cities).contains("北京市"));
        return picker;
    }

    @Test public void pickStoreByNameKeepsItAsHistoryAndHomeReloadsForIt() {
        MainActivity main = homeAt(104.043, 30.642, "成都市", "510107", "武侯祠大街", "12号", "武侯祠店");
        click(main, R.id.rl_location);
        // Peeking leaves the intent queued for next(), and keeps it so receiveResult can later
        // answer this request.
        Intent request = shadowOf(main).peekNextStartedActivity();
        StoreSearchActivity search = next(main, StoreSearchActivity.class);
        // On a first opening the history holds no store, so no text there contains "店".
        assertFalse(texts(search.findViewById(R.id.rv_last)).contains("店"));
        click(search, R.id.fl_search_action);
        EditText query = search.findViewById(R.id.et_search);
        query.setText("不存在的店");
        click(search, R.id.fl_go);
        waitUntil("no store found", () -> "没有搜索到任何商家".equals(lastToast()));

        query.setText("社区便利店");
        click(search, R.id.fl_go);
        RecyclerView results = search.findViewById(R.id.rv_search);
        waitUntil("stores around", () -> texts(results).contains("涪城店"));
        String shown = texts(results);
        // nearest first, with the distance from the coordinates the home screen passed
        assertTrue(shown, shown.indexOf("武侯祠店") < shown.indexOf("春熙路店") && shown.indexOf("春熙路店") < shown.indexOf("涪城店"));
        // Distances under a kilometre are shown in metres with one decimal (here 6xx.0m). Farther
        // stores are shown in km with two decimals, as the next assertion checks.
        assertTrue(shown, shown.matches("(?s).*社区便利店\\(武侯祠店\\)\n成都市武侯区武侯祠大街12号\n6\\d\\d\\.0m\n.*"));
        assertTrue(shown, shown.matches("(?s).*社区便利店\\(春熙路店\\)\n成都市锦江区春熙路88号\n\\d\\.\\d\\dkm\n.*"));
        tap(results, "社区便利店(春熙路店)");
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The search screen's result is delivered to the home screen, which then reloads for the
        // picked store.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        waitUntil("the home page of the picked store", () -> texts(main.findViewById(R.id.tv_location)).contains("春熙路店"));

        click(main, R.id.rl_location);
        StoreSearchActivity again = next(main, StoreSearchActivity.class);
        RecyclerView last = again.findViewById(R.id.rv_last);
        // The picked store now heads the history, shown as its name and then its address.
        assertTrue(texts(last), texts(last).contains("社区便利店(春熙路店)\n成都市锦江区春熙路88号"));
        tap(last, "社区便利店(春熙路店)");
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    @Test public void pickDistrictGeocodesThereAndComesBackAsHistory() {
        MainActivity main = homeAt(104.742, 31.464, "绵阳市", "510703", "临园路", "20号", "涪城店");
        Intent request = new Intent(main, LocationSettingActivity.class);
        LocationSettingActivity picker = openPicker(main, request);
        RecyclerView cities = picker.findViewById(R.id.rv_city);
        String shown = texts(cities);
        // The current-position row is built from the fix homeAt delivered.
        assertTrue(shown, shown.contains("当前位置：绵阳市") && shown.contains("临园路20号"));
        tap(cities, "成都市");
        assertTrue(texts(cities), texts(cities).contains("当前位置：成都市"));
        tap(cities, "选择区县");
        waitUntil("Chengdu's districts", () -> texts(cities).contains("郫都区"));
        // Tapping a district opens PosEditDialog. Confirming it geocodes the district plus the two
        // typed fields.
        tap(cities, "锦江区");
        PosEditDialog dialog = dialog(picker, PosEditDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.et_pos_first)).setText("太古里");
        ((EditText) dialog.getView().findViewById(R.id.et_pos_second)).setText("1号");
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        // The picker finishes only after the geocoder has answered with a position.
        waitUntil("the geocoded address", picker::isFinishing);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Coordinates come back as strings with six decimals.
        assertEquals("104.083600", result.getStringExtra("longitude"));
        assertEquals("30.656000", result.getStringExtra("latitude"));
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        waitUntil("the home page there", () -> texts(main.findViewById(R.id.tv_location)).contains("春熙路店"));

        // next time the geocoded place leads the history
        LocationSettingActivity again = openPicker(main, request);
        RecyclerView list = again.findViewById(R.id.rv_city);
        // The geocoded place leads the history: its formatted address, then a line ending in the
        // street and number, with any non-word characters before them allowed.
        assertTrue(texts(list), texts(list).matches("(?s).*四川省成都市锦江区\n\\W*临园路20号\n.*"));
        tap(list, "四川省成都市锦江区");
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals("104.083600", shadowOf(again).getResultIntent().getStringExtra("longitude"));
    }

    @Test public void cityListShowsEveryCityUnderItsLetterAndSearchesByInitials() {
        MainActivity main = homeAt(104.043, 30.642, "成都市", "510107", "武侯祠大街", "12号", "武侯祠店");
        LocationSettingActivity picker = openPicker(main, new Intent(main, LocationSettingActivity.class));
        RecyclerView cities = picker.findViewById(R.id.rv_city);
        List<String> starts = groupStarts(cities);
        assertEquals("B", starts.get(0));
        assertEquals(starts, headers(cities));
        // the sticky header names the group of the topmost row, here the second of its group
        ((LinearLayoutManager) cities.getLayoutManager()).scrollToPositionWithOffset(8, -10);
        shadowOf(Looper.getMainLooper()).idle();
        TextView top = cities.getChildAt(0).findViewById(R.id.tv_city_name);
        assertEquals("合肥市", top.getText().toString());
        assertEquals("H", headers(cities).get(0));
        cities.scrollToPosition(cities.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The last rows end with 西安市 and then 郑州市, so every group down to the end is present.
        assertTrue(texts(cities), texts(cities).contains("西安市\n郑州市"));

        click(picker, R.id.fl_to_search);
        EditText query = picker.findViewById(R.id.et_search);
        RecyclerView found = picker.findViewById(R.id.rv_city_address);
        query.setText("z");
        // waitTimed lets the 400 ms search delay pass. The result must be exactly these five
        // cities, in this order.
        waitTimed("cities with a Z", () -> texts(found).equals("广州市\n深圳市\n杭州市\n苏州市\n郑州市\n"));
        tap(found, "郑州市");
        // Picking a search result returns to the city list and makes that city the current
        // position.
        assertTrue(cities.isShown());
        cities.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(cities), texts(cities).contains("当前位置：郑州市"));
        tap(cities, "选择区县");
        waitUntil("Zhengzhou's districts", () -> texts(cities).contains("金水区"));

        // an address the geocoder does not know keeps the picker open; so does a geocoder that can't be reached
        tap(cities, "金水区");
        PosEditDialog dialog = dialog(picker, PosEditDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.et_pos_first)).setText("花园路");
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        waitUntil("no such address", () -> "请输入正确地址".equals(lastToast()));
        assertFalse(picker.isFinishing());
        String geocoder = System.getProperty("xbb.address.url");
        // Points the geocoder at port 1 on loopback, where no connection can be made. The finally
        // block restores the old value for later tests.
        System.setProperty("xbb.address.url", "http://127.0.0.1:1/v3/geocode/");
        try {
            tap(cities, "金水区");
            dialog = dialog(picker, PosEditDialog.class);
            ((EditText) dialog.getView().findViewById(R.id.et_pos_first)).setText("花园路");
            dialog.getView().findViewById(R.id.tv_confirm).performClick();
            waitUntil("the geocoder's failure", () -> "获取地址失败".equals(lastToast()));
        } finally {
            System.setProperty("xbb.address.url", geocoder);
        }
        assertFalse(picker.isFinishing());
    }

    private static String letter(String city) {
        // The uppercase first letter of the city's pinyin; for example, 合肥市 gives H.
        return PinyinUtils.getPingYin(city).substring(0, 1).toUpperCase();
    }

    /** The letters of the shown city rows that start a group, top to bottom. */
    private static List<String> groupStarts(RecyclerView list) {
        // Walks only the rows currently attached, top to bottom. A letter is recorded whenever it
        // differs from the row above, so B, B, C, H, H gives B, C, H.
        List<String> starts = new ArrayList<>();
        String previous = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_city_name);
            // Rows without tv_city_name, such as the current-position row, are skipped and don't
            // break a group.
            if (name == null) continue;
            String letter = letter(name.getText().toString());
            if (!letter.equals(previous)) starts.add(letter);
            previous = letter;
        }
        return starts;
    }

    /** The single-letter group headers the list draws, top to bottom. */
    private static List<String> headers(RecyclerView list) {
        // The first item decoration draws onto a bitmap the size of the list. Robolectric's
        // ShadowCanvas records every text drawn, and only the one-character texts are kept as
        // group letters.
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        list.getItemDecorationAt(0).onDrawOver(canvas, list, new RecyclerView.State());
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            String text = drawn.getDrawnTextEvent(i).text;
            if (text.length() == 1) letters.add(text);
        }
        return letters;
    }
}
