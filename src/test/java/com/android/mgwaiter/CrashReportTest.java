/*
 * Tests crash handling. An uncaught exception on a thread is saved and opens SystemErrorActivity,
 * which mails a report with log attachments and restarts the app a limited number of times. A tip
 * reply that fails to parse is mailed as well. Before each test a Wiser SMTP server starts on a
 * free local port, whose address the app reads from the mgwaiter.mail.host and mgwaiter.mail.port
 * properties. A security manager is also installed that turns System.exit into ExitTrapped. After
 * each test the old manager is restored and the mail server stopped.
 */
package com.android.mgwaiter;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.mgwaiter.utils.PrefsManager;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.subethamail.wiser.Wiser;
import org.subethamail.wiser.WiserMessage;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.Permission;
import java.time.Duration;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CrashReportTest extends AppTestBase {

    /** Where the app would end its process, the test goes on. */
    static class ExitTrapped extends SecurityException {
    }

    private Wiser mailServer;
    private SecurityManager before;

    @Before
    public void localMailServerAndNoExit() throws Exception {
        int port;
        // Binding port 0 lets the OS choose a free port. The socket is closed at once so Wiser can
        // bind the same number.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        mailServer = new Wiser(port);
        mailServer.getServer().setBindAddress(InetAddress.getByName("127.0.0.1"));
        // The local server advertises TLS, so the app's mail client meets a server that supports
        // it.
        mailServer.getServer().setEnableTLS(true);
        mailServer.start();
        System.setProperty("mgwaiter.mail.host", "127.0.0.1");
        System.setProperty("mgwaiter.mail.port", String.valueOf(port));
        // The previous manager is kept so stop can put it back after the test.
        before = System.getSecurityManager();
        // Both checkPermission overloads are empty, so every operation stays allowed except
        // exiting the process.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing turns the app's process exit into an exception;
                // quickCrashesRestartTwiceThenWait catches it around idleFor.
                throw new ExitTrapped();
            }
        });
    }

    @After
    public void stop() {
        System.setSecurityManager(before);
        mailServer.stop();
    }

    private SystemErrorActivity crashScreen() {
        // Launches SystemErrorActivity as a crash would, with FLAG_ACTIVITY_NEW_TASK, and runs
        // setup so its dialog is already showing when this returns.
        return Robolectric.buildActivity(SystemErrorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemErrorActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
    }

    /**
     * Reads the latest AlertDialog's custom view as a TextView, and the cast throws if that view
     * is anything else.
     */
    private static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) shadowOf(dialog).getView()).getText().toString();
    }

    @Test
    public void aCrashIsSavedAndOpensTheCrashScreen() throws Exception {
        loggedIn();
        // The exception is thrown on its own thread, and join returns only after that thread has
        // ended. The uncaught-exception handler has therefore already run when the assertions
        // start.
        Thread screenWork = new Thread(() -> {
            throw new IllegalStateException("boom in a screen");
        });
        screenWork.start();
        screenWork.join();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SystemErrorActivity.class.getName(), opened.getComponent().getClassName());
        // The saved crash id holds the exception message and build details such as
        // versionName=4.2.2. The same string, prefixed with "error ", must appear among
        // MobclickAgent.events.
        String crashId = PrefsManager.getInstance(RuntimeEnvironment.getApplication()).getCrashId();
        assertTrue(crashId.contains("boom in a screen"));
        assertTrue(crashId.contains("versionName=4.2.2"));
        assertTrue(MobclickAgent.events.contains("error " + crashId));
    }

    @Test
    public void theReportIsMailedWithItsAttachments() throws Exception {
        // The saved crash id becomes the first body part of the mail. The two files written into
        // the app's files directory become attachments, logCrash.txt then traces.txt.
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).saveCrashId("crash-report-42");
        File storage = RuntimeEnvironment.getApplication().getFilesDir();
        for (String name : new String[]{"logCrash.txt", "traces.txt"}) {
            try (FileWriter out = new FileWriter(new File(storage, name))) {
                out.write("log of " + name);
            }
        }
        crashScreen();
        // Pressing the positive button starts the send. Completion is detected only by the dialog
        // text changing to the sent message.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "报告已发送完成".equals(dialogText()));
        // Exactly one mail with 3 parts is expected, so a resend or a missing attachment fails
        // here.
        assertEquals(1, mailServer.getMessages().size());
        WiserMessage mail = mailServer.getMessages().get(0);
        MimeMessage message = mail.getMimeMessage();
        assertTrue(message.getSubject().startsWith("Crash_Log_Android_"));
        Multipart parts = (Multipart) message.getContent();
        assertEquals(3, parts.getCount());
        assertEquals("crash-report-42", parts.getBodyPart(0).getContent().toString().trim());
        assertEquals("logCrash.txt", parts.getBodyPart(1).getFileName());
        assertEquals("traces.txt", parts.getBodyPart(2).getFileName());
    }

    @Test
    public void quickCrashesRestartTwiceThenWait() throws Exception {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        // Each of two runs must show the 5-second restart countdown and idle the main looper 7
        // seconds, past that countdown. Restore_Key must then read 1, then 2, and an alarm must be
        // aimed at WelcomeActivity.
        for (int restart = 1; restart <= 2; restart++) {
            crashScreen();
            assertTrue(dialogText().contains("5 秒后自动重启"));
            try {
                // idleFor runs the delayed main-thread work, and the exit it triggers surfaces
                // here as ExitTrapped.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            } catch (ExitTrapped exit) {
                // the screen ends the process after arming the restart
            }
            assertEquals(restart, prefs.getValue("Restore_Key", 0));
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
            assertEquals(WelcomeActivity.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        // Setting the counter to 3 directly puts the screen past its restart runs. It must then
        // show the give-up message, schedule no alarm and reset the counter.
        prefs.putValue("Restore_Key", 3);
        crashScreen();
        assertEquals("程序多次出现异常，请稍后重新打开", dialogText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        // The default of -1 makes this fail if the key were removed instead of being set back to
        // 0.
        assertEquals(0, prefs.getValue("Restore_Key", -1));
    }

    @Test
    public void aTipReplyThatDoesNotParseIsMailed() throws Exception {
        JsonObject tip = new JsonObject();
        tip.addProperty("waiterId", 1001);
        tip.addProperty("taskCode", "BAD");
        // cusGrade is a JSON object here, and the test expects the tip reply's parse to fail. The
        // mail body must carry both the raw reply and the JsonSyntaxException name.
        tip.add("cusGrade", new JsonObject());
        tip.addProperty("tipMoney", 10);
        // The tip date is built from today so the test does not depend on a fixed calendar day.
        tip.addProperty("tipDate", java.time.LocalDate.now() + " 10:00:00");
        server.data.getAsJsonArray("tips").add(tip);
        loggedIn();
        Robolectric.buildActivity(RewardDetailsActivity.class).setup();
        waitFor(() -> mailServer.getMessages().size() == 1);
        String body = (String) mailServer.getMessages().get(0).getMimeMessage().getContent();
        assertTrue(body.contains("\"taskCode\":\"BAD\""));
        assertTrue(body.contains("JsonSyntaxException"));
    }
}
