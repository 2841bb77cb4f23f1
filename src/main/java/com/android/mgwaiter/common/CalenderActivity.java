/*
 * Shows a month calendar bounded by a fixed first day and today, with today preselected, and keeps
 * the user's pick as a year-month-day string. The confirm button returns that string to the caller
 * as the "date" extra with result code 10, then closes. The action-bar back button and the
 * hardware back key instead send a broadcast carrying the "type" extra and set no result.
 */
package com.android.mgwaiter.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.android.mgwaiter.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Calendar;

public class CalenderActivity extends BaseActivity {

    private MaterialCalendarView calendarView;

    private Button button;

    /**
     * Set only by the date listener. It holds unpadded year-month-day text with a 1-based month.
     */
    private String chengeTime;

    /**
     * Value of the "type" extra in both back broadcasts.
     */
    private String type = "CALENDER";

    /**
     * Assigned to this activity in onCreate; onKeyDown sends its broadcast through it.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender);
        context = this;
        initView();
    }

    protected void initView() {
        initActioinBar();
        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        button = (Button) findViewById(R.id.button);
        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);

        Calendar today = Calendar.getInstance();

        calendarView.setSelectedDate(today.getTime());

        Calendar minimumDate = Calendar.getInstance();
        // Calendar months count from 0, so month 0 is January; set() leaves the current time of
        // day in place.
        minimumDate.set(2016, 0, 1);


        final Calendar maximumDate = Calendar.getInstance();
        int year = maximumDate.get(Calendar.YEAR);//年
        int month = maximumDate.get(Calendar.MONTH);//月
        int day = maximumDate.get(Calendar.DAY_OF_MONTH);//日
        // Writing today's own fields back leaves the instant unchanged, so the upper bound is now
        // and no later day can be picked.
        maximumDate.set(year, month, day);


        // Both bounds go through one state edit and take effect together on commit().
        calendarView.state().edit()
                .setMinimumDate(minimumDate.getTime())
                .setMaximumDate(maximumDate.getTime())
                .commit();
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

                if (selected) {
                    // CalendarDay months count from 0, hence the +1: a pick in March gives
                    // getMonth() 2 and writes 3. Neither month nor day is zero-padded.
                    chengeTime = date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay();
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("date", chengeTime);
                // The caller must test for result code 10, not RESULT_OK, to read the "date"
                // extra.
                setResult(10, intent);
                finish();
            }
        });
    }

    private void initActioinBar() {
        setBackBtnShow(true);
        setActionBarTitle("日历");
        setRightBtnText("");
        // The back button broadcasts first and then finishes without setting a result, so the
        // caller receives no date.
        getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.android.mgwaiter.NotificationMessageReceiver");
                intent.putExtra("type", type);
                sendBroadcast(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key broadcasts. super.onKeyDown still runs for it, so the default back
        // handling follows the broadcast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent("com.android.mgwaiter.NotificationMessageReceiver");
            intent.putExtra("type", type);
            context.sendBroadcast(intent);
            Log.e("TAG", "发送le");
        }
        return super.onKeyDown(keyCode, event);
    }
}
