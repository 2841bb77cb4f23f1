package com.android.mgwaiter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.AbsListView;
import android.widget.EditText;
import android.view.MotionEvent;

import com.android.mgwaiter.view.refreshlayout.SimpleRefreshLayout;

import com.android.mgwaiter.db.DatabaseHelper;
import com.android.mgwaiter.login.LoginActivity;
import com.android.mgwaiter.net.RequestManager;
import com.android.mgwaiter.utils.PrefsManager;
import com.norbetor.android.wrapmv.service.FMGpsLocationProvider;
import com.norbetor.android.wrapmv.service.FMLocationService;
import com.norbetor.android.wrapmv.service.FMWifiLocationProvider;
import com.norbetor.android.data.FMThemeDataManager;
import com.norbetor.drpeng.FMAPI;
import com.norbetor.drpeng.db.FMDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app against the stand-in server, started once for the JVM. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    protected static StandInServer server;

    @Before
    public void startApp() throws Exception {
        if (server == null) {
            // The settings name this machine's stand-in from the JVM's start (see the pom).
            server = new StandInServer("stubs/data.json", URI.create(System.getProperty("mgwaiter.server")).getPort());
        }
        server.reset();
        // The app's singletons keep the context of the application they were made for.
        clearStatic(PrefsManager.class, "instance");
        clearStatic(RequestManager.class, "instance");
        clearStatic(DatabaseHelper.class, "instance");
        clearStatic(FMDatabaseHelper.class, "mDatabaseHelper");
        clearStatic(FMThemeDataManager.class, "sInstance");
        stopPositioning();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    /** Lets the requests a test left running answer in that test, not in the next one. */
    @After
    public void drainRequests() throws Exception {
        Field instance = RequestManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object manager = instance.get(null);
        if (manager != null) {
            Field client = RequestManager.class.getDeclaredField("client");
            client.setAccessible(true);
            okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) client.get(manager)).dispatcher();
            waitFor(() -> dispatcher.runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Stops the positioning a previous test started, so each starts with the app's own. */
    static void stopPositioning() throws Exception {
        for (Class<?> provider : new Class<?>[]{FMWifiLocationProvider.class, FMGpsLocationProvider.class}) {
            Field field = provider.getDeclaredField("sLocationProvider");
            field.setAccessible(true);
            Object running = field.get(null);
            if (running != null) {
                provider.getMethod("stop").invoke(running);
                field.set(null, null);
            }
        }
        clearStatic(FMLocationService.class, "instance");
        clearStatic(FMAPI.class, "instance");
    }

    static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Lets the main looper and the clock run until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Waits for the screen that the activity starts next and brings it up as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            fail("opened " + started[0].getComponent().getClassName() + ", not " + expected.getName());
        }
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Hands a finished screen's result back to the screen that asked for it. */
    protected static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the app from WelcomeActivity and returns the screen it opens. */
    protected static <T extends Activity> T start(Class<T> expected) throws Exception {
        return next(launch(WelcomeActivity.class), expected);
    }

    protected static MainActivity login(LoginActivity screen, String empNo, String password) throws Exception {
        submitLogin(screen, empNo, password);
        return next(screen, MainActivity.class);
    }

    protected static void submitLogin(LoginActivity screen, String empNo, String password) {
        type(screen, R.id.et_login_account, empNo);
        type(screen, R.id.et_login_password, password);
        screen.findViewById(R.id.bt_login_button).performClick();
    }

    protected static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The app started and logged in as waiter 100001. */
    protected static MainActivity loggedIn() throws Exception {
        return login(start(LoginActivity.class), "100001", "123456");
    }

    /** Scrolls the list to its end and pulls up; answers whether the layout took it as a pull-up. */
    protected static boolean pullUp(SimpleRefreshLayout refresh) {
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof AbsListView) {
                AbsListView list = (AbsListView) refresh.getChildAt(i);
                list.setSelection(list.getCount() - 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        long now = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 400, 0));
        boolean taken = refresh.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 100, 0));
        return taken;
    }
}
