/*
 * Covers the waiter's profile screen: the figures it shows, the screens its rows open, and logging
 * out. Each test logs in through the login screen, waits until the "workingState" preference is
 * written, and opens the profile from the main screen's button. Logging out is confirmed in a
 * dialog. For a waiter with a running call task the dialog only refuses, and the password
 * preference stays.
 */
package com.android.mgwaiter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.mgwaiter.login.LoginActivity;
import com.android.mgwaiter.login.MyActivity;
import com.android.mgwaiter.service.LocationServiece;
import com.android.mgwaiter.utils.PrefsManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    private static MyActivity openProfile(String empNo, String password) throws Exception {
        MainActivity main = login(start(LoginActivity.class), empNo, password);
        // "workingState" is read with −1 as the absent value, so the wait ends as soon as the
        // login flow has stored any state.
        waitFor(() -> (int) PrefsManager.getInstance(main).getValue("workingState", -1) != -1);
        main.findViewById(R.id.bt_my).performClick();
        return next(main, MyActivity.class);
    }

    private static String text(MyActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private static Dialog exit(MyActivity profile) {
        profile.findViewById(R.id.bt_exit).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The screen's title in the action bar lies to the right of its back button, none of it under the button. */
    private static void assertTitleBesideBackButton(Activity screen) {
        View title = screen.findViewById(R.id.bar_title);
        View back = screen.findViewById(R.id.app_back);
        int[] titleAt = new int[2];
        int[] backAt = new int[2];
        title.getLocationInWindow(titleAt);
        back.getLocationInWindow(backAt);
        assertEquals(View.VISIBLE, back.getVisibility());
        // The failure message shows both x positions, for example "40 < 56" when the title starts
        // 16 px inside the back button.
        assertTrue(titleAt[0] + " < " + (backAt[0] + back.getWidth()), titleAt[0] >= backAt[0] + back.getWidth());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theProfileShowsTheWaitersFiguresAndOpensEachScreen() throws Exception {
        MyActivity profile = openProfile("100001", "123456");
        assertTitleBesideBackButton(profile);
        assertEquals("100001", text(profile, R.id.tv_master_number));
        assertEquals("海景酒店", text(profile, R.id.tv_hotel_name));
        assertEquals("27.00", text(profile, R.id.tv_master_division));
        assertEquals("1", text(profile, R.id.tv_food_delivery));
        // Waiter 100001 has no scan row, while waiter 100003 in the next test does.
        assertEquals(View.GONE, profile.findViewById(R.id.ll_service_scan_2code).getVisibility());

        profile.findViewById(R.id.ll_my_promotion).performClick();
        Intent promotion = shadowOf(profile).getNextStartedActivity();
        assertEquals(WebViewCommonActivity.class.getName(), promotion.getComponent().getClassName());
        // The promotion row opens the shared web screen with tag 1, which is the tag
        // PromotionPageTest uses for the promotion page.
        assertEquals(1, promotion.getIntExtra("tag", 0));
        profile.findViewById(R.id.ll_service_statistics).performClick();
        next(profile, TaskStatisticsActivity.class);
        profile.findViewById(R.id.ll_service_charge_statistics).performClick();
        assertTitleBesideBackButton(next(profile, RewardDetailsActivity.class));
    }

    @Test
    public void aFruitBarWaiterScansAndLogsOutWhenFree() throws Exception {
        MyActivity profile = openProfile("100003", "888888");
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_service_scan_2code).getVisibility());
        profile.findViewById(R.id.ll_service_scan_2code).performClick();
        next(profile, ScanActivity.class);

        Dialog confirm = exit(profile);
        assertEquals("确认退出登录服务员端？", ((TextView) confirm.findViewById(R.id.tv_dia_message)).getText().toString());
        confirm.findViewById(R.id.tv_dia_yes).performClick();
        // After the waiter confirms, the login screen opens and the profile finishes. The position
        // service is stopped and the saved password is cleared.
        next(profile, LoginActivity.class);
        assertTrue(profile.isFinishing());
        assertEquals(LocationServiece.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // The default "x" makes an absent key fail too, so the key must be present and empty.
        assertEquals("", PrefsManager.getInstance(profile).getValue("passWord", "x"));
        // The login screen must still open after logout.
        start(LoginActivity.class);
    }

    @Test
    public void aWaiterWithATaskCannotLogOut() throws Exception {
        MyActivity profile = openProfile("100001", "123456");
        Dialog refusal = exit(profile);
        assertEquals("您有正在进行的呼叫任务，暂不可退出登录，请先完成呼叫任务。",
                ((TextView) refusal.findViewById(R.id.tv_dia_message)).getText().toString());
        refusal.findViewById(R.id.tv_dia_yes).performClick();
        // Pressing the refusal dialog's button leaves the profile open and keeps the stored
        // password "123456".
        assertFalse(profile.isFinishing());
        assertEquals("123456", PrefsManager.getInstance(profile).getValue("passWord", ""));
    }
}
