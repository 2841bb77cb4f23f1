/*
 * Drives the app's start and sign-in flows through helpers inherited from AppTestBase. The flows
 * checked are: the first start unpacks map files and records a source version; a login opens the
 * main screen with its running tasks; a wrong password brings up the server's message as a toast;
 * saved credentials skip the login screen; and a first login forces a password change, after which
 * only the new password works.
 */
package com.android.mgwaiter;

import android.widget.ListView;
import android.widget.TextView;

import com.android.mgwaiter.common.MapPaths;
import com.android.mgwaiter.login.LoginActivity;
import com.android.mgwaiter.login.ResetPasswordActivity;
import com.android.mgwaiter.utils.PrefsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartAndLoginTest extends AppTestBase {

    @Test
    public void firstStartUnpacksTheMapsAndAsksForLogin() throws Exception {
        start(LoginActivity.class);
        // Map id "2" and indoor map "70144" are the files the first start has to unpack.
        assertTrue(new File(MapPaths.getOutdoorMapPath("2")).isFile());
        assertTrue(new File(MapPaths.getIndoorMapPath("2", "70144")).isFile());
        // The default of 0 makes the assertion fail when the key was never written, not just when
        // it holds another value.
        assertEquals(2, PrefsManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getValue("source_version", 0));
    }

    @Test
    public void loginOpensTheMainScreenWithTheRunningTasks() throws Exception {
        MainActivity main = login(start(LoginActivity.class), "100001", "123456");
        // The task list's adapter is set only after loading finishes, so poll for it before
        // reading the list.
        waitFor(() -> ((ListView) main.findViewById(R.id.lv_task)).getAdapter() != null);
        ListView tasks = (ListView) main.findViewById(R.id.lv_task);
        assertEquals(1, tasks.getAdapter().getCount());
        assertTrue(tasks.getAdapter().getItem(0).toString().contains("1208"));
        assertEquals("服务中", ((TextView) main.findViewById(R.id.tv_work_state)).getText().toString());
        // With -1 as the default, a missing key fails here rather than passing by chance.
        assertEquals(1, PrefsManager.getInstance(main).getValue("workingState", -1));
        assertEquals("2", MapPaths.currentMapId);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity screen = start(LoginActivity.class);
        submitLogin(screen, "100001", "999999");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void savedCredentialsLogInWithoutTheLoginScreen() throws Exception {
        login(start(LoginActivity.class), "100001", "123456");
        // Clearing the map id means the assertion below can pass only if MainActivity sets it
        // again on its own, from the credentials the earlier login saved.
        MapPaths.currentMapId = null;
        start(MainActivity.class);
        assertEquals("2", MapPaths.currentMapId);
    }

    @Test
    public void firstLoginChangesThePassword() throws Exception {
        LoginActivity screen = start(LoginActivity.class);
        submitLogin(screen, "100002", "654321");
        ResetPasswordActivity reset = next(screen, ResetPasswordActivity.class);
        type(reset, R.id.et_old_password, "654321");
        type(reset, R.id.et_new_password, "abcdef");
        type(reset, R.id.et_confirm_password, "abcdef");
        reset.findViewById(R.id.bt_submit).performClick();
        next(reset, MainActivity.class);

        // A new login screen checks that the password change took effect: the old password is now
        // refused with the server's message, and the new one logs in.
        LoginActivity again = launch(LoginActivity.class);
        submitLogin(again, "100002", "654321");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login(again, "100002", "abcdef");
    }
}
