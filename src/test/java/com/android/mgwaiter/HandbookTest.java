/*
 * Exercises the steward handbook screen. openHandbook logs in, taps the main screen's handbook
 * entry with a down/up touch pair, and waits for the question list's adapter. Tests then switch
 * topics in the horizontal list or switch type with the service radio button, and read question
 * text from group entries. They also copy an answer through its child view, check the entry's
 * width on a large screen, and page the list until an empty page stops it. One test edits the
 * server's handbook entries first, under the server lock.
 */
package com.android.mgwaiter;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.mgwaiter.view.HorizontalListView;
import com.android.mgwaiter.view.refreshlayout.SimpleRefreshLayout;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

public class HandbookTest extends AppTestBase {

    private StewardHandBookQActivity openHandbook() throws Exception {
        MainActivity main = loggedIn();
        // The entry must be visible, and it is tapped by dispatching touch events at 10,10 with
        // one timestamp rather than by performClick.
        View entry = main.getStewardHandBookView();
        assertEquals(View.VISIBLE, entry.getVisibility());
        long now = SystemClock.uptimeMillis();
        entry.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        entry.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        StewardHandBookQActivity handbook = next(main, StewardHandBookQActivity.class);
        // Questions load asynchronously, so every test starts only after the expandable list has
        // an adapter.
        waitFor(() -> questions(handbook).getExpandableListAdapter() != null);
        return handbook;
    }

    private static ExpandableListView questions(StewardHandBookQActivity handbook) {
        return (ExpandableListView) handbook.findViewById(R.id.question_expandablelistview);
    }

    /**
     * A question's text is its group object's toString, so the contains checks match against that
     * string.
     */
    private static String question(StewardHandBookQActivity handbook, int group) {
        return questions(handbook).getExpandableListAdapter().getGroup(group).toString();
    }

    private static HorizontalListView topics(StewardHandBookQActivity handbook) {
        return (HorizontalListView) handbook.findViewById(R.id.horizontalListView);
    }

    @Test
    public void browsesTopicsAndCopiesAnAnswer() throws Exception {
        StewardHandBookQActivity handbook = openHandbook();
        // The opening state has two topics and two question groups.
        assertEquals(2, topics(handbook).getAdapter().getCount());
        assertEquals(2, questions(handbook).getExpandableListAdapter().getGroupCount());

        View airport = topics(handbook).getChildAt(1);
        assertEquals("交通", ((TextView) airport).getText().toString());
        // Clicking the second topic must narrow the list to exactly one group, whose text contains
        // the expected question.
        topics(handbook).performItemClick(airport, 1, 1);
        waitFor(() -> questions(handbook).getExpandableListAdapter().getGroupCount() == 1
                && question(handbook, 0).contains("机场怎么走"));

        // The answer view is built straight from the adapter with a throwaway FrameLayout parent,
        // not from the expanded list. Its copy button must put the exact answer text on the
        // clipboard.
        View answer = questions(handbook).getExpandableListAdapter().getChildView(0, 0, true, null,
                new FrameLayout(handbook));
        answer.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) handbook.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("酒店门口有机场大巴，每 30 分钟一班。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theServiceTypeShowsItsOwnTopics() throws Exception {
        StewardHandBookQActivity handbook = openHandbook();
        // Switching to the service type must reduce both the topics and the questions to one entry
        // each.
        handbook.findViewById(R.id.rb_handbook_service).performClick();
        waitFor(() -> topics(handbook).getAdapter().getCount() == 1
                && questions(handbook).getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("服务规范", ((TextView) topics(handbook).getChildAt(0)).getText().toString());
        assertEquals(true, question(handbook, 0).contains("接单后多久到达"));
    }

    @Test
    public void aTypeWithoutADefaultTopicShowsNoQuestionsOfTheOtherType() throws Exception {
        // Moving every type 2 entry to titleId 5 leaves the service type with no questions under
        // the topic it opens on. The list must then be empty rather than keep the first type's
        // questions.
        synchronized (server) {
            for (JsonElement entry : server.data.getAsJsonArray("handbook")) {
                if (entry.getAsJsonObject().get("type").getAsInt() == 2) {
                    entry.getAsJsonObject().addProperty("titleId", 5);
                }
            }
        }
        StewardHandBookQActivity handbook = openHandbook();
        handbook.findViewById(R.id.rb_handbook_service).performClick();
        waitFor(() -> topics(handbook).getAdapter().getCount() == 1);
        assertEquals(0, questions(handbook).getExpandableListAdapter().getGroupCount());
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp-xxxhdpi")
    public void onAScreenWiderThan1440PixelsTheEntryKeepsItsLargestSize() throws Exception {
        // At w600dp and xxxhdpi (4 pixels per dp) the screen is 2400 pixels wide, above 1440, and
        // the entry width must stay at 288 pixels.
        assertEquals(288, loggedIn().getStewardHandBookView().getLayoutParams().width);
    }

    @Test
    public void anEmptyPageEndsPaging() throws Exception {
        StewardHandBookQActivity handbook = openHandbook();
        SimpleRefreshLayout refresh = (SimpleRefreshLayout) handbook.findViewById(R.id.handbook_refresh_layout);
        // The test pulls up once, then calls pullUp until it returns false. Afterwards the same 2
        // groups must remain, so the empty page added nothing.
        pullUp(refresh);
        waitFor(() -> !pullUp(refresh));
        assertEquals(2, questions(handbook).getExpandableListAdapter().getGroupCount());
    }
}
