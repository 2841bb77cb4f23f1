/*
 * Drives the waiter's chat screen under Robolectric. Each test logs in through the base class, and
 * some first edit the server's JSON data inside a block synchronized on server. The test then taps
 * the first task row to reach ImActivity and polls with waitFor before asserting. Seeds are
 * written before the row is tapped so the chat sees them when it loads. The checks cover contact
 * names and role avatars, the ended-task dialog, the toast for a failed IM login, and the round
 * trip to the outdoor map.
 */
package com.android.mgwaiter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mgwaiter.im.ImKitManager;
import com.android.mgwaiter.common.MapPaths;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.norbetor.android.map.FMGLView;
import com.norbetor.drpeng.OutdoorMapActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestBase {

    /**
     * Waits until the task list's adapter has at least one row before clicking position 0, since a
     * click on an empty list would start nothing. It returns the ImActivity that the click
     * started, as found by next.
     */
    private static ImActivity openChat() throws Exception {
        MainActivity main = loggedIn();
        ListView tasks = (ListView) main.findViewById(R.id.lv_task);
        waitFor(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() > 0);
        tasks.performItemClick(null, 0, 0);
        return next(main, ImActivity.class);
    }

    /**
     * Depth-first search for the first TextView whose text equals the argument exactly. Children
     * are visited in index order, so the earliest match in layout order wins. It returns null when
     * nothing below view matches, including when view is neither a TextView nor a ViewGroup.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theChatShowsTheTasksGuestByTheProfileName() throws Exception {
        ImActivity chat = openChat();
        View page = chat.findViewById(R.id.layout_im_contentt);
        // The contact name appears asynchronously, so the test polls for it before looking up its
        // row.
        waitFor(() -> findText(page, "李女士") != null);
        assertNotNull(page.findViewById(R.id.base_bar));
        // The avatar is taken as child 0 of the name's parent row, so this check depends on that
        // row layout putting the image first.
        ViewGroup contactRow = (ViewGroup) findText(page, "李女士").getParent();
        ImageView avatar = (ImageView) contactRow.getChildAt(0);
        // shadowOf on the drawable reports the resource id it was created from, which is how the
        // avatar resource is compared.
        assertEquals(R.mipmap.avatar_assistant, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // Also confirms the IM core logged in under the waiter's long user id.
        assertEquals("waiter100001", ImKitManager.getInstance().getImKit().getIMCore().getLongLoginUserId());
    }

    /** Two contacts looked up in turn in the task's chat: a guest's avatar, then an assistant's. */
    private static String[] avatarsInAChatWithGrade(int cusGrade) throws Exception {
        // The lock keeps these edits from interleaving with other code that locks server while it
        // reads the data.
        synchronized (server) {
            // cusGrade on the first task picks the guest's avatar: the tests below expect the VIP
            // guest avatar for 1 and the plain guest avatar for 0.
            server.data.getAsJsonArray("tasks").get(0).getAsJsonObject().addProperty("cusGrade", cusGrade);
            for (String[] account : new String[][]{{"guestA", "客人"}, {"desk", "前台助手"}}) {
                JsonObject contact = new JsonObject();
                contact.addProperty("userId", account[0]);
                contact.addProperty("nick", account[1]);
                server.data.getAsJsonArray("imAccounts").add(contact);
            }
        }
        openChat();
        IYWContactService contacts = ImKitManager.getInstance().getImKit().getContactService();
        // Profiles fill in asynchronously, and waiting for both show names means the avatar paths
        // are read only after both profiles are loaded.
        waitFor(() -> "客人".equals(contacts.getContactProfileInfo("guestA", "").getShowName())
                && "前台助手".equals(contacts.getContactProfileInfo("desk", "").getShowName()));
        IYWContact guest = contacts.getContactProfileInfo("guestA", "");
        IYWContact desk = contacts.getContactProfileInfo("desk", "");
        // Paths are returned in guest, desk order, and the array assertions depend on that order.
        return new String[]{guest.getAvatarPath(), desk.getAvatarPath()};
    }

    @Test
    public void eachContactHasTheAvatarOfItsOwnRole() throws Exception {
        // An avatar path is compared as the decimal string of a mipmap resource id, for example
        // String.valueOf(R.mipmap.avatar_vip_guest).
        assertArrayEquals(new String[]{String.valueOf(R.mipmap.avatar_vip_guest), String.valueOf(R.mipmap.avatar_assistant)},
                avatarsInAChatWithGrade(1));
    }

    @Test
    public void eachContactHasTheAvatarOfItsOwnRoleForARegularGuest() throws Exception {
        assertArrayEquals(new String[]{String.valueOf(R.mipmap.avatar_guest), String.valueOf(R.mipmap.avatar_assistant)},
                avatarsInAChatWithGrade(0));
    }

    @Test
    public void anEndedTaskIsSaidAndTheChatCloses() throws Exception {
        MainActivity main = loggedIn();
        ListView tasks = (ListView) main.findViewById(R.id.lv_task);
        waitFor(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() > 0);
        // The status is changed after the list has loaded but before the row is tapped. The list
        // therefore shows the task, while the chat reads taskStatus "8" and must raise the
        // ended-task dialog.
        synchronized (server) {
            server.data.getAsJsonArray("tasks").get(0).getAsJsonObject().addProperty("taskStatus", "8");
        }
        tasks.performItemClick(null, 0, 0);
        ImActivity chat = next(main, ImActivity.class);
        // Polls until the latest dialog has the tv_message_dia view, then checks its text and
        // presses tv_yes_dia, which must leave the chat finishing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_dia) != null);
        assertEquals("此任务已结束", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_dia)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes_dia).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aFailedImLoginShowsTheCodesMessage() throws Exception {
        // Removing the waiter100001 account makes the IM login fail. The loop breaks right after
        // the removal, so iteration never continues over the changed array.
        synchronized (server) {
            JsonArray accounts = server.data.getAsJsonArray("imAccounts");
            for (JsonElement account : accounts) {
                if ("waiter100001".equals(account.getAsJsonObject().get("userId").getAsString())) {
                    accounts.remove(account);
                    break;
                }
            }
        }
        openChat();
        // The error toast appears some time after openChat returns, so its text is polled rather
        // than read once.
        waitFor(() -> "用户不存在!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theMapButtonOpensTheHotelsOutdoorMapAndComesBack() throws Exception {
        ImActivity chat = openChat();
        // The chat's right image button is the way into OutdoorMapActivity.
        chat.getRightImgBtn().performClick();
        OutdoorMapActivity map = next(chat, OutdoorMapActivity.class);
        // The map view is child 0 of map_container. Its render's map path must equal the outdoor
        // path MapPaths gives for "2", and that path must be an existing file.
        FMGLView mapView = (FMGLView) ((ViewGroup) map.findViewById(R.id.map_container)).getChildAt(0);
        String path = mapView.getRender().getMap().getMapPath();
        assertEquals(MapPaths.getOutdoorMapPath("2"), path);
        assertTrue(new File(path).isFile());
        // Back must both finish the map and explicitly start ImActivity, which the
        // next-started-activity check confirms.
        map.findViewById(R.id.map_back).performClick();
        assertTrue(map.isFinishing());
        assertEquals(ImActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }
}
