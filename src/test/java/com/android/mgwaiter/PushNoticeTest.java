/*
 * Checks how the app reacts to push notices that the test server sends when asked through its
 * admin endpoints. Each test waits for a device token, logs in, and posts a JSON request to the
 * server. It then waits until the latest dialog shows the expected message. The cancel test
 * follows the notice back to the main screen. The new-task test expects the task list to reload
 * with no new dialog.
 */
package com.android.mgwaiter;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mgwaiter.login.LoginActivity;
import com.android.mgwaiter.mycase.CaseListActivity;
import com.android.mgwaiter.utils.PrefsManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PushNoticeTest extends AppTestBase {

    /** A run's request to the stand-in, which pushes the notice to the waiter's device. */
    private static void ask(String action, String json) throws Exception {
        // The action names the server's admin endpoint, and the JSON body is written as UTF-8. Any
        // status other than 200 fails the test.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/admin/" + action).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    /** Logged in from a device the push service has registered. */
    private static MainActivity registeredAndLoggedIn() throws Exception {
        // "1" is the value used when the token is absent, so the wait ends once the push service
        // has stored a real device token.
        waitFor(() -> !"1".equals(PrefsManager.getInstance(RuntimeEnvironment.getApplication()).getValue("deviceToken", "1")));
        return loggedIn();
    }

    private static String noticeText() {
        Dialog notice = ShadowDialog.getLatestDialog();
        // Returns "" when no dialog has been shown or the latest one has no message view, so waits
        // simply keep polling.
        return notice == null || notice.findViewById(R.id.tv_message_dia) == null ? ""
                : ((TextView) notice.findViewById(R.id.tv_message_dia)).getText().toString();
    }

    @Test
    public void aCancelledTaskIsNoticedAndItsChatReturnsToTheMainScreen() throws Exception {
        MainActivity main = registeredAndLoggedIn();
        ListView tasks = (ListView) main.findViewById(R.id.lv_task);
        waitFor(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 1);
        // Clicking row 0 opens the chat for the only task.
        tasks.performItemClick(null, 0, 0);
        ImActivity chat = next(main, ImActivity.class);
        // Cancelling task "T20261217001" makes the server push a cancel notice to this device.
        ask("cancelTask.json", "{\"taskCode\":\"T20261217001\"}");
        waitFor(() -> "住客已取消此次呼叫服务！".equals(noticeText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes_dia).performClick();
        assertTrue(chat.isFinishing());
        next(chat, MainActivity.class);
        // After the chat closes, the stored chat account is cleared; the default "x" makes a
        // missing key fail too.
        assertEquals("", PrefsManager.getInstance(chat).getValue("cImAccount", "x"));
    }

    @Test
    public void aReminderShowsTheCountTheServerSent() throws Exception {
        registeredAndLoggedIn();
        ask("push.json", "{\"waiterId\":1001,\"type\":\"ManagerRemindeTask\",\"count\":\"3\"}");
        waitFor(() -> noticeText().contains("（3）次催单通知"));
    }

    @Test
    public void anAuditedCaseIsNoticed() throws Exception {
        MainActivity main = registeredAndLoggedIn();
        main.findViewById(R.id.bt_case).performClick();
        next(main, CaseListActivity.class);
        ask("auditExample.json", "{\"exampleCode\":\"EX1002\",\"exampleAuditStatus\":\"1\"}");
        waitFor(() -> "您的服务案例审核已通过".equals(noticeText()));
    }

    @Test
    public void aNewTaskReloadsTheMainScreenWithoutANotice() throws Exception {
        MainActivity main = registeredAndLoggedIn();
        ListView tasks = (ListView) main.findViewById(R.id.lv_task);
        waitFor(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 1);
        Dialog before = ShadowDialog.getLatestDialog();
        // Task 1's status is changed under the server lock so the next task list reply includes
        // it, and the list grows from 1 to 2 rows.
        synchronized (server) {
            server.data.getAsJsonArray("tasks").get(1).getAsJsonObject().addProperty("taskStatus", "3");
        }
        ask("push.json", "{\"waiterId\":1001,\"type\":\"CusAddTask\"}");
        waitFor(() -> tasks.getAdapter().getCount() == 2);
        // The latest dialog is still the same object, so the new-task push showed no notice.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
