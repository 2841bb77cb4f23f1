/*
 * Drives the case screens end to end: logs in as the default waiter, opens the audited case list
 * and the own-cases screen, and walks through submitting, resubmitting, saving, editing, deleting
 * and sending drafts. Server-side effects are checked in the server's case data, and screen state
 * is read from the expandable list's adapter. Requests answer asynchronously, so the tests wait
 * with waitFor instead of asserting right after a click.
 */
package com.android.mgwaiter;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.mgwaiter.mycase.AddCaseActivity;
import com.android.mgwaiter.mycase.CaseListActivity;
import com.android.mgwaiter.mycase.MyCaseActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CasesTest extends AppTestBase {

    /**
     * The list is loaded by a request, so it waits until at least one group has arrived before
     * handing the screen back.
     */
    private static CaseListActivity openCases() throws Exception {
        MainActivity main = loggedIn();
        main.findViewById(R.id.bt_case).performClick();
        CaseListActivity cases = next(main, CaseListActivity.class);
        waitFor(() -> cases(cases).getGroupCount() > 0);
        return cases;
    }

    /**
     * The right button of the case list opens the screen with the user's own cases.
     */
    private static MyCaseActivity openMyCases() throws Exception {
        CaseListActivity cases = openCases();
        cases.right_bt.performClick();
        MyCaseActivity mine = next(cases, MyCaseActivity.class);
        waitFor(() -> cases(mine).getGroupCount() > 0);
        return mine;
    }

    private static ExpandableListAdapter cases(android.app.Activity screen) {
        return ((ExpandableListView) screen.findViewById(R.id.el_case_list)).getExpandableListAdapter();
    }

    private static View child(android.app.Activity screen, int group) {
        // Passing no convertView and a throwaway parent makes the adapter inflate and bind a new
        // row for child 0 of the group, independent of what is on screen.
        return cases(screen).getChildView(group, 0, true, null, new FrameLayout(screen));
    }

    private static String title(android.app.Activity screen, int group) {
        View view = cases(screen).getGroupView(group, false, null, new FrameLayout(screen));
        return ((TextView) view.findViewById(R.id.tv_case_title)).getText().toString();
    }

    /**
     * Holds the server's monitor while walking its case data. Returns the first case whose scene
     * matches, or null, which lets waitFor poll until a submitted case arrives.
     */
    private static JsonObject serverCase(String scene) {
        synchronized (server) {
            for (JsonElement element : server.data.getAsJsonArray("cases")) {
                if (element.getAsJsonObject().get("exampleScene").getAsString().equals(scene)) {
                    return element.getAsJsonObject();
                }
            }
            return null;
        }
    }

    private static void tab(MyCaseActivity mine, int id) {
        mine.findViewById(id).performClick();
    }

    private static void confirmDialog() {
        // Taps the confirm button of the dialog shown most recently.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes_dia).performClick();
    }

    @Test
    public void allCasesListsTheAuditedCases() throws Exception {
        CaseListActivity cases = openCases();
        // The full list holds a single audited case from the seeded data.
        assertEquals(1, cases(cases).getGroupCount());
        View child = child(cases, 0);
        assertEquals("李四", ((TextView) child.findViewById(R.id.tv_submitter)).getText().toString());
        assertEquals("餐饮部-中餐厅", ((TextView) child.findViewById(R.id.tv_department)).getText().toString());
    }

    @Test
    public void myRejectedCaseShowsItsReasonAndCanBeSentAgain() throws Exception {
        MyCaseActivity mine = openMyCases();
        tab(mine, R.id.rb_not_pass);
        // Switching tabs reloads the list, so it waits for the one rejected case.
        waitFor(() -> cases(mine).getGroupCount() == 1);
        View child = child(mine, 0);
        assertEquals("未通过原因：分析过于简单", ((TextView) child.findViewById(R.id.tv_reasons_not_passed)).getText().toString());

        child.findViewById(R.id.bt_submit_audit_draft).performClick();
        AddCaseActivity edit = next(mine, AddCaseActivity.class);
        type(edit, R.id.et_case_analysis, "及时联系客房中心，十分钟内送达并铺好。");
        edit.findViewById(R.id.bt_submit_audit).performClick();
        // Submitting sends a request, and the screen finishes only after it answers.
        waitFor(edit::isFinishing);
        JsonObject sent = serverCase("住客深夜要求加床");
        // Resubmitting puts the case back to audit status "0" with the new analysis.
        assertEquals("0", sent.get("exampleAuditStatus").getAsString());
        assertEquals("及时联系客房中心，十分钟内送达并铺好。", sent.get("exampleAnalysis").getAsString());
        returnResult(mine, edit);
        // After the result comes back the list reloads, and the case, no longer rejected, leaves
        // this tab.
        waitFor(() -> cases(mine).getGroupCount() == 0);
    }

    @Test
    public void aNewCaseWaitsForAudit() throws Exception {
        MyCaseActivity mine = openMyCases();
        tab(mine, R.id.rb_check_pending);
        // The pending tab starts empty in the seeded data.
        waitFor(() -> cases(mine).getGroupCount() == 0);
        mine.findViewById(R.id.bt_add_case).performClick();
        AddCaseActivity add = next(mine, AddCaseActivity.class);
        type(add, R.id.et_design_case, "住客丢失房卡");
        type(add, R.id.et_case_analysis, "核对身份后补办房卡。");
        add.findViewById(R.id.bt_submit_audit).performClick();
        waitFor(add::isFinishing);
        assertEquals("0", serverCase("住客丢失房卡").get("exampleAuditStatus").getAsString());
        returnResult(mine, add);
        // The new case shows up under pending once the add screen's result is delivered.
        waitFor(() -> cases(mine).getGroupCount() == 1);
        assertEquals("案例情景：住客丢失房卡", title(mine, 0));
    }

    @Test
    public void aDraftIsEditedInPlaceAndNeedsAnAnalysisToBeSent() throws Exception {
        MyCaseActivity mine = openMyCases();
        mine.findViewById(R.id.bt_add_case).performClick();
        AddCaseActivity add = next(mine, AddCaseActivity.class);
        add.findViewById(R.id.bt_save_draft).performClick();
        // Saving with an empty scene is refused with a toast.
        assertEquals("案例情景不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_design_case, "住客想要加湿器");
        add.findViewById(R.id.bt_save_draft).performClick();
        returnResult(mine, add);
        tab(mine, R.id.rb_drafts);
        // No wait is needed here, because the drafts tab fills at once without a request.
        assertEquals(1, cases(mine).getGroupCount());

        child(mine, 0).findViewById(R.id.bt_submit_audit).performClick();
        AddCaseActivity edit = next(mine, AddCaseActivity.class);
        type(edit, R.id.et_design_case, "住客想要加湿器和香薰");
        edit.findViewById(R.id.bt_save_draft).performClick();
        // Saving an edited draft keeps the editor open; the back button leaves it, and the draft
        // is updated in place rather than duplicated.
        assertFalse(edit.isFinishing());
        edit.app_back.performClick();
        returnResult(mine, edit);
        assertEquals(1, cases(mine).getGroupCount());
        assertEquals("案例情景：住客想要加湿器和香薰", title(mine, 0));

        // In a draft row this button sends the draft for audit. Sending without an analysis shows
        // a toast and keeps the draft.
        child(mine, 0).findViewById(R.id.bt_save_draft).performClick();
        confirmDialog();
        waitFor(() -> "案例分析不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, cases(mine).getGroupCount());
    }

    /** My cases with one draft saved, its tab open. */
    private static MyCaseActivity withADraft(String scene, String analysis) throws Exception {
        MyCaseActivity mine = openMyCases();
        mine.findViewById(R.id.bt_add_case).performClick();
        AddCaseActivity add = next(mine, AddCaseActivity.class);
        type(add, R.id.et_design_case, scene);
        type(add, R.id.et_case_analysis, analysis);
        add.findViewById(R.id.bt_save_draft).performClick();
        returnResult(mine, add);
        tab(mine, R.id.rb_drafts);
        return mine;
    }

    @Test
    public void aRowReusedFromADraftShowsTheRejectionWithoutTheDraftsButtons() throws Exception {
        MyCaseActivity mine = withADraft("住客询问洗衣服务", "介绍当日洗衣的时间。");
        // Takes a row bound as a draft, then rebinds that same row as the convertView for the
        // rejected case. The draft's buttons must be hidden and the reason shown, even on a reused
        // row.
        View row = child(mine, 0);
        tab(mine, R.id.rb_not_pass);
        waitFor(() -> cases(mine).getGroupCount() == 1 && title(mine, 0).contains("住客深夜要求加床"));
        cases(mine).getChildView(0, 0, true, row, new FrameLayout(mine));
        assertEquals(View.GONE, row.findViewById(R.id.ll_drafts_item).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_reasons_not_passed).getVisibility());
    }

    @Test
    public void aDraftCanBeDeleted() throws Exception {
        MyCaseActivity mine = withADraft("住客询问洗衣服务", "介绍当日洗衣的时间。");
        // The draft disappears after confirming, and stays gone when the tab is left and reopened.
        child(mine, 0).findViewById(R.id.bt_delete).performClick();
        confirmDialog();
        assertEquals(0, cases(mine).getGroupCount());
        tab(mine, R.id.rb_case_all);
        tab(mine, R.id.rb_drafts);
        assertEquals(0, cases(mine).getGroupCount());
    }

    @Test
    public void submittingADraftRemovesIt() throws Exception {
        MyCaseActivity mine = withADraft("住客需要叫醒服务", "登记时间并按时电话叫醒。");
        child(mine, 0).findViewById(R.id.bt_save_draft).performClick();
        confirmDialog();
        // It waits for the server to receive the case, then for the success dialog that follows
        // the confirm dialog, before confirming it.
        waitFor(() -> serverCase("住客需要叫醒服务") != null);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_dia) != null
                && "我的案例提交成功".equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_message_dia)).getText().toString()));
        confirmDialog();
        // Once sent, the draft is gone from the drafts tab, also after the tab reloads.
        assertEquals(0, cases(mine).getGroupCount());
        tab(mine, R.id.rb_case_all);
        tab(mine, R.id.rb_drafts);
        assertEquals(0, cases(mine).getGroupCount());
    }
}
