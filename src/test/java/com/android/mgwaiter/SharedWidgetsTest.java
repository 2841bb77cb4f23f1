/*
 * Tests shared building blocks of the app: the screen template, the confirm dialogs, the 3D
 * rotation animation, the counting timer, the text animation view, file download, and the file
 * provider. Each test builds its widget directly or through Robolectric and checks the result it
 * leaves. That result is a view being found, a field's value, the timer's text and listener calls,
 * drawn pixels, a written file with log lines, or a content URI read back.
 */
package com.android.mgwaiter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.mgwaiter.common.CommonActivity;
import com.android.mgwaiter.sweetdialog.Rotate3dAnimation;
import com.android.mgwaiter.utils.CommonUtils;
import com.android.mgwaiter.view.Tasktimer;
import com.android.mgwaiter.view.TextAnimationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SharedWidgetsTest extends AppTestBase {

    /** A screen built on the template, as the app's screens would be. */
    public static class TemplateScreen extends CommonActivity {
        /**
         * Set by initView, which can find the login button only if the template has already set
         * the content view from initPageLayoutID.
         */
        boolean viewsReady;

        @Override
        protected void initView() {
            viewsReady = findViewById(R.id.bt_login_button) != null;
        }

        @Override
        protected int initPageLayoutID() {
            return R.layout.login_activity;
        }
    }

    @Test
    public void theScreenTemplateSetsItsLayoutThenItsViews() {
        assertTrue(Robolectric.buildActivity(TemplateScreen.class).setup().get().viewsReady);
    }

    @Test
    public void theConfirmDialogsCloseOnOk() throws Exception {
        MainActivity main = loggedIn();
        // The confirm dialog shows the content text and uses the third argument as the OK button's
        // label.
        main.showNormalDialog("确认交班吗？", "取消", "交班");
        Dialog normal = ShadowDialog.getLatestDialog();
        assertEquals("确认交班吗？", ((TextView) normal.findViewById(R.id.common_confirm_dialog_content)).getText().toString());
        Button ok = (Button) normal.findViewById(R.id.common_confirm_dialog_btn_ok);
        assertEquals("交班", ok.getText().toString());
        ok.performClick();
        assertFalse(normal.isShowing());

        main.showMessage("网络已恢复");
        Dialog message = ShadowDialog.getLatestDialog();
        // The message dialog hides its cancel button, and pressing OK dismisses it.
        assertEquals(View.GONE, message.findViewById(R.id.common_confirm_dialog_btn_cancle).getVisibility());
        message.findViewById(R.id.common_confirm_dialog_btn_ok).performClick();
        assertFalse(message.isShowing());
    }

    /**
     * Reads a private field of the animation by reflection, returning its boxed value.
     */
    private static Object field(Rotate3dAnimation animation, String name) throws Exception {
        Field field = Rotate3dAnimation.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(animation);
    }

    /** The host's Camera does not turn, so the animation's own reading of its attributes is checked. */
    @Test
    public void theAnimationTakesItsAxisDegreesAndPivotsFromItsAttributes() throws Exception {
        // The attributes are given as text, the way a layout would give them: axis "y", degrees 15
        // to 90, and pivots in percent of the view and of the parent.
        Rotate3dAnimation turn = new Rotate3dAnimation(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.axis, "y")
                .addAttribute(R.attr.fromDegrees, "15")
                .addAttribute(R.attr.toDegrees, "90")
                .addAttribute(R.attr.pivotX, "50%")
                .addAttribute(R.attr.pivotY, "25%p")
                .build());
        // initialize takes width 200, height 100, parent width 400 and parent height 400, and the
        // pivots resolve against those sizes.
        turn.initialize(200, 100, 400, 400);
        // Axis "y" is stored as 1.
        assertEquals(1, field(turn, "axis"));
        assertEquals(15f, field(turn, "fromDegrees"));
        assertEquals(90f, field(turn, "toDegrees"));
        // pivotX "50%" is half the view's own width of 200, so 100; pivotY "25%p" is a quarter of
        // the parent's height of 400, also 100.
        assertEquals(100f, field(turn, "pivotX"));
        assertEquals(100f, field(turn, "pivotY"));
    }

    @Test
    public void theTimerCountsUpAndTellsWhenItReachesItsTarget() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Tasktimer timer = new Tasktimer(screen);
        screen.setContentView(timer);
        int[] completed = {0};
        timer.setOnTimeCompleteListener(() -> completed[0]++);
        // 3605 s is 1 h 0 min 5 s, shown as "01时00分05秒"; 3607 is the target the listener waits
        // for.
        timer.initTime(3605, 3607);
        assertEquals("01时00分05秒", timer.getText().toString());
        timer.reStart(3605);
        // Running 3.5 s of main-looper time lets the count pass 3607 two seconds in, so the
        // listener is called exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(1, completed[0]);
        // The text still starts with "01时00分0", so the seconds stay between 05 and 09.
        assertTrue(timer.getText().toString().startsWith("01时00分0"));
    }

    @Test
    public void theTextAnimationDrawsWhenInflatedWithAttributes() {
        TextAnimationView view = new TextAnimationView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int drawn = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                // Counts every pixel with non-zero alpha out of the 200×100 = 20000 pixels drawn.
                drawn += Color.alpha(bitmap.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        // More than 100 drawn pixels shows the view painted something with default attributes.
        assertTrue(drawn > 100);
    }

    @Test
    public void aDownloadWritesTheFileAndReportsProgress() throws Exception {
        String page = server.baseUrl() + "/hotelcallservice/html5/spread/waiterSpreadValidate.html";
        CommonUtils.downloadFile(RuntimeEnvironment.getApplication(), page);
        // The download is expected in the app's external files directory under the URL's last path
        // segment.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "waiterSpreadValidate.html");
        byte[] expected = Files.readAllBytes(new File("stubs/html5/waiterSpreadValidate.html").toPath());
        // The wait ends only when the file has the stub's full length and the "CommonUtils" log
        // has reported that total size; afterwards a progress line must show the whole size
        // downloaded.
        waitFor(() -> file.length() == expected.length
                && ShadowLog.getLogsForTag("CommonUtils").stream().anyMatch(log -> log.msg.equals("totalSize =" + expected.length)));
        assertTrue(ShadowLog.getLogsForTag("CommonUtils").stream()
                .anyMatch(log -> log.msg.equals("downloadSizeSoFar =" + expected.length)));
    }

    @Test
    public void theFileProviderSharesAFileOfTheStorage() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "logCrash.txt");
        try (FileWriter out = new FileWriter(file)) {
            out.write("shared log");
        }
        // The provider authority maps the external storage root to the path segment "external", so
        // logCrash.txt becomes .../external/logCrash.txt.
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.android.mgwaiter.provider", file);
        assertEquals("content://com.android.mgwaiter.provider/external/logCrash.txt", uri.toString());
        // Reading the URI back through the content resolver must return the text written to the
        // file.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            assertEquals("shared log", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
