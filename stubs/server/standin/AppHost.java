// Stand-in for the Android device: starts the stand-in server, launches WelcomeActivity under
// Robolectric and prints the screen the app reaches and what it shows. With -Dempno and
// -Dpassword it logs in on the login screen as a user would.
package standin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mgwaiter.AppTestBase;
import com.android.mgwaiter.MainActivity;
import com.android.mgwaiter.R;
import com.android.mgwaiter.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AppHost extends AppTestBase {

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.buildActivity(com.android.mgwaiter.WelcomeActivity.class).setup().get();
        show(screen);
        Activity next = nextScreen(screen);
        show(next);
        String empNo = System.getProperty("empno");
        if (next instanceof LoginActivity && empNo != null) {
            ((EditText) next.findViewById(R.id.et_login_account)).setText(empNo);
            ((EditText) next.findViewById(R.id.et_login_password)).setText(System.getProperty("password", ""));
            ShadowToast.reset();
            next.findViewById(R.id.bt_login_button).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowNext(next));
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            Activity after = nextScreen(next);
            if (after instanceof MainActivity) {
                waitFor(() -> ((ListView) after.findViewById(R.id.lv_task)).getAdapter() != null);
            }
            show(after);
        }
    }

    private static boolean shadowNext(Activity from) {
        return org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null;
    }

    private static Activity nextScreen(Activity from) throws Exception {
        waitFor(() -> shadowNext(from));
        String name = org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity().getComponent().getClassName();
        return next(from, Class.forName(name).asSubclass(Activity.class));
    }

    private static void show(Activity screen) {
        System.out.println("== screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + "- " + list.getAdapter().getItem(i));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
