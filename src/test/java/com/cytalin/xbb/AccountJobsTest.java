/*
 * Robolectric tests that drive the account screens the way a user would, typing and tapping
 * against the test server. They cover login, registration, password reset and change, profile
 * editing, feedback, settings, about and logout, and read the last SMS code back through
 * server.lastCode. Each test makes its own account with newAccount or freshPhone, so no two tests
 * share a user. Client-side checks are asserted right after the tap, while server replies are
 * awaited with waitUntil. Shared preferences are then inspected to confirm what each flow stored
 * or cleared.
 */
package com.cytalin.xbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.cytalin.xbb.mvp.view.activity.AboutUsActivity;
import com.cytalin.xbb.mvp.view.activity.FeedbackActivity;
import com.cytalin.xbb.mvp.view.activity.LoginActivity;
import com.cytalin.xbb.mvp.view.activity.MainActivity;
import com.cytalin.xbb.mvp.view.activity.PassSetActivity;
import com.cytalin.xbb.mvp.view.activity.PersonalUpdateActivity;
import com.cytalin.xbb.mvp.view.activity.RegisterActivity;
import com.cytalin.xbb.mvp.view.activity.SettingActivity;
import com.cytalin.xbb.mvp.view.activity.UpdatePassActivity;
import com.cytalin.xbb.mvp.view.dialog.PersonalPicDialog;
import com.cytalin.xbb.mvp.view.dialog.SexSelectDialog;
import com.cytalin.xbb.mvp.view.dialog.TipDialog;
import com.luck.picture.lib.PictureSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs: account (issue 7): register, the logins, passwords, profile, feedback, settings, about, token expiry. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends ShopTest {

    /**
     * Toast text expected when the stored token is unknown to the server, as in the NOT_A_TOKEN
     * cases below.
     */
    private static final String EXPIRED = Constant.TokenInfo.TOKEN_DISABLED;
    /**
     * Toast text expected when the stored token was replaced by a later login of the same account.
     */
    private static final String ELSEWHERE = Constant.TokenInfo.TOKEN_ERROR;

    @Test public void registerWithSmsCodeThenBackToLoginWhichLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.ll_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        // The register phone field drops spaces as they are typed.
        type((EditText) register.findViewById(R.id.et_phone), "1 2");
        assertEquals("12", text(register, R.id.et_phone));
        // Seven digits are refused locally, before any code is requested.
        type(register, R.id.et_phone, "1234567");
        click(register, R.id.fl_confirm_get);
        assertEquals("请输入正确手机号", lastToast());
        String phone = freshPhone();
        type(register, R.id.et_phone, phone);
        // Registering before asking for a code is refused on the client.
        click(register, R.id.tv_register);
        assertEquals("请输入验证码", lastToast());
        click(register, R.id.fl_confirm_get);
        // The code exists only after the server's reply, so the test waits for the sent toast
        // before reading it.
        waitUntil("the code", () -> "验证码已发送".equals(lastToast()));
        type(register, R.id.et_pass, "654321");
        // Prefixing the real code makes it wrong, so the refusal has to come from the server.
        type(register, R.id.et_confirm_code, "x" + server.lastCode(phone));
        click(register, R.id.tv_register);
        waitUntil("refusal", () -> "验证码错误".equals(lastToast()));
        type(register, R.id.et_confirm_code, server.lastCode(phone));
        // A five-digit password is refused at once even with a valid code, so no wait is needed.
        type(register, R.id.et_pass, "12345");
        click(register, R.id.tv_register);
        assertEquals("密码至少输入6位", lastToast());
        type(register, R.id.et_pass, "654321");
        click(register, R.id.tv_register);
        waitUntil("registered", register::isFinishing);

        // Feeding the register result back makes the login screen log in on its own. Success shows
        // as a non-empty stored token and a start of the home screen.
        returnResult(register, login);
        waitUntil("login", () -> !SPUtils.getInstance().getString("token").isEmpty());
        assertEquals(phone, SPUtils.getInstance().getString("user_phone"));
        assertStarted(login, MainActivity.class);
    }

    /** Password login; the stored values keep the types their readers use (slip: LoginModel), and the token is real. */
    @Test public void passwordLoginShowsServerErrorThenStoresTheBuyer() {
        String phone = newAccount();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type((EditText) login.findViewById(R.id.et_phone), "1381 ");
        // The login phone field groups digits with a space, unlike the register field.
        assertEquals("138 1", text(login, R.id.et_phone));
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pass, "1234567");
        click(login, R.id.tv_login);
        // A wrong password leaves the stored token empty.
        waitUntil("refusal", () -> "账号或密码错误".equals(lastToast()));
        assertEquals("", SPUtils.getInstance().getString("token"));

        login(phone);
        String token = SPUtils.getInstance().getString("token");
        // The token must be 32 uppercase hex digits.
        assertTrue(token, token.matches("[0-9A-F]{32}"));
        // Each default differs from the expected value, so an assert fails if the key was never
        // written. The typed getters also need each value to have been stored with that type.
        assertEquals(-1, SPUtils.getInstance().getInt("sex", 0));
        assertEquals(0L, SPUtils.getInstance().getLong("ddb", 5L));
        assertEquals(0, SPUtils.getInstance().getInt("agentType", 5));
        assertFalse(SPUtils.getInstance().getBoolean("isAgent", true));
    }

    @Test public void smsLoginOfAnAccountWithoutPasswordSetsOne() {
        String phone = freshPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TabLayout) login.findViewById(R.id.tl_login)).getTabAt(1).select();
        // Tab 1 is selected before typing, so this login uses the SMS code instead of a password.
        type(login, R.id.et_phone, phone);
        click(login, R.id.fl_confirm_get);
        // Here the wait is on the server's stored code rather than on a toast.
        waitUntil("the code", () -> server.lastCode(phone) != null);
        type(login, R.id.et_confirm_code, server.lastCode(phone));
        click(login, R.id.tv_login);
        waitUntil("login", () -> !SPUtils.getInstance().getString("token").isEmpty());

        // A fresh phone has no password yet, so the login is followed by the password-setting
        // screen.
        PassSetActivity set = next(login, PassSetActivity.class);
        type(set, R.id.et_pass, "abcdef");
        type(set, R.id.et_pass_confirm, "abcdeg");
        click(set, R.id.tv_confirm);
        // Mismatched entries are refused locally.
        assertEquals("两次密码输入不匹配", lastToast());
        type(set, R.id.et_pass_confirm, "abcdef");
        click(set, R.id.tv_confirm);
        waitUntil("password set", set::isFinishing);
        assertStarted(set, MainActivity.class);
        // Logging in with the new password proves the server saved it.
        loginWith(phone, "abcdef");
    }

    @Test public void forgotPasswordResetsItAndLogsInWithTheNewOne() {
        String phone = newAccount();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.ll_forget_pass);
        UpdatePassActivity forgot = next(login, UpdatePassActivity.class);
        type(forgot, R.id.et_phone, phone);
        click(forgot, R.id.fl_confirm_get);
        waitUntil("the code", () -> "验证码已发送".equals(lastToast()));
        type(forgot, R.id.et_confirm_code, server.lastCode(phone));
        type(forgot, R.id.et_pass, "newpass1");
        click(forgot, R.id.tv_confirm);
        waitUntil("reset", forgot::isFinishing);

        // As after registering, the returned result makes the login screen log in by itself.
        returnResult(forgot, login);
        waitUntil("login", () -> !SPUtils.getInstance().getString("token").isEmpty());
        assertStarted(login, MainActivity.class);
        // Proves the reset password works.
        loginWith(phone, "newpass1");
    }

    @Test public void profileEditsNameSignSexAndAvatarThenHomeMenuShowsTheName() throws Exception {
        String phone = newAccount();
        MainActivity main = menu(phone);
        click(main, R.id.rl_personal);
        // Built from the intent that main started and kept as a controller, so the screen can be
        // recreated later.
        ActivityController<PersonalUpdateActivity> screen = Robolectric.buildActivity(PersonalUpdateActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        PersonalUpdateActivity profile = screen.get();
        // The save button stays hidden until something is edited.
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.tv_save).getVisibility());

        File png = picture();
        click(profile, R.id.fl_header);
        click(dialog(profile, PersonalPicDialog.class), R.id.tv_album);
        PictureSelectorActivity picker = next(profile, PictureSelectorActivity.class);
        // Because the profile is recreated while the picker is open, the picked image must reach
        // the new instance.
        profile = screen.recreate().get(); // e.g. rotated while the picker is open
        RecyclerView grid = find(picker.getWindow().getDecorView(), RecyclerView.class);
        waitUntil("the pictures", () -> grid.getAdapter().getItemCount() > 0);
        // The picker's RecyclerView is measured and laid out by hand so that it has child views to
        // tap.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Tapping the first thumbnail selects it, and the done button then reads 完成(1/1).
        grid.getChildAt(0).performClick();
        clickText(picker, "完成(1/1)");
        waitUntil("the pick", picker::isFinishing);
        returnResult(picker, profile);
        // The photo dialog must be gone after the pick.
        assertTrue(dialog(profile, PersonalPicDialog.class) == null || !dialog(profile, PersonalPicDialog.class).isAdded());
        type(profile, R.id.et_user_name, "小白");
        type(profile, R.id.et_personal_sign, "天天新鲜");
        click(profile, R.id.tv_user_sex);
        SexSelectDialog sex = dialog(profile, SexSelectDialog.class);
        click(sex, R.id.tv_wuman);
        // Choosing tv_wuman shows 女, which is later stored as sex 2.
        assertEquals("女", ((TextView) profile.findViewById(R.id.tv_user_sex)).getText().toString());

        click(profile, R.id.fl_back);
        TipDialog tip = dialog(profile, TipDialog.class);
        // Leaving with unsaved edits asks whether to save; confirming saves the edits and finishes
        // the screen.
        assertEquals("修改内容未保存，是否提交保存?", ((TextView) tip.getView().findViewById(R.id.tv_title)).getText().toString());
        click(tip, R.id.tv_confirm);
        waitUntil("saved", profile::isFinishing);
        assertEquals("修改成功", lastToast());
        // The home menu shows the new name once the profile result comes back.
        returnResult(profile, main);
        assertEquals("小白", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());

        // A fresh login reloads the profile from the server, proving every edit was saved there.
        loginWith(phone, "123456");
        assertEquals("小白", SPUtils.getInstance().getString("user_name"));
        assertEquals("天天新鲜", SPUtils.getInstance().getString("signature"));
        assertEquals(2, SPUtils.getInstance().getInt("sex"));
        assertTrue(SPUtils.getInstance().getString("head_img").contains("/head/"));
        // Deleting the picture cleans up and also checks that the file still existed.
        assertTrue(png.delete());
    }

    @Test public void profileBackWithoutSavingAsksAndKeepsTheServerName() {
        String phone = newAccount();
        MainActivity main = menu(phone);
        click(main, R.id.rl_personal);
        PersonalUpdateActivity profile = next(main, PersonalUpdateActivity.class);
        type(profile, R.id.et_user_name, "阿黄");
        // Typing a name reveals the save button.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_save).getVisibility());
        click(profile, R.id.fl_back);
        // Cancelling in the tip dialog finishes the screen without saving.
        click(dialog(profile, TipDialog.class), R.id.tv_cancel);
        assertTrue(profile.isFinishing());
        loginWith(phone, "123456");
        // The server still has an empty name after a new login.
        assertEquals("", SPUtils.getInstance().getString("user_name"));
    }

    @Test public void feedbackUpTo250IsSentOnce() {
        MainActivity main = menu(newAccount());
        click(main, R.id.fl_feedback);
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        // Submit stays hidden until text is entered.
        assertEquals(View.GONE, feedback.findViewById(R.id.tv_submit).getVisibility());
        // 251 copies of one character, one over the limit.
        type(feedback, R.id.et_bug_info, new String(new char[251]).replace('\0', '好'));
        click(feedback, R.id.tv_submit);
        assertEquals("最多输入250字", lastToast());
        type(feedback, R.id.et_bug_info, "配送很快");
        View submit = feedback.findViewById(R.id.tv_submit);
        // The first tap sends the feedback. The second tap, after one main-looper task, arrives
        // while the reply is still pending and must only show the in-progress toast, so the
        // feedback is sent once.
        submit.performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // ButterKnife's tap guard lifts; the reply is still queued
        submit.performClick();
        assertEquals("正在发表优化内容", lastToast());
        waitUntil("sent", feedback::isFinishing);
        assertEquals("感谢您的反馈", lastToast());
    }

    @Test public void settingsChangePasswordThenLogOut() {
        String phone = newAccount();
        MainActivity main = menu(phone);
        click(main, R.id.fl_setting);
        SettingActivity setting = next(main, SettingActivity.class);
        assertEquals(phone, ((TextView) setting.findViewById(R.id.tv_phone)).getText().toString());
        // A wrong old password is refused by the server.
        changePassword(setting, phone, "000000");
        waitUntil("refusal", () -> "原密码错误".equals(lastToast()));
        type(setting, R.id.et_old_pass, "123456");
        click(setting, R.id.tv_confirm);
        waitUntil("changed", setting::isFinishing);
        assertEquals("密码修改成功", lastToast());

        // Put before logout. The count of 1 afterwards shows that logout cleared every other
        // preference but kept this one.
        SPUtils.getInstance().put("first_install", 1);
        click(main, R.id.fl_setting);
        setting = next(main, SettingActivity.class);
        click(setting, R.id.tv_logout);
        Intent intent = assertStarted(setting, LoginActivity.class);
        // Login is opened with back_to_main set, and the home screen behind it finishes.
        assertTrue(intent.getBooleanExtra("back_to_main", false));
        assertTrue("the home screen closes", main.isFinishing());
        assertEquals(1, SPUtils.getInstance().getAll().size());
        assertEquals(1, SPUtils.getInstance().getInt("first_install"));
        // The new password 778899 must work.
        loginWith(phone, "778899");
    }

    @Test public void aboutShowsNameLogoAndVersion() {
        MainActivity main = menu(newAccount());
        click(main, R.id.fl_about_us);
        AboutUsActivity about = next(main, AboutUsActivity.class);
        String shown = texts(about.getWindow().getDecorView());
        // The about screen must show the app name, the version text and a logo that has a
        // drawable.
        assertTrue(shown, shown.contains(about.getString(R.string.app_name)));
        assertTrue(shown, shown.contains("版本 1.0"));
        assertNotNull(find(about.getWindow().getDecorView(), ImageView.class).getDrawable());
    }

    /** A token the server no longer knows sends the user to login, from the screens that check it. */
    @Test public void expiredOrReplacedTokenSendsToLogin() {
        String phone = newAccount();
        // Logging in twice leaves the first token replaced on the server, and that stale token is
        // then put back.
        login(phone);
        String old = SPUtils.getInstance().getString("token");
        loginWith(phone, "123456");
        SPUtils.getInstance().put("token", old);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        changePassword(setting, phone, "123456");
        waitUntil("refusal", () -> ELSEWHERE.equals(lastToast()));
        assertStarted(setting, LoginActivity.class);
        assertEquals("", SPUtils.getInstance().getString("token"));

        SPUtils.getInstance().put("token", old);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.et_bug_info, "好");
        // Toasts are counted first, so an identical toast from the previous step cannot satisfy
        // the wait.
        int shown = ShadowToast.shownToastCount();
        click(feedback, R.id.tv_submit);
        waitUntil("refusal", () -> ShadowToast.shownToastCount() > shown && ELSEWHERE.equals(lastToast()));
        assertStarted(feedback, LoginActivity.class);
        assertEquals("", SPUtils.getInstance().getString("token"));

        // A token the server never issued brings the other rejection message.
        SPUtils.getInstance().put("token", "NOT_A_TOKEN");
        PersonalUpdateActivity profile = Robolectric.buildActivity(PersonalUpdateActivity.class).setup().get();
        type(profile, R.id.et_user_name, "x");
        click(profile, R.id.tv_save);
        waitUntil("refusal", () -> EXPIRED.equals(lastToast()));
        assertStarted(profile, LoginActivity.class);
        assertEquals("", SPUtils.getInstance().getString("token"));

        SPUtils.getInstance().put("first_install", 1);
        SPUtils.getInstance().put("token", "NOT_A_TOKEN");
        int toasts = ShadowToast.shownToastCount();
        // The same check runs at app start: launching reaches the home screen, which must itself
        // reject the token and open login.
        MainActivity main = next(AppStartTest.launch(), MainActivity.class);
        waitUntil("refusal", () -> ShadowToast.shownToastCount() > toasts && EXPIRED.equals(lastToast()));
        assertStarted(main, LoginActivity.class);
    }

    // ------------------------------------------------------------------ helpers

    /** Asks for the SMS code on the settings screen, then to change the old password to 778899. */
    private static void changePassword(SettingActivity setting, String phone, String oldPassword) {
        // The test waits for the sent toast before reading the code, since the server stores a
        // code only on request.
        click(setting, R.id.tv_get_confirm);
        waitUntil("the code", () -> "验证码已发送".equals(lastToast()));
        type(setting, R.id.et_old_pass, oldPassword);
        type(setting, R.id.et_pass, "778899");
        type(setting, R.id.et_confirm_code, server.lastCode(phone));
        click(setting, R.id.tv_confirm);
    }

    /**
     * Counter kept for the whole run that makes phone numbers unique within it.
     */
    private static int phones;

    /** A mobile no account has (the server lives for the whole run). */
    private static String freshPhone() {
        // 159, then the last four digits of the epoch seconds, then a four-digit counter: epoch
        // seconds ending 1234 on the third call give 15912340003. The seconds part makes numbers
        // differ between runs.
        return String.format("159%04d%04d", (System.currentTimeMillis() / 1000) % 10000, ++phones);
    }

    /** Logs in with the given password and opens the home screen's side menu. */
    private static MainActivity menu(String phone) {
        // Takes the home screen started after login(phone) through AppStartTest.home, then taps
        // rl_mine to open the side menu.
        MainActivity main = AppStartTest.home(next(login(phone), MainActivity.class));
        click(main, R.id.rl_mine);
        return main;
    }

    private static void loginWith(String phone, String pass) {
        // Clearing the token first means the wait below passes only on the new login's token.
        SPUtils.getInstance().put("token", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pass, pass);
        click(login, R.id.tv_login);
        waitUntil("login of " + phone, () -> !SPUtils.getInstance().getString("token").isEmpty());
        assertStarted(login, MainActivity.class);
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        // Idling the main looper runs the work that the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent assertStarted(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns, so successive calls check starts
        // in order and no start is matched twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands a finished screen's result to the screen that started it, as Android would. */
    private static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        // Passing the finished screen's own intent lets Robolectric find the request code of the
        // matching startActivityForResult call.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickText(Activity activity, String text) {
        TextView view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView findText(View view, String text) {
        // Depth-first search that returns the first TextView whose whole text matches, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The same depth-first search by type; the root view itself counts as a match.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A 1x1 PNG in the device's Pictures folder, where the picker looks. */
    private static File picture() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creates the folder when it is missing; the assert fails only if the folder cannot be
        // created.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File png = new File(dir, "avatar.png");
        // FileOutputStream overwrites any earlier avatar.png, and try-with-resources closes the
        // stream before the picker reads the file.
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        }
        return png;
    }
}
