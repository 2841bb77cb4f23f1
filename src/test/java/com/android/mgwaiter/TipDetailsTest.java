/*
 * Checks the tip details screen against tips written into server.data under "tips". Pay periods
 * start on the 26th, so the current period began on the 26th of this month or, before that day, of
 * the previous month. The tests check the current period's totals and rows, picking a year and a
 * period, and paging by pulling up until nothing more loads. Each test adds its tips, then opens
 * RewardDetailsActivity, which is ready once the total field is filled.
 */
package com.android.mgwaiter;

import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.mgwaiter.view.refreshlayout.SimpleRefreshLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class TipDetailsTest extends AppTestBase {

    private final LocalDate today = LocalDate.now();
    /**
     * Example: on March 10 this gives February 26, and on March 27 it gives March 26.
     */
    private final LocalDate periodStart = (today.getDayOfMonth() < 26 ? today.minusMonths(1) : today).withDayOfMonth(26);

    @Before
    public void noTips() {
        server.data.add("tips", new JsonArray());
    }

    private static void addTip(String taskCode, double money, String dateTime) {
        JsonObject tip = new JsonObject();
        tip.addProperty("waiterId", 1001);
        tip.addProperty("taskCode", taskCode);
        tip.addProperty("cusName", "住客" + taskCode);
        tip.addProperty("cusGrade", "0");
        tip.addProperty("payType", "1");
        tip.addProperty("payTypeName", "微信支付");
        tip.addProperty("tipMoney", money);
        tip.addProperty("tipDate", dateTime);
        server.data.getAsJsonArray("tips").add(tip);
    }

    private static RewardDetailsActivity openTips() throws Exception {
        loggedIn();
        RewardDetailsActivity tips = Robolectric.buildActivity(RewardDetailsActivity.class).setup().get();
        // The total field is empty until the first load finishes.
        waitFor(() -> !text(tips, R.id.tv_service_money_all).isEmpty());
        return tips;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ListView rows(RewardDetailsActivity tips) {
        return (ListView) tips.findViewById(R.id.details_listview);
    }

    private static String rowText(RewardDetailsActivity tips, int row, int id) {
        View view = rows(tips).getAdapter().getView(row, null, rows(tips));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCurrentPeriodsTotalsAndPaidTasks() throws Exception {
        addTip("A1", 30, periodStart + " 10:00:00");
        addTip("A2", 50, today + " 14:05:09");
        // This tip is dated one day before the period starts, so it must be left out: the total of
        // 80.00 counts only A1 (30) and A2 (50).
        addTip("OLD", 99, periodStart.minusDays(1) + " 10:00:00");
        RewardDetailsActivity tips = openTips();
        assertEquals("80.00", text(tips, R.id.tv_service_money_all));
        // 10% is deducted: 80 − 8 = 72. Per row, A2's 50 shows as 45.00.
        assertEquals("8.00", text(tips, R.id.tv_subtract_money));
        assertEquals("72.00", text(tips, R.id.tv_getservice_money));
        assertEquals("72.00", text(tips, R.id.tv_all_money));
        assertEquals("未结算", text(tips, R.id.tv_details_status));
        assertEquals(2, rows(tips).getAdapter().getCount());
        // The rows are in time order, so today's A2 comes after A1, which is dated on the period's
        // first day. The row's time is shown as hours and minutes.
        assertEquals("A2", rowText(tips, 1, R.id.tv_service_number));
        assertEquals("45.00", rowText(tips, 1, R.id.tv_now_money));
        assertEquals("14:05", rowText(tips, 1, R.id.tv_nowtime));
    }

    @Test
    public void aYearAndPeriodShowThatRangesTasks() throws Exception {
        addTip("Y1", 40, "2025-03-01 09:00:00");
        addTip("Y2", 40, "2025-04-01 09:00:00");
        RewardDetailsActivity tips = openTips();
        pickYear(tips, 2025);
        assertEquals("2025", text(tips, R.id.tv_date));

        ((RadioButton) tips.findViewById(R.id.month_three)).setChecked(true);
        waitFor(() -> rows(tips).getAdapter() != null && rows(tips).getAdapter().getCount() == 1);
        assertEquals("Y1", rowText(tips, 0, R.id.tv_service_number));
        assertEquals("已结算", text(tips, R.id.tv_details_status));
    }

    private static void pickYear(RewardDetailsActivity tips, int year) {
        // Opens the year dialog, sets its picker and confirms, which reloads the screen for that
        // year.
        tips.findViewById(R.id.ll_date).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) dialog.findViewById(R.id.year_picker)).setValue(year);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void eachPastYearOpensOnItsFirstPeriodFromTheYearBefore() throws Exception {
        // December 30, 2024 falls in the first period of 2025, which starts on December 26 of the
        // year before. January 10, 2024 falls in the first period of 2024.
        addTip("Y25", 40, "2024-12-30 09:00:00");
        addTip("Y24", 40, "2024-01-10 09:00:00");
        RewardDetailsActivity tips = openTips();
        pickYear(tips, 2025);
        waitFor(() -> rows(tips).getAdapter() != null && rows(tips).getAdapter().getCount() == 1);
        assertEquals("Y25", rowText(tips, 0, R.id.tv_service_number));
        pickYear(tips, 2024);
        waitFor(() -> rowText(tips, 0, R.id.tv_service_number).equals("Y24"));
    }

    @Test
    public void pullingUpAppendsPagesUntilNoMore() throws Exception {
        for (int i = 0; i < 12; i++) {
            // Twelve tips in the first minutes of 10:00 on the period's first day. The format
            // gives " 10:00:00" through " 10:11:00".
            addTip("P" + i, 10, periodStart + String.format(" 10:%02d:00", i));
        }
        RewardDetailsActivity tips = openTips();
        // The first page holds 10 of the 12 tips. One pull-up adds the last 2.
        assertEquals(10, rows(tips).getAdapter().getCount());
        SimpleRefreshLayout refresh = (SimpleRefreshLayout) tips.findViewById(R.id.simple_refresh);
        pullUp(refresh);
        waitFor(() -> rows(tips).getAdapter().getCount() == 12);
        pullUp(refresh);
        // Keeps pulling until pullUp reports false. The count must stay at 12 and later pulls must
        // keep reporting false.
        waitFor(() -> !pullUp(refresh));
        assertEquals(12, rows(tips).getAdapter().getCount());
        assertFalse(pullUp(refresh));
    }
}
