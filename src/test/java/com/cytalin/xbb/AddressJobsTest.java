/*
 * Drives the delivery-address screens under Robolectric against the backend reached through
 * HttpManager, checking both what the screens show and what the server stores. Each test logs in a
 * fresh account and opens the address list from the home menu. save() types into the add/edit
 * form, waits for the form to finish and hands its result code back to the list, then waits for
 * the list to reload. saved() reads the stored addresses straight from the service, using the
 * token and buyer_id kept in SPUtils. swipe() feeds hand-built touch events to a row to uncover
 * its delete button.
 */
package com.cytalin.xbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.model.AddressListModel;
import com.cytalin.xbb.mvp.view.activity.AddressAddingActivity;
import com.cytalin.xbb.mvp.view.activity.AddressSettingActivity;
import com.cytalin.xbb.mvp.view.activity.MainActivity;

import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: delivery addresses — the list, add / edit, delete by swiping, pick one for checkout. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest extends ShopTest {

    /** The address list opened from the home menu. */
    private static AddressSettingActivity openFromHome() {
        // setup() takes the activity through create, start and resume, and the result passes
        // through AppStartTest.home before the address menu entry is clicked.
        MainActivity main = AppStartTest.home(Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get());
        click(main, R.id.fl_address);
        return next(main, AddressSettingActivity.class);
    }

    private static List<AddressListModel.DataBean> saved() {
        // toBlocking().single() waits for the one answer of the service's observable, so the list
        // returned is what the server holds at that moment, whatever the screen shows.
        return HttpManager.getHttpService().getAddressList(SPUtils.getInstance().getString("token"),
                SPUtils.getInstance().getString("buyer_id"), 1, 100).toBlocking().single().getData();
    }

    /** Fills the form and saves; returns to the list with the form's result, as Android would. */
    private static void save(AddressSettingActivity list, AddressAddingActivity form, String name, String phone, String address) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        // In edit mode this field already holds the formatted number, so it is cleared first;
        // otherwise the typed digits would be added to the old ones.
        EditText mobile = form.findViewById(R.id.et_phone);
        mobile.setText("");
        type(mobile, phone);
        EditText where = form.findViewById(R.id.et_address);
        where.setText(address);
        click(form, R.id.tv_save);
        // Saving is answered by the server, so the form's result code is read only after the form
        // has finished itself.
        waitUntil("the saved address", form::isFinishing);
        // The form's launch intent goes back with its result code and no data intent; this result
        // makes the list reload, which the next line waits for.
        shadowOf(list).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        waitUntil("the reloaded list", () -> texts(list.findViewById(R.id.rv_address)).contains(address));
    }

    /**
     * Only the children currently attached to the RecyclerView are searched, so the address must
     * be laid out on screen; a missing row fails the test with an AssertionError instead of
     * returning null.
     */
    private static View row(AddressSettingActivity list, String address) {
        RecyclerView rows = list.findViewById(R.id.rv_address);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(address)) return rows.getChildAt(i);
        }
        throw new AssertionError("no row of " + address);
    }

    /**
     * Lets the answers on their way land (page 1 comes twice) and the list lay out its rows (a
     * frame), then drags the row of this address to the left to uncover its delete button.
     */
    private static View swipe(AddressSettingActivity list, String address) {
        settle();
        // Advancing the main looper by 16 ms runs one frame, so the rows are laid out and have a
        // width before the touch starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        View row = row(list, address);
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px inside the row's right edge, at half its height.
        float x = row.getWidth() - 10, y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each 20 px further left and 30 ms later, carry the finger from x to x - 200
        // by t + 300; the up event at t + 330 lands at that same x - 200.
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, x - 20 * i, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x - 200, y, 0));
        // Runs whatever the gesture posted to the main looper before the row's scroll offset is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // A positive scrollX means the row's content has slid left, uncovering the delete button.
        assertTrue(row.getScrollX() > 0);
        return row;
    }

    @Test public void addEditDeleteAndPickForCheckout() {
        login(newAccount());
        AddressSettingActivity list = openFromHome();
        // A new account has no addresses, so the list first shows its empty-list message.
        waitUntil("the empty list", () -> texts(list.getWindow().getDecorView()).contains("当前没有设置地址"));

        click(list, R.id.tv_new_address);
        AddressAddingActivity form = next(list, AddressAddingActivity.class);
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        EditText phone = form.findViewById(R.id.et_phone);
        type(phone, "13812345678");
        // The phone field formats as it is typed, grouping the eleven digits as 3, 4 and 4 with
        // spaces.
        assertEquals("138 1234 5678", phone.getText().toString());
        save(list, form, "张三", "13812345678", "春熙路100号");
        assertEquals("添加成功", lastToast());
        // The row's texts are joined by newlines; the list shows the number unformatted and, for
        // this first address, the default marker between the phone and the address.
        assertTrue(texts(row(list, "春熙路100号")), texts(row(list, "春熙路100号")).contains("张三\n13812345678\n默认\n春熙路100号"));

        // The row's edit button reopens the form in edit mode, titled for editing and filled with
        // the saved values.
        row(list, "春熙路100号").findViewById(R.id.tv_edit).performClick();
        form = next(list, AddressAddingActivity.class);
        assertEquals("修改收货地址", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("138 1234 5678", ((TextView) form.findViewById(R.id.et_phone)).getText().toString());
        save(list, form, "张三", "13812345678", "春熙路200号");
        assertEquals("修改成功", lastToast());

        click(list, R.id.tv_new_address);
        form = next(list, AddressAddingActivity.class);
        // A single click on the default toggle of a new form leaves this address without the
        // default marker, as the row check below confirms.
        click(form, R.id.iv_address_default);
        save(list, form, "李四", "13900001111", "宽窄巷子1号");
        assertEquals(2, saved().size());
        assertFalse(texts(row(list, "宽窄巷子1号")).contains("默认"));

        View li = swipe(list, "宽窄巷子1号");
        li.findViewById(R.id.tv_delete).performClick();
        // Waits until no row shows the address, then checks the toast and that the server holds
        // one address.
        waitUntil("the deleted row", () -> !texts(list.findViewById(R.id.rv_address)).contains("宽窄巷子"));
        assertEquals("删除成功", lastToast());
        assertEquals(1, saved().size());

        // checkout opens the list with the address it has chosen; that one can't be deleted
        AddressListModel.DataBean chosen = saved().get(0);
        // Opening the list with is_pay_called and the chosen address_id puts it in checkout mode,
        // where deleting that address is refused.
        Intent intent = new Intent(app(), AddressSettingActivity.class);
        intent.putExtra("is_pay_called", true);
        intent.putExtra("address_id", chosen.getId());
        AddressSettingActivity pick = Robolectric.buildActivity(AddressSettingActivity.class, intent).setup().get();
        waitUntil("the list", () -> texts(pick.findViewById(R.id.rv_address)).contains("春熙路200号"));
        View only = swipe(pick, "春熙路200号");
        only.findViewById(R.id.tv_delete).performClick();
        assertEquals("不能删除所选地址", lastToast());
        assertEquals(1, saved().size());
        // Clicking a row's content in checkout mode sets RESULT_OK with the whole DataBean as the
        // serializable extra address_item, and its id matches the one passed in.
        row(pick, "春熙路200号").findViewById(R.id.ll_content).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        AddressListModel.DataBean item = (AddressListModel.DataBean) shadowOf(pick).getResultIntent().getSerializableExtra("address_item");
        assertEquals("春熙路200号", item.getAddress());
        assertEquals(chosen.getId(), item.getId());
    }

    /**
     * Save checks name, then name length, then phone, then address, and each failure leaves the
     * form open with nothing stored; a special character is refused while it is entered, not at
     * save.
     */
    @Test public void formChecksEachFieldAndThePhoneTakesNoSpaceKey() {
        login(newAccount());
        AddressSettingActivity list = openFromHome();
        click(list, R.id.tv_new_address);
        AddressAddingActivity form = next(list, AddressAddingActivity.class);
        EditText name = form.findViewById(R.id.et_name);
        EditText phone = form.findViewById(R.id.et_phone);
        EditText address = form.findViewById(R.id.et_address);
        click(form, R.id.tv_save);
        assertEquals("请输入姓名", lastToast());
        // Eleven characters, one over the limit that the toast names.
        name.setText("一二三四五六七八九十一");
        click(form, R.id.tv_save);
        assertEquals("最多输入10个字", lastToast());
        name.setText("王五");
        // Ten digits are too few to count as a valid phone number.
        type(phone, "1381234567");
        click(form, R.id.tv_save);
        assertEquals("请输入正确手机号码", lastToast());
        // One more digit makes eleven, so the phone check passes and the empty address is reported
        // next.
        type(phone, "8");
        click(form, R.id.tv_save);
        assertEquals("请输入详细地址", lastToast());
        // A character such as # is refused as soon as it is set: a toast appears and the field is
        // emptied before any save.
        address.setText("春熙路#1");
        assertEquals("不能输入特殊字符", lastToast());
        assertEquals("", address.getText().toString());
        assertFalse(form.isFinishing());
        assertTrue(saved().isEmpty());

        // a space typed into the middle of the phone is not taken
        phone.setText("13812");
        // The cursor is moved to the end, so the typed keys follow the five digits; the space is
        // dropped, the 3 is kept, and the six digits show as 138 123.
        phone.setSelection(phone.length());
        type(phone, " 3");
        assertEquals("138 123", phone.getText().toString());
    }

    /** The load-more footer's text. */
    private static String footer(AddressSettingActivity list) {
        // The footer is taken to be the last child of fl_root, and its text the last child of that
        // footer; a change to either layout breaks this lookup.
        ViewGroup root = list.findViewById(R.id.fl_root);
        ViewGroup footer = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        return ((TextView) footer.getChildAt(footer.getChildCount() - 1)).getText().toString();
    }

    /** Lets the list lay out its new rows (a frame), then scrolls it (back and) to its end; false, for waitUntil. */
    private static boolean scrollToEnd(RecyclerView rows) {
        // One 16 ms frame lays out rows that have just arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // Scrolling back 100 px and then far past the end gives the list a fresh scroll to its end
        // even when it already sits there, so a load-more can fire again.
        rows.scrollBy(0, -100);
        rows.scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        // Returning false keeps waitUntil polling, so the scroll repeats on each check until the
        // condition to its left holds.
        return false;
    }

    @Test public void listLoadsTenAtATimeAndAFailedLoadEndsLoading() {
        login(newAccount());
        String token = SPUtils.getInstance().getString("token");
        // Twenty addresses, none of them default, are added straight through the service as JSON
        // request bodies, filling two pages of ten.
        for (int i = 1; i <= 20; i++) {
            JsonObject body = new JsonObject();
            body.addProperty("name", "收货人" + i);
            body.addProperty("mobile", "13900001111");
            body.addProperty("address", "人民公园" + i + "号");
            body.addProperty("isDefault", 0);
            HttpManager.getHttpService().addAddress(token, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                    .toBlocking().single();
        }
        AddressSettingActivity list = openFromHome();
        RecyclerView rows = list.findViewById(R.id.rv_address);
        // The first page shows ten rows and the footer shows its load-more text.
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 10);
        assertEquals("上拉加载更多", footer(list));
        // page 1 is asked for twice (autoRefresh and the first request), and no page loads more while
        // refreshing: both answers land, then the list is scrolled to its end again until the page comes
        settle();
        // The || short-circuits, so scrollToEnd runs only while the count is not yet 20.
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 20 || scrollToEnd(rows));

        // the server refuses the next page (another buyer's data): loading ends, the rows stay
        SPUtils.getInstance().put("buyer_id", "10001");
        // The row count before the refused request, which must not change.
        int shown = rows.getAdapter().getItemCount();
        waitUntil("the refusal", () -> "无权操作其他用户的数据".equals(lastToast()) || scrollToEnd(rows));
        assertEquals(shown, rows.getAdapter().getItemCount());
        // The footer's load-more text is back, so the failed load did not leave the list loading.
        assertEquals("上拉加载更多", footer(list));
    }
}
