package com.cytalin.xbb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cytalin.xbb.http.HttpManager;
import com.cytalin.xbb.mvp.view.activity.LoginActivity;
import com.cytalin.xbb.mvp.view.activity.MainActivity;
import com.cytalin.xbb.server.ShopServer;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the job tests: the stand-in shop server runs in-process on a free loopback port for the
 * whole run, and the app's settings point at it.
 */
public abstract class ShopTest {
    protected static ShopServer server;

    @BeforeClass public static void startServer() throws Exception {
        if (server == null) {
            server = ShopServer.start(0);
            String base = "http://127.0.0.1:" + server.port();
            System.setProperty("xbb.base.url", base + "/app/");
            System.setProperty("xbb.address.url", base + "/v3/geocode/");
        }
    }

    /**
     * utilcode's SPUtils keeps its preferences across tests, and ButterKnife's click guard waits
     * for a task posted to the clicked view (lost when that view is never attached again): every
     * test starts with empty preferences and clicks enabled, and ends once its answers have landed.
     */
    @Before public void clearPreferences() throws Exception {
        SPUtils.getInstance().clear(true);
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Answers still on their way would reach the next test's screens (and may log it out). */
    @After public void runPendingTasks() {
        settle();
    }

    /** The user has allowed the location. */
    @Before public void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * AMap can't locate here: its client answers an error once some real and looper time have
     * passed, at any point of a test or of a later one. The tests hand the home screen AMap's
     * answers themselves (MainActivity.onLocationChanged), so each home screen's client stops
     * answering it as the screen starts.
     */
    @Before public void cutOffAMapsOwnAnswers() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityStarted(Activity activity) {
                if (activity instanceof MainActivity && ((MainActivity) activity).mlocationClient != null) {
                    ((MainActivity) activity).mlocationClient.unRegisterLocationListener((MainActivity) activity);
                }
            }

            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    /** Runs the main looper until the condition holds (requests run on RxJava's io threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what + " (last toast: " + lastToast() + ")", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets answers already asked for land (some lists ask for page 1 twice), then runs the main looper. */
    protected static void settle() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from, intent != null);
        assertTrue("started " + intent.getComponent() + ", not " + type.getName(),
                type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int accounts;

    /** A new account on the server (which lives as long as the test run; password 123456). */
    protected static String newAccount() {
        String phone = String.format("137%08d", ++accounts);
        String msgId = HttpManager.getHttpService().getRegisterKey(phone).toBlocking().single().getData().getMsgId();
        JsonObject body = new JsonObject();
        body.addProperty("mobile", phone);
        body.addProperty("password", EncryptUtils.encryptMD5ToString("123456"));
        body.addProperty("msgId", msgId);
        body.addProperty("code", server.lastCode(phone));
        HttpManager.getHttpService().register(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .toBlocking().single();
        return phone;
    }

    /** Logs in on the login screen with password 123456 and returns the screen. */
    protected static LoginActivity login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pass)).setText("123456");
        click(login, R.id.tv_login);
        waitUntil("login of " + phone, login::isFinishing);
        return login;
    }

    /** utilcode's ToastUtils shows its text in a view of its own. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : toast.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(toast.getView()).trim();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types on the keyboard, key by key, through the field's key listener. */
    protected static void type(EditText field, String keys) {
        KeyCharacterMap map = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        for (KeyEvent key : map.getEvents(keys.toCharArray())) field.dispatchKeyEvent(key);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown views, in layout order. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    protected static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    protected static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
