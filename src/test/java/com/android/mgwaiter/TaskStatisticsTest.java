/*
 * Checks the daily task statistics screen against task lists written into server.data under
 * "tasks". Each test builds its tasks with addTask, optionally adding review or cancel details,
 * then opens TaskStatisticsActivity, which is ready once the rb_all label shows its bracketed
 * count. The tests then read the counters, the rate labels, the expandable task list and the
 * reward dialog. They also switch status and accept-mode filters, reuse row views across tasks,
 * pick another day in CalenderActivity and pull up for a second page. The rb_all label counts the
 * tasks under the chosen status: with aDayOfTasks, the default list holds the two finished tasks,
 * T1 and T2.
 */
package com.android.mgwaiter;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mgwaiter.common.CalenderActivity;
import com.android.mgwaiter.view.refreshlayout.SimpleRefreshLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TaskStatisticsTest extends AppTestBase {

    /**
     * JUnit builds a new instance for each test, so each test gets its own date.
     */
    private final LocalDate today = LocalDate.now();

    @Before
    public void noTasks() {
        // Runs before each test, giving it an empty task array that addTask appends to; addTask
        // needs this array to exist.
        server.data.add("tasks", new JsonArray());
    }

    /** A task pushed to waiter 1001 at 10:00 of the day; acceptTime empty when missed. */
    private static JsonObject addTask(String code, LocalDate day, String status, String comeFrom, boolean accepted) {
        // Epoch milliseconds of 10:00 local time on the given day. The accept, finish and cancel
        // times below are offsets from this value: +1 min, +10 min and +2 min.
        long produced = day.atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonObject task = new JsonObject();
        task.addProperty("taskCode", code);
        task.addProperty("waiterId", 1001);
        task.addProperty("taskStatus", status);
        task.addProperty("comeFrom", comeFrom);
        task.addProperty("produceTime", produced);
        // A task that was not accepted gets an empty string here, not a missing key. A test that
        // needs the key absent removes it afterwards.
        task.addProperty("acceptTime", accepted ? String.valueOf(produced + 60000) : "");
        // Only status "8" (finished) gets a finish time.
        task.addProperty("finishTime", "8".equals(status) ? String.valueOf(produced + 600000) : "");
        task.addProperty("customerName", "住客" + code);
        task.addProperty("customerRoomNum", "1208");
        task.addProperty("areaName", "大堂");
        task.addProperty("taskContent", "送水");
        task.addProperty("cusGrade", "0");
        task.addProperty("cusGradeName", "普通");
        task.addProperty("tipStatus", 0);
        server.data.getAsJsonArray("tasks").add(task);
        return task;
    }

    /**
     * Marks the task as reviewed (tipStatus 1) and attaches the review result, tip money and cause
     * as tipDetail.
     */
    private static void review(JsonObject task, int result, String money, String cause) {
        JsonObject tip = new JsonObject();
        tip.addProperty("tipResult", result);
        tip.addProperty("tipMoney", money);
        tip.addProperty("causeDesc", cause);
        task.add("tipDetail", tip);
        task.addProperty("tipStatus", 1);
    }

    private static void cancelled(JsonObject task, String cause) {
        JsonObject detail = new JsonObject();
        detail.addProperty("causeTime", String.valueOf(task.get("produceTime").getAsLong() + 120000));
        detail.addProperty("causeDesc", cause);
        task.add("cancelDetail", detail);
    }

    /**
     * Four tasks for today. T1 and T2 are finished and reviewed: T1 with result 4 and a 20 tip, T2
     * with result 2 and a complaint. T3 and T4 are status "9" and cancelled: T3 with comeFrom "1"
     * and accepted, T4 with comeFrom "2" and never accepted.
     */
    private void aDayOfTasks() {
        review(addTask("T1", today, "8", "1", true), 4, "20", null);
        review(addTask("T2", today, "8", "2", true), 2, null, "态度不好");
        cancelled(addTask("T3", today, "9", "1", true), "住客取消");
        cancelled(addTask("T4", today, "9", "2", false), "超时未接");
    }

    private static TaskStatisticsActivity openStatistics() throws Exception {
        loggedIn();
        TaskStatisticsActivity statistics = Robolectric.buildActivity(TaskStatisticsActivity.class).setup().get();
        // The full-width bracket shows up in the rb_all label only once the count has been filled
        // in, so it marks the end of the first load.
        waitFor(() -> text(statistics, R.id.rb_all).contains("（"));
        return statistics;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ExpandableListAdapter tasks(TaskStatisticsActivity statistics) {
        return ((ExpandableListView) statistics.findViewById(R.id.task_expandablelistview)).getExpandableListAdapter();
    }

    private static String taskCode(TaskStatisticsActivity statistics, int group) {
        // A fresh group view, with no view to reuse and a throwaway parent. Its tv_task_amount
        // field holds the task code.
        View row = tasks(statistics).getGroupView(group, false, null, new FrameLayout(statistics));
        return ((TextView) row.findViewById(R.id.tv_task_amount)).getText().toString();
    }

    private static void check(TaskStatisticsActivity statistics, int id, String rbAllText) throws Exception {
        statistics.findViewById(id).performClick();
        // If the label already matches, as when "cancel" also yields two tasks, this returns at
        // once. Callers therefore also wait for the list itself.
        waitFor(() -> text(statistics, R.id.rb_all).equals(rbAllText));
    }

    @Test
    public void todaysCountsRatesAndTasks() throws Exception {
        aDayOfTasks();
        TaskStatisticsActivity statistics = openStatistics();
        assertEquals(today.toString(), text(statistics, R.id.tv_date));
        assertEquals("全部（2）", text(statistics, R.id.rb_all));
        // With aDayOfTasks there are four tasks, three accepted and one missed (T4). So the order
        // rate of 75.00% is 3 of 4.
        assertEquals("4", text(statistics, R.id.tv_general_assignment));
        assertEquals("3", text(statistics, R.id.tv_order_task));
        assertEquals("1", text(statistics, R.id.tv_miss_task));
        assertEquals("75.00%", text(statistics, R.id.tv_order_rate));
        assertEquals("66.67%", text(statistics, R.id.tv_cancel_rate));
        assertEquals("50.00%", text(statistics, R.id.tv_givereward_rate));
        assertEquals("50.00%", text(statistics, R.id.tv_negativecomment_rate));
        assertEquals(2, tasks(statistics).getGroupCount());

        // Opens the reward dialog. Its first row shows T1's tip of 20, once as a label and once as
        // money with two decimals.
        statistics.findViewById(R.id.tv_view_rate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) dialog.findViewById(R.id.lv_task_list);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("20元", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("20.00", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void statusAndAcceptModeFilterTheList() throws Exception {
        aDayOfTasks();
        TaskStatisticsActivity statistics = openStatistics();
        check(statistics, R.id.rb_cancel, "全部（2）");
        // After switching to "cancel", the list holds T3 and T4, with T3 first.
        waitFor(() -> tasks(statistics).getGroupCount() == 2 && taskCode(statistics, 0).startsWith("T3"));
        // Within the cancelled tasks, the rb_system filter keeps only T4 (comeFrom "2"). The
        // rb_autonomously label counts the one task with comeFrom "1", which is T3.
        statistics.findViewById(R.id.rb_system).performClick();
        waitFor(() -> tasks(statistics).getGroupCount() == 1 && "T4".equals(taskCode(statistics, 0)));
        assertEquals("自主接单（1）", text(statistics, R.id.rb_autonomously));
        View filters = statistics.findViewById(R.id.radioGroup);
        for (int id : new int[]{R.id.rb_all, R.id.rb_autonomously, R.id.rb_system}) {
            // Layout check: each filter button must end within the radio group's height.
            assertTrue("a filter label is cut off", statistics.findViewById(id).getBottom() <= filters.getHeight());
        }
    }

    @Test
    public void rowsReusedForAnotherTaskShowThatTasksOwnState() throws Exception {
        aDayOfTasks();
        // T5 is finished and accepted but has no review, so its tipStatus stays 0.
        addTask("T5", today, "8", "1", true);
        // Index 3 is T4. Its accept and finish keys are removed entirely, to cover tasks where the
        // fields are absent rather than empty.
        JsonObject missed = server.data.getAsJsonArray("tasks").get(3).getAsJsonObject();
        missed.remove("acceptTime");
        missed.remove("finishTime");
        TaskStatisticsActivity statistics = openStatistics();
        FrameLayout parent = new FrameLayout(statistics);
        View group = tasks(statistics).getGroupView(0, false, null, parent);
        // T1's row (group 0), which has a review, is passed back as the view to reuse for T5
        // (group 2). The asserts then check that nothing of T1's review state is left in it.
        tasks(statistics).getGroupView(2, false, group, parent);
        assertEquals("T5", ((TextView) group.findViewById(R.id.tv_task_amount)).getText().toString());
        assertEquals("未评价", ((TextView) group.findViewById(R.id.tv_task_tipStatus)).getText().toString());
        assertEquals("", ((TextView) group.findViewById(R.id.tipReuslt)).getText().toString());

        check(statistics, R.id.rb_cancel, "全部（2）");
        waitFor(() -> tasks(statistics).getGroupCount() == 2 && "T4".equals(taskCode(statistics, 1)));
        // The child view built for T4 (missing fields) is later reused for T1's child, where the
        // ll_4 section must be visible again.
        View child = tasks(statistics).getChildView(1, 0, true, null, parent);
        check(statistics, R.id.rb_finish, "全部（3）");
        waitFor(() -> "T1".equals(taskCode(statistics, 0)));
        tasks(statistics).getChildView(0, 0, true, child, parent);
        assertEquals(View.VISIBLE, child.findViewById(R.id.ll_4).getVisibility());
    }

    @Test
    public void theCalendarsDayReloadsAndAnEmptyDayShowsZeros() throws Exception {
        // Yesterday, except on the first of the month, where today is used so the day stays in the
        // current month. In that case the empty-day checks are skipped.
        LocalDate other = today.getDayOfMonth() > 1 ? today.minusDays(1) : today;
        addTask("OTHER", other, "8", "1", true);
        TaskStatisticsActivity statistics = openStatistics();
        if (!other.equals(today)) {
            assertEquals("全部（0）", text(statistics, R.id.rb_all));
            // The empty day's order rate has one decimal ("0.0%"), unlike the two-decimal rates
            // shown when there are tasks.
            assertEquals("0.0%", text(statistics, R.id.tv_order_rate));
            assertEquals(0, tasks(statistics).getGroupCount());
        }
        statistics.right_bt.performClick();
        CalenderActivity calendar = next(statistics, CalenderActivity.class);
        CheckedTextView day = dayView(calendar.findViewById(R.id.calendarView), other);
        assertNotNull(day);
        day.performClick();
        calendar.findViewById(R.id.button).performClick();
        // Hands the calendar's result back to the statistics screen, which then reloads for the
        // picked day: one finished task, 100.00% accepted.
        returnResult(statistics, calendar);
        waitFor(() -> "全部（1）".equals(text(statistics, R.id.rb_all)));
        assertEquals("100.00%", text(statistics, R.id.tv_order_rate));
        assertEquals("OTHER", taskCode(statistics, 0));
    }

    /** The calendar's cell of the day, as a user taps it. */
    private static CheckedTextView dayView(View view, LocalDate date) throws Exception {
        if (view instanceof CheckedTextView && view.isEnabled()) {
            java.lang.reflect.Method getDate = view.getClass().getMethod("getDate");
            // Lets the call go through even if the cell's class itself is not public.
            getDate.setAccessible(true);
            Calendar day = ((com.prolificinteractive.materialcalendarview.CalendarDay) getDate.invoke(view)).getCalendar();
            // Calendar.MONTH counts from 0, so 1 is added to compare with LocalDate's month, which
            // counts from 1.
            if (day.get(Calendar.YEAR) == date.getYear() && day.get(Calendar.MONTH) + 1 == date.getMonthValue()
                    && day.get(Calendar.DAY_OF_MONTH) == date.getDayOfMonth()) {
                return (CheckedTextView) view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckedTextView found = dayView(((ViewGroup) view).getChildAt(i), date);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void pullingUpAppendsTheNextPage() throws Exception {
        for (int i = 0; i < 12; i++) {
            addTask("P" + i, today, "8", "1", true);
        }
        TaskStatisticsActivity statistics = openStatistics();
        // The first load shows a page of 10 of the 12 tasks, and pulling up adds the remaining 2.
        waitFor(() -> tasks(statistics).getGroupCount() == 10);
        SimpleRefreshLayout refresh = (SimpleRefreshLayout) statistics.findViewById(R.id.srl_swipe_refresh_layout);
        pullUp(refresh);
        waitFor(() -> tasks(statistics).getGroupCount() == 12);
    }
}
